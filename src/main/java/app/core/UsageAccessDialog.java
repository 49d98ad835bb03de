/*
 * Dialog that asks for usage access. It has no title, a transparent window, and a width of 85% of
 * the screen. "Go to settings" opens the usage-access settings screen, and both buttons close the
 * dialog.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import nws.hide.photo.media.gallery.picture.app.lock.R;

/**
 * Explains that app lock needs usage access and opens that settings screen.
 */
public class UsageAccessDialog extends Dialog {

	public UsageAccessDialog(final Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The platform requires requestFeature before any content is set, so this must come before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_layout_window_pop_up, null);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		setContentView(view);
		// The width is set after the view is attached. For example, a 1080-pixel-wide screen gives
		// (int)(1080 × 0.85) = 918 pixels.
		view.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));

		view.findViewById(R.id.button_go_to_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not check whether access was granted; it only opens the screen.
				activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
				dismiss();
			}
		});
		view.findViewById(R.id.button_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
