/*
 * Clears the app-lock-allowed flag in LockPreferences on the IntentService worker thread each time
 * an intent arrives, whatever the intent holds.
 */
package nws.hide.photo.media.gallery.picture.app.lock.service;

import android.app.IntentService;
import android.content.Intent;

import app.core.LockPreferences;

public class AlarmService extends IntentService {
    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LockPreferences prefs= new LockPreferences(this);
        prefs.setAppLockAllowed(false);
    }
}
