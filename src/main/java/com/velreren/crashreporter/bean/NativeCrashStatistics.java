/*
 * Holds one native-crash report record, with public string fields for the reporter to send. The
 * @ReportConfig annotation gives the report URL and turns it on. The only derived field is inited,
 * which each constructor sets. The business tag t is fixed at "50318_2".
 */
package com.velreren.crashreporter.bean;

import com.velreren.crashreporter.annotation.ReportConfig;
import com.velreren.crashreporter.core.CrashReporterState;

@ReportConfig(url = "http://stats.example/qos", enabled = true)
public class NativeCrashStatistics {
	
	/**
	 * crsh_id 崩溃标识
	 */
	public String crshid;
	
	/**
	 * 被调模块
	 */
	public String po;
	
	/**
	 * 崩溃发生时调用的模块
	 */
	public String crpo;
	
	/**
	 *崩溃类型 
	 */
	public String crashtp;
	
	/**
	 * 崩溃发生时加载的所有动态库
	 */
	public String crplg;
	
	/**
	 * 崩溃信息 
	 */
	public String othdt;
	
	public String crplgv;
	
	/**
	 * 初始化标识0/1
	 */
	public String inited;
	
	/**
	 * 业务标识
	 */
	final public String t = "50318_2";

	public NativeCrashStatistics(String crshid, String po,
			String crpo, String crashtp, String crplg, String othdt,
			String crplgv) {
		super();
		this.crshid = crshid;
		this.po = po;
		this.crpo = crpo;
		this.crashtp = crashtp;
		this.crplg = crplg;
		this.othdt = othdt;
		this.crplgv = crplgv;
		// For example, crpo "0" copies the current CrashReporterState.initFlag, while any other
		// crpo, including null, sets inited to "1".
		if("0".equals(crpo)) {
			this.inited = CrashReporterState.initFlag;
		}else {
			this.inited = "1";
		}
	}

	/**
	 * The pingback version (pchv) that the second crash reporter adds to its native-crash reports.
	 */
	public String pchv;

	/**
	 * Goes through the seven-argument constructor, so inited is derived the same way before pchv
	 * is set.
	 */
	public NativeCrashStatistics(String crshid, String po,
			String crpo, String crashtp, String crplg, String othdt,
			String crplgv, String pchv) {
		this(crshid, po, crpo, crashtp, crplg, othdt, crplgv);
		this.pchv = pchv;
	}
}
