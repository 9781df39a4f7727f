/*
 * Parses a JSON product description into string fields and keeps the raw text for toString.
 * Missing keys become empty strings through optString, while malformed JSON makes the constructor
 * throw JSONException.
 */
package fifth.element.vn.game.mobo.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	
	String productId;
	String type;
	String price;
	String title;
	String description;
	String json;
	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this.json = jsonSkuDetails;
		JSONObject obj = new JSONObject(json);
		
		productId = obj.optString("productId");
		type = obj.optString("type");
		price = obj.optString("price");
		title = obj.optString("title");
		description = obj.optString("description");
	}
	
	public String getProductId() {
		return productId;
	}
	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
	
}
