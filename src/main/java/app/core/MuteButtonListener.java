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
  
  /**
   * The click acts only when both checks pass; otherwise nothing changes.
   */
  public final void onClick(View clickedView)
  {
    if ((UnityAdsVideoPlayView.ˈ(this.view)) && (UnityAdsVideoPlayView.ˉ(this.view)))
    {
      // Second click path: flag cleared, button shown unmuted, both channels restored to the same
      // stored level.
      if (UnityAdsVideoPlayView.ʼ(this.view))
      {
        UnityAdsVideoPlayView.ˊ(this.view, false);
        UnityAdsVideoPlayView.ˌ(this.view).setState(UnityAdsMuteVideoButton.UnityAdsMuteVideoButtonState.UnMuted);
        UnityAdsVideoPlayView.ͺ(this.view).setVolume(UnityAdsVideoPlayView.ˍ(this.view), UnityAdsVideoPlayView.ˍ(this.view));
        return;
      }
      // First click path sets volume to zero on both channels after the extra call.
      UnityAdsVideoPlayView.ˊ(this.view, true);
      UnityAdsVideoPlayView.ˌ(this.view).setState(UnityAdsMuteVideoButton.UnityAdsMuteVideoButtonState.Muted);
      UnityAdsVideoPlayView.ʽ(this.view);
      UnityAdsVideoPlayView.ͺ(this.view).setVolume(0.0F, 0.0F);
      return;
    }
  }
}
