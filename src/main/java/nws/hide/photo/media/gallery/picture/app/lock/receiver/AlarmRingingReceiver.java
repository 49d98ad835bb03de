/*
 * Reacts to alarm broadcasts: an alert action locks the app at once, and a done action restores a
 * saved password type, if one exists, and turns the PIN or pattern lock back on.
 */
package nws.hide.photo.media.gallery.picture.app.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.AlarmIntentActions;
import app.core.AppLockManager;
import app.core.LockPreferences;

public class AlarmRingingReceiver extends BroadcastReceiver implements AlarmIntentActions {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A substring match accepts any action name containing either spelling.
        if (intent.getAction().contains("ALARM_ALERT")
                || intent.getAction().contains("AlarmAlert")) {
            AppLockManager.getInstance(context).lock();
        }

        if (intent.getAction().contains("ALARM_DONE")) {

            SharedPreferences preferences = context.getSharedPreferences(
                    "GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
            // -1 means no password type was saved.
            int oldPasswordType = preferences.getInt("old_password_type", -1);
            if (oldPasswordType != -1) {
                LockPreferences lockPreferences = new LockPreferences(context);
                lockPreferences.setPasswordType(oldPasswordType);
                // Setting it back to -1 makes the restore happen once; commit writes synchronously
                // before continuing.
                preferences.edit().putInt("old_password_type", -1).commit();
            }
            // Read after the restore step; 0 selects the PIN lock and any other value selects the
            // pattern lock.
            if (preferences.getInt("PASSWORD_TYPE", 0) == 0) {
                AppLockManager.getInstance(context).enablePin(true);
            } else {
                AppLockManager.getInstance(context).enablePattern(true);
            }

        }

    }

}
