// Stand-in for the InMobi SDK's config holder: everything switched off.
package app.core;

public class AdManager2 {
	private static final AdManager2 INSTANCE = new AdManager2();
	private final Config config = new Config();

	public static AdManager2 getInstance() {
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
