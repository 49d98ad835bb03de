/*
 * Same lifecycle as the confirm dialog: the constructor sets up the window and stores the name,
 * onCreate inflates the layout and seeds the edit field, and onStart applies the typeface and the
 * click handlers. Both buttons and back remove the dialog through the owner activity by its id, so
 * the dialog needs an owner activity.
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
import android.widget.EditText;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

/**
 * Edits a folder name; OK passes the old and the new name to the listener unless the new one is
 * empty or unchanged.
 */
public class RenameFolderDialog extends Dialog implements View.OnClickListener {

	public interface RenameFolderListener {
		void onRename(String oldName, String newName);
	}

	/**
	 * Id under which the owner activity manages this dialog; it is used for removeDialog.
	 */
	private int dialogId;
	private String folderName;
	private RenameFolderListener listener;
	private Typeface typeface;
	private EditText editText;

	public RenameFolderDialog(Context context, int id, String folderName, RenameFolderListener listener) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogId = id;
		this.folderName = folderName;
		this.listener = listener;
		typeface = TypefaceCache.getTypeface(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.rename_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editText = (EditText) findViewById(R.id.edittext);
		editText.setText(folderName);
		// Puts the cursor after the existing name, so typing appends to it.
		editText.setSelection(editText.getText().length());
	}

	@Override
	protected void onStart() {
		super.onStart();
		((TextView) findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		editText.setTypeface(typeface);
		((TextView) findViewById(R.id.ok_button)).setTypeface(typeface);
		((TextView) findViewById(R.id.cancel_button)).setTypeface(typeface);
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The text is trimmed, so a name of only spaces counts as empty, and "a " typed over "a"
		// counts as unchanged.
		String newName = editText.getText().toString().trim();
		if (view.getId() == R.id.ok_button && listener != null && newName.length() > 0
				&& !newName.equals(folderName)) {
			listener.onRename(folderName, newName);
		}
		// This also runs for cancel and for rejected names, so every click closes the dialog.
		getOwnerActivity().removeDialog(dialogId);
	}

	@Override
	public void onBackPressed() {
		// The dialog is removed before the default back handling cancels it.
		getOwnerActivity().removeDialog(dialogId);
		super.onBackPressed();
	}
}
