/*
 * Bean for three dragon record kinds: startup, crash and data. Each setDeliverQosValue4* method
 * stamps its own t code and fills that kind's fields, leaving the other fields as they were. The
 * getters and setters expose single values. DeliverQosStatistics builds one of these alongside its
 * own record for types 1, 2 and 4.
 */
package org.velreren.android.corejar.deliver.bean;

import android.text.TextUtils;

import org.velreren.android.corejar.deliver.DeliverConstance;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(
		name="dragon_qos",
		requestUrl="http://msg.71.am/qos",
		isEncode=true
)
public class DeliverQosDragonStatistics {
	/*
	 * 日志类型
	 * 启动日志	t=50318_1&tm3=xxx&tm4=xxx&othdt=xxx（t=50318_1是或然的，其子字段是必然的）
	 * 异常日志	t=50318_2&ct=15040185_crsh&crshmsg=xxx&crpo=xxx&crplg=xxx&crplgv=xxx(必填字段)&crshid=xxx&po=xxx&st=xxx&r=xxx(可选字段)
	 * 数据日志	t=50318_4&ct=xxx&tm1=xxx&tm2=xxx&tm3=xxx&st=xxx&r=xxx(必填字段),doc接口相关
	 */
	private String t;
	private String ct;
	private String tm1;//首响
	private String tm2;//播放时间
	private String tm3;//视频解析时长，启动日志代表等试图初始化时长
	private String tm4;//启动其他时长（常量），解析视频时长（doc）
	
	private String crshmsg;
	private String crshid;
	private String po;
	private String st;
	private String r;
	
	private String crpo;//启动阶段（枚举类）
	private String crplg;//是否加载完插件
	private String crplgv;
	private String inited;//是否初始化
	private String othdt;//登录之前的其他时长（常量）

	public DeliverQosDragonStatistics() {
	}
	
	/**
	 * Startup record: t becomes 50318_1, and the two durations are stored as decimal strings in
	 * tm3 and tm4. flagString, not the othdt parameter, goes into the othdt field. Example: (350,
	 * 120, "x") gives tm3 "350", tm4 "120" and othdt "x".
	 */
	public  void setDeliverQosValue4Start(long selftime, long othdt, String flagString) {
		t = "50318_1";
		tm3 = String.valueOf(selftime);
		tm4 = String.valueOf(othdt);
		this.othdt = flagString;
	}
	
	/**
	 * Crash record with t 50318_2; inited is derived from crplg instead of being passed in.
	 */
	public void setDeliverQosValue4Crash(String ct, String crshmsg, String crshid, String po, String crpo,
			String crplg, String crplgv) {
		t = "50318_2";
		this.ct = ct;
		this.crshmsg = crshmsg;
		this.crshid = crshid;
		this.po = po;
		this.crpo = crpo;
		this.crplg = crplg;
		this.crplgv = crplgv;
		// A null or empty crplg takes inited from the shared DeliverConstance.inited value, while
		// any non-empty crplg forces "1".
		if(TextUtils.isEmpty(crplg)){
			this.inited = DeliverConstance.inited;
		}else{
			this.inited = "1";
		}
	}
	
	/**
	 * Data record with t 50318_4; the three long durations become decimal strings (tm1 1500 gives
	 * "1500"), and tm4 keeps whatever it held before.
	 */
	public void setDeliverQosValue4Data(String ct, long tm1, long tm2, long tm3, String st, String r) {
		t = "50318_4";
		this.ct = ct;
		this.tm1 = String.valueOf(tm1);
		this.tm2 = String.valueOf(tm2);
		this.tm3 = String.valueOf(tm3);
		this.st = st;
		this.r = r;
	}
	
	/**
	 * This constructor does not assign inited or othdt, so they stay null.
	 */
	public DeliverQosDragonStatistics(String t, String ct, String tm1, String tm2,
			String tm3, String tm4, String crshmsg, String crshid, String po, String st,
			String r, String crpo, String crplg, String crplgv) {
		super();
		this.t = t;
		this.ct = ct;
		this.tm1 = tm1;
		this.tm2 = tm2;
		this.tm3 = tm3;
		this.tm4 = tm4;
		this.crshmsg = crshmsg;
		this.crshid = crshid;
		this.po = po;
		this.st = st;
		this.r = r;
		this.crpo = crpo;
		this.crplg = crplg;
		this.crplgv = crplgv;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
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

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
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

	public String getOthdt() {
		return othdt;
	}

	public void setOthdt(String othdt) {
		this.othdt = othdt;
	}
}
