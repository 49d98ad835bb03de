/*
 * Once the media player is prepared, it is handed to the video view. If the view is in muted
 * state, the player is muted after the view stores its volume, and the view is then told to start.
 */
package app.core;

import android.media.MediaPlayer;

import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoPrepareListener implements MediaPlayer.OnPreparedListener
{
    final UnityAdsVideoPlayView videoView;

    public VideoPrepareListener(UnityAdsVideoPlayView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        UnityAdsDeviceLog.entered();
        // Stored first so that the getMediaPlayer call below returns this player.
        UnityAdsVideoPlayView.setMediaPlayer(videoView, mp);

        if (UnityAdsVideoPlayView.isMuted(videoView))
        {
            UnityAdsVideoPlayView.storeVolume(videoView);

            // Volume 0 on both channels mutes playback, but only when the isMuted check passes.
            UnityAdsVideoPlayView.getMediaPlayer(videoView).setVolume(0.0F, 0.0F);
        }

        UnityAdsVideoPlayView.startWhenPrepared(videoView);
    }
}
