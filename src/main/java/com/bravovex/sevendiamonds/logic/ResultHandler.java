/*
 * Handles the values that ResultRunnable posts under the key "i". Each value is shown in the
 * TextView, except -1, which marks the end and triggers onPopupAction with the stored column.
 */
package com.bravovex.sevendiamonds.logic;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bravovex.sevendiamonds.callbacks.GameCallback;

class ResultHandler extends Handler {
    final CountAnimator animator;
    private final GameCallback callback;
    private final int column;
    private final TextView display;

    ResultHandler(CountAnimator animator, GameCallback gameCallback, int column, TextView display) {
        this.animator = animator;
        this.callback = gameCallback;
        this.column = column;
        this.display = display;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            long i = msg.getData().getLong("i");
            // With a null callback, the -1 end marker is shown as text instead.
            if(i == -1 && callback != null) {
                callback.onPopupAction(column);
            }
            else {
                display.setText("" + i);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
