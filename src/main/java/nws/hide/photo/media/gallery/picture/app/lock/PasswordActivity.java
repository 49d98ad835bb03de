/*
 * Lock screen and PIN setup screen for the gallery. Settings are read from the
 * GALLERY_LOCK_SETTING preferences to pick a PIN or pattern view, which calls back through
 * PinListener and PatternListener. When a secret is saved, entries are compared to it: a match
 * runs finishSetup and finishes, and each fourth wrong try in a row starts a lockout. With no
 * saved PIN, entry, OK and confirm set a new 4-digit PIN. lockOnPause decides in onPause whether
 * the password is asked again, and forgotten passwords go through the security question screen,
 * whose RESULT_OK clears both secrets and reopens PIN setup.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AlarmIntentActions;
import app.core.LockPreferences;
import app.core.AskPassUtil;
import app.core.PatternPassView;
import app.core.PinPassView;
import app.core.SecurityQuestionHelper;

public class PasswordActivity extends Activity implements AlarmIntentActions,
        PinPassView.PinListener, PatternPassView.PatternListener {

    private int passwordType; // 0 means pin password, otherwise pattern password
    private LockPreferences lockPreferences;
    private SharedPreferences prefs;
    private PinPassView pinView;
    private PatternPassView patternView;
    /**
     * Digits typed in new-PIN mode; empty means nothing is entered yet.
     */
    private String pendingPin = "";
    private String savedSecret; // secret is either pin or pattern
    /**
     * Set by onOkPressed and compared against the second entry in onConfirmPressed.
     */
    private String confirmSecret; // first entry of a new pin
    /**
     * Reset to 0 when settings load and again each time it reaches 4.
     */
    private int failedAttempts = 0;
    /**
     * Set true in onResume and cleared by each user interaction callback; onPause turns it into
     * the ask-password flag, so leaving without touching the screen asks again.
     */
    boolean lockOnPause;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells GalleryLockActivity not to lock again while this screen is up; onStop clears it.
        GalleryLockActivity.suppressLockOnResume = true;
        setContentView(R.layout.activity_password);
        lockPreferences = new LockPreferences(this);
        prefs = getSharedPreferences("GALLERY_LOCK_SETTING", MODE_PRIVATE);
        loadPasswordSettings();
    }

    private void loadPasswordSettings() {
    	int oldPasswordType = prefs.getInt("old_password_type", -1);
    	boolean keyReset = prefs.getBoolean("key_reset_password", false);
        // A stored old type together with the reset flag always shows the PIN view; showPinLock
        // then restores that old type.
        if (oldPasswordType != -1 && keyReset) {
        	showPinLock();
        } else {
        	// password type for normal purpose
            passwordType = prefs.getInt("PASSWORD_TYPE", 0);
            if (passwordType == 0) {
            	showPinLock();
            } else {	// pattern password
            	showPatternLock();
            }
        }
        failedAttempts = 0;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	lockOnPause = true;
    }

	private void showPinLock() {
		pinView = new PinPassView(this, this);
        setContentView(pinView.createView());
        String oldSecret = "";
        int oldPasswordType = prefs.getInt("old_password_type", -1);
        oldSecret = prefs.getString("old_password_pin", "");
        // check oldPasswordType

		if (oldPasswordType != -1) {
			// With an old type stored, both secrets are read from the slots of that type, the type
			// is restored and the old type is set back to -1 so this runs once.
			if (oldPasswordType == 0) {
				savedSecret = prefs.getString("PASSWORD_PIN", "");
				oldSecret = prefs.getString("old_password_pin", "");
			} else {
				savedSecret = prefs.getString("PASSWORD_PATTERN", "");
				oldSecret = prefs.getString("old_password_pattern", "");
			}
			LockPreferences lockSettings = new LockPreferences(getApplicationContext());
			lockSettings.setPasswordType(oldPasswordType);
			lockSettings.setOldPasswordType(-1);
			prefs.edit().putInt("old_password_type", -1).commit();
        } else {
            savedSecret = prefs.getString("PASSWORD_PIN", "");
            oldSecret = prefs.getString("old_password_pin", "");
        }

		boolean keyReset = prefs.getBoolean("key_reset_password", false);
		// The reset flag is consumed once; otherwise an old secret with no current one is moved
		// into the current slot, for example type 0, PASSWORD_PIN empty and old_password_pin
		// "1234" makes the PIN "1234".
		if (keyReset) {
			lockPreferences.setKeyResetPassword(false);
		} else if (!TextUtils.isEmpty(oldSecret) && TextUtils.isEmpty(savedSecret)) {
			if (prefs.getInt("PASSWORD_TYPE", 0) == 0) {   // pin password
				lockPreferences.setPasswordPin(oldSecret);
				lockPreferences.setOldPasswordPin("");
				savedSecret = prefs.getString("PASSWORD_PIN", "");
			} else {	// pattern password
				lockPreferences.setPasswordPattern(oldSecret);
				lockPreferences.setOldPasswordPattern("");
				savedSecret = prefs.getString("PASSWORD_PATTERN", "");
			}
		}

        // show current state, if entering with new password or not
        if (savedSecret.equals("")) {
            // show enter password
            pinView.setStep(0);
        } else {
            // existing password set
            pinView.setStep(2);
        }

        // Remaining trial days are shown only when the app lock pack is not bought and the trial
        // has not run out.
        if (!prefs.getBoolean("INAPP_APP_LOCK_PACK", false)) {
            int remainingDays = getRemainingAllowDays();
            if (remainingDays >= 0) {
                pinView.showDays(remainingDays);
            }
        }
	}
	
	private void showPatternLock() {
		patternView = new PatternPassView(this, this);
        boolean showPath = prefs.getBoolean("SHOW_PATTERN_PATH", true);
        boolean vibrate = prefs.getBoolean("TOUCH_VIBRATE_PATTERN", false);
        setContentView(patternView.createView(showPath, vibrate));
        if (!prefs.getBoolean("INAPP_APP_LOCK_PACK", false)) {
            int remainingDays = getRemainingAllowDays();
            if (remainingDays >= 0) {
                patternView.showDays(remainingDays);
            }
        	// Both branches make the forgot option visible; only the days display depends on the
        	// pack.
        	patternView.setForgotVisibility(View.VISIBLE);
        } else {
            patternView.setForgotVisibility(View.VISIBLE);
        }
        savedSecret = prefs.getString("PASSWORD_PATTERN", "");
        String oldSecret = prefs.getString("old_password_pattern", "");
        boolean keyReset = prefs.getBoolean("key_reset_password", false);
        if (keyReset) {
            lockPreferences.setKeyResetPassword(false);
        } else if (!TextUtils.isEmpty(oldSecret) && TextUtils.isEmpty(savedSecret)) {
            lockPreferences.setPasswordPattern(oldSecret);
            savedSecret = prefs.getString("PASSWORD_PATTERN", "");
        }
	}

    /**
     * Adds the allowed days to the start time and subtracts now; 24L keeps the product in long
     * arithmetic. For example 2.5 days left converts to 2, while an expired trial or nothing
     * stored (0 + 0 - now) gives -1.
     */
    private int getRemainingAllowDays() {
        long leftMillis = prefs.getLong("APP_LOCK_ALLOW_DATE_MILLIS", 0)
                + prefs.getInt("APP_LOCK_ALLOW_DAYS", 0) * 24L * 3600 * 1000
                - System.currentTimeMillis();
        if (leftMillis > 0) {
            return (int) TimeUnit.DAYS.convert(leftMillis, TimeUnit.MILLISECONDS);
        } else {
            return -1;
        }
    }

    @Override
    public void onPatternComplete(String pattern) {
    	lockOnPause = false;
        // A pattern drawn when no pattern is saved is ignored.
        if (!savedSecret.equals("")) {
        	// this is check password step
            if (pattern.equals(savedSecret)) {
                finishSetup();
                sendBroadcast(new Intent("com.gallerylock.action_finished"));
                finish();
            } else {
                patternView.resetPattern();
                Toast.makeText(getBaseContext(), "Wrong pattern, please try again.",
                        Toast.LENGTH_SHORT).show();
                failedAttempts++;
                // Four wrong patterns in a row start a lockout and restart the count.
                if (failedAttempts == 4) {
                    failedAttempts = 0;
                    patternView.startLockout();
                }
            }
        } 
    }
    
    @Override
    public void onForgotPattern() {
    	recoverPassword();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AskPassUtil.startHomeButtonService(this);
        // Interaction callbacks clear lockOnPause, so only a pause with no input since onResume
        // asks for the password again.
        if (lockOnPause) {
        	lockPreferences.setAskPassword(true);
        } else {
        	lockPreferences.setAskPassword(false);
        }
    }

    @Override
    protected void onStop() {
        GalleryLockActivity.suppressLockOnResume = false;
        super.onStop();
    }

    // ******************************** PIN password process
    

    @Override
    public void onPinChanged(String pin) {
    	lockOnPause = false;
        if (!savedSecret.equals("")) {
        	// this is check password step
            if (pin.length() == 4) {
                if (pin.equals(savedSecret)) {
                    finishSetup();
                    finish();
                    sendBroadcast(new Intent("com.gallerylock.action_finished"));
                } else {
                    pinView.clearInput();
                    Toast.makeText(getBaseContext(), "Wrong PIN, please try again.",
                            Toast.LENGTH_SHORT).show();
                    failedAttempts++;
                    if (failedAttempts == 4) {
                        failedAttempts = 0;
                        pinView.startLockout();
                    }
                }
            }
        } else {
        	// new password step
            pendingPin = pin;
        }
    }

    @Override
    public void onOkPressed() {
    	lockOnPause = false;
        // OK acts only in new-PIN mode with input; exactly 4 digits moves them into confirmSecret
        // and shows the confirm step.
        if (savedSecret.equals("") && !pendingPin.equals("")) {
        	// new password step
            if (pendingPin.length() == 4) {
                confirmSecret = pendingPin;
                pendingPin = "";
                pinView.clearInput();
                pinView.setStep(1);
            } else {
                Toast.makeText(getBaseContext(), "PIN should be 4 digit.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        
    }

    @Override
    public void onConfirmPressed() {
    	lockOnPause = false;
        // The second entry must equal the first; on a mismatch the input is cleared and settings
        // are reloaded, which rebuilds the view at step 0.
        if (savedSecret.equals("") && !pendingPin.equals("") && confirmSecret.equals(pendingPin)) {
        	// new password step
            savedSecret = pendingPin;
            lockPreferences.setPasswordPin(savedSecret);
            lockPreferences.setPasswordType(0);
            Toast.makeText(getBaseContext(), "PIN set successfully.", Toast.LENGTH_SHORT).show();
            finishSetup();
            finish();
        } else {
            Toast.makeText(getBaseContext(), "PIN not match.", Toast.LENGTH_LONG).show();
            pendingPin = "";
            pinView.clearInput();
            loadPasswordSettings();
        }
    }

    @Override
    public void onForgotPressed() {
    	lockOnPause = false;
        recoverPassword();
    }

    /**
     * Recovery needs the question, answer and email all set; request code 0 pairs with
     * onActivityResult.
     */
    private void recoverPassword() {
    	lockOnPause = false;
        String question = prefs.getString("SECURITY_QUESTION", "");
        String answer = prefs.getString("SECURITY_ANSWER", "");
        String email = prefs.getString("RECOVERY_EMAIL", "");
        if (question.equals("") || answer.equals("") || email.equals("")) {
            Toast.makeText(getBaseContext(),
                    "This option will not work, because any one of from thes option "
                    + "'security question, answer or email' is blank.",
                            Toast.LENGTH_LONG).show();
        } else {
            SecurityQuestionHelper.startSecurityQuestionActivity(this,
                    question, answer, email, 0);
        }
    }

    @Override
    public void onBackPressed() {
        goToHome();
    }

    @Override
    public void onPadBackPressed() {
        goToHome();
    }
    
    /**
     * Among home activities, the first whose package or class contains com.android.launcher is
     * preferred, otherwise the first result; it opens without animation and this screen finishes.
     * If no home activity is found, the screen stays.
     */
    private void goToHome() {
        List<ResolveInfo> launcherApps = getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                PackageManager.GET_INTENT_FILTERS);
        if (launcherApps != null && launcherApps.size() > 0) {
            String packageName = launcherApps.get(0).activityInfo.packageName;
            String classname = launcherApps.get(0).activityInfo.name;
            // search for stock os launcher first
            for (ResolveInfo app : launcherApps) {
                String foundPackageName = app.activityInfo.packageName;
                String foundClassname = app.activityInfo.name;
                if (foundPackageName.contains("com.android.launcher")
                        || foundClassname.contains("com.android.launcher")) {
                    packageName = foundPackageName;
                    classname = foundClassname;
                    break;
                }
            }
            startActivity(new Intent().addCategory(Intent.CATEGORY_HOME)
                    .setAction(Intent.ACTION_MAIN)
                    .setClassName(packageName, classname));
            overridePendingTransition(0, 0);
            AskPassUtil.startHomeButtonService(this);
            finish();
        }
    }

    /**
     * When the question or answer is missing, the security question screen opens with back
     * disabled; this screen finishes either way.
     */
    private void finishSetup() {
        String question = prefs.getString("SECURITY_QUESTION", "");
        String answer = prefs.getString("SECURITY_ANSWER", "");

        if (question.equals("") || answer.equals("")) {
            Intent intent = new Intent(this, SecurityQuesActivity.class);
            intent.putExtra("EXTRA_BACK_DISABLE", true);
            startActivity(intent);
        }
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After recovery succeeds, the type becomes PIN and both secrets are cleared, so
        // showPinLock finds no secret and starts new PIN entry.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            lockPreferences.setPasswordType(0);
            lockPreferences.setPasswordPattern("");
            lockPreferences.setPasswordPin("");
            showPinLock();
        }
    }
}
