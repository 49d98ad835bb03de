/*
 * A dialog with agree and disagree buttons. Tapping either button passes the tapped button to the
 * matching method of an optional listener, then closes the dialog. The constructor does all the
 * setup: it clears the window background, inflates the layout, sizes it to the screen and wires
 * both buttons.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class AntiUninstallDialog extends Dialog {
	
	public static interface AntiUninstallListener {
		public void onAgree(View thisDialog);
		public void onDisagree(View thisDialog);
	}

	public AntiUninstallDialog(final Context context, final AntiUninstallListener listener) {
		super(context);

		ColorDrawable cd = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(cd);
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_antiuninstall_dialog, null);
		
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		
		// The width is 85% of the display width in pixels, cut down to an int. For example, a 1080
		// px wide screen gives (int) 918.0 = 918 px. The height wraps the content.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
		
		setContentView(view);
		view.setLayoutParams(layoutParams);
		
		view.findViewById(R.id.button_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null. In that case the button only closes the dialog.
				if(listener != null) {
					listener.onDisagree(v);
				}
				// The dialog is dismissed after the listener returns, whether or not a listener
				// was given.
				dismiss();
			}
		});
		
		view.findViewById(R.id.button_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onAgree(v);
				}
				dismiss();
			}
		});
	}
}
