/*
 * Wraps the JSON data object, which Gson parses into a ModelStatusList.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelDataResponse {

	public ModelStatusList getData() {
        return data;
    }
	
	@SerializedName("data")
	private ModelStatusList data;
	
	
}
