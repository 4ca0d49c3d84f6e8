/*
 * Common base for the game's fragments: each overridden lifecycle callback calls the superclass
 * and then logs the call through Logger. onAttach and onDetach keep a typed reference to the host
 * activity, which subclasses read through getHostActivity. Subclasses supply a screen name and a
 * tracking name.
 */
package com.bravovex.sevendiamonds.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravovex.sevendiamonds.ActivityDefault;
import com.bravovex.sevendiamonds.util.Logger;

public abstract class BaseFragment extends Fragment {

    /**
     * Host activity cast to ActivityDefault. It is set in onAttach and cleared in onDetach, so it
     * is null whenever the fragment is detached.
     */
    private ActivityDefault activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logFragmentCall(this, "OnCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logFragmentCall(this, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logFragmentCall(this, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logFragmentCall(this, "onPause");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logFragmentCall(this, "onAttach");

        // If the host is not an ActivityDefault, the cast fails and the trace is printed. The
        // field then stays null, so getHostActivity returns null.
        try {
            this.activity = (ActivityDefault) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logFragmentCall(this, "onDetach");

        activity = null;
    }

    public ActivityDefault getHostActivity() {
        return activity;
    }

    public abstract String getScreenName();
    public abstract String getTrackingName();
}
