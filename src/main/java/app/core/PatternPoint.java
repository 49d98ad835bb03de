/*
 * Mutable x/y pair of float coordinates with public fields.
 */
package app.core;

public class PatternPoint {

	public float x, y;

	public PatternPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
