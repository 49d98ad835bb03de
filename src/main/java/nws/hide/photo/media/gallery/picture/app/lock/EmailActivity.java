/*
 * Lets the user choose a recovery email from the Google accounts on the device and save it through
 * LockPreferences. The spinner is filled from AccountManager, and the saved RECOVERY_EMAIL is
 * preselected when it matches an account. Done validates the current pick before saving and
 * finishing. onStart and onPause call into AskPassUtil, and an intent extra can block Back.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.TypefaceCache;
import app.core.AlarmIntentActions;
import app.core.AskPassUtil;
import app.core.LockPreferences;
import app.core.SecurityQuestionHelper;

public class EmailActivity extends Activity implements AlarmIntentActions {

    /**
     * Current spinner pick; it is null until the spinner reports a selection or the saved email
     * matches an account, and Done rejects null.
     */
    private String selectEmail;
    private LockPreferences emailStore;

    private SharedPreferences prefs;
    private Typeface typeface;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);

        emailStore = new LockPreferences( this );
        prefs = getSharedPreferences( "GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
        typeface = TypefaceCache.getTypeface(this);
        // The empty default means nothing is saved, so no account gets preselected.
        String emailId = prefs.getString( "RECOVERY_EMAIL", "");

        ((TextView) findViewById(R.id.done_textview)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // One check covers both no accounts at all and a picked name that is not a valid
                // address.
                if( selectEmail == null || !SecurityQuestionHelper.isValidEmail(selectEmail) ){
                    Toast.makeText(getBaseContext(), "Please enter valid email id.", Toast.LENGTH_SHORT).show();
                    return;
                }
                emailStore.setRecoveryEmail( selectEmail );
                Toast.makeText(getBaseContext(), "Email id successfully added.", Toast.LENGTH_SHORT).show();
                EmailActivity.this.finish();
            }
        });

        // Stays 0, the first account, when nothing matches the saved email; if several names
        // matched, the last one would win.
        int selectItem = 0;
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        String[] accountNames = new String[accounts.length];
        if( accounts.length > 0 ) {
            for( int i = 0; i < accounts.length; i++ ) {
                String acName = accounts[i].name;
                accountNames[i] = acName;
                if( !TextUtils.isEmpty(emailId) && acName.equals(emailId) ){
                    selectEmail = acName;
                    selectItem = i;
                }
            }
        }
        // The array is non-null here because its length was already read; with no accounts the
        // spinner just gets an empty adapter.
        if( accounts != null ) {
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, accountNames);
            ((Spinner) findViewById(R.id.spinner1)).setAdapter(adapter);
            ((Spinner) findViewById(R.id.spinner1)).setSelection(selectItem);
            ((Spinner) findViewById(R.id.spinner1)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner also reports its initial selection after layout, so this usually
                    // fills selectEmail with the preselected name even without a tap.
                    selectEmail = parent.getItemAtPosition(position).toString().trim();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        }
        applyTypeface();
    }

    private void applyTypeface(){
        ((TextView) findViewById(R.id.header_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.email_textview)).setTypeface( typeface );
        ((TextView)findViewById(R.id.msg_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.done_textview)).setTypeface( typeface );
    }

    protected void onStart() {
        super.onStart();
        AskPassUtil.onStart(this);
    }

    public void onBackPressed() {
        // The caller can disable going back from this screen
        boolean backPrevent = getIntent().getBooleanExtra( "EXTRA_BACK_DISABLE", false );
        // The default of false keeps normal Back behaviour when the extra is absent.
        if( backPrevent ){
            return;
        }
        super.onBackPressed();
    }

    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when Done or Back finishes the screen.
        AskPassUtil.startHomeButtonService(this);
    }
}
