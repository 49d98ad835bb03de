/*
 * Wraps an InMobi banner view and, when built, chooses the largest of three banner sizes that fits
 * the screen. The chosen pixel size is stored for getWidth and getHeight, load and the refresh
 * interval go to the SDK banner, and the listener callbacks are empty.
 */
package app.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.inmobi.monetization.IMBanner;

import java.util.Map;

public final class InMobiBannerAd extends BannerAdHolder implements BannerListener
{

    //Class members
    private IMBanner banner;
    private int width;
    private int height;
    
    
    //Class methods
    public InMobiBannerAd(Activity activity, String appID)
    {
        super("i");
        
        //Set InMobi App ID
        AdSdkInitializer.initialize(activity, appID);
        
        //Initialize ad banners
        this.banner = new IMBanner(activity, appID, this.chooseSize(activity).intValue());
        // This object receives the banner events, though each handler has an empty body.
        this.banner.setIMBannerListener(this);
    }

    
    /**
     * Walks the sizes from largest to smallest and returns the first whose width and height,
     * scaled by density, fit within the screen pixels; it also stores that scaled size in width
     * and height. Example: density 2.0 on a 1080 by 1920 screen skips 728 (1456 px), picks 468 by
     * 60, stores 936 by 120 and returns 12.
     */
    private Integer chooseSize(Activity activity)
    {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        double density = dm.density;
        double widthPx = dm.widthPixels;
        double heightPx = dm.heightPixels;
        
        //Ad unit id, width and height of each supported banner size
        int[][] sizes = new int[][] 
            { 
                { 11, 728, 90 }, 
                { 12, 468, 60 },
                { 15, 320, 50 }
            };
        
        for(int i = 0; i < sizes.length; i++)
        {
            if((sizes[i][1] * density) <= widthPx && (sizes[i][2] * density) <= heightPx)
            {
                this.width = (int) (sizes[i][1] * density);
                this.height = (int) (sizes[i][2] * density);
                return sizes[i][0];
            }
        }
        
        // When no size fits, the smallest size is still returned and stored at its scaled
        // dimensions, even though they exceed the screen.
        this.width = (int) (320.0 * density);
        this.height = (int) (50.0 * density);
        return 15;
    }
    

    @Override
    public final View getView()
    {
        return this.banner;
    }


    @Override
    public final void load()
    {
        this.banner.loadBanner();
    }

    @Override
    public final int getWidth()
    {
        return this.width;
    }

    @Override
    public final int getHeight()
    {
        return this.height;
    }

    
    @Override
    public final void setRefreshInterval(int interval)
    {
        this.banner.setRefreshInterval(interval);
    }
    
    
    //BannerListener implementation
    @Override
    public final void onBannerFailed(IMBanner arg0, BannerError arg1)
    {
        
    }

    @Override
    public final void onBannerLoaded(IMBanner arg0)
    {
        
    }

    @Override
    public final void onBannerLoadedWithParams(IMBanner arg0, Map<String, String> arg1)
    {

    }

    @Override
    public final void onBannerDismissed(IMBanner arg0)
    {

    }

    @Override
    public final void onBannerExpanded(IMBanner arg0)
    {

    }

    @Override
    public final void onBannerClicked(IMBanner arg0)
    {
        
    }

}
