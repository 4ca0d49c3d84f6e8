package com.bravovex.sevendiamonds.util;

import android.util.Log;

import com.bravovex.sevendiamonds.ActivityDefault;
import com.bravovex.sevendiamonds.fragments.BaseFragment;

/**
 * General utility class for logging.
 */
public class Logger {

	/**
	 * Writes a DEBUG message to the system log
	 * 
	 * @param tag the log tag
	 * @param message the message to be displayed
	 */
	public static void debug(String tag, String message) {
		// Always true, so debug messages are always written.
		if (isLoggingEnabled()) {
			Log.d(tag, message);
		}
	}
	
	/**
	 * Writes an INFO message to the system log
	 * 
	 * @param tag the log tag
	 * @param message the message to be displayed
	 */
	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	/**
	 * Writes an ERROR message to the system log
	 * 
	 * @param message the message to be displayed
	 * @param throwable the throwable that generated the error
	 */
	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
	
	/**
	 * Writes an INFO message to the system log noting that an activity method have been called
	 * 
	 * @param activity the activity for which the method was invoked.
	 * @param message the message to be displayed
	 */
	public static void logActivityCall(ActivityDefault activity, String message) {
		info(activity.getScreenName(), "Activity '" + activity.getSubtitle()
				+ "' method called '" + message + "'");
	}

	/**
	 * Tells whether debug messages are written.
	 * 
	 * @return always true
	 */
	public static boolean isLoggingEnabled()
	{
		return true;
	}
	
	/**
	 * Writes an INFO message to the system log noting that a fragment 
	 * method have been called and uses the fragment screen name as tag
	 * 
	 * @param fragment the fragment for which the method was invoked.
	 * @param message message the message to be displayed
	 */
	public static void logFragmentCall(BaseFragment fragment, String message) {
		info(fragment.getScreenName(), "Fragment '" + fragment.getTrackingName()
				+ "' method called '" + message + "'");
	}

}
