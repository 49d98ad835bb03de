package app.core;

import android.graphics.drawable.Drawable;

/**
 * A helper for accessing methods in Drawable.
 */
class DrawableMirrorHelper {
    /**
     * @see Drawable#isAutoMirrored()
     */
    public static boolean isAutoMirrored(Drawable drawable) {
        // Direct call; callers must ensure the running SDK has this method.
        return drawable.isAutoMirrored();
    }

}
