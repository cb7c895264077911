package org.velreren.android.corejar.model;

/**
 * The user as stored in user_tbl (corejar UserRecordOperator): account, today's download count,
 * login status (stored by ordinal, so the order must not change) and the login response.
 */
public class UserInfo {

    public enum USER_STATUS {
        LOGOUT,
        LOGIN
    }

    private String userAccount;
    private String password;
    private int currentDayDownloadCount;
    private USER_STATUS userStatus = USER_STATUS.LOGOUT;
    private LoginResponse loginResponse;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCurrentDayDownloadCount() {
        return currentDayDownloadCount;
    }

    public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
        this.currentDayDownloadCount = currentDayDownloadCount;
    }

    public USER_STATUS getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /** The login answer kept with the user: ids, name, cookie, avatar and VIP state. */
    public static class LoginResponse {

        private String userId;

        public String uname;

        public String cookie_qencry;

        public String icon;

        public VipInfo vip;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
