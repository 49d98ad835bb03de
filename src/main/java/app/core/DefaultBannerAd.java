/*
 * Inert banner: an empty view kept GONE, a fixed size of 1 by 1, and a load and refresh that do
 * nothing.
 */
package app.core;

import android.app.Activity;
import android.view.View;

public final class DefaultBannerAd extends BannerAdHolder
{
    //Class members
    private View view;
    
    
    //Class methods
    public DefaultBannerAd(Activity activity)
    {
        super("Default Banner");
        
        //Initialize internal view handler
        this.view = new View(activity);
        // GONE keeps the view from taking any layout space once it is added to a parent.
        this.view.setVisibility(View.GONE);
    }


    @Override
    public final View getView()
    {
        return this.view;
    }

    @Override
    public final int getWidth()
    {
        return 1;
    }

    @Override
    public final int getHeight()
    {
        return 1;
    }

    /**
     * There is nothing to fetch, so load and setRefreshInterval have empty bodies.
     */
    @Override
    public final void load() { }

    @Override
    public final void setRefreshInterval(int interval) { }
    
}
