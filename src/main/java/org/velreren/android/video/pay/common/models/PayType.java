package org.velreren.android.video.pay.common.models;

/**
 * One pay type of the older common cashier: its code (ALIPAYEASY, WECHATAPPV3 ...), name, hint,
 * promotion, sort order, default selection ("1"), group flag ("0" shown, else folded) and the group
 * the page files it in, and its option box (offered when optionFlag is "1", with its text, default
 * "1" and the user's checked state).
 */
public class PayType {
    public String code = "";
    public String name = "";
    public String hint = "";
    public String promotion = "";
    public int sort;
    public String defaultSelected = "";
    public String groupFlag = "";
    public String group = "";
    public String optionFlag = "";
    public String optionText = "";
    public String optionDefault = "";
    public boolean optionChecked;
}
