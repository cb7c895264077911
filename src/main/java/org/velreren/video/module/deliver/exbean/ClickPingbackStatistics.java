/*
 * Holds the parameters of one click statistics message, with the same annotation values as
 * ClickPingbackNewStatistics but fewer fields. t and bstp start at "20" and "0", and all other
 * fields start null.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "pingback_qos",
		requestUrl = "http://stats.example/v5/alt/act",
		isEncode = true)
public class ClickPingbackStatistics {
	public String t = "20";

	public String bstp = "0";

	public String rseat;

	public String block;

	public String rpage;

	public String aid;

	public String batch;

	public String p2;

	public String rtype;

	public String mcnt;

	public String purl;

	public String c1;

	public String rclktp;

	public String qpid;

	public String FC;

	public String position;

	public String s2;

	/**
	 * Only net is private and is reached through its getter and setter; every other field is
	 * public.
	 */
	private String net;

	public String s3;

	public String s4;

	public ClickPingbackStatistics() {
	}

	public ClickPingbackStatistics(String rseat) {
		this.rseat = rseat;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	/**
	 * Both download setters write rseat, so the later call decides its value.
	 */
	public void setDownloadEntranceValue(String rseat, String rpage) {
		this.rseat = rseat;
		this.rpage = rpage;
	}

	public void setDownloadVideoNumberValue(String rseat, String mcnt) {
		this.rseat = rseat;
		this.mcnt = mcnt;
	}
}
