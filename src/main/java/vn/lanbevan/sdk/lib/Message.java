package vn.lanbevan.sdk.lib;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * The envelope of every server answer: {"code": ..., "message" | "msg": ..., "data": ...}.
 */
public class Message {

	// numbers inside "data" keep their exact text, so a re-parse into a String or long field is lossless
	public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
			.create();

	private String code;
	private String message;
	private String msg;
	private Object data;

	public static <T> T fromJson(String json, Class<T> c) {
		try {
			return GSON.fromJson(json, c);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}

	public <T> T getDataObject(Class<T> c) {
		return getDataObject((Type) c);
	}

	public <T> T getDataObject(Type type) {
		if (data == null)
			return null;
		try {
			// "data" may also come as a string holding the JSON
			if (data instanceof String)
				return GSON.fromJson((String) data, type);
			return GSON.fromJson(GSON.toJsonTree(data), type);
		} catch (Exception e) {
			return null;
		}
	}
}
