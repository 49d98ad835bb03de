/*
 * Three tracking switches with defaults (session on, purchase and location off) that loadConfig
 * overwrites from a config map.
 */
package app.core;

import java.util.Map;

public class TrackingConfig {

	private boolean sessionEnabled = true;
	private boolean purchaseEnabled = false;
	private boolean locationEnabled = false;

	public boolean isSessionEnabled() {
		return sessionEnabled;
	}

	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	public void loadConfig(Map<String, Object> config) {
		sessionEnabled = ConfigMapUtils.getBoolean(config, "session");
		purchaseEnabled = ConfigMapUtils.getBoolean(config, "purchase");
		locationEnabled = ConfigMapUtils.getBoolean(config, "location");
	}
}
