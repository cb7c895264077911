/*
 * Main QoS record bean. Each constructor matches one log kind: startup, crash, playback end,
 * playback feedback or download. For types 1, 2 and 4 a constructor also builds a
 * DeliverQosDragonStatistics counterpart in qosDragon. check runs the DeliverCheck rules that
 * apply to the current t and collects one message per rule; only when debug logging is on does it
 * log the outcome and show a toast on failure.
 */
package org.velreren.android.corejar.deliver.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import logging.DebugLog;
import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.check.DeliverCheck;

/**
 * 
 * <b>启动日志(必然激素+或然激素)</b><br>
 * 	t=1&tt=xxx&sdkt=xxx&po=xxx&rbb=xxx&d=xxx<br> 
 * <b>异常日志(包括elec真正异常和anr异常)</b><br>
 * 	t=2&crshmsg=xxx&crshid=xxx(不为空表示真正异常，为空表示anr异常)<br>
 * <b>播放日志(根据播放状态不同，分为三种类型)</b><br>
 * 	1.隐式终止<br>	t=3&tt=xxx&s=xxx&tvid=xxx&restype=xxx<br>	
 * 	2.显式终止<br>	t=3&tt=xxx&s=xxx&tvid=xxx&restype=xxx<br>	
 * 	3.播放反馈<br>	t=4&st=xxx&qt=xxx&dt=xxx&tt=xxx&s=xxx&rbb=xxx&d=xxx<br>	
 */
@MessageAnnotation(
		name="mdb_qos",
		requestUrl="http://mbdlog.iqiyi.com/g",
		isEncode=true
		)
public class DeliverQosStatistics {
	private String t;
	private String st;//st

	private String qt;//qt：首响时长0-120000ms，优先qt>dt>tt
	private String dt;//dt：节点（卡顿）时长0-60000ms
	private String tt;//tt：播放时长:0-300000ms
	
	private String crshmsg;//记录了错误信息（app闪退时写入前台服务代码）
	/**
	 * The only public field; it stays null unless a constructor builds it for type "1", "2" or
	 * "4".
	 */
	@HideAnnotation
	public DeliverQosDragonStatistics qosDragon;
	
	
	private String sdkt;//sdkt:sdk的耗时，
	private String po;//po:崩溃发生时候是在启动还是运行
	private String d;//d:直接把提交的debug值附在后边
	private String s;//s:子类型
	private String tvid;
	private String restype;
	private String rbb;
	
	private String crshid;

	public DeliverQosStatistics() {
		super();
	}

	//启动日志(必然激素+或然激素)
	public DeliverQosStatistics(String type, long tt, long sdkt, String debugInfo) {
		super();
		this.t = type;
		this.tt =  String.valueOf(tt);
		this.sdkt = String.valueOf(sdkt);
		this.d = debugInfo;
		// Only type "1" adds a dragon startup record, which receives tt as tm3, sdkt as tm4 and
		// debugInfo as othdt. Example: ("1", 350, 120, "x") yields tt "350", sdkt "120" and a
		// dragon record with tm3 "350" and tm4 "120".
		if("1".equals(type)){//1 启动日志
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Start(tt, sdkt, debugInfo);
		}
	}
	

	//异常日志(真正异常和anr异常)
	public DeliverQosStatistics(String type, String crshmsg, String crshid) {
		super();
		this.t = type;
		this.crshmsg = crshmsg;
		this.crshid = crshid;
	}
	
	//异常日志(dragon)
	public DeliverQosStatistics(String t, String ct, String crshmsg, String crshid, String po,
			String crpo, String crplg, String crplgv) {
		// Delegates t, crshmsg and crshid to the three-argument constructor. Only for t "2" does
		// it attach a dragon crash record. ct, po and the plugin fields are kept only in that
		// record, so for any other t they are dropped.
		this(t, crshmsg, crshid);
		if("2".equals(t)){//2 异常日志
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Crash(ct, crshmsg, crshid, po, crpo, crplg, crplgv);
		}
	}
	

	/**
	 * @param type 播放日志(隐式、显式终止)
	 */
	public DeliverQosStatistics(String type) {
		super();
		this.t = type;
	}

	//播放反馈
	public DeliverQosStatistics(String type, String st, long qt, long dt, long tt, String subtype) {
		super();
		this.t = type;
		this.st = st;		
		this.qt = String.valueOf(qt);
		this.dt = String.valueOf(dt);
		this.tt = String.valueOf(tt);
		this.s = subtype;
		// Only type "4" gets a dragon data record. It maps st to the dragon ct, qt, dt and tt to
		// tm1, tm2 and tm3, subtype to the dragon st, and an empty string to r.
		if("4".equals(type)){//4 播放反馈
			qosDragon = new DeliverQosDragonStatistics();
			qosDragon.setDeliverQosValue4Data(st, qt, dt, tt, subtype, "");//dragon中没有log字段
		}
	}
	
	//播放反馈
	public DeliverQosStatistics(String type, long tt, String subType, String tvid, String restype) {
		// This playback-end and download form never builds a dragon record, whatever the type.
		super();
		this.t = type;
		this.tt =  String.valueOf(tt);
		this.s = subType;
		this.tvid = tvid;
		this.restype = restype;
	}

	
	/**
	 * 验证传入字段的合法性
	 * @param context
	 */
	public void check(Context context){
		//接口名称
		String interfaceName = DeliverCheck.getInterfaces(t, st);

		// Allowed t codes, plus the allowed st values used only for type 4; containValue tests a
		// field against such a list.
		String[] types = { "1", "2", "3", "4", "5" };
		String[] qos_s = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		// Every rule adds its message here whatever the outcome; combileArrayList later joins
		// them, and a blank joined result counts as all rules passing.
		ArrayList<String> errors = new ArrayList<String>();

		{//验证字段 t
			String msg = DeliverCheck.containValue(
					interfaceName,
					"t",
					t, types);
			errors.add(msg);
		}

		// Which rules run depends on t; an empty or null t skips them all and adds its own message
		// instead.
		if (!TextUtils.isEmpty(t)) {
			if (t.equals("1")) {//1 启动日志
				{
					String msg = DeliverCheck.convertIntFromStringAbove(0, 
							interfaceName,
							"tt",
							tt);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.convertIntFromStringAbove(0, 
							interfaceName,
							"sdkt",
							sdkt);
					errors.add(msg);
				}
			} else if (t.equals("2")) {//2 异常日志
				{
					String msg = DeliverCheck.checkNotNull(
							interfaceName,
							"crshmsg",
							crshmsg);
					errors.add(msg);
				}
			} else if (t.equals("3")) {
				// 播放日志不做字段校验
			} else if (t.equals("4")) {//4 播放反馈
				{//qos_s
					String msg = DeliverCheck.containValue(
							interfaceName,
							"st",
							st, qos_s);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.checkNotNull(
							interfaceName,
							"qt",
							qt);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.checkNotNull(
							interfaceName,
							"dt",
							dt);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.checkNotNull(
							interfaceName,
							"tt",
							tt);
					errors.add(msg);
				}
				{
					// Type 4 range rules pass bounds of -1 to 120000 for qt, 0 to 60000 for dt and
					// 0 to 300000 for tt, in line with the field comments; they run in addition to
					// the null checks above.
					String msg = DeliverCheck.convertIntFromString(-1, 120000,
							interfaceName,
							"qt",
							qt);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.convertIntFromString(0, 60000,
							interfaceName,
							"dt",
							dt);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.convertIntFromString(0, 300000,
							interfaceName,
							"tt",
							tt);
					errors.add(msg);
				}
				{
					String[] s = { "0", "1", "2", "3" };
					String msg = DeliverCheck.containValue(
							interfaceName,
							"s",
							this.s, s);
					errors.add(msg);
				}
			} else if (t.equals("5")) {//下载日志
				// The download type replaces interfaceName, so the later log line and toast use
				// this label instead of the name from getInterfaces.
				interfaceName = "下载日志";
				{
					String msg = DeliverCheck.checkNotNull(
							"下载日志",
							"tt",
							tt);
					errors.add(msg);
				}
				{
					String[] s = { "1","2" };
					String msg = DeliverCheck.containValue(
							"下载日志",
							"s",
							this.s,
							s);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.checkNotNull(
							"下载日志",
							"tvid",
							tvid);
					errors.add(msg);
				}
				{
					String msg = DeliverCheck.checkNotNull(
							"下载日志",
							"restype",
							restype);
					errors.add(msg);
				}
			}

		} else {
			errors.add("t值为空");
		}

		// Messages are joined and reported only when DebugLog.isDebug() is true; otherwise nothing
		// is logged or shown.
		if(DebugLog.isDebug()){
			String errorMsg = DeliverCheck.combileArrayList(errors);
			if(errorMsg.trim().length() == 0){
				DebugLog.log("DeliverCheck", interfaceName+"--->接口合法");
			}else{
				DebugLog.log("DeliverCheck", errorMsg);
				DeliverCheck.showToast(context, interfaceName+"接口异常");
			}
		}

	}


	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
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

	public String getQt() {
		return qt;
	}

	public void setQt(String qt) {
		this.qt = qt;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getTt() {
		return tt;
	}

	public void setTt(String tt) {
		this.tt = tt;
	}

	public String getSdkt() {
		return sdkt;
	}

	public void setSdkt(String sdkt) {
		this.sdkt = sdkt;
	}

	public String getPo() {
		return po;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getTvid() {
		return tvid;
	}

	public void setTvid(String tvid) {
		this.tvid = tvid;
	}

	public String getRestype() {
		return restype;
	}

	public void setRestype(String restype) {
		this.restype = restype;
	}

	public String getRbb() {
		return rbb;
	}

	public void setRbb(String rbb) {
		this.rbb = rbb;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	
}
