package com.bravovex.sevendiamonds;

import com.applovin.c.a;
import com.applovin.c.e;
import com.bravovex.sevendiamonds.util.Logger;

import java.util.Map;

/**
 * Reward-flow callbacks that only log; none change game state.
 */
class AppLovinAdLogger implements e {
    final MainActivity activity;

    AppLovinAdLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a ad, int code) {
        Logger.debug("MainActivity", "APPLOVIN AD REQUEST FAILED!");
    }

    @Override
    public void a(a ad, Map map) {
        Logger.debug("MainActivity", "APPLOVIN AD VERIFIED!");
    }

    @Override
    public void c(a ad, Map map) {
        Logger.debug("MainActivity", "APPLOVIN AD REWARD REJECTED!");
    }

    @Override
    public void b(a ad, Map map) {
        Logger.debug("MainActivity", "APPLOVIN AD OVER QUOTA!");
    }

    @Override
    public void c_(a ad) {
        Logger.debug("MainActivity", "APPLOVIN USER DECLINED TO VIEW AD!");
    }
}
