/*
 * Shows the splash image, then opens MainActivity after a fixed pause. onCreate installs a
 * one-shot layout listener on the logo. Once the logo has been measured, the listener loads the
 * splash bitmap at that width and schedules SplashFinishRunnable 4000 ms later. onPause and
 * onResume are passed through to the Vungle publisher.
 */
package com.bravovex.sevendiamonds;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.vungle.publisher.VunglePub;

public class SplashActivity extends Activity {

    final VunglePub vungle = VunglePub.getInstance();
    /**
     * Created while the activity is being built on the main thread, so its posts run on the main
     * thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ImageView logo = (ImageView) findViewById(R.id.iv_splash_logo);

        ViewTreeObserver vto = logo.getViewTreeObserver();

        // Waiting for a layout pass is needed because getWidth() returns 0 before the view has
        // been measured.
        vto.addOnGlobalLayoutListener(new LogoLayoutListener(logo));

    }

    private void startMainDelayed () {
        // The 4 s pause starts only after the first layout, not at onCreate; onDestroy cancels it
        // if it is still pending.
        handler.postDelayed(new SplashFinishRunnable(this), 4000);
    }

    @Override
    protected void onPause () {
        super.onPause();
        // Vungle is paused and resumed alongside the splash screen's own lifecycle.
        vungle.onPause();
    }

    @Override
    protected void onResume () {
        super.onResume();
        vungle.onResume();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Leaving with back before the delay ends does not open the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    private class LogoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final ImageView logo;

        public LogoLayoutListener(ImageView logo) {
            this.logo = logo;
        }

        @TargetApi(16)
        @Override
        public void onGlobalLayout () {

            // The listener removes itself at once, so the bitmap load and the timer happen only
            // once rather than on every later layout pass; below API 16 the older method name is
            // used.
            if (Build.VERSION.SDK_INT < 16) {
                logo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                logo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            logo.setImageBitmap(BitmapLoader.loadScaled(getResources(), R.drawable.img_splash, logo.getWidth()));

            startMainDelayed();
        }
    }
}
