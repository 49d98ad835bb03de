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
		sessionEnabled = NetworkUtils.getBoolean(config, "session");
		purchaseEnabled = NetworkUtils.getBoolean(config, "purchase");
		locationEnabled = NetworkUtils.getBoolean(config, "location");
	}
}
