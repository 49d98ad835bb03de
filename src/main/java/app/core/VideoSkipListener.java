/*
 * Turns a click into a skip event by forwarding it to the listener that the given Unity Ads video
 * view holds.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoSkipListener implements View.OnClickListener {
    final UnityAdsVideoPlayView videoView;

    public VideoSkipListener(UnityAdsVideoPlayView unityAdsVideoPlayView) {
        this.videoView = unityAdsVideoPlayView;
    }

    @Override
    public final void onClick(View view) {
        UnityAdsVideoPlayView.getListener(this.videoView).onVideoSkip();
    }
}
