/*
 * Immutable pairing of a numeric purchase type with its SKU string.
 */
package app.core;

public class PurchaseItem {

	public final int type;
	public final String sku;

	public PurchaseItem(int type, String sku) {
		this.type = type;
		this.sku = sku;
	}
}
