/*
 * Offline-download result report bean with no methods: t and ct are preset, and callers fill the
 * remaining public fields for either a success record or a failure record, following the two
 * templates in the class comment.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 离线下载相关统计
 * <br>下载成功,<b>t=11&ct=150204_offln&dltype=1/2&tm1=xxx&qpid=xxx&ra=xxx&filesz=xxx&ht=xxx&cubev=xxx</b>
 * <br>下载失败,<b>t=11&ct=150204_offln&dltype=1/2&dlerr=xxx&dlerrdesc=xxlocate/preparser</b>
 */
@MessageAnnotation(
		name="download_qos",
		requestUrl="http://msg.71.am/b",
		isEncode=true
		)
public class DeliverDownloadStatistics {
	/**
	 * t and ct are preset so callers fill only the outcome fields; because they are public, both
	 * can still be overwritten.
	 */
	public String t = "11";
	
	public String ct = "150204_offln";
	
	/**
	 * 用来区分离线下载的状态变化的error，1定位，2预解析
	 */
	public String dltype;
	
	/**
	 * 下载过程状态变化,不放在t值里面，状态变化包括：下载成功或下载失败
	 * 下载失败：2
	 * 下载成功：3
	 */
	public String stat;
	
	/**
	 * 定位，st,tm1,qpid
	 */
	public String tm1;
	
	/**
	 * 预解析，stat，dlerr，qpid(视频)/qpvid(专辑，多个视频)/ra,filesz,ht
	 * 错误码(定位或者预解析失败时需要填写,成功时无需填写)
	 */
	public String dlerr;
	
	/**
	 * 错误详情
	 */
	public String dlerrdesc;
	
	/**
	 * 预解析成功时，视频编码
	 */
	public String cubev;
	
	public String qpid;
	
	public String qpvid;
	
	public String ra;

	/**
	 * 无此字段
	 */
	public String svrip;
	
	/**
	 * 视频体积，预解析成功时需要，整数，单位M
	 */
	public String filesz;
	
	/**
	 * 预解析下载化文件,上报下载文件的哈希值，预解析成功时需要
	 */
	public String ht;
	
	public String segidx;
}
