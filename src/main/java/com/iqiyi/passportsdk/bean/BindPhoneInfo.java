package com.iqiyi.passportsdk.bean;

/**
 * The account that already holds a phone the user tries to bind (codes P00404 and P00424): the
 * token for taking the phone over (empty for P00424), its uid, icon and nickname, whether it has an
 * active membership, and the code the server answered.
 */
public class BindPhoneInfo {
    public final String snatchToken;
    public final String uid;
    public final String icon;
    public final String nickname;
    public final boolean vip;
    public final String code;

    public BindPhoneInfo(String snatchToken, String uid, String icon, String nickname, boolean vip, String code) {
        this.snatchToken = snatchToken;
        this.uid = uid;
        this.icon = icon;
        this.nickname = nickname;
        this.vip = vip;
        this.code = code;
    }

    public String getSnatchToken() {
        return snatchToken;
    }

    public String getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isVip() {
        return vip;
    }
}
