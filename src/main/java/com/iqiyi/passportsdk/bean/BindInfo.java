package com.iqiyi.passportsdk.bean;

/**
 * One third-party account's binding to the logged-in user (its sns type, whether it is bound, its
 * nickname there), and the token of the last bind that still needs the phone verified.
 */
public class BindInfo {
    /** The token the server gave for a bind that waits for the phone's SMS check. */
    public static String sBindToken;

    public int type;
    public boolean isBind;
    public String nickname;
}
