/*
 * Holds retry and ping timing values with built-in defaults, which loadConfig replaces from a map
 * of short keys. The ping getters turn stored seconds into milliseconds.
 */
package app.core;

import java.util.Map;

public class RetryConfig {

	int retryCount = 3;
	int pingInterval = 10;
	int pingTimeout = 2 * 60;
	int errorBackoff = 10;
	int maxDelayBackoff = 10 * 100;

	public int getErrorBackoff() {
		return errorBackoff;
	}

	public int getMaxDelayBackoff() {
		return maxDelayBackoff;
	}

	public int getPingTimeout() {
		// Stored in seconds, so the default of 120 returns 120000 ms.
		return pingTimeout * 1000;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getPingInterval() {
		return pingInterval * 1000;
	}

	/**
	 * Each key is read with a lower bound: the retry count may be 0, while every other value must
	 * be at least 1.
	 */
	public void loadConfig(Map<String, Object> values) {
		retryCount = ConfigMapUtils.getInt(values, "mr", 0, Integer.MAX_VALUE);
		pingInterval = ConfigMapUtils.getInt(values, "pint", 1,
				Integer.MAX_VALUE);
		pingTimeout = ConfigMapUtils.getInt(values, "pto", 1, Integer.MAX_VALUE);
		errorBackoff = ConfigMapUtils.getInt(values, "eb", 1, Integer.MAX_VALUE);
		maxDelayBackoff = ConfigMapUtils.getInt(values, "mdb", 1,
				Integer.MAX_VALUE);
	}
}
