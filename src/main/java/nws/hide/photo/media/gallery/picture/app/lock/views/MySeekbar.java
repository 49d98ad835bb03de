/*
 * A SeekBar that remembers the thumb drawable last passed to setThumb so callers can read it back
 * through getThumbDrawable.
 */
package nws.hide.photo.media.gallery.picture.app.lock.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekbar extends SeekBar {

    private Drawable thumb;

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // The field has no initializer, so a value stored while the SeekBar constructor calls
        // setThumb is kept.
        this.thumb = thumb;
    }

    public Drawable getThumbDrawable() {
        return this.thumb;
    }

}
