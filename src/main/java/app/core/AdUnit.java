/*
 * Base for full-screen ads: subclasses load, report readiness and show, tag themselves with a
 * network code, and report events to a listener that subclasses check for null before use.
 */
package app.core;

import android.app.Activity;

public abstract class AdUnit {
    protected String networkCode;
    public Activity activity;
    protected AdEventListener listener;

    public final String getNetworkCode() {
        return networkCode;
    }

    public abstract void load();

    public abstract boolean isReady();

    public abstract boolean show();

    public AdUnit(Activity activity, String networkCode, AdEventListener listener) {
        this.activity = activity;
        this.networkCode = networkCode;
        this.listener = listener;
    }

}
