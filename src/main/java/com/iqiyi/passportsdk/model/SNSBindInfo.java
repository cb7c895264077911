package com.iqiyi.passportsdk.model;

/**
 * One social account bound to the user: which network (its bind type), the network's account
 * id and name, and the access token it granted. Kept in the user's bind map under the bind type.
 */
public class SNSBindInfo {

    private String atoken;
    private int snstype;
    private String ouid;
    private String uname;

    public void setAtoken(String atoken) {
        this.atoken = atoken;
    }

    public void setSnstype(int snstype) {
        this.snstype = snstype;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
