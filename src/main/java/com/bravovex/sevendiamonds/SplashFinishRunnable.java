/*
 * Ends the splash: it starts MainActivity, then finishes the splash so that Back from the main
 * screen does not return to it.
 */
package com.bravovex.sevendiamonds;

import android.content.Intent;

class SplashFinishRunnable implements Runnable {

    final SplashActivity splash;

    SplashFinishRunnable(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.startActivity(new Intent(splash, MainActivity.class));
        splash.finish();
    }
}
