/*
 * Static Android helpers: one starts the home-button service, the other opens the password screen
 * when the private lock settings ask for a password.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import nws.hide.photo.media.gallery.picture.app.lock.PasswordActivity;
import nws.hide.photo.media.gallery.picture.app.lock.service.HomeButtonService;

public class AskPassUtil implements AlarmIntentActions {

	public static void startHomeButtonService(Activity a) {
		final Intent startClickService = new Intent(a,
				HomeButtonService.class);
		a.startService(startClickService);
	}

	public static void onStart(Activity a) {

		System.out.println("AskPassUtil.onStart() ");
		SharedPreferences prefs;
		prefs = a.getSharedPreferences("GALLERY_LOCK_SETTING",
				Context.MODE_PRIVATE);
		// A missing ASK_PASSWORD key counts as true, so with no saved setting the password screen
		// opens.
		boolean mAskPass = prefs.getBoolean("ASK_PASSWORD", true);
		if (mAskPass) {
			System.out.println("AskPassUtil.onStart() inside");
			LockPreferences mLockPreferences=new LockPreferences(a.getApplicationContext());
			// Clears the flag through LockPreferences on the application context before the
			// password activity is started.
			mLockPreferences.setAskPassword(false);
			Intent mIntent = new Intent(a, PasswordActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a.startActivity(mIntent);
		}
	}

}
