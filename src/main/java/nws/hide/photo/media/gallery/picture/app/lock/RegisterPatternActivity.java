/*
 * Registers an unlock pattern in two rounds. The PatternView listener keeps the latest completed
 * pattern in pendingPattern, and the Set/Confirm button hands that value to onPatternEntered. A
 * first non-blank pattern is kept in firstPattern, and the screen switches to the confirm labels.
 * A matching second pattern is stored through LockPreferences with password type 1 before the
 * activity closes. A mismatch clears both rounds and rebuilds the whole layout through initViews.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import nws.hide.photo.media.gallery.picture.app.lock.pattern.PatternLineView;
import nws.hide.photo.media.gallery.picture.app.lock.pattern.PatternView;

import app.core.LockPreferences;
import app.core.AskPassUtil;
import app.core.AlarmIntentActions;
import app.core.TypefaceCache;

public class RegisterPatternActivity extends Activity implements AlarmIntentActions, OnClickListener {

    private LockPreferences lockPreferences;
    private PatternView patternView;
    private int stage = 0;
    /**
     * Holds the accepted first-round pattern; null before that and again after a mismatch.
     */
    private String firstPattern;
    /**
     * Only the most recently completed drawing; nothing is submitted until the set button is
     * pressed, and it returns to null after each submission or reset.
     */
    private String pendingPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Inflating here rather than in onCreate lets a mismatch rebuild the screen by calling
        // this method again, which also looks up patternView anew and registers every listener
        // again.
        setContentView(R.layout.activity_register_pattern);
        lockPreferences = new LockPreferences(this);

        PatternLineView lineView = (PatternLineView) findViewById(R.id.pattern_line_views);
        patternView = (PatternView) findViewById(R.id.pattern_views);
        patternView.attachLineView(lineView, true, false);
        patternView.setOnPatternListener(new PatternView.PatternListener() {

            @Override
            public void onPatternComplete(String pattern) {
                pendingPattern = pattern;
            }
        });

        findViewById(R.id.reset_textview).setOnClickListener(this);
        findViewById(R.id.set_textview).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // Labels follow stage, so a rebuild after a mismatch, with stage already back to 0, shows
        // the first-round text.
        updateSetButton();
        updateHeading();
        applyTypeface();
    }

    private void updateHeading() {
        TextView textView = (TextView) findViewById(R.id.heading_textview);
        if (stage == 0) {
            textView.setText("Set New Pattern");
        } else {
            textView.setText("Now Confirm Pattern");
        }
    }

    private void applyTypeface() {
        Typeface typeface = TypefaceCache.getTypeface(this);
        ((TextView) findViewById(R.id.heading_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.set_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.reset_textview)).setTypeface(typeface);
    }

    private void updateSetButton() {
        if (stage == 0) {
            ((TextView) findViewById(R.id.set_textview)).setText("Set");
        } else {
            ((TextView) findViewById(R.id.set_textview)).setText("Confirm");
        }
    }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset_textview:
                // Clears the drawing and the pending value together, so a stale pattern can't be
                // submitted after a reset.
                patternView.reset();
                pendingPattern = null;
                break;

            case R.id.set_textview:
                onPatternEntered(pendingPattern);
                break;
            default:
                break;
        }
    }

    private void onPatternEntered(String patternString) {
        if (stage == 0) {
            // Only the first round rejects a blank or missing pattern.
            if (patternString == null || patternString.equals("")) {
                Toast.makeText(getBaseContext(), "Pattern can't be blank.", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getBaseContext(), "Now confirm pattern.", Toast.LENGTH_SHORT).show();
                firstPattern = patternString;
                stage = 1;
                updateSetButton();
                updateHeading();
            }
        } else if (firstPattern.equals(patternString)) {
            Toast.makeText(getBaseContext(), "Pattern set successfully.", Toast.LENGTH_SHORT)
                    .show();
            lockPreferences.setPasswordPattern(patternString);
            lockPreferences.setPasswordType(1);
            finish();
        } else {
            Toast.makeText(getBaseContext(), "Pattern not match.", Toast.LENGTH_SHORT).show();
            // Unlike the PIN screen, a mismatch discards the first pattern too, so both drawings
            // must be made again.
            stage = 0;
            firstPattern = null;
            initViews();
        }
        // This runs after every branch. After initViews, patternView already refers to the newly
        // inflated view. The next step needs a new drawing.
        patternView.reset();
        pendingPattern = null;
    }
}
