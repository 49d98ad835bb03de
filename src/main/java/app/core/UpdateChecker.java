/*
 * Keeps one update checker per process. It downloads version JSON from a per-device server, caches
 * it in private preferences, and compares its version code with the installed one. When an update
 * exists, it shows a dialog if the app is in the foreground, or a notification otherwise. It also
 * arms a repeating check alarm with request code 1487, which UpdateScheduler.onAlarm handles.
 */
package app.core;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

public final class UpdateChecker {
	private static UpdateChecker instance;
	Context context;
	UpdateInfo updateInfo;
	public static boolean dialogShowing;
	UpdateListener updateListener;
	private Handler handler;
	private String updateUrl;
	private volatile boolean downloading;
	Dialog updateDialog;

	private UpdateChecker(Context context) {
		this.context = context;
		updateInfo = new UpdateInfo();
		handler = new Handler(context.getMainLooper());
		// The cached JSON from the last successful download is parsed right away, so a known
		// update can be shown without going online.
		String json = getPrefs().getString("UPDATE_JSON", null);
		updateInfo.parse(json);
		updateUrl = UpdateScheduler.getServerUrl(context) + "vc.php?app_id="
				+ this.context.getPackageName();
	}

	/**
	 * The first caller's context is kept; later contexts are ignored unless setContext swaps it.
	 */
	public static UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context);
		}
		return instance;
	}

	public final void fetchUpdateInfo(final boolean show) {
		// The volatile flag stops a second request from starting while one is in flight.
		if (downloading)
			return;
		downloading = true;

		if (isUpdateAvailable())
			return;
		
		HttpRequests.getAsync(new DownloadCallback() {
			
			@Override
			public final void onSuccess(byte[] content) {
				downloading = false;
				if (context == null)
					return;
				String json = new String(content);
				// The success flag is set before parsing, and the JSON is cached for the next
				// instance.
				putBooleanPref("DOWNLOAD_SUCCESSFULLY", true);
				updateInfo.parse(json);
				putStringPref("UPDATE_JSON", json);
				if (show)
					showUpdateIfNeeded(false);
			}

			@Override
			public final void onFailure(String err) {
				downloading = false;
			}
		}, updateUrl);
	}

	/**
	 * Stores the current time as LAST_TIME and arms the alarm one interval later. It then sets
	 * ALARM_SET so that showUpdateIfNeeded does not arm it again.
	 */
	private void scheduleAlarm() {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong("LAST_TIME", now);
		editor.commit();
		AdUtils.setAlarm(context, 1487,
				now + updateInfo.getIntervalMillis());
		putBooleanPref("ALARM_SET", true);
	}

	private boolean isIntervalElapsed() {
		long last = getLongPref("LAST_TIME");
		// -1 is the default for a missing key, so before any alarm was scheduled the interval
		// never counts as elapsed.
		if (last == -1) {
			return false;
		}
		long now = System.currentTimeMillis();
		return now >= last + updateInfo.getIntervalMillis();
	}

	public final void showUpdateIfNeeded(boolean download) {
		// A download happens only when asked, when online, when no update is already known, and
		// when there is no cached message or the interval has passed. In that case the fetch shows
		// the result itself, so the method returns.
		if (download && AdUtils.isOnline(context)
				&& (updateInfo.getMessage() == null || isIntervalElapsed())
				&& !isUpdateAvailable()) {
			fetchUpdateInfo(true);
			return;
		}

		if (!getBooleanPref("ALARM_SET"))
			scheduleAlarm();

		if (isUpdateAvailable()) {
			handler.post(new Runnable() {

				@Override
				public final void run() {
					if (UpdateScheduler.inForeground)
						handler.post(new UpdateDialogTask(UpdateChecker.this));
					else {
						AdUtils.showNotification(
								context,
								PendingIntent.getActivity(
										context,
										0,
										new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ context.getPackageName())),
										0), updateInfo.getTitle(),
								updateInfo.getText(),
								context.getApplicationInfo().icon,
								updateInfo.getText(), 0);
					}
				}
			});
		}
	}

	public final boolean isUpdateAvailable() {
		PackageInfo info = getPackageInfo();
		if (info == null) {
			return false;
		}
		int versionCode = info.versionCode;
		// An update exists only when the server's version code is strictly greater, for example 12
		// against an installed 11.
		return updateInfo.getVersionCode() > versionCode;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static void setContext(Context context) {
		if (instance != null)
			instance.context = context;
	}

	/**
	 * Drops the singleton so the next getInstance reloads the cached JSON and takes a fresh
	 * context.
	 */
	public static void reset() {
		instance = null;
	}

	/**
	 * Re-arms relative to the stored LAST_TIME rather than now, so the schedule keeps its original
	 * phase. With no stored time, the alarm is only cancelled.
	 */
	public final void resetAlarm() {
		AdUtils.cancelAlarm(context, 1487);
		long last = getLongPref("LAST_TIME");
		if (last == -1) {
			return;
		}
		AdUtils.setAlarm(context, 1487,
				last + updateInfo.getIntervalMillis());
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(context.getPackageName() + ".UPDATE_PREF",
				Context.MODE_PRIVATE);
	}

	private long getLongPref(String key) {
		return getPrefs().getLong(key, -1);
	}

	public final boolean getBooleanPref(String key) {
		return getPrefs().getBoolean(key, false);
	}

	public final void putBooleanPref(String key, boolean value) {
		// commit writes synchronously, so the value is on disk before the next read.
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public final void putStringPref(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		editor.commit();
	}
}
