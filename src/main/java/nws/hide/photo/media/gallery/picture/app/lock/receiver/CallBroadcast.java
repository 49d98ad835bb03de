/*
 * Handles outgoing call and phone state broadcasts. With the launcher icon hidden, dialing the
 * stored PIN between # signs cancels the call and opens GalleryLockActivity; with the icon shown,
 * any outgoing call locks the app. Phone state changes set ApplicationService.callInProgress, and
 * the is_lock_activated_before_call flag decides whether ringing locks the app and whether idle
 * turns the lock back on.
 */
package nws.hide.photo.media.gallery.picture.app.lock.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import nws.hide.photo.media.gallery.picture.app.lock.GalleryLockActivity;
import nws.hide.photo.media.gallery.picture.app.lock.service.ApplicationService;

import app.core.AlarmIntentActions;
import app.core.AppLockManager;
import app.core.LockPreferences;

public class CallBroadcast extends BroadcastReceiver implements AlarmIntentActions {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences(
                "GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
        // Read for every broadcast but only used when the action is not an outgoing call.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            if (preferences.getBoolean("HIDE_GALLERY_LAUNCHER_ICON", false)) {
                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                String storedPin = preferences.getString("PASSWORD_PIN", "");
                // An empty stored PIN turns the dial code off.
                if (storedPin.equals("") == false) {
                    // For a stored PIN 1234 the number dialed must be exactly "#1234#".
                    if (phoneNumber.equals("#" + storedPin + "#")) {
                        if (this.getResultData() != null) {
                            // cancel the outgoing call
                            this.setResultData(null);
                        }
                        // Launch GalleryLock
                        launchGalleryLock(context);
                    }
                }
            } else {
                AppLockManager.getInstance(context).lock();
            }
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
            // Idle means the call has ended.
            ApplicationService.callInProgress = false;
            // The lock is turned back on only if the flag was set.
            if (preferences.getBoolean("is_lock_activated_before_call", false)) {
                int oldPasswordType = preferences.getInt("old_password_type", -1);
                if (oldPasswordType != -1) {
                    LockPreferences lockPreferences = new LockPreferences(context);
                    lockPreferences.setPasswordType(oldPasswordType);
                    preferences.edit().putInt("old_password_type", -1).commit();
                }
                // Same choice as for alarms: 0 is the PIN lock, any other value is the pattern
                // lock.
                if (preferences.getInt("PASSWORD_TYPE", 0) == 0) {
                    AppLockManager.getInstance(context).enablePin(true);
                } else {
                    AppLockManager.getInstance(context).enablePattern(true);
                }
            }
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            ApplicationService.callInProgress = true;
        } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
            ApplicationService.callInProgress = true;
            // Locks only when the flag is already true; each branch writes back the value the flag
            // already had.
            if (preferences.getBoolean("is_lock_activated_before_call", false)) {
                AppLockManager.getInstance(context).lock();
                preferences.edit().putBoolean("is_lock_activated_before_call", true)
                        .commit();
            } else {
                preferences.edit().putBoolean("is_lock_activated_before_call", false)
                        .commit();
            }

        }
    }

    /**
     * Turns the hidden launcher component on just long enough to start it, then off again so the
     * icon stays hidden.
     */
    private void launchGalleryLock(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(),
                GalleryLockActivity.class.getName());

        // DONT_KILL_APP keeps the app's process running through the component change.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        try {
            // The action string is the package name; the explicit component is what picks the
            // activity.
            Intent i = new Intent(context.getPackageName());
            i.setComponent(componentName);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (ActivityNotFoundException e) {
        }
        // Runs even when the start failed, so the component always ends up disabled.
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
