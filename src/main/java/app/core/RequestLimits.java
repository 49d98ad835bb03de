/*
 * Holds four numeric limits with constructor defaults that applyParams replaces.
 */
package app.core;

import java.util.Map;

public class RequestLimits {

    int maxConnections;
    int maxThreads;
    int fetchLimit;
    long ttlMillis;

    public RequestLimits() {
        maxConnections = 100;
        maxThreads = 1;
        fetchLimit = 2;
        ttlMillis = 3300L;
    }

    /**
     * Each field is reassigned from its short key through ConfigMapUtils, with 1 as the lower
     * bound and the type's maximum as the upper. The defaults are overwritten in every case.
     */
    public void applyParams(Map<String, Object> params) {
        maxConnections = ConfigMapUtils.getInt(params, "mcl", 1, Integer.MAX_VALUE);
        maxThreads = ConfigMapUtils.getInt(params, "mt", 1, Integer.MAX_VALUE);
        fetchLimit = ConfigMapUtils.getInt(params, "fl", 1, Integer.MAX_VALUE);
        ttlMillis = ConfigMapUtils.getLong(params, "ttl", 1L, Long.MAX_VALUE);
    }
}
