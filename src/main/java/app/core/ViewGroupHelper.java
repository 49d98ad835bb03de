/*
 * Turns motion-event splitting on or off for a ViewGroup through an implementation chosen once by
 * API level. From API 11 up, every variant inherits the Honeycomb one, which delegates to
 * ViewGroupCompat; the Lollipop, JellyBeanMr2 and Ics classes add nothing of their own.
 */
package app.core;

import android.os.Build;
import android.view.ViewGroup;

public class ViewGroupHelper {
    /**
     * Package-visible and assigned in the static block, so it is set before
     * setMotionEventSplittingEnabled can run.
     */
    static ViewGroupImpl IMPL;

    static {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 21) {
            IMPL = new LollipopImpl();
        } else if (version >= 18) {
            IMPL = new JellyBeanMr2Impl();
        } else if (version >= 14) {
            IMPL = new IcsImpl();
        } else if (version >= 11) {
            IMPL = new HoneycombImpl();
        } else {
            IMPL = new BaseViewGroupImpl();
        }
    }

    public static void setMotionEventSplittingEnabled(ViewGroup group, boolean split) {
        IMPL.setMotionEventSplittingEnabled(group, split);
    }

    static class LollipopImpl extends JellyBeanMr2Impl {}

    static class JellyBeanMr2Impl extends IcsImpl {}

    static class IcsImpl extends HoneycombImpl {}

    static class HoneycombImpl extends BaseViewGroupImpl {
        @Override
        public void setMotionEventSplittingEnabled(ViewGroup group, boolean split) {
            ViewGroupCompat.setMotionEventSplittingEnabled(group, split);
        }
    }

    /**
     * Below API 11, setMotionEventSplittingEnabled does nothing.
     */
    static class BaseViewGroupImpl implements ViewGroupImpl {
        @Override
        public void setMotionEventSplittingEnabled(ViewGroup group, boolean split) {}
    }

    interface ViewGroupImpl {
        void setMotionEventSplittingEnabled(ViewGroup group, boolean split);
    }
}
