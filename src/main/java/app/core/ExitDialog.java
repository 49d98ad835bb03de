/*
 * Builds the whole dialog in the constructor: a transparent untitled window, the inflated layout
 * sized to 85% of the screen width, and click handlers on the two buttons. Each handler calls the
 * listener, if one was given, and then dismisses, so the listener runs while the dialog is still
 * showing.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import nws.hide.photo.media.gallery.picture.app.lock.R;

/**
 * Rate-us dialog shown on leaving. Either button notifies the listener, then dismisses.
 */
public class ExitDialog extends Dialog {

	public interface ExitDialogListener {
		void onPositiveClick(View view);
		void onNegativeClick(View view);
	}

	public ExitDialog(Activity activity, final ExitDialogListener listener) {
		super(activity);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent, so the width is set explicitly below.
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog__rate_us, null);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		setContentView(view);
		// Example: on a screen 1080 pixels wide the content is 918 pixels wide; the cast truncates
		// any fraction.
		view.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));

		view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPositiveClick(v);
				}
				dismiss();
			}
		});
		view.findViewById(R.id.button_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNegativeClick(v);
				}
				dismiss();
			}
		});
	}
}
