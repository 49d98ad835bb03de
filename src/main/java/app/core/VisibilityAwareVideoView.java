/*
 * A video view that passes only visible states to the base class and reports hiding to the play
 * view's listener.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

public final class VisibilityAwareVideoView extends VideoView {

    final UnityAdsVideoPlayView playView;

    public VisibilityAwareVideoView(UnityAdsVideoPlayView playView, Context context) {
        super(context);
        this.playView = playView;
    }

    /**
     * When the view is hidden while the play view is not closing, onVideoHidden fires; while
     * closing, a hidden change is dropped entirely.
     */
    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            super.onWindowVisibilityChanged(visibility);
        } else if (!UnityAdsVideoPlayView.isClosing(playView)) {
            UnityAdsVideoPlayView.getListener(playView).onVideoHidden();
        }
    }
}
