/*
 * Holds two counters from JSON, "total_group_pages" and "total_gm", both as strings that callers
 * must parse. No constructor is declared, so both start null until Gson or a setter fills them.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelGroupCounter {
	@SerializedName("total_group_pages")
	private String	totalGroupPage;

	@SerializedName("total_gm")
	private String	totalGM;

	public String getTotalGM() {
		return totalGM;
	}

	public String getTotalGroupPage() {
		return totalGroupPage;
	}

	public void setTotalGM(String totalGM) {
		this.totalGM = totalGM;
	}

	public void setTotalGroupPage(String totalGroupPage) {
		this.totalGroupPage = totalGroupPage;
	}

	@Override
	public String toString() {
		return "ModelGroupCounter{totalGroupPage='" + totalGroupPage + "', totalGM='" + totalGM + "'}";
	}

}
