package org.velreren.video.module.api.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import http3.HttpRequest2;
import java.util.LinkedList;
import java.util.TreeMap;
import login2.LoginConfiguration;
import login2.LoginListener;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * The passport module's API (module "passport"): login state, user and VIP information, login
 * and binding flows. PassportModule maps the module's action ids onto these methods, and
 * PassportModuleV22 implements them.
 */
public interface IPassportApiV2 {

    void abnormalPingback(String uri, String fc, String sc, String ec, String emsg);

    void addLog(String log);

    String appendForH5(String str);

    void appendForPost(TreeMap<String, String> map);

    void authAndUpdateUserInfo(Callback callback);

    void authFingerForPay(String str, Callback<String> callback);

    void authentication(Callback<PassportExBean> callback);

    void baiduBind(Bundle bundle, Callback callback);

    void bindThirdPartyInfo(Context context, int type, Callback<String> callback);

    void cancelAuthFromScan(String token);

    void changeAccount();

    void chargeScanTokenType(String auth_token, Callback<JSONObject> callback);

    void checkAuthCookieAvailable(Callback<PassportExBean> callback);

    void checkBusinessStatus(Callback<Integer> callback);

    void checkCanGuideRegisterFigner(Callback callback);

    void checkFingerLogin();

    boolean checkFingerSupportPay();

    void checkIfNeedGuidForPaopaoAndCallback(PassportExBean bean, Callback callback);

    void checkNeedModifySelfInfo(PassportExBean passportExBean, Callback<String> callback);

    void checkSetYouthPwd(Callback<Boolean> callback);

    void checkWebviewCookie(String webviewCookie, Callback<String> callback);

    void clearMobileTokenCache(String token);

    UserInfo cloneUserInfo();

    void crossBridgeLogin(String token, Callback<String> callback);

    void customLogin(Bundle bundle, Callback callback);

    void doOPTLoginDirect(String str, Callback callback);

    void doOptLogin(String opt_key, Callback callback);

    String getAgentType();

    String getAllVipTypes();

    String getApi();

    void getAtokenAndPhone(Callback callback);

    void getAuthResultFromAuthPage(Context context, Bundle bundle, Callback<String> callback);

    String getAuthcookie();

    String getBaseLineAgentType();

    void getBindInfo(Callback callback);

    void getConcurrentDevicesFromPassport(Callback<String> callback, int i);

    String getCookieByDomain(String domain);

    long getCookieUpdateStamp();

    void getCurrentLoginWayAsync(Context context, Callback callback);

    UserInfo getCurrentUser();

    UserInfo.VipListBean getDefaultVipInfo();

    long getDefaultVipLongDeadline();

    void getDeviceProtectStatus(Callback callback);

    String getEncUserId();

    String getFromPlug();

    String getFunVipDeadline();

    String getGender();

    void getInfoFromQQ(Callback<String> callback);

    void getInfoFromWx(Callback<String> callback);

    String getIsNewUserInfo();

    JSONObject getLastLoginInfoForMy();

    int getLastLoginTypeForWelcomePage();

    String getLastNonSensitiveUserPhoneNumWithAreaCode();

    String getLastUserName();

    LinkedList<String> getLogQueue();

    void getLoginScanUrl(Callback<String> callback);

    int getLoginType();

    String getLoginVcodeUrl(boolean isForvoice);

    String getLogoutCode();

    String getLogs();

    long getLongestDefaultVipDeadline();

    void getMobileLoginInfoAsync(Context context, Callback callback);

    Bundle getMobileLoginKey();

    void getOptLoginKey(Bundle args, Callback<String> callback);

    String getPtid();

    String getPwdLoginVcodeUrl(boolean isForvoice);

    String getQC005();

    String getRegisterVcodeUrl(boolean isForvoice);

    int getRequestCode();

    String getSendSmsVcodeUrl(boolean isForvoice);

    String getSimOperator();

    String getSportVipDeadline();

    String getSportVipSurplus();

    String getTennisVipDeadline();

    String getUserAreaCode();

    String getUserBirth();

    String getUserIcon();

    String getUserId();

    String getUserName();

    int getUserNeedPerfectItemNum();

    JSONObject getUserPendantCoreInfo();

    String getUserPendantIconUrl();

    String getUserPendantInfo();

    String getUserPhone();

    long getUserRegTime();

    String getUserSelfIntro();

    String getValidVipSurplus();

    String getValidVipType();

    String getValidVipTypeName();

    String getValueFromPassport(String key);

    int getVerificationState();

    String getVipDeadline();

    String getVipDeadlineByType(String type);

    UserInfo.VipListBean getVipInfoByType(String vipType);

    String getVipLevel();

    String getVipLevelByType(String type);

    String getVipStatusByType(String type);

    String getVipSurplusDayByType(String type);

    String getXAuthCookie();

    void gotoAuthorization(Context context, String deviceName, String device_Id, int device_type, String iconUrl);

    boolean hasPartLastLoginWay();

    boolean ifgoAuthrization(String str);

    void importContacts(String str, Callback callback);

    void importInfoFromQQ(Callback<String> callback);

    void importInfoFromWx(Callback<String> callback);

    void initBaiduSapi();

    void initNonSenseVerify();

    boolean isBaiduSdkLogin();

    boolean isBaijinVip();

    boolean isBaijinVipNew();

    boolean isBaiyinVip();

    boolean isBasicVip();

    boolean isDiamondVip();

    boolean isDowngradeUserInfo();

    boolean isEmailActivite();

    boolean isFunVIPSuspendedTem();

    boolean isFunVip();

    boolean isFunVipExpired();

    boolean isFunVipSuspended();

    boolean isFunVipSuspendedForever();

    boolean isGetVipFailed();

    boolean isHuangjinVip();

    boolean isIconAuditing();

    boolean isInsecure_account();

    boolean isLogin();

    boolean isLoginFromSp();

    boolean isLogoutDialogShow();

    boolean isMainlandVip();

    void isMdevice(Callback callback);

    boolean isMobileNetworkEffect(int i);

    boolean isMobilePrefetchSuccess();

    boolean isNeedBindPhone();

    boolean isNeedModifyUserIcon();

    boolean isNeedModifyUserName();

    boolean isNicknameAuditing();

    boolean isPassportInitSuccess();

    boolean isPlatinumVip();

    boolean isReThirdLoginLast();

    boolean isSecondVerifyTransferUser();

    boolean isSportVIPSuspendedTem();

    boolean isSportVip();

    boolean isSportVipAutoRenew();

    boolean isSportVipExpired();

    boolean isSportVipSuspended();

    boolean isSportVipSuspendedForever();

    boolean isStudentVip();

    boolean isSupportFingerLogin();

    boolean isSupportMobileOneKeyLogin();

    boolean isTaiwanVip();

    boolean isTennisVIPSuspendedTem();

    boolean isTennisVip();

    boolean isTennisVipExpired();

    boolean isTennisVipSuspended();

    boolean isTennisVipSuspendedForever();

    boolean isValidVipAutoRenew();

    boolean isMelriRelRenewByType(String vipType);

    boolean isVipExpired();

    boolean isVipExpiredByType(String vipType);

    boolean isVipInfoGetFailed();

    boolean isVipSuspended();

    boolean isVipSuspendedByType(String vipType);

    boolean isVipSuspendedForever();

    boolean isVipSuspendedNow();

    boolean isVipVaildByType(String vipType);

    boolean isVipValid();

    void judgeHotLoginResponCode(String code, String msg);

    void judgeLastLoginTypeForWelcomePage(Callback<JSONObject> callback);

    void launchWXSubscription(String templateId, Callback<String> callback);

    boolean launchWechatForSubScription(String templateId);

    void loginAndBind(String str, Callback callback);

    void loginAndSuccessCallback(Context context, Callback<String> callback);

    void loginAndSuccessCallback(Context context, String page, int actionId, Callback<String> callback);

    void loginByAuth();

    void loginByAuth(String auth, Callback callback);

    void loginWithSuccessCallbackByFullScreen(Context context, Callback<String> callback);

    void logout(boolean isKeepFinger);

    void logout(boolean isKeepFinger, Bundle args);

    void logoutFinger();

    void modifyUserIcon(String userIcon, Callback<String> callback);

    void modifyUserIconAndNick(Bundle bundle, Callback<String> callback);

    void modifyUsername(String userIcon, Callback<String> callback);

    void modifyYouthPwd(String oldPwd, String newPwd, Callback<String> callback);

    void notifyYouthModel(boolean isYouthMode);

    void obtainQqAuthInfo(Callback<String> callback);

    void obtainSimRealPhonePreMsg(Callback<String> callback);

    void obtainWxAuthInfo(Callback<String> callback);

    void onAuthorizationResult(int resultCode, Callback callback);

    void openH5Url(String type, String url);

    void openLiteLoginPage(Context context, Bundle args);

    void openLiteLoginPageWithSuccessCallback(Context context, Bundle args, Callback callback);

    void openLiteWithSuccessCancelCallback(Context context, Bundle bundle, Callback callback);

    void openLoginForMiniProgram(Context context, Callback callback, String rpage);

    void openMainDevice(Callback<String> callback);

    void ott_token_bind(String str, Callback callback);

    void pingbackAuthcookie(String old_authcookie, String new_authcookie);

    void prefetchMobilePhone(Context context, Callback callback);

    void prefetchMobileToken(Context context, Callback<String> callback);

    void queryAppealStatus(Callback<JSONObject> callback);

    void queryVerificationState(Callback callback);

    void queryVerificationStateLogic(boolean alwaysAlert, Callback callback);

    void refreshPassportSwitchInfo();

    void regFingerAndLogout(Activity activity);

    void regFingerForPay(Callback<String> callback);

    void registerCallbackForPaopaoPublic(Callback<Void> callback);

    void renewAuthcookie(String str, Callback callback);

    void request(HttpRequest2 httpRequest2);

    void requestKeyValue();

    void sendBaiduAtoken();

    void sendLoginFailedPingback(String code, String msg, String phone, String pageName);

    void setChangeDeviceStatus(boolean hasChangedDevice);

    void setCurrentUser(UserInfo userInfo);

    void setInsecure_account();

    void setLogoutReasonMap(String logoutReasonMap);

    void setMobileAccessCode(String accessCode);

    void setModifyPwdCall();

    void setOnLoginSuccessListener(Callback callback);

    void setOnLoginSuccessListenerForScan(Callback callback);

    void setSkipCheckSign();

    void setVerificationState(int state);

    void setVipDialogResource(String resourceInfo);

    void setYouthPwd(String pwd, Callback<String> callback);

    void show(Context context, String type, String msg);

    void showDelayLogoutDialog(boolean isToLogout);

    void showLogoutDialog(Context context, Callback callback);

    void showMobileLoginDialogAsync(Context context);

    void silentLogin();

    void startAuthorizaActivityForResult(Context context, int action, String token, String qrcode);

    void startBindPhone(Context context, Callback<String> callback);

    void startPollingCheckLogin(String status, String rpage, Callback<String> callback);

    void startVerifyByPassport(Context context, Bundle bundle, Callback<String> callback);

    void stopPollingCheckLogin();

    void triggerLoginFeedback(Bundle bundle);

    void upgradeAuthcookie(String authCookie);

    void updateBusinessStatus(Callback<String> callback, int reach);

    void updatePassportUserInfo();

    void updateUserInfoAfterPay();

    void updateUserInfoFromOrderMessage(Bundle png);

    int userPhoneAndSimPhoneState();

    void verifyStrangeLogin(Callback callback);

    void verifyYouthPwd(String pwd, Callback<JSONObject> callback);

    void handleLogoutInfo();

    void init(Context context, LoginConfiguration loginConfiguration, LoginListener loginListener);

    void setVipSuspendNormal();

    @Deprecated
    void getVipInfoFromBoss(Callback callback);

    @Deprecated
    void sendMobilePingback(int statues, String number, int authMethod, int prefetchIfUpdated);

    @Deprecated
    void setPrefetchPhoneNum(String phoneNum);

    @Deprecated
    void setPrefetchPhoneNumSuccess(boolean result);

    @Deprecated
    void showLoginRewardDialog(Activity activity);

    @Deprecated
    void addLoginChangeListener(LoginListener loginListener);

    @Deprecated
    void removeLoginChangeListener(LoginListener loginListener);

    @Deprecated
    void clearLoginChangeListenerList();
}
