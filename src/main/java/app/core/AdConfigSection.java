package app.core;

import java.util.Map;

/**
 * Holds the last settings map received from the config.
 */
public class AdConfigSection {
    private Map<String, Object> values;

    public void update(Map<String, Object> map) {
        values = map;
    }

    public void loadConfig(Map<String, Object> map) {
        values = map;
    }
}
