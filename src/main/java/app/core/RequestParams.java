package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Id settings of the config: the raw "ids" value and the same map read as on/off flags.
 */
public class RequestParams {
    private Object ids;
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public void setIds(Object ids) {
        this.ids = ids;
    }

    public Object getIds() {
        return ids;
    }

    public Map<String, Boolean> getFlags() {
        return flags;
    }

    public void applyFlags(Map<String, Object> map) {
        flags = new HashMap<String, Boolean>();
        if (map != null) {
            for (String key : map.keySet()) {
                flags.put(key, ConfigMapUtils.getBoolean(map, key));
            }
        }
    }
}
