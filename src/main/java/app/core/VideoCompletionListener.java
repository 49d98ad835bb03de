/*
 * Relays a media player's completion to the video play view. It first marks playback completed on
 * that view, then forwards the same player to the view's own completion listener.
 */
package app.core;

import android.media.MediaPlayer;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final UnityAdsVideoPlayView playView;

    public VideoCompletionListener(UnityAdsVideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        UnityAdsVideoPlayView.setPlaybackCompleted(playView);
        UnityAdsVideoPlayView.getListener(playView).onCompletion(mp);
    }
}
