package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the purchase result
 */
final class PurchaseResult {
	private String userId;
	private String skuId;
	private int result;

	/** 
	* Parses the purchase result; sku and result are only read when the given user id is set
	*/
	PurchaseResult(String userId, String jsonPurchaseResult)
	{
		try {
			JSONObject port = new JSONObject(jsonPurchaseResult);
			this.userId = JsonUtils.getString(port, "usid", "");
			// A blank or literal "null" user id leaves skuId null and result 0, so isSuccessful
			// returns false.
			if (userId == null || userId.equals("") || userId.equalsIgnoreCase("null"))
				return;
			// A JSON error from here on keeps whatever fields were already read.
			skuId = JsonUtils.getString(port, "sku_id", null);
			result = JsonUtils.getInt(port, "result", 0);
		} catch (JSONException e) { }
	}

	final String getUserId() {
		if (userId == null || userId.equals("") || userId.equalsIgnoreCase("null")){
			return null;
		}
		else{
			return userId;
		}
	}

	final String getSkuId() {
		return skuId;
	}

	final boolean isSuccessful() {
		// Only a result of exactly 1 counts as success.
		return result == 1;
	}
}
