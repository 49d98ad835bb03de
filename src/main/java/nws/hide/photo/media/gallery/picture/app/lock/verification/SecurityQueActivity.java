/*
 * Shows a security question taken from the launching intent and checks the typed answer against
 * the expected answer carried in the same extras. On a match, the current password type, pattern
 * and PIN are copied into the "old" settings, the current ones are cleared, and the activity
 * returns RESULT_OK with key_boolean_result true. The "forget" link starts VerifyAccountActivity
 * with the same extras under request code 10, and an OK result from it runs the same reset. Back
 * press and a failed account check both finish with RESULT_CANCELED, and each still sets
 * ask-password to true.
 */
package nws.hide.photo.media.gallery.picture.app.lock.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nws.hide.photo.media.gallery.picture.app.lock.R;

import app.core.LockPreferences;
import app.core.TypefaceCache;

public class SecurityQueActivity extends Activity {

    /**
     * Created in onCreate and replaced in each reset path; onBackPressed relies on it having been
     * set by onCreate.
     */
    private LockPreferences lockSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_security_ques);

        lockSettings = new LockPreferences(this);

        TextView questionView = (TextView) findViewById(R.id.ques_textview);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; both the question (key_sec_que) and later the
        // answer (key_sec_ans) are read from that bundle.
        String question = extras.getString("key_sec_que");

        // Concatenating with an empty string turns a missing question into the visible text "null"
        // rather than throwing.
        questionView.setText("" + question);
        EditText answerView = (EditText) findViewById(R.id.editText1);

        answerView.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any editor action (done, next, enter) hides the keyboard and submits; returning
                // true consumes the action.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                verifyAnswer();
                return true;
            }
        });
        TextView submit = (TextView) findViewById(R.id.submit_textview);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAnswer();
            }
        });

        TextView forget = (TextView) findViewById(R.id.forget_textview);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent verifyAccount = new Intent(SecurityQueActivity.this, VerifyAccountActivity.class);
                // All extras are forwarded so VerifyAccountActivity can read key_recovery_account;
                // request code 10 is the one matched in onActivityResult.
                verifyAccount.putExtras(getIntent().getExtras());
                startActivityForResult(verifyAccount, 10);
            }
        });

        applyFonts();
    }

    private void applyFonts() {
        Typeface tf = TypefaceCache.getTypeface(this);

        ((TextView) findViewById(R.id.header_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.sq_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.ques_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.submit_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.forget_textview)).setTypeface(tf);

        ((EditText) findViewById(R.id.editText1)).setTypeface(tf);
    }

    /**
     * Compares ignoring case, so "Blue" matches "blue"; a null expected answer never matches
     * because equalsIgnoreCase returns false for null.
     */
    private void verifyAnswer() {
        EditText answerView = (EditText) findViewById(R.id.editText1);
        Bundle extras = getIntent().getExtras();
        String answer = extras.getString("key_sec_ans");
        String typedAnswer = answerView.getText().toString();
        if (typedAnswer.equalsIgnoreCase(answer)) {
            lockSettings = new LockPreferences(this);

            // The current values are read from the GALLERY_LOCK_SETTING preferences and stored as
            // the old ones before the setters below set type 0 and an empty pattern and PIN, so
            // the copy has to come first.
            SharedPreferences prefs = getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);

            lockSettings.setOldPasswordType(prefs.getInt("PASSWORD_TYPE", 0));
            lockSettings.setOldPasswordPattern(prefs.getString("PASSWORD_PATTERN", ""));
            lockSettings.setOldPasswordPin(prefs.getString("PASSWORD_PIN", ""));
            // Marks a password reset as pending and asks for a password again.
            lockSettings.setKeyResetPassword(true);
            lockSettings.setPasswordType(0);
            lockSettings.setPasswordPattern("");
            lockSettings.setPasswordPin("");
            lockSettings.setAskPassword(true);

            Intent data = new Intent();
            data.putExtra("key_boolean_result", true);
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }

        // A wrong answer clears the field and keeps the activity open for another try.
        answerView.setText("");
        Toast.makeText(this, "Invalid Answer", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Unlike the cancelled branch of onActivityResult, this result carries key_boolean_result
        // false.
        data.putExtra("key_boolean_result", false);
        setResult(Activity.RESULT_CANCELED, data);
        lockSettings.setAskPassword(true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 10 is the account-verification path; success performs the same reset as a
        // correct answer.
        if (requestCode == 10) {
            Intent intentResult = new Intent();
            if (resultCode == RESULT_OK) {
                lockSettings = new LockPreferences(this);

                SharedPreferences prefs = getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);

                lockSettings.setOldPasswordType(prefs.getInt("PASSWORD_TYPE", 0));
                lockSettings.setOldPasswordPattern(prefs.getString("PASSWORD_PATTERN", ""));
                lockSettings.setOldPasswordPin(prefs.getString("PASSWORD_PIN", ""));
                lockSettings.setKeyResetPassword(true);
                lockSettings.setPasswordType(0);
                lockSettings.setPasswordPattern("");
                lockSettings.setPasswordPin("");
                lockSettings.setAskPassword(true);

                intentResult.putExtra("key_boolean_result", true);
                setResult(RESULT_OK, intentResult);
                finish();
            } else {
                // Cancelled here with no result intent, so the caller sees no key_boolean_result
                // extra.
                setResult(RESULT_CANCELED);
                lockSettings.setAskPassword(true);
                finish();
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }
}
