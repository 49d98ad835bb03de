/*
 * Plain holder for one session event. The type is fixed at construction and everything else is set
 * through setters. The fields are package-private, so code in the same package reads them
 * directly.
 */
package app.core;

import org.json.JSONObject;

/**
 * One session event ("ss" start, "es" end) with its ids, times and extra values.
 */
public class Event {
    final String type;
    String sessionId;
    String userId;
    long timestamp;
    long startTime;
    long time;
    /**
     * Extras and params keep the reference passed in, so later changes to those JSONObjects show
     * up here.
     */
    JSONObject extras;
    JSONObject params;

    public Event(String type) {
        this.type = type;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
