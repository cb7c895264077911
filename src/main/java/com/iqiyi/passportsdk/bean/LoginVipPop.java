/*
 * Carries cached configuration for a login-page promotion and a VIP dialog: title text, icon and
 * background, dialog texts, light and dark images and colors, and a jump type, URL and ZCZ value.
 * Whether it may still be used depends on downloadTime, cacheDay and canShowTimes, which
 * isDataValid checks. costOneTimes lowers the remaining show count, so after enough calls
 * isDataValid returns false.
 */
package com.iqiyi.passportsdk.bean;

public class LoginVipPop {
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis(). Left at 0, the data's age is
     * the whole epoch time, so it counts as expired for any realistic cacheDay.
     */
    private long downloadTime = 0;
    private int cacheDay = 0;//有效期限制
    private int canShowTimes = 0;//能够显示的最大次数
    private int buttonJump = 0;//按钮跳转
    /**
     * jumpZCZ and jumpUrl start as "" rather than null, so their getters return an empty string
     * until a setter replaces it.
     */
    private String jumpZCZ = "";//按钮ZCZ
    private String jumpUrl = "";//按钮跳转链接
    private int scene = 0;//场景
    private String loginTitleMsg;//跟登录页标题相关的文案
    private String loginTitleIcon;//跟登录页标题相关的图标
    private String loginTitleBgUrl;//可能出现的背景图
    private String dialogVipMsg;
    private String dialogBgVip;
    private String dialogBgVipDark;
    private String dialogButtonBg;
    private String dialogButtonBgDark;
    private String dialogButtonTextColorDark;
    private String dialogVipButtonText;
    private String dialogButtonTextColor;

    /**
     * There is no lower bound, so the count can go negative. isDataValid treats any value at or
     * below 0 as used up.
     */
    public void costOneTimes() {
        this.canShowTimes--;
    }

    public int getButtonJump() {
        return buttonJump;
    }

    public String getDialogBgVip() {
        return dialogBgVip;
    }

    public String getDialogBgVipDark() {
        return dialogBgVipDark;
    }

    public String getDialogButtonBg() {
        return dialogButtonBg;
    }

    public String getDialogButtonBgDark() {
        return dialogButtonBgDark;
    }

    public String getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    public String getDialogButtonTextColorDark() {
        return dialogButtonTextColorDark;
    }

    public String getDialogVipButtonText() {
        return dialogVipButtonText;
    }

    public String getDialogVipMsg() {
        return dialogVipMsg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpZCZ() {
        return jumpZCZ;
    }

    public String getLoginTitleBgUrl() {
        return loginTitleBgUrl;
    }

    public String getLoginTitleIcon() {
        return loginTitleIcon;
    }

    public String getLoginTitleMsg() {
        return loginTitleMsg;
    }

    public int getScene() {
        return scene;
    }

    public boolean isDataValid() {
        // For example, cacheDay 3 gives a limit of 3 * 86,400,000 = 259,200,000 ms, so data
        // downloaded two days ago (172,800,000 ms) is valid while canShowTimes > 0. The 24L keeps
        // the product in long arithmetic. Math.abs means a downloadTime later than the current
        // clock is judged by its distance too.
        return this.canShowTimes > 0 && this.cacheDay > 0 && Math.abs((System.currentTimeMillis() - this.downloadTime)) < this.cacheDay * 24L * 60 * 60 * 1000;
    }

    public void setButtonJump(int buttonJump) {
        this.buttonJump = buttonJump;
    }

    public void setCacheDay(int cacheDay) {
        this.cacheDay = cacheDay;
    }

    public void setCanShowTimes(int canShowTimes) {
        this.canShowTimes = canShowTimes;
    }

    public void setDialogBgVip(String dialogBgVip) {
        this.dialogBgVip = dialogBgVip;
    }

    public void setDialogBgVipDark(String dialogBgVipDark) {
        this.dialogBgVipDark = dialogBgVipDark;
    }

    public void setDialogButtonBg(String dialogButtonBg) {
        this.dialogButtonBg = dialogButtonBg;
    }

    public void setDialogButtonBgDark(String dialogButtonBgDark) {
        this.dialogButtonBgDark = dialogButtonBgDark;
    }

    public void setDialogButtonTextColor(String dialogButtonTextColor) {
        this.dialogButtonTextColor = dialogButtonTextColor;
    }

    public void setDialogButtonTextColorDark(String dialogButtonTextColorDark) {
        this.dialogButtonTextColorDark = dialogButtonTextColorDark;
    }

    public void setDialogVipButtonText(String dialogVipButtonText) {
        this.dialogVipButtonText = dialogVipButtonText;
    }

    public void setDialogVipMsg(String dialogVipMsg) {
        this.dialogVipMsg = dialogVipMsg;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpZCZ(String jumpZCZ) {
        this.jumpZCZ = jumpZCZ;
    }

    public void setLoginTitleBgUrl(String loginTitleBgUrl) {
        this.loginTitleBgUrl = loginTitleBgUrl;
    }

    public void setLoginTitleIcon(String loginTitleIcon) {
        this.loginTitleIcon = loginTitleIcon;
    }

    public void setLoginTitleMsg(String loginTitleMsg) {
        this.loginTitleMsg = loginTitleMsg;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
