/*
 * Holds the share list's per-package rank counts in private preferences as a lazily created
 * singleton that seeds priority ranks when built. The static helpers turn a share string into at
 * most one file Uri and start the Popup activity with the share extras. The tracker is static and
 * set separately through init.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import com.abc.Popup;

/**
 * A helper class for storing data and calculating the rank.
 * 
 *
 */
public final class ShareHelper{

	private static ShareHelper instance;
	private SharedPreferences prefs;
	
	private String appName="";
	
	private static ShareTracker tracker;
	
	/**
	 * Returns a Uri for an existing file. Otherwise it logs the path and returns null.
	 */
	private static Uri fileToUri(File data) {
		boolean exists = data.exists();
		if (data != null && exists) {
			return Uri.fromFile(data);
		}else if (!exists) {
			Log.e("Share", "Shared File not exist in SdCard. Please "
		              + "Give the correct file to share : "+data.getAbsolutePath()+"<__________>"+exists);
		}
		return null;
	}
	
	/**
	 * Reads the DATA column of the first row for a content Uri, and the finally block closes the
	 * cursor on every path.
	 */
	private static String queryDataPath(Context context, Uri uri) {
		Cursor query = null;
		try {
			String[] projection = {MediaStore.MediaColumns.DATA };
			query = context.getContentResolver().query(uri, projection, null, null,
					null);
			// No cursor, no DATA column or no row gives null.
			int col = query == null ? -1 : query.getColumnIndex(projection[0]);

			return col >= 0 && query.moveToFirst() ? query.getString(col) : null;
		} finally {
			if (query != null) {
				query.close();
			}
		}
	}
	
	/**
	 * There are three input forms. "content:" is resolved to a file path and then a file Uri,
	 * "file:" is parsed as is, and anything else is treated as a plain path. Empty input gives an
	 * empty list, and the list never holds more than one Uri.
	 */
	public static ArrayList resolveShareUris(Context context, String data) { 
		String[] parts;
		ArrayList uris = new ArrayList();
		Uri uri = null;
		if (TextUtils.isEmpty(data)) {
		} else if (data.contains("content:")) {
			String queryDataPath = queryDataPath(context, Uri.parse(data));
			if (!TextUtils.isEmpty(queryDataPath)) {
				uri = fileToUri(new File(queryDataPath));
			} else {
				uri = null;
			}
		} else if (data.contains("file:")) {
			uri = Uri.parse(data);
		} else {
			uri = fileToUri(new File(data));
		}
		if(uri != null) {
			String uriString = uri.toString();
			if (TextUtils.isEmpty(uriString))
				return uris;
			parts = uriString.split(" ");
			// only the first space-separated part is shared
			if (parts.length != 0) {
				uris.add(Uri.parse(parts[0]));
			}
		}
		return uris;
	}
	
	private ShareHelper(Context context)
	{
		ApplicationInfo info = context.getApplicationInfo();
		
		try {
			// Any failure reading the label leaves appName as "".
			appName = context.getString(info.labelRes);
		}catch(Exception e) {
			if(TextUtils.isEmpty(appName))
				appName = "";
		}
		
		// Ranks are stored keyed by package name.
		this.prefs = context.getSharedPreferences("list", Context.MODE_PRIVATE);
		
		// Runs whenever the singleton is built, overwriting any stored counts for these seven
		// packages.
		setPackagePriorities(new String[]{"com.whatsapp", "com.facebook.orca", "com.facebook.katana", "jp.naver.line.android", 
				"com.google.android.gm", "com.twitter.android", "com.tencent.mm"});
	}
	
	public static ShareHelper getInstance(Context context) {
		// The context of the first caller builds the instance, and later contexts are ignored.
		if(instance==null) {
			instance = new ShareHelper(context);
		}
		return instance;
	}
	
	public static ShareTracker getTracker() {
		return tracker;
	}

	/**
	 * Only the tracker is stored, and the context is not used.
	 */
	public static void init(Context context, ShareTracker tracker) {
		ShareHelper.tracker = tracker;
	}

	public static void share(Activity activity, String[] text, String title, String subject, int type) {
		activity.startActivity(new Intent(activity, Popup.class).putExtra("text", text)
				.putExtra("title", title).putExtra("subject", subject).putExtra("type", type));
	}

	public final int getInt(String key) {
		return this.prefs.getInt(key, 0);
	}
	
	public final String getAppName() {
		return appName;
	}

	public final void putInt(String packageName, int rank) {
		// commit writes synchronously before returning.
		this.prefs.edit().putInt(packageName, rank).commit();
	}
	
	final void setPackagePriorities(String[] packageNames) {
		if (packageNames != null && packageNames.length != 0) {
			// Ranks count down from length + 2, so with seven names the first gets 9 and the last
			// 3. Empty names are skipped but still use up their rank value.
			int rank = packageNames.length + 2;
			for(int i=0;i<packageNames.length;i++) {
				String packageName = packageNames[i];
				if (!TextUtils.isEmpty(packageName))
					putInt(packageName, rank-i);
			}
		}
	}
}
