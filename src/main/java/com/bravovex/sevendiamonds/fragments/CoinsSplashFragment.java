/*
 * Runs a timed coin-splash animation in a ViewCoinsSplash. After the view's first layout, it sets
 * the view up with the coin count, tells the host the reward was collected, and redraws the view
 * every 10 ms. The run ends through the host's onFragmentDismissed when the duration elapses, when
 * the view reports it is finished (duration -1), or when the user taps the view.
 */
package com.bravovex.sevendiamonds.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.views.ViewCoinsSplash;

public class CoinsSplashFragment extends BaseFragment
        implements View.OnClickListener, com.bravovex.sevendiamonds.callbacks.Marker {

    private int coinsCount;
    /**
     * Run length in milliseconds, measured from startTime; -1 means there is no time limit.
     */
    private long duration;
    private long startTime;
    private int dialogId;

    private ViewCoinsSplash splashView;
    private SplashTicker ticker;

    public static CoinsSplashFragment newInstance(int coinsCount, long duration, int dialogId) {
        CoinsSplashFragment fragment = new CoinsSplashFragment();

        Bundle args = new Bundle();
        args.putInt("EXTRA_COINS_COUNT", coinsCount);
        args.putInt("EXTRA_DIALOG_ID", dialogId);
        args.putLong("EXTRA_DURATION", duration);
        fragment.setArguments(args);

        return fragment;
    }

    // Required empty public constructor
    public CoinsSplashFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_splash_coins, container, false);

        // Without arguments, the splash defaults to 5 coins for 5000 ms.
        if (getArguments() != null) {
            this.coinsCount = getArguments().getInt("EXTRA_COINS_COUNT");
            this.dialogId = getArguments().getInt("EXTRA_DIALOG_ID");
            this.duration = getArguments().getLong("EXTRA_DURATION");
        } else {
            this.coinsCount = 5;
            this.dialogId = 0;
            this.duration = 5000;
        }

        this.splashView = (ViewCoinsSplash) view.findViewById(R.id.spCoinsView);
        this.splashView.setOnClickListener(this);
        this.ticker = new SplashTicker();

        // Setup waits for the first global layout, so the splash starts only once the view has
        // been laid out.
        ViewTreeObserver vto = this.splashView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this.splashView));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Records the start time that the ticker measures against, notifies the host through
     * onRewardCollected, starts the view and schedules the first tick 10 ms later.
     */
    private void startSplash() {
        this.startTime = System.currentTimeMillis();
        getListener().onRewardCollected();
        this.splashView.start();
        this.splashView.invalidate();
        this.splashView.postDelayed(this.ticker, 10);
    }

    /**
     * Notifies the host only while attached, since getListener returns null after detach.
     */
    private void finishSplash() {
        if (getListener() != null)
            getListener().onFragmentDismissed();
    }

    private GameCallback getListener() {
        return (GameCallback) getHostActivity();
    }

    @Override
    public String getScreenName() {
        return "FragmentCoinsSplash";
    }

    @Override
    public String getTrackingName() {
        return "FragmentCoinsSplash";
    }

    /**
     * A tap on the splash view ends it at once, without waiting for the duration.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spCoinsView:
                finishSplash();
                break;
        }
    }

    private class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final ViewCoinsSplash splashView;

        public LayoutReadyListener(ViewCoinsSplash splashView) {
            this.splashView = splashView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // The listener is removed first so that setup and start run only once.
            // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older versions
            // use the deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                splashView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            splashView.setup(coinsCount, CoinsSplashFragment.this);

            startSplash();
        }
    }

    /**
     * Repeats every 10 ms on the view's queue, redrawing the splash until one of the end
     * conditions is met.
     */
    private class SplashTicker implements Runnable {
        @Override
        public void run() {
            // A duration of -1 keeps the splash running until the view reports it is done
            if (duration != -1 && System.currentTimeMillis() - startTime >= duration) {
                // Example: with duration 5000 started at time T, a tick at T+4995 redraws and
                // reposts, and the next tick at about T+5005 ends the splash. Removing callbacks
                // clears any other queued copy of this task.
                splashView.removeCallbacks(this);
                finishSplash();
            } else {
                splashView.invalidate();
                if (duration == -1 && splashView.isFinished()) {
                    splashView.removeCallbacks(this);
                    finishSplash();
                } else
                    splashView.postDelayed(ticker, 10);
            }
        }
    }

}
