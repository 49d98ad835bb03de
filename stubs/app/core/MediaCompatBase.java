// Stand-in for the support library's API 21 MediaDescription helper (superclass of MediaCompat only).
package app.core;

public class MediaCompatBase {
	public static class MediaCompatBaseBuilder {
	}
}
