// Stand-in for the AppLovin SDK (not served by any registry): the type of an ad's getType().
package com.applovin.sdk;

public interface AppLovinAdType {
}
