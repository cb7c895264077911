/*
 * Holds the fields of one share statistics message, and unlike the other annotated classes here
 * its annotation sets isEncode to false. t and bstp are public with defaults "20" and "30_shr" and
 * also have setters. The remaining private fields start null and are reached through accessors.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "share_qos",
    requestUrl = "http://stats.example/b", isEncode = false)
public class DeliverQosShareStatistics {

	private String ce;

	public String t = "20";

	public String bstp = "30_shr";

	private String rseat;

	private String r;

	private String s2;

	private String c1;

	private String shrtgt;

	private String shrtp;

	private String r1;

	private String dfp;

	/**
	 * Computed once when the object is built and final afterwards, so each instance carries its
	 * own value; a Math.random() result of 0.25 yields the string "0.25".
	 */
	public final String rn = ""+Math.random();

	public String getDfp() {
		return dfp;
	}

	public void setDfp(String dfp) {
		this.dfp = dfp;
	}

	public String getR1() {
		return r1;
	}

	public void setR1(String r1) {
		this.r1 = r1;
	}

	public void setBstp(String bstp) {
		this.bstp = bstp;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getRseat() {
		return rseat;
	}

	public void setRseat(String rseat) {
		this.rseat = rseat;
	}

	public String getC1() {
		return c1;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getCe() {
		return ce;
	}

	public void setCe(String ce) {
		this.ce = ce;
	}

	public String getS2() {
		return s2;
	}

	public void setS2(String s2) {
		this.s2 = s2;
	}

	public String getShrtgt() {
		return shrtgt;
	}

	public void setShrtgt(String shrtgt) {
		this.shrtgt = shrtgt;
	}

	public String getShrtp() {
		return shrtp;
	}

	public void setShrtp(String shrtp) {
		this.shrtp = shrtp;
	}

	public String getRn() {
		return rn;
	}

}
