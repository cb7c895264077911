package com.norvabex.cupid.model;

/**
 * The member state handed to the ad engine: the VIP type (0 none, 2 VIP), the passport id and
 * cookie, and the user properties (JSON) that go out as SDK status; empty when not given.
 */
public class CupidMemberParam {
    private final short vip;
    private final String passportId;
    private final String passportCookie;
    private final String userProperty;

    public CupidMemberParam(short vip, String passportId, String passportCookie) {
        this(vip, passportId, passportCookie, "");
    }

    public CupidMemberParam(short vip, String passportId, String passportCookie, String userProperty) {
        this.vip = vip;
        this.passportId = passportId;
        this.passportCookie = passportCookie;
        this.userProperty = userProperty;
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

    public String getUserProperty() {
        return userProperty;
    }
}
