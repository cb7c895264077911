package com.velreren.cupid.model;

/**
 * The user's membership as the ad engine needs it: the vip level, and the passport id with its
 * cookie (both null for a guest).
 */
public class CupidMemberParam {

	private short vip;
	private String passportId;
	private String passportCookie;

	public CupidMemberParam(short vip, String passportId, String passportCookie) {
		this.vip = vip;
		this.passportId = passportId;
		this.passportCookie = passportCookie;
	}

	public short getVip() {
		return vip;
	}

	public String getPassportId() {
		return passportId;
	}

	public String getPassportCookie() {
		return passportCookie;
	}
}
