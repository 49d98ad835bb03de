package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON object string into nested HashMaps. Invalid text throws JSONException from the
 * JSONObject constructor before any map is built.
 */
public class JsonToMap {
    public Map<String, Object> toMap(String jSONString) throws JSONException {
        JSONObject jSONObject = new JSONObject(jSONString);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        fillMap(jSONObject, hashMap);
        return hashMap;
    }

    private void fillMap(JSONObject jSONObject, Map<String, Object> map) {
        Iterator<String> iterator = jSONObject.keys();
        while (iterator.hasNext()) {
            String string = iterator.next();
            try {
                Object obj = jSONObject.get(string);
                // Only nested objects become maps. Arrays stay JSONArray, and JSON null stays
                // JSONObject.NULL.
                if (obj instanceof JSONObject) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    map.put(string, hashMap);
                    fillMap((JSONObject)obj, hashMap);
                    continue;
                }
                map.put(string, obj);
            }
            catch (JSONException e) {
                // keys whose value can't be read are skipped
            }
        }
    }
}
