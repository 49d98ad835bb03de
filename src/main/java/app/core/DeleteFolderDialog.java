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
 * Asks before a folder is deleted; Yes or No goes to the listener, then the dialog is removed.
 */
public class DeleteFolderDialog extends Dialog implements View.OnClickListener {

	public interface DeleteFolderListener {
		void onResult(boolean delete);
	}

	private int dialogId;
	private DeleteFolderListener listener;
	private Typeface typeface;

	public DeleteFolderDialog(Context context, int id, DeleteFolderListener listener) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogId = id;
		this.listener = listener;
		typeface = TypefaceCache.getTypeface(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.delete_image_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((TextView) findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.msg_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.yes_button)).setTypeface(typeface);
		((TextView) findViewById(R.id.no_button)).setTypeface(typeface);
		findViewById(R.id.yes_button).setOnClickListener(this);
		findViewById(R.id.no_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onResult(view.getId() == R.id.yes_button);
		}
		getOwnerActivity().removeDialog(dialogId);
	}

	@Override
	public void onBackPressed() {
		getOwnerActivity().removeDialog(dialogId);
		super.onBackPressed();
	}
}
