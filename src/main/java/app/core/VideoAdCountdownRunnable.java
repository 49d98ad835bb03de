package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoAdCountdownRunnable implements Runnable {
	
	final VideoProgressTask videoAd;
	
	VideoAdCountdownRunnable(VideoProgressTask task) {
	    videoAd = task;
	}
	
	@Override
	public final void run() {
	    if (UnityAdsVideoPlayView.getAdCountdownText(videoAd.videoPlayView) != null) {
		UnityAdsVideoPlayView.getAdCountdownText(videoAd.videoPlayView).setText("" + Math.round(Math.ceil((videoAd.duration - videoAd.currentPosition.floatValue()) / 1000.0F)));
	    }
	}
    }
