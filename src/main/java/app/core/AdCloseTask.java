/*
 * Tears down a showing Unity ad view and notifies the listener, returning at once when the view is
 * already closed.
 */
package app.core;

import com.unity3d.ads.android.UnityAds;

import org.json.JSONObject;

public final class AdCloseTask implements Runnable
{
    @Override
    public final void run()
    {
        if(UnityAds.isAdViewClosed() == true)
            return;
        
        UnityAds.setAdViewClosing();
        
        // The same {"action":"close"} payload goes first to the web view and then to the main
        // view.
        JSONObject data = new JSONObject();
        try
        {
            data.put("action", "close");
        }
        catch (Exception e)
        {
            return;
        }
        
        if(UnityAds.mainview != null && UnityAds.mainview.webview != null)
        {
            UnityAds.mainview.webview.setWebViewCurrentView("none", data);
        }
        
        if(UnityAds.mainview != null)
        {
            UnityAds.mainview.closeAds(data);
            // Clearing mainview after closeAds drops the reference, so a later run skips both view
            // calls.
            UnityAds.mainview = null;
        }
        
        UnityAds.hideAdActivity();
        
        if(UnityAds.getListener() != null)
        {
            UnityAds.getListener().onHide();
        }
        
        UnityAds.resetAfterClose();
    }
}
