/*
 * Stores the gallery lock's settings in one private SharedPreferences file: password type and
 * values, the previous credentials, recovery data, display and security toggles, purchase flags
 * and the app-lock allowance. Each setter writes one key, two for the allowance period, and
 * commits synchronously, so the value is on disk when the call returns. Readers must use exactly
 * the same key strings, which mix upper- and lower-case spellings.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class LockPreferences implements AlarmIntentActions {
	private SharedPreferences pref;
	
	/**
	 * MODE_PRIVATE limits the file to this app; every instance built with the same file name
	 * shares the same preferences within the process.
	 */
	public LockPreferences(Context context) {
		this.pref = context.getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
	}
	/////////////Setters////////////////
	public void setVault(int value){ 	pref.edit().putInt("VAULT", value).commit(); 	}
	/**
	 * The meaning of each type value is decided by callers; this only stores the int.
	 */
	public void setPasswordType(int value){  	pref.edit().putInt("PASSWORD_TYPE", value).commit();    }
	public void setPasswordPin(String value){   pref.edit().putString("PASSWORD_PIN", value).commit();    }
	public void setPasswordPattern(String value){   pref.edit().putString("PASSWORD_PATTERN", value).commit();    }
	
	/**
	 * Previous credentials live under their own lower-case keys, so writing the current PASSWORD_*
	 * values leaves them untouched.
	 */
	public void setOldPasswordType(int value){  	pref.edit().putInt("old_password_type", value).commit();    }
	public void setOldPasswordPin(String value){   pref.edit().putString("old_password_pin", value).commit();    }
	public void setOldPasswordPattern(String value){   pref.edit().putString("old_password_pattern", value).commit();    }
	public void setKeyResetPassword(boolean value){
		pref.edit().putBoolean("key_reset_password", value).commit();	
	}
	public void setRecoveryEmail(String value){
		pref.edit().putString("RECOVERY_EMAIL", value).commit();
	}
	public void setSecurityQuestion(String value){
		pref.edit().putString("SECURITY_QUESTION", value).commit();
	}
	public void setSecurityAnswer(String value){
		pref.edit().putString("SECURITY_ANSWER", value).commit();
	}
	public void setShowPatternPath(boolean value) {
		// commit blocks the calling thread until the write finishes and returns whether it
		// succeeded; that result is ignored here.
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("SHOW_PATTERN_PATH", value);
		edit.commit();
	}

	public void setTouchVibratePattern(boolean value) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("TOUCH_VIBRATE_PATTERN", value);
		edit.commit();
	}
	
	public void setHideLauncherIcon(boolean value) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("HIDE_GALLERY_LAUNCHER_ICON", value);
		edit.commit();
	}
	
	/**
	 * The only synchronized setter; it locks this instance alone, so it does not order writes made
	 * through other instances or other setters.
	 */
	public synchronized void setAskPassword(boolean value) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("ASK_PASSWORD", value);
		edit.commit();
	}
	public void setAntiUninstallEnabled(boolean value)
	{
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("ANTI_UNINSTALL_ENABLE", value);
		edit.commit();
	}
	
	public void setDontShowPopup(boolean value) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("DONT_SHOW_POPUP", value);
		edit.commit();
	}

	public void setRestoreData(boolean value){
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("RESTORE_DATA", value);
		edit.commit();
	}
	/**
	 * Stored with putLong, so it must be read back with getLong; reading it as an int throws
	 * ClassCastException.
	 */
	public void setSlideShowUsedDate(long value){ 	pref.edit().putLong("SLIDE_SHOW_USED_DATE", value).commit(); 	}
	public void setSlideShowCount(int value){
		pref.edit().putInt("SLIDE_SHOW_COUNT", value).commit();
	}
	
	public void setInappFullPack(boolean value){ 	pref.edit().putBoolean("INAPP_FULL_PACK", value).commit(); 	}
	public void setInappAppLockPack(boolean value){ 	pref.edit().putBoolean("INAPP_APP_LOCK_PACK", value).commit(); 	}
	public void setInappDialerPack(boolean value){ 	pref.edit().putBoolean("INAPP_DIALER_PACK", value).commit(); 	}
	public void setInappSlideShowPack(boolean value){ 	pref.edit().putBoolean("INAPP_SLIDE_SHOW_PACK", value).commit(); 	}
	public void setInappRemoveAds(boolean value){ 	pref.edit().putBoolean("INAPP_REMOVE_ADS", value).commit(); 	}
	
	/**
	 * Days and expiry millis are written in two separate commits, so a reader between them can see
	 * the new day count with the old expiry.
	 */
	public void setAppLockAllowPeriod(int value, long expDate){
		pref.edit().putInt("APP_LOCK_ALLOW_DAYS", value).commit();
		pref.edit().putLong("APP_LOCK_ALLOW_DATE_MILLIS", expDate).commit();
	}
	public void setAppLockAllowed(boolean value){
		pref.edit().putBoolean("APP_LOCK_ALLOW", value).commit();
	}
}
