/*
 * At SDK 21 and above every call goes to NestedScrollLollipop; below that BaseImpl forwards only
 * when the parent implements NestedScrollParent, and otherwise does nothing and answers false.
 * Api14Impl and Api19Impl override nothing, so every level below 21 behaves like BaseImpl. The
 * choice is made once, when the class loads, and holds for the life of the process.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Routes nested-scroll callbacks to a parent view through an implementation chosen by SDK level.
 * Callers use the static methods, which delegate to that implementation.
 */
public class NestedScrollCompat {
    /**
     * Each method takes the parent explicitly because it may be any ViewParent, not only a
     * NestedScrollParent.
     */
    interface Impl {
        /**
         * Returns whether the parent takes part in a nested scroll along the given axes; false
         * means the child scrolls alone.
         */
        boolean onStartNestedScroll(ViewParent parent,
                                     View child, View target, int nestedScrollAxes);

        /**
         * Follows a true result from onStartNestedScroll for the same child, target and axes.
         */
        void onNestedScrollAccepted(ViewParent parent,
                                     View child, View target, int nestedScrollAxes);

        void onStopNestedScroll(ViewParent parent, View child);

        /**
         * Reports how much of a scroll step the target used and how much is left over for the
         * parent.
         */
        void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
                             int dxUnconsumed, int dyUnconsumed);

        /**
         * consumed is an output array: the parent writes the dx and dy it takes into consumed[0]
         * and consumed[1] before the target scrolls.
         */
        void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed);

        /**
         * consumed tells the parent whether the target used the fling; the result says whether the
         * parent used it.
         */
        boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY,
                               boolean consumed);

        /**
         * Returns true when the parent takes the whole fling before the target sees it.
         */
        boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY);
    }

    /**
     * Casts and forwards only when the parent implements NestedScrollParent; other parents get no
     * call, boolean methods return false and void methods do nothing, so consumed in
     * onNestedPreScroll is left unchanged.
     */
    static class BaseImpl implements Impl {
        @Override
        public boolean onStartNestedScroll(ViewParent parent,
                                            View child, View target, int nestedScrollAxes) {
            // A false here tells the child that no parent accepts the scroll.
            if (parent instanceof NestedScrollParent) {
                return ((NestedScrollParent) parent).onStartNestedScroll(child, target, nestedScrollAxes);
            }
            return false;
        }

        @Override
        public void onNestedScrollAccepted(ViewParent parent,
                                            View child, View target, int nestedScrollAxes) {
            if (parent instanceof NestedScrollParent) {
                ((NestedScrollParent) parent).onNestedScrollAccepted(child, target, nestedScrollAxes);
            }
        }

        @Override
        public void onStopNestedScroll(ViewParent parent, View child)
        {
            if (parent instanceof NestedScrollParent) {
                ((NestedScrollParent) parent).onStopNestedScroll(child);
            }
        }

        @Override
        public void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
                                    int dxUnconsumed, int dyUnconsumed)
        {
            if (parent instanceof NestedScrollParent) {
                ((NestedScrollParent) parent).onNestedScroll(target, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed);
            }
        }

        @Override
        public void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed)
        {
            if (parent instanceof NestedScrollParent) {
                ((NestedScrollParent) parent).onNestedPreScroll(target, dx, dy, consumed);
            }
        }

        @Override
        public boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY,
                                      boolean consumed)
        {
            if (parent instanceof NestedScrollParent) {
                return ((NestedScrollParent) parent).onNestedFling(target, velocityX, velocityY,
                        consumed);
            }
            return false;
        }

        @Override
        public boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
            if (parent instanceof NestedScrollParent) {
                return ((NestedScrollParent) parent).onNestedPreFling(target, velocityX, velocityY);
            }
            return false;
        }
    }

    /**
     * Api14Impl and Api19Impl add no overrides, so on those levels calls go through the
     * NestedScrollParent check of BaseImpl.
     */
    static class Api14Impl extends BaseImpl {
    }

    static class Api19Impl extends Api14Impl {
    }

    /**
     * Does no instanceof check of its own; every call passes the raw ViewParent to
     * NestedScrollLollipop.
     */
    static class Api21Impl extends Api19Impl {

        @Override
        public boolean onStartNestedScroll(ViewParent parent,
                                            View child, View target, int nestedScrollAxes) {
            return NestedScrollLollipop.onStartNestedScroll(parent, child, target, nestedScrollAxes);
        }

        @Override
        public void onNestedScrollAccepted(ViewParent parent,
                                            View child, View target, int nestedScrollAxes) {
            NestedScrollLollipop.onNestedScrollAccepted(parent, child, target, nestedScrollAxes);
        }

        @Override
        public void onStopNestedScroll(ViewParent parent, View child) {
            NestedScrollLollipop.onStopNestedScroll(parent, child);
        }

        @Override
        public void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
                                    int dxUnconsumed, int dyUnconsumed) {
            NestedScrollLollipop.onNestedScroll(parent, target, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed);
        }

        @Override
        public void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
            NestedScrollLollipop.onNestedPreScroll(parent, target, dx, dy, consumed);
        }

        @Override
        public boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY,
                                      boolean consumed) {
            return NestedScrollLollipop.onNestedFling(parent, target, velocityX, velocityY,
                    consumed);
        }

        @Override
        public boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
            return NestedScrollLollipop.onNestedPreFling(parent, target, velocityX, velocityY);
        }
    }

    /**
     * Set once in the static block below and never replaced.
     */
    static Impl impl;
    static {
        // For example SDK 23 selects Api21Impl, SDK 19 Api19Impl, SDK 16 Api14Impl and SDK 10
        // BaseImpl.
        final int version = Build.VERSION.SDK_INT;
        if (version >= 21) {
            impl = new Api21Impl();
        } else if (version >= 19) {
            impl = new Api19Impl();
        } else if (version >= 14) {
            impl = new Api14Impl();
        } else {
            impl = new BaseImpl();
        }
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onStartNestedScroll(View, View, int)}
     */
    public static boolean onStartNestedScroll(ViewParent parent, View child, View target,
                                               int nestedScrollAxes) {
        // A true result is the parent's agreement; onNestedScrollAccepted is meant to follow it
        // for the same child and target.
        return impl.onStartNestedScroll(parent, child, target, nestedScrollAxes);
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onNestedScrollAccepted(View, View, int)}
     */
    public static void onNestedScrollAccepted(ViewParent parent, View child, View target,
                                               int nestedScrollAxes) {
        impl.onNestedScrollAccepted(parent, child, target, nestedScrollAxes);
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onStopNestedScroll(View)}
     */
    public static void onStopNestedScroll(ViewParent parent, View child) {
        impl.onStopNestedScroll(parent, child);
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onNestedScroll(View, int, int, int, int)}
     */
    public static void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
                                       int dxUnconsumed, int dyUnconsumed) {
        impl.onNestedScroll(parent, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onNestedPreScroll(View, int, int, int[])}
     */
    public static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
        // consumed needs room for two values, since the parent may write both axes into it.
        impl.onNestedPreScroll(parent, target, dx, dy, consumed);
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onNestedFling(View, float, float, boolean)}
     */
    public static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY,
                                         boolean consumed) {
        // The result reflects the parent only; the target's own use of the fling is passed in
        // through consumed.
        return impl.onNestedFling(parent, target, velocityX, velocityY, consumed);
    }

    /**
     * Compatibility version of {@link NestedScrollParent#onNestedPreFling(View, float, float)}
     */
    public static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return impl.onNestedPreFling(parent, target, velocityX, velocityY);
    }


}
