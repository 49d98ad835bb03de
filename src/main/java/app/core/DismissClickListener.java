/*
 * On any button click, dismisses the shared alert dialog returned by UnityAds.getAlertDialog(),
 * whatever dialog or button index is passed in.
 */
package app.core;

import android.content.DialogInterface;

import com.unity3d.ads.android.UnityAds;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    final UnityAds ads;

    public DismissClickListener(final UnityAds ads) {
        super();
        this.ads = ads;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        UnityAds.getAlertDialog().dismiss();
    }
}
