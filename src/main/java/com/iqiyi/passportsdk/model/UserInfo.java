package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The passport's user: whether someone is logged in ({@link USER_STATUS}), the account name, phone,
 * e-mail and area code they logged in with, their last avatar, and the server's answer about them
 * ({@link LoginResponse}: ids, cookies, profile and VIP memberships). A new one is logged out with
 * no answer; the login flow fills it in. It crosses processes as a Parcelable.
 */
public class UserInfo implements Parcelable {

    /** Whether the user is logged in; stored by ordinal, so the order must not change. */
    public enum USER_STATUS {
        LOGOUT,
        LOGIN,
        /** Logged out by the user's own logout (as against an expired or kicked-out login). */
        LOGOUT_LOGOUT
    }

    private USER_STATUS userStatus = USER_STATUS.LOGOUT;
    private String userAccount;
    private String userPhoneNum;
    private String userEmail;
    private String areaCode;
    private String lastIcon;
    private String auth;
    private int currentDayDownloadCount;
    private int dbDataVersion;
    private LoginResponse loginResponse;

    /** The user's bound third-party (SNS) accounts, by bind type. Not carried across processes. */
    public Map<String, Object> mBindMap = new HashMap<>();

    public UserInfo() {
    }

    /** A copy of other's account fields; the login response is shared, not copied. */
    public UserInfo(UserInfo other) {
        if (other == null) {
            return;
        }
        userStatus = other.userStatus;
        userAccount = other.userAccount;
        userPhoneNum = other.userPhoneNum;
        userEmail = other.userEmail;
        areaCode = other.areaCode;
        lastIcon = other.lastIcon;
        auth = other.auth;
        currentDayDownloadCount = other.currentDayDownloadCount;
        dbDataVersion = other.dbDataVersion;
        loginResponse = other.loginResponse;
        if (other.mBindMap != null) {
            mBindMap.putAll(other.mBindMap);
        }
    }

    protected UserInfo(Parcel in) {
        int status = in.readInt();
        userStatus = status >= 0 && status < USER_STATUS.values().length
                ? USER_STATUS.values()[status] : USER_STATUS.LOGOUT;
        userAccount = in.readString();
        userPhoneNum = in.readString();
        userEmail = in.readString();
        areaCode = in.readString();
        lastIcon = in.readString();
        auth = in.readString();
        currentDayDownloadCount = in.readInt();
        dbDataVersion = in.readInt();
        loginResponse = (LoginResponse) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userStatus == null ? USER_STATUS.LOGOUT.ordinal() : userStatus.ordinal());
        dest.writeString(userAccount);
        dest.writeString(userPhoneNum);
        dest.writeString(userEmail);
        dest.writeString(areaCode);
        dest.writeString(lastIcon);
        dest.writeString(auth);
        dest.writeInt(currentDayDownloadCount);
        dest.writeInt(dbDataVersion);
        dest.writeSerializable(loginResponse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public USER_STATUS getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /** The avatar the user last had, shown on the login page after logout. */
    public String getLastIcon() {
        return lastIcon;
    }

    public void setLastIcon(String lastIcon) {
        this.lastIcon = lastIcon;
    }

    /** The auth cookie of the login. */
    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getCurrentDayDownloadCount() {
        return currentDayDownloadCount;
    }

    public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
        this.currentDayDownloadCount = currentDayDownloadCount;
    }

    /** The version of the user table this was stored with. */
    public int getDbDataVersion() {
        return dbDataVersion;
    }

    public void setDbDataVersion(int dbDataVersion) {
        this.dbDataVersion = dbDataVersion;
    }

    /** The server's answer about the logged-in user; null when none was had. */
    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    @Override
    public String toString() {
        return "UserInfo{userStatus=" + userStatus
                + ", userAccount='" + userAccount + '\''
                + ", areaCode='" + areaCode + '\''
                + ", lastIcon='" + lastIcon + '\''
                + ", currentDayDownloadCount=" + currentDayDownloadCount
                + ", dbDataVersion=" + dbDataVersion
                + ", loginResponse=" + loginResponse
                + '}';
    }

    /** The server's answer about a user: ids and cookies, profile, and VIP memberships. */
    public static class LoginResponse implements Serializable {

        private static final long serialVersionUID = 1L;

        /** The server's result code and message for the request that gave this answer. */
        public String code;
        public String msg;

        private String userId;
        private String encUid;
        private String xAuthCookie;

        /** The auth cookie. */
        public String cookie_qencry;
        public String token;
        public String ptid;
        public String agenttype;
        public String loginState;
        /** The account's type (as given in the login cookie). */
        public String accountType;
        public String bind_type;
        public String activated;
        /** Registration time. */
        public long jointime;

        // profile
        public String uname;
        public String icon;
        public String phone;
        public String area_code;
        public String email;
        public String gender;
        public String birthday;
        public String self_intro;
        public String province;
        public String city;
        public String edu;
        public String real_name;
        public String work;
        public String industry;
        public String avatarInfoJson;
        public String pendantInfo;
        public int imgtype;
        public int ugcLiveRecord;

        // login safety
        public int insecure_account;
        public boolean isDegrade;
        public int isNeedCode;
        public boolean need_up_msg;
        public boolean recommend_qrcode;
        public boolean newDeviceBindPhone;
        public String newdevice_phone;
        public String newdevice_area_code;
        public String master_device;

        // gifts of a new login
        public String privilege_content;
        public String accept_notice;
        public String choose_content;

        // sport account
        public String sportUid;
        public String sportAuthCookie;

        // memberships
        public Vip vip = new Vip();
        public TennisVip tennisVip = new TennisVip();
        public FunVip funVip = new FunVip();
        public SportVip sportVip = new SportVip();
        public List<VipListBean> mVipList = new CopyOnWriteArrayList<>();

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEncUid() {
            return encUid;
        }

        public void setEncUid(String encUid) {
            this.encUid = encUid;
        }

        public String getXAuthCookie() {
            return xAuthCookie;
        }

        public void setXAuthCookie(String xAuthCookie) {
            this.xAuthCookie = xAuthCookie;
        }

        @Override
        public String toString() {
            return "LoginResponse{userId='" + userId + '\''
                    + ", uname='" + uname + '\''
                    + ", vip=" + vip
                    + '}';
        }
    }

    /** A VIP membership of the user as the server gives it; all values are the server's strings. */
    public static class Vip implements Serializable {

        private static final long serialVersionUID = 1L;

        public String code;
        public String msg;
        public String name;
        public String type;
        public String vipType;
        public String v_type;
        public String level;
        /** Whether the membership is in force ("1") or not. */
        public String status;
        public String deadline;
        /** Days left. */
        public String surplus;
        public String pay_type;
        public String autoRenew;
        public String channel;
        /** "1" while the membership is valid (not expired). */
        public String validFlag;
        /** "1" while the membership is enabled, "0" once disabled. */
        public String enabledFlag;
        /** Further values the server sends under these short keys. */
        public String d;
        public String g;
        public String h;
        public String i;
        public String j;

        @Override
        public String toString() {
            return "Vip{code='" + code + "', type='" + type + "', vipType='" + vipType
                    + "', level='" + level + "', status='" + status + "', deadline='" + deadline + "'}";
        }
    }

    /** The tennis VIP membership. */
    public static class TennisVip extends Vip {
        private static final long serialVersionUID = 1L;
    }

    /** The fun VIP membership. */
    public static class FunVip extends Vip {
        private static final long serialVersionUID = 1L;
    }

    /** The sport VIP membership. */
    public static class SportVip extends Vip {
        private static final long serialVersionUID = 1L;
    }

    /** One entry of the user's list of memberships, by vip type. */
    public static class VipListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        public String code;
        public String msg;
        public String vipType;
        public String vipCategory;
        public String type;
        public String level;
        public String status;
        public String deadline;
        public long longestDeadline;
        public String surplus;
        public String payType;
        public String paidSign;
        public String autoRenew;
        public String yearExpire;
        public String superscript;
        /** "1" while the membership is valid (not expired). */
        public String validFlag;
        /** "1" while the membership is enabled, "0" once disabled. */
        public String enabledFlag;
    }
}
