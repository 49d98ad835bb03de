/*
 * Holds the settings and raw response of one API request, and turns that response into a map.
 * getParsedData passes the stored data string to parseBody, which picks a JSON conversion or a
 * one-entry wrapper from the format field. Subclasses reach the fields only through the getters
 * and setters.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class AbstractApiRequest {

    private String name = null;
    private String format = null;
    private String data = null;
    private int status = 0;
    private int maxRetries = 3;
    private int timeoutSeconds = 60;
    private int delay = 0;
    private int limit = -1;
    private boolean enabled = true;

    /**
     * The format must be set before this runs, since a null format makes the equals call throw.
     * Any value other than exactly "json" (case-sensitive) wraps the raw text, so "a=1" becomes
     * {data=a=1}.
     */
    Map<String, Object> parseBody(String rawBody) throws JSONException {
        if (getFormat().equals("json")) {
            JsonToMap json = new JsonToMap();
            return json.toMap(rawBody);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("data", rawBody);
            return map;
        }
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    /**
     * The body is parsed afresh on every call; nothing is cached.
     */
    public Map<String, Object> getParsedData() throws JSONException {
        return parseBody(this.data);
    }

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getLimit() {
        return limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
