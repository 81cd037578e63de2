/*
 * Wraps one shared Gson instance and the Gson tree parser. The typed methods catch parse errors,
 * print the stack trace and return null. getNewApiRootJson flattens the top-level object into a
 * string map.
 */
package com.belvoria.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * gson 解析
 */
public class JsonUtil {
	private static Gson gson = new Gson();

	/** 解析为列表等泛型对象，失败时返回null */
	public static <T> T getPersons(String json, TypeToken<T> token) {
		try {
			return gson.fromJson(json, token.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解析为一个对象，失败时返回null */
	public static <T> T getPerson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析接口返回的对象：每个键对应值的文本，数组和对象保留为JSON（如 "root"）
	 */
	public static Map<String, String> getNewApiRootJson(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject()
					.entrySet()) {
				JsonElement v = e.getValue();
				// A primitive becomes its text (the number 5 becomes "5"), JSON null becomes a
				// null value, and an array or object is kept as its JSON text so it can be parsed
				// again.
				map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null
						: v.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
