/*
 * Builds a four-digit PIN pad, collects taps into enteredPin, mirrors its length in four dot views
 * and reports every accepted change through onPinChanged. The step value chooses the header text,
 * the label of the action button and which PinListener callback that button fires. createView must
 * run before any other public method, since it fills the view fields they use. startLockout sets
 * enabled to false for fifteen seconds, so onClick ignores digit and delete taps until the timer
 * ends.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.views.NumberView;
import nws.hide.photo.media.gallery.picture.app.lock.views.PassRectView;
import nws.hide.photo.media.gallery.picture.app.lock.views.RemainingDaysView;

public class PinPassView implements View.OnClickListener {

    public interface PinListener {
        void onPinChanged(String pin);
        void onOkPressed();
        void onConfirmPressed();
        void onForgotPressed();
        void onPadBackPressed();
    }

    private Context context;
    private PinListener listener;

    /**
     * Index i is checked exactly when the PIN has more than i digits.
     */
    private PassRectView[] rectViews;
    private TextView headerText;
    private NumberView forgotButton;
    private RemainingDaysView remainingDaysView;

    /**
     * Holds only the characters 0 to 9, with a length kept between 0 and 4 by onClick.
     */
    private String enteredPin = "";
    /**
     * 0 means new PIN, 1 confirm, 2 forgot, and 3 back. Any other value shows "Enter PIN" and
     * "Forgot" but makes the action button do nothing.
     */
    private int step = 0;
    /**
     * Only onClick checks this flag; the long press on delete and the action button still work
     * during lockout.
     */
    private boolean enabled = true;

    public PinPassView(Context context, PinListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    public View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.number_pass_view, null);

        applyTypeface(rootView);

        ViewGroup linearLayout = (ViewGroup) rootView.findViewById(R.id.pass_linear_layout);
        // Every NumberView in the pad rows routes its taps to onClick below.
        bindNumberPad(linearLayout, this);

        ((NumberView) rootView.findViewById(R.id.numview_delete)).setOnClickListener(this);
        ((NumberView) rootView.findViewById(R.id.numview_delete)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Clears all digits at once. Returning false leaves the long press unconsumed, so
                // Android can still deliver a click on release, which runs onClick as a delete on
                // an empty PIN and reports "" again.
                enteredPin = "";
                refreshDots();
                if (listener != null) listener.onPinChanged(enteredPin);
                return false;
            }
        });

        ((NumberView) rootView.findViewById(R.id.numview_forgot)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                // The same button acts per step, and its label set by setStep matches: OK,
                // Confirm, Forgot or Back.
                if (step == 0) listener.onOkPressed();
                else if (step == 1) listener.onConfirmPressed();
                else if (step == 2) listener.onForgotPressed();
                else if (step == 3) listener.onPadBackPressed();
            }
        });

        headerText = (TextView) rootView.findViewById(R.id.numpass_head_textview);
        forgotButton = (NumberView) rootView.findViewById(R.id.numview_forgot);
        remainingDaysView = (RemainingDaysView) rootView.findViewById(R.id.remaining_day_view);

        rectViews = new PassRectView[4];
        rectViews[0] = (PassRectView) rootView.findViewById(R.id.passRectView1);
        rectViews[1] = (PassRectView) rootView.findViewById(R.id.passRectView2);
        rectViews[2] = (PassRectView) rootView.findViewById(R.id.passRectView3);
        rectViews[3] = (PassRectView) rootView.findViewById(R.id.passRectView4);

        return rootView;
    }

    private void applyTypeface(View rootView) {
        Typeface tf = TypefaceCache.getTypeface(context);
        ((TextView) rootView.findViewById(R.id.header_textview)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.numpass_head_textview)).setTypeface(tf);
    }

    /**
     * Searches only two levels deep: direct LinearLayout children of the parent and their direct
     * NumberView children. Deeper nesting is not reached.
     */
    private void bindNumberPad(ViewGroup parent, View.OnClickListener listener) {
        if (parent == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            if (row instanceof LinearLayout) {
                ViewGroup rowGroup = (ViewGroup) row;
                for (int j = 0; j < rowGroup.getChildCount(); j++) {
                    View child = rowGroup.getChildAt(j);
                    if (child instanceof NumberView) {
                        ((NumberView) child).setOnClickListener(listener);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!enabled) return;
        // Once four digits are entered, only delete is accepted
        if (enteredPin.length() >= 4 && !(enteredPin.length() == 4 && view.getId() == R.id.numview_delete)) return;

        // Example: with "12", tapping 3 gives "123". With "1234", tapping 5 returns early above,
        // while delete gives "123". An unlisted view id leaves the PIN unchanged but still
        // refreshes the dots and notifies.
        switch (view.getId()) {
            case R.id.numview_1: enteredPin += "1"; break;
            case R.id.numview_2: enteredPin += "2"; break;
            case R.id.numview_3: enteredPin += "3"; break;
            case R.id.numview_4: enteredPin += "4"; break;
            case R.id.numview_5: enteredPin += "5"; break;
            case R.id.numview_6: enteredPin += "6"; break;
            case R.id.numview_7: enteredPin += "7"; break;
            case R.id.numview_8: enteredPin += "8"; break;
            case R.id.numview_9: enteredPin += "9"; break;
            case R.id.numview_0: enteredPin += "0"; break;
            case R.id.numview_delete:
                // Delete on an empty PIN keeps "" yet still notifies below.
                if (enteredPin.length() > 0) enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                break;
        }

        refreshDots();
        if (listener != null) listener.onPinChanged(enteredPin);
    }

    private void refreshDots() {
        // For example, "12" checks dots 0 and 1 and clears 2 and 3. This relies on the length
        // never exceeding 4, or the index goes past the array.
        for (int i = 0; i < enteredPin.length(); i++) rectViews[i].setChecked(true);
        for (int i = enteredPin.length(); i < 4; i++) rectViews[i].setChecked(false);
    }

    /**
     * Updates both labels immediately. The entered digits are not cleared, so callers pair this
     * with clearInput when moving between steps.
     */
    public void setStep(int s) {
        step = s;
        headerText.setText(headerTextFor(s));
        forgotButton.setText(buttonTextFor(s));
    }

    /**
     * Unlike the delete paths in onClick, this clears silently without calling onPinChanged.
     */
    public void clearInput() {
        enteredPin = "";
        refreshDots();
    }

    /**
     * Same result as clearInput, but it unchecks every dot directly instead of recomputing from
     * the PIN length.
     */
    public void resetDots() {
        enteredPin = "";
        for (PassRectView r : rectViews) r.setChecked(false);
    }

    public void showDays(int days) {
        remainingDaysView.setVisibility(View.VISIBLE);
        remainingDaysView.setDays(days);
    }

    public void hideDays() {
        remainingDaysView.setVisibility(View.INVISIBLE);
    }

    /**
     * The input is cleared before counting down. onFinish always restores "Enter PIN" whatever the
     * current step, and leaves the button label unchanged.
     */
    public void startLockout() {
        enabled = false;
        clearInput();
        new CountDownTimer(15000, 1000) {
            public void onTick(long ms) {
                // Integer division: 9,400 ms remaining shows as 9 seconds.
                headerText.setText("Wrong PIN more than 3 times.\nWait for " + (ms / 1000) + " second.");
            }
            public void onFinish() {
                enabled = true;
                headerText.setText("Enter PIN");
            }
        }.start();
    }

    /**
     * Steps 2, 3 and any unknown value share the "Enter PIN" header.
     */
    private String headerTextFor(int s) {
        switch (s) {
            case 0: return "Enter New PIN";
            case 1: return "Confirm PIN";
            default: return "Enter PIN";
        }
    }

    /**
     * Step 2 and any unknown value get "Forgot".
     */
    private String buttonTextFor(int s) {
        switch (s) {
            case 0: return "OK";
            case 1: return "Confirm";
            case 3: return "Back";
            default: return "Forgot";
        }
    }
}
