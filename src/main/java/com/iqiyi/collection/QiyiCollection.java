/*
 * Builds the collected info in stages: generateArInfo fills an ArInfoValue from a Context,
 * generateArInfoJsonString turns it into formatted JSON, and generateEncodeArInfo compresses and
 * encodes that JSON. Each stage reports exceptions through ErrorReporter and returns null or an
 * empty string instead of throwing.
 */
package com.iqiyi.collection;

import android.content.Context;

import com.iqiyi.collection.util.EncodeUtils;
import com.iqiyi.collection.util.ArInfoJsonSerializer;
import com.iqiyi.collection.util.ErrorReporter;
import com.iqiyi.collection.util.JsonFormatter;

import org.json.JSONObject;

public class QiyiCollection {
	
	public static ArInfoValue generateArInfo(Context context) {
		if(context == null){
			// A null context gives null, not an empty value.
			return null;
		}
		try {
			return ArInfoProvider.collect(context);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			return null;
		}
	}

	public static String generateArInfoJsonString(ArInfoValue valueSet) {
		final String result;
		try {
			if(valueSet == null){
				return  "";
			}
			JSONObject ar = ArInfoJsonSerializer.toJson(valueSet);
			result = JsonFormatter.format(ar);
		} catch (Exception e) {
			ErrorReporter.report(e);
			return "";
		}
		return result;
	}

	public static String generateEncodeArInfo(Context context) {
		try {
			if(context == null){
				// A null context returns null here, while a failure inside returns the empty
				// string.
				return null;
			}
			ArInfoValue set = generateArInfo(context);
			return generateEncodeArInfo(set);
		}catch (Exception e){
			ErrorReporter.report(e);
			return "";
		}

	}

	public static String generateEncodeArInfo(ArInfoValue set) {
		// The JSON is built before the null check; for a null set it is just the empty string and
		// is then discarded.
		String json = generateArInfoJsonString(set);
		try {
			if(set == null){
				return "";
			}
			// If serialization failed, json is the empty string, and for a non-null set it is
			// still compressed and encoded.
			byte[] bytes = EncodeUtils.compress(json); 
			String result = EncodeUtils.encode(bytes);
	    	return result;
		}catch (Exception e){
			ErrorReporter.report(e);
			return "";
		}
	}

	public static void setDebug(boolean isOpen) {
		JsEvaluateCallback.setDebug(isOpen);
	}


}
