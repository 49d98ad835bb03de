// Stand-in for the Unity Ads SDK's mute button.
package com.unity3d.ads.android.view;

public class UnityAdsMuteVideoButton {
	public enum UnityAdsMuteVideoButtonState { Muted, UnMuted }

	public void setState(UnityAdsMuteVideoButtonState state) {
	}
}
