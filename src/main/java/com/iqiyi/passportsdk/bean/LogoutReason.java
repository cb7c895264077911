/*
 * Holds the content of a logout dialog: a reason, icon, message, bubble text, title, two button
 * labels with their click types, a scene number, a ZCZ value for button clicks and a day count.
 * The type is plain state with getters and setters, except that reading the day count also writes
 * it to the log.
 */
package com.iqiyi.passportsdk.bean;

import passport.util.PassportLog;

public class LogoutReason {
    private String passportReason;
    private String logoutDialogIcon;
    /**
     * Although the field starts with a capital letter, its accessors are getLogoutShowMsg and
     * setLogoutShowMsg.
     */
    private String LogoutShowMsg;
    private String logoutDialogBubbleInfo;
    private String logoutTitle;
    private String leftButton;
    private String rightButton;
    private String leftClick;
    private String rightClick;
    private int scene = 0;
    /**
     * Stays -1 until setUnShowDay is called, so a reader can tell an unset value from 0.
     */
    private int unShowDay = -1;
    private String buttonClickZCZ;

    public LogoutReason() {
        this.scene = 0;
    }

    /**
     * Fills nine fields and leaves logoutTitle and buttonClickZCZ null and unShowDay at -1.
     */
    public LogoutReason(String pr, String dialogIcon, String logoutShowMsg, String logoutDialogBubbleInfo, String lb, String rb, String lcType, String rcType, int scene) {
        this.passportReason = pr;
        this.logoutDialogIcon = dialogIcon;
        this.LogoutShowMsg = logoutShowMsg;
        this.logoutDialogBubbleInfo = logoutDialogBubbleInfo;
        this.leftButton = lb;
        this.rightButton = rb;
        this.leftClick = lcType;
        this.rightClick = rcType;
        this.scene = scene;
    }

    public String getButtonClickZCZ() {
        return buttonClickZCZ;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getLeftClick() {
        return leftClick;
    }

    public String getLogoutDialogBubbleInfo() {
        return logoutDialogBubbleInfo;
    }

    public String getLogoutDialogIcon() {
        return logoutDialogIcon;
    }

    public String getLogoutShowMsg() {
        return LogoutShowMsg;
    }

    public String getLogoutTitle() {
        return logoutTitle;
    }

    public String getPassportReason() {
        return passportReason;
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getRightClick() {
        return rightClick;
    }

    /**
     * Logs on every call, so repeated reads repeat the log line.
     */
    public int getUnShowDay() {
        PassportLog.logInfo("LogoutReason", "getUnShowDay is " + unShowDay);
        return unShowDay;
    }

    public void setButtonClickZCZ(String buttonClickZCZ) {
        this.buttonClickZCZ = buttonClickZCZ;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public void setLeftClick(String leftClick) {
        this.leftClick = leftClick;
    }

    public void setLogoutDialogBubbleInfo(String logoutDialogBubbleInfo) {
        this.logoutDialogBubbleInfo = logoutDialogBubbleInfo;
    }

    public void setLogoutDialogIcon(String logoutDialogIcon) {
        this.logoutDialogIcon = logoutDialogIcon;
    }

    public void setLogoutShowMsg(String logoutShowMsg) {
        LogoutShowMsg = logoutShowMsg;
    }

    public void setLogoutTitle(String logoutTitle) {
        this.logoutTitle = logoutTitle;
    }

    public void setPassportReason(String passportReason) {
        this.passportReason = passportReason;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public void setRightClick(String rightClick) {
        this.rightClick = rightClick;
    }

    public void setUnShowDay(int unShowDay) {
        this.unShowDay = unShowDay;
    }
}
