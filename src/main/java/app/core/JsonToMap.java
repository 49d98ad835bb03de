/*
 * Parses a JSON object string into nested HashMaps. Each value that is itself a JSON object
 * becomes a new HashMap, filled by the same recursion. Every other value, such as an array,
 * string, number or JSONObject.NULL, is stored as org.json returned it.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToMap {
    public Map<String, Object> toMap(String json) throws JSONException {
        // Text that is not a valid JSON object throws JSONException to the caller here.
        JSONObject object = new JSONObject(json);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        fillMap(object, hashMap);
        return hashMap;
    }

    private void fillMap(JSONObject object, Map<String, Object> map) {
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = object.get(key);
                if (value instanceof JSONObject) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    map.put(key, hashMap);
                    fillMap((JSONObject)value, hashMap);
                    continue;
                }
                map.put(key, value);
            }
            catch (JSONException e) {
                // keys whose value can't be read are skipped
            }
        }
    }
}
