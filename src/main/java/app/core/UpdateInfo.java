/*
 * Holds the update-server answer. parse fills the fields from JSON, and the getters read them. The
 * interval is in hours, defaults to 24 and is converted to milliseconds on request.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update-server answer: {"versionCode", "title", "text", "message" (HTML), "interval" (hours)}.
 */
public final class UpdateInfo {
    private int versionCode;
    private String title;
    private String text;
    private String message;
    private long interval = 24;

    // Null or unparsable input keeps the current values.
    public void parse(String json) {
        if (json == null) {
            return;
        }
        try {
            // Text that is not valid JSON makes the constructor throw before any field changes.
            JSONObject object = new JSONObject(json);
            versionCode = JsonUtils.getInt(object, "versionCode", 0);
            title = JsonUtils.getString(object, "title", null);
            text = JsonUtils.getString(object, "text", null);
            message = JsonUtils.getString(object, "message", null);
            interval = JsonUtils.getInt(object, "interval", 24);
        } catch (JSONException ignored) {
        }
    }

    public long getIntervalMillis() {
        // The interval is a long, so the product is computed in long. The default of 24 gives
        // 86,400,000 ms.
        return interval * 60 * 60 * 1000;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
