package app.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.SportMergeBean;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.LoginCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.icommunication.Callback;

import app.user3.UserPrefs;
import logging.Logger2;
import login2.LoginListener;
import passport.util.PBUtils;

/**
 * Process-wide holder of login flow state. Most values live only in memory. The logout type,
 * security phone, new-user flag and auth cookie stamp are also written to shared preferences.
 */
public class AccountInfoHolder {
    /**
     * The holder class creates the instance on the first call, and class initialization runs that
     * only once.
     */
    public static AccountInfoHolder getInstance() {
        return InstanceHolder.instance;
    }

    // 单例对象
    private static class InstanceHolder {
        private static AccountInfoHolder instance = new AccountInfoHolder();
    }


    private String currentUser = "";

    private boolean isLoggedIn = false;

    private boolean isLoading = false;

    /**
     * isCanceled and the later isCancelled are separate flags with separate setters.
     * clearCancelAndBlock resets only isCanceled.
     */
    private boolean isLoggingIn, isCanceled = false;

    private boolean isOldUser = false;

    private boolean isSmsEnabled = false;

    private int loginMode = 0;

    private int loginType;

    private int retryCount;

    private String sessionId;

    private String loginToken;

    private String activeUid;

    private WeakReference<Activity> activityRef;

    private List<LoginListener> listeners;
    /**
     * -1 means not read yet; see getCachedVersion.
     */
    private int cachedVersion = -1;

    private String packageName = "com.velreren.video";

    private LoginCallback loginCallback;

    private boolean isBlocked = false, isAuthorized = false, isAgreed = false;
    private String pendingIdentity = "";
    private String verifyMessage = "";

    private final ThirdLoginStrategy thirdLoginStrategy = new ThirdLoginStrategy();

    private String uploadSource;

    private boolean needsRefresh = true;

    private boolean isVerifying = false;


    private boolean isSsoEnabled = false;

    private boolean isPhoneLoginMode = false;

    private boolean isRegistering = false;

    private String primaryValue;

    private String secondaryValue;

    private String tertiaryValue;

    private String pendingAction = "";
    private boolean shouldShowTips = true;
    private boolean isCancelled = false;
    private String pendingPhone = "";

    private String securityToken, securityPhone;

    private boolean isPwdMode = false;

    private String loginSession;

    private Callback<String> resultCallback = null;

    private boolean isHandling = false;


    private String currentStatus = "";

    private boolean guideLoginEnabled;

    private String loginFlag;

    private String blockLoginFlag;

    private String candidateNickname = "";

    /** The nickname the server suggests when the one asked for is taken; empty when none. */
    public String getCandidateNickname() {
        return candidateNickname;
    }

    public void setCandidateNickname(String candidateNickname) {
        this.candidateNickname = candidateNickname;
    }

    public void setGuideLoginEnabled(boolean guideLoginEnabled) {
        this.guideLoginEnabled = guideLoginEnabled;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setBlockLoginFlag(String blockLoginFlag) {
        this.blockLoginFlag = blockLoginFlag;
    }

    public void setLoggingIn(boolean loggingIn) {
        isLoggingIn = loggingIn;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
    }

    public void setPendingIdentity(String pendingIdentity) {
        this.pendingIdentity = pendingIdentity;
    }

    public void setVerifyMessage(String verifyMessage) {
        this.verifyMessage = verifyMessage;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setPwdMode(boolean pwdMode) {
        isPwdMode = pwdMode;
    }

    public void setLoginSession(String loginSession) {
        this.loginSession = loginSession;
    }

    public void setVerifying(boolean verifying) {
        isVerifying = verifying;
    }

    // 仅在 Logger2.isDebug() 为 true 时才修改
    public void setSsoEnabled(boolean ssoEnabled) {
        // Outside debug the flag keeps its last value, which is false unless it was set while
        // debug was on.
        if (Logger2.isDebug()) {
            isSsoEnabled = ssoEnabled;
        }
    }

    public void setPhoneLoginMode(boolean phoneLoginMode) {
        isPhoneLoginMode = phoneLoginMode;
    }

    public void setRegistering(boolean registering) {
        isRegistering = registering;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setTertiaryValue(String tertiaryValue) {
        this.tertiaryValue = tertiaryValue;
    }

    public void setPendingAction(String pendingAction) {
        this.pendingAction = pendingAction;
    }

    public void setShouldShowTips(boolean shouldShowTips) {
        this.shouldShowTips = shouldShowTips;
    }

    public void setPendingPhone(String pendingPhone) {
        this.pendingPhone = pendingPhone;
    }

    /**
     * The login reply parser stores this for code P00223.
     */
    public void setCheckEnvResult(CheckEnvResult checkEnvResult) {
        this.checkEnvResult = checkEnvResult;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        isSmsEnabled = smsEnabled;
    }

    public void setActiveUid(String activeUid) {
        this.activeUid = activeUid;
    }

    /**
     * Clears only the per-attempt login fields. Flags, listeners, activity, verify state and
     * persisted values are kept. pendingAction becomes null, not its initial empty string.
     */
    public void reset() {
        this.setLoginType(0);
        this.setRetryCount(0);
        this.setActiveUid(null);
        this.setLoginSession(null);
        setLoginMode(0);
        setPendingAction(null);
    }

    private VerifyPhoneResult verifyPhoneResult;

    public void setVerifyPhoneResult(VerifyPhoneResult verifyPhoneResult) {
        this.verifyPhoneResult = verifyPhoneResult;
    }


    private String verifyKey;
    private String phoneNumber;

    private String authCode;

    private SportMergeBean sportInfo;

    private CheckEnvResult checkEnvResult;


    private boolean isPhoneVerified;
    private boolean isNewUser;

    private long authCookieStamp = 0;

    public int getCachedVersion() {
        // Read once and cached. If the flag itself is -1, it is read again on every call.
        if (cachedVersion == -1) {
            cachedVersion = PBUtils.getMySdkFlag();
        }
        return cachedVersion;
    }

    public ThirdLoginStrategy getThirdLoginStrategy() {
        return thirdLoginStrategy;
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    private AccountInfoHolder() {
    }

    public boolean isLoggingIn() {
        return isLoggingIn;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public boolean isAgreed() {
        return isAgreed;
    }

    public String getPendingIdentity() {
        return pendingIdentity;
    }

    public String getVerifyMessage() {
        return verifyMessage;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public boolean isPwdMode() {
        return isPwdMode;
    }

    public String getLoginSession() {
        return loginSession;
    }

    public boolean isVerifying() {
        return isVerifying;
    }

    public boolean isSsoEnabled() {
        return isSsoEnabled;
    }

    public boolean isPhoneLoginMode() {
        return isPhoneLoginMode;
    }

    public boolean isRegistering() {
        return isRegistering;
    }

    public String getPrimaryValue() {
        // Null and empty both come back as an empty string, so callers need no null check.
        if(TextUtils.isEmpty(primaryValue)){
            return "";
        }
        return primaryValue;
    }

    public String getSecondaryValue() {
        if(TextUtils.isEmpty(secondaryValue)){
            return "";
        }
        return secondaryValue;
    }

    public String getTertiaryValue() {
        if(TextUtils.isEmpty(tertiaryValue)){
            return "";
        }
        return tertiaryValue;
    }

    public String getPendingAction() {
        return pendingAction;
    }

    public boolean shouldShowTips() {
        return shouldShowTips;
    }

    public String getPendingPhone() {
        return pendingPhone;
    }



    public VerifyPhoneResult getVerifyPhoneResult() {
        return verifyPhoneResult;
    }

    public CheckEnvResult getCheckEnvResult() {
        return checkEnvResult;
    }

    public boolean isSmsEnabled() {
        return isSmsEnabled;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getActiveUid() {
        return activeUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }


    public void setLogoutType(int logoutType) {
        // Persisted in the passport SDK preferences, so the value outlives this process.
        UserPrefs.putInt("PASSPORT_LOGOUT_TYPE_SAVE", logoutType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public int getLogoutType() {
        // Returns -1 when no logout type was ever saved.
        return UserPrefs.getInt("PASSPORT_LOGOUT_TYPE_SAVE", -1, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public boolean hasPhoneNumber() {
        // False for both a null and an empty number.
        return !PBUtils.isNullOrEmpty(phoneNumber);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerifyKey() {
        return verifyKey;
    }

    public void setVerifyKey(String verifyKey) {
        this.verifyKey = verifyKey;
    }


    public boolean isHandling() {
        return isHandling;
    }

    public void setHandling(boolean handling) {
        isHandling = handling;
    }


    public void setResultCallback(Callback<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public Callback<String> getResultCallback() {
        return resultCallback;
    }


    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    // 内存中为空时从本地存储读取
    public String getSecurityPhone() {
        // An empty in-memory value falls back to the stored one, which defaults to empty.
        if(PBUtils.isNullOrEmpty(securityPhone)){
            return UserPrefs.getStringWithFallback("securityphone_key", "", "default_sharePreference");
        }
        return securityPhone;
    }

    public int getPageStep() {
        return pageStep;
    }

    public void setPageStep(int pageStep) {
        this.pageStep = pageStep;
    }

    public void setSecurityPhone(String securityPhone) {
        // Memory and preferences are written together so the getter's fallback later sees the same
        // value.
        this.securityPhone = securityPhone;
        UserPrefs.putStringWithType("securityphone_key", securityPhone, "default_sharePreference");
    }

    private int pageStep = 0;

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public void setSportInfo(SportMergeBean sportInfo) {
        this.sportInfo = sportInfo;
    }

    public SportMergeBean getSportInfo() {
        return sportInfo;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
        // Also persisted, so the flag outlives this process.
        UserPrefs.putBoolean("psdk_is_new_user", newUser, "default_sharePreference");
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    private boolean isOffline = false;


    /**
     * 设置活动对象
     */
    public void setActivity(Activity activity) {
        // A weak reference, so the holder does not keep the activity alive.
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        // Null when never set or once the activity has been collected.
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }


    /**
     * 添加监听器
     */
    public void addListener(LoginListener listener) {
        // Null listeners are dropped; the same listener added twice is kept twice.
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public List<LoginListener> getListeners() {
        // Always a fresh list, never null, so callers may iterate while listeners are added or
        // cleared.
        if (listeners == null || listeners.size() == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(listeners);
    }

    /**
     * 清除所有监听器
     */
    public void clearListeners() {
        // A repeated call returns here; the next addListener starts a new list.
        if (listeners == null) {
            return;
        }
        listeners.clear();
        listeners = null;
    }


    /**
     * 清除验证状态
     */
    public void clearVerifyState() {
        // Afterwards hasPhoneNumber returns false.
        verifyPhoneResult = null;
        verifyKey = null;
        phoneNumber = null;
    }

    public void clearCancelAndBlock() {
        isCanceled = false;
        isBlocked = false;
    }

    /**
     * 获取 cookie_stamp，内存中为0时从本地存储读取
     */
    public long getAuthCookieStamp() {
        // 0 doubles as unset, so a stored 0 and a missing entry read the same.
        if (authCookieStamp != 0) return authCookieStamp;
        return UserPrefs.getLong("AUTHCOOKIE_UPDATE_STAMP", authCookieStamp, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public void setAuthCookieStamp(long cookie_stamp) {
        // Memory and preferences are updated together. Setting 0 makes the getter read
        // preferences, which then also hold 0.
        authCookieStamp = cookie_stamp;
        UserPrefs.putLong("AUTHCOOKIE_UPDATE_STAMP", authCookieStamp, "com.iqiyi.passportsdk.SharedPreferences");
    }

    // ---- the SMS-up (the user sends the SMS) verification and second verification ----------

    /** The login was opened over a transparent guide page. */
    private boolean liteLoginByTrans;
    /** A second verification is pending for the current login. */
    private boolean secondVerifyFlag;
    /** The SMS-up guide page has been shown in this login. */
    private boolean upSmsVerifyShown;
    /** The SMS-up result has been checked. */
    private boolean upSmsChecked;
    /** An SMS-up send is waiting to be checked. */
    private boolean upSmsSendPending;
    /** The user left the SMS-up guide for another login way. */
    private boolean upSmsByOtherWay;
    private WeakReference<Activity> upSmsActivityRef;
    /** Whether the phone number the SMS login holds is in its encrypted form. */
    private boolean phoneEncrypted;

    public void setPhoneEncrypted(boolean phoneEncrypted) {
        this.phoneEncrypted = phoneEncrypted;
    }

    public boolean isPhoneEncrypted() {
        return phoneEncrypted;
    }

    /** The phone field was filled from the saved account and may not be edited. */
    private boolean phoneLocked;

    public void setPhoneLocked(boolean phoneLocked) {
        this.phoneLocked = phoneLocked;
    }

    public boolean isPhoneLocked() {
        return phoneLocked;
    }

    public void setLiteLoginByTrans(boolean liteLoginByTrans) {
        this.liteLoginByTrans = liteLoginByTrans;
    }

    public boolean isLiteLoginByTrans() {
        return liteLoginByTrans;
    }

    public void setSecondVerifyFlag(boolean secondVerifyFlag) {
        this.secondVerifyFlag = secondVerifyFlag;
    }

    public boolean isSecondVerifyFlag() {
        return secondVerifyFlag;
    }

    public void setUpSmsVerifyShown(boolean upSmsVerifyShown) {
        this.upSmsVerifyShown = upSmsVerifyShown;
    }

    public boolean isUpSmsVerifyShown() {
        return upSmsVerifyShown;
    }

    public void setUpSmsChecked(boolean upSmsChecked) {
        this.upSmsChecked = upSmsChecked;
    }

    public boolean isUpSmsChecked() {
        return upSmsChecked;
    }

    public void setUpSmsSendPending(boolean upSmsSendPending) {
        this.upSmsSendPending = upSmsSendPending;
    }

    public boolean isUpSmsSendPending() {
        return upSmsSendPending;
    }

    public void setUpSmsByOtherWay(boolean upSmsByOtherWay) {
        this.upSmsByOtherWay = upSmsByOtherWay;
    }

    public boolean isUpSmsByOtherWay() {
        return upSmsByOtherWay;
    }

    /** The page that started the SMS-up verification (held weakly), to return to afterwards. */
    public void setUpSmsActivity(Activity activity) {
        upSmsActivityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getUpSmsActivity() {
        return upSmsActivityRef == null ? null : upSmsActivityRef.get();
    }
}
