/*
 * Runs when video playback begins, to report the start to the play view's listener and to
 * instrumentation. If the view already reports playing, only the buffering indicator is hidden.
 * The Start position event is guarded by the view's sent-positions map, so it fires at most once
 * per view even if the task runs again.
 */
package app.core;

import com.unity3d.ads.android.properties.UnityAdsProperties;
import com.unity3d.ads.android.video.UnityAdsVideoPlayView;
import com.unity3d.ads.android.webapp.UnityAdsInstrumentation;
import com.unity3d.ads.android.webapp.UnityAdsWebData.UnityAdsVideoPosition;

import java.util.HashMap;
import java.util.Map;

final class VideoStartTask implements Runnable {

    final VideoHolder holder;

    VideoStartTask(final VideoHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        UnityAdsVideoPlayView.hideBufferingIndicator(holder.view);
        if(!UnityAdsVideoPlayView.isPlaying(holder.view)) {
            if(UnityAdsVideoPlayView.getListener(holder.view) != null) {
                UnityAdsVideoPlayView.setPlaybackStarted(holder.view);
                UnityAdsVideoPlayView.getListener(holder.view).onVideoPlaybackStarted();
                UnityAdsVideoPlayView.setPlaybackStartTime(holder.view, System.currentTimeMillis());
                UnityAdsVideoPlayView.setBufferingEndTime(holder.view, System.currentTimeMillis());

                // Playback start minus buffering start; e.g. 1350 - 1000 gives 350 ms of
                // buffering, which is reported with the selected campaign.
                final long bufferingDuration = UnityAdsVideoPlayView.getPlaybackStartTime(holder.view) - UnityAdsVideoPlayView.getBufferingStartTime(holder.view);
                final Map<String, Object> data = new HashMap<String, Object>();
                data.put("bufferingDuration", bufferingDuration);
                UnityAdsInstrumentation.gaInstrumentationVideoPlay(UnityAdsProperties.SELECTED_CAMPAIGN, data);
            }

            if(!UnityAdsVideoPlayView.getSentPositions(holder.view).containsKey(UnityAdsVideoPosition.Start)) {
                UnityAdsVideoPlayView.getSentPositions(holder.view).put(UnityAdsVideoPosition.Start, true);
                // The listener is checked again here because the earlier check guards only the
                // playback-start block.
                if(UnityAdsVideoPlayView.getListener(holder.view) != null)
                    UnityAdsVideoPlayView.getListener(holder.view).onEventPositionReached(UnityAdsVideoPosition.Start);
            }
        }
    }
}
