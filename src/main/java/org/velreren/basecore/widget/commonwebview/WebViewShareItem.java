/*
 * Mutable data holder for what a web page wants to share: platform, title, description, image URL,
 * link, share type, an extra bundle for mini-program shares, the platforms of the last combined
 * share and a result listener. The getters and setters are plain. getLastSharePlatforms copies the
 * stored list into a new array or returns null, and toString joins every field for logging.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Bundle;

import java.util.ArrayList;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class WebViewShareItem {
	/**
	 * Exposed as the platform through getPlatform and setPlatform.
	 */
	private String item;
	private String title;
	private String desc;
	private String imgUrl;
	private String link;
	/**
	 * Stays 1 if never set.
	 */
	private int shareType = 1;//分享类型
	private Bundle mMPBundle;//小程序分享时所需要的额外内容

	private ArrayList<String> lastSharePlatformList;//上一次组合分享的平台列表
	private ShareBean.IonShareResultListener ionShareResultListener;//分享回传消息

	public String getPlatform() {
		return item;
	}
	
	public void setPlatform(String platform) {
		this.item = platform;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String[] getLastSharePlatforms() {
		// Null, not an empty array, when no list was set; an empty list gives a zero-length array.
		String[] result = null;
		if (lastSharePlatformList != null) {
			result = new String[lastSharePlatformList.size()];
			lastSharePlatformList.toArray(result);
		}
		return result;
	}

	public void setLastSharePlatforms(ArrayList<String> platformList) {
		this.lastSharePlatformList = platformList;
	}

	public ShareBean.IonShareResultListener getIonShareResultListener() {
		return ionShareResultListener;
	}

	public void setIonShareResultListener(ShareBean.IonShareResultListener ionShareResultListener) {
		this.ionShareResultListener = ionShareResultListener;
	}

	public Bundle getMPBundle() {
		return mMPBundle;
	}

	public void setMPBundle(Bundle mpBundle) {
		this.mMPBundle = mpBundle;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WebViewShareItem = ");
		builder.append("platform:").append(item).append(";");
		builder.append("title:").append(title).append(";");
		builder.append("desc:").append(desc).append(";");
		builder.append("imgUrl:").append(imgUrl).append(";");
		builder.append("link:").append(link).append(";");
		builder.append("shareType:").append(shareType).append(";");
		// A list prints through its own toString, for example [a, b], and null prints as null.
		builder.append("lastSharePlatformList:").append(lastSharePlatformList).append(";");
		builder.append("ionShareResultListener").append(ionShareResultListener).append(";");
		builder.append("mMPBundle:").append(mMPBundle);
		return builder.toString();
	}
}
