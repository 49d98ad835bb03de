/*
 * Runs off the UI thread. It builds an ACTION_SEND intent with the given MIME type, text and
 * title, queries the activities that match, and sorts them. It then posts the list to the popup,
 * which stores it and redraws its grid on the UI thread.
 */
package app.core;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.abc.Popup;

/**
 * Finds the apps that accept the share, highest ShareHelper rank first, and hands them to the
 * popup's grid on the UI thread.
 */
public final class ShareTargetLoader extends Thread {
    final Popup popup;
    private final String mimeType;
    private final String shareText;
    private final String title;

    public ShareTargetLoader(Popup popup, String mimeType, String shareText, String title) {
        this.popup = popup;
        this.mimeType = mimeType;
        this.shareText = shareText;
        this.title = title;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType)
                .putExtra(Intent.EXTRA_TEXT, shareText).putExtra(Intent.EXTRA_TITLE, title);
        final List<ResolveInfo> infos = popup.getPackageManager().queryIntentActivities(intent, 0);
        final ShareHelper helper = Popup.getShareHelper(popup);
        Collections.sort(infos, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                // Descending by rank: with a ranked 2 and b ranked 5, the result is 3, which
                // places a after b.
                return helper.getInt(b.activityInfo.packageName) - helper.getInt(a.activityInfo.packageName);
            }
        });
        // The popup's grid is updated only from the UI thread, so the sorted list is posted there.
        popup.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popup.setResolveInfos(infos);
                popup.refreshGrid();
            }
        });
    }
}
