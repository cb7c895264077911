/*
 * Holds the fields of one pingback message. Five fields start with fixed defaults, and eight start
 * as null for the caller to fill in.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "push_app_store_activity", isEncode = true, requestUrl = "http://msg.stats.example/tmpstats.gif")
public class PushPingbackStatistics {
	public String type="140704yyzx";
	public String pf="2";
	public String p="22";//页面id
	public String p1 = "222";
	public String p2 = "8003";
	
	/**
	 * This field and all the fields below it stay null until they are assigned.
	 */
	public String pu;
	public String rpage;
	public String block;
	public String u;
	public String qpid;
	public String appname;
	public String rseat;
	public String action;
	
}
