/*
 * Receives lifecycle callbacks from an AdUnit: request, failure, open, close, click.
 */
package app.core;

public interface AdEventListener {
    void onAdRequested(AdUnit adUnit);

    void onAdFailed(AdUnit adUnit);

    void onAdOpened(AdUnit adUnit);

    void onAdClosed(AdUnit adUnit);

    void onAdClicked(AdUnit adUnit);
}
