/*
 * A serializable record for one app store advert, with every field preset to an empty string or
 * zero. toString prints each field on its own line, but only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

import logging.DebugLog;

public class AppstoreAdverData implements Serializable{
	/**
	 * Set explicitly so the stream version does not depend on the computed default.
	 */
	private static final long serialVersionUID = 1L;
	public String appId; 
	public String iconUrl; 
	public String platformId; 
	public String descriptionDetails; 
	public String downloadUrl; 
	public String logoUrl; 
	public String packageName; 
	public int packageSize; 
	public String publishTime; 
	public String appRating; 
	public String appTitle;
	public int appType; 
	public String appVersion;
	public int downloadCount; 
	/**
	 * With these defaults, consumers can read or append fields without null checks until a parser
	 * overwrites them.
	 */
	public AppstoreAdverData(){
		appId = "";
		iconUrl = "";
		platformId = ""; 
		descriptionDetails = "";  
		downloadUrl = ""; 
		logoUrl = "";
		packageName = ""; 
		packageSize = 0; 
		publishTime = ""; 
		appRating = ""; 
		appTitle = "";
		appType = 0; 
		appVersion = "";
		downloadCount = 0;
	}
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Outside debug mode the buffer stays empty and toString returns an empty string, so
		// callers must not rely on it for data.
		if(DebugLog.isDebug()){
			buffer.append("AppstoreAdverData start-----------------------").append("\n");
			buffer.append("app_id=").append(appId).append("\n");
			buffer.append("icon_url=").append(iconUrl).append("\n");
			buffer.append("platform_id=").append(platformId).append("\n");
			buffer.append("descriptionDetails=").append(descriptionDetails).append("\n");
			buffer.append("downloadUrl=").append(downloadUrl).append("\n");
			buffer.append("logoUrl=").append(logoUrl).append("\n");
			buffer.append("packageName=").append(packageName).append("\n");
			buffer.append("packageSize=").append(packageSize).append("\n");
			buffer.append("publishTime=").append(publishTime).append("\n");
			buffer.append("appRating=").append(appRating).append("\n");
			buffer.append("appTitle=").append(appTitle).append("\n");
			buffer.append("appType=").append(appType).append("\n");
			buffer.append("appVersion=").append(appVersion).append("\n");
			buffer.append("downloadCount=").append(downloadCount).append("\n");
			buffer.append("AppstoreAdverData end--------------------------").append("\n");
		}
		return buffer.toString();
	}
	
}
