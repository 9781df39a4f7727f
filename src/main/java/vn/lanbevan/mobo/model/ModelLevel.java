/*
 * Keeps the level as the string Gson parsed from "level" and turns it into an int only when read,
 * with 2 as the fallback.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelLevel {
	@SerializedName("level")
	private String level;

	private static ModelLevel instance = null;

	public static ModelLevel getInstance() {
		if (instance == null) {
			instance = new ModelLevel();
		}
		return instance;
	}

	public static void setInstance(ModelLevel instance) {
		ModelLevel.instance = instance;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * A null or empty level is rewritten to "2" in the field itself, so toString shows 2
	 * afterwards. A value such as "abc" makes Integer.valueOf throw; the exception is swallowed
	 * and 2 is returned, while the field keeps "abc".
	 */
	public int getLevel() {
		if (level == null || "".equals(level)) {
			level = "2";
		}
		int lv = 2;
		try {
			lv = Integer.valueOf(level);
		} catch (Exception ex) {

		}
		return lv;
	}

	@Override
	public String toString() {
		return "ModelLevel [level=" + level + "]";
	}

}
