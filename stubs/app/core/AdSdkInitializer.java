// Stand-in for the InMobi SDK's initialisation call.
package app.core;

import android.app.Activity;

public class AdSdkInitializer {
	public static void initialize(Activity activity, String id) {
	}
}
