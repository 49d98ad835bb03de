/*
 * Modal yes/no prompt. The constructor prepares a transparent, untitled window and captures the
 * texts and typeface; onCreate inflates the layout; onStart fills the views and wires them each
 * time the dialog is shown. Every answer goes through answer, which reports to the listener and
 * then asks the owner activity to remove the dialog by its id, so the dialog needs an owner
 * activity.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

/**
 * Yes/No question; the answer goes to the listener, then the managed dialog is removed.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives true for the yes button and false for no or back.
	 */
	public interface ConfirmListener {
		void onResult(boolean ok);
	}

	/**
	 * Id under which the owner activity manages this dialog; it is passed back to removeDialog.
	 */
	private int dialogId;
	private String title;
	private String message;
	private ConfirmListener listener;
	private Typeface typeface;

	public ConfirmDialog(Context context, int id, ConfirmListener listener) {
		this(context, id, "Delete", "Do you want to delete this image?", listener);
	}

	public ConfirmDialog(Context context, int id, String title, String message, ConfirmListener listener) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The feature request must come before any content is set, which is why it happens in the
		// constructor and not in onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogId = id;
		this.title = title;
		this.message = message;
		this.listener = listener;
		typeface = TypefaceCache.getTypeface(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.process_running_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TextView head = (TextView) findViewById(R.id.dialog_head_textview);
		TextView msg = (TextView) findViewById(R.id.message);
		head.setText(title);
		msg.setText(message);
		head.setTypeface(typeface);
		msg.setTypeface(typeface);
		((TextView) findViewById(R.id.yes_button)).setTypeface(typeface);
		((TextView) findViewById(R.id.no_button)).setTypeface(typeface);
		findViewById(R.id.yes_button).setOnClickListener(this);
		findViewById(R.id.no_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Any clicked view other than the yes button counts as No.
		answer(view.getId() == R.id.yes_button);
	}

	// Back counts as No, so callers that re-show their progress on No do so here too.
	@Override
	public void onBackPressed() {
		answer(false);
	}

	private void answer(boolean ok) {
		if (listener != null) {
			listener.onResult(ok);
		}
		getOwnerActivity().removeDialog(dialogId);
	}
}
