/*
 * Non-cancelable prompt with a sign-in button and a cancel button, built from title and message
 * arguments. Button clicks reach the host as positive or negative clicks, and the dismissal as
 * onDismissed, each with the dialog id read by BaseDialog.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.bravovex.sevendiamonds.R;

public class SignInDialog
        extends BaseDialog {

    public static SignInDialog create(String title,
                                      String message,
                                      FragmentTransaction ft,
                                      int dialogId) {
        final SignInDialog dialog = new SignInDialog();
        final Bundle args = new Bundle();

        args.putInt("DIALOG_ID", dialogId);
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_MESSAGE", message);

        dialog.setArguments(args);

        // Returns null if showing throws IllegalStateException, after printing its stack trace.
        try {
            dialog.show(ft, BaseDialog.makeTag("CustomSignInDialog", dialogId));
        } catch (IllegalStateException e) {
            e.printStackTrace();

            return null;
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps don't close it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        if (args == null) {
            throw new IllegalArgumentException("You must provide dialog title and message arguments!");
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("EXTRA_TITLE"))
                .setMessage(args.getString("EXTRA_MESSAGE"))
                .setPositiveButton(R.string.alert_dialog_sign_in, new SignInOkListener(this))
                .setNegativeButton(R.string.alert_dialog_sign_in_cancel, new SignInCancelListener(this))
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called after either button closes the dialog, so the host gets the click first and then
        // the dismissal.
        super.onDismiss(dialog);

        getCallbacks().onDismissed(getDialogId());
    }
}
