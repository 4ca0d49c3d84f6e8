// Stand-in for the AppLovin SDK (not served by any registry): the type of an ad's b().
package com.applovin.c;

public interface g {
}
