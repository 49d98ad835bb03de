package app.core;

import android.view.View;

import com.abc.Popup;

/**
 * Clears the pressed state a share-grid tap set on an item.
 */
public final class PressResetRunnable implements Runnable {
    final Popup popup;
    private final View view;

    public PressResetRunnable(Popup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setPressed(false);
    }
}
