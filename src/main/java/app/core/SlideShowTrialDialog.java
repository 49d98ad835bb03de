/*
 * Dialog offering a slideshow play or an upgrade and showing how many of 30 trials remain, from
 * the SLIDE_SHOW_COUNT value in the GALLERY_LOCK_SETTING preferences. A click on either button
 * goes to the TrialListener, and then, as on a back press, the dialog is removed from its owner
 * activity under dialogId.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class SlideShowTrialDialog extends Dialog implements View.OnClickListener {

    private int dialogId;
    private TrialListener listener;
    private Typeface typeface;

    public SlideShowTrialDialog(Context context, int dialogId, TrialListener listener) {
        super(context);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is requested in the constructor because requestFeature must run before
        // setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.dialogId = dialogId;
        this.listener = listener;
        this.typeface = TypefaceCache.getTypeface(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_slide_show);
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        SharedPreferences prefs = getContext().getSharedPreferences("GALLERY_LOCK_SETTING",
                Context.MODE_PRIVATE);
        TextView remainingTrialTv = (TextView) findViewById(R.id.leftTrial_textview);
        String msg = null;
        // A stored count of 0 gives 30 and hides the label, 29 gives 1 and shows "1 Trial ", 5
        // gives 25 and shows "25 Trials ", and 30 or more gives below 1 and hides it.
        int count = 30 - prefs.getInt("SLIDE_SHOW_COUNT", 0);
        if (count == 30 || count < 1) {
            remainingTrialTv.setVisibility(View.GONE);
        } else {
            if (count > 1) {
                msg = count + " Trials ";
            } else if (count == 1) {
                msg = count + " Trial ";
            }

            // The count is put in front of the label text set in the layout, so msg is never null
            // on this path.
            remainingTrialTv.setText(msg + remainingTrialTv.getText());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Typefaces and click listeners are applied in onStart, after onCreate has set the content
        // view.
        TextView messageTextView = (TextView) findViewById(R.id.msg_textview);
        messageTextView.setTypeface(typeface);
        TextView playButton = (TextView) findViewById(R.id.play_textview);
        playButton.setTypeface(typeface);
        TextView upgradeButton = (TextView) findViewById(R.id.upgrade_textview);
        upgradeButton.setTypeface(typeface);

        playButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {

        // Removing the managed dialog by id makes the owner activity build a fresh one the next
        // time it is shown.
        getOwnerActivity().removeDialog(dialogId);
        super.onBackPressed();
    }

    public interface TrialListener {

        void onPlayClicked();

        void onUpgradeClicked();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.play_textview:
                if (this.listener != null) {
                    listener.onPlayClicked();
                }

                break;
            case R.id.upgrade_textview:
                if (this.listener != null) {
                    listener.onUpgradeClicked();
                }

                break;
            default:
        }
        // Runs after any click, so the dialog goes away whether or not a listener is set.
        getOwnerActivity().removeDialog(dialogId);
    }

}
