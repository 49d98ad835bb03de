/*
 * Confirms the user's Google account as a way to recover the lock. Tapping continue asks
 * AccountManager to confirm the credentials of the account named in key_recovery_account. The
 * callback starts an AsyncTask that waits on the future off the main thread and pulls out the
 * KEY_INTENT, then back on the main thread launches that intent under request code 1, but only if
 * a network is connected. Only a returned KEY_BOOLEAN_RESULT of true finishes with RESULT_OK;
 * every other path, including cancel and back, finishes with RESULT_CANCELED.
 */
package nws.hide.photo.media.gallery.picture.app.lock.verification;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import nws.hide.photo.media.gallery.picture.app.lock.R;

import app.core.TypefaceCache;

public class VerifyAccountActivity extends Activity {

    /**
     * Blocks repeated taps while a confirmation is pending; it is reset only in onStart.
     */
    private boolean processing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_account);

        TextView authenticate = (TextView) findViewById(R.id.continue_textview);
        authenticate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccount();
            }
        });

        TextView cancel = (TextView) findViewById(R.id.cancel_textview);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        applyFonts();
    }

    private void applyFonts() {
        Typeface tf = TypefaceCache.getTypeface(this);

        ((TextView) findViewById(R.id.header_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.msg1_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.msg2_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.continue_textview)).setTypeface(tf);
        ((TextView) findViewById(R.id.cancel_textview)).setTypeface(tf);
    }

    /**
     * A raw AsyncTask: doInBackground's cast to Void[] holds because the only caller passes new
     * Void[0].
     */
    class AccountVerifyTask extends AsyncTask {

        private AccountManagerFuture<Bundle> future;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchIntent((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Intent) result);
        }

        public AccountVerifyTask(AccountManagerFuture<Bundle> future) {
            this.future = future;
        }

        /**
         * Runs on the main thread. A null intent (error or no KEY_INTENT) cancels; otherwise the
         * network check decides between launching and cancelling.
         */
        protected void showResult(Intent intent) {
            if (intent != null) {
                if (isNetworkAvailable()) {
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(VerifyAccountActivity.this, "It seems that your mobile networks are disable so we are unable to process it", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        /**
         * future.getResult blocks until the account manager answers, which is why it runs in
         * doInBackground. Each exception is logged and turned into null.
         */
        protected Intent fetchIntent(Void[] params) {
            try {
                Bundle result = future.getResult();
                // If the result bundle holds no KEY_INTENT, the cast yields null and showResult
                // cancels.
                return (Intent) result.get(AccountManager.KEY_INTENT);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        processing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the confirmation screen. getBoolean defaults to false, so a missing flag
        // counts as failure. Null extras trigger a toast chosen by connectivity, and every
        // non-success case falls through to the cancel below.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle result = data.getExtras();
                    if (result != null) {
                        boolean isVerified = result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                        if (isVerified) {
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                    } else {
                        if (isNetworkAvailable()) {
                            Toast.makeText(this, "Invalid credentials.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "It seems that your mobile networks are disable so we are unable to process it", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void verifyAccount() {
        if (processing) {
            Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
            return;
        } else {
            processing = true;

            Bundle extras = getIntent().getExtras();
            // The recovery account is looked up with the "com.google" account type.
            Account recoveryAccount = new Account(extras.getString("key_recovery_account"), "com.google");

            AccountManagerCallback<Bundle> callback = new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    new AccountVerifyTask(future).execute(new Void[0]);
                }
            };
            // Passing no activity means the future's result carries the confirmation intent
            // instead of starting it, so fetchIntent extracts it. With no handler, the callback
            // runs on the main thread.
            AccountManager.get(this).confirmCredentials(recoveryAccount, null, null, callback, null);
        }
    }
}
