/*
 * Base screen for the app's activities. It logs each lifecycle callback through Logger after
 * calling the framework's version, and it tracks whether onCreate has run without a matching
 * onDestroy. Subclasses must supply a screen name and a subtitle.
 */
package com.bravovex.sevendiamonds;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bravovex.sevendiamonds.util.Logger;

public abstract class ActivityDefault extends AppCompatActivity {
    /**
     * True from the end of onCreate until onDestroy of this same instance.
     */
    private boolean created;

    public abstract String getScreenName();

    public abstract String getSubtitle();

    @Override
	protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging comes after the super call, so if the framework's onCreate throws, no log line
        // is written and created stays false.
        Logger.logActivityCall(this, "OnCreate");
        created = true;
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        Logger.logActivityCall(this, "onDestroy");
        created = false;
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logActivityCall(this, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.logActivityCall(this, "onRestoreInstanceState");
    }

    @Override
    protected void onPause () {
        super.onPause();
        Logger.logActivityCall(this, "onPause");
    }

    @Override
    protected void onResume () {
        super.onResume();
        Logger.logActivityCall(this, "onResume");
    }
}
