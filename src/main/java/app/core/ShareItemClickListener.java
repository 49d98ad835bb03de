/*
 * Handles a tap on a share-grid icon. While the popup's share type is 3, no apk file exists yet
 * and the popup reports hasCollapsed, it only shows a wait toast. Otherwise it reads the
 * ResolveInfo from the item view's tag, adds one to that package's stored count and hands the
 * target to Popup.share.
 */
package app.core;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.abc.Popup;

/**
 * Click listener for an item of the share grid.
 *
 */
final class ShareItemClickListener implements View.OnClickListener  {

    final ShareGridAdapter adapter;
    
    
    /**
     * Item view whose tag holds the {@link ResolveInfo} to share with.
     */
    private final View view;

    ShareItemClickListener(ShareGridAdapter adapter, View view)
    {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        // All three conditions must hold for the click to be held back.
        if(Popup.getShareType(adapter.popup)==3 && Popup.getApkFile(adapter.popup) == null && Popup.hasCollapsed(adapter.popup)) {
            ToastHelper.show( adapter.popup, "please wait, file is extracting...");
        } else {
            ResolveInfo tag = (ResolveInfo) view.getTag();
            if (tag != null) {
                String packageName = tag.activityInfo.packageName;
                // Read-increment-write on the stored count, so a package with no entry goes from 0
                // to 1.
                Popup.getShareHelper(adapter.popup).putInt(packageName, Popup.getShareHelper(adapter.popup).getInt(packageName) + 1);
                Popup.share(adapter.popup, tag);
            }
        }
    }
}
