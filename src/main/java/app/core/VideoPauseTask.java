package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoPauseTask implements Runnable {
	final UnityAdsVideoPlayView videoView;

	public VideoPauseTask(UnityAdsVideoPlayView view) {
		videoView = view;
	}

	public final void run() {
		UnityAdsVideoPlayView.ˋ(videoView).pause();
		videoView.setKeepScreenOn(false);
		UnityAdsVideoPlayView.ˎ(videoView);
	}
}
