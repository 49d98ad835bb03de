/*
 * Checks the top running task each time an intent arrives and records in LockPreferences whether
 * the password should be asked. Settings on top sets it to false, another app outside this package
 * sets it to true, and this app's own package leaves it unchanged. When the task info is empty it
 * is set to true.
 */
package nws.hide.photo.media.gallery.picture.app.lock.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import java.util.List;

import app.core.LockPreferences;

public class HomeButtonService extends IntentService  {

    public HomeButtonService() {
        super("Service");
    }

    @Override
    protected void onHandleIntent(Intent intent)  {

        // Runs in the foreground under id 1001 while the intent is handled; onDestroy removes it.
        startForeground(1001, new Notification());
        LockPreferences lockPreferences = new LockPreferences(getApplicationContext());
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && !taskInfo.isEmpty() && taskInfo.get(0).topActivity != null) {
            if (taskInfo.get(0).topActivity.getPackageName().equals("com.android.settings")) {
                lockPreferences.setAskPassword(false);
            } else if (!taskInfo.get(0).topActivity.getPackageName().contains(getPackageName())) {
                lockPreferences.setAskPassword(true);
            }
        } else {
            lockPreferences.setAskPassword(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
