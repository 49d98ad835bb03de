/*
 * Tracks a Smaato video ad with three flags: requested after load, ready from the SDK load
 * callbacks, and showing between the show and close callbacks. Each state change is reported
 * through the AdStateListener, and close goes through the same close callback.
 */
package app.core;

import android.app.Activity;

import com.smaato.soma.AdSettings;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.video.VASTAdListener;
import com.smaato.soma.video.Video;

/**
 * SmaatoVideoAd is a wrapper for Smaato SOMA video ads which adapts the implementation to the 
 * common AdProvider API.
 *
 */
public final class SmaatoVideoAd extends AdProvider implements VASTAdListener
{
    private boolean requested;
    private boolean ready;
    private boolean showing;
    
    private Video video;
    
    
    //Class methods
    public SmaatoVideoAd(Activity activity, AdStateListener stateListener, int publisherId, int adSpaceId)
    {
        super("s", stateListener);
            
        Debugger.setDebugMode(3);
        
        //Initialize Smaato Video Ad
        this.video = new Video(activity); 
        this.video.setVastAdListener(this);
        
        //Set ad request parameters
        AdSettings settings = this.video.getAdSettings();
        settings.setPublisherId(publisherId);
        settings.setAdspaceId(adSpaceId);
        
        //Set intial state flags
        this.requested = false;
        this.ready = false;
        this.showing = false;
    }
    
    //AdProvider implementation
    @Override
    public final void load()
    {
        this.requested = true;
        this.video.asyncLoadNewBanner();
    }
    
    @Override
    public final void close(Activity activity)
    {
        // Goes through onWillClose, so it reports nothing unless the ad is showing at that moment.
        this.onWillClose();
    }
    
    
    //VASTAdListener implementation 
    @Override
    public final void onFailedToLoadAd()
    {
        this.ready = false;
        if(this.listener != null)this.listener.onReadyChanged(false);
    }
    
    @Override
    public final void onReadyToShow()
    {
        this.ready = true;
        if(this.listener != null)this.listener.onReadyChanged(true);
    }
    
    @Override
    public final void onWillClose()
    {
        // Because of the showing flag, close is reported once per show, even when both the SDK and
        // close trigger it.
        if(this.showing == false)
            return;

        this.showing = false; 
        if(this.listener != null)this.listener.onClosed();
        // After onClosed the listener receives the ready value again; showing and closing leave
        // ready untouched, so this repeats whatever the load callbacks last set.
        if(this.listener != null)this.listener.onReadyChanged(this.ready);
    }
    
    @Override
    public final void onWillOpenLandingPage()
    {
    }
    
    @Override
    public final void onWillShow()
    {
        // A repeated show callback is ignored, so onShown fires once per show.
        if(this.showing == true)
            return;
        
        this.showing = true;
        if(this.listener != null)this.listener.onShown();
    }
    
    
    //Getters and setters
    public final boolean isRequested()
    {
        // load sets this flag and this class never resets it, so it only shows that a load was
        // started at some point.
        return this.requested;
    }

}
