// Stand-in for the support library's API 19 node-provider bridge: as the API 16 one, plus findFocus.
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class KitKatNodeProviderCompat {
	interface Callback extends JellyBeanNodeProviderCompat.Callback {
		Object findFocus(int focus);
	}

	static Object newProvider(final Callback cb) {
		return new JellyBeanNodeProviderCompat.Provider(cb) {
			@Override
			public AccessibilityNodeInfo findFocus(int focus) {
				return (AccessibilityNodeInfo) cb.findFocus(focus);
			}
		};
	}
}
