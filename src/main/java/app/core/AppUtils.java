/*
 * Static helpers for app-lock checks. They read the usage-stats app-op, the active network type,
 * whether ApplicationService is running, and a time window stored in shared preferences. They also
 * find launcher activities by package and activity name. The three finder methods all read one
 * static launcher-activity list. That list is filled on first use and never refreshed.
 */
package app.core;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.List;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;

public class AppUtils {
	
	/**
	 * Shared cache filled by getLauncherActivities. While it is null, the next lookup queries the
	 * package manager.
	 */
	public static List <ResolveInfo> launcherActivities;
	
	private static Bitmap defaultPicture;

	public static Bitmap getDefaultPicture(Context context) {
		// The bitmap is decoded once. Later calls return the same instance and ignore their
		// context.
		if (defaultPicture == null) {
			defaultPicture = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_picture);
		}
		return defaultPicture;
	}
	
	/**
	 * Checks if permission for usage access is granted.
	 * 
	 * @param context the context
	 * @return true, if usage stats permission is NOT granted, false if granted.
	 */
	public static boolean isUsageStatsDenied(Context context) {
	    try {
	        PackageManager packageManager = context.getPackageManager();
	        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
	        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
	        // Any mode other than MODE_ALLOWED counts as denied, including the default and ignored
	        // modes.
	        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
	                applicationInfo.uid, applicationInfo.packageName);
	        return (mode != AppOpsManager.MODE_ALLOWED);

	    } catch (PackageManager.NameNotFoundException e) {
	        // If the app cannot find its own package info, the permission is reported as denied.
	        return true;
	    }
	}
	
	// -1, 0, 1
	public static int NETWORK_UNKNOWN = -1, NETWORK_MOBILE = 0, NETWORK_WIFI = 1; 
	
	/**
	 * Returns 1 for Wi-Fi and 0 for mobile. It returns -1 when there is no active network or the
	 * active network is of any other type.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if(activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return NETWORK_WIFI;
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NETWORK_MOBILE;
			}
		}
		return NETWORK_UNKNOWN;
	}

	public static boolean isAppLockServiceRunning(Context applicationContext) {
		ActivityManager manager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE sets no limit on the list size. A service matches only by its fully
	    // qualified class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (ApplicationService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }     
	    }
	    return false;
	}

	public static List <ResolveInfo> getLauncherActivities(Context context) {
	    // The query runs only once. Apps installed after the first call do not show up until the
	    // static field is cleared.
	    if (launcherActivities == null) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);

			launcherActivities = context.getPackageManager().queryIntentActivities(i, 0);
		}
		return launcherActivities;
	}

	/**
	 * Both parts of the pair are compared case-insensitively. The first launcher activity that
	 * matches is returned, or null if none does.
	 */
	public static ResolveInfo findActivity(Context context, StringPair pair) {
		List <ResolveInfo> activities = getLauncherActivities(context);
		
		for(ResolveInfo info : activities) {
			String packageName = info.activityInfo.applicationInfo.packageName;
			String activityName = info.activityInfo.name;
			if (packageName.equalsIgnoreCase(pair.getFirst()) &&
					activityName.equalsIgnoreCase(pair.getSecond())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Only the package part of the pair is used. The first launcher activity of that package is
	 * returned.
	 */
	public static ResolveInfo findActivityByPackage(Context context, StringPair pair) {
		List <ResolveInfo> activities = getLauncherActivities(context);
		
		for(ResolveInfo info : activities) {
			String packageName = info.activityInfo.applicationInfo.packageName;
			if (packageName.equalsIgnoreCase(pair.getFirst())) {
				return info;
			}
		}
		return null;
	}

	public static StringPair findComponentByPackage(Context context, String packageName) {
		List <ResolveInfo> activities = getLauncherActivities(context);
		
		for(ResolveInfo info : activities) {
			String p = info.activityInfo.applicationInfo.packageName;
			if (p.equalsIgnoreCase(packageName)) {
				// The package name comes from the ResolveInfo, so its letter case may differ from
				// the argument.
				return new StringPair(info.activityInfo.applicationInfo.packageName, 
						info.activityInfo.name);
			}
		}
		return null;
	}

	public static boolean isWithinAllowedPeriod(Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(
				"GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
		
		final long allowDateMillis = sharedPreferences.getLong("APP_LOCK_ALLOW_DATE_MILLIS", 0);
		final int allowDays = sharedPreferences.getInt("APP_LOCK_ALLOW_DAYS", 0);
		// The multiplication uses a long to avoid int overflow. For example, 3 days gives
		// 259200000 ms.
		final long allowMillis = allowDays * 86400000L;
		
		final long allowDateMillisEnd = allowDateMillis + allowMillis;
		long currentDateMillis = System.currentTimeMillis();
		
		// Both ends of the window are inclusive. For example, a start of S and 3 days allows S
		// through S + 259200000. With both defaults at 0, the window is only the instant 0, so the
		// current time falls outside it.
		return (currentDateMillis <= allowDateMillisEnd) && (currentDateMillis >= allowDateMillis);
	}
}
