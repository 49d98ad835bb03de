/*
 * Lets the user pick or type a security question and an answer, then stores both through
 * LockPreferences. Saved values are read back from the GALLERY_LOCK_SETTING preferences to preset
 * the spinner, the custom-question field and the answer field. The spinner listener writes each
 * predefined choice as soon as it is selected, and shows the free-text field for the last entry,
 * Others. The Done button checks the fields, saves them, records a Google account email as the
 * recovery address, broadcasts a finish action and closes.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.LockPreferences;
import app.core.AskPassUtil;
import app.core.AlarmIntentActions;
import app.core.SecurityQuestionHelper;
import app.core.TypefaceCache;

public class SecurityQuesActivity extends Activity implements AlarmIntentActions, OnClickListener {

    private LockPreferences lockPreferences;
    private SharedPreferences prefs;
    private QuestionAdapter questionAdapter;
    private String[] questions;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_ques);
        typeface = TypefaceCache.getTypeface(this);
        lockPreferences = new LockPreferences(this);
        // Used here only for reading: the saved question and answer are read under
        // SECURITY_QUESTION and SECURITY_ANSWER, while every write goes through lockPreferences.
        prefs = getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);

        // The last entry must stay "Others": the listener matches it by its text, and
        // loadSavedQuestion treats the final index as the custom slot.
        questions = new String[] {
                "What is your favourite color?", "Who is your childhood hero?",
                "Who is your best friend?", "In which city you were born?",
                "What is the name of your first pet?", "Others"
        };
        questionAdapter = new QuestionAdapter(this, questions);
        ((Spinner) findViewById(R.id.spinner1)).setAdapter(questionAdapter);
        ((Spinner) findViewById(R.id.spinner1)).setSelection(2);
        ((Spinner) findViewById(R.id.spinner1)).setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A predefined choice is written at once, before Done is pressed; choosing Others
                // writes nothing here and leaves the question to the typed text at Done.
                if (parent.getItemAtPosition(position).toString().equals("Others")) {
                    findViewById(R.id.ques_edittext).setVisibility(View.VISIBLE);
                    findViewById(R.id.ques_edittext).requestFocus();
                } else {
                    findViewById(R.id.ques_edittext).setVisibility(View.GONE);
                    lockPreferences.setSecurityQuestion(parent.getItemAtPosition(position).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        findViewById(R.id.done_textview).setOnClickListener(this);

        loadSavedQuestion();
        applyTypeface();
    }

    private void applyTypeface() {
        ((TextView) findViewById(R.id.header_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.security_ques_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.sq_msg_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.done_textview)).setTypeface(typeface);
        ((EditText) findViewById(R.id.ques_edittext)).setTypeface(typeface);
        ((EditText) findViewById(R.id.ans_edittext)).setTypeface(typeface);
    }

    @Override
    public void onBackPressed() {
        // back key is disabled when the starting intent asks for it.
        if (!getIntent().getBooleanExtra("EXTRA_BACK_DISABLE", false)) {
            super.onBackPressed();
        }
    }

    // START ACTIVITY LIFECYCLE

    @Override
    protected void onStart() {
        super.onStart();
        AskPassUtil.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AskPassUtil.startHomeButtonService(this);
    }

    /**
     * Declared as an inner, non-static class so getView can use the activity's typeface;
     * BaseAdapter's default drop-down view calls getView, so the open list gets the same styling.
     */
    class QuestionAdapter extends BaseAdapter {

        private String[] questions;
        private Context context;

        public QuestionAdapter(Context context, String[] questions) {
            super();
            this.context = context;
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions.length;
        }

        @Override
        public Object getItem(int position) {

            return questions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when no recycled view is offered; text and typeface are set
            // every time because a recycled row still holds its old values.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.spinner_layout, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.textView1)).setText(questions[position]);
            ((TextView) convertView.findViewById(R.id.textView1)).setTypeface(typeface);
            return convertView;
        }

    }

    private void loadSavedQuestion() {
        String ques = prefs.getString("SECURITY_QUESTION", "");
        boolean loaded = false;
        int i;
        // Stops one short of the end, so the Others entry is never matched against a saved
        // question.
        for (i = 0; i < questions.length - 1; i++) {
            if (questions[i].equals(ques)) {
                ((Spinner) findViewById(R.id.spinner1)).setSelection(i);
                loaded = true;
                break;
            }
        }

        // After the loop, i equals the last index only when nothing matched. Example: a saved
        // "Name of my teacher?" selects Others at index 5 and fills the field with that text,
        // while an empty saved value falls back to index 2.
        if (i == questions.length - 1 && !loaded && !ques.equals("")) {
            ((Spinner) findViewById(R.id.spinner1)).setSelection(i);
            ((EditText) findViewById(R.id.ques_edittext)).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.ques_edittext)).setText(ques);
        } else if (i == questions.length - 1) {
            ((Spinner) findViewById(R.id.spinner1)).setSelection(2);
        }

        ((EditText) findViewById(R.id.ans_edittext)).setText(prefs.getString(
                "SECURITY_ANSWER", ""));
    }

    @Override
    public void onClick(View v) {
        // The question starts from the stored value rather than from the spinner, and it is
        // replaced only when the custom field is on screen.
        String ques = prefs.getString("SECURITY_QUESTION", "");
        String ans = ((EditText) findViewById(R.id.ans_edittext)).getText().toString();
        // isShown is true only while the field and all its ancestors are visible, so a hidden
        // custom field never replaces the stored question.
        if (((EditText) findViewById(R.id.ques_edittext)).isShown()) {
            ques = ((EditText) findViewById(R.id.ques_edittext)).getText().toString();
            if (ques == null || ques.equals("")) {
                Toast.makeText(getBaseContext(), "Question can't be blank.", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        // Both checks return before any write, so a rejected Done click saves neither question nor
        // answer.
        if (ans == null || ans.equals("")) {
            Toast.makeText(getBaseContext(), "Answer can't be blank.", Toast.LENGTH_SHORT).show();
            return;
        }
        lockPreferences.setSecurityQuestion(ques);
        lockPreferences.setSecurityAnswer(ans);
        Toast.makeText(getBaseContext(), "Security answer successfully added.", Toast.LENGTH_SHORT)
                .show();
        syncGoogleAccounts();
        sendBroadcast(new Intent("com.gallerylock.action_finished"));
        finish();

    }

    private void syncGoogleAccounts() {

        AccountManager accountManager = AccountManager.get(this);
        // Only accounts of type com.google are considered; with none, no recovery email is
        // written.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        String possibleEmail, emailArray[] = new String[accounts.length];

        if (accounts.length > 0) {
            // Each non-empty address that passes isValidEmail overwrites the one before, so the
            // last valid account in the returned order is the one kept.
            for (int i = 0; i < accounts.length; i++) {

                possibleEmail = accounts[i].name;
                emailArray[i] = possibleEmail;
                if (!TextUtils.isEmpty(possibleEmail)
                        && SecurityQuestionHelper.isValidEmail(possibleEmail)) {
                    lockPreferences.setRecoveryEmail(possibleEmail);
                }
            }

        }
    }

}
