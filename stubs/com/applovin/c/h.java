// Stand-in for the AppLovin SDK (not served by any registry): the type of an ad's c().
package com.applovin.c;

public interface h {
}
