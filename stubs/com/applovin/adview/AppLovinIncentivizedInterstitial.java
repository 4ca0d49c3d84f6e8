// Stand-in for the AppLovin SDK (not served by any registry): a rewarded interstitial whose ad
// preloads at once and, when shown, is reported as displayed, watched to the end and hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private com.applovin.a.b.a ad;
    private AppLovinAdClickListener clickListener;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        ad = new com.applovin.a.b.a();
        // The ad arrives before preload returns, while AppLovin loads it over the network and
        // calls back later.
        listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener,
            AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        com.applovin.a.b.a shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        this.clickListener = clickListener;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        // Full playback and the reward are reported at once, while AppLovin reports them as the
        // viewer watches.
        playbackListener.videoPlaybackEnded(shown, 100.0, true);
        rewardListener.userRewardVerified(shown, Collections.emptyMap());
        displayListener.adHidden(shown);
    }

    AppLovinAdClickListener f() {
        return clickListener;
    }
}
