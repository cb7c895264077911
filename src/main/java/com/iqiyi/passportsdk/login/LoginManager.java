package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.BindPhoneInfo;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import org.velreren.video.module.icommunication.Callback;

/**
 * The state of the login flow in progress, shared by the login, verify, bind and info pages (the
 * pages reach it as {@link LoginFlow} too): where the login was asked from, what the server
 * handed back on the way (tokens, phone, area code, accounts), and the pages' flags. It lives in
 * memory for the app's run; the account itself is {@link Passport}'s.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    /** The action the login was asked for; 0 none. */
    private int loginAction;
    private int fromPassport;
    private String loginToken;
    private boolean loginTokenUsable;
    private String verifyToken;
    private String newdeviceToken;
    private boolean modifyPasswordFlow;
    private int modifyPasswordFrom;
    private LoginCall loginCall;
    private LoginFlow.WXLoginCall wxLoginCall;
    private FingerPayCallback fingerPayCallback;

    /** The action the current login page was opened for (-1 none, -2 a cancelled one). */
    private int actionId;
    /** The area code the last login or verify answer named. */
    private String areaCode;
    /** Pingback block of the page that asked for the login. */
    private String block;
    /** Nickname kept while the user fills in their info. */
    private String cachedNickname;
    /** The last environment check's result. */
    private CheckEnvResult checkEnvResult;
    /** The environment check's result for a second verification. */
    private CheckEnvResult secondaryCheckEnvResult;
    /** Seconds the telecom operator's prefetched number stays valid. */
    private int ctccExpires;
    /** Seconds the unicom operator's prefetched number stays valid. */
    private int cuccExpires;
    /** The account picked among the several on one phone. */
    private passport.multiaccount.MultiAccountResult.AccountItem currentAccount;
    /** Whether the page closes once a phone is bound. */
    private boolean finishAfterBind;
    /** Whether the login activity closes when its first page is left. */
    private boolean finishOnExit;
    /** Whether the logged-in account was flagged insecure. */
    private boolean insecureAccount;
    /** Whether the page was reached from a second verification. */
    private boolean jumpFromSecondVerify;
    /** The phone number of the last login, for prefill. */
    private String lastLoginPhone;
    private String lastLoginKey;
    /** The login answer being completed (bind or verify before it takes effect). */
    private UserInfo.LoginResponse loginResponse;
    /** The login answer of a third-party login being completed. */
    private UserInfo.LoginResponse thirdLoginResponse;
    /** Where the login was asked from (e.g. qr_login). */
    private String loginSource;
    /** Which page started the one-tap phone login (1, 2, 3). */
    private int mobileLoginOrigin;
    /** The accounts found on the phone being logged in. */
    private MultiAccountResult.MultiAccount multiAccount;
    /** Phone to verify a login from a new device with. */
    private String newdevicePhone;
    /** Area code of that phone. */
    private String newdeviceAreaCode;
    /** Email to verify a login from a new device with. */
    private String newdeviceEmail;
    /** Token of a login that must be verified first. */
    private String mustverifyToken;
    /** The nickname being edited. */
    private String nickname;
    /** The nickname typed but not yet saved. */
    private String nicknameDraft;
    /** The nickname waiting to be submitted. */
    private String pendingNickname;
    /** Tag of the login page shown last. */
    private String pageTag;
    /** The phone number the last login answer named. */
    private String phone;
    /** Whether the user ticked the user agreement. */
    private boolean protocolChecked;
    /** Whether the login in progress is by password. */
    private boolean pwdLogin;
    /** Whether the QR code login went through. */
    private boolean qrCodeSuccess;
    /** Pingback page of the QR code login. */
    private String qrloginRpage;
    /** Token to confirm a registration with. */
    private String registerConfirmToken;
    /** Pingback page that asked for the login. */
    private String rpage;
    /** Pingback seat that asked for the login. */
    private String rseat;
    /** Pingback source of the logout page. */
    private String s2;
    /** Pingback source detail of the logout page. */
    private String s4;
    /** The prefetched phone number, masked. */
    private String securityPhone;
    /** The prefetched phone number as shown (+86 ...). */
    private String displayPhone;
    /** Whether the info guide was asked for by the community page. */
    private boolean selfInfoGuideFromPaopao;
    /** Operator of the SIM (1 mobile, 2 unicom, 3 telecom). */
    private int simOperator;
    /** Pingback block of the page the login came from. */
    private String sourceBlock;
    /** Pingback page the login came from. */
    private String sourceRpage;
    /** Pingback seat the login came from. */
    private String sourceRseat;
    /** Whether the login in progress is a third-party one. */
    private boolean thirdpartyLogin;
    /** Whether the next page is the password reset application. */
    private boolean toPwdApply;
    /** Who waits for the second verification's result. */
    private Callback<String> secondVerifyCallback;
    /** Who waits for the authorization page's result (the opt token of its action 7). */
    public Callback<String> jieXuCallback;
    /** Id of the plugin that asked for the login. */
    private String fromPlug;
    /** Whether the logout dialog is on screen. */
    private boolean logoutDialogShowing;
    /** Auth cookie a registration or web page handed over, to log in with. */
    private String authCookie;
    /** Whether the page was reached from the login flow. */
    private boolean fromLogin;
    /** Whether the page was reached from a registration. */
    private boolean fromRegister;
    /** Login type to run once the page is ready. */
    private int pendingLoginType;
    /** Access code of the operator's one-tap login. */
    private String accessCode;
    /** Code of the last failed login. */
    private String failCode;

    /* Flags and values the pages set for the flow. */
    private boolean accountPageFlag;
    private String areaName;
    private String authFailCode;
    private boolean authLogin;
    private boolean autoLogin;
    private String bType;
    private boolean dialogShowing;
    private boolean directLogin;
    private boolean editingPersonalInfo;
    private boolean fingerRegistering;
    private boolean fingerSetFlag;
    private boolean forcePhoneLogin;
    private boolean fromInspect;
    private boolean fromLite;
    private boolean fromOtherWay;
    private boolean fromPwdLogin;
    private boolean fromThirdLogin;
    private String fromWhere;
    private boolean guideDialogShowing;
    private boolean iconChanged;
    private boolean inAccountPage;
    private boolean inEditInfoPage;
    private boolean inspectFlag;
    private int lastLoginWay;
    private boolean liteFinished;
    private boolean liteLogin;
    private boolean liteShowing;
    private String loginExtra;
    private boolean loginPageFlag;
    private String mobileAccessCode;
    private String mobileData;
    private boolean multiAccountMode;
    private boolean needBindPhone;
    private boolean needFingerCheck;
    private boolean needModifyInfoFlag;
    private boolean needRefreshUser;
    private boolean needSmsVerify;
    private boolean needVerifyPhone;
    private String newDeviceMsg;
    private boolean nonLiteLogin;
    private String p00807Token;
    private String p01118Token;
    private boolean phoneBindChecked;
    private boolean phoneBindMode;
    private boolean phoneVerified;
    private boolean phoneVerifyRequired;
    private String prefetchPhoneNum;
    private String qrLoginSource;
    private boolean qrScanSuccess;
    private boolean qrScanned;
    private boolean qrVerifyPageShown;
    private String registerToken;
    private boolean retryFlag;
    private boolean returnToLite;
    private boolean safetyInspecting;
    private String secondVerifyInfo;
    private boolean selfLogin;
    private boolean showRelogin;
    private boolean showSelfInfoGuide;
    private IOnSelfInfoGuideListener onSelfInfoGuideListener;
    private boolean switchingAccount;
    private boolean upSmsFlag;
    private boolean upSmsVerified;
    private String upSmsTip;
    private boolean devLockVerify;
    private int verificationState;
    private String verifyAction;
    private String verifyAreaCode;
    private String verifyEmail;
    private String verifyExtra;
    private boolean verifyFlag;
    private boolean needVerifyDevice;
    private String verifyPhone;
    private boolean verifyPhoneBySms;
    private boolean verifyPhoneEntrance;
    private boolean verifyPhoneFromLogin;
    private boolean verifyPhonePending;
    private String verifyPhoneToken;
    private String verifySource;
    private boolean wxSubscribeLaunched;
    /** The account that already holds the phone being bound; null when none. */
    private BindPhoneInfo bindPhoneInfo;
    /** The request code the account page was started with. */
    private int requestCode;
    private boolean wbProtect;
    private String wbUid;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs a phone number in with its password (the password login's request); the answer goes to
     * the callback, a success with the signed-in user's login answer.
     */
    public void loginByPhonePassword(String areaCode, final String phone, String password, String token,
                                     final PhoneLoginCallback callback) {
        new PwdLoginPresenter(new IPwdLoginView() {
            @Override
            public void onCheckEnvResult(CheckEnvResult result) {
                callback.onCheckEnv(result);
            }

            @Override
            public void onLoginSecondVerify(String verifyToken, String title) {
                callback.onLoginSecondVerify(phone, verifyToken);
            }

            @Override
            public void onLoginSuccess() {
                UserInfo user = Passport.getCurrentUser();
                callback.onSuccess(user != null ? user.getLoginResponse() : null);
            }

            @Override
            public void onLoginFailed(String code, String msg) {
                UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                response.code = code;
                response.msg = msg;
                callback.onFailed(response);
                callback.onResultMessage(msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }

            @Override
            public void onNewDeviceLogin() {
                callback.onNewDevice();
            }

            @Override
            public void onVerifyDeviceH5() {
                callback.onNewDeviceH5();
            }

            @Override
            public void onVerifyPhoneEntrance() {
                callback.onMustVerifyPhone();
            }

            @Override
            public void onLoginProtect(String protectToken) {
                callback.onProtect(protectToken);
            }
        }).loginWithToken(areaCode, phone, password, token);
    }

    /** Whether the account is logged in (the account's state, not the flow's). */
    /**
     * Drops what an earlier login attempt left behind (its tokens, environment checks, answers and
     * accounts to choose from), so that a new third-party login starts clean.
     */
    public void clearLoginState() {
        loginToken = null;
        loginTokenUsable = false;
        verifyToken = null;
        newdeviceToken = null;
        mustverifyToken = null;
        checkEnvResult = null;
        secondaryCheckEnvResult = null;
        loginResponse = null;
        thirdLoginResponse = null;
        multiAccount = null;
        qrCodeSuccess = false;
    }

    public boolean isLoggedIn() {
        return Passport.isLogin();
    }

    /** The logged-in user's id; null when logged out. */
    public String getUid() {
        return Passport.isLogin() ? Passport.getCurrentUser().getLoginResponse().getUserId() : null;
    }

    public int getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    /**
     * @param from  whether the page was opened by passport's own pages
     * @param type  the kind of passport page that opened it
     */
    public void setFromPassport(boolean from, int type) {
        fromPassport = from ? type : 0;
    }

    /** The kind of passport page that opened this one, 0 when none did. */
    public int isFromPassport() {
        return fromPassport;
    }

    /**
     * Keeps the token a login answer handed back for the next step.
     *
     * @param usable whether the next request may send it
     */
    public void setLoginToken(String token, boolean usable) {
        loginToken = token;
        loginTokenUsable = usable;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public boolean hasLoginToken() {
        return loginTokenUsable && loginToken != null && !loginToken.isEmpty();
    }

    /** Keeps the token of a login that needs a verification first (the flag is the answer's). */
    public void setVerifyToken(String token, boolean fromAnswer) {
        verifyToken = token;
    }

    /** Keeps the token of a login from a new device (the flag is the answer's). */
    public void setNewdevice_token(String token, boolean fromAnswer) {
        newdeviceToken = token;
        needVerifyDevice = fromAnswer;
    }

    /** True while a new-device login answer asked for the device to be verified. */
    public boolean isNeedVerifyDevice() {
        return needVerifyDevice;
    }

    public String getNewdevice_token() {
        return newdeviceToken;
    }

    /** Marks the flow as a password change, and which page started it. */
    public void setModifyPasswordFlow(boolean modify, int from) {
        modifyPasswordFlow = modify;
        modifyPasswordFrom = from;
    }

    public void setLoginCall(LoginCall loginCall) {
        this.loginCall = loginCall;
    }

    public void setWxLoginCall(LoginFlow.WXLoginCall wxLoginCall) {
        this.wxLoginCall = wxLoginCall;
    }

    /** Who waits for the fingerprint check before a payment. */
    public void setFingerPayCallback(FingerPayCallback fingerPayCallback) {
        this.fingerPayCallback = fingerPayCallback;
    }

    public FingerPayCallback getFingerPayCallback() {
        return fingerPayCallback;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    /** Whether the account page was opened for the player's device verification (action id 71). */
    public boolean isPlayerVerify() {
        return actionId == 71;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getBlock() {
        return block;
    }

    public void setCachedNickname(String cachedNickname) {
        this.cachedNickname = cachedNickname;
    }

    public String getCachedNickname() {
        return cachedNickname;
    }

    public void setCheckEnvResult(CheckEnvResult checkEnvResult) {
        this.checkEnvResult = checkEnvResult;
    }

    public CheckEnvResult getCheckEnvResult() {
        return checkEnvResult;
    }

    public void setSecondaryCheckEnvResult(CheckEnvResult secondaryCheckEnvResult) {
        this.secondaryCheckEnvResult = secondaryCheckEnvResult;
    }

    public CheckEnvResult getSecondaryCheckEnvResult() {
        return secondaryCheckEnvResult;
    }

    /**
     * Starts the no-interaction verification afresh: the environment checks an earlier one left
     * are dropped, so the next login asks for new ones.
     */
    public void initNonSenseVerify() {
        checkEnvResult = null;
        secondaryCheckEnvResult = null;
    }

    public void setCtccExpires(int ctccExpires) {
        this.ctccExpires = ctccExpires;
    }

    public int getCtccExpires() {
        return ctccExpires;
    }

    public void setCuccExpires(int cuccExpires) {
        this.cuccExpires = cuccExpires;
    }

    public int getCuccExpires() {
        return cuccExpires;
    }

    public void setCurrentAccount(passport.multiaccount.MultiAccountResult.AccountItem currentAccount) {
        this.currentAccount = currentAccount;
    }

    public passport.multiaccount.MultiAccountResult.AccountItem getCurrentAccount() {
        return currentAccount;
    }

    public void setFinishAfterBind(boolean finishAfterBind) {
        this.finishAfterBind = finishAfterBind;
    }

    public boolean isFinishAfterBind() {
        return finishAfterBind;
    }

    public void setFinishOnExit(boolean finishOnExit) {
        this.finishOnExit = finishOnExit;
    }

    public boolean isFinishOnExit() {
        return finishOnExit;
    }

    public void setInsecureAccount(boolean insecureAccount) {
        this.insecureAccount = insecureAccount;
    }

    public boolean isInsecureAccount() {
        return insecureAccount;
    }

    public void setJumpFromSecondVerify(boolean jumpFromSecondVerify) {
        this.jumpFromSecondVerify = jumpFromSecondVerify;
    }

    public boolean isJumpFromSecondVerify() {
        return jumpFromSecondVerify;
    }

    public void setLastLoginPhone(String lastLoginPhone) {
        this.lastLoginPhone = lastLoginPhone;
    }

    public String getLastLoginPhone() {
        return lastLoginPhone;
    }

    public void setLastLoginKey(String lastLoginKey) {
        this.lastLoginKey = lastLoginKey;
    }

    public void setLoginResponse(UserInfo.LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public UserInfo.LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setThirdLoginResponse(UserInfo.LoginResponse thirdLoginResponse) {
        this.thirdLoginResponse = thirdLoginResponse;
    }

    public UserInfo.LoginResponse getThirdLoginResponse() {
        return thirdLoginResponse;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void setMobileLoginOrigin(int mobileLoginOrigin) {
        this.mobileLoginOrigin = mobileLoginOrigin;
    }

    public int getMobileLoginOrigin() {
        return mobileLoginOrigin;
    }

    public void setMultiAccount(MultiAccountResult.MultiAccount multiAccount) {
        this.multiAccount = multiAccount;
    }

    public MultiAccountResult.MultiAccount getMultiAccount() {
        return multiAccount;
    }

    public void setNewdevice_phone(String newdevicePhone) {
        this.newdevicePhone = newdevicePhone;
    }

    public String getNewdevice_phone() {
        return newdevicePhone;
    }

    public void setNewdevice_areaCode(String newdeviceAreaCode) {
        this.newdeviceAreaCode = newdeviceAreaCode;
    }

    public void setNewdevice_email(String newdeviceEmail) {
        this.newdeviceEmail = newdeviceEmail;
    }

    public void setMustverify_token(String mustverifyToken) {
        this.mustverifyToken = mustverifyToken;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNicknameDraft(String nicknameDraft) {
        this.nicknameDraft = nicknameDraft;
    }

    public String getNicknameDraft() {
        return nicknameDraft;
    }

    public void setPendingNickname(String pendingNickname) {
        this.pendingNickname = pendingNickname;
    }

    public String getPendingNickname() {
        return pendingNickname;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setProtocolChecked(boolean protocolChecked) {
        this.protocolChecked = protocolChecked;
    }

    public boolean isProtocolChecked() {
        return protocolChecked;
    }

    public void setPwdLogin(boolean pwdLogin) {
        this.pwdLogin = pwdLogin;
    }

    public boolean isPwdLogin() {
        return pwdLogin;
    }

    public void setQrCodeSuccess(boolean qrCodeSuccess) {
        this.qrCodeSuccess = qrCodeSuccess;
    }

    public boolean isQrCodeSuccess() {
        return qrCodeSuccess;
    }

    public void setQrloginRpage(String qrloginRpage) {
        this.qrloginRpage = qrloginRpage;
    }

    public String getQrloginRpage() {
        return qrloginRpage;
    }

    public void setRegisterConfirmToken(String registerConfirmToken) {
        this.registerConfirmToken = registerConfirmToken;
    }

    public String getRegisterConfirmToken() {
        return registerConfirmToken;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public String getRseat() {
        return rseat;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS2() {
        return s2;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public String getS4() {
        return s4;
    }

    public void setSecurityPhone(String securityPhone) {
        this.securityPhone = securityPhone;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public void setDisplayPhone(String displayPhone) {
        this.displayPhone = displayPhone;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }

    public void setSelfInfoGuideFromPaopao(boolean selfInfoGuideFromPaopao) {
        this.selfInfoGuideFromPaopao = selfInfoGuideFromPaopao;
    }

    public boolean isSelfInfoGuideFromPaopao() {
        return selfInfoGuideFromPaopao;
    }

    public void setOnSelfInfoGuideListener(IOnSelfInfoGuideListener onSelfInfoGuideListener) {
        this.onSelfInfoGuideListener = onSelfInfoGuideListener;
    }

    public IOnSelfInfoGuideListener getOnSelfInfoGuideListener() {
        return onSelfInfoGuideListener;
    }

    public void setSimOperator(int simOperator) {
        this.simOperator = simOperator;
    }

    public int getSimOperator() {
        return simOperator;
    }

    public void setSourceBlock(String sourceBlock) {
        this.sourceBlock = sourceBlock;
    }

    public String getSourceBlock() {
        return sourceBlock;
    }

    public void setSourceRpage(String sourceRpage) {
        this.sourceRpage = sourceRpage;
    }

    public String getSourceRpage() {
        return sourceRpage;
    }

    public void setSourceRseat(String sourceRseat) {
        this.sourceRseat = sourceRseat;
    }

    public void setThirdpartyLogin(boolean thirdpartyLogin) {
        this.thirdpartyLogin = thirdpartyLogin;
    }

    public boolean isThirdpartyLogin() {
        return thirdpartyLogin;
    }

    public void setToPwdApply(boolean toPwdApply) {
        this.toPwdApply = toPwdApply;
    }

    public boolean getToPwdApply() {
        return toPwdApply;
    }

    /** Told how a bind-phone flow ended ("bindSuccess" or "cancel") when the account page closes. */
    private Callback<String> bindPhoneCallback;

    /** The authorization a partner app asked for, kept while its confirmation page runs. */
    private AuthorizationCall authorizationCall;

    public void setBindPhoneCallback(Callback<String> bindPhoneCallback) {
        this.bindPhoneCallback = bindPhoneCallback;
    }

    public Callback<String> getBindPhoneCallback() {
        return bindPhoneCallback;
    }

    public void setAuthorizationCall(AuthorizationCall authorizationCall) {
        this.authorizationCall = authorizationCall;
    }

    public AuthorizationCall getAuthorizationCall() {
        return authorizationCall;
    }

    public void setSecondVerifyCallback(Callback<String> secondVerifyCallback) {
        this.secondVerifyCallback = secondVerifyCallback;
    }

    public Callback<String> getSecondVerifyCallback() {
        return secondVerifyCallback;
    }

    public void setAuthPageCallback(Callback<String> authPageCallback) {
        this.jieXuCallback = authPageCallback;
    }

    public void setFromPlug(String fromPlug) {
        this.fromPlug = fromPlug;
    }

    public String getFromPlug() {
        return fromPlug;
    }

    public void setLogoutDialogShowing(boolean logoutDialogShowing) {
        this.logoutDialogShowing = logoutDialogShowing;
    }

    public boolean isLogoutDialogShowing() {
        return logoutDialogShowing;
    }

    public void setAuthCookie(String authCookie) {
        this.authCookie = authCookie;
    }

    public String getAuthCookie() {
        return authCookie;
    }

    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    public boolean isFromLogin() {
        return fromLogin;
    }

    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    public boolean isFromRegister() {
        return fromRegister;
    }

    public void setPendingLoginType(int pendingLoginType) {
        this.pendingLoginType = pendingLoginType;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    /** The operator's access code kept by the number prefetch, for the one-tap login. */
    public String getAccessCode() {
        return accessCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public void setAccountPageFlag(boolean accountPageFlag) {
        this.accountPageFlag = accountPageFlag;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAuthFailCode(String authFailCode) {
        this.authFailCode = authFailCode;
    }

    public void setAuthLogin(boolean authLogin) {
        this.authLogin = authLogin;
    }

    /** Whether this login runs as an auth login (kept for action ids 34, 63 and 64). */
    public boolean isAlLogin() {
        return authLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setBType(String bType) {
        this.bType = bType;
    }

    public String getBType() {
        return bType;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    public void setDirectLogin(boolean directLogin) {
        this.directLogin = directLogin;
    }

    public void setEditingPersonalInfo(boolean editingPersonalInfo) {
        this.editingPersonalInfo = editingPersonalInfo;
    }

    public void setFingerRegistering(boolean fingerRegistering) {
        this.fingerRegistering = fingerRegistering;
    }

    /** Whether the flow runs for a fingerprint registration (set when the registration starts). */
    public boolean isFingerScene() {
        return fingerRegistering;
    }

    public void setFingerSetFlag(boolean fingerSetFlag) {
        this.fingerSetFlag = fingerSetFlag;
    }

    public void setForcePhoneLogin(boolean forcePhoneLogin) {
        this.forcePhoneLogin = forcePhoneLogin;
    }

    public void setFromInspect(boolean fromInspect) {
        this.fromInspect = fromInspect;
    }

    public void setFromLite(boolean fromLite) {
        this.fromLite = fromLite;
    }

    public void setFromOtherWay(boolean fromOtherWay) {
        this.fromOtherWay = fromOtherWay;
    }

    /** Whether this login was started from another way (QQ, WeChat, Weibo). */
    public boolean isOlLogin() {
        return fromOtherWay;
    }

    public void setFromPwdLogin(boolean fromPwdLogin) {
        this.fromPwdLogin = fromPwdLogin;
    }

    public void setFromThirdLogin(boolean fromThirdLogin) {
        this.fromThirdLogin = fromThirdLogin;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setGuideDialogShowing(boolean guideDialogShowing) {
        this.guideDialogShowing = guideDialogShowing;
    }

    public boolean isGuideDialogShowing() {
        return guideDialogShowing;
    }

    public void setIconChanged(boolean iconChanged) {
        this.iconChanged = iconChanged;
    }

    public void setInAccountPage(boolean inAccountPage) {
        this.inAccountPage = inAccountPage;
    }

    public void setInEditInfoPage(boolean inEditInfoPage) {
        this.inEditInfoPage = inEditInfoPage;
    }

    public void setInspectFlag(boolean inspectFlag) {
        this.inspectFlag = inspectFlag;
    }

    public void setLastLoginWay(int lastLoginWay) {
        this.lastLoginWay = lastLoginWay;
    }

    public void setLiteFinished(boolean liteFinished) {
        this.liteFinished = liteFinished;
    }

    public void setLiteLogin(boolean liteLogin) {
        this.liteLogin = liteLogin;
    }

    public void setLiteShowing(boolean liteShowing) {
        this.liteShowing = liteShowing;
    }

    public void setLoginExtra(String loginExtra) {
        this.loginExtra = loginExtra;
    }

    public void setLoginPageFlag(boolean loginPageFlag) {
        this.loginPageFlag = loginPageFlag;
    }

    public void setMobileAccessCode(String mobileAccessCode) {
        this.mobileAccessCode = mobileAccessCode;
    }

    public void setMobileData(String mobileData) {
        this.mobileData = mobileData;
    }

    public void setMultiAccountMode(boolean multiAccountMode) {
        this.multiAccountMode = multiAccountMode;
    }

    public void setNeedBindPhone(boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public void setNeedFingerCheck(boolean needFingerCheck) {
        this.needFingerCheck = needFingerCheck;
    }

    public void setNeedModifyInfoFlag(boolean needModifyInfoFlag) {
        this.needModifyInfoFlag = needModifyInfoFlag;
    }

    public void setNeedRefreshUser(boolean needRefreshUser) {
        this.needRefreshUser = needRefreshUser;
    }

    public void setNeedSmsVerify(boolean needSmsVerify) {
        this.needSmsVerify = needSmsVerify;
    }

    public void setNeedVerifyPhone(boolean needVerifyPhone) {
        this.needVerifyPhone = needVerifyPhone;
    }

    /** The server's message for a new-device verification (P00801); null when none came. */
    public String getNewDeviceMsg() {
        return newDeviceMsg;
    }

    /** Whether the running verification is the account's device lock rather than a new device. */
    public boolean isDevLockVerify() {
        return devLockVerify;
    }

    public void setDevLockVerify(boolean devLockVerify) {
        this.devLockVerify = devLockVerify;
    }

    public void setNewDeviceMsg(String newDeviceMsg) {
        this.newDeviceMsg = newDeviceMsg;
    }

    public void setNonLiteLogin(boolean nonLiteLogin) {
        this.nonLiteLogin = nonLiteLogin;
    }

    public void setP00807Token(String p00807Token) {
        this.p00807Token = p00807Token;
    }

    public void setP01118Token(String p01118Token) {
        this.p01118Token = p01118Token;
    }

    public void setPhoneBindChecked(boolean phoneBindChecked) {
        this.phoneBindChecked = phoneBindChecked;
    }

    public void setPhoneBindMode(boolean phoneBindMode) {
        this.phoneBindMode = phoneBindMode;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setPhoneVerifyRequired(boolean phoneVerifyRequired) {
        this.phoneVerifyRequired = phoneVerifyRequired;
    }

    public void setPrefetchPhoneNum(String prefetchPhoneNum) {
        this.prefetchPhoneNum = prefetchPhoneNum;
    }

    public void setQrLoginSource(String qrLoginSource) {
        this.qrLoginSource = qrLoginSource;
    }

    public void setQrScanSuccess(boolean qrScanSuccess) {
        this.qrScanSuccess = qrScanSuccess;
    }

    public void setQrScanned(boolean qrScanned) {
        this.qrScanned = qrScanned;
    }

    public void setQrVerifyPageShown(boolean qrVerifyPageShown) {
        this.qrVerifyPageShown = qrVerifyPageShown;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRetryFlag(boolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    public void setReturnToLite(boolean returnToLite) {
        this.returnToLite = returnToLite;
    }

    public void setSafetyInspecting(boolean safetyInspecting) {
        this.safetyInspecting = safetyInspecting;
    }

    public void setSecondVerifyInfo(String secondVerifyInfo) {
        this.secondVerifyInfo = secondVerifyInfo;
    }

    public void setSelfLogin(boolean selfLogin) {
        this.selfLogin = selfLogin;
    }

    public void setShowRelogin(boolean showRelogin) {
        this.showRelogin = showRelogin;
    }

    public void setShowSelfInfoGuide(boolean showSelfInfoGuide) {
        this.showSelfInfoGuide = showSelfInfoGuide;
    }

    public void setSwitchAccount(boolean switchingAccount) {
        this.switchingAccount = switchingAccount;
    }

    public void setUpSmsFlag(boolean upSmsFlag) {
        this.upSmsFlag = upSmsFlag;
    }

    /** Whether the server asked for verification by uplink SMS (the flag set by setUpSmsFlag). */
    public boolean needUpSmsVerify() {
        return upSmsFlag;
    }

    /** The server's tip for the uplink SMS step; null when none came. */
    public String getUpSmsTip() {
        return upSmsTip;
    }

    public void setUpSmsTip(String upSmsTip) {
        this.upSmsTip = upSmsTip;
    }

    public void setUpSmsVerified(boolean upSmsVerified) {
        this.upSmsVerified = upSmsVerified;
    }

    public void setVerificationState(int verificationState) {
        this.verificationState = verificationState;
    }

    public void setVerifyAction(String verifyAction) {
        this.verifyAction = verifyAction;
    }

    public void setVerifyAreaCode(String verifyAreaCode) {
        this.verifyAreaCode = verifyAreaCode;
    }

    public void setVerifyEmail(String verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    public void setVerifyExtra(String verifyExtra) {
        this.verifyExtra = verifyExtra;
    }

    public void setVerifyFlag(boolean verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public void setVerifyPhone(String verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    public void setVerifyPhoneBySms(boolean verifyPhoneBySms) {
        this.verifyPhoneBySms = verifyPhoneBySms;
    }

    public void setVerifyPhoneEntrance(boolean verifyPhoneEntrance) {
        this.verifyPhoneEntrance = verifyPhoneEntrance;
    }

    public void setVerifyPhoneFromLogin(boolean verifyPhoneFromLogin) {
        this.verifyPhoneFromLogin = verifyPhoneFromLogin;
    }

    public void setVerifyPhonePending(boolean verifyPhonePending) {
        this.verifyPhonePending = verifyPhonePending;
    }

    public void setVerifyPhoneToken(String verifyPhoneToken) {
        this.verifyPhoneToken = verifyPhoneToken;
    }

    public void setVerifySource(String verifySource) {
        this.verifySource = verifySource;
    }

    /** How the user logged in before a second verification ("psms", "ppwd"). */
    public String getVerifySource() {
        return verifySource;
    }

    public void setWxSubscribeLaunched(boolean wxSubscribeLaunched) {
        this.wxSubscribeLaunched = wxSubscribeLaunched;
    }

    /**
     * Whether a WeChat subscription was launched through the passport module, which then listens
     * for the result on BROADCAST_FOR_WX_SUBSCRIBE_CALLBACK.
     */
    public boolean isWxSubscribeCallbackEnabled() {
        return wxSubscribeLaunched;
    }

    /** Whether a React page waits for the subscription result; no React page here launches one. */
    public boolean isReactSubscribeEnabled() {
        return false;
    }

    /** What a login was started for, kept for the pages that finish it. */
    public void setBindPhoneInfo(BindPhoneInfo bindPhoneInfo) {
        this.bindPhoneInfo = bindPhoneInfo;
    }

    public BindPhoneInfo getBindPhoneInfo() {
        return bindPhoneInfo;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Whether the account is under the risk-control ("wb") protection, whose uid the up-SMS
     * verification then sends; no page of these sources turns it on, so it stays off.
     */
    public boolean isWbProtect() {
        return wbProtect;
    }

    /** The uid the risk-control protection named; "" while it is off. */
    public String getWbUid() {
        return wbUid == null ? "" : wbUid;
    }

    /** Hears the next login success, until set to null (see setLoginResultCallback). */
    private LoginResultCallback loginResultCallback;

    /**
     * Hands each login success to callback until it is replaced or set to null; the account
     * login manager calls it when it tells the login listeners.
     */
    public void setLoginResultCallback(LoginResultCallback callback) {
        loginResultCallback = callback;
    }

    public LoginResultCallback getLoginResultCallback() {
        return loginResultCallback;
    }

    /** The passport module's name for setLoginResultCallback: the same single waiting callback. */
    public void setOneShotCallback(SuccessCallback callback) {
        setLoginResultCallback(callback);
    }

    /** Who waits for the answer of a multi-account switch; null when no page does. */
    private passport.multiaccount.MultiAccountEvents multiAccountCallback;

    /** Keeps the page that waits for the multi-account switch's answer. */
    public void registerMultiAccountCallback(passport.multiaccount.MultiAccountEvents callback) {
        multiAccountCallback = callback;
    }

    public passport.multiaccount.MultiAccountEvents getMultiAccountCallback() {
        return multiAccountCallback;
    }

    /** Lets go of callback if it is the one waiting, so a late answer reaches no page. */
    public void unregisterMultiAccountCallback(passport.multiaccount.MultiAccountEvents callback) {
        if (multiAccountCallback == callback) {
            multiAccountCallback = null;
        }
    }

    /** Whether the phone of this login has other accounts to offer: asks the sign-in service's check. */
    public void isSatisfyMultiAccount(passport.multiaccount.MultiAccountEvents callback) {
        passport.multiaccount.MultiAccountCheck.check(callback);
    }

    /** "No longer remind": drops the accounts offered for this phone and leaves the multi-account mode. */
    public void dismissMultiAccount() {
        multiAccount = null;
        multiAccountMode = false;
    }

    public static class LoginCall {
        public final int type;

        private LoginCall(int type) {
            this.type = type;
        }

        public static LoginCall create(int type) {
            return new LoginCall(type);
        }
    }

    /** Told the outcome of the fingerprint check before a payment. */
    public interface FingerPayCallback {
        void onSuccess(String ptoken);

        void onFailed(String code, String msg);
    }
}
