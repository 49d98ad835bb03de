/*
 * Lets the user pick a target folder from a list whose first entry creates a new one. The
 * constructor stores the folder names, request code and listener. Each onStart builds a fresh
 * FolderAdapter, fills it through fillAdapter and wires item clicks to onItemClick. That handler
 * turns the first "Create Folder" entry into a timestamp name, passes the chosen name to the
 * listener and removes the dialog from its owner activity by request code.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class FolderDialog extends Dialog implements AdapterView.OnItemClickListener
{
	private Typeface typeface;
	private int requestCode;
	private FolderAdapter adapter;
	private FolderListener listener;
	/**
	 * May be null, in which case only the "Create Folder" entry is listed.
	 */
	private ArrayList<String> folderNames;
    public interface FolderListener
    {
        public void onFolderSelected(String folderName);
    }

    public FolderDialog(Context context, int requestCode, ArrayList<String> folderNames, FolderListener listener)
    {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.folderNames = folderNames;
        this.requestCode = requestCode;
        this.listener = listener;
        typeface = TypefaceCache.getTypeface(context);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.folder_dialog);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		((TextView)findViewById(R.id.dialog_head_textview)).setTypeface(typeface);
		// A new adapter on every start means fillAdapter never adds to an old list, so entries are
		// not duplicated when the dialog is shown again.
		adapter=new FolderAdapter(getOwnerActivity());
		((ListView)findViewById(R.id.listview)).setAdapter(adapter);
		((ListView)findViewById(R.id.listview)).setOnItemClickListener(this);
		fillAdapter();
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(listener!=null){
			String selectedFolder = (String)parent.getItemAtPosition(position);
			// the first entry creates a new folder named after the current date and time
			if(selectedFolder.equals("Create Folder") && position==0)
			{
				// Gives a two-digit day, month and year followed by 24-hour time to the second, so
				// two folders created within the same second get the same name.
				DateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
				String date = df.format(new Date());
				selectedFolder = date;
			}
			listener.onFolderSelected(selectedFolder);
			
		}
		// Runs even without a listener, so any tap closes the dialog.
		getOwnerActivity().removeDialog(requestCode);

	}
	/**
	 * "Create Folder" always lands at position 0 and the given names follow in list order, which
	 * is the position that onItemClick checks.
	 */
	private void fillAdapter(){
		
		adapter.addItem("Create Folder");
		if(folderNames!=null){
			for(int i=0;i<folderNames.size();i++)
				adapter.addItem(folderNames.get(i));
		}
		
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Inner class, so each row can use the outer dialog's typeface.
	 */
	class FolderAdapter extends BaseAdapter{

		private ArrayList<String> items = new ArrayList<String>();
		private LayoutInflater inflater;
		public FolderAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public void addItem(String s){
			items.add(s);
		}
		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Items have no own id, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A row view is inflated only when there is no recycled one; a reused row has its text
			// and typeface overwritten.
			if(convertView==null)
				convertView = inflater.inflate(R.layout.folder_dialog_listview_layout, null);
			((TextView)convertView.findViewById(R.id.textview)).setText(items.get(position));
			((TextView)convertView.findViewById(R.id.textview)).setTypeface(typeface);
			return convertView;
		}
		
	}
	@Override
	public void onBackPressed()
	{
		// Here the default back handling dismisses the dialog first, and then the activity forgets
		// it under requestCode.
		super.onBackPressed();
		getOwnerActivity().removeDialog(requestCode);
	}

}
