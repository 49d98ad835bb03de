/*
 * Adapts a Millennial Media MMInterstitial to AdUnit under network code "m". The constructor
 * initializes MMSDK, then creates the interstitial and sets this as listener and the apid before
 * any fetch. isReady and show go by isAdAvailable. Overlay launch and close, single tap and
 * request failure reach the AdEventListener; caching and request completion are ignored.
 */
package app.core;

import android.app.Activity;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

public final class MmediaFullScreenAd extends AdUnit implements RequestListener {
    private MMInterstitial interstitial;

    public MmediaFullScreenAd(Activity activity, AdEventListener listener, String apid) {
        super(activity, "m", listener);
        MMSDK.initialize(activity);
        interstitial = new MMInterstitial(activity);
        interstitial.setListener(this);
        interstitial.setApid(apid);
    }

    @Override
    public final void load() {
        interstitial.fetch();
        // Reported as soon as the fetch starts, not when it completes.
        if (listener != null) listener.onAdRequested(this);
    }

    @Override
    public final boolean isReady() {
        return interstitial.isAdAvailable();
    }

    @Override
    public final boolean show() {
        // Returns false and displays nothing when no ad is available.
        if (interstitial.isAdAvailable()) {
            interstitial.display();
            return true;
        } else
            return false;
    }

    @Override
    public final void MMAdOverlayClosed(MMAd ad) {
        if (listener != null) listener.onAdClosed(this);
    }

    @Override
    public final void MMAdOverlayLaunched(MMAd ad) {
        if (listener != null) listener.onAdOpened(this);
    }

    @Override
    public final void MMAdRequestIsCaching(MMAd ad) {

    }

    @Override
    public final void onSingleTap(MMAd ad) {
        if (listener != null) listener.onAdClicked(this);
    }

    @Override
    public final void requestCompleted(MMAd ad) {
    }

    @Override
    public final void requestFailed(MMAd ad, MMException exception) {
        // The exception detail is not passed on.
        if (listener != null) listener.onAdFailed(this);
    }
}
