/*
 * Plain Serializable bag of String fields, returned by EmsServer.getVipInfoFromLibKey. Each field
 * has a getter and a setter that store and return the value exactly as given, with no trimming or
 * validation, so nulls and empty strings pass straight through. The empty init() leaves every
 * field as it was.
 */
package tv.pps.jnimodule.localserver;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it, and older serialized copies then fail to deserialize.
 */
public class EmsQiyiVipInfo implements Serializable {

	private String t;
	private String pt;
	private String u;
	private String prv;
	private String cu;
	private String u_type;
	private String chl_u;
	private String v_level;
	private String v_type;
	private String cid;
	private String v;
	/**
	 * The three preview values are kept as Strings as well, so any numeric parsing is left to
	 * callers.
	 */
	private String previewType;
	private String previewTime;
	private String previewEpisodes;

	public void init() {

	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getPrv() {
		return prv;
	}

	public void setPrv(String prv) {
		this.prv = prv;
	}

	public String getCu() {
		return cu;
	}

	public void setCu(String cu) {
		this.cu = cu;
	}

	public String getU_type() {
		return u_type;
	}

	public void setU_type(String u_type) {
		this.u_type = u_type;
	}

	public String getChl_u() {
		return chl_u;
	}

	public void setChl_u(String chl_u) {
		this.chl_u = chl_u;
	}

	public String getV_level() {
		return v_level;
	}

	public void setV_level(String v_level) {
		this.v_level = v_level;
	}

	public String getV_type() {
		return v_type;
	}

	public void setV_type(String v_type) {
		this.v_type = v_type;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getPreviewType() {
		return previewType;
	}

	public void setPreviewType(String previewType) {
		this.previewType = previewType;
	}

	public String getPreviewTime() {
		return previewTime;
	}

	public void setPreviewTime(String previewTime) {
		this.previewTime = previewTime;
	}

	public String getPreviewEpisodes() {
		return previewEpisodes;
	}

	public void setPreviewEpisodes(String previewEpisodes) {
		this.previewEpisodes = previewEpisodes;
	}
}
