/*
 * Runs on the thread whose looper it was created with. It shows each count value that
 * CountRunnable posts under the key "i" in the TextView. It pauses the media player once the shown
 * value equals the target. Any exception is printed and ignored, so one bad message does not stop
 * later ones.
 */
package com.bravovex.sevendiamonds.logic;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class CountHandler extends Handler {
    final CountAnimator animator;
    private final TextView display;
    private final int targetValue;
    private final MediaPlayer player;

    CountHandler(CountAnimator animator, TextView display, int targetValue, MediaPlayer mediaPlayer) {
        this.animator = animator;
        this.display = display;
        this.targetValue = targetValue;
        this.player = mediaPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            int i = msg.getData().getInt("i");
            display.setText("" + i);
            // The target is compared against the text just written. For example, a target of 250
            // pauses playback when the message carrying 250 arrives.
            if(targetValue == Integer.parseInt(display.getText().toString())) {
                player.pause();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
