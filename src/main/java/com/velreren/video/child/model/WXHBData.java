/*
 * Serializable bean with a response code and message, plus texts, icons, counts and URLs for
 * friend and circle sharing and for the current activity poster. All fields are private behind
 * plain getters and setters. Apart from code and msg, every string defaults to empty and redNo to
 * 0, so a field that was never set reads as empty rather than null.
 */
package com.velreren.video.child.model;

import java.io.Serializable;

public class WXHBData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * code and msg have no default and stay null until set.
     */
    private String code;
    private String msg;
    private String friendIcon = "";
    /**
     * friendNum and vipNum are kept as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String friendNum = "";
    private String desc = "";
    private String circleIcon = "";
    private String value = "";
    private String vipNum = "";
    private String friendContent = "";
    /**
     * The accessors keep this field's spelling, getCircleConent and setCircleConent, so any
     * serialized name must match it.
     */
    private String circleConent = "";
    private String url = "";
    private String friendTitle = "";
    /**
     * redNo is the only numeric field.
     */
    private int redNo = 0; //当前活动剩余红包数
    private String redTitle = "";//当前活动海报标题
    private String redDesc = "";//当前活动海报描述
    private String redIcon = "";//当前活动海报图片
    private String redUrl = "";//当前活动海报领取红包按钮跳转地址


    public String getCode() {
        return code;
    }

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

    /**
     * The setters do no checks, so passing null replaces the empty default with null.
     */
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
