/*
 * A no-title dialog with deactivate and cancel buttons. It reports the choice to an optional
 * listener as true or false, then removes itself from its owner activity using its managed-dialog
 * id. The constructor prepares the window. onCreate sets the layout and stretches it to full
 * width. onStart applies the cached typeface to the four text views and wires the two buttons.
 * Both closing paths call getOwnerActivity, so the dialog needs an owner activity.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class DeactivateDialog extends Dialog implements View.OnClickListener {

	private DeactivateListener listener;
	private Typeface typeface;
	/**
	 * The managed-dialog id passed to removeDialog when the dialog closes.
	 */
	private int dialogId;

	public DeactivateDialog(Context context, int dialogId, DeactivateListener listener) {
		super(context);
		ColorDrawable cd = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(cd);
		// The no-title feature must be requested before any content is set. This happens here
		// because setContentView runs later, in onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogId = dialogId;
		this.listener = listener;
		typeface = TypefaceCache.getTypeface(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.admin_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((TextView) findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.message_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.deactivate_button)).setTypeface(typeface);
		((TextView) findViewById(R.id.cancel_button)).setTypeface(typeface);
		findViewById(R.id.deactivate_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back presses also remove the dialog by its id before the default back handling runs.
		getOwnerActivity().removeDialog(dialogId);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.deactivate_button:
			if (listener != null) {
				listener.onDeactivate(true);
			}
			break;
		case R.id.cancel_button:
			if (listener != null) {
				listener.onDeactivate(false);
			}
			break;
		}
		// This runs for every click after the switch, so both buttons close the dialog.
		getOwnerActivity().removeDialog(dialogId);
	}

	public static interface DeactivateListener {
		public void onDeactivate(boolean deactivate);
	}

}
