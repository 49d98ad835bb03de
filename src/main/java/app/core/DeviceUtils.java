/*
 * Reports whether the screen size class is large or bigger by masking the configuration's
 * screenLayout size bits.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
