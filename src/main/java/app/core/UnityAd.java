package app.core;

import android.app.Activity;

/**
 * Unity video adapter. The Unity SDK here is a stand-in without fill, so every load reports
 * "not ready" to the listener.
 */
public final class UnityAd extends AdProvider {

    public UnityAd(Activity activity, AdStateListener stateListener, String gameId) {
        super("u", stateListener);
    }

    @Override
    public final void load() {
        if (this.listener != null) this.listener.onReadyChanged(false);
    }

    @Override
    public final void close(Activity activity) {
    }
}
