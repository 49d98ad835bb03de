/*
 * Inflates the pattern lock screen, attaches a PatternView to its line overlay, and forwards
 * completed patterns and taps on the forgot text to a PatternListener. createView must run first,
 * because it stores the pattern view, hint text, forgot text and remaining-days view in fields
 * that every other public method uses; calling them earlier throws NullPointerException. The
 * caller then reacts to each pattern through resetPattern, showDays or hideDays,
 * setForgotVisibility, or startLockout, which blocks input for fifteen seconds.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.pattern.PatternLineView;
import nws.hide.photo.media.gallery.picture.app.lock.pattern.PatternView;
import nws.hide.photo.media.gallery.picture.app.lock.views.RemainingDaysView;

public class PatternPassView {

    public interface PatternListener {
        void onPatternComplete(String pattern);
        void onForgotPattern();
    }

    private Context context;
    /**
     * May be null; both callbacks below check it and drop the event in that case.
     */
    private PatternListener listener;

    private PatternView patternView;
    private TextView forgotText;
    private TextView drawHintText;
    private RemainingDaysView remainingDaysView;

    public PatternPassView(Context context, PatternListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * drawLine and leaveTrace go unchanged to attachLineView. Each call inflates a fresh layout
     * and rebinds the fields, so later method calls act on the most recently created view.
     */
    public View createView(boolean drawLine, boolean leaveTrace) {
        // With a null parent the root's XML layout parameters are not applied; the caller attaches
        // the returned view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.pattern_pass_view, null);

        applyTypeface(rootView);

        PatternLineView lineView = (PatternLineView) rootView.findViewById(R.id.pattern_line_views);
        patternView = (PatternView) rootView.findViewById(R.id.pattern_views);
        patternView.attachLineView(lineView, drawLine, leaveTrace);
        patternView.setOnPatternListener(new PatternView.PatternListener() {
            @Override
            public void onPatternComplete(String pattern) {
                if (listener != null) listener.onPatternComplete(pattern);
            }
        });

        forgotText = (TextView) rootView.findViewById(R.id.forgot_pattern_textview);
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onForgotPattern();
            }
        });

        drawHintText = (TextView) rootView.findViewById(R.id.drawpattern_textview);
        remainingDaysView = (RemainingDaysView) rootView.findViewById(R.id.remaining_day_view);

        return rootView;
    }

    private void applyTypeface(View rootView) {
        Typeface tf = TypefaceCache.getTypeface(context);
        ((TextView) rootView.findViewById(R.id.header_textview)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.drawpattern_textview)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.forgot_pattern_textview)).setTypeface(tf);
    }

    public void resetPattern() {
        // Delegates to the pattern view's error display instead of clearing it with reset.
        patternView.showError();
    }

    public void showDays(int days) {
        remainingDaysView.setVisibility(View.VISIBLE);
        remainingDaysView.setDays(days);
    }

    public void hideDays() {
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift when the days
        // are hidden.
        remainingDaysView.setVisibility(View.INVISIBLE);
    }

    public void setForgotVisibility(int visibility) {
        forgotText.setVisibility(visibility);
    }

    /**
     * Touch is disabled and the drawn pattern cleared before the timer starts. Each call starts
     * its own independent 15-second timer, and only onFinish re-enables touch.
     */
    public void startLockout() {
        patternView.setTouchEnabled(false);
        patternView.reset();
        new CountDownTimer(15000, 1000) {
            public void onTick(long ms) {
                // ms / 1000 is integer division, so 14,990 ms remaining shows as 14 seconds.
                drawHintText.setText("Wrong pattern more than 3 times.\nWait for " + (ms / 1000) + " second.");
            }
            public void onFinish() {
                patternView.setTouchEnabled(true);
                drawHintText.setText("Draw Pattern");
            }
        }.start();
    }
}
