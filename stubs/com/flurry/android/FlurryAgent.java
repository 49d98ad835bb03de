// Stand-in for the Flurry analytics SDK: sends nothing, keeps logged event names in EVENTS for tests.
package com.flurry.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
	public static final List<String> EVENTS = new ArrayList<String>();

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String event) {
		EVENTS.add(event);
	}
}
