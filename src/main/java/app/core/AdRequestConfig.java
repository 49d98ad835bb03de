/*
 * Holds the request pacing values and the nested sections of the ad config. The constructor
 * creates every section, so none is null; loadConfig then overwrites the four rates from short
 * keys and hands each nested map to its section. Until loadConfig runs, the getters return the
 * field defaults.
 */
package app.core;

import java.util.Map;

public class AdRequestConfig {

	private RequestParams idConfig;
	RequestLimits nativeConfig;
	AdConfigSection metricConfig;
	RetryConfig imaiConfig;
	ServiceIds playableConfig;

	int minRequestRate = 20;
	int dailyRequestRate = 60;
	int fetchTimeout = 60;
	int refreshTimeout = 60;

	public AdRequestConfig() {
		imaiConfig = new RetryConfig();
		metricConfig = new AdConfigSection();
		idConfig = new RequestParams();
		nativeConfig = new RequestLimits();
		playableConfig = new ServiceIds();
	}

	public int getMinRequestRate() {
		return minRequestRate;
	}

	public int getDailyRequestRate() {
		return dailyRequestRate;
	}

	public int getFetchTimeout() {
		// Stored in seconds but returned in milliseconds, so the default 60 gives 60000.
		return fetchTimeout * 1000;
	}

	public int getRefreshTimeout() {
		return refreshTimeout * 1000;
	}

	public RetryConfig getImaiConfig() {
		return imaiConfig;
	}

	public AdConfigSection getMetricConfig() {
		return metricConfig;
	}

	public Map<String, Boolean> getIds() {
		return idConfig.getFlags();
	}

	@SuppressWarnings("unchecked")
	public void loadConfig(Map<String, Object> config) {
		// Each getInt call passes a lower and an upper bound; "drr" is the only key whose lower
		// bound is -1 rather than 1.
		minRequestRate = ConfigMapUtils.getInt(config, "mrr", 1,
				Integer.MAX_VALUE);
		dailyRequestRate = ConfigMapUtils.getInt(config, "drr", -1,
				Integer.MAX_VALUE);
		fetchTimeout = ConfigMapUtils.getInt(config, "fto", 1, Integer.MAX_VALUE);
		refreshTimeout = ConfigMapUtils.getInt(config, "rto", 1,
				Integer.MAX_VALUE);
		// The nested maps are cast unchecked; "ids" alone is fetched through
		// ConfigMapUtils.getMap.
		imaiConfig.loadConfig((Map<String, Object>) config.get("imai"));
		metricConfig.loadConfig((Map<String, Object>) config.get("metric"));
		idConfig.applyFlags(ConfigMapUtils.getMap(config, "ids"));
		nativeConfig.applyParams((Map<String, Object>) config.get("native"));
		playableConfig
				.applyValues((Map<String, Object>) config.get("playable"));
	}
}
