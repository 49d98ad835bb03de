/*
 * Remembers the axes of the nested scroll a ViewGroup accepted: onNestedScrollAccepted stores
 * them, getNestedScrollAxes reports them and onStopNestedScroll clears them to 0.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollHelper {
    private final ViewGroup viewGroup;
    private int nestedScrollAxes;

    public NestedScrollHelper(ViewGroup viewGroup) {

        this.viewGroup = viewGroup;
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {

        nestedScrollAxes = axes;
    }

    public int getNestedScrollAxes() {

        return nestedScrollAxes;
    }

    public void onStopNestedScroll(View target) {

        nestedScrollAxes = 0;
    }
}
