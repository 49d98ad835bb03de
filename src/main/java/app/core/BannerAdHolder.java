/*
 * Base for banner providers: each wraps an SDK view, reports a width and height, and loads or sets
 * a refresh interval on request.
 */
package app.core;

import android.view.View;

public abstract class BannerAdHolder
{
    //Class members
    private String type;
    
    
    //Class methods
    public BannerAdHolder(String type)
    {
        this.type = type;
    }
    
    
    //Class abstract methods
    public abstract int getWidth();
    public abstract int getHeight();
    
    public abstract View getView();
    public abstract void load();
    
    public abstract void setRefreshInterval(int interval);
    
}
