/*
 * Wraps a Smaato banner view for a publisher and ad space, and chooses by screen width between the
 * default 320 by 50 size and a 728 by 90 leaderboard. The chosen dp size is converted to pixels
 * for getWidth and getHeight, load starts an asynchronous banner request, and setRefreshInterval
 * sets the view's auto-reload frequency.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;

public final class SmaatoBannerAd extends BannerAdHolder implements BannerStateListener
{
    //Class members
    private BannerView bannerView;
    private int width;
    private int height;

    
    //Class methods
    public SmaatoBannerAd(Context context, int publisherId, int adSpaceId)
    {
        super("s");
    
        //Initialize Smaato's banner view
        this.bannerView = new BannerView(context);
        this.bannerView.setBannerStateListener(this);

        //Set ad request parameters
        AdSettings settings = this.bannerView.getAdSettings();
        settings.setPublisherId(publisherId);
        settings.setAdspaceId(adSpaceId);
        
        // Default size and dimension, replaced only when a 728 dp width fits.
        this.width = 320;
        this.height = 50;
        settings.setAdDimension(AdDimension.DEFAULT);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 728, dm);
        
        // Example: at density 2.0 a 1600 px wide screen needs 1456 px, so it fits and 1456 by 180
        // is stored; at 1080 px the size stays 320 by 50 and 640 by 100 is stored.
        if(dm.widthPixels >= px)
        {
            //Leaderboard
            this.width = 728;
            this.height = 90;
            settings.setAdDimension(AdDimension.LEADERBOARD);
        }
        
        // Pixels are computed only after the AdDimension is set, so the settings get the size
        // choice while the fields hold pixels.
        dm = context.getResources().getDisplayMetrics();
        
        this.width = (int) (this.width * dm.density);
        this.height = (int) (this.height * dm.density);
    }

    
    @Override
    public final View getView()
    {
        return this.bannerView;
    }

    @Override
    public final void load()
    {
        this.bannerView.asyncLoadNewBanner();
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
        this.bannerView.setAutoReloadFrequency(interval);
    }

    
    //BannerStateListener implementation
    @Override
    public final void onWillCloseLandingPage(BaseView arg0) { }

    @Override
    public final void onWillOpenLandingPage(BaseView arg0) { }

}
