package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoStartTask2 implements Runnable {
	final UnityAdsVideoPlayView videoView;

	public VideoStartTask2(UnityAdsVideoPlayView view) {
		videoView = view;
	}

	public final void run() {
		UnityAdsVideoPlayView.getVideoView(videoView).start();
		videoView.setKeepScreenOn(true);
	}
}
