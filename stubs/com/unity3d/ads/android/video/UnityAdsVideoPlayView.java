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
	public static void ˊ(UnityAdsVideoPlayView v) {
	}

	// sets the muted flag
	public static void ˊ(UnityAdsVideoPlayView v, boolean muted) {
	}

	// keeps the prepared MediaPlayer
	public static void ˊ(UnityAdsVideoPlayView v, MediaPlayer mp) {
	}

	// sets the playback start time
	public static void ˊ(UnityAdsVideoPlayView v, long time) {
	}

	// sets the buffering end time
	public static void ˋ(UnityAdsVideoPlayView v, long time) {
	}

	// the video view
	public static VideoView ˋ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the MediaPlayer
	public static MediaPlayer ͺ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the listener
	public static Listener ᐝ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the mute button
	public static UnityAdsMuteVideoButton ˌ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the ad countdown text
	public static TextView ʹ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the skip countdown text
	public static TextView ٴ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the skip text's container
	public static View ـ(UnityAdsVideoPlayView v) {
		return null;
	}

	// the buffering indicator
	public static View ˑ(UnityAdsVideoPlayView v) {
		return null;
	}

	// video positions already reported
	public static Map<UnityAdsVideoPosition, Boolean> ᴵ(UnityAdsVideoPlayView v) {
		return v.sentPositions;
	}

	// whether the mute button is enabled
	public static boolean ˈ(UnityAdsVideoPlayView v) {
		return false;
	}

	// whether the video is playing
	public static boolean ˉ(UnityAdsVideoPlayView v) {
		return false;
	}

	// whether the video is muted
	public static boolean ʼ(UnityAdsVideoPlayView v) {
		return false;
	}

	// whether the view is closing
	public static boolean ˏ(UnityAdsVideoPlayView v) {
		return false;
	}

	// the stored volume
	public static float ˍ(UnityAdsVideoPlayView v) {
		return 0f;
	}

	// the skip delay in seconds
	public static long י(UnityAdsVideoPlayView v) {
		return 0;
	}

	// the playback start time
	public static long ﹶ(UnityAdsVideoPlayView v) {
		return 0;
	}

	// the buffering start time
	public static long ᵎ(UnityAdsVideoPlayView v) {
		return 0;
	}

	// stores the current volume
	public static void ʽ(UnityAdsVideoPlayView v) {
	}

	// marks playback as completed
	public static void ʻ(UnityAdsVideoPlayView v) {
	}

	// marks playback as paused
	public static void ˎ(UnityAdsVideoPlayView v) {
	}

	// starts playback once prepared
	public static void ι(UnityAdsVideoPlayView v) {
	}

	// hides the buffering indicator
	public static void ᵢ(UnityAdsVideoPlayView v) {
	}

	// marks playback as started
	public static void ⁱ(UnityAdsVideoPlayView v) {
	}

	// shows the countdown views
	public static void ᐨ(UnityAdsVideoPlayView v) {
	}

	// creates the skip text
	public static void ᐧ(UnityAdsVideoPlayView v) {
	}

	// hides the countdown views with animation
	public static void ﹳ(UnityAdsVideoPlayView v) {
	}

	// hides the countdown views
	public static void ﾞ(UnityAdsVideoPlayView v) {
	}

	// stops the progress timer
	public static void ᵔ(UnityAdsVideoPlayView v) {
	}
}
