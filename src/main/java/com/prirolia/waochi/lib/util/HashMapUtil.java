/*
 * Turns a string-to-string map into one flat string and back. Each entry becomes key, key-value
 * delimiter, value, and entries are joined with the column delimiter; string2map undoes map2string
 * as long as no key or value contains either delimiter.
 */
package com.prirolia.waochi.lib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HashMapUtil {
	final public static String WCommon_delim_column = "__1Xs:m3O:IxA__";
	final public static String WCommon_delim_keyvalue = "__1Xsm3::OIxA__";

	/**
	 * Entries come out in HashMap iteration order, which is not fixed. An empty map gives an empty
	 * string.
	 */
	public static String map2string(HashMap<String, String> mapData) {
		ArrayList<String> list = new ArrayList<String>();

		for (Map.Entry<String, String> item : mapData.entrySet()) {
			String oneKV = item.getKey() + WCommon_delim_keyvalue + item.getValue();
			list.add(oneKV);
		}

		String output = "";

		if (list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				sb.append(WCommon_delim_column);
				sb.append(list.get(i));
			}
			output = sb.toString();
		}

		return output;
	}

	public static HashMap<String, String> string2map(String input) {
		HashMap<String, String> mapData = new HashMap<String, String>();

		// An empty input is an empty map; split would give one empty part for it.
		if (input.equals("")) {
			return mapData;
		}
		String[] strArray = input.split(WCommon_delim_column);

		for (int i = 0; i < strArray.length; i++) {
			// split drops trailing empty strings, so "k" + delimiter + "" yields one part and is
			// kept with an empty value. A part with three or more pieces is skipped.
			String[] kvArray = strArray[i].split(WCommon_delim_keyvalue);
			if(kvArray.length == 2) {
				mapData.put(kvArray[0], kvArray[1]);
			}
			else if(kvArray.length == 1) { // value = ""
				mapData.put(kvArray[0], "");
			}
		}
		
		return mapData;
	}
}
