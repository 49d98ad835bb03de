/*
 * Static wrappers that pass straight to Context to start several activities together or to return
 * the app's OBB directory.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.File;

class ContextUtil {
	static void startActivities(Context context, Intent[] intents) {
		context.startActivities(intents);
	}
	
	public static File getObbDirectory(Context context) {
		return context.getObbDir();
	}
}
