/*
 * While the checker has not hidden the countdown and the countdown text exists, shows the skip
 * text container and sets its text to the whole seconds left before the video can be skipped.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class SkipCountdownRunnable
  implements Runnable
{
  final VideoStateChecker checker;

  SkipCountdownRunnable(VideoStateChecker checker)
  {
    this.checker = checker;
  }
  
  public final void run()
  {
    if (UnityAdsVideoPlayView.getSkipCountdownText(checker.playView) != null && !checker.countdownHidden)
    {
      UnityAdsVideoPlayView.getSkipTextContainer(checker.playView).setVisibility(View.VISIBLE);
      // The skip delay in seconds is turned into milliseconds and the current position is
      // subtracted, then the result is rounded up to whole seconds. For example, a 5 s delay at
      // position 3200 gives (5000 - 3200) / 1000 = 1.8, which shows as 2 seconds.
      UnityAdsVideoPlayView.getSkipCountdownText(checker.playView).setText("You can skip this video in " + Math.round(Math.ceil((UnityAdsVideoPlayView.getSkipDelaySeconds(checker.playView) * 1000L - checker.position.floatValue()) / 1000.0F)) + " seconds");
    }
  }
}
