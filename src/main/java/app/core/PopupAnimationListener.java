package app.core;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.abc.Popup;

public final class PopupAnimationListener implements Animation.AnimationListener
{
    final Popup popup;

    public PopupAnimationListener(Popup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The content is hidden before the icon loader is cleared and the popup
        // finished. An exception from either is logged and swallowed, leaving the content hidden.
        Popup.getMainContent(popup).setVisibility(View.GONE);

        try 
        {
            Popup.getIconLoader(popup).stop();
            popup.finish();
        }
        catch (Exception e)
        {
            Log.e("Share", "popup back catch");
        }
    }
}
