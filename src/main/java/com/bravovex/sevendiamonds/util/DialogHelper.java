package com.bravovex.sevendiamonds.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

public class DialogHelper {

	/**
	 * Shows dialog with specified message.
	 * 
	 * @param activity    the activity attached to the dialog
	 * @param message     the message
	 */
	public static void showMessage(final Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setNeutralButton(android.R.string.ok, null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Resolves a connection failure error.
	 * 
	 * @param activity           the activity
	 * @param googleApiClient    GoogleApiClient instance
	 * @param result             the connectionResult received from onConnectionFailed
	 * @param requestCode        the request code to use 
	 * @param errorMessage       the error message to display
	 * @return true if the error was resolved successfully, false otherwise
	 */
	public static boolean resolveConnectionResult(final Activity activity, GoogleApiClient googleApiClient,
			ConnectionResult result, int requestCode, String errorMessage) {
		boolean resolved = false;
		// Returns true only when a resolution activity was started; a failed start retries the
		// connection and returns false.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				resolved = true;
			} catch (IntentSender.SendIntentException e) {
				// Try connecting again.
				googleApiClient.connect();
			}
		} else {
			// not resolvable... so show an error message
			int errorCode = result.getErrorCode();
			// When Play Services gives no dialog for this error code, the caller's own message is
			// shown.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);
			if (dialog != null) {
				// show the localized error dialog.
				dialog.show();
			} else {
				showMessage(activity, errorMessage);
			}
		}
		return resolved;
	}
}
