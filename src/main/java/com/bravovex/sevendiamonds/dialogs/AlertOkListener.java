/*
 * Forwards the OK button click to the host's DialogListener as a positive click with the dialog's
 * id and a null second argument.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.content.DialogInterface;

class AlertOkListener
        implements DialogInterface.OnClickListener {
    final AlertMessageDialog dialog;

    AlertOkListener(AlertMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        this.dialog.getCallbacks().onPositiveClick(this.dialog.getDialogId(), null);
    }
}
