package app.core;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typeface, made once. No font file ships, so it is a platform family.
 */
public class TypefaceCache {

	private static Typeface typeface;

	public static synchronized Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.create("sans-serif", Typeface.NORMAL);
		}
		return typeface;
	}
}
