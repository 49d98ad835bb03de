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

    public void applyParams(Map<String, Object> params) {
        maxConnections = NetworkUtils.getInt(params, "mcl", 1, 2147483647L);
        maxThreads = NetworkUtils.getInt(params, "mt", 1, 2147483647L);
        fetchLimit = NetworkUtils.getInt(params, "fl", 1, 2147483647L);
        ttlMillis = NetworkUtils.getLong(params, "ttl", 1L, Long.MAX_VALUE);
    }
}
