/*
 * Click-report bean whose public fields carry the report values; t defaults to "20" and bstp to
 * "0", and the class annotation gives the report name and whether it is encoded.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

//点击的统计
@MessageAnnotation(
	name="pingback_qos",
	requestUrl="http://msg.71.am/v5/mbd/act",
	isEncode=true
)
public class ClickPingbackStatistics {

	public String t = "20";
		
	public String block;
	
	public String c1;
	
	public String rclktp;
	
	public String rseat;
	
	public String rtype;
	
	public String s2;
	
	public String s3;
	
	public String s4;
	
	public String mcnt;
	
	public String bstp = "0";
	
	public String purl;
	
	public String rpage;
	
	public String batch;
	
	public String aid;
	
	public String position;
	
	public String qpid;
	
	public ClickPingbackStatistics(String rseat){
		this.rseat = rseat;
	}
	
	public ClickPingbackStatistics(){
		
	}
	
	/**
	 * 离线下载入口设置
	 * */
	public void setDownloadEntranceValue(String rseat, String rpage){
		// Download-entrance clicks set only rseat and rpage; every other field keeps its default
		// or stays null.
		this.rseat = rseat;
		this.rpage = rpage;
	}
	
	/**
	 * 一键下载的设置离线视频数
	 */
	public void setDownloadVideoNumberValue(String rseat, String mcnt){
		// Like the entrance setter, but pairs rseat with the offline video count mcnt and leaves
		// rpage as it was.
		this.rseat = rseat;
		this.mcnt = mcnt;
	}

}
