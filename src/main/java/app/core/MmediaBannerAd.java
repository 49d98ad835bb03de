/*
 * Wraps a Millennial Media banner view for the given ad id. The constructor picks the widest of
 * 728, 480 or 320 dp that fits the screen width, passes that dp size to the view, and keeps the
 * pixel equivalent for getWidth and getHeight. load asks the view for an ad; setRefreshInterval
 * and the request callbacks do nothing.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public final class MmediaBannerAd extends BannerAdHolder implements RequestListener
{
    //Class members
    private int width;
    private int height;
    
    private MMAdView adView;
    
    
    //Class methods
    public MmediaBannerAd(Context context, String apid)
    {
        super("m");
        
        //Initialize MMediaView
        this.adView = new MMAdView(context);
        this.adView.setApid(apid);
        this.adView.setListener(this);
        
        // Starts at 320 by 50, the size kept when neither wider banner fits.
        this.width = 320;
        this.height = 50;
        
        if(isFitWidth(context, 728)) 
        {
            this.width = 728;
            this.height = 90;
        }
        else if(isFitWidth(context, 480)) 
        {
            this.width = 480;
            this.height = 60;
        }
        
        // The view receives dp values, and only after this are the fields turned into pixels.
        // Example: density 1.5 and an 800 px width reject 728 (1092 px), take 480 by 60, and store
        // 720 by 90.
        this.adView.setWidth(this.width);
        this.adView.setHeight(this.height);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        
        this.width = (int) (this.width * dm.density);
        this.height = (int) (this.height * dm.density);
    }

    /**
     * Converts the dp width to pixels with the screen metrics and compares it with the full screen
     * width; height is not checked.
     */
    private static boolean isFitWidth(Context context, int width) 
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
        
        return (dm.widthPixels >= px);
    }

    
    @Override
    public final View getView()
    {
        return this.adView;
    }
    
    @Override
    public final void load()
    {
        this.adView.getAd();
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
    public final void setRefreshInterval(int interval) { }
    
    
    //RequestListener implementation
    @Override
    public final void MMAdOverlayClosed(MMAd arg0) { }

    @Override
    public final void MMAdOverlayLaunched(MMAd arg0) { }

    @Override
    public final void MMAdRequestIsCaching(MMAd arg0)
    {

    }

    @Override
    public final void onSingleTap(MMAd arg0) { }

    @Override
    public final void requestCompleted(MMAd arg0) { }

    @Override
    public final void requestFailed(MMAd arg0, MMException arg1) { }
    
}
