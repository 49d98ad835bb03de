/*
 * Sets an ad video's countdown label to the whole seconds left, rounded up: duration 30000 and
 * position 12500 leave 17.5 seconds, shown as "18". Nothing happens when the play view has no
 * countdown text.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoAdCountdownRunnable implements Runnable {
	
	final VideoProgressTask task;
	
	VideoAdCountdownRunnable(VideoProgressTask task) {
	    this.task = task;
	}
	
	@Override
	public final void run() {
	    if (UnityAdsVideoPlayView.getAdCountdownText(task.videoPlayView) != null) {
		UnityAdsVideoPlayView.getAdCountdownText(task.videoPlayView).setText("" + Math.round(Math.ceil((task.duration - task.currentPosition.floatValue()) / 1000.0F)));
	    }
	}
    }
