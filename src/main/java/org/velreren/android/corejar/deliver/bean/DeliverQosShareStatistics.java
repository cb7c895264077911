package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 该统计只针对share注册的组件才记录
 * <br>t=20&bstp=30_shr&rseat=&c1=&r=&ce=&s2=,&s3=,&s4=,&shrtgt=,&shrtp=,
 * <br>注：t=20&bstp=30_shr,除统计“红盒分享”、“分享影视”外的其它分享均需填写,字段描述：
 * 1.rseat：分享点击位置，
 * <br>需要分享按钮用到的分享场景的值 
 * <br>2.c1：专辑ID，需要分享按钮用到的分享场景的值
 * <br>3.r：视频tv_id，需要分享按钮用到的分享场景的值
 * <br>4.ce：用户选择的分享平台ID, 
 * <br>5.s2：The value depends on the scene,需要分享按钮用到的分享场景的值 
 * <br>6.shrtp:(sina:1,weixin:2,微信朋友圈:3,qzone:4,qq:5,tencentqweibo:6,人人网:7,renren:7,天天动听:8),包括腾讯微博(100035)
 * <br>7.shrtgt:固定值
 * */
@MessageAnnotation(
		name="share_qos",
		requestUrl="http://msg.71.am/b",
		isEncode=false
		)
public class DeliverQosShareStatistics {

	/**
	 * 值为“20”，表示是点击事件
	 */
	public String t= "20";
	
	/**
	 * 值为“30_shr”，表示分享统计
	 */
	public String bstp = "30_shr";
	
	/**
	 * 分享点击位置
	 */
	private String rseat;
	
	/**
	 * 专辑ID
	 */
	private String c1;
	
	/**
	 * 视频tv_id
	 */
	private String r;
	
	/**
	 * 需要分享按钮用到的分享场景的值
	 */
	private String ce;
	
	/**
	 * The value depends on the scene
	 */
	private String s2;
	
	/**
	 * 随机数
	 */
	public final String rn = Math.random()+"";
	
	/**
	 * 目标平台
	 */
	private String shrtgt;
	
	/**
	 * 分享异常信息，预留，需要确定
	 */
	private String hu;
	/**
	 * r1 is declared further down; Java allows a member to be used before its declaration.
	 */
	public String getR1() {
		return r1;
	}

	public void setR1(String r1) {
		this.r1 = r1;
	}

	/***
	 * 分享平台
	 */
	private String shrtp;
	
	/**
	 * @param bstp 该字段的取值不同，表示不同的分享场景
	 */
	public void setBstp(String bstp) {
		// Changing bstp away from "30_shr" changes which share scene the report is counted under.
		this.bstp = bstp;
	}

	public void setT(String t) {
		this.t = t;
	}

	private String block;
	
	private String r1;
	
	/**
	 * 分享点击位置
	 */
	public String getRseat() {
		return rseat;
	}

	/**
	 * 分享点击位置
	 */
	public void setRseat(String rseat) {
		this.rseat = rseat;
	}

	/**
	 * 专辑ID
	 */
	public String getC1() {
		return c1;
	}

	/**
	 * 专辑ID
	 */
	public void setC1(String c1) {
		this.c1 = c1;
	}

	/**
	 * 视频tv_id
	 */
	public String getR() {
		return r;
	}

	/**
	 * 视频tv_id
	 */
	public void setR(String r) {
		this.r = r;
	}

	/**
	 * 需要分享按钮用到的分享场景的值 
	 */
	public String getCe() {
		return ce;
	}

	/**
	 * 需要分享按钮用到的分享场景的值 
	 */
	public void setCe(String ce) {
		this.ce = ce;
	}

	/**
	 * The value depends on the scene,需要分享按钮用到的分享场景的值 
	 */
	public String getS2() {
		return s2;
	}

	/**
	 * The value depends on the scene,需要分享按钮用到的分享场景的值 
	 */
	public void setS2(String s2) {
		this.s2 = s2;
	}

	/**
	 * 目标平台
	 */
	public String getShrtgt() {
		return shrtgt;
	}

	/**
	 * 目标平台
	 */
	public void setShrtgt(String shrtgt) {
		this.shrtgt = shrtgt;
	}

	/**
	 * (sina:1,weixin:2,微信朋友圈:3,qzone:4,qq:5,tencentqweibo:6,人人网:7,renren:7,天天动听:8),包括腾讯微博(100035)
	 */
	public String getShrtp() {
		return shrtp;
	}

	/**
	 * (sina:1,weixin:2,微信朋友圈:3,qzone:4,qq:5,tencentqweibo:6,人人网:7,renren:7,天天动听:8),包括腾讯微博(100035)
	 */
	public void setShrtp(String shrtp) {
		this.shrtp = shrtp;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public String getHu() {
		return hu;
	}

	public void setHu(String hu) {
		this.hu = hu;
	}
}
