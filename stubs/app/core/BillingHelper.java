// Stand-in for the in-app billing helper: no store, nothing is bought; everything answers unpaid.
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BillingHelper {
	private static final BillingHelper INSTANCE = new BillingHelper();
	private static final Set<String> OWNED = new LinkedHashSet<String>();

	public static BillingHelper getInstance() {
		return INSTANCE;
	}

	// TEST ONLY: marks a product as owned, so purchase/startPurchase report it.
	public static void setOwnedForTest(String sku) {
		OWNED.add(sku);
	}

	// TEST ONLY: forgets the products marked by setOwnedForTest.
	public static void clearOwnedForTest() {
		OWNED.clear();
	}

	// Answers come later on the main thread, as a store's do.
	private static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	// no store: cancelled unless a test marked the sku owned
	public void purchase(Activity activity, final PurchaseListener listener, final String sku) {
		answer(new Runnable() {
			public void run() {
				if (OWNED.contains(sku)) listener.onPurchaseSuccess(new String[] { sku }, true);
				else listener.onPurchaseCancelled("Billing unavailable");
			}
		});
	}

	// reports ready, then the owned skus (none unless a test marked some); the key is ignored
	public void startPurchase(Activity activity, final PurchaseListener listener, String base64Key, ArrayList<PurchaseItem> items) {
		answer(new Runnable() {
			public void run() {
				listener.onBillingReady();
				if (!OWNED.isEmpty()) listener.onPurchaseSuccess(OWNED.toArray(new String[0]), false);
			}
		});
	}

	public static void pause(Activity activity) {
	}

	public static void resume(Activity activity) {
	}

	public static boolean handleResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void release() {
	}
}
