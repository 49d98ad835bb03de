/*
 * Maps each Unity Ads main view action's ordinal to a switch case number: back button 1, video
 * start 2, video end 3, video skipped 4 and retry request 5.
 */
package app.core;

import com.unity3d.ads.android.view.UnityAdsMainView;

//Maps main view actions to switch case indices
public final class UnityAdsViewActionMap
{
    /**
     * Indexed by ordinal, so any other action reads as 0.
     */
    public static final int[] viewActionCases = new int[UnityAdsMainView.UnityAdsMainViewAction.values().length];

    static
    {
        // Separate try blocks catch NoSuchFieldError for each constant, so one missing action does
        // not stop the others from being mapped.
        try
        {
            viewActionCases[UnityAdsMainView.UnityAdsMainViewAction.BackButtonPressed.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            viewActionCases[UnityAdsMainView.UnityAdsMainViewAction.VideoStart.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            viewActionCases[UnityAdsMainView.UnityAdsMainViewAction.VideoEnd.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            viewActionCases[UnityAdsMainView.UnityAdsMainViewAction.VideoSkipped.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            viewActionCases[UnityAdsMainView.UnityAdsMainViewAction.RequestRetryVideoPlay.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) { }
    }

}
