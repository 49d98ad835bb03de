// Stand-in for the support library's API 19 node-provider bridge: as the API 16 one, plus findFocus.
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import java.util.List;

class KitKatNodeProviderCompat {
	interface Callback {
		boolean performAction(int virtualViewId, int action, Bundle arguments);

		List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

		Object createAccessibilityNodeInfo(int virtualViewId);

		Object findFocus(int focus);
	}

	static Object newProvider(final Callback cb) {
		return new AccessibilityNodeProvider() {
			@Override
			public AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
				return (AccessibilityNodeInfo) cb.createAccessibilityNodeInfo(id);
			}

			@Override
			@SuppressWarnings({"unchecked", "rawtypes"})
			public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int id) {
				return (List) cb.findAccessibilityNodeInfosByText(text, id);
			}

			@Override
			public boolean performAction(int id, int action, Bundle arguments) {
				return cb.performAction(id, action, arguments);
			}

			@Override
			public AccessibilityNodeInfo findFocus(int focus) {
				return (AccessibilityNodeInfo) cb.findFocus(focus);
			}
		};
	}
}
