package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the update check's and ad layer's alarms (AdUtils.setAlarm), boot, app update and
 * package installs on to UpdateScheduler.
 */
public class UpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			UpdateScheduler.onBootCompleted(context, intent);
		} else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
			UpdateScheduler.onPackageReplaced(context, intent);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			UpdateScheduler.handleIntentData(context, intent);
		} else {
			UpdateScheduler.onAlarm(context, intent);
		}
	}
}
