/*
 * Handles MediaPlayer errors for a Unity Ads video view by logging the what and extra codes and
 * stopping that view's playback.
 */
package app.core;

import android.media.MediaPlayer;

import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final UnityAdsVideoPlayView videoView;

    public VideoErrorListener(UnityAdsVideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        UnityAdsDeviceLog.error("For some reason the device failed to play the video (error: " + what + ", " + extra + "), a crash was prevented.");
        UnityAdsVideoPlayView.stopPlayback(this.videoView);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
