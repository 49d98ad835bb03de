/*
 * Collects a four-digit PIN twice from an on-screen keypad and, when both entries match, stores it
 * through LockPreferences with password type 0. Each keypad NumberView found two layout levels
 * deep reports to onClick. onClick grows or trims the pin string and mirrors its length onto four
 * PassRectView boxes. Pressing Ok in stage 0 moves an accepted entry into firstPin and clears pin
 * for a second round. In stage 1 the new entry is compared with firstPin.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import nws.hide.photo.media.gallery.picture.app.lock.views.NumberView;
import nws.hide.photo.media.gallery.picture.app.lock.views.PassRectView;

import app.core.LockPreferences;
import app.core.AskPassUtil;
import app.core.AlarmIntentActions;
import app.core.TypefaceCache;

public class PinRegistrationActivity extends Activity implements OnClickListener, AlarmIntentActions {

    /**
     * Digits typed in the current round, never more than four; its length decides which boxes show
     * as filled.
     */
    private String pin = "";
    /**
     * Empty until the first round is accepted; updateHeadings checks whether this field is empty,
     * not the stage, to pick its labels.
     */
    private String firstPin = "";
    // 0 for new pin 1 for confirm pin
    private int stage = 0;
    /**
     * Four boxes indexed 0 to 3, one per digit position, looked up by id in onCreate.
     */
    private PassRectView[] passRectViews;
    private LockPreferences lockPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pin);
        applyTypeface();
        bindNumberViews((ViewGroup) findViewById(R.id.pass_linear_layout));
        // Runs while firstPin is still empty, so the screen opens with the new-PIN labels.
        updateHeadings();
        lockPreferences = new LockPreferences(this);

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        passRectViews = new PassRectView[4];
        passRectViews[0] = (PassRectView) findViewById(R.id.passRectView1);
        passRectViews[1] = (PassRectView) findViewById(R.id.passRectView2);
        passRectViews[2] = (PassRectView) findViewById(R.id.passRectView3);
        passRectViews[3] = (PassRectView) findViewById(R.id.passRectView4);

    }

    private void applyTypeface() {
        Typeface typeface = TypefaceCache.getTypeface(PinRegistrationActivity.this);
        ((TextView) findViewById(R.id.heading_textview)).setTypeface(typeface);
        ((TextView) findViewById(R.id.numpass_head_textview)).setTypeface(typeface);
    }

    /**
     * Register click listener for all number views.
     */
    private void bindNumberViews(ViewGroup linearlayout) {

        if (linearlayout != null) {
            // Only grandchildren are scanned: each direct LinearLayout child is treated as a row,
            // and NumberView keys inside it get the listener; keys nested deeper or under other
            // view types are not bound.
            for (int i = 0; i < linearlayout.getChildCount(); i++) {
                View view = linearlayout.getChildAt(i);
                if (view instanceof LinearLayout) {
                    ViewGroup layout = (ViewGroup) view;
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        View view2 = layout.getChildAt(j);
                        if (view2 instanceof NumberView) {
                            ((NumberView) view2).setOnClickListener(this);
                        }
                    }
                }
            }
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

    @Override
    public void onClick(View v) {
        // Input is accepted while fewer than four digits are typed; at four only delete and Ok get
        // through, so a fifth digit is ignored. Example: with pin "1234", key 5 does nothing,
        // while delete gives "123".
        if (pin.length() < 4
                || pin.length() == 4 && v.getId() == R.id.numview_delete
                || pin.length() == 4 && v.getId() == R.id.numview_ok) {
            boolean updateRect = true;
            switch (v.getId()) {
                case R.id.numview_1:
                    pin += "1";
                    break;
                case R.id.numview_2:
                    pin += "2";
                    break;
                case R.id.numview_3:
                    pin += "3";
                    break;
                case R.id.numview_4:
                    pin += "4";
                    break;
                case R.id.numview_5:
                    pin += "5";
                    break;
                case R.id.numview_6:
                    pin += "6";
                    break;
                case R.id.numview_7:
                    pin += "7";
                    break;
                case R.id.numview_8:
                    pin += "8";
                    break;
                case R.id.numview_9:
                    pin += "9";
                    break;
                case R.id.numview_0:
                    pin += "0";
                    break;
                case R.id.numview_delete:
                    // The guard keeps delete on an empty pin from calling substring(0, -1).
                    if (pin.length() > 0)
                        pin = pin.substring(0, pin.length() - 1);
                    break;
                // Ok also passes below four digits; validateNewPin then reports the length, while
                // confirmPin only compares strings.
                case R.id.numview_ok:
                    if (stage == 0) {
                        validateNewPin();
                    } else {
                        confirmPin();
                    }
                    // The Ok paths refresh the boxes themselves when they clear pin, so the shared
                    // refresh below is skipped.
                    updateRect = false;
                    break;
                default:
                    break;
            }

            if (updateRect) {
                updatePassRects();
            }
        }
    }

    private void validateNewPin() {
        // An empty entry gets its own message before the length rule; for example "12" reaches the
        // last branch and its long toast.
        if (pin == null || pin.equals("")) {
            Toast.makeText(getBaseContext(), "PIN can't be blank.",
                    Toast.LENGTH_SHORT).show();
        } else if (pin.length() == 4) {
            Toast.makeText(getBaseContext(), "Now confirm PIN.",
                    Toast.LENGTH_SHORT).show();
            // Moving the value aside and clearing pin empties the four boxes for the confirm
            // round, and stage 1 routes the next Ok to confirmPin.
            firstPin = pin;
            pin = "";
            stage = 1;
            updatePassRects();
            updateHeadings();
        } else {
            Toast.makeText(getBaseContext(), "PIN should be 4 digit.",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void updateHeadings() {
        // Picks labels by whether a first PIN has been kept: before that the header asks for a new
        // PIN and the key reads Ok, afterwards Confirm PIN and Confirm.
        if (firstPin.equals(""))

        {
            ((TextView) findViewById(R.id.numpass_head_textview)).setText("Enter New PIN");
            ((NumberView) findViewById(R.id.numview_ok)).setText("Ok");
        } else {
            ((TextView) findViewById(R.id.numpass_head_textview)).setText("Confirm PIN");
            ((NumberView) findViewById(R.id.numview_ok)).setText("Confirm");
        }

    }

    private void confirmPin() {

        // On a mismatch only the second entry is cleared; stage and firstPin stay, so the user
        // retries the confirmation rather than starting over.
        if (firstPin.equals(pin)) {
            Toast.makeText(getBaseContext(), "PIN set successfully.",
                    Toast.LENGTH_SHORT).show();
            // Type 0 goes with a PIN, while the pattern screen stores type 1.
            lockPreferences.setPasswordPin(pin);
            lockPreferences.setPasswordType(0);
            finish();
        } else {
            pin = "";
            updatePassRects();
            Toast.makeText(getBaseContext(), "PIN not match.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePassRects() {
        // The pin length splits the boxes: for example "12" checks boxes 0 and 1 and clears 2 and
        // 3; because pin never exceeds four digits, both loops stay inside the array.
        for (int i = 0; i < pin.length(); i++) {
            passRectViews[i].setChecked(true);
        }
        for (int i = pin.length(); i < 4; i++) {
            passRectViews[i].setChecked(false);
        }
    }

}
