/*
 * Static helpers that each forward straight to one View method, with no version checks. They cover
 * frame-timed invalidation and posting, accessibility importance and parent lookup,
 * fitsSystemWindows, and overlapping rendering. A null view throws NullPointerException.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;

class ViewHelper
{
    public static void invalidateOnAnimation(View view)
    {
        // Defers the invalidate to the next animation frame instead of doing it immediately.
        view.postInvalidateOnAnimation();
    }

    public static void postInvalidateRect(View view, int left, int top,int right, int bottom)
    {
        // Coordinates are in the view's own space, and this may be called from a non-UI thread.
        view.postInvalidate(left, top, right, bottom);
    }

    public static void postOnAnimation(View view, Runnable runnable)
    {
        // The runnable runs on the UI thread at the next animation frame.
        view.postOnAnimation(runnable);
    }

    public static int getImportantForAccessibility(View view)
    {
        return view.getImportantForAccessibility();
    }

    public static void setImportantForAccessibility(View view, int flag)
    {
        view.setImportantForAccessibility(flag);
    }

    public static ViewParent getParentForAccessibility(View view)
    {
        return view.getParentForAccessibility();
    }

    public static boolean getFitsSystemWindows(View view)
    {
        return view.getFitsSystemWindows();
    }

    public static boolean hasOverlappingRendering(View view)
    {
        return view.hasOverlappingRendering();
    }
}
