/*
 * Shows a box-picking dialog from a fixed layout and reports a randomly drawn value to the host's
 * GameCallback. All four box buttons lead to the same draw, so which box is tapped doesn't change
 * the odds.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.GameCallback;

public class BonusBoxDialog
        extends BaseDialog
        implements View.OnClickListener {
    public static BonusBoxDialog create(FragmentTransaction ft,
                                        int dialogId) {
        final BonusBoxDialog dialog = new BonusBoxDialog();
        final Bundle args = new Bundle();

        args.putInt("LAYOUT_RES_ID", R.layout.fragment_dlg_bonus);
        args.putInt("LINE_COLOR", 0);
        args.putInt("DIALOG_ID", dialogId);

        dialog.setArguments(args);

        try {
            dialog.show(ft, BaseDialog.makeTag("CustomDialogFragment", dialogId));
        } catch (IllegalStateException e) {
            e.printStackTrace();

            return null;
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Relies on the base class inflating LAYOUT_RES_ID; the four buttons must exist in that
        // layout, or findViewById returns null here.
        final View dialogView = super.onCreateView(inflater, container, savedInstanceState);

        ((ImageButton) dialogView.findViewById(R.id.imgBtnBoxBlue)).setOnClickListener(this);
        ((ImageButton) dialogView.findViewById(R.id.imgBtnBoxGreen)).setOnClickListener(this);
        ((ImageButton) dialogView.findViewById(R.id.imgBtnBoxPurple)).setOnClickListener(this);
        ((ImageButton) dialogView.findViewById(R.id.imgBtnBoxRed)).setOnClickListener(this);

        return dialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.OptionsDialogTheme);
    }

    /**
     * The host must implement GameCallback as well as DialogListener, or this cast fails at click
     * time.
     */
    private GameCallback getGameListener() {
        return (GameCallback) getCallbacks();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the dialog is gone whatever the host does next.
        dismiss();

        final int[] diamondValues = {2, 3, 4, 1};
        // Default used only for a view id outside the four box cases.
        int diamondValue = 4;

        switch (v.getId()) {
            case R.id.imgBtnBoxBlue:
            case R.id.imgBtnBoxGreen:
            case R.id.imgBtnBoxPurple:
            case R.id.imgBtnBoxRed:
                // Math.random is in [0, 1), so the index is 0 to 3 with equal chance; for example,
                // 0.6 gives index 2 and value 4.
                int itemIndex = (int) (Math.random() * diamondValues.length);

                diamondValue = diamondValues[itemIndex];

                break;
        }

        getGameListener().onBonusChosen(diamondValue);
    }
}
