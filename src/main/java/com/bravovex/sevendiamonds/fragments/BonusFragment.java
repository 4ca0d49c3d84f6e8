/*
 * Shows one bonus reward screen chosen by a numeric type. onCreateView inflates the matching
 * layout, starts a staggered shine on each mask image, zooms in the reward box and, if sound is
 * on, plays a reward sound. A tap, accepted only after the zoom has ended, or a 20-second timer
 * armed in onResume ends the screen by telling the host GameCallback that the info was dismissed.
 * On detach the host learns the shown type through onMinigameChosen, and the sound player is
 * released.
 */
package com.bravovex.sevendiamonds.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.util.Preferences;

public class BonusFragment extends BaseFragment
        implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Auto-close delay in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds.
     */
    private static final int AUTO_CLOSE_DELAY = 20 * 1000;

    private int dialogId;
    private int bonusType;
    private ViewGroup rewardTextBox;
    private ImageView[] masks;
    private MediaPlayer rewardSound;
    /**
     * Set true by onAnimationEnd of the reward-box zoom; onClick checks it, so early taps do
     * nothing.
     */
    private boolean animationFinished;
    private Runnable autoCloseTask;
    /**
     * A Handler created with no arguments is bound to the creating thread's looper; it is used
     * only to post and remove the auto-close task.
     */
    private final Handler autoCloseHandler = new Handler();

    /**
     * Puts the type and dialog id into the arguments bundle so they survive when the framework
     * re-creates the fragment through the empty constructor.
     */
    public static BonusFragment newInstance(int type, int dialogId) {
        BonusFragment fragment = new BonusFragment();

        Bundle args = new Bundle();
        args.putInt("EXTRA_BONUS_TYPE", type);
        args.putInt("EXTRA_DIALOG_ID", dialogId);
        fragment.setArguments(args);

        return fragment;
    }


    public BonusFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = null;
        
        // Without arguments both values fall back to 0, which matches no case below, so the
        // fragment then has no view.
        if (this.getArguments() != null ) {
            this.bonusType = getArguments().getInt("EXTRA_BONUS_TYPE");
            this.dialogId = getArguments().getInt("EXTRA_DIALOG_ID");
        } else {
            this.bonusType = 0;
            this.dialogId = 0;
        }

        // Types 1 to 4 each pick a layout and the mask images in it; for example, type 3 inflates
        // fragment_bonus_15x and collects 8 masks. Any other type leaves root, masks and
        // rewardTextBox null.
        switch (bonusType) {
            case 4: {
                root = inflater.inflate(R.layout.fragment_bonus_2x, container, false);
                this.rewardTextBox = (ViewGroup) root.findViewById(R.id.lRewardTextBox);

                ImageView[] tmp = new ImageView[7];
                tmp[0] = (ImageView) root.findViewById(R.id.imgBonus2xMask1);
                tmp[1] = (ImageView) root.findViewById(R.id.imgBonus3MinutesMask1);
                tmp[2] = (ImageView) root.findViewById(R.id.imgBonus3MinutesMask2);
                tmp[3] = (ImageView) root.findViewById(R.id.imgBonus3MinutesMask3);
                tmp[4] = (ImageView) root.findViewById(R.id.imgBonusMask1);
                tmp[5] = (ImageView) root.findViewById(R.id.imgBonusMask2);
                tmp[6] = (ImageView) root.findViewById(R.id.imgBonusMask3);
                this.masks = tmp;

                break;
            }
            case 3: {
                root = inflater.inflate(R.layout.fragment_bonus_15x, container, false);
                this.rewardTextBox = (ViewGroup) root.findViewById(R.id.lRewardTextBox);

                ImageView[] tmp = new ImageView[8];
                tmp[0] = (ImageView) root.findViewById(R.id.imgBonus15xMask1);
                tmp[1] = (ImageView) root.findViewById(R.id.imgBonus15xMask2);

                tmp[2] = (ImageView) root.findViewById(R.id.imgBonus5MinutesMask1);
                tmp[3] = (ImageView) root.findViewById(R.id.imgBonus5MinutesMask2);
                tmp[4] = (ImageView) root.findViewById(R.id.imgBonus5MinutesMask3);

                tmp[5] = (ImageView) root.findViewById(R.id.imgBonusMask1);
                tmp[6] = (ImageView) root.findViewById(R.id.imgBonusMask2);
                tmp[7] = (ImageView) root.findViewById(R.id.imgBonusMask3);

                this.masks = tmp;

                break;
            }
            case 1: {
                root = inflater.inflate(R.layout.fragment_bonus_5k, container, false);
                this.rewardTextBox = (ViewGroup) root.findViewById(R.id.lRewardTextBox);

                ImageView tmp[] = new ImageView[7];
                tmp[0] = (ImageView) root.findViewById(R.id.img5kCreditsMask1);
                tmp[1] = (ImageView) root.findViewById(R.id.img5kCreditsMask2);
                tmp[2] = (ImageView) root.findViewById(R.id.img5kCreditsMask3);
                tmp[3] = (ImageView) root.findViewById(R.id.img5kCreditsMask5);
                tmp[4] = (ImageView) root.findViewById(R.id.img5kCreditsMask6);
                tmp[5] = (ImageView) root.findViewById(R.id.img5kCreditsMask7);
                tmp[6] = (ImageView) root.findViewById(R.id.img5kCreditsMask8);

                this.masks = tmp;

                break;
            }
            case 2: {
                root = inflater.inflate(R.layout.fragment_bonus_10k, container, false);
                this.rewardTextBox = (ViewGroup) root.findViewById(R.id.lRewardTextBox);

                ImageView tmp[] = new ImageView[8];
                tmp[0] = (ImageView) root.findViewById(R.id.img10kCreditsMask1);
                tmp[1] = (ImageView) root.findViewById(R.id.img10kCreditsMask2);
                tmp[2] = (ImageView) root.findViewById(R.id.img10kCreditsMask3);
                tmp[3] = (ImageView) root.findViewById(R.id.img10kCreditsMask4);
                tmp[4] = (ImageView) root.findViewById(R.id.img10kCreditsMask5);
                tmp[5] = (ImageView) root.findViewById(R.id.img10kCreditsMask6);
                tmp[6] = (ImageView) root.findViewById(R.id.img10kCreditsMask7);
                tmp[7] = (ImageView) root.findViewById(R.id.img10kCreditsMask8);

                this.masks = tmp;

                break;
            }
        }

        // The whole root is clickable, so a tap anywhere can dismiss the bonus.
        if (root != null)
            root.setOnClickListener(this);

        if (this.masks != null) {
            // All masks are hidden first; each becomes visible again only when its own
            // ShineRunnable runs.
            for (ImageView v : this.masks)
                v.setVisibility(View.INVISIBLE);
            for (ImageView v : this.masks) {
                // Math.random() lies in [0, 1), so each mask starts after 0 to 999 ms, which
                // staggers the shines.
                long delay = (long) (Math.random() * 1000);
                v.postDelayed(new ShineRunnable(this, v), delay);
            }
        }

        if (rewardTextBox != null) {
            Animation bonusShowUp = AnimationUtils.loadAnimation(getContext(), R.anim.bonus_zoom_in);
            // This listener drives animationFinished, which onClick checks.
            bonusShowUp.setAnimationListener(this);
            rewardTextBox.startAnimation(bonusShowUp);

            if (Preferences.isSoundEnabled()) {
                // The player is created once and reused if the view is built again. onPause pauses
                // it, and onDetach stops and releases it.
                if (this.rewardSound == null) {
                    this.rewardSound = MediaPlayer.create(getActivity(), R.raw.bonus_reward);
                    this.rewardSound.setLooping(false);
                    this.rewardSound.start();
                } else
                    this.rewardSound.start();
            }
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume and removed on pause, so the full delay starts again.
        if (this.autoCloseTask == null)
            this.autoCloseTask = new BonusAutoCloseRunnable(this);
        autoCloseHandler.postDelayed(this.autoCloseTask, AUTO_CLOSE_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.autoCloseTask != null)
            autoCloseHandler.removeCallbacks(this.autoCloseTask);
        // This only pauses the sound; onResume does not restart it, only a new onCreateView does.
        if (this.rewardSound != null)
            this.rewardSound.pause();
    }

    @Override
    public void onDetach() {
        // The host is notified before super.onDetach() because BaseFragment.onDetach clears the
        // host reference, after which getListener would return null.
        if (getListener() != null)
            getListener().onMinigameChosen(this.bonusType);
        super.onDetach();

        if (this.rewardSound != null) {
            // Stopping and then releasing frees the player; the field still refers to the released
            // instance afterwards.
            this.rewardSound.stop();
            this.rewardSound.release();
        }
    }

    /**
     * Casts the host to GameCallback, so the host must implement it; returns null while detached.
     */
    private GameCallback getListener() {
        return (GameCallback) getHostActivity();
    }

    @Override
    public String getScreenName() {
        return "FragmentBonus";
    }

    @Override
    public String getTrackingName() {
        return "FragmentBonus";
    }

    /**
     * Resets the flag when the zoom starts, so taps are ignored until it ends.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        this.animationFinished = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.animationFinished = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Reports whether the reward-box zoom has completed; it is false before the zoom starts and
     * stays false for a type that has no reward box.
     */
    public boolean isAnimationFinished() {
        return animationFinished;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the reward box has finished zooming in
        if (animationFinished) {
            // The pending auto-close task is removed so it cannot call finishBonus a second time
            // after this tap.
            if (autoCloseTask != null) {
                autoCloseHandler.removeCallbacks(autoCloseTask);
            }
            finishBonus();
        }
    }

    /**
     * Shared end point for the tap and the auto-close task. It only notifies the host through
     * onInfoDismissed and does nothing while detached.
     */
    final void finishBonus() {
        if (getListener() != null)
            getListener().onInfoDismissed();
    }
}
