package com.iqiyi.passportsdk.bean;

import java.util.List;

/**
 * What the verify center answers when a verification is started for a phone: the result code and
 * message, the captcha type it asks for and the types it offers, and the tokens, SMS text and
 * service number that the next step (sending an SMS up, or entering a code) needs.
 */
public class VerifyCenterInitResult {
    private String code;
    private String msg;
    private String captchaType;
    private List<String> availableCaptchaList;
    private String token;
    private String secondToken;
    private String content;
    private String serviceNum;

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

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public List<String> getAvailableCaptchaList() {
        return availableCaptchaList;
    }

    public void setAvailableCaptchaList(List<String> availableCaptchaList) {
        this.availableCaptchaList = availableCaptchaList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecondToken() {
        return secondToken;
    }

    public void setSecondToken(String secondToken) {
        this.secondToken = secondToken;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }
}
