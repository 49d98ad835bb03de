/*
 * Shows a title-less dialog with a message and an OK button, all drawn in one cached typeface. The
 * constructor prepares the window and stores the message and listener, onCreate inflates the
 * layout, and onStart fills the views and wires up OK. OK notifies the listener and then has the
 * owner activity remove the dialog by its id, while back removes it without notifying.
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

public class NotCompleteDialog extends Dialog {

	public interface DismissListener {
		void onConfirm();
	}

    private int dialogId;
	private DismissListener listener;
	private String message;
	private Typeface typeface;

    public NotCompleteDialog(final Context context, final int dialogId, final String message, DismissListener listener) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// requestFeature must run before content is set, which onCreate does later, so this call
		// sits in the constructor.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogId = dialogId;
		this.listener = listener;
		this.message = message;
		typeface = TypefaceCache.getTypeface(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.not_complete_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart(){
		super.onStart();
		((TextView)findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.msg_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.ok_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.msg_textview)).setText(message);

		((TextView)findViewById(R.id.ok_textview)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onConfirm();
				}
				// Removing by the stored id drops the activity's managed dialog, so the activity
				// builds a new one next time instead of reshowing this one.
				getOwnerActivity().removeDialog(dialogId);
			}
		});

	}

	@Override
	public void onBackPressed() {
		getOwnerActivity().removeDialog(dialogId);
		super.onBackPressed();
	}

}
