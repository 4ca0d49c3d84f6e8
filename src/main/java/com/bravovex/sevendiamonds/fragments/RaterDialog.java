/*
 * Asks the user to rate the app in the store. showIfDue, called once per launch, keeps a launch
 * count and a first-launch time in the "apprater" preferences and shows the dialog once both
 * thresholds are met. Of its three buttons, one only dismisses it, and the other two also set a
 * flag that stops all later prompts, one of them opening the store page first.
 */
package com.bravovex.sevendiamonds.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.GameCallback;

public class RaterDialog extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Returns the shown dialog, or null when it is not yet due, has been turned off, or could not
     * be shown. Each call made while prompts are enabled counts as one launch.
     */
    public static RaterDialog showIfDue(Context applicationContext, FragmentTransaction fragmentTransaction) {
        final long DAYS_UNTIL_PROMPT = 2;
        final long LAUNCHES_UNTIL_PROMPT = 3;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = applicationContext.getSharedPreferences("apprater", 0);

        if (!prefs.getBoolean("dontshowagain", false) ) {
            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // A stored 0 means no first launch has been recorded, so the first call stores the
            // current time.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // Wait at least n days before opening
            RaterDialog raterDialog = null;
            // Both conditions must hold. For example, on the third call with the first launch 3
            // days ago, 3 >= 3 holds and 3 days exceeds the 2 * 86,400,000 = 172,800,000 ms wait,
            // so the dialog is shown. The long constants keep this product in long arithmetic.
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    String appName = applicationContext.getString(R.string.app_name);

                    raterDialog = new RaterDialog();
                    Bundle args = new Bundle();
                    args.putString("title", applicationContext.getString(R.string.app_rater_title));
                    args.putString("message",applicationContext.getString(R.string.app_rater_message, appName));
                    args.putString("btn_rate", applicationContext.getString(R.string.app_rater_btn_rate, appName));
                    args.putString("btn_remind_later", applicationContext.getString(R.string.app_rater_btn_remind_later));
                    args.putString("btn_no", applicationContext.getString(R.string.app_rater_btn_cancel));
                    raterDialog.setArguments(args);

                    try {
                        raterDialog.show(fragmentTransaction, "APP_RATER");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        raterDialog = null;
                    }

                }
            }

            // This commit happens whether or not the dialog was shown, so once both thresholds are
            // met, every later call prompts again until the flag is set.
            editor.commit();

            return raterDialog;
        }

        return null;
    }

    /**
     * Host as GameCallback, set in onAttach and cleared in onDetach; the button handlers skip the
     * preference writes while it is null.
     */
    private GameCallback listener;


    public RaterDialog() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (GameCallback) activity;
        } catch (ClassCastException e) {
            // The host must implement GameCallback; otherwise attaching fails with this message.
            throw new ClassCastException("Activity must implement main activity interface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments are required; showIfDue supplies the title, the message and the three button
        // labels.
        if (args == null) {
            throw new IllegalArgumentException("You must provide dialog title and message arguments!");
        }

        // The buttons come from a custom view rather than the builder's own buttons, so their
        // clicks reach onClick here instead of closing the dialog automatically.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_rater_buttons, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setView(dialogView)
                .setIcon(R.drawable.ic_launcher)
                .create();

        Button btnLater = (Button) dialogView.findViewById(R.id.btn_rater_later);
        btnLater.setOnClickListener(this);
        btnLater.setText(args.getString("btn_remind_later"));

        Button btnNo = (Button) dialogView.findViewById(R.id.btn_rater_no);
        btnNo.setOnClickListener(this);
        btnNo.setText(args.getString("btn_no"));

        Button btnSure = (Button) dialogView.findViewById(R.id.btn_rater_sure);
        btnSure.setOnClickListener(this);
        btnSure.setText(args.getString("btn_rate"));

        dialog.setOnShowListener(new RaterShowListener(this));

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_rater_later:
                this.dismiss();
                break;
            // Declining stores dontshowagain, which makes showIfDue return null from then on.
            case R.id.btn_rater_no:
                if (this.listener != null) {
                    SharedPreferences.Editor editor = this.listener.getContext().getSharedPreferences("apprater", 0).edit();
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                }
                this.dismiss();
                break;
            case R.id.btn_rater_sure:
                if (this.listener != null) {
                    Context context = this.listener.getContext();
                    SharedPreferences.Editor editor = context.getSharedPreferences("apprater", 0).edit();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

}
