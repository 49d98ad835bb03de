/*
 * Shows a short toast with the given message.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
