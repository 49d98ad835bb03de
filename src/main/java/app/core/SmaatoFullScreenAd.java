/*
 * Adapts a Smaato interstitial to the AdUnit API. It sets the publisher and ad space, starts
 * loads, and shows an ad only when the SDK reports one ready. SDK events go to the listener as
 * requested, failed, opened, clicked and closed.
 */
package app.core;

import android.app.Activity;

import com.smaato.soma.AdSettings;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public final class SmaatoFullScreenAd extends AdUnit implements InterstitialAdListener
{
    private Interstitial interstitial;
    
    
    //Class methods
    public SmaatoFullScreenAd(Activity activity, AdEventListener aListener, int publisherId, int adSpaceId)
    {
        super(activity, "s", aListener);
        
        //Initialize interstitial
        this.interstitial = new Interstitial(activity);
        this.interstitial.setInterstitialAdListener(this);
        
        //Set ad request parameters
        AdSettings settings = this.interstitial.getAdSettings();
        settings.setPublisherId(publisherId);
        settings.setAdspaceId(adSpaceId);
    }
    
    @Override
    public final void load()
    {
        this.interstitial.asyncLoadNewBanner();
        // onAdRequested fires right after the asynchronous load starts, before any load result
        // arrives.
        if(this.listener != null)this.listener.onAdRequested(this);
    }
    
    @Override
    public final boolean isReady()
    {
        return this.interstitial.isInterstitialReady();
    }
    
    @Override
    public final boolean show()
    {
        // Returns false without showing when nothing is loaded, so callers can check the result
        // instead of calling isReady first.
        if(this.interstitial.isInterstitialReady() == true)
        {
            this.interstitial.show();
            return true;
        }
        
        return false;
    }
    
    
    //InterstitialAdListener implementation
    @Override
    public final void onFailedToLoadAd()
    {
        if(this.listener != null)this.listener.onAdFailed(this);
    }

    /**
     * Readiness is not passed to the listener; it is read only through isReady and show.
     */
    @Override
    public final void onReadyToShow()
    {
    }

    @Override
    public final void onWillClose()
    {
        if(this.listener != null)this.listener.onAdClosed(this);
    }

    @Override
    public final void onWillOpenLandingPage()
    {
        if(this.listener != null)this.listener.onAdClicked(this);
    }

    @Override
    public final void onWillShow()
    {
        if(this.listener != null)this.listener.onAdOpened(this);
    }
}
