/*
 * Common dialog fragment for this package: it binds to the host activity, which must be both an
 * ActivityDefault and a DialogListener, and drops both references on detach. Subclasses pass a
 * layout resource and a dialog id through arguments, and onCreateView inflates the layout and
 * records the id. A subclass that returns a non-zero width or height percentage gets its view
 * resized to that share of the screen after the first layout. Tags built by makeTag let findDialog
 * locate a shown dialog by name and id.
 */
package com.bravovex.sevendiamonds.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bravovex.sevendiamonds.ActivityDefault;
import com.bravovex.sevendiamonds.callbacks.DialogListener;

public class BaseDialog
        extends AppCompatDialogFragment {
    private ActivityDefault activity;
    private DialogListener callbacks;
    private int dialogId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement DialogListener and extend ActivityDefault; a failing cast is
        // rethrown with a clearer message.
        try {
            callbacks = (DialogListener) activity;
            this.activity = (ActivityDefault) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity must implement dialog callbacks listener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so a detached fragment holds no reference to the activity; getCallbacks returns
        // null from here on.
        callbacks = null;
        activity = null;
    }

    protected DialogListener getCallbacks() {
        return callbacks;
    }

    /**
     * Percent of screen width; 0 keeps the laid-out width, and getHeightPercent works the same way
     * for height.
     */
    protected int getWidthPercent() {
        return 0;
    }

    protected int getHeightPercent() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        Bundle args = getArguments();

        if (args != null) {
            // Missing keys read as 0: no layout means no view is inflated here, and dialogId stays
            // 0 until this method has run, which getDialogId depends on.
            int layoutId = args.getInt("LAYOUT_RES_ID");
            dialogId = args.getInt("DIALOG_ID");

            // Inflated without a parent, so the root element's own layout size attributes are not
            // applied.
            if (layoutId > 0) {
                view = inflater.inflate(layoutId, null);
            }
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        if (view != null) {
            // The cast means a resized layout's root must be a ViewGroup.
            if (getHeightPercent() != 0 || getWidthPercent() != 0) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new DialogSizeListener((ViewGroup) view));
            }
        }

        return view;
    }

    public static Fragment findDialog(FragmentManager fm,
                                      String dialogTag,
                                      int dialogId) {
        return fm.findFragmentByTag(makeTag(dialogTag, dialogId));
    }

    /**
     * For example, tag CustomAlertDialog and id 3 give CustomAlertDialog_3.
     */
    protected static String makeTag(String tag,
                                    int dialogId) {
        return tag + "_" + String.valueOf(dialogId);
    }

    public int getDialogId() {
        return dialogId;
    }

    /**
     * Resizes the dialog view to the given percentages of the screen once it is laid out.
     */
    private class DialogSizeListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ViewGroup target;

        public DialogSizeListener(ViewGroup target) {
            this.target = target;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // Removed first so the resize below, which triggers another layout pass, runs only
            // once; the older method name is used below API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final WindowManager wm = (WindowManager) target.getContext().getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();

            wm.getDefaultDisplay().getMetrics(metrics);

            // Example: a 1080 px wide screen at 60 percent gives 648 px; a percentage of 0 yields
            // 0, which falls back to the view's current size.
            final int height = (int) ((double) metrics.heightPixels * getHeightPercent() / 100.0);
            final int width = (int) ((double) metrics.widthPixels * getWidthPercent() / 100.0);
            final int resultingHeight = height <= 0 ? target.getHeight() : height;
            final int resultingWidth = width <= 0 ? target.getWidth() : width;

            target.setLayoutParams(new FrameLayout.LayoutParams(resultingWidth, resultingHeight));
        }
    }
}
