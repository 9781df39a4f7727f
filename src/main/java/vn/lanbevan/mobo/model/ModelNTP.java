package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

/** Server time of the startup (code 103) answer, Unix seconds. */
public class ModelNTP {

	@SerializedName("timestamps")
	private long timestamps;

	public long getTimestamps() {
		return timestamps;
	}
}
