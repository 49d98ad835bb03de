// Stand-in for the Unity Ads SDK's holder of the video player view.
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoHolder {
	UnityAdsVideoPlayView view;
}
