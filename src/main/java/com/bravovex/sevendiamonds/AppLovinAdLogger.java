/*
 * Handles AppLovin rewarded-ad validation callbacks by writing one fixed debug line for each
 * outcome under the MainActivity tag. None of these callbacks reads or changes the held activity
 * or any reward state.
 */
package com.bravovex.sevendiamonds;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.bravovex.sevendiamonds.util.Logger;

import java.util.Map;

class AppLovinAdLogger implements AppLovinAdRewardListener {
    final MainActivity activity;

    AppLovinAdLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int code) {
        Logger.debug("MainActivity", "APPLOVIN AD REQUEST FAILED!");
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map map) {
        Logger.debug("MainActivity", "APPLOVIN AD VERIFIED!");
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map map) {
        Logger.debug("MainActivity", "APPLOVIN AD REWARD REJECTED!");
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map map) {
        Logger.debug("MainActivity", "APPLOVIN AD OVER QUOTA!");
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        Logger.debug("MainActivity", "APPLOVIN USER DECLINED TO VIEW AD!");
    }
}
