// Stand-in for the InMobi SDK's config holder: everything switched off.
package app.core;

public class AdSdkConfig {
	private static final AdSdkConfig INSTANCE = new AdSdkConfig();
	private final Config config = new Config();

	public static AdSdkConfig getInstance() {
		return INSTANCE;
	}

	public Config getConfig() {
		return config;
	}

	public static class Config {
		public boolean isEnabled() {
			return false;
		}

		public boolean isActivityDetectionEnabled() {
			return false;
		}

		public long getActivityDetectionInterval() {
			return 0;
		}

		public int getMaxActivitySamples() {
			return 0;
		}
	}
}
