// Stand-in for the support library's API 16 node-provider bridge: a platform AccessibilityNodeProvider calling the Callback.
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import java.util.List;

class JellyBeanNodeProviderCompat {
	interface Callback {
		boolean performAction(int virtualViewId, int action, Bundle arguments);

		List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

		Object createAccessibilityNodeInfo(int virtualViewId);
	}

	static Object newProvider(final Callback cb) {
		return new Provider(cb);
	}

	static class Provider extends AccessibilityNodeProvider {
		private final Callback cb;

		Provider(Callback cb) {
			this.cb = cb;
		}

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
	}
}
