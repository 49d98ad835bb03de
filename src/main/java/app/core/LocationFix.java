/*
 * Mutable holder for one location reading (time, provider, coordinates, accuracy) whose toString
 * prints every field in a bracketed key=value form.
 */
package app.core;

public final class LocationFix {
	public long time;
	public String provider;
	public double latitude;
	public double longitude;
	public float accuracy;

	@Override
	public String toString() {
		// The output looks like LocationFix[time=..., provider=..., latitude=..., longitude=...,
		// accuracy=...]; the class is final, so the simple name is always LocationFix.
		final StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append("[");
		sb.append("time=").append(time).append(", ");
		sb.append("provider=").append(provider).append(", ");
		sb.append("latitude=").append(latitude).append(", ");
		sb.append("longitude=").append(longitude).append(", ");
		sb.append("accuracy=").append(accuracy);
		sb.append("]");
		return sb.toString();
	}
}
