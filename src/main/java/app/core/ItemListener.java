/*
 * Callback for a gallery item that is selected, removed or changed.
 */
package app.core;

public interface ItemListener{
	void onSelected(GalleryItem item);
	void onRemoved(GalleryItem item);
	void onChanged(GalleryItem item);
}
