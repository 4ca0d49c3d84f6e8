/*
 * Options dialog whose two text links request score submission and the achievements screen, and
 * whose two checkboxes toggle sound and bonus notifications. The checkboxes start from the stored
 * Preferences values, and every change or link tap is forwarded to the host through GameCallback;
 * this class only reads Preferences. BaseDialog sizes the view to 60 percent of the screen width.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.util.Preferences;

public class OptionsDialog
        extends BaseDialog
        implements View.OnClickListener,
                   CompoundButton.OnCheckedChangeListener {
    private TextView leaderboardView;
    private TextView achievementsView;
    private CheckBox soundBox;
    private CheckBox notificationsBox;

    public static OptionsDialog create(FragmentTransaction ft,
                                       int dialogId) {
        final OptionsDialog dialog = new OptionsDialog();
        final Bundle args = new Bundle();

        // The layout id is read by BaseDialog.onCreateView; DIALOG_ID and the tag built from it
        // identify the dialog in callbacks and in findDialog.
        args.putInt("LAYOUT_RES_ID", R.layout.fragment_dlg_options);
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
        final View dialogView = super.onCreateView(inflater, container, savedInstanceState);

        leaderboardView = (TextView) dialogView.findViewById(R.id.tvLeaderboard);
        achievementsView = (TextView) dialogView.findViewById(R.id.tvAchievements);
        soundBox = (CheckBox) dialogView.findViewById(R.id.cbSound);

        leaderboardView.setOnClickListener(this);
        achievementsView.setOnClickListener(this);
        // Each box is checked before its listener is attached, so setting the stored value doesn't
        // fire onCheckedChanged.
        soundBox.setChecked(Preferences.isSoundEnabled());
        soundBox.setOnCheckedChangeListener(this);
        notificationsBox = (CheckBox) dialogView.findViewById(R.id.cbNotifications);
        notificationsBox.setChecked(Preferences.isBonusNotificationEnabled());
        notificationsBox.setOnCheckedChangeListener(this);

        return dialogView;
    }

    /**
     * Makes BaseDialog resize the view to 60 percent of the screen width while keeping its
     * laid-out height.
     */
    @Override
    protected int getWidthPercent() {
        return 60;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.OptionsDialogTheme);
    }

    /**
     * The host must also implement GameCallback; this cast happens on each click or toggle.
     */
    private GameCallback getGameListener() {
        return (GameCallback) getCallbacks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeaderboard:
                // Dismissed before calling back, so the dialog closes before the host handles the
                // request.
                dismiss();

                getGameListener().onSubmitScoreRequested();
                break;
            case R.id.tvAchievements:
                dismiss();
                getGameListener().onAchievementsRequested();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Dispatches by view id; each toggle is reported with its new checked state.
        switch (buttonView.getId()) {
            case R.id.cbSound:
                getGameListener().onSoundToggled(isChecked);
                break;
            case R.id.cbNotifications:
                getGameListener().onBonusNotificationToggled(isChecked);
                break;
        }
    }
}
