/*
 * Turns a fixed set of numeric HTML character references back into the characters they encode.
 */
package com.raltafen.cda.core.helper;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JsonHelper {
	private static Logger logger = LogManager.getLogger(JsonHelper.class.getName());
	private static Map<String, String> entityMap = new HashMap<>();
	
	static {
		entityMap.put("&#39;", "'");
		
		entityMap.put("&#160;", " ");
		entityMap.put("&#161;", "¡");
		entityMap.put("&#162;", "¢");
		entityMap.put("&#163;", "£");
		entityMap.put("&#164;", "¤");
		entityMap.put("&#165;", "¥");
		
		entityMap.put("&#192;", "À");
		entityMap.put("&#193;", "Á");
		entityMap.put("&#194;", "Â");
		entityMap.put("&#195;", "Ã");
		entityMap.put("&#196;", "Ä");
		entityMap.put("&#197;", "Å");
		entityMap.put("&#198;", "Æ");
		entityMap.put("&#199;", "Ç");
	}
	
	public static String replaceHtmlCodes(String str) {		
		for(Map.Entry<String, String> entry : entityMap.entrySet()) {
			// The keys hold no regex metacharacters, so replaceAll matches them literally, and no
			// value contains "&#", so the map's unordered iteration can't change the result; a
			// null str throws NullPointerException.
			str = str.replaceAll(entry.getKey(), entry.getValue());
		}
		return str;
	}
}
