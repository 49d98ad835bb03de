/*
 * Starts SecurityQueActivity for a result, passing a question, an answer and a recovery account
 * under fixed bundle keys. Each value is checked first: null or empty input throws before any
 * activity starts. An email-format check with a regular expression is also offered.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nws.hide.photo.media.gallery.picture.app.lock.verification.SecurityQueActivity;

public class SecurityQuestionHelper {

	public static void startSecurityQuestionActivity(Activity activity, String keytSecQue, String keySecAns, String keyRecoveryAccount, int requestCode) {
		validateField("key_sec_que", keytSecQue);
		validateField("key_sec_ans", keySecAns);
		validateField("key_recovery_account", keyRecoveryAccount);

		Intent intent = new Intent(activity, SecurityQueActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key_sec_que", keytSecQue);
		bundle.putString("key_sec_ans", keySecAns);
		bundle.putString("key_recovery_account", keyRecoveryAccount);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private static void validateField(String keyName, String string) {
		String name = "Security Question";
		// Any key other than the answer key or the recovery key is labelled "Security Question" in
		// the error message.
		if (keyName.equals("key_sec_ans")) {
			name = "Security Answer";
		} else if (keyName.equals("key_recovery_account")) {
			name = "Recovery Account";
		}
		// A null value throws NullPointerException. An empty value throws RuntimeException. For
		// example, an empty answer gives "Security Answer can not be empty string."
		if (string == null) {
			throw new NullPointerException(name + " can not be null.");
		} else if (string.length() == 0) {
			throw new RuntimeException(name + " can not be empty string."); 
		}
	}
	
	public static boolean isValidEmail(String email) {
		try {
			final String emailPattern = "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+"
					+ "(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9]"
					+ "(?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?$";
			Pattern p = Pattern.compile(emailPattern);
			Matcher m = p.matcher(email);
			return m.matches();
		} catch(Exception ex) {
			// Any exception here returns true. This includes the one Pattern.matcher throws for a
			// null email.
			return true;
		}
	}
	
}
