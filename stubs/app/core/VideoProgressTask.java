// Stand-in for the Unity Ads SDK's playback progress task (its state only).
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoProgressTask {
	UnityAdsVideoPlayView videoPlayView;
	long duration;
	Float currentPosition;
}
