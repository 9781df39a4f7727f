/*
 * Holds a status string and a list of ModelMediaUrl entries, as found inside the data object of
 * ModelDataResponse.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelStatusList {

	@SerializedName("status")
	private String status;
	@SerializedName("list")
	private List<ModelMediaUrl> list;

	public String getStatus() {
		return status;
	}

	public List<ModelMediaUrl> getList() {
		return list;
	}
}
