/*
 * Parses a preset search-key string into a category id, a category name and a list of keywords.
 * The string constructor stores the raw text and parses it at once. initPresetKeys can be called
 * again to reparse: it clears the keyword list but overwrites the category fields only with
 * non-empty parsed values.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.utils.StringUtils;

/**
 * 搜索预置词
 *
 */
public class PresetKeys implements Serializable{

	public String presetKeysStr;

	public String categoryId = "";
	public String categoryName = "";
	
	public List<String> presetKeys = new ArrayList<String>();

	public PresetKeys() {}
	
	public PresetKeys(String key) {
		presetKeysStr = key;
		initPresetKeys(key);
	}
	
	public void initPresetKeys(String s) {

		// 解析字符串
		String categoryId = null;
		String categoryName = null;
		String keywords = null;
		
		if (presetKeys == null) {
			presetKeys = new ArrayList<String>();
		}
		presetKeys.clear();
		
		// read some control information
		if (!StringUtils.isEmpty(s)) {
			int dIndex = -1;
			// 下面决定如何解析
			if ( (dIndex = s.indexOf(",")) > 0 ) {
				// A comma past index 0 splits off the id, then a colon separates keywords from the
				// name. For example, "12,a~b:Films" gives id "12", keywords "a~b" and name
				// "Films".
				categoryId = s.substring(0,dIndex);
				if (dIndex + 1 != s.length()) {
					String remaingStr = s.substring(dIndex + 1);
					int cIndex = remaingStr.indexOf(":");
					if (cIndex > 0 && cIndex + 1 != remaingStr.length()) {
						keywords = remaingStr.substring(0,cIndex);
						categoryName = remaingStr.substring(cIndex + 1);
					} else if (cIndex == 0) {
						categoryName = remaingStr.substring(cIndex + 1);
					} else if (cIndex < 0) {
						keywords = remaingStr;
					}
				}
			} else if (dIndex == 0) {
				// With a leading comma there is no id, and text without a colon becomes the name,
				// not keywords.
				String remaingStr = s.substring(dIndex + 1);
				if ((dIndex + 1 != s.length())) {
					int cIndex = remaingStr.indexOf(":");
					if (cIndex > 0 && cIndex + 1 != remaingStr.length()) {
						keywords = remaingStr.substring(0,cIndex);
						categoryName = remaingStr.substring(cIndex + 1);
					} else if (cIndex == 0) {
						categoryName = remaingStr.substring(cIndex + 1);
					} else if (cIndex < 0) {
						categoryName = remaingStr;
					}
				}
			} else {
				// Without a comma, "7:Kids" gives id "7" and name "Kids". A colon that is the last
				// character sets nothing.
				int cIndex = s.indexOf(":");
				if (cIndex > 0 && cIndex + 1 != s.length()) {
					categoryId = s.substring(0,cIndex);
					categoryName = s.substring(cIndex + 1);
				} else if (cIndex == 0) {
					categoryName = s.substring(cIndex + 1);
				} else if (cIndex < 0) {
					categoryId = s;
				}
			}
		}
		
		if (!StringUtils.isEmpty(keywords)) {
			if (keywords.contains("~")) {
				// Pipes count as the chosen separator; split drops trailing empty pieces.
				keywords = keywords.replaceAll("\\|","~");
				String[] keywordsTmp = keywords.split("~");
				for (String key : keywordsTmp) {
					presetKeys.add(key);
				}
			} else if (keywords.contains(",")) {
				keywords = keywords.replaceAll("\\|",",");
				String[] keywordsTmp = keywords.split(",");
				for (String key : keywordsTmp) {
					presetKeys.add(key);
				}
			} else {
				presetKeys.add(keywords);
			}
		}
		
		if (!StringUtils.isEmpty(categoryId)) {
			this.categoryId = categoryId;
		}
		if (!StringUtils.isEmpty(categoryName)) {
			this.categoryName = categoryName;
		}
	}
}
