/*
 * Backs a list view with a list of unique folder names. Each row shows one shared folder icon and
 * the name in the typeface from TypefaceCache. Every mutator calls notifyDataSetChanged so the
 * list redraws.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class FolderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> folders;
	private Typeface typeface;
	private Bitmap folderIcon;

	public FolderAdapter(Context context) {
		this.context = context;
		folders = new ArrayList<String>();
		typeface = TypefaceCache.getTypeface(context);
		folderIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.folder);
	}

	public void addFolder(String folder) {

		// Duplicate names are ignored, compared with equals.
		if (!folders.contains(folder)) {
			folders.add(folder);
			notifyDataSetChanged();
		}
	}

	public void removeFolder(String folder) {
		// Removes only the first match and notifies even when nothing was removed.
		folders.remove(folder);
		notifyDataSetChanged();
	}

	public void replaceFolder(String oldFolder, String newFolder) {
		int oldFolderIndex = folders.indexOf(oldFolder);
		if (oldFolderIndex != -1) {
			// Keeps the old entry's position; an unknown oldFolder leaves the list unchanged.
			folders.set(oldFolderIndex, newFolder);
		}
		notifyDataSetChanged();
	}
	
	public void clearFolders() {
		folders.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int index) {
		return folders.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Positions serve as ids, so ids shift when an earlier folder is removed.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.folder_layout, null);
		}

		ImageView folder_icon = (ImageView) convertView
				.findViewById(R.id.folder_icon);
		// One bitmap, decoded once in the constructor, is shared by every row.
		folder_icon.setImageBitmap(folderIcon);

		((TextView) convertView.findViewById(R.id.folder_textview))
				.setText(folders.get(index));
		((TextView) convertView.findViewById(R.id.folder_textview))
				.setTypeface(typeface);

		return convertView;
	}
}
