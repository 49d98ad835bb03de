/*
 * Wraps a string map in a JSONObject; convert is only an alias for toJson.
 */
package app.core;

import org.json.JSONObject;

import java.util.Map;

public final class MapConverter {

    public static JSONObject toJson(Map<String, String> map) {
        return new JSONObject(map);
    }

    public static JSONObject convert(Map<String, String> map) {
        return toJson(map);
    }
}
