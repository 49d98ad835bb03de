// Stand-in for the Unity Ads SDK's video player view: plays nothing; accessors answer null/false/0.
package com.unity3d.ads.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.unity3d.ads.android.view.UnityAdsMuteVideoButton;
import com.unity3d.ads.android.webapp.UnityAdsWebData.UnityAdsVideoPosition;
import java.util.HashMap;
import java.util.Map;

public class UnityAdsVideoPlayView extends FrameLayout {
	// the player's event listener
	public interface Listener {
		void onCompletion(MediaPlayer mp);

		void onVideoSkip();

		void onVideoPlaybackStarted();

		void onEventPositionReached(UnityAdsVideoPosition position);

		void onVideoHidden();
	}

	private final Map<UnityAdsVideoPosition, Boolean> sentPositions = new HashMap<UnityAdsVideoPosition, Boolean>();

	public UnityAdsVideoPlayView(Context context) {
		super(context);
	}

	// stops playback after an error or buffering timeout
	public static void stopPlayback(UnityAdsVideoPlayView v) {
	}

	// sets the muted flag
	public static void setMuted(UnityAdsVideoPlayView v, boolean muted) {
	}

	// keeps the prepared MediaPlayer
	public static void setMediaPlayer(UnityAdsVideoPlayView v, MediaPlayer mp) {
	}

	// sets the playback start time
	public static void setPlaybackStartTime(UnityAdsVideoPlayView v, long time) {
	}

	// sets the buffering end time
	public static void setBufferingEndTime(UnityAdsVideoPlayView v, long time) {
	}

	// the video view
	public static VideoView getVideoView(UnityAdsVideoPlayView v) {
		return null;
	}

	// the MediaPlayer
	public static MediaPlayer getMediaPlayer(UnityAdsVideoPlayView v) {
		return null;
	}

	// the listener
	public static Listener getListener(UnityAdsVideoPlayView v) {
		return null;
	}

	// the mute button
	public static UnityAdsMuteVideoButton getMuteButton(UnityAdsVideoPlayView v) {
		return null;
	}

	// the ad countdown text
	public static TextView getAdCountdownText(UnityAdsVideoPlayView v) {
		return null;
	}

	// the skip countdown text
	public static TextView getSkipCountdownText(UnityAdsVideoPlayView v) {
		return null;
	}

	// the skip text's container
	public static View getSkipTextContainer(UnityAdsVideoPlayView v) {
		return null;
	}

	// the buffering indicator
	public static View getBufferingIndicator(UnityAdsVideoPlayView v) {
		return null;
	}

	// video positions already reported
	public static Map<UnityAdsVideoPosition, Boolean> getSentPositions(UnityAdsVideoPlayView v) {
		return v.sentPositions;
	}

	// whether the mute button is enabled
	public static boolean isMuteButtonEnabled(UnityAdsVideoPlayView v) {
		return false;
	}

	// whether the video is playing
	public static boolean isPlaying(UnityAdsVideoPlayView v) {
		return false;
	}

	// whether the video is muted
	public static boolean isMuted(UnityAdsVideoPlayView v) {
		return false;
	}

	// whether the view is closing
	public static boolean isClosing(UnityAdsVideoPlayView v) {
		return false;
	}

	// the stored volume
	public static float getStoredVolume(UnityAdsVideoPlayView v) {
		return 0f;
	}

	// the skip delay in seconds
	public static long getSkipDelaySeconds(UnityAdsVideoPlayView v) {
		return 0;
	}

	// the playback start time
	public static long getPlaybackStartTime(UnityAdsVideoPlayView v) {
		return 0;
	}

	// the buffering start time
	public static long getBufferingStartTime(UnityAdsVideoPlayView v) {
		return 0;
	}

	// stores the current volume
	public static void storeVolume(UnityAdsVideoPlayView v) {
	}

	// marks playback as completed
	public static void setPlaybackCompleted(UnityAdsVideoPlayView v) {
	}

	// marks playback as paused
	public static void setPlaybackPaused(UnityAdsVideoPlayView v) {
	}

	// starts playback once prepared
	public static void startWhenPrepared(UnityAdsVideoPlayView v) {
	}

	// hides the buffering indicator
	public static void hideBufferingIndicator(UnityAdsVideoPlayView v) {
	}

	// marks playback as started
	public static void setPlaybackStarted(UnityAdsVideoPlayView v) {
	}

	// shows the countdown views
	public static void showCountdownViews(UnityAdsVideoPlayView v) {
	}

	// creates the skip text
	public static void createSkipText(UnityAdsVideoPlayView v) {
	}

	// hides the countdown views with animation
	public static void hideCountdownViewsAnimated(UnityAdsVideoPlayView v) {
	}

	// hides the countdown views
	public static void hideCountdownViews(UnityAdsVideoPlayView v) {
	}

	// stops the progress timer
	public static void stopProgressTimer(UnityAdsVideoPlayView v) {
	}
}
