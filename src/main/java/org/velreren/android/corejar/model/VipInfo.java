package org.velreren.android.corejar.model;

/**
 * The VIP part of a stored login (user_tbl): membership deadline, codes and type, and the two VIP
 * values kept joined in the userPwd column (pwdHead, pwdTail).
 */
public class VipInfo {

    public String deadline;

    public String vipCode;

    public String vipType;

    public String type;

    public String pwdHead;

    public String pwdTail;
}
