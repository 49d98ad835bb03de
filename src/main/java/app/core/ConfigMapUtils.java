/*
 * Static helpers that read typed values from loosely typed String-to-Object config maps and
 * combine two such maps. Every reader goes through getValue, so a null map behaves like a map with
 * no keys. getInt narrows its result through getLong, and the context and network checks hand off
 * to AdConfig and AdUtils.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed reads from config maps (absent or non-numeric values give the minimum, numbers are
 * clamped to [min, max]), map merging, and the application context.
 */
public final class ConfigMapUtils {

    // Entries of first win; second fills the gaps, nested maps too when deep is set.
    @SuppressWarnings("unchecked")
    public static Map<String, Object> mergeMaps(Map<String, Object> first, Map<String, Object> second, boolean deep) {
        // Works on a copy, so neither argument map is changed; a null first starts from an empty
        // map.
        Map<String, Object> merged = first == null ? new HashMap<String, Object>() : new HashMap<String, Object>(first);
        if (second != null) {
            for (Map.Entry<String, Object> entry : second.entrySet()) {
                Object own = merged.get(entry.getKey());
                // A key mapped to null in first counts as missing, so second's value replaces it.
                // Example: first {a:null, b:1} and second {a:2, b:3} give {a:2, b:1}.
                if (own == null) {
                    merged.put(entry.getKey(), entry.getValue());
                } else if (deep && own instanceof Map && entry.getValue() instanceof Map) {
                    // Recursion happens only when both sides are maps; otherwise first's value
                    // stays, so a map in first facing a string in second keeps the map.
                    merged.put(entry.getKey(), mergeMaps((Map<String, Object>) own, (Map<String, Object>) entry.getValue(), true));
                }
            }
        }
        return merged;
    }

    public static Object getValue(Map<String, Object> map, String key) {
        return map == null ? null : map.get(key);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Object value = getValue(map, key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public static String getString(Map<String, Object> map, String key) {
        Object value = getValue(map, key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getBoolean(Map<String, Object> map, String key) {
        Object value = getValue(map, key);
        // Non-Boolean values are parsed from their text. A missing key becomes the text "null" and
        // gives false, as does "yes"; only "true", in any letter case, gives true.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public static long getLong(Map<String, Object> map, String key, long min, long max) {
        Object value = getValue(map, key);
        if (!(value instanceof Number)) {
            return min;
        }
        // Example: with min 0 and max 100, a value of 250.7 becomes 250 through longValue and is
        // then clamped to 100.
        return Math.max(min, Math.min(max, ((Number) value).longValue()));
    }

    public static int getInt(Map<String, Object> map, String key, int min, long max) {
        // Capping max at Integer.MAX_VALUE keeps the cast lossless, and min is an int, so the
        // lower bound already fits. A max of 5000000000 becomes 2147483647.
        return (int) getLong(map, key, min, Math.min(max, Integer.MAX_VALUE));
    }

    public static Context getContext() {
        return AdConfig.getContext();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context returns false without calling AdUtils.
        return context != null && AdUtils.isNetworkAvailable(context);
    }
}
