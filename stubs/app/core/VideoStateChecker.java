// Stand-in for the Unity Ads SDK's playback state checker (its state only).
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoStateChecker {
	UnityAdsVideoPlayView playView;
	boolean countdownHidden;
	Float position;
}
