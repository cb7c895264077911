package com.iqiyi.passportsdk.model;

/**
 * The account's bind information the server returns: the answer's code and message, and the
 * guide texts of the bind (privilege, choice, notice) with its bind type.
 */
public class UserBindInfo {
    public String code;
    public String msg;
    public String privilegeContent;
    public String chooseContent;
    public String acceptNotice;
    public String bindType;
    /** The bind's state: "1" or "2" while it is in force. */
    public String status;
}
