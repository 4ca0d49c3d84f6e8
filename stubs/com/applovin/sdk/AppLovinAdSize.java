// Stand-in for the AppLovin SDK (not served by any registry): the type of an ad's getSize().
package com.applovin.sdk;

public interface AppLovinAdSize {
}
