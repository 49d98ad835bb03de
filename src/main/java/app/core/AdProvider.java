package app.core;

import android.app.Activity;

/**
 * Abstract base class representing any type of advertisement.
 *
 */
public abstract class AdProvider
{
    /**
     * Type of ad provider, identified by a one-letter string: 
     * Millenial Media: 'm'
     * Smaato: 's' 
     * InMobi: 'i'
     */
    protected String    type;
    /**
     * The event listener will be notified if the ad state changes (shown, ready state changed, closed)
     */
    protected AdStateListener   listener;
    
    /**
     * Nothing here requires a non-null listener. SmaatoVideoAd checks it before every call.
     */
    public AdProvider(final String type, final AdStateListener listener)
    {
        this.type = type;
        this.listener = listener;
    }
    
    /**
     * Start loading an advertisement for later showing.
     */
    public abstract void load();

    /**
     * Closes the currently active ad, if any.
     */
    public abstract void close(Activity activity);
}
