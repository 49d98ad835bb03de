/*
 * Shows a title-less yes/no dialog on a transparent window. It reports the answer through an
 * optional callback and then removes itself from its owner activity, using the id given at
 * construction. A checkbox saves a "dont_show" preference, clears the restore flag through
 * LockPreferences, and closes the dialog. Back presses are ignored, so only these controls close
 * it.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class RestoreFilesDialog extends Dialog{

	private int dialogId;
	private DialogCallback callback;
    private Typeface typeface;
    private SharedPreferences prefs;

	public RestoreFilesDialog(Context context,int id,  
			DialogCallback callback) {
		super(context);
		// Fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must run before setContentView in onCreate, because Android rejects window feature
		// requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogId = id;
		this.callback = callback;
		this.typeface = TypefaceCache.getTypeface(context);
		prefs = getContext().getSharedPreferences("GALLERY_LOCK_SETTING", Context.MODE_PRIVATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.restore_files_dialog);
		// Called after setContentView so the window fills the screen width and wraps its height to
		// the layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		findViewById(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("CHECK BOX CLICKED");
				boolean checked = ((CheckBox)v).isChecked();
				// commit writes to storage synchronously, so the value is stored before the dialog
				// is removed.
				prefs.edit().putBoolean("dont_show", checked).commit();
				
				// Runs whether the tap checked or unchecked the box, so any tap on it clears the
				// restore flag and closes the dialog.
				new LockPreferences(getContext()).setRestoreData(false);
				(RestoreFilesDialog.this).getOwnerActivity().removeDialog(dialogId);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

        ((TextView)findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
        ((TextView)findViewById(R.id.msg_textview)).setTypeface(typeface);
        ((Button)findViewById(R.id.yes_button)).setTypeface(typeface);
        ((Button)findViewById(R.id.no_button)).setTypeface(typeface);
        
		((Button) findViewById(R.id.yes_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null callback is allowed; the dialog still closes.
						if (callback != null)
							callback.onChoice(true);
                        (RestoreFilesDialog.this).getOwnerActivity().removeDialog(dialogId);
                    }
                });
        
		((Button) findViewById(R.id.no_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (callback != null)
							callback.onChoice(false);
                        (RestoreFilesDialog.this).getOwnerActivity().removeDialog(dialogId);
					}
				});
        
	}

    /**
     * The empty body swallows Back, so the user has to answer with a button or the checkbox.
     */
    @Override
    public void onBackPressed() {
    }
    
	/**
	 * Receives true from the yes button and false from the no button; the checkbox path never
	 * calls it.
	 */
	public interface DialogCallback {
		public void onChoice(boolean isYesChoice);
	}
}
