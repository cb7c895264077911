/*
 * Plain serializable holder of a code, a message and groups of display values prefixed friend,
 * circle and red, plus desc, value, vipNum and url. Every field has a getter and setter that store
 * and return it unchanged, with no checks or side effects.
 */
package org.velreren.android.video.pay.models;

import java.io.Serializable;

public class WXHBData implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable across compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * code and msg have no initializer, so their getters return null until set.
     */
    private String code;
    private String msg;
    /**
     * The remaining strings start as "", so a fresh instance returns empty text rather than null
     * for them.
     */
    private String friendIcon = "";
    private String friendNum = "";
    private String desc = "";
    private String circleIcon = "";
    private String value = "";
    private String vipNum = "";
    private String friendContent = "";
    /**
     * circleConent keeps this spelling in its getter and setter too, so callers must use
     * getCircleConent and setCircleConent.
     */
    private String circleConent = "";
    private String url = "";
    private String friendTitle = "";
    /**
     * redNo is the only number and stays 0 until setRedNo is called.
     */
    private int redNo = 0;
    private String redTitle = "";
    private String redDesc = "";
    private String redIcon = "";
    private String redUrl = "";

    public String getCode() {
        return code;
    }

    /**
     * Setters store whatever they are given, null included, so a null passed here comes back from
     * the getter.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCircleIcon() {
        return circleIcon;
    }

    public void setCircleIcon(String circleIcon) {
        this.circleIcon = circleIcon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVipNum() {
        return vipNum;
    }

    public void setVipNum(String vipNum) {
        this.vipNum = vipNum;
    }

    public String getFriendContent() {
        return friendContent;
    }

    public void setFriendContent(String friendContent) {
        this.friendContent = friendContent;
    }

    public String getCircleConent() {
        return circleConent;
    }

    public void setCircleConent(String circleConent) {
        this.circleConent = circleConent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getRedTitle() {
        return redTitle;
    }

    public int getRedNo() {
        return redNo;
    }

    public String getRedDesc() {
        return redDesc;
    }

    public String getRedIcon() {
        return redIcon;
    }

    public String getRedUrl() {
        return redUrl;
    }

    public void setRedTitle(String redTitle) {
        this.redTitle = redTitle;
    }

    /**
     * Any int is accepted, including negative values.
     */
    public void setRedNo(int redNo) {
        this.redNo = redNo;
    }

    public void setRedDesc(String redDesc) {
        this.redDesc = redDesc;
    }

    public void setRedIcon(String redIcon) {
        this.redIcon = redIcon;
    }

    public void setRedUrl(String redUrl) {
        this.redUrl = redUrl;
    }

}
