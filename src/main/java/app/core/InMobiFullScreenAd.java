/*
 * Adapts an InMobiInterstitial to AdUnit. load starts the fetch and reports onAdRequested
 * immediately, without waiting for a result. isReady and show both go by the READY state. onLoaded
 * and onExpired reach no listener, so a caller learns that a load finished only by polling
 * isReady.
 */
package app.core;

import android.app.Activity;

import java.util.Map;

/**
 * Full-screen ad under network code "i" that forwards InMobiInterstitial callbacks to the AdEventListener.
 */
public final class InMobiFullScreenAd extends AdUnit implements InMobiInterstitialListener {
    private InMobiInterstitial adObject;

    public InMobiFullScreenAd(Activity activity, AdEventListener listener, String inMobiPropertyId) {
        super(activity, "i", listener);
        // Runs on every construction, before the InMobiInterstitial is created.
        AdSdkInitializer.initialize(activity, inMobiPropertyId);
        adObject = new InMobiInterstitial(activity, inMobiPropertyId);
        adObject.setListener(this);
    }

    @Override
    public final void load() {
        adObject.load();
        if (listener != null) listener.onAdRequested(this);
    }

    @Override
    public final boolean isReady() {
        return adObject.getState() == InMobiInterstitial.AdState.READY;
    }

    @Override
    public final boolean show() {
        // Returns false and shows nothing unless the state is READY.
        if (adObject.getState() == InMobiInterstitial.AdState.READY) {
            adObject.show();
            return true;
        } else
            return false;
    }

    @Override
    public final void onClosed(InMobiInterstitial adObject) {
        if (listener != null) listener.onAdClosed(this);
    }

    /**
     * Expiry is not forwarded; readiness after it depends only on the state the object reports.
     */
    @Override
    public final void onExpired(InMobiInterstitial adObject) {
    }

    @Override
    public final void onFailed(InMobiInterstitial adObject, BannerError error) {
        // The error detail is dropped; the listener is told only that this unit failed.
        if (listener != null) listener.onAdFailed(this);
    }

    @Override
    public final void onClicked(InMobiInterstitial adObject, Map<String, String> params) {
        if (listener != null) listener.onAdClicked(this);
    }

    @Override
    public final void onOpened(InMobiInterstitial adObject) {
        if (listener != null) listener.onAdOpened(this);
    }

    @Override
    public final void onLoaded(InMobiInterstitial adObject) {
    }

}
