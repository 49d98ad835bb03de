/*
 * Keeps in-memory tallies of ad events, one per pair of event name and network; each public track
 * method funnels into one synchronized counter, so calls from several threads do not lose
 * increments.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad events per network code, in memory only.
 */
public final class AdAnalytics {
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    private static synchronized void count(String event, String network) {
        String key = event + ":" + network;
        Integer n = counts.get(key);
        // The first event for a key stores 1 and later ones add one; a null network still counts,
        // under a key ending in "null".
        counts.put(key, n == null ? 1 : n + 1);
    }

    public static void trackRequested(String network) {
        count("requested", network);
    }

    public static void trackOpened(String network) {
        count("opened", network);
    }

    public static void trackFailed(String network) {
        count("failed", network);
    }

    public static void trackClicked(String network) {
        count("clicked", network);
    }
}
