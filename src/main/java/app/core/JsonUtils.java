/*
 * Each getter first checks for absence, so a null object, a missing key or an explicit JSON null
 * all give the default. Present values go through JSONObject's opt methods, which coerce text such
 * as "5" or "true" and fall back to the default when coercion fails.
 */
package app.core;

import org.json.JSONObject;

/**
 * JSON reads that fall back to a default for a missing or null key.
 */
public final class JsonUtils {

    private static boolean absent(JSONObject json, String key) {
        return json == null || !json.has(key) || json.isNull(key);
    }

    public static String getString(JSONObject json, String key, String def) {
        return absent(json, key) ? def : json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return absent(json, key) ? def : json.optInt(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return absent(json, key) ? def : json.optBoolean(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        return absent(json, key) ? 0L : json.optLong(key, 0L);
    }
}
