/*
 * Names the kinds of ad event and gives each a lower-case text form. getValueOf turns that text
 * back into a constant, ignoring case.
 */
package app.core;

import android.annotation.SuppressLint;

public enum AdsEventType {
	Analytics,
	VideoPlan,
	VideoViewed,
	Unsent;

	@SuppressLint("DefaultLocale")
	public String toString()
	{
		return this.name().toLowerCase();
	}

	@SuppressLint("DefaultLocale")
	public static AdsEventType getValueOf(String str)
	{
		// Only VideoPlan, VideoViewed and Unsent are matched, so "analytics" or any other text
		// returns null. A null str throws NullPointerException.
		if (AdsEventType.VideoPlan.toString().equals(str.toLowerCase()))
		{
			return AdsEventType.VideoPlan;
		}
		else if (AdsEventType.VideoViewed.toString().equals(str.toLowerCase()))
		{
			return AdsEventType.VideoViewed;
		}
		else if (AdsEventType.Unsent.toString().equals(str.toLowerCase()))
		{
			return AdsEventType.Unsent;
		}

		return null;
	}
}
