/*
 * Pairs the array of friend ids under "friends" with the support user under "support_user"; the
 * constructor stores the given array reference as is.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ModelFriendIdList {
	@SerializedName("friends")
	private String[]			friends;

	@SerializedName("support_user")
	private ModelSupportUser	modelSupportUser;

	public ModelFriendIdList(String[] friends, ModelSupportUser modelSupportUser) {
		super();
		this.friends = friends;
		this.modelSupportUser = modelSupportUser;
	}

	public String[] getFriends() {
		return friends;
	}

	public ModelSupportUser getModelSupportUser() {
		return modelSupportUser;
	}

	public void setFriends(String[] friends) {
		this.friends = friends;
	}

	public void setModelSupportUser(ModelSupportUser modelSupportUser) {
		this.modelSupportUser = modelSupportUser;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the ids as [a, b], and prints null if the array was never set.
		return "ModelFriendIdList{friends=" + Arrays.toString(friends) + ", supportUser="
				+ modelSupportUser + "}";
	}

}
