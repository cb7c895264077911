/*
 * Keeps the state of a login flow in one process-wide instance that login pages, the login
 * response parser and other callers read and write through plain getters and setters. Most values
 * live only in memory. The logout type, the security phone, the new-user flag and the auth cookie
 * stamp are also written to local storage through UserPrefs, and the security phone and cookie
 * stamp getters fall back to the stored value when memory holds nothing. The current Activity and
 * the SMS-up Activity are held weakly. Listeners sit in a list that is built on demand and handed
 * out as copies. reset, clear and clearVerifyState each wipe one group of values, and clearCache
 * runs all three.
 */
package app.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.SportMergeBean;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.AiVideoPreSubmitEvent;
import com.iqiyi.passportsdk.login.LoginCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.icommunication.Callback;

import app.user3.UserPrefs;
import logging.Logger2;
import org.velreren.android.video.ui.account.base.PBActivity;
import login2.LoginListener;
import passport.util.PBUtils;

public class AccountInfoHolder {
    /**
     * Returns the one shared instance. InstanceHolder is loaded only on the first call, so the
     * instance is built lazily, and the JVM runs its initializer once even when several threads
     * call at the same time.
     */
    public static AccountInfoHolder getInstance() {
        return InstanceHolder.instance;
    }

    // 单例对象
    private static class InstanceHolder {
        /**
         * Built during InstanceHolder's class initialization and never reassigned. With the
         * private constructor, this keeps a single instance per class loader, so every caller sees
         * the same state.
         */
        private static AccountInfoHolder instance = new AccountInfoHolder();
    }


    /**
     * Starts as an empty string rather than null, so getCurrentUser returns "" until
     * setCurrentUser is called; clearCache leaves it alone.
     */
    private String currentUser = "";

    private boolean isLoggedIn = false;

    private boolean isLoading = false;

    /**
     * Both fields are declared together, but only isCanceled has an initializer; isLoggingIn still
     * starts false, the default for a boolean field. isCanceled is a different field from
     * isCancelled below, with its own setter and getter, and only isCanceled is cleared by
     * clearCancelAndBlock.
     */
    private boolean isLoggingIn, isCanceled = false;

    private boolean isOldUser = false;

    private boolean isSmsEnabled = false;

    /**
     * loginMode, loginType and retryCount all start at 0 and are set back to 0 by reset, so a new
     * attempt does not inherit the previous attempt's mode or count.
     */
    private int loginMode = 0;

    private int loginType;

    /**
     * The holder never increments this itself; callers set it, and reset puts it back to 0.
     */
    private int retryCount;

    /**
     * sessionId and loginToken, unlike activeUid, survive reset and clearCache; only their setters
     * change them.
     */
    private String sessionId;

    private String loginToken;

    /**
     * activeUid and loginSession are nulled by reset, so their values last for one login attempt.
     */
    private String activeUid;

    /**
     * Held weakly because this singleton stays alive as long as its class is loaded, and a strong
     * reference would keep a finished Activity and its views in memory. It is null until
     * setActivity is first called.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Created by the first addListener and set back to null by clearListeners, so null and empty
     * both mean no listeners; getListeners treats the two the same way.
     */
    private List<LoginListener> listeners;
    /**
     * -1 marks the value as not read yet; getCachedVersion fills it on first use.
     */
    private int cachedVersion = -1;

    /**
     * Default returned by getPackageName until setPackageName replaces it.
     */
    private String packageName = "com.velreren.video";

    /**
     * Stored as given, possibly null; no clearing method drops it, so it outlives clearCache.
     */
    private LoginCallback loginCallback;

    /**
     * isBlocked is cleared together with isCanceled by clearCancelAndBlock; isAuthorized and
     * isAgreed change only through their own setters.
     */
    private boolean isBlocked = false, isAuthorized = false, isAgreed = false;
    private String pendingIdentity = "";
    private String verifyMessage = "";

    /**
     * Final, so getThirdLoginStrategy returns this same object on every call for the life of the
     * instance.
     */
    private final ThirdLoginStrategy thirdLoginStrategy = new ThirdLoginStrategy();

    private String uploadSource;

    /**
     * Starts true, so needsRefresh() reports true until setNeedsRefresh(false) is called.
     */
    private boolean needsRefresh = true;

    private boolean isVerifying = false;


    /**
     * Can only become true in debug builds. setSsoEnabled drops the new value whenever
     * Logger2.isDebug() is false, so outside debug this stays false.
     */
    private boolean isSsoEnabled = false;

    private boolean isPhoneLoginMode = false;

    private boolean isRegistering = false;

    /**
     * These three fields may hold null, but their getters turn both null and "" into "", so
     * readers always get a non-null string.
     */
    private String primaryValue;

    private String secondaryValue;

    private String tertiaryValue;

    /**
     * pendingAction starts as "" but reset sets it to null, so getPendingAction can return either,
     * and a caller comparing it must allow for null.
     */
    private String pendingAction = "";
    /**
     * shouldShowTips starts true, so tips show until setShouldShowTips(false) is called.
     */
    private boolean shouldShowTips = true;
    /**
     * Separate from isCanceled above. clearCancelAndBlock does not touch it, so it keeps its value
     * until setCancelled changes it.
     */
    private boolean isCancelled = false;
    private String pendingPhone = "";

    /**
     * LoginResponseParser2 fills securityToken from the answer's device_auth_uid only when that
     * value is non-empty, so an answer without it leaves the older token in place.
     * setSecurityPhone mirrors securityPhone to local storage.
     */
    private String securityToken, securityPhone;

    private boolean isPwdMode = false;

    private String loginSession;

    /**
     * Only stored here and handed out by getResultCallback; it stays set until replaced.
     */
    private Callback<String> resultCallback = null;

    private boolean isHandling = false;


    /**
     * Starts as "", and no clearing method resets it.
     */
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
     * LoginResponseParser2 calls this for a P00223 answer, passing the level, token and auth_type
     * it read. None of the clearing methods reset the value, so it stays until replaced.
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
     * Clears the values of one login attempt: type, mode and retry count go to 0, and active uid,
     * login session and pending action go to null. For example, after a failed attempt with
     * retryCount 3 and loginMode 2, both read 0 afterwards. clearCache calls this first.
     */
    public void reset() {
        this.setLoginType(0);
        this.setRetryCount(0);
        this.setActiveUid(null);
        this.setLoginSession(null);
        setLoginMode(0);
        setPendingAction(null);
    }

    /**
     * Set to null by clearVerifyState together with verifyKey and phoneNumber.
     */
    private VerifyPhoneResult verifyPhoneResult;

    public void setVerifyPhoneResult(VerifyPhoneResult verifyPhoneResult) {
        this.verifyPhoneResult = verifyPhoneResult;
    }


    /**
     * verifyKey and phoneNumber are cleared as a group with verifyPhoneResult by clearVerifyState.
     * hasPhoneNumber reads phoneNumber, so it turns false after that call.
     */
    private String verifyKey;
    private String phoneNumber;

    private String authCode;

    private SportMergeBean sportInfo;

    private CheckEnvResult checkEnvResult;


    private boolean isPhoneVerified;
    private boolean isNewUser;

    /**
     * 0 means no stamp in memory; getAuthCookieStamp then reads the stored stamp instead.
     */
    private long authCookieStamp = 0;

    /**
     * Reads PBUtils.getMySdkFlag() once and keeps the result. If the flag comes back as 3, the
     * first call stores 3 and later calls return 3 without asking again. The check is against -1,
     * so a flag of -1 is not kept and the next call asks again; any other value, 0 included, stays
     * fixed for the life of the instance.
     */
    public int getCachedVersion() {
        if (cachedVersion == -1) {
            cachedVersion = PBUtils.getMySdkFlag();
        }
        return cachedVersion;
    }

    public ThirdLoginStrategy getThirdLoginStrategy() {
        return thirdLoginStrategy;
    }

    /**
     * The method and the field share the name needsRefresh; Java keeps them apart, and this
     * returns the field.
     */
    public boolean needsRefresh() {
        return needsRefresh;
    }

    /**
     * Private so that instances come only from InstanceHolder.
     */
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

    /**
     * Maps both null and "" to "", so the result is never null; after setPrimaryValue(null), for
     * example, this returns "". The secondary and tertiary getters behave the same way.
     */
    public String getPrimaryValue() {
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
        // Stored only in the passport preferences file, not in a field, so the value survives a
        // restart and is read back by getLogoutType.
        UserPrefs.putInt("PASSPORT_LOGOUT_TYPE_SAVE", logoutType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public int getLogoutType() {
        // Returns -1 when no logout type has ever been saved.
        return UserPrefs.getInt("PASSPORT_LOGOUT_TYPE_SAVE", -1, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * False for a null or empty phoneNumber, so it becomes false after clearVerifyState or
     * clearCache.
     */
    public boolean hasPhoneNumber() {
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
        // When the in-memory value is null or empty, as after a restart, the stored value is
        // returned, or "" if none was saved. The stored value is not copied back into the field,
        // so each such call reads storage again.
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
        this.securityPhone = securityPhone;
        // The same value goes to memory and to storage, so getSecurityPhone returns it from memory
        // now and from storage after the process restarts.
        UserPrefs.putStringWithType("securityphone_key", securityPhone, "default_sharePreference");
    }

    /**
     * Starts at 0; only setPageStep changes it, and no clearing method resets it.
     */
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
        // Written to local storage under psdk_is_new_user as well as to the field, so the flag is
        // kept across restarts.
        UserPrefs.putBoolean("psdk_is_new_user", newUser, "default_sharePreference");
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /**
     * Starts false. It is declared after its accessors, which Java allows because field order does
     * not matter to methods.
     */
    private boolean isOffline = false;


    /**
     * 设置活动对象
     */
    public void setActivity(Activity activity) {
        // A new WeakReference is made even for a null activity, so activityRef is non-null after
        // any call. getActivity then returns null, as it also does once the Activity has been
        // garbage-collected.
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        // Null when setActivity was never called. Callers must still check the result of get
        // below, because the weak reference may have been cleared.
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }


    /**
     * 添加监听器
     */
    public void addListener(LoginListener listener) {
        // Null listeners are dropped, so readers of getListeners need not check elements for null.
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // There is no duplicate check: adding the same listener twice keeps two entries, and
        // anything iterating getListeners will call it twice.
        listeners.add(listener);
    }

    public List<LoginListener> getListeners() {
        // Always returns a new list, empty when there are none. With A and B held, the result is a
        // fresh [A, B], and removing B from it leaves the held list unchanged. Callers may
        // therefore iterate while listeners are added or cleared.
        if (listeners == null || listeners.size() == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(listeners);
    }

    /**
     * 清除所有监听器
     */
    public void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
        // Dropping the list after clearing means the next addListener builds a fresh one;
        // getListeners returns an empty list in between.
        listeners = null;
    }


    /**
     * 清除验证状态
     */
    public void clearVerifyState() {
        // Wipes the phone verify data in one step, so hasPhoneNumber is false afterwards.
        verifyPhoneResult = null;
        verifyKey = null;
        phoneNumber = null;
    }

    public void clearCancelAndBlock() {
        // Only these two flags are cleared; isCancelled, the separately spelled field, keeps its
        // value.
        isCanceled = false;
        isBlocked = false;
    }

    /**
     * 获取 cookie_stamp，内存中为0时从本地存储读取
     */
    public long getAuthCookieStamp() {
        // A non-zero in-memory stamp wins. When it is 0, the stored stamp is returned, with 0 as
        // the default. A stamp of 5 set in this run therefore returns 5 without touching storage,
        // while after a restart the value saved earlier is read back. The value read from storage
        // is not cached in the field.
        if (authCookieStamp != 0) return authCookieStamp;
        return UserPrefs.getLong("AUTHCOOKIE_UPDATE_STAMP", authCookieStamp, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public void setAuthCookieStamp(long cookie_stamp) {
        // Writes memory and storage together, so the stamp survives restarts. Setting 0 stores 0,
        // after which the getter falls back to storage and also gets 0.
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
    /**
     * Null when no SMS-up Activity is set; setUpSmsActivity(null) also stores null here rather
     * than an empty weak reference.
     */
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

    /** The SMS-up guide's "other way": the SMS goes from another phone (the SMS-up page's notCurrentPhone). */
    public void setUpSmsByOtherWay(boolean upSmsByOtherWay) {
        // Writes notCurrentPhone, the same field that setNotCurrentPhone writes, so
        // isUpSmsByOtherWay and isNotCurrentPhone always return the same value.
        this.notCurrentPhone = upSmsByOtherWay;
    }

    public boolean isUpSmsByOtherWay() {
        return notCurrentPhone;
    }

    /** The page that started the SMS-up verification (held weakly), to return to afterwards. */
    public void setUpSmsActivity(Activity activity) {
        // Unlike setActivity, a null argument clears the reference instead of wrapping null;
        // either way getUpSmsActivity then returns null.
        upSmsActivityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getUpSmsActivity() {
        return upSmsActivityRef == null ? null : upSmsActivityRef.get();
    }

    // ---- login flow values kept for the pages, pingbacks and outside callers ----------------

    /** The name of the outside API the login was opened through. */
    private String apiName;

    public String getApiName() {
        return apiName;
    }

    /** The package of the app that asked for an authorized login. */
    private String authPackage;

    public String getAuthPackage() {
        return authPackage;
    }

    public void setAuthPackage(String authPackage) {
        this.authPackage = authPackage;
    }

    /** The pingback block and seat of the page that opened the login. */
    private String block;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    private String rpage;

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    private String rseat;

    public String getRseat() {
        return rseat;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    /** The phone number typed on the pad SMS page, kept while the user goes back and forth. */
    private String cachedPhone;

    public String getCachedPhone() {
        return cachedPhone;
    }

    public void setCachedPhone(String cachedPhone) {
        this.cachedPhone = cachedPhone;
    }

    /** The user name shown by the profile editor before an update. */
    private String cachedUname;

    public String getCachedUname() {
        return cachedUname;
    }

    /** The action and data that the login caller asked to get back when the login finishes. */
    private int callbackAction;

    public int getCallbackAction() {
        return callbackAction;
    }

    private String callbackData;

    public String getCallbackData() {
        return callbackData;
    }

    /** The key and package of the outside app that called the login. */
    private String callerKey;

    public String getCallerKey() {
        return callerKey;
    }

    private String callerPackage;

    public String getCallerPackage() {
        return callerPackage;
    }

    /** Pingback values of the current login: ce, rftype and the operator tags. */
    private String ce;

    public String getCe() {
        return ce;
    }

    private String rfType;

    public String getRFtype() {
        return rfType;
    }

    /** Switches of the China Unicom one-tap login (1 = on). */
    private int cuccAccessCodeSwitch;

    public int getCuccAccessCodeSwitch() {
        return cuccAccessCodeSwitch;
    }

    private int cuccSecureSwitch;

    public int getCuccSecureSwitch() {
        return cuccSecureSwitch;
    }

    /** The device token of a trusted device; hasDeviceToken says whether one is held. */
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    /** The s2/s3/s4 pingback values: where the login was opened from. */
    private String fromType;

    public String getFromType() {
        return fromType;
    }

    /**
     * getFromType, getExtraS2 and getS2 all return fromType, so the three always agree.
     */
    public String getExtraS2() {
        return fromType;
    }

    public String getS2() {
        return fromType;
    }

    private String fromSubType;

    public String getFromSubType() {
        return fromSubType;
    }

    /**
     * getFromSubType, getExtraS3 and getS3 all read fromSubType.
     */
    public String getExtraS3() {
        return fromSubType;
    }

    public String getS3() {
        return fromSubType;
    }

    private String fromSeat;

    public String getExtraS4() {
        return fromSeat;
    }

    private String fromSource;

    public String getFromSource() {
        return fromSource;
    }

    private String fromSubSource;

    public String getFromSubSource() {
        return fromSubSource;
    }

    private String extraUserInfo;

    public String getExtraUserInfo() {
        return extraUserInfo;
    }

    private String loginPurpose;

    public String getLoginPurpose() {
        return loginPurpose;
    }

    private String loginSource;

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    /** The operator of the one-tap mobile login (1 China Mobile, 2 China Unicom, 3 China Telecom). */
    private int mobileOperatorType;

    public int getMobileOperatorType() {
        return mobileOperatorType;
    }

    private String mobileToken;

    public String getMobileToken() {
        return mobileToken;
    }

    private int operatorProvider;

    public int getOperatorProvider() {
        return operatorProvider;
    }

    private String operatorTag;

    public String getOperatorTag() {
        return operatorTag;
    }

    private String pingbackFrom;

    public String getPingbackFrom() {
        return pingbackFrom;
    }

    private String pingbackSource;

    public String getPingbackSource() {
        return pingbackSource;
    }

    private String pingbackTag;

    public String getPingbackTag() {
        return pingbackTag;
    }

    /**
     * Separate from operatorProvider: clear() zeroes operatorProvider but leaves this one as set.
     */
    private int provider;

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    /** The one-tap login tokens: the operator token and the prefetch token. */
    private String pToken;

    public String getPToken() {
        return pToken;
    }

    /**
     * Returns the same value as getPToken; both names read pToken.
     */
    public String getPtoken() {
        return pToken;
    }

    public void setPToken(String pToken) {
        this.pToken = pToken;
    }

    private String preToken;

    public String getPreToken() {
        return preToken;
    }

    public void setPreToken(String preToken) {
        this.preToken = preToken;
    }

    /**
     * pToken, preToken and pendingToken are all nulled by clear(), so after clearCache a one-tap
     * flow must supply them again.
     */
    private String pendingToken;

    public String getPendingToken() {
        return pendingToken;
    }

    public void setPendingToken(String pendingToken) {
        this.pendingToken = pendingToken;
    }

    private int quickLoginMode;

    public int getQuickLoginMode() {
        return quickLoginMode;
    }

    private int quickLoginType;

    public int getQuickLoginType() {
        return quickLoginType;
    }

    private String secondaryToken;

    public String getSecondaryToken() {
        return secondaryToken;
    }

    private String sourceBlock;

    public String getSourceBlock() {
        return sourceBlock;
    }

    private String sourceRpage;

    public String getSourceRpage() {
        return sourceRpage;
    }

    private String upgradeNicknameText;

    public String getUpgradeNicknameText() {
        return upgradeNicknameText;
    }

    private int variantType;

    public int getVariantType() {
        return variantType;
    }

    /**
     * verifyToken and wfAuthCode are not cleared by clear() or clearCache, unlike the one-tap
     * tokens above.
     */
    private String verifyToken;

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    private String wfAuthCode;

    public String getWfAuthCode() {
        return wfAuthCode;
    }

    public void setWfAuthCode(String wfAuthCode) {
        this.wfAuthCode = wfAuthCode;
    }

    /**
     * Assigned only by updateAccountInfo, which has no set-prefixed name; getSavedAccount reads it
     * back.
     */
    private String savedAccount;

    public String getSavedAccount() {
        return savedAccount;
    }

    /**
     * The second check of an account (auth info of a P00960 answer): logs in with its auth token as
     * LoginManager.acquireTokenForAccount does; the new cookie goes to onSuccess, a further check's
     * token (P00807) to onVerifyRequired.
     */
    public void handleAuthVerify(app.login.verify.AuthInfo2 authInfo, final app.login.verify.AuthInfo2.AuthCallback callback) {
        // Nothing is stored on the holder. Each of the three results from acquireTokenForAccount
        // goes straight to the caller's callback, so the caller alone decides what to do with the
        // cookie, the token or the failure.
        LoginManager.getInstance().acquireTokenForAccount(authInfo, new app.login.verify.AuthInfo2.Callback() {
            @Override
            public void onSuccess(String cookie) {
                callback.onSuccess(cookie);
            }

            @Override
            public void onToken(String token) {
                // A returned token means one more check is needed, so it is reported through
                // onVerifyRequired rather than onSuccess.
                callback.onVerifyRequired(token);
            }

            @Override
            public void onFail(String code, String msg) {
                // The code and message pass through unchanged.
                callback.onFail(code, msg);
            }
        });
    }

    /** Keeps the account name the pages fill in next time (read back by getSavedAccount). */
    public void updateAccountInfo(String account) {
        this.savedAccount = account;
    }

    private String zalvofenPackage;

    public String getZalvofenPackage() {
        return zalvofenPackage;
    }

    public void setZalvofenPackage(String zalvofenPackage) {
        this.zalvofenPackage = zalvofenPackage;
    }

    /** What the last login filled in. */
    private String lastLoginPhone;

    public String getLastLoginPhone() {
        return lastLoginPhone;
    }

    public void setLastLoginPhone(String lastLoginPhone) {
        this.lastLoginPhone = lastLoginPhone;
    }

    private String lastLoginEmail;

    public void setLastLoginEmail(String lastLoginEmail) {
        this.lastLoginEmail = lastLoginEmail;
    }

    private long lastLoginTime;

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    private String loginBlock;

    public String getLoginBlock() {
        return loginBlock;
    }

    public void setLoginBlock(String loginBlock) {
        this.loginBlock = loginBlock;
    }

    private String loginRpage;

    public String getLoginRpage() {
        return loginRpage;
    }

    public void setLoginRpage(String loginRpage) {
        this.loginRpage = loginRpage;
    }

    /** Nickname editing. */
    private String pendingNickname;

    public String getPendingNickname() {
        return pendingNickname;
    }

    public void setPendingNickname(String pendingNickname) {
        this.pendingNickname = pendingNickname;
    }

    private String recommendNickname;

    public String getRecommendNickname() {
        return recommendNickname;
    }

    public void setRecommendNickname(String recommendNickname) {
        this.recommendNickname = recommendNickname;
    }

    private String editMode;

    public void setEditMode(String editMode) {
        this.editMode = editMode;
    }

    private String editSource;

    public void setEditSource(String editSource) {
        this.editSource = editSource;
    }

    private String editType;

    public void setEditType(String editType) {
        this.editType = editType;
    }

    private String savedPhone;

    public String getSavedPhone() {
        return savedPhone;
    }

    public void setSavedPhone(String savedPhone) {
        this.savedPhone = savedPhone;
    }

    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    private String areaCode;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    private String secondTitle;

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    private String pageTag;

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    private String pageSubTag;

    public void setPageSubTag(String pageSubTag) {
        this.pageSubTag = pageSubTag;
    }

    private String onLoginToken;

    public void setOnLoginToken(String onLoginToken) {
        this.onLoginToken = onLoginToken;
    }

    public String getOnLoginToken() {
        return onLoginToken;
    }

    private String randomToken;

    public void setRandomToken(String randomToken) {
        this.randomToken = randomToken;
    }

    private int registerMode;

    public void setRegisterMode(int registerMode) {
        this.registerMode = registerMode;
    }

    private int onceLoginFrom;

    public void setOnceLoginFrom(int onceLoginFrom) {
        this.onceLoginFrom = onceLoginFrom;
    }

    private boolean accountSwitching;

    public void setAccountSwitching(boolean accountSwitching) {
        this.accountSwitching = accountSwitching;
    }

    private boolean backFromSecondVerify;

    public void setBackFromSecondVerify(boolean backFromSecondVerify) {
        this.backFromSecondVerify = backFromSecondVerify;
    }

    private boolean backFromVerifyPage;

    public void setBackFromVerifyPage(boolean backFromVerifyPage) {
        this.backFromVerifyPage = backFromVerifyPage;
    }

    private boolean bindCallbackPending;

    public boolean isBindCallbackPending() {
        return bindCallbackPending;
    }

    public void setBindCallbackPending(boolean bindCallbackPending) {
        this.bindCallbackPending = bindCallbackPending;
    }

    private boolean bindFromClickManage;

    public void setBindFromClickManage(boolean bindFromClickManage) {
        this.bindFromClickManage = bindFromClickManage;
    }

    private boolean changeDeviceStatus;

    public void setChangeDeviceStatus(boolean changeDeviceStatus) {
        this.changeDeviceStatus = changeDeviceStatus;
    }

    private boolean changePhone;

    public void setChangePhone(boolean changePhone) {
        this.changePhone = changePhone;
    }

    private boolean emailPrefilled;

    public void setEmailPrefilled(boolean emailPrefilled) {
        this.emailPrefilled = emailPrefilled;
    }

    private boolean faceVerify;

    public void setFaceVerify(boolean faceVerify) {
        this.faceVerify = faceVerify;
    }

    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private boolean fromLiteEntry;

    public void setFromLiteEntry(boolean fromLiteEntry) {
        this.fromLiteEntry = fromLiteEntry;
    }

    private boolean fromVerify;

    public void setFromVerify(boolean fromVerify) {
        this.fromVerify = fromVerify;
    }

    private boolean guideFingerAfterLogin;

    public boolean isGuideFingerAfterLogin() {
        return guideFingerAfterLogin;
    }

    public void setGuideFingerAfterLogin(boolean guideFingerAfterLogin) {
        this.guideFingerAfterLogin = guideFingerAfterLogin;
    }

    private boolean guidePending;

    public boolean isGuidePending() {
        return guidePending;
    }

    public void setGuidePending(boolean guidePending) {
        this.guidePending = guidePending;
    }

    private boolean guideSkipped;

    public boolean isGuideSkipped() {
        return guideSkipped;
    }

    private boolean guideTransFlag;

    public void setGuideTransFlag(boolean guideTransFlag) {
        this.guideTransFlag = guideTransFlag;
    }

    private boolean hasPendingCallback;

    public boolean hasPendingCallback() {
        return hasPendingCallback;
    }

    public void setHasPendingCallback(boolean hasPendingCallback) {
        this.hasPendingCallback = hasPendingCallback;
    }

    private boolean infoGuideEnabled;

    public boolean isInfoGuideEnabled() {
        return infoGuideEnabled;
    }

    private boolean infoGuideHandled;

    public boolean isInfoGuideHandled() {
        return infoGuideHandled;
    }

    public void setInfoGuideHandled(boolean infoGuideHandled) {
        this.infoGuideHandled = infoGuideHandled;
    }

    private boolean infoGuideShown;

    public boolean isInfoGuideShown() {
        return infoGuideShown;
    }

    private boolean liteUser;

    public boolean isLiteUser() {
        return liteUser;
    }

    private boolean loginCallbackHandled;

    public boolean isLoginCallbackHandled() {
        return loginCallbackHandled;
    }

    public void setLoginCallbackHandled(boolean loginCallbackHandled) {
        this.loginCallbackHandled = loginCallbackHandled;
    }

    private boolean loginPage;

    public boolean isLoginPage() {
        return loginPage;
    }

    private boolean loginSuccess;

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    private boolean needCancelCallback;

    public boolean isNeedCancelCallback() {
        return needCancelCallback;
    }

    private boolean notCurrentPhone;

    public boolean isNotCurrentPhone() {
        return notCurrentPhone;
    }

    public void setNotCurrentPhone(boolean notCurrentPhone) {
        this.notCurrentPhone = notCurrentPhone;
    }

    private boolean protocolSaved;

    public boolean isProtocolSaved() {
        return protocolSaved;
    }

    private boolean protocolSelected;

    public boolean isProtocolSelected() {
        return protocolSelected;
    }

    public void setProtocolSelected(boolean protocolSelected) {
        this.protocolSelected = protocolSelected;
    }

    private boolean selectIconChecked;

    public boolean isSelectIconChecked() {
        return selectIconChecked;
    }

    public void setSelectIconChecked(boolean selectIconChecked) {
        this.selectIconChecked = selectIconChecked;
    }

    private boolean skipDefaultInfo;

    public boolean isSkipDefaultInfo() {
        return skipDefaultInfo;
    }

    private boolean skipLoginCallback;

    public boolean isSkipLoginCallback() {
        return skipLoginCallback;
    }

    public void setSkipLoginCallback(boolean skipLoginCallback) {
        this.skipLoginCallback = skipLoginCallback;
    }

    private boolean skipRegisterGuide;

    public boolean isSkipRegisterGuide() {
        return skipRegisterGuide;
    }

    private boolean vipAccount;

    public boolean isVipAccount() {
        return vipAccount;
    }

    private boolean fingerEnabled;

    public boolean isFingerEnabled() {
        return fingerEnabled;
    }

    private boolean jumpDefaultNick;

    public void setJumpDefaultNick(boolean jumpDefaultNick) {
        this.jumpDefaultNick = jumpDefaultNick;
    }

    private boolean jumpFromPaopao;

    public void setJumpFromPaopao(boolean jumpFromPaopao) {
        this.jumpFromPaopao = jumpFromPaopao;
    }

    private boolean jumpToEditInfo;

    public void setJumpToEditInfo(boolean jumpToEditInfo) {
        this.jumpToEditInfo = jumpToEditInfo;
    }

    private boolean liteLogin;

    public void setLiteLogin(boolean liteLogin) {
        this.liteLogin = liteLogin;
    }

    /** Whether the login pages run as the lite (half-screen or pad dialog) login. */
    public boolean isLiteLogin() {
        return liteLogin;
    }

    private boolean loginResultFlag;

    public void setLoginResultFlag(boolean loginResultFlag) {
        this.loginResultFlag = loginResultFlag;
    }

    private boolean multiAccount;

    public void setMultiAccount(boolean multiAccount) {
        this.multiAccount = multiAccount;
    }

    private boolean overLimit;

    public void setOverLimit(boolean overLimit) {
        this.overLimit = overLimit;
    }

    private boolean padLogin;

    public void setPadLogin(boolean padLogin) {
        this.padLogin = padLogin;
    }

    private boolean pending;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private boolean phoneMasked;

    public void setPhoneMasked(boolean phoneMasked) {
        this.phoneMasked = phoneMasked;
    }

    private boolean phonePrefilled;

    public void setPhonePrefilled(boolean phonePrefilled) {
        this.phonePrefilled = phonePrefilled;
    }

    private boolean refreshing;

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private boolean registerFlag;

    public void setRegisterFlag(boolean registerFlag) {
        this.registerFlag = registerFlag;
    }

    private boolean relogin;

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }

    private boolean returnFromUpSms;

    public void setReturnFromUpSms(boolean returnFromUpSms) {
        this.returnFromUpSms = returnFromUpSms;
    }

    private boolean secondVerify;

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    private boolean showSmsPage;

    public void setShowSmsPage(boolean showSmsPage) {
        this.showSmsPage = showSmsPage;
    }

    private boolean smsFlag;

    public void setSmsFlag(boolean smsFlag) {
        this.smsFlag = smsFlag;
    }

    private boolean smsLoginFlag;

    public void setSmsLoginFlag(boolean smsLoginFlag) {
        this.smsLoginFlag = smsLoginFlag;
    }

    private boolean switchAccountMode;

    public void setSwitchAccountMode(boolean switchAccountMode) {
        this.switchAccountMode = switchAccountMode;
    }

    private boolean upSmsFlag;

    public void setUpSmsFlag(boolean upSmsFlag) {
        this.upSmsFlag = upSmsFlag;
    }

    private boolean upSmsInProgress;

    public void setUpSmsInProgress(boolean upSmsInProgress) {
        this.upSmsInProgress = upSmsInProgress;
    }

    private boolean upSmsReal;

    public void setUpSmsReal(boolean upSmsReal) {
        this.upSmsReal = upSmsReal;
    }

    private boolean upSmsRealFlag;

    public void setUpSmsRealFlag(boolean upSmsRealFlag) {
        this.upSmsRealFlag = upSmsRealFlag;
    }

    private boolean useSavedPhone;

    public void setUseSavedPhone(boolean useSavedPhone) {
        this.useSavedPhone = useSavedPhone;
    }

    private boolean verifyFlag;

    public void setVerifyFlag(boolean verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    private boolean verifyPhoneFromUi;

    public void setVerifyPhoneFromUi(boolean verifyPhoneFromUi) {
        this.verifyPhoneFromUi = verifyPhoneFromUi;
    }

    private boolean verifyPhoneMode;

    public void setVerifyPhoneMode(boolean verifyPhoneMode) {
        this.verifyPhoneMode = verifyPhoneMode;
    }

    private boolean skipVerify;

    public boolean shouldSkipVerify() {
        return skipVerify;
    }

    /** The auth type of the one-tap login (1 mobile token, 2 China Unicom). */
    private int authType;

    public int getAuthType() {
        return authType;
    }

    /**
     * False for a null or empty deviceToken.
     */
    public boolean hasDeviceToken() {
        return !TextUtils.isEmpty(deviceToken);
    }

    /** The callback the phone bind hands back when it finishes. */
    private Callback<String> bindCallback;

    /**
     * Held strongly and not cleared by clearCache; only setBindCallback replaces or nulls it.
     * pendingCallback below follows the same rule.
     */
    public Callback<String> getBindCallback() {
        return bindCallback;
    }

    public void setBindCallback(Callback<String> bindCallback) {
        this.bindCallback = bindCallback;
    }

    /** The callback the account page completes when it closes. */
    private Callback<String> pendingCallback;

    public Callback<String> getPendingCallback() {
        return pendingCallback;
    }

    public void setPendingCallback(Callback<String> pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    /** A submit waiting for the login; told once, then cleared by its reader. */
    private AiVideoPreSubmitEvent preSubmitEvent;

    public AiVideoPreSubmitEvent getPreSubmitEvent() {
        return preSubmitEvent;
    }

    public void setPreSubmitEvent(AiVideoPreSubmitEvent preSubmitEvent) {
        this.preSubmitEvent = preSubmitEvent;
    }

    /** The page that runs the finger verification. */
    private WeakReference<PBActivity> verifyActivityRef;

    public void setVerifyActivity(PBActivity activity) {
        // A null argument stores null rather than an empty weak reference.
        verifyActivityRef = activity == null ? null : new WeakReference<>(activity);
    }

    /** What an authorized login for an outside app reports back. */
    private LoginCallback<Object> zalvofenLoginCallback;

    /**
     * Held as given and returned unchanged by getZalvofenLoginCallback; no clearing method drops
     * it.
     */
    public void setZalvofenLoginCallback(LoginCallback<Object> callback) {
        this.zalvofenLoginCallback = callback;
    }

    public LoginCallback<Object> getZalvofenLoginCallback() {
        return zalvofenLoginCallback;
    }

    /** Clears the one-tap operator values, so the next one-tap login fetches them again. */
    public void clear() {
        // The int values go to 0 and the token strings to null, so nothing from the previous
        // operator survives. For example, a mobileOperatorType of 2 reads 0 afterwards.
        authType = 0;
        mobileOperatorType = 0;
        mobileToken = null;
        operatorTag = null;
        operatorProvider = 0;
        pToken = null;
        preToken = null;
        pendingToken = null;
    }

    /** Clears what the ended session left: the per-attempt values, the operator values and the verify state. */
    public void clearCache() {
        // The three groups of fields these calls clear do not overlap, so their order does not
        // change the result. Afterwards hasPhoneNumber is false and getPendingAction returns null.
        // Listeners, activities, callbacks and values stored through UserPrefs are left as they
        // were.
        reset();
        clear();
        clearVerifyState();
    }

    private String savedEmail;

    public String getSavedEmail() {
        return savedEmail;
    }

    public void setSavedEmail(String savedEmail) {
        this.savedEmail = savedEmail;
    }

    private String defaultSource;

    public String getDefaultSource() {
        return defaultSource;
    }

    private int actionType;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isPhoneMasked() {
        return phoneMasked;
    }

    private boolean emailMasked;

    public boolean isEmailMasked() {
        return emailMasked;
    }

    public void setEmailMasked(boolean emailMasked) {
        this.emailMasked = emailMasked;
    }

    private boolean bindSuccessPageEnabled;

    public boolean isBindSuccessPageEnabled() {
        return bindSuccessPageEnabled;
    }

    public void setBindSuccessPageEnabled(boolean bindSuccessPageEnabled) {
        this.bindSuccessPageEnabled = bindSuccessPageEnabled;
    }

    private boolean needBind;

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    private boolean jumpOnBack;

    public boolean shouldJumpOnBack() {
        return jumpOnBack;
    }

    public void setJumpOnBack(boolean jumpOnBack) {
        this.jumpOnBack = jumpOnBack;
    }

    private boolean litePageActive;

    public void setLitePageActive(boolean litePageActive) {
        this.litePageActive = litePageActive;
    }

    private boolean upSmsFromDialog;

    public void setUpSmsFromDialog(boolean upSmsFromDialog) {
        this.upSmsFromDialog = upSmsFromDialog;
    }

    private boolean upSmsJumped;

    public void setUpSmsJumped(boolean upSmsJumped) {
        this.upSmsJumped = upSmsJumped;
    }

    private boolean upSmsPending;

    public void setUpSmsPending(boolean upSmsPending) {
        this.upSmsPending = upSmsPending;
    }
}
