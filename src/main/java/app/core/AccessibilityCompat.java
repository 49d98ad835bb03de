/*
 * Picks a delegate once, when the class loads, by the device's SDK level: API 19 and up, API 14 to
 * 18, or anything older. wrapEvent wraps an accessibility event without using that delegate.
 */
package app.core;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityCompat {

	private static CompatDelegate compat;

	static {
		if (Build.VERSION.SDK_INT >= 19)
			compat = new CompatApi19();
		else if (Build.VERSION.SDK_INT >= 14)
			compat = new CompatApi14();
		else
			compat = new CompatBase();
	}

	public static AccessibilityRecordCompat wrapEvent(AccessibilityEvent event) {
		return new AccessibilityRecordCompat(event);
	}

	static class CompatApi19 extends CompatApi14 {
	}

	static class CompatApi14 extends CompatBase {
	}

	static class CompatBase implements CompatDelegate {
	}

	interface CompatDelegate {
	}
}
