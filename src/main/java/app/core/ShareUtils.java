package app.core;

import android.content.Context;

public class ShareUtils {

	// The text sent along with shared files, ending with the app's store link.
	public static String getShareText(Context context) {
		return "\nHey!\nCheck this out an amazing app to hide Pictures and Videos. I can also lock any of my Android Phone Application.\nDownload it today from :\n"
				+ "http://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n";
	}
}
