/*
 * When run, logs that buffering took too long and stops playback on the play view held by the
 * given VideoStateChecker.
 */
package app.core;

import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class BufferTimeoutRunnable
  implements Runnable
{
  final VideoStateChecker checker;

  BufferTimeoutRunnable(VideoStateChecker checker)
  {
    this.checker = checker;
  }
  
  public final void run()
  {
    UnityAdsDeviceLog.error("Buffering taking too long.. cancelling video play");
    UnityAdsVideoPlayView.stopPlayback(checker.playView);
  }
}
