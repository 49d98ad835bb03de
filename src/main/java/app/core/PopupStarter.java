/*
 * Runnable that calls Popup.slideIn on the given popup with the fixed arguments level 1, alpha 1.0
 * and offset 0.
 */
package app.core;

import com.abc.Popup;

public final class PopupStarter implements Runnable {
    final Popup popup;
    private final int level = 1;
    private final float alpha = 1.0F;
    private final float offset = 0.0F;

    public PopupStarter(Popup p) {
        this.popup = p; }

    @Override
    public final void run() {
        Popup.slideIn(this.popup, this.level, this.alpha, this.offset);
    }
}
