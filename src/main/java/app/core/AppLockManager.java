package app.core;

import android.content.Context;
import android.content.Intent;

import nws.hide.photo.media.gallery.picture.app.lock.PasswordActivity;

/**
 * Shows PasswordActivity (it picks PIN or pattern from PASSWORD_TYPE) over a locked app.
 * lock() suspends it while a call or alarm is in front; enablePin/enablePattern(true) resume it.
 */
public class AppLockManager {

	private static AppLockManager instance;
	private Context context;
	private boolean suspended;
	private boolean armed = true;

	private AppLockManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppLockManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppLockManager(context);
		}
		return instance;
	}

	public void lockWithPin(boolean appLock) {
		showLock(appLock);
	}

	public void lockWithPattern(boolean appLock) {
		showLock(appLock);
	}

	// appLock true: a locked app came to the front, shown once until relock();
	// false: the anti-uninstall guard, shown each time it is called.
	private void showLock(boolean appLock) {
		if (suspended || (appLock && !armed)) {
			return;
		}
		if (appLock) {
			armed = false;
		}
		Intent intent = new Intent(context, PasswordActivity.class);
		// A task of its own, so finishing it returns to the locked app, not to the vault.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		context.startActivity(intent);
	}

	public void relock() {
		armed = true;
	}

	// A call or alarm started: the lock screen must not cover the phone or clock app.
	// The flag tells CallBroadcast to re-enable the lock when the call is over.
	public void lock() {
		suspended = true;
		context.getSharedPreferences("GALLERY_LOCK_SETTING", 0).edit()
				.putBoolean("is_lock_activated_before_call", true).commit();
	}

	public void enablePin(boolean enable) {
		suspended = !enable;
	}

	public void enablePattern(boolean enable) {
		suspended = !enable;
	}
}
