package com.bravovex.sevendiamonds.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bravovex.sevendiamonds.model.JsonEntity;
import com.bravovex.sevendiamonds.model.Rule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * An instance is the preference store behind Preferences; the static methods load resources and
 * bitmaps and hold a few small helpers.
 */
public class BitmapLoader {

	private final SharedPreferences prefs;

	/**
	 * Uses the file that the default shared preferences live in, so values saved by earlier
	 * versions through the default preferences are found.
	 */
	public BitmapLoader(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
	}

	public void putInt(String key, int value) {
		// apply writes to disk in the background; reads see the new value at once.
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Reads key, else legacyKey, else defaultValue. An earlier version may have stored legacyKey
	 * as an int, which getLong would reject, so it is read as any number.
	 */
	public long getLongWithLegacyKey(String key, String legacyKey, long defaultValue) {
		if (prefs.contains(key)) {
			// A value stored under key with another type makes getLong throw ClassCastException.
			return prefs.getLong(key, defaultValue);
		}
		Object legacy = prefs.getAll().get(legacyKey);
		// A string or boolean under legacyKey falls back to defaultValue.
		return legacy instanceof Number ? ((Number) legacy).longValue() : defaultValue;
	}

	/**
	 * Reads the raw JSON resource of that name into a validated Rule.
	 */
	public static Rule loadRules(Context context, String name) {
		Resources res = context.getResources();
		// An unknown name gives id 0, and openRawResource then throws Resources.NotFoundException,
		// which is not caught here.
		int id = res.getIdentifier(name, "raw", context.getPackageName());
		try (InputStream in = res.openRawResource(id)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			Rule rule = JsonEntity.fromJson(out.toString("UTF-8"), Rule.class);
			rule.validate(context);
			return rule;
		} catch (IOException e) {
			// Read failures surface unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the drawable's id, or -1 for an empty or unknown name.
	 */
	public static int loadResId(String name, Context context) {
		if (TextUtils.isEmpty(name)) {
			return -1;
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? -1 : id;
	}

	public static int loadSoundId(String name, Context context) {
		// Unlike loadResId, an empty or unknown name returns 0, not -1.
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	/**
	 * A width of -1 keeps the decoded size; any other width scales to it, keeping the aspect
	 * ratio.
	 */
	public static Bitmap loadBitmap(Resources res, int id, int width) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		if (width == -1) {
			return bitmap;
		}
		// Integer arithmetic truncates: a 300x200 bitmap at width 150 gets height 200 * 150 / 300
		// = 100.
		return Bitmap.createScaledBitmap(bitmap, width,
				bitmap.getHeight() * width / bitmap.getWidth(), true);
	}

	public static Bitmap loadScaled(Resources res, int id, int width) {
		return loadBitmap(res, id, width);
	}

	public static Bitmap loadScaledBitmap(Resources res, int id, int width, int height,
			boolean filter) {
		// The aspect ratio is not kept; the bitmap is stretched to both sizes.
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, id), width, height,
				filter);
	}

	/**
	 * Formats milliseconds as m:ss, for example 299000 as "4:59".
	 */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Cancels the bonus notification that ReceiverBonus posts with id 123.
	 */
	public static void clearNotifications(Context context) {
		NotificationManager manager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(123);
	}

	public static boolean equalsWithTolerance(double a, double b, double tolerance) {
		// Inclusive: 1.0 and 1.5 with a tolerance of 0.5 count as equal.
		return Math.abs(a - b) <= tolerance;
	}
}
