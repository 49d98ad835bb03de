/*
 * Backs a gallery of ImageVideoInfo items, with a thumbnail loaded by ImageLoader for each row. A
 * row gets one of three markers: a tick if the item is in selectedItems, a progress bar with no
 * icon if its position equals selectedIndex, otherwise a cross. Video items get an overlay bitmap.
 * Rows are recycled, with a ViewHolder kept in each view's tag, so every visual state is reset on
 * each bind.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.model.ImageVideoInfo;

public class GalleryAdapter extends BaseAdapter implements GalleryListAdapter {
	private Context context;
	private ArrayList<ImageVideoInfo> items;
	/**
	 * Membership uses contains, so it relies on ImageVideoInfo equality, and addSelectedItem does
	 * not skip duplicates.
	 */
	private ArrayList<ImageVideoInfo> selectedItems;

	private Bitmap videoOverlayBitmap;
	private Bitmap tickBitmap;
	private Bitmap crossBitmap;
	private ImageLoader thumbnailLoader;

	/**
	 * Starts at 0, so the first item shows the progress bar until it is selected or the index
	 * changes.
	 */
	private int selectedIndex = 0;

	public GalleryAdapter(Context context) {
		this.context = context;
		items = new ArrayList<ImageVideoInfo>();
		selectedItems = new ArrayList<ImageVideoInfo>();
		this.tickBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tick);
		this.videoOverlayBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.videooverlay);
		this.crossBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.cross);
		thumbnailLoader = new ImageLoader(context);
	}

	public void addItem(ImageVideoInfo item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addSelectedItem(ImageVideoInfo item) {
		selectedItems.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the new index shows only when the rows are next
	 * rebound.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.galleryview_layout, null);
			viewHolder = new ViewHolder(convertView);
			// The holder is stored in the view's tag and read back when the view is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageVideoInfo image = items.get(index);
		// Reset on every bind because a recycled view may still show a progress bar from its
		// previous position.
		viewHolder.progressBar.setVisibility(View.GONE);

		thumbnailLoader.displayImage(image, viewHolder.thumbnail);

		// Selection is checked first, so a selected item shows the tick even at selectedIndex.
		if (selectedItems.contains(image)) {
			viewHolder.selectionIcon.setImageBitmap(tickBitmap);
		} else {
			if (selectedIndex == index) {
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.selectionIcon.setImageBitmap(null);
			} else {
				viewHolder.selectionIcon.setImageBitmap(crossBitmap);
			}
		}

		// media type 1 marks a video
		if (image.getMediaType() == 1) {

			viewHolder.thumbnail.setOverlay(true, videoOverlayBitmap);
		} else {
			// Cleared explicitly so a recycled view from a video row does not keep the overlay.
			viewHolder.thumbnail.setOverlay(false, null);
		}
		return convertView;
	}
}
