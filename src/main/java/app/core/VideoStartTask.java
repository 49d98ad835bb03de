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
        UnityAdsVideoPlayView.ᵢ(holder.view);
        if(!UnityAdsVideoPlayView.ˉ(holder.view)) {
            if(UnityAdsVideoPlayView.ᐝ(holder.view) != null) {
                UnityAdsVideoPlayView.ⁱ(holder.view);
                UnityAdsVideoPlayView.ᐝ(holder.view).onVideoPlaybackStarted();
                UnityAdsVideoPlayView.ˊ(holder.view, System.currentTimeMillis());
                UnityAdsVideoPlayView.ˋ(holder.view, System.currentTimeMillis());

                // This value is sent to instrumentation as bufferingDuration, along with the
                // selected campaign.
                final long bufferingDuration = UnityAdsVideoPlayView.ﹶ(holder.view) - UnityAdsVideoPlayView.ᵎ(holder.view);
                final Map<String, Object> data = new HashMap<String, Object>();
                data.put("bufferingDuration", bufferingDuration);
                UnityAdsInstrumentation.gaInstrumentationVideoPlay(UnityAdsProperties.SELECTED_CAMPAIGN, data);
            }

            // The Start key is set before the event fires, so a rerun against the same map reports
            // Start only once.
            if(!UnityAdsVideoPlayView.ᴵ(holder.view).containsKey(UnityAdsVideoPosition.Start)) {
                UnityAdsVideoPlayView.ᴵ(holder.view).put(UnityAdsVideoPosition.Start, true);
                if(UnityAdsVideoPlayView.ᐝ(holder.view) != null)
                    UnityAdsVideoPlayView.ᐝ(holder.view).onEventPositionReached(UnityAdsVideoPosition.Start);
            }
        }
    }
}
