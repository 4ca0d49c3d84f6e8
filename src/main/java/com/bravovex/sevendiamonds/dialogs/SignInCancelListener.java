/*
 * Reports the sign-in dialog's cancel button to the host's DialogListener as a negative click
 * carrying the dialog's id.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.content.DialogInterface;

class SignInCancelListener
        implements DialogInterface.OnClickListener {
    final SignInDialog dialog;

    SignInCancelListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        this.dialog.getCallbacks().onNegativeClick(this.dialog.getDialogId());
    }
}
