package app.core;

import android.graphics.drawable.Drawable;

/**
 * A helper for accessing methods in Drawable.
 */
class DrawableHelper {
    /**
     * @see Drawable#setLayoutDirection(int)
     */
    public static void setLayoutDirection(Drawable d, int layoutDirection) {
        // Direct call; callers must ensure the running SDK has this method.
        d.setLayoutDirection(layoutDirection);
    }
}
