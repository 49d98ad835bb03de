package app.core;

import java.util.Map;

public class AdConfig {
    private static Logger.LogLevel DEFAULT_LEVEL = Logger.LogLevel.NONE;

    private static Logger.LogLevel level;
    private AdSettings2 settings = new AdSettings2();

    static {
        // The level is static, so it is shared by every instance and stays NONE until applyConfig
        // runs.
        AdConfig.level = AdConfig.DEFAULT_LEVEL;
    }

    public AdConfig() {
        super();
    }

    protected static int getLevelValue() {
        return AdConfig.level.getLevel();
    }

    public AdSettings2 getSettings() {
        return this.settings;
    }

    public final void applyConfig(Map<String, Object> configMap) {
        // The "AND" section and the "common" section are merged before any key is read.
        Map<String, Object> mergedMap =  NetworkUtils.mergeMaps((Map) configMap.get("AND"), (Map) configMap.get("common"), true);
        RequestParams requestParams = new RequestParams();
        requestParams.setIds(NetworkUtils.getValue(mergedMap, "ids"));
        RequestQueue.getInstance().setIds(requestParams.getIds());
        // The "ll" key defaults to 0 when absent.
        AdConfig.level = Logger.levelFromValue(NetworkUtils.getInt(mergedMap, "ll", 0, 2L));
        this.settings.update((Map) mergedMap.get("api"));
    }
}
