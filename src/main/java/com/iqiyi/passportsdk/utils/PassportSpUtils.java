/*
 * Stores passport feature switches, guide counters and check timestamps as key-value pairs through
 * the IBaseCore returned by Passport.basecore(). It uses two named stores: DEAFAULT_SP_NAME for
 * the server-driven login switches, and "com.iqiyi.passportsdk.SharedPreferences" for guide,
 * finger, cookie and profile-field state. Each method is a static single read or write. A getter
 * and a setter see the same entry only when they pass the same key string and the same store name.
 * The middle argument of each getValue call is the default handed to the store. Every setter that
 * targets DEAFAULT_SP_NAME is called by PsdkSwitchUtils.applyLoginSwitches.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.external.IBaseCore;

public class PassportSpUtils {
    public static final String OPEN_EVENT_METRO = "OPEN_EVENT_METRO";
    /**
     * 默认的sp文件，key-value形式的本地数据放在这里
     */
    public static final String DEAFAULT_SP_NAME = "default_sharePreference";
    /**
     * ios切到android的开关
     */
    public static final String PSDK_IOS_SWITCH = "PSDK_IOS_SWITCH";
    /**
     * Read by getIosSwitchDuration as an int from the default store, with 0 passed as the default.
     */
    public static final String PSDK_IOS_SWITCH_DURATION = "PSDK_IOS_SWITCH_DURATION";
    public static final String HUAWEI_LOGIN_ENABLE = "HUAWEI_LOGIN_ENABLE";
    public static int getIosSwitchDuration() {
        return Passport.basecore().getValue(PSDK_IOS_SWITCH_DURATION, 0, DEAFAULT_SP_NAME);
    }
    /**
     * Filled by applyLoginSwitches from master_dev equal to "1"; isOpenMasterDevice reads the same
     * literal key "OPEN_MASTER_DEVICE" from the same store.
     */
    public static void setOpenMasterDevice(Context context, boolean openMasterDevice) {
        Passport.basecore().saveKeyValue("OPEN_MASTER_DEVICE", openMasterDevice, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMasterDevice(Context context) {
        return Passport.basecore().getValue("OPEN_MASTER_DEVICE", false, DEAFAULT_SP_NAME);
    }

    public static void setOpenAccountProtect(Context context, boolean isOpenAccountProtect) {
        Passport.basecore().saveKeyValue("OPEN_ACCOUNT_PROTECT", isOpenAccountProtect, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenAccountProtect(Context context) {
        return Passport.basecore().getValue("OPEN_ACCOUNT_PROTECT", false, DEAFAULT_SP_NAME);
    }

    public static void setOpenEditPhone(Context context, boolean isOpenEditPhone) {
        Passport.basecore().saveKeyValue("OPEN_EDIT_PHONE", isOpenEditPhone, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenEditPhone(Context context) {
        return Passport.basecore().getValue("OPEN_EDIT_PHONE", false, DEAFAULT_SP_NAME);
    }

    public static void setOpenAppealSys(Context context, boolean isOpenAppealSys) {
        Passport.basecore().saveKeyValue("OPEN_APPEAL_SYS", isOpenAppealSys, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenAppealSys(Context context) {
        return Passport.basecore().getValue("OPEN_APPEAL_SYS", false, DEAFAULT_SP_NAME);
    }


    /**
     * The mobile login state is a master flag plus one flag per carrier. applyLoginSwitches
     * derives the three carrier flags from one mobile_carrier code, so code 4 stores CMCC true,
     * CTCC true and CUCC false.
     */
    public static void setOpenMobileLogin(Context context, boolean isOpenMobileLogin) {
        Passport.basecore().saveKeyValue("PASSPORT_OPEN_MOBILE_LOGIN", isOpenMobileLogin, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLogin(Context context) {
        return Passport.basecore().getValue("PASSPORT_OPEN_MOBILE_LOGIN", false, DEAFAULT_SP_NAME);
    }

    public static void setOpenMobileLoginCMCC(Context context, boolean isOpenMobileLoginCMCC) {
        Passport.basecore().saveKeyValue("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", isOpenMobileLoginCMCC, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLoginCMCC(Context context) {
        return Passport.basecore().getValue("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", false, DEAFAULT_SP_NAME);
    }

    public static void setOpenMobileLoginCUCC(Context context, boolean isOpenMobileLoginCUCC) {
        Passport.basecore().saveKeyValue("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", isOpenMobileLoginCUCC, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLoginCUCC(Context context) {
        return Passport.basecore().getValue("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", false, DEAFAULT_SP_NAME);
    }

    public static void setOpenMobileLoginCTCC(Context context, boolean isOpenMobileLoginCTCC) {
        Passport.basecore().saveKeyValue("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", isOpenMobileLoginCTCC, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLoginCTCC(Context context) {
        return Passport.basecore().getValue("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", false, DEAFAULT_SP_NAME);
    }

    /**
     * Stored from mobile_version through optInt, so a switch file without that field writes 0, the
     * same value the getter falls back to.
     */
    public static void setMobileLoginAPILEVEL(Context context, int MobileLoginAPILEVEL) {
        Passport.basecore().saveKeyValue("PASSPORT_MOBILE_LOGIN_API_LEVEL", MobileLoginAPILEVEL, DEAFAULT_SP_NAME);
    }

    public static int getMobileLoginAPILEVEL(Context context) {
        return Passport.basecore().getValue("PASSPORT_MOBILE_LOGIN_API_LEVEL", 0, DEAFAULT_SP_NAME);
    }

    /**
     * The key contains a double underscore, and getMobileLoginOPPO reads the identical string, so
     * the two literals must be changed together.
     */
    public static void setMobileLoginOPPO(Context context, boolean isOPPo) {
        Passport.basecore().saveKeyValue("PASSPORT_MOBILE_LOGIN__OPPO", isOPPo, DEAFAULT_SP_NAME);
    }

    public static boolean getMobileLoginOPPO(Context context) {
        return Passport.basecore().getValue("PASSPORT_MOBILE_LOGIN__OPPO", false, DEAFAULT_SP_NAME);
    }

    public static void setMobileLoginDATA(Context context, boolean isDATA) {
        Passport.basecore().saveKeyValue("PASSPORT_MOBILE_LOGIN__DATA", isDATA, DEAFAULT_SP_NAME);
    }

    public static boolean getMobileLoginDATA(Context context) {
        return Passport.basecore().getValue("PASSPORT_MOBILE_LOGIN__DATA", false, DEAFAULT_SP_NAME);
    }


    /**
     * The key "OPEN_EDIT_PWD" does not follow the method name; applyLoginSwitches fills it from
     * mod_pwd.
     */
    public static void setModPwdSwitch(Context context, boolean openModPwd) {
        Passport.basecore().saveKeyValue("OPEN_EDIT_PWD", openModPwd, DEAFAULT_SP_NAME);
    }

    public static boolean getModPwdSwitch(Context context) {
        return Passport.basecore().getValue("OPEN_EDIT_PWD", false, DEAFAULT_SP_NAME);
    }

    /**
     * 是否打开了登录保护的开关
     */
    public static boolean getLoginProtectSwitch(Context context) {
        // Shares "SP_KEY_PASSPORT_DEV_PROT" with setLoginProtectSwitch, which applyLoginSwitches
        // fills from dev_prot.
        return Passport.basecore().getValue("SP_KEY_PASSPORT_DEV_PROT", false, DEAFAULT_SP_NAME);
    }

    public static void setLoginProtectSwitch(Context context, boolean openLoginProtect) {
        Passport.basecore().saveKeyValue("SP_KEY_PASSPORT_DEV_PROT", openLoginProtect, DEAFAULT_SP_NAME);
    }

    /**
     * 登录界面是否需要填写用户信息的开关
     */
    public static void setPassportUserInfoGuide(Context context, boolean openPassportUserInfoGuide) {
        // Unlike the neighbouring switches, this one goes to the
        // "com.iqiyi.passportsdk.SharedPreferences" store, so any reader must name that store and
        // not DEAFAULT_SP_NAME.
        Passport.basecore().saveKeyValue("OPEN_USERINFO_GUIDE", openPassportUserInfoGuide, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 登录重试开关
     */
    public static void setPassportRetry(Context context, boolean retrySwitch) {
        // Written to the default store from retry_switch equal to "1".
        Passport.basecore().saveKeyValue("SP_KEY_PASSPORT_RETRY", retrySwitch, DEAFAULT_SP_NAME);
    }

    /**
     * The guide flags, show time and counters all live in the
     * "com.iqiyi.passportsdk.SharedPreferences" store; getGuideMobileLogin reads this key back
     * with false as its default.
     */
    public static void setGuideMobileLogin(Context context, boolean guideMobileLogin) {
        Passport.basecore().saveKeyValue("GUIDE_MOBILE_LOGIN", guideMobileLogin, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginExit(Context context, boolean guideMobileLoginExit) {
        Passport.basecore().saveKeyValue("GUIDE_MOBILE_LOGIN_EXIT", guideMobileLoginExit, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getGuideMobileLogin() {
        return Passport.basecore().getValue("GUIDE_MOBILE_LOGIN", false, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static boolean getGuideMobileLoginExit() {

        return Passport.basecore().getValue("GUIDE_MOBILE_LOGIN_EXIT", false, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static long getLastMobileShowTime() {
         // The 0L default selects the long overload of getValue, matching the long that
         // setMobileLastShowTime writes. If nothing was written, 0 comes back, so the current time
         // minus this value equals the whole current clock value.
         return Passport.basecore().getValue("GUIDE_MOBILE_LOGIN_SHOW_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setMobileLastShowTime(long time) {
        Passport.basecore().saveKeyValue("GUIDE_MOBILE_LOGIN_SHOW_TIME", time, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getMobileGuideShowNum() {
        
        // Returns 0 until a count is written. Raising the count takes a read here and then a write
        // through setMobileGuideShowNum, which are two separate store calls.
        return Passport.basecore().getValue("GUIDE_MOBILE_LOGIN_SHOW_NUM", 0, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setMobileGuideShowNum(int showNum) {

        Passport.basecore().saveKeyValue("GUIDE_MOBILE_LOGIN_SHOW_NUM", showNum, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static int getMobileGuideCloseNum() {
        
        // Read from "GUIDE_MOBILE_LOGIN_CLOSE_NUM" in the guide store, with 0 when absent.
        return Passport.basecore().getValue("GUIDE_MOBILE_LOGIN_CLOSE_NUM", 0, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static boolean getGuideMobileLoginExitSign() {
        
        return Passport.basecore().getValue("GUIDE_MOBILE_LOGIN_EXIT_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setGuideMobileLoginExitSign(boolean loginExitSign) {
        
        Passport.basecore().saveKeyValue("GUIDE_MOBILE_LOGIN_EXIT_SIGN", loginExitSign, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static boolean isEditUserInfoAfterRegister() {
        
        return Passport.basecore().getValue("GUIDE_EDIT_USERINFO_AFTER_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setEditUserInfoAfterRegister(Context context, boolean editUserInfoAfterRegister) {
        
        Passport.basecore().saveKeyValue("GUIDE_EDIT_USERINFO_AFTER_REGISTER", editUserInfoAfterRegister, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setPassportMobileLoginObtainQdec(Context context, boolean obtainQdec) {
        Passport.basecore().saveKeyValue("SP_KEY_MOBILE_LOGIN_QDEC", obtainQdec, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportMobileLoginObtaiinQdsc() {
        
        // The default here is true, unlike the other switches. Before any switch file is applied,
        // qdec counts as wanted. Once applyLoginSwitches runs, a mobile_login_qdec that is missing
        // or not "1" stores false.
        return Passport.basecore().getValue("SP_KEY_MOBILE_LOGIN_QDEC", true, "com.iqiyi.passportsdk.SharedPreferences");


    }

    public static void setFingerLoginEnable(Context context, boolean enable) {
        Passport.basecore().saveKeyValue("FINGER_LOGIN_ENABLE", enable, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setDefaultLoginSwitch(Context context, int defaultLoginSwitch) {
        
        Passport.basecore().saveKeyValue("SP_DEFAULT_LOGIN_SWITCH", defaultLoginSwitch, DEAFAULT_SP_NAME);

    }

    public static int getDefaultLoginSwitch(Context context) {
        
        // Falls back to 1 only while the key was never written. applyLoginSwitches stores
        // optInt("default_login"), so a switch file without that field stores 0, not 1.
        return Passport.basecore().getValue("SP_DEFAULT_LOGIN_SWITCH", 1, DEAFAULT_SP_NAME);

    }

    public static boolean isOpenSwitchFromIos(Context context) {
        // Defaults to true in the default store, so the iOS switch counts as open until a false
        // value is written under PSDK_IOS_SWITCH.
        return Passport.basecore().getValue(PSDK_IOS_SWITCH, true, DEAFAULT_SP_NAME);

    }

    public static void setLastCheckAuthcookieTime(long time){
        Passport.basecore().saveKeyValue("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", time, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastCheckAuthcookieTime(){
        
        return Passport.basecore().getValue("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setLastCheckPassportPluginInstalledTime(long time){
        
        // The key "PSDK_FINGER_LAST_INSTALLED_TIME" is shared with getLastCheckPassportPluginTime
        // despite the different method names; both must keep the same literal.
        Passport.basecore().saveKeyValue("PSDK_FINGER_LAST_INSTALLED_TIME", time, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static long getLastCheckPassportPluginTime(){
        
        return Passport.basecore().getValue("PSDK_FINGER_LAST_INSTALLED_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static void setAppLastUpdateTime(long time){
        
        Passport.basecore().saveKeyValue("PSDK_LAST_UPDATE_TIME", time, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static long getAppLastUpdateTime(){
        
        return Passport.basecore().getValue("PSDK_LAST_UPDATE_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");

    }

    public static boolean isOpenFingerLogin(){
        // The lowercase key "passport_finger_switch" is a separate entry from
        // "FINGER_LOGIN_ENABLE", which setFingerLoginEnable writes from the switch file.
        return Passport.basecore().getValue("passport_finger_switch",false,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenFingerLogin(boolean isOpen){
        Passport.basecore().saveKeyValue("passport_finger_switch",isOpen,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenFidoLogin(){
        return Passport.basecore().getValue("fido_login",false,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenFidoLogin(boolean isOpen){
        Passport.basecore().saveKeyValue("fido_login",isOpen,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenKeystoreLogin(){
        return Passport.basecore().getValue("keystore_login",false,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenkeysotreLogin(boolean isOpen){
        // Writes "keystore_login", the key that isOpenKeystoreLogin reads.
        Passport.basecore().saveKeyValue("keystore_login",isOpen,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastCheckFingerTime(){
        return Passport.basecore().getValue("check_finger_time",0L,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerTime(long lastCheckTime){
        Passport.basecore().saveKeyValue("check_finger_time",lastCheckTime,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setSyncCookieResult(boolean result){
        // A boolean kept in the guide store; getSyncCookieResult returns false until this is
        // called.
        Passport.basecore().saveKeyValue("KEY_RECORD_SYNC_COOKIE_RESULT",result,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getSyncCookieResult(){
        return Passport.basecore().getValue("KEY_RECORD_SYNC_COOKIE_RESULT",false,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNeedNickAndIcon(){
        IBaseCore baseCore = Passport.basecore();
        // The stored values are inverted "need" flags, and the default true means "not needed".
        // The result is true only when both entries hold false. For example, setNeedNickname(true)
        // with setNeedIcon(false) leaves NICK=false and ICON=true, so !false && !true gives false.
        boolean needNick = baseCore.getValue("NICK",true,"com.iqiyi.passportsdk.SharedPreferences");
        boolean needIcon = baseCore.getValue(PassportConstants.ICON,true,"com.iqiyi.passportsdk.SharedPreferences");
        return !(needNick) && !(needIcon);
    }

    public static boolean isNeedNickname(){
        // The stored true default is negated, so a nickname counts as not needed until
        // setNeedNickname(true) writes false.
        return !Passport.basecore().getValue("NICK",true,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNeedIcon(){
        return !Passport.basecore().getValue(PassportConstants.ICON,true,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNeedIcon(boolean isNeed){
        String key = PassportConstants.ICON;
        // Stores the negation of isNeed. setNeedIcon(true) writes false and isNeedIcon then
        // returns !false = true; the round trip holds only while both sides invert.
        Passport.basecore().saveKeyValue(key, !isNeed, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNeedNickname(boolean isNeed){
        String key = "NICK";
        Passport.basecore().saveKeyValue(key, !isNeed, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNeedBirth(){
        // Same inverted scheme as the nickname and icon entries, keyed by
        // PassportConstants.BIRTHDAY.
        return !Passport.basecore().getValue(PassportConstants.BIRTHDAY,true,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNeedBirth(boolean isNeed){
        String key = PassportConstants.BIRTHDAY;
        Passport.basecore().saveKeyValue(key, !isNeed, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNeedGender(){
        // Inverted like the other profile fields: an absent entry reads as true and is returned as
        // false.
        return !Passport.basecore().getValue(PassportConstants.GENDER,true,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNeedGender(boolean isNeed){
        String key = PassportConstants.GENDER;
        Passport.basecore().saveKeyValue(key, !isNeed, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNeedSelfIntro(boolean isNeed){
        // Writes !isNeed under PassportConstants.SELF_INTRO, which isNeedSelfIntro negates again
        // on read.
        String key = PassportConstants.SELF_INTRO;
        Passport.basecore().saveKeyValue(key, !isNeed, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isNeedSelfIntro(){
        return !Passport.basecore().getValue(PassportConstants.SELF_INTRO,true,"com.iqiyi.passportsdk.SharedPreferences");
    }

}
