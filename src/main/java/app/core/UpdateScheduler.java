/*
 * Static entry points that the app's activities, receivers and alarms call. Most forward to the ad
 * classes or to UpdateChecker. inForeground, set on resume and cleared on pause, decides whether
 * an update appears as a dialog or as a notification. onAlarm routes each alarm by its request
 * code extra.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Random;

public class UpdateScheduler {
	private static String serverUrl;
	public static final Random random = new Random();
	public static boolean inForeground;

	public static void showInterstitial(Activity activity, AdQueue queue,
			AdCallback callback, boolean loading, int timeout, boolean checkShown) {
		AdManager.loadFullScreenAds(activity);
		AdConfig.showInterstitialAd(activity, queue, callback, loading, timeout, checkShown);
	}

	public static void setUpdateAlarm(Context context, boolean enabled) {
		AdConfig.setAlarm(context, enabled);
	}
	
	public static void checkUpdate(Activity activity) {
		// The start-up ad is skipped while the update dialog is on screen.
		if (!UpdateChecker.dialogShowing){
			AdConfig.showAdOnStart(activity);
		}
	}

	public static void loadAd(AdQueue queue) {
		AdConfig.loadAd(queue);
	}
	
	public static void checkForUpdates(Context context) {
		UpdateChecker.getInstance(context).showUpdateIfNeeded(true);
	}

	public static void handleIntentData(Context context, Intent intent) {
		AdConfig.handleData(context, intent.getData());
	}

	public static void onBootCompleted(Context context, Intent intent) {
		UpdateChecker checker = UpdateChecker.getInstance(context);
		// After boot, update info is fetched only if no update is known and the last download did
		// not succeed. The ad alarm is then rescheduled after a random 0 to 4 second delay.
		if (!checker.isUpdateAvailable()) {
			if (!checker.getBooleanPref("DOWNLOAD_SUCCESSFULLY"))
				checker.fetchUpdateInfo(true);
		}
		AdConfig.scheduleBootAlarm(context, random.nextInt(5) * 1000);

		ScheduleHelper.getInstance().scheduleNext(context);
	}

	public static void onAppUpdated(Context context, Intent intent) {
	}

	public static void onPackageReplaced(Context context, Intent intent) {
		UpdateChecker.getInstance(context).resetAlarm();
		AdConfig.reschedule(context);
	}

	/**
	 * Alarms carry their request code in ALARM_RQ_CODE, and a missing extra gives 0, which falls
	 * to the default branch.
	 */
	public static void onAlarm(Context context, Intent intent) {
		switch (intent.getIntExtra("ALARM_RQ_CODE", 0)) {
			case 1487: {
				UpdateChecker checker = UpdateChecker.getInstance(context);
				// Clearing both flags makes showUpdateIfNeeded fetch again and re-arm the alarm.
				checker.putBooleanPref("ALARM_SET", false);
				checker.putBooleanPref("DOWNLOAD_SUCCESSFULLY", false);
				checker.showUpdateIfNeeded(true);
			}
				break;

			case 65474:
				// Each ad case clears its stored alarm time before acting. nextInt(5)*1000 gives a
				// delay of 0, 1000, 2000, 3000 or 4000 ms.
				FileIO.setLong(context, "KEY_ALARM_AD_TIME", -1);
				FileIO.setBoolean(context, "com.libxyz.KEY_ALARM_AD", true);
				if (AdUtils.isOnline(context))
					AdConfig.scheduleAdAlarm(context, random.nextInt(5) * 1000);
				break;

			case 65475:
				FileIO.setLong(context, "KEY_ALARM_AD_TIME", -1);
				FileIO.setBoolean(context, "com.libxyz.KEY_ALARM_INCENTIVE", true);
				if (AdUtils.isOnline(context))
					AdConfig.scheduleIncentiveAlarm(context, random.nextInt(5) * 1000);
				break;

			case 65476:
				FileIO.setLong(context, "KEY_ALARM_AD_TIME", -1);
				AdConfig.showAlarmAd(context);
				break;

			case 65477:
				FileIO.setLong(context, "KEY_LAST_APP_INSTALL_TIME", -1);
				FileIO.setBoolean(context, "com.libxyz.KEY_LAST_INSTALL_APP", false);
				break;

			case 65479:
				FileIO.setLong(context, "6_am_iap_discount_alarm_time",
						-1);
				AdConfig.showIapDiscount(context);
				break;

			case 65480:
				FileIO.setLong(context, "7_pm_iap_discount_alarm_time",
						-1);
				AdConfig.showIapDiscount(context);
				break;

			default:
				break;
		}
	}

	public static void onActivityResumed(Activity activity) {
		inForeground = true;
		// The checker takes the resumed activity as its context, so a dialog can attach to it.
		UpdateChecker.setContext(activity);
		AdConfig.onResume(activity);
		AdManager.closeActiveAd(activity);
	}

	public static void startSession() {
		AdConfig.startSession();
		AdManager.peekActiveAd();
	}

	public static void onActivityPaused() {
		inForeground = false;
	}

	public static void stopSession() {
		// Resetting the checker means the next session rebuilds it from the cached preferences.
		UpdateChecker.reset();
		AdConfig.stopSession();
		AdManager.release();
	}

	public static BannerAdHolder getAdController(Activity activity) {
		return AdManager.getBanner(activity);
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	// picks one of 16 numbered hosts from a hash of the Android ID
	public static String getServerUrl(Context context) {
		if (serverUrl == null) {
			String id = getAndroidId(context);
			int sum = 17;
			if (id != null) {
				sum = 0;
				int i = 0;
				for (char c : id.toCharArray())
					sum += (i++ + 1) * c;
			}

			int x = sum % 17;
			if (x >= 0 && x < 16)
				serverUrl = "http://node" + x + ".updates.example/";
			else
				serverUrl = "http://node.updates.example/";
		}

		return serverUrl;
	}
}
