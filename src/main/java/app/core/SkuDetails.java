package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class SkuDetails {
	String sku;
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;

	/** 
	* Stores the {@code sku} and parses the product fields from {@code json}
	* @param sku is the Id of an item in store
	* @param json is the detail of the sku
	* @throws JSONException
	*/
	public SkuDetails(String sku, String json) throws JSONException
	{
		this.sku = sku;
		this.json = json;
		JSONObject o = new JSONObject(this.json);
		// optString gives "" for a missing key, so these fields are never null; only malformed
		// JSON throws.
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	/** Returns the raw JSON of the product. */
	@Override
	public final String toString() {
		// The output is the prefix followed by the unparsed JSON.
		return "SkuDetails:" + json;
	}
}
