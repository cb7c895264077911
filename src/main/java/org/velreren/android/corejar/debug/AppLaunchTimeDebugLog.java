/*
 * Holds launch-timing debug state: static fields shared by every instance (log buffers,
 * application context, base time, enable flags, step-name map), plus a start time, step label, tag
 * and label for each instance.
 */
package org.velreren.android.corejar.debug;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLaunchTimeDebugLog {
	public static CopyOnWriteArrayList<StringBuffer> launchLogs = new CopyOnWriteArrayList<StringBuffer>();
	public static Context appContext = null;
	/**
	 * 启动时间统计的第一次起始时间
	 */
	public static long baseTime = 0;
	/**
	 * 是否开启统计功能
	 */
	public static boolean enabled = false;
	
	/**
	 * 是否开启调试功能
	 */
	public static boolean debugEnabled = false;
	/*
	 * 五次检查的时间点记录
	 */
	public static ConcurrentHashMap<Integer, String> stepNames;
	/**
	 * 一次intent启动的起始时间点
	 */
	public long startTime = 0;
	/**
	 * 对应第几次检查的字符串标示
	 */
	public String currentStep = "step1";
	
	public String tag = "";
	
	public String label = "";
	
	public AppLaunchTimeDebugLog(Context context){
		appContext = context;
		stepNames = new ConcurrentHashMap<Integer, String>();
	}
	
	/**
	 * Replaces the shared stepNames map only when appContext is already set, so an instance built
	 * with a Context must come first; otherwise stepNames keeps its previous value, which may be
	 * null.
	 */
	public AppLaunchTimeDebugLog(){
		if(appContext != null){
			stepNames = new ConcurrentHashMap<Integer, String>();
		}
	}
}
