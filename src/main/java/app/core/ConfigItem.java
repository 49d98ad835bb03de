package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One promoted app of the config: "name", "pkg" and "filter"; other keys survive toJson.
 */
public final class ConfigItem {
    private final JSONObject json;

    public ConfigItem(JSONObject json) {
        this.json = json;
    }

    public String getName() {
        return JsonUtils.getString(json, "name", null);
    }

    public String getPackageName() {
        return JsonUtils.getString(json, "pkg", null);
    }

    public String getFilterValue() {
        return JsonUtils.getString(json, "filter", null);
    }

    public JSONObject toJson() throws JSONException {
        return json;
    }
}
