/*
 * Toggles mute on a video play view when its mute button is clicked, updating the button state and
 * the player volume together through the view's static accessors.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;
import com.unity3d.ads.android.view.UnityAdsMuteVideoButton;

public final class MuteButtonListener
  implements View.OnClickListener
{
  final UnityAdsVideoPlayView view;

  public MuteButtonListener(UnityAdsVideoPlayView playView)
  {
    this.view = playView;
  }
  
  public final void onClick(View clickedView)
  {
    // Clicks are ignored unless the mute button is enabled and the video is playing.
    if ((UnityAdsVideoPlayView.isMuteButtonEnabled(this.view)) && (UnityAdsVideoPlayView.isPlaying(this.view)))
    {
      if (UnityAdsVideoPlayView.isMuted(this.view))
      {
        UnityAdsVideoPlayView.setMuted(this.view, false);
        UnityAdsVideoPlayView.getMuteButton(this.view).setState(UnityAdsMuteVideoButton.UnityAdsMuteVideoButtonState.UnMuted);
        UnityAdsVideoPlayView.getMediaPlayer(this.view).setVolume(UnityAdsVideoPlayView.getStoredVolume(this.view), UnityAdsVideoPlayView.getStoredVolume(this.view));
        return;
      }
      // storeVolume runs before the volume drops to zero, so the saved value is the level from
      // before muting, and unmuting restores it to both channels.
      UnityAdsVideoPlayView.setMuted(this.view, true);
      UnityAdsVideoPlayView.getMuteButton(this.view).setState(UnityAdsMuteVideoButton.UnityAdsMuteVideoButtonState.Muted);
      UnityAdsVideoPlayView.storeVolume(this.view);
      UnityAdsVideoPlayView.getMediaPlayer(this.view).setVolume(0.0F, 0.0F);
      return;
    }
  }
}
