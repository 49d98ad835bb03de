package app.core;

import android.view.View;

/**
 * A helper for accessing methods in View.
 *
 */
class ViewCompatHelper {
    /**
     * @see View#getOverScrollMode()
     */
    public static int getOverScrollMode(View view) {
        // Direct call; callers must ensure the running SDK has this method.
        return view.getOverScrollMode();
    }
}
