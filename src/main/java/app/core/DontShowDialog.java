/*
 * Shows a confirmation dialog with OK and Cancel, a "don't show again" checkbox and an optional
 * reset section. The constructor stores the request code, listener and reset flag and strips the
 * window's title and background. onStart then applies the cached typeface, shows or hides the
 * reset section and routes button clicks to onClick. OK and Cancel report to the listener and then
 * remove the dialog from its owner activity under the same request code, so the dialog expects to
 * be shown as an activity-managed dialog.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class DontShowDialog extends Dialog implements View.OnClickListener
{

	/**
	 * onConfirm receives true for OK and false for Cancel, plus the checkbox state in both cases;
	 * onResetRequested comes only from the reset button.
	 */
	public interface DontShowListener
	{
		public void onConfirm(boolean permission,boolean dontShow);
		public void onResetRequested();

	}
	private DontShowListener listener;
	private int requestCode;
	private Typeface typeface;
	private boolean showResetPass;
	public DontShowDialog(Context context,int requestCode,boolean showResetPass,DontShowListener listener){
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// requestFeature has to run before any content is set, which is why it happens here rather
		// than after setContentView in onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.requestCode=requestCode;
		this.listener=listener;
		this.showResetPass=showResetPass;
		typeface=TypefaceCache.getTypeface(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.dont_show_dialog);
		// Runs after setContentView so the window spans the full width and is only as tall as its
		// content.
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// The reset views get a typeface and a click handler only when they are shown; when
		// hidden, the reset button is never wired.
		if(showResetPass){
			findViewById(R.id.reset_pass_layout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.msg2_textview)).setTypeface(typeface);
			((TextView)findViewById(R.id.reset_button)).setTypeface(typeface);
			findViewById(R.id.reset_button).setOnClickListener(this);
		}else
			findViewById(R.id.reset_pass_layout).setVisibility(View.GONE);
		((TextView)findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.msg1_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.dont_show_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.ok_button)).setTypeface(typeface);
		((TextView)findViewById(R.id.cancel_button)).setTypeface(typeface);
		
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);

	}
	
	@Override
	public void onBackPressed()
	{
		// removeDialog makes the activity forget this instance, so the next show under requestCode
		// builds a new dialog instead of reusing this one.
		getOwnerActivity().removeDialog(requestCode);
		super.onBackPressed();
	}
	@Override
	public void onClick(View view)
	{
		switch(view.getId()){
			case R.id.ok_button:
				if(listener!=null)
					listener.onConfirm(true,((CheckBox)findViewById(R.id.checkbox)).isChecked());
				getOwnerActivity().removeDialog(requestCode);
				break;
			case R.id.cancel_button:
				if(listener!=null)
					listener.onConfirm(false,((CheckBox)findViewById(R.id.checkbox)).isChecked());
				getOwnerActivity().removeDialog(requestCode);
				break;
			// Unlike OK and Cancel, reset leaves the dialog open and does not remove it.
			case R.id.reset_button:
				if(listener!=null)
					listener.onResetRequested();
				break;


		}
	}
}
