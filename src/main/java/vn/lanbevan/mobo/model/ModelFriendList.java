/*
 * Holds a friend count and the list of ModelFriend items that Gson parses from the JSON keys total
 * and items; items is null rather than empty when its key is missing.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

public class ModelFriendList {
	@SerializedName("total")
	private String total;
	@SerializedName("items")
	private List<ModelFriend> items;

	public String getTotal() {
		return total;
	}

	public List<ModelFriend> getItems() {
		return items;
	}

}
