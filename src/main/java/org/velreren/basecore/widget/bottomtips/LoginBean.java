/*
 * Carries the data that BottomLoginPopup shows and reports: a user name formatted into the PHONE
 * tip, an HTML protocol text turned into links, and two integer action codes, one for the quick
 * login and one for switching method. Fields left unset stay null or 0, and toString feeds the
 * popup's debug logs.
 */
package org.velreren.basecore.widget.bottomtips;

public class LoginBean {
    private String userName;
    private String protocol;
    private int loginAction;
    private int otherLoginAction;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getOtherLoginAction() {
        return otherLoginAction;
    }

    public void setOtherLoginAction(int otherLoginAction) {
        this.otherLoginAction = otherLoginAction;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "mUserName='" + userName + '\'' +
                ", mProtocol='" + protocol + '\'' +
                ", mLoginAction='" + loginAction + '\'' +
                ", mOtherLoginAction='" + otherLoginAction + '\'' +
                '}';
    }
}
