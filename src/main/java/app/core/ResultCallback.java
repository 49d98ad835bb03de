package app.core;

import java.util.Map;

public interface ResultCallback {
    /**
     * Receives an InMobiInterstitial together with an untyped map of extra data.
     */
    public void onResult(InMobiInterstitial event, Map<Object, Object> data);
}
