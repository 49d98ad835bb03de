/*
 * Runnable that starts the play view's inner video view and keeps the screen on during playback.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoViewStartTask implements Runnable {
	final UnityAdsVideoPlayView videoView;

	public VideoViewStartTask(UnityAdsVideoPlayView view) {
		videoView = view;
	}

	public final void run() {
		UnityAdsVideoPlayView.getVideoView(videoView).start();
		videoView.setKeepScreenOn(true);
	}
}
