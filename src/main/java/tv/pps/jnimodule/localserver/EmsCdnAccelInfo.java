/*
 * Read-only CDN acceleration stats returned by EmsServer.getEmsCdnAccelInfo; each getter logs its
 * value through DebugLog before returning it.
 */
package tv.pps.jnimodule.localserver;

import logging.DebugLog;

public class EmsCdnAccelInfo {

	/**
	 * No Java code here writes these fields, so both read 0 unless native code sets them.
	 */
	private int avg_speed = 0;// 加速状态下的平均速度
	private int get_data_size = 0;// 加速状态下累计下载的数据量
	
	// called by jni
	EmsCdnAccelInfo() {
		
	}
	
	public void init() {
		
	}
	
	public int getAvgSpeed() {
		DebugLog.log("EmsCdnAccelInfo", "--avg_speed=" + avg_speed);
		return avg_speed;
	}
	
	public int getDataSize() {
		DebugLog.log("EmsCdnAccelInfo", "--get_data_size=" + get_data_size);
		return get_data_size;
	}

}
