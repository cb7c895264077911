/*
 * Groups cached video tasks under one card key, starting from a single task that is both the only
 * list entry and the running video. Cards sort newest first by createTime.
 */
package org.teldetix.video.cartoon.download.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadCard implements Serializable, Comparable<DownloadCard> {
	
	private static final long serialVersionUID = 1L;
	
	public static final String DOWNLOADING_CARD_KEY = "正在缓存";
	
	/**
	 * 卡片key
	 */
	public String key;   
	/**
	 * 卡片名称
	 */
	public String name;    
	/**
	 * 子任务缓存对象列表
	 */
	public ArrayList<DownloadObjectExt> downloadExtList;
	/**
	 * 是否为剧集卡片
	 */
	public boolean isEpisode; 
	/**
	 * 卡片下视频数目
	 */
	public int videoSize;
	/**
	 * 创建时间，排序时新的在前
	 */
	public int createTime;
	/**
	 * 缓存文件大小
	 */
	public long dirSize;
	
	/**
	 * 卡片当前对应的视频
	 */
	public DownloadObjectExt mRunningVideo;

	
	public boolean isEpisode() {
		
		return isEpisode;
	} 
	
	/**
	 * Seeds the card from one task: name and dirSize come from that task's DownloadObject,
	 * videoSize starts at 1 and isEpisode at false. Adding to downloadExtList later does not
	 * update these fields.
	 */
	public DownloadCard(DownloadObjectExt downloadObject, String cardKey) {
		
		downloadExtList = new ArrayList<DownloadObjectExt>();
		downloadExtList.add(downloadObject);
		mRunningVideo = downloadObject;
		name = downloadObject.getDownloadObj().fileName;
		key = cardKey;
		videoSize = 1;
		isEpisode = false;
		dirSize = downloadObject.getDownloadObj().fileSize;
	}

	@Override
	public int compareTo(DownloadCard another) {
		// Reversed subtraction puts larger createTime first: a card with 5 compared to one with 3
		// gives 3 - 5 = -2, so it sorts ahead.
		return another.createTime - this.createTime;
	}
}
