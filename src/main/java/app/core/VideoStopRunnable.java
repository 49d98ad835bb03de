/*
 * When run, stops the progress timer of the play view held by the given VideoStateChecker.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoStopRunnable
  implements Runnable
{
  final VideoStateChecker checker;

  VideoStopRunnable(VideoStateChecker checker)
  {
    this.checker = checker;
  }
  
  public final void run()
  {
    UnityAdsVideoPlayView.stopProgressTimer(checker.playView);
  }
}
