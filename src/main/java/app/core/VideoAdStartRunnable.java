package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoAdStartRunnable implements Runnable {
	
	final VideoProgressTask videoAd;
	
	VideoAdStartRunnable(VideoProgressTask task) {
	    videoAd = task;
	}
	
	@Override
	public final void run() {
	    UnityAdsVideoPlayView.showCountdownViews(videoAd.videoPlayView);
	}
    }
