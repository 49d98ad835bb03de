/*
 * Callbacks for billing readiness and for a purchase's success, error or cancellation.
 */
package app.core;

public interface PurchaseListener {
	void onBillingReady();
	void onPurchaseSuccess(String[] skus, boolean refreshView);
	void onPurchaseError(String error);
	void onPurchaseCancelled(String error);
}
