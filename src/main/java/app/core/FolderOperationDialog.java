/*
 * Shows a folder's name with rename, unhide and delete actions. The constructor stores the folder
 * name, request code and listener. onStart applies the cached typeface, shows the name and routes
 * the three action views to onClick. onClick maps the tapped view to an operation code, reports it
 * with the folder name to the optional listener and then removes the dialog from its owner
 * activity by request code.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class FolderOperationDialog extends Dialog implements View.OnClickListener
{

	/**
	 * Passed back unchanged with every action, so the listener knows which folder it applies to.
	 */
	private String folderName;
	private int requestCode;
	private Typeface typeface;
	private FolderOperationListener listener;
	public interface FolderOperationListener{
		public void onAction(int operationCode,String folderName);
		//operation codes
		// delete=0 , rename=1, unhide=2;
	};
	public FolderOperationDialog(Context context,int requestCode,String folderName,FolderOperationListener listener){
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.folderName=folderName;
		this.requestCode=requestCode;
		this.listener=listener;
		typeface=TypefaceCache.getTypeface(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.folder_operation_dialog);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		((TextView)findViewById(R.id.foldername_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.rename_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.unhide_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.delete_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.foldername_textview)).setText(folderName);
		findViewById(R.id.rename_textview).setOnClickListener(this);
		findViewById(R.id.unhide_textview).setOnClickListener(this);
		findViewById(R.id.delete_textview).setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed()
	{
		// Dropping the managed dialog first means a later show under requestCode builds a new
		// dialog, which can hold a different folder name.
		getOwnerActivity().removeDialog(requestCode);
		super.onBackPressed();
	}
	@Override
	public void onClick(View view)
	{
		// For example, tapping the unhide view calls onAction(2, folderName).
		switch(view.getId()){
			case R.id.rename_textview : 
				if(listener!=null){
					listener.onAction(1, folderName);
				}
				
				break;
			case R.id.unhide_textview : 
				if(listener!=null){
					listener.onAction(2, folderName);
				}
				break;

			case R.id.delete_textview : 
				if(listener!=null){
					listener.onAction(0, folderName);
				}
				break;
		}
		// Sits outside the switch, so the dialog closes after any action, including when no
		// listener is set.
		getOwnerActivity().removeDialog(requestCode);
	}
}
