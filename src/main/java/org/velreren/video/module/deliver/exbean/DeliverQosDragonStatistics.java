/*
 * Holds one crash, first-start or data-interface QoS record as string fields. Each of the three
 * setDeliverQosValue4 methods stamps its own t code, fills its subset of fields and turns long
 * timings into strings with String.valueOf. DeliverQosStatistics creates an instance from its
 * start, crash or data constructor and passes its own arguments on. The class annotation names the
 * message and marks it encoded.
 */
package org.velreren.video.module.deliver.exbean;

import android.text.TextUtils;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;

import app.utils.SharedPrefs;

/**
 *  dragon QOS打点
 */
@MessageAnnotation(name = "dragon_qos", isEncode = true, requestUrl = "http://msg.telemetry.example/qos")
public class DeliverQosDragonStatistics {

    /**设置首次启动相关参数
     * @param othdt 首启对应的其他字段数据
     */
	public void setDeliverQosValue4Start(long tm3, long tm4, String othdt) {
		// Start record: tm3 and tm4 take the caller's timings, mod is refreshed from LocaleInfo
		// and arch from the CPU info. antmanid comes from the default shared preferences and falls
		// back to an empty string when the key is absent.
		setT("50318_1");
		setTm3(String.valueOf(tm3));
		setTm4(String.valueOf(tm4));
		setOthdt(othdt);
		mod = DeliverQosDragonStatistics.getMod();
		setArch(hardware.CpuInfo.getArchitecture());
	    antmanid = SharedPrefs.getDefaultString(QyContext.getAppContext(), "last_antman_opid", "");
	}

    /**设置数据接口相关参数
     */
	public void setDeliverQosValue4Data(String ct, long tm1, long tm2, long tm3, String r2source, String r2) {
		// Data record: r2source goes into st and r2 into r; DeliverQosStatistics always passes an
		// empty string for r2.
		setT("50318_4");
		setCt(ct);
		setTm1(String.valueOf(tm1));
		setTm2(String.valueOf(tm2));
		setTm3(String.valueOf(tm3));
		setSt(r2source);
		setR(r2);
	}

    /**设置崩溃相关参数
     * @param crshmsg 崩溃信息
     * @param crshid 崩溃id
     * @param crplg crashTag 标签
     * @param crplgv crashTag 标签对应的value
     */
	public void setDeliverQosValue4Crash(String ct, String crshmsg, String crshid, String po, String crpo, String crplg, String crplgv) {
		setT("50318_2");
		setCt(ct);
		setCrshmsg(crshmsg);
		setCrshid(crshid);
		setPo(po);
		setCrpo(crpo);
		setCrplg(crplg);
		setCrplgv(crplgv);
		// TextUtils.isEmpty treats null and "" alike, so inited is "0" for either and "1" for any
		// other tag.
		if (TextUtils.isEmpty(crplg)) {
			inited = "0";
		} else {
			inited = "1";
		}
	}
	private String t;
	private String ct;
	private String crshmsg;
	private String crshid;
	private String po;
	private String crpo;
	private String crplg;
	private String crplgv;
	/**
	 * Fields with initial values keep them when no setter or fill method runs, so pcht and jfxerr
	 * stay "0" and mod and arch stay empty; fields without one stay null.
	 */
	private String mod = "";
	private String pchv = "";//补丁版本号
	private String pcht = "0";//补丁类型
	private String pchtm = "";//补丁下载时间
	private String jfxerr = "0";//防劫持错误代码
	private String tm1;
	private String tm2;
	private String tm3;
	private String tm4;
	private String st;
	private String inited;//crplg 为空时为 "0"，否则为 "1"
	private String r;
	private String othdt;//首启对应的其他字段数据
	private String cpu;
	private String arch = "";//cpu 架构
	private String graykey;//灰度策略
	private String antmanid = "";

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getCrshmsg() {
		return crshmsg;
	}

	public void setCrshmsg(String crshmsg) {
		this.crshmsg = crshmsg;
	}

	public String getCrshid() {
		return crshid;
	}

	public void setCrshid(String crshid) {
		this.crshid = crshid;
	}

	public String getPo() {
		return po;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public String getCrpo() {
		return crpo;
	}

	public void setCrpo(String crpo) {
		this.crpo = crpo;
	}

	public String getCrplg() {
		return crplg;
	}

	public void setCrplg(String crplg) {
		this.crplg = crplg;
	}

	public String getCrplgv() {
		return crplgv;
	}

	public void setCrplgv(String crplgv) {
		this.crplgv = crplgv;
	}

	/**
	 * Static and read fresh from LocaleInfo on each call; only the start record replaces mod's
	 * empty default with it.
	 */
	public static String getMod() {
		return String.valueOf(LocaleInfo.getMode());
	}

	public String getPchv() {
		return pchv;
	}

	public void setPchv(String pchv) {
		this.pchv = pchv;
	}

	public String getPcht() {
		return pcht;
	}

	public void setPcht(String pcht) {
		this.pcht = pcht;
	}

	public String getPchtm() {
		return pchtm;
	}

	public void setPchtm(String pchtm) {
		this.pchtm = pchtm;
	}

	public String getJfxErr() {
		return jfxerr;
	}

	public void setJfxErr(String jfxerr) {
		this.jfxerr = jfxerr;
	}

	public String getTm1() {
		return tm1;
	}

	public void setTm1(String tm1) {
		this.tm1 = tm1;
	}

	public String getTm2() {
		return tm2;
	}

	public void setTm2(String tm2) {
		this.tm2 = tm2;
	}

	public String getTm3() {
		return tm3;
	}

	public void setTm3(String tm3) {
		this.tm3 = tm3;
	}

	public String getTm4() {
		return tm4;
	}

	public void setTm4(String tm4) {
		this.tm4 = tm4;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getOthdt() {
		return othdt;
	}

	public void setOthdt(String othdt) {
		this.othdt = othdt;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getArch() {
		return arch;
	}

	public void setArch(String arch) {
		this.arch = arch;
	}

	public void setGrayKey(String graykey) {
		this.graykey = graykey;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}
}
