/*
 * Shows a read-only sheet of an image's file name, size and resolution. The constructor reads the
 * three strings from a Bundle under the keys FILE_NAME, FILE_SIZE and FILE_RESOLUTION and strips
 * the window's title and background. onStart applies the cached typeface to the labels and values
 * and fills in the values. Back removes the dialog from its owner activity by request code, and
 * the dialog has no buttons of its own.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class ImagePropertyDialog extends Dialog implements AppDialog
{

	private int requestCode;
	private Typeface typeface;
	/**
	 * Empty strings are kept only when no bundle is given; a bundle without a key makes getString
	 * return null for that field.
	 */
	private String fileName = "",fileSize="",fileResolution="";
	public ImagePropertyDialog(Context context, int requestCode,Bundle bundle){
		super(context);
		if(bundle!=null){
			fileName = bundle.getString("FILE_NAME");
			fileSize = bundle.getString("FILE_SIZE");
			fileResolution=bundle.getString("FILE_RESOLUTION");
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.requestCode=requestCode;
		typeface=TypefaceCache.getTypeface(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.image_property_dialog);
		// Done after the content view is set: full screen width, height wrapped to the content.
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		((TextView)findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.filename_view)).setTypeface(typeface);
		((TextView)findViewById(R.id.filename_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.filesize_view)).setTypeface(typeface);
		((TextView)findViewById(R.id.filesize_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.fileresolution_view)).setTypeface(typeface);
		((TextView)findViewById(R.id.fileresolution_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.filename_textview)).setText(fileName);
		((TextView)findViewById(R.id.filesize_textview)).setText(fileSize);
		((TextView)findViewById(R.id.fileresolution_textview)).setText(fileResolution);
		
	}
	
	@Override
	public void onBackPressed()
	{
		// Removing the managed dialog means the next show under requestCode creates a new dialog,
		// and so reads a new bundle, instead of showing old values.
		getOwnerActivity().removeDialog(requestCode);
		super.onBackPressed();
	}

}
