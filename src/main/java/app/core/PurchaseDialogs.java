/*
 * Starts a purchase flow through the BillingHelper singleton for four items. Each item is built
 * with 1 and an identifier, and the flow receives the public key from string resources and the
 * caller's listener.
 */
package app.core;

import android.app.Activity;

import java.util.ArrayList;

import nws.hide.photo.media.gallery.picture.app.lock.R;

public class PurchaseDialogs {

    public static void showOptions(Activity activity, PurchaseListener listener) {
        ArrayList<PurchaseItem> items = new ArrayList<PurchaseItem>();
        items.add(new PurchaseItem(1, "buyall"));
        items.add(new PurchaseItem(1, "applock"));
        items.add(new PurchaseItem(1, "slideshow"));
        items.add(new PurchaseItem(1, "stealthmode"));

        BillingHelper manager = BillingHelper.getInstance();
        String base64EncodedPublicKey = activity.getResources().getString(R.string.base64BitKey);
        manager.startPurchase(activity, listener, base64EncodedPublicKey, items);

    }
}
