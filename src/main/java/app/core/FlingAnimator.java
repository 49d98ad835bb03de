/*
 * Self-reposting Runnable that animates the popup's content margin. start posts it to the content
 * view. Each run moves the top margin and reposts itself after 16 ms until the target is reached,
 * then marks the popup collapsed and clears running.
 */
package app.core;

import android.widget.LinearLayout;

import com.abc.Popup;

/**
 * Moves the popup's content up to its minimum top margin in small steps, then marks it
 * collapsed.
 */
public final class FlingAnimator implements Runnable {
    final Popup popup;
    private boolean running;

    public FlingAnimator(Popup popup) {
        this.popup = popup;
    }

    public final void start() {
        running = true;
        Popup.getMainContent(popup).post(this);
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void run() {
        LinearLayout content = Popup.getMainContent(popup);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        int target = Popup.getMinTopMargin(popup);
        int distance = params.topMargin - target;
        // Each step is a quarter of the remaining distance, at least 3 px, and the margin snaps to
        // the target at 3 px or less, including when it is below the target. Example: margin 100
        // and target 20 give a distance of 80, so the new margin is 80.
        params.topMargin = distance > 3 ? params.topMargin - Math.max(3, distance / 4) : target;
        content.setLayoutParams(params);
        if (params.topMargin == target) {
            Popup.setCollapsed(popup, true);
            running = false;
        } else {
            content.postDelayed(this, 16);
        }
    }
}
