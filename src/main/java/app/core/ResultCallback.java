package app.core;

import java.util.Map;

public interface ResultCallback {
    /**
     * Receives an AdEvent together with an untyped map of extra data.
     */
    public void onResult(AdEvent event, Map<Object, Object> data);
}
