/*
 * Non-cancelable message dialog with one OK button, built from title and message arguments. create
 * stores the arguments and shows the dialog under a tag made from its id. The OK click and the
 * dismissal are both reported to the host's DialogListener with that id.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.bravovex.sevendiamonds.R;

public class AlertMessageDialog
        extends BaseDialog {
    public static AlertMessageDialog create(String title,
                                            String message,
                                            FragmentTransaction ft,
                                            int dialogId) {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        final Bundle args = new Bundle();

        args.putInt("DIALOG_ID", dialogId);
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_MESSAGE", message);

        dialog.setArguments(args);

        // show commits the transaction; if that throws IllegalStateException, the stack trace is
        // printed and callers get null instead of a dialog.
        try {
            dialog.show(ft, BaseDialog.makeTag("CustomAlertDialog", dialogId));
        } catch (IllegalStateException e) {
            e.printStackTrace();

            return null;
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches can't close it, leaving the OK button to close it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        // No LAYOUT_RES_ID is stored, so BaseDialog inflates nothing and this AlertDialog supplies
        // the content.
        if (args == null) {
            throw new IllegalArgumentException("You must provide dialog title and message arguments!");
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("EXTRA_TITLE"))
                .setMessage(args.getString("EXTRA_MESSAGE"))
                .setPositiveButton(R.string.alert_dialog_ok, new AlertOkListener(this))
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        getCallbacks().onDismissed(getDialogId());
    }
}
