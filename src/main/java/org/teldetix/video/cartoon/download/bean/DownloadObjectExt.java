/*
 * Wraps one DownloadObject with display state for the cache list: whether it is downloading, which
 * card layout it uses and whether it is marked for deletion. Equality follows the wrapped object,
 * while compareTo always reports a tie.
 */
package org.teldetix.video.cartoon.download.bean;

import java.io.Serializable;

import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.TextHelper;

public class DownloadObjectExt implements Comparable<DownloadObjectExt>, Serializable{

	private static final long serialVersionUID = 1L;

	public DownloadObject downloadObj;
	public boolean isDownloading; 
	/**
	 * UI展示类型
	 */
	public UIType uiType = UIType.OUT_CARD_SINGLE; 
	
	public boolean isUnderDelete;

	public static enum UIType {
		//卡片内顶部的UI
		IN_CARD_HEADER, 
		//卡片内中部的UI
		IN_CARD_BODY,
		//卡片内底部操作
		IN_CARD_BOTTOM, 
		//卡片内单个视频的UI
		IN_CARD_SINGLE, 
		//卡片外单个视频的UI
		OUT_CARD_SINGLE
	};
	
	public DownloadObjectExt(DownloadObject downloadObj, boolean isDownloading) {
		
		this.downloadObj = downloadObj;
		this.isDownloading = isDownloading;
	} 

	/**
	 * 提取字符串中的数字
	 */
	private int getNumFromYear(String str) {
		// Keeps every digit in order and drops everything else, so "ab12c3" gives "123" before
		// TextHelper.toInt parses it with 0 as the second argument.
		StringBuffer strBuffer = new StringBuffer();
		if (!TextHelper.isEmptySequence(str)) {
			int len = str.length();
			for (int i = 0; i < len; i++) {
				char c = str.charAt(i);
				if (Character.isDigit(c)) {
					strBuffer.append(c);
				}
			}
		}
		return TextHelper.toInt(strBuffer, 0);
	}

	/**
	 * Always 0, so a stable sort such as Collections.sort leaves these wrappers in their existing
	 * order.
	 */
	public int compareTo(DownloadObjectExt ext) {
		
		return 0;
	}
	
	public boolean isDownloading() {
		return isDownloading;
	}

	/**
	 * Two wrappers are equal when their DownloadObjects are equal, whatever their flags; other
	 * types fall back to Object identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DownloadObjectExt) {
			DownloadObjectExt downloadObjectExt = (DownloadObjectExt) o;
			return downloadObjectExt.downloadObj.equals(this.downloadObj);
		} else {
			return super.equals(o);
		}
	}

	public DownloadObject getDownloadObj() {
		return downloadObj;
	}
	
	public String getDownloadObjectKey() {
		
		return this.downloadObj.DOWNLOAD_KEY;
	}


	public boolean isUnderDelete() {
		return isUnderDelete;
	}


	public void setUnderDelete(boolean isUnderDelete) {
		this.isUnderDelete = isUnderDelete;
	}
}
