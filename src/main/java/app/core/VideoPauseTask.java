/*
 * Pauses the ad video's player, lets the screen sleep again, and marks playback as paused on the
 * view.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoPauseTask implements Runnable {
	final UnityAdsVideoPlayView videoView;

	public VideoPauseTask(UnityAdsVideoPlayView view) {
		videoView = view;
	}

	public final void run() {
		UnityAdsVideoPlayView.getVideoView(videoView).pause();
		videoView.setKeepScreenOn(false);
		UnityAdsVideoPlayView.setPlaybackPaused(videoView);
	}
}
