/*
 * Reports the sign-in button to the host's DialogListener as a positive click with the dialog's id
 * and a null second argument.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.content.DialogInterface;

class SignInOkListener
        implements DialogInterface.OnClickListener {
    final SignInDialog dialog;

    SignInOkListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        this.dialog.getCallbacks().onPositiveClick(this.dialog.getDialogId(), null);
    }
}
