/*
 * When run, asks the ad play view to show its countdown views for the video held by the given
 * progress task.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoAdStartRunnable implements Runnable {
	
	final VideoProgressTask task;
	
	VideoAdStartRunnable(VideoProgressTask task) {
	    this.task = task;
	}
	
	@Override
	public final void run() {
	    UnityAdsVideoPlayView.showCountdownViews(task.videoPlayView);
	}
    }
