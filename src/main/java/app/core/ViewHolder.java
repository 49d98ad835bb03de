/*
 * Looks up an item view's thumbnail, progress bar and selection icon once and keeps them in public
 * fields, so callers avoid repeated findViewById calls.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import nws.hide.photo.media.gallery.picture.app.lock.R;
import nws.hide.photo.media.gallery.picture.app.lock.views.CustomImageView;

public class ViewHolder {
    public CustomImageView thumbnail;
    public ProgressBar progressBar;
    public ImageView selectionIcon;

    public ViewHolder(View view) {
        // The casts require the layout to use these view types at these ids; a different type
        // throws ClassCastException.
        thumbnail = (CustomImageView) view.findViewById(R.id.thumbnail_imageview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressview);
        selectionIcon = (ImageView) view.findViewById(R.id.selection_imageview);
    }
}
