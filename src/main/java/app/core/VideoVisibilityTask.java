/*
 * Applies a visibility to an ad video's buffering indicator and updates its countdown views to
 * match. When visible, it creates the skip text if needed and shows the countdown. Otherwise, with
 * showControls, it shows the countdown if skipAnimation is set, or hides it with animation if not.
 * Without showControls, it hides the countdown at once.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoVisibilityTask implements Runnable {
	final UnityAdsVideoPlayView videoView;
	final int visibility;
	final boolean showControls;
	final boolean skipAnimation;

	public VideoVisibilityTask(UnityAdsVideoPlayView vid, int visible,
			boolean controls, boolean skip) {
		videoView = vid;
		visibility = visible;
		showControls = controls;
		skipAnimation = skip;
	}

	public final void run() {
		// The buffering indicator may be absent, so it is changed only when present.
		if (UnityAdsVideoPlayView.getBufferingIndicator(videoView) != null)
			UnityAdsVideoPlayView.getBufferingIndicator(videoView).setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			if (UnityAdsVideoPlayView.getSkipTextContainer(videoView) == null)
				UnityAdsVideoPlayView.createSkipText(videoView);
			UnityAdsVideoPlayView.showCountdownViews(videoView);
			return;
		} else if (showControls) {
			if (skipAnimation) {
				UnityAdsVideoPlayView.showCountdownViews(videoView);
				return;
			}
			UnityAdsVideoPlayView.hideCountdownViewsAnimated(videoView);
			return;
		}
		UnityAdsVideoPlayView.hideCountdownViews(videoView);
	}
}
