package com.iqiyi.video.download.key;

import java.io.Serializable;

/**
 * Serializable value holder: every field is a String, including timestamps, durations and episode
 * counts, so any numeric parsing and null handling falls to the caller.
 */
public class QiyiVipInfo implements Serializable {
	// 证书生成时间戳
	private String t;
	// 平台码 用于区分数据下载来源
	private String pt;
	// 用户ID
	private String u;
	// 权利
	private String prv;
	// 当前用户
	private String cu;
	// 用户类型
	private String u_type;
	// 渠道
	private String chl_u;
	// 视频级别
	private String v_level;
	// 视频类型
	private String v_type;
	// 内容类型
	private String cid;
	// 视频的hash
	private String v;
	// 预览策略
	private String previewType;
	// 预览时长
	private String previewTime;
	// 预览集数
	private String previewEpisodes;

	/**
	 * Does nothing; fields stay null until their setters run, and the getters can return null.
	 */
	public void init() {
	}

	/**
	 * @return the t
	 */
	public String getT() {
		return t;
	}

	/**
	 * @param t
	 *            the t to set
	 */
	public void setT(String t) {
		this.t = t;
	}

	/**
	 * @return the pt
	 */
	public String getPt() {
		return pt;
	}

	/**
	 * @param pt
	 *            the pt to set
	 */
	public void setPt(String pt) {
		this.pt = pt;
	}

	/**
	 * @return the u
	 */
	public String getU() {
		return u;
	}

	/**
	 * @param u
	 *            the u to set
	 */
	public void setU(String u) {
		this.u = u;
	}

	/**
	 * @return the prv
	 */
	public String getPrv() {
		return prv;
	}

	/**
	 * @param prv
	 *            the prv to set
	 */
	public void setPrv(String prv) {
		this.prv = prv;
	}

	/**
	 * @return the cu
	 */
	public String getCu() {
		return cu;
	}

	/**
	 * @param cu
	 *            the cu to set
	 */
	public void setCu(String cu) {
		this.cu = cu;
	}

	/**
	 * @return the u_type
	 */
	public String getU_type() {
		return u_type;
	}

	/**
	 * @param u_type
	 *            the u_type to set
	 */
	public void setU_type(String u_type) {
		this.u_type = u_type;
	}

	/**
	 * @return the chl_u
	 */
	public String getChl_u() {
		return chl_u;
	}

	/**
	 * @param chl_u
	 *            the chl_u to set
	 */
	public void setChl_u(String chl_u) {
		this.chl_u = chl_u;
	}

	/**
	 * @return the v_level
	 */
	public String getV_level() {
		return v_level;
	}

	/**
	 * @param v_level
	 *            the v_level to set
	 */
	public void setV_level(String v_level) {
		this.v_level = v_level;
	}

	/**
	 * @return the v_type
	 */
	public String getV_type() {
		return v_type;
	}

	/**
	 * @param v_type
	 *            the v_type to set
	 */
	public void setV_type(String v_type) {
		this.v_type = v_type;
	}

	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * @param cid
	 *            the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * @return the v
	 */
	public String getV() {
		return v;
	}

	/**
	 * @param v
	 *            the v to set
	 */
	public void setV(String v) {
		this.v = v;
	}

	/**
	 * @return the previewType
	 */
	public String getPreviewType() {
		return previewType;
	}

	/**
	 * @param previewType
	 *            the previewType to set
	 */
	public void setPreviewType(String previewType) {
		this.previewType = previewType;
	}

	/**
	 * @return the previewTime
	 */
	public String getPreviewTime() {
		return previewTime;
	}

	/**
	 * @param previewTime
	 *            the previewTime to set
	 */
	public void setPreviewTime(String previewTime) {
		this.previewTime = previewTime;
	}

	/**
	 * @return the previewEpisodes
	 */
	public String getPreviewEpisodes() {
		return previewEpisodes;
	}

	/**
	 * @param previewEpisodes
	 *            the previewEpisodes to set
	 */
	public void setPreviewEpisodes(String previewEpisodes) {
		this.previewEpisodes = previewEpisodes;
	}

}
