/*
 * Opens the app's store page or a publisher search, counts how often the app is left so it can
 * decide when to ask for a rating, and builds and sends a feedback e-mail. The rate-us state lives
 * in one private preferences file reached through prefs(). markRated sets the flag that
 * shouldShowExitDialog checks. Store links try the market: scheme first and fall back to the web
 * store address. getFeedbackInfo gives the device text that a caller can pass to sendFeedback as
 * the body.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Store page, rate-us state and feedback mail.
 */
public class StoreHelper {

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences("STORE_HELPER", Context.MODE_PRIVATE);
	}

	// Counts the exits; from the minExits-th on, the rate-us dialog is shown until the app is rated.
	public static boolean shouldShowExitDialog(Activity activity, int minExits, boolean enabled) {
		SharedPreferences p = prefs(activity);
		// Counts every call, even when enabled is false or the app is already rated.
		int exits = p.getInt("exit_count", 0) + 1;
		p.edit().putInt("exit_count", exits).commit();
		// Example with minExits 3: the first two calls return false, and the third and each later
		// one return true until markRated runs.
		return enabled && !p.getBoolean("rated", false) && exits >= minExits;
	}

	public static void markRated(Activity activity) {
		prefs(activity).edit().putBoolean("rated", true).commit();
	}

	public static void openStorePage(Activity activity) {
		open(activity, "details?id=" + activity.getPackageName(), "apps/details?id=" + activity.getPackageName());
	}

	public static void openMoreApps(Activity activity, String publisher) {
		String query = "search?q=pub:" + Uri.encode(publisher);
		open(activity, query, query);
	}

	private static void open(Activity activity, String marketPath, String webPath) {
		try {
			// Without a handler for market: links, startActivity throws ActivityNotFoundException
			// and the web address is opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/" + webPath)));
		}
	}

	public static String getFeedbackInfo(Activity activity) {
		// Stays empty when the package lookup fails, so the version line still appears.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		// The leading blank lines leave room above the device details for the user's own text.
		return "\n\n\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
				+ "\nApp version: " + version;
	}

	// No address is known, so the user fills in the recipient.
	public static void sendFeedback(Activity activity, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:?body=" + Uri.encode(body)));
		// The body goes both into the mailto query and into EXTRA_TEXT.
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No e-mail app found", Toast.LENGTH_SHORT).show();
		}
	}
}
