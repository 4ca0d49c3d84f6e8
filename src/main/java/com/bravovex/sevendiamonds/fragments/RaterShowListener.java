/*
 * When the rater dialog is shown, centres its negative button within its LinearLayout parent,
 * provided the dialog has that button and the button has layout params.
 */
package com.bravovex.sevendiamonds.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

class RaterShowListener implements DialogInterface.OnShowListener {
    final RaterDialog fragment;

    RaterShowListener(RaterDialog ui) {
        fragment = ui;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // AlertDialog buttons are available only once the dialog is shown, which is why this
        // lookup runs in onShow.
        Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btn != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
            if (params != null) {
                params.gravity = Gravity.CENTER;
                btn.setLayoutParams(params);
            }
        }
    }
}
