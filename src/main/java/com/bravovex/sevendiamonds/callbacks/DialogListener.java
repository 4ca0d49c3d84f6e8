package com.bravovex.sevendiamonds.callbacks;

import android.os.Bundle;

/**
 * Button clicks and dismissal of the host's dialogs, keyed by dialog id; a positive click may
 * carry extra arguments.
 */
public interface DialogListener {
    void onNegativeClick(int dialogId);

    void onDismissed(int dialogId);

    /**
     * eventArgs may be null, as the tests pass for dialog 5.
     */
    void onPositiveClick(int dialogId, Bundle eventArgs);
}
