/*
 * Shows a popup with three image buttons and passes each choice to the host activity's
 * GameCallback. Free spin requests bonus credits, double credits requests doubled credits, and no
 * thanks dismisses the dialog. The dialog id is read from the arguments and defaults to 0. A
 * layout listener is added at creation and removes itself on the first layout without doing
 * anything else.
 */
package com.bravovex.sevendiamonds.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.callbacks.Marker;

/**
 * This is the popup class.
 */
public class PopupAdFragment extends BaseFragment implements View.OnClickListener, Marker {

    /**
     * the dialogId is to identify a particular dialog.
     */
    private int dialogId;
    private ImageButton noThanksButton;
    private ImageButton freeSpinButton;
    private ImageButton doubleCreditsButton;

    public PopupAdFragment() {

    }

    /**
     * Only the dialog id is stored as an argument.
     */
    public static PopupAdFragment newInstance(int dialogId) {
        PopupAdFragment fragment = new PopupAdFragment();
        // set arguments here
        Bundle args = new Bundle();
        args.putInt("EXTRA_DIALOG_ID", dialogId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_popup_ad, container, false);
        // Without arguments the dialog id falls back to 0.
        if(getArguments() != null) {
            dialogId = getArguments().getInt("EXTRA_DIALOG_ID");
        }
        else {
            dialogId = 0;
        }

        noThanksButton = (ImageButton) rootView.findViewById(R.id.imgBtnNoThanks);
        freeSpinButton = (ImageButton) rootView.findViewById(R.id.imgBtnFreeSpin);
        doubleCreditsButton = (ImageButton) rootView.findViewById(R.id.imgBtnDoubleCredits);

        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        noThanksButton.setOnClickListener(this);
        freeSpinButton.setOnClickListener(this);
        doubleCreditsButton.setOnClickListener(this);

        // This listener only detaches itself on the first layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(rootView));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private GameCallback getCallback() {
        // The host activity must implement GameCallback, or the cast throws ClassCastException.
        return (GameCallback) getHostActivity();
    }

    @Override
    public String getScreenName() {
        return "FragmentPopupAd";
    }

    @Override
    public String getTrackingName() {
        return "FragmentPopupAd";
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.imgBtnFreeSpin:
                getCallback().onBonusCreditsRequested();
                break;
            case R.id.imgBtnDoubleCredits:
                getCallback().onDoubleCreditsRequested();
                break;
            case R.id.imgBtnNoThanks:
                getCallback().onDialogDismissed();
                break;
        }
    }

    /**
     * A layout listener that removes itself on the first callback, so its body runs at most once.
     */
    private class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View view;

        public ViewLayoutListener(View view) {
            this.view = view;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // Before API 16 the removal method had the older name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
