// Stand-in for the support library's AccessibilityNodeInfoCompat: wraps a platform AccessibilityNodeInfo.
package app.core;

public class NodeInfoCompat {
	private final Object info;

	public NodeInfoCompat(Object info) {
		this.info = info;
	}

	// the wrapped platform node
	public Object unwrap() {
		return info;
	}
}
