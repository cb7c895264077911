/*
 * Queries, plus a few small updates, over the current passport user, which each method fetches
 * again through PassportBridge.getCurrentUser. Membership is checked on two layers: the main vip
 * record, and the per-type entries in mVipList, which getAllVipTypes turns into a comma list that
 * the group checks and getPrimaryVipType build on. Several methods take UserManager's read lock
 * while reading the login response so that related fields are read together, and they release it
 * in finally. Most getters return null, "" or 0 when nobody is logged in; hasPhoneBound instead
 * throws in that case.
 */
package app.passport2;

import com.iqiyi.passportsdk.model.UserInfo;

import app.login2.LoginManager;
import login2.LoginService;
import app.user.UserManager;
import app.user3.UserPrefs;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport2.PassportLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PassportUtil {

    public static boolean isLoggedIn(UserInfo userInfo) {
        // Compares only the status field; a null userInfo throws NullPointerException, so callers
        // pass a non-null user.
        return userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    /**
     * True when any of the user's valid per-type memberships from getAllVipTypes is one of these
     * sixteen codes; the list is rebuilt on every call. Every code in isInBasicVipGroup's list
     * also appears here, so true there implies true here.
     */
    public static boolean isInPremiumVipGroup() {
        List<String> vipTypeList = new ArrayList<>();
        vipTypeList.add("1");
        vipTypeList.add("3");
        vipTypeList.add("4");
        vipTypeList.add("16");
        vipTypeList.add("5");
        vipTypeList.add("7");
        vipTypeList.add("8");
        vipTypeList.add("10");
        vipTypeList.add("14");
        vipTypeList.add("13");
        vipTypeList.add("18");
        vipTypeList.add("17");
        vipTypeList.add("45");
        vipTypeList.add("50");
        vipTypeList.add("56");
        vipTypeList.add("58");

        return containsAnyVipType(vipTypeList);
    }

    public static boolean hasPhoneBound() {
        // Throws RuntimeException when no user is logged in; otherwise returns true when the
        // user's phone field is null or empty.
        if (!PassportBridge.isLoggedIn()) {
            throw new RuntimeException("please login first");
        }
        return PBUtils.isNullOrEmpty(PassportBridge.getCurrentUser().getLoginResponse().phone);
    }

    /**
     * ptid第13、14位为 00 或 10 时返回false，其余情况返回true
     */
    public static boolean isPtidEligible() {
        UserInfo userInfo = PassportBridge.getCurrentUser();

        // A logged-out user skips the check and gets true; for a logged-in user a null, empty or
        // shorter-than-14 ptid gives false.
        if (PassportUtil.isLoggedIn(userInfo)) {
            String ptid = userInfo.getLoginResponse().ptid;
            if (PBUtils.isNullOrEmpty(ptid)) return false;
            if(ptid.length()<14) return false;
            // substring(12, 14) takes the 13th and 14th characters; for example, "ABCDEFGHIJKL10"
            // gives "10" and so false, while any other pair such as "02" leaves the switch and
            // returns true.
            switch (ptid.substring(12, 14)) {
                case "00":
                case "10":
                    return false;
            }
        }

        return true;
    }

    /**
     * 是否需要进行二次校验
     * 登录状态，TRIGGER_SECOND_VERIFY_USER_INFO存在数据，其中uid非空且与当前用户不同，保存时间距离当前时间不超过一周（7 * 24 * 60 * 60 * 1000）ms 返回true
     */
    public static boolean isSecondVerifyPending() {
        // The stored value has the form "uid,timestamp" and is read from the base preferences
        // file, not the per-user name from getSharedPrefsName.
        String str = UserPrefs.getStringWithFallback("TRIGGER_SECOND_VERIFY_USER_INFO", "", "com.iqiyi.passportsdk.SharedPreferences");
        PassportLog.logInfo("isSecondVerifyTransfer:", str + "," + PassportUtil.getEncryptedUid() + "," + System.currentTimeMillis());
        if (PassportBridge.isLoggedIn() && !PBUtils.isNullOrEmpty(str)) {
            // Only the first two fields are used; any further comma-separated fields are ignored.
            String[] strs = str.split(",");
            if (strs.length < 2) {
                return false;
            }
            String uid = strs[0];
            if (PBUtils.isNullOrEmpty(uid)) {
                return false;
            }
            // A matching uid means the record belongs to the current user, so no second check is
            // pending.
            if (!uid.equals(PassportUtil.getEncryptedUid())) {
                long oldTime = PBUtils.parseLongOrZero(strs[1]);
                // 604,800,000 ms is seven days; a record saved three days ago gives about
                // 259,200,000 ms, within the limit, so the result is true.
                if (System.currentTimeMillis() - oldTime <= 7 * 24 * 60 * 60 * 1000L) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInBasicVipGroup() {
        // A subset of the premium list: eight codes checked against getAllVipTypes the same way.
        List<String> vipTypeList = new ArrayList<>();
        vipTypeList.add("1");
        vipTypeList.add("3");
        vipTypeList.add("4");
        vipTypeList.add("16");
        vipTypeList.add("13");
        vipTypeList.add("14");
        vipTypeList.add("58");
        vipTypeList.add("56");

        return containsAnyVipType(vipTypeList);
    }

    public static boolean isVipTimeValid(String vipTime) {
        // An empty or null deadline counts as valid; otherwise the result is true only when
        // PBUtils.getHashCode returns a positive value, and a NumberFormatException gives false.
        if (PBUtils.isNullOrEmpty(vipTime)) {
            return true;
        }
        try {
            if (PBUtils.getHashCode(vipTime) > 0) {
                return true;
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * 是否vipon
     * 这里判断的是大号（vip）的vip状态和时间是否有效
     */
    public static boolean isVipStatusOn() {
        // Requires a logged-in user and isVipCurrent before reading status; a null vip maps to ""
        // and so to false.
        if (PassportBridge.isLoggedIn() && isVipCurrent()) {
            UserInfo userInfo = PassportBridge.getCurrentUser();
            if (userInfo != null) {
                UserInfo.Vip vip = userInfo.getLoginResponse().vip;
                String vipStatus = vip != null ? vip.status : "";
                return "1".equals(vipStatus);
            }
        }
        return false;
    }

    /*大号vip的启用标志是否为"0"*/
    public static boolean isVipDisabled() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        // False for a logged-out user or a missing vip record; refreshVipState relies on true
        // meaning that vip is non-null.
        if (isLoggedIn(userInfo)) {
            if (userInfo.getLoginResponse().vip != null && "0".equals(userInfo.getLoginResponse().vip.enabledFlag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVipCurrent() {
        return isVipValid(PassportBridge.getCurrentUser());
    }

    public static boolean isVipValid(UserInfo userInfo) {
        // The three fields are copied under UserManager's read lock and evaluated after unlocking,
        // so the lock is not held during isVipTimeValid.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().getReadLock();
        readLock.lock();
        String vipExpired, enabled, deadline;
        try {
            UserInfo.LoginResponse lr = userInfo.getLoginResponse();
            // A missing response or vip leaves all three null, which fails the "1" checks even
            // though isVipTimeValid(null) on its own is true.
            if (lr == null || lr.vip == null) {
                vipExpired = null;
                enabled = null;
                deadline = null;
            } else {
                vipExpired = userInfo.getLoginResponse().vip.validFlag;
                enabled = userInfo.getLoginResponse().vip.enabledFlag;
                deadline = userInfo.getLoginResponse().vip.deadline;
            }
        } finally {
            readLock.unlock();
        }
        return "1".equals(vipExpired) && "1".equals(enabled) && isVipTimeValid(deadline);
    }

    /**
     * 这里判断的是小号（vip_list）的vip状态和时间是否有效
     * @param vipType
     * @return
     */
    private static boolean isVipTypeValid(UserInfo userInfo, String vipType) {
        // 没有vip类型直接返回false
        if (PBUtils.isNullOrEmpty(vipType)) {
            return false;
        }
        // Lookup without a lock; getAllVipTypes calls this while it already holds the read lock.
        UserInfo.VipListBean vipInfo = findVipBean(userInfo, vipType);
        // 没有小号直接返回false
        return isVipBeanValid(vipInfo);
    }

    /**
     * 判断当前vip类型的小号是否vipon，查找时加读锁
     * @param vipType
     * @return
     */
    public static boolean isVipTypeActive(String vipType) {
        // 没有vip类型直接返回false
        if (PBUtils.isNullOrEmpty(vipType)) {
            return false;
        }
        // findCurrentVipBean takes the read lock around fetching the user and scanning the list.
        UserInfo.VipListBean vipInfo = findCurrentVipBean(vipType);
        // 没有小号直接返回false
        return isVipBeanValid(vipInfo);

    }

    private static boolean isVipBeanValid(UserInfo.VipListBean vipInfo) {
        // 没有小号直接返回false
        if (vipInfo == null) {
            return false;
        }
        // All three must hold: validFlag "1", enabledFlag "1", and a deadline accepted by
        // isVipTimeValid, where an empty deadline counts as valid.
        boolean isH = "1".equals(vipInfo.validFlag);
        boolean isD = "1".equals(vipInfo.enabledFlag);
        boolean isTimeValid = isVipTimeValid(vipInfo.deadline);
        return isH && isD && isTimeValid;
    }

    public static boolean isH5OrPcClient(String clientType) {
        return "pcw".equals(clientType)
                || "ios_h5".equals(clientType)
                || "android_h5".equals(clientType);
    }

    public static void refreshVipState() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        // Acts only when isVipDisabled is true, which guarantees a logged-in user with a non-null
        // vip; it sets enabledFlag to "1" in place and persists through saveUser.
        if (isVipDisabled()) {
            // update enabled flag
            userInfo.getLoginResponse().vip.enabledFlag = "1";
            // save
            PassportBridge.saveUser(userInfo);
        }
    }

    public static boolean containsAnyVipType(List<String> checkList) {
        // With no logged-in user or no valid types the string is "", which splits to [""] and
        // matches only if checkList contains ""; for example, "4,58" against the basic list
        // returns true at "4".
        String[] allVipTypes = getAllVipTypes().split(",");
        for (String userVipType : allVipTypes) {
            if (checkList.contains(userVipType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前用户的会员类型, 以","分割
     */
    public static String getAllVipTypes() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (!isLoggedIn(userInfo)) {
            return "";
        }

        StringBuilder typesBuilder = new StringBuilder();
        // The read lock is held for the whole scan. Each entry is judged through findVipBean,
        // which returns the first entry of that type, so two entries sharing a type are both
        // judged by the first one and both appended.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().getReadLock();
        readLock.lock();
        try {
            for (UserInfo.VipListBean bean : userInfo.getLoginResponse().mVipList) {
                boolean loggedInVipValid = isVipTypeValid(userInfo, bean.vipType);
                if (loggedInVipValid) {
                    typesBuilder.append(bean.vipType).append(",");
                }
            }
        } finally {
            readLock.unlock();
        }

        String finalResult = typesBuilder.toString();
        PassportLog.logInfo("PBUtil-->", "getAllVipTypes final result is : " + finalResult);
        // Strips the trailing comma, so "1,4," becomes "1,4".
        if (PBUtils.isNullOrEmpty(finalResult)) {
            return "";
        } else {
            return finalResult.substring(0, typesBuilder.length() - 1);
        }
    }

    public static String getCookieQencry() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().cookie_qencry;
        }
        return null;
    }

    public static UserInfo.VipListBean getFirstValidVipBean() {
        // Returns the first non-null entry whose type isSpecialVipType accepts, with no flag
        // check. Otherwise it returns the last element scanned, which may be non-special or null,
        // and it returns null for an empty or missing list.
        List<UserInfo.VipListBean> vipList = getVipList();
        if (PBUtils.isListEmpty(vipList)) {
            return null;
        }
        UserInfo.VipListBean curBean = null;
        for (int i = 0; i < vipList.size(); i++) {
            curBean = vipList.get(i);
            if (curBean != null && isSpecialVipType(curBean.vipType)) {
                return curBean;
            }
        }
        return curBean;
    }

    /**
     * 获取用户加密的uid
     */
    public static String getEncryptedUid() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().getEncUid();
        }
        return "";
    }

    public static int getSdkState() {
        try {
            // Returns -1 outside the main process or on any RuntimeException; otherwise
            // LoginManager's SNS login type.
            if (!PassportBridge.isMainProcess()) {
                PassportLog.logInfo("PBUtil-->", "this IPassportAction can only access in main process");
                return -1;
            }
            return LoginManager.getInstance().getSnsLoginType();
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
            return -1;
        }
    }

    public static long getVipExpireTime() {
        // The read lock covers getCurrentUser and the whole scan. The result is the
        // longestDeadline of the first entry in list order whose type is 1, 3, 4, 16, 56 or 58,
        // without checking its flags, and 0 when there is no such entry.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().getReadLock();
        readLock.lock();
        try {
            UserInfo userInfo = PassportBridge.getCurrentUser();
            if (!isLoggedIn(userInfo)) {
                return 0L;
            }

            List<UserInfo.VipListBean> vipList = userInfo.getLoginResponse().mVipList;
            if (PBUtils.isListEmpty(vipList)) {
                return 0L;
            }

            for (UserInfo.VipListBean bean : vipList) {
                if (PBUtils.isNullOrEmpty(bean.vipType)) continue;

                switch (bean.vipType) {
                    case "1":
                    case "16":
                    case "3":
                    case "4":
                    case "56":
                    case "58":
                        return bean.longestDeadline;
                    default:
                        break;
                }
            }
        } finally {
            readLock.unlock();
        }

        return 0L;
    }

    /**
     * For example, user id "123" gives "com.iqiyi.passportsdk.SharedPreferences123"; a logged-out
     * user gets the base name.
     */
    public static String getSharedPrefsName() {
        if (PassportBridge.isLoggedIn()) { //登录用户为隔离存储
            return "com.iqiyi.passportsdk.SharedPreferences" + PassportUtil.getUserId2();
        }
        return "com.iqiyi.passportsdk.SharedPreferences";
    }

    public static String getEmail() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().email;
        }
        return null;
    }

    public static String getIcon() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().icon;
        }
        return null;
    }

    /**
     * Empty string, not null, when logged out; getSharedPrefsName and getPrimaryVipType depend on
     * that.
     */
    public static String getUserId2() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().getUserId();
        }
        return "";
    }

    public static String getUsername() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().uname;
        }
        return null;
    }

    public static String getPhone() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().phone;
        }
        return null;
    }

    public static String getAreaCode() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().area_code;
        }
        return null;
    }

    public static long getJoinTime() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().jointime;
        }
        return 0;
    }

    public static String getSelfIntro() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().self_intro;
        }
        return null;
    }

    /**
     * The main vip's deadline string only while the user is logged in and isVipCurrent holds; ""
     * otherwise, including when vip is null.
     */
    public static String getVipExpireText() {
        UserInfo userInfo;
        if (PassportBridge.isLoggedIn() && isVipCurrent()) {
            userInfo = PassportBridge.getCurrentUser();
            UserInfo.Vip userVipInfo = userInfo.getLoginResponse().vip;
            return userVipInfo != null ? userVipInfo.deadline : "";
        }
        return "";
    }

    /**
     * Linear scan returning the first entry whose vipType equals the argument; list entries must
     * be non-null. It takes no lock itself, while findCurrentVipBean and getAllVipTypes hold the
     * read lock around it.
     */
    public static UserInfo.VipListBean findVipBean(UserInfo userInfo, String vipType) {
        if (userInfo == null || PBUtils.isNullOrEmpty(vipType)) return null;
        if (!isLoggedIn(userInfo)) {
            return null;
        }
        List<UserInfo.VipListBean> vip_list = userInfo.getLoginResponse().mVipList;
        // 没有小号直接返回null
        if (vip_list == null) {
            return null;
        }
        for (int i = 0; i < vip_list.size(); i++) {
            UserInfo.VipListBean bean = vip_list.get(i);
            if (vipType.equals(bean.vipType)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 获取当前最新数据中的小号信息
     * @param vipType
     * @return
     */
    public static UserInfo.VipListBean findCurrentVipBean(String vipType) {
        if (PBUtils.isNullOrEmpty(vipType)) {
            return null;
        }
        // One read lock covers both fetching the current user and scanning its list.
        ReentrantReadWriteLock.ReadLock readLock = UserManager.getInstance().getReadLock();
        readLock.lock();
        try {
            UserInfo userInfo = PassportBridge.getCurrentUser();
            return findVipBean(userInfo, vipType);
        } finally {
            readLock.unlock();
        }

    }

    /**
     * No lock is taken; it returns the response's own list field, or null when logged out or when
     * there is no response.
     */
    private static List<UserInfo.VipListBean> getVipList() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (!isLoggedIn(userInfo)) {
            return null;
        }
        UserInfo.LoginResponse lr = userInfo.getLoginResponse();
        if (lr == null) {
            return null;
        }
        return lr.mVipList;
    }

    /**
     * 获取主要的vip类型
     * @return
     */
    public static String getPrimaryVipType() {
        // Checks in this order: "-2" with no user id, "3" if isKnownVipLevel holds, then active
        // types 4, 58 and 56 in that order, then the comma list, and "-1" when it is empty; for
        // example, a user with valid 58 and 4 gets "4".
        if (PBUtils.isNullOrEmpty(PassportUtil.getUserId2())) {
            return "-2";
        }
        if (isKnownVipLevel()) {
            return "3";
        }
        if (isVipTypeActive("4")) {
            return "4";
        }
        if (isVipTypeActive("58")) {
            return "58";
        }
        if (isVipTypeActive("56")) {
            return "56";
        }
        String allTypes = getAllVipTypes();
        if (PBUtils.isNullOrEmpty(allTypes)) {
            return "-1";
        }

        return allTypes;
    }

    public static String getXAuthCookie2() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (isLoggedIn(userInfo)) {
            return userInfo.getLoginResponse().getXAuthCookie();
        }
        return null;
    }

    public static boolean isActivityCreated() {
        LoginService configApi = PassportBridge.getConfigApi();
        // 未提供时按已创建处理
        if(configApi == null) return true;
        LoginService.LoginSession session = configApi.getSession();
        // 未提供时按已创建处理
        if(session == null) return true;
        boolean isActivityCreate = session.isActivityCreated();
        PassportLog.logInfo("PLUI", "isActivityCreated is: " + isActivityCreate);
        return isActivityCreate;
    }

    public static boolean isSpecialVipType(String vipType) {
        // vipType must be non-null, since a switch on a null String throws NullPointerException.
        switch (vipType) {
            case "1":
            case "3":
            case "4":
            case "16":
            case "56":
            case "58":
            case "6":
                return true;
        }
        return false;
    }

    /**
     * 判断大号vip有效且其类型属于下列类型之一
     */
    public static boolean isKnownVipLevel() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        // 先判断大号vip是否有效
        if (!isVipValid(userInfo)) {
            return false;
        }
        // isVipValid returning true means it found a non-null response and vip when it read them,
        // which this dereference depends on.
        String s = userInfo.getLoginResponse().vip.vipType;
        if (PBUtils.isNullOrEmpty(s)) {
            return false;
        }
        // For any of these sixteen codes getPrimaryVipType returns "3".
        switch (s) {
            case "6":
            case "19":
            case "22":
            case "24":
            case "26":
            case "28":
            case "30":
            case "32":
            case "34":
            case "36":
            case "38":
            case "40":
            case "42":
            case "44":
            case "1":
            case "46":
                return true;
        }
        return false;
    }

    public static boolean isInitialized() {
        // Set true by PassportBridge.init in the main process.
        return PassportLoader.initialized;
    }
    /** A gold membership in force (main membership of type "1", status "1"). */
    public static boolean isHuangjinVip() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (!isLoggedIn(userInfo) || userInfo.getLoginResponse() == null) {
            return false;
        }
        UserInfo.Vip vip = userInfo.getLoginResponse().vip;
        // Beyond the javadoc, vip.code must equal "A00000"; no validFlag or deadline check is
        // made.
        return vip != null && "A00000".equals(vip.code) && "1".equals(vip.status) && "1".equals(vip.type);
    }

    /** Days left of the main membership while it is in force; "" otherwise. */
    public static String getValidVipSurplus() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (!isLoggedIn(userInfo) || userInfo.getLoginResponse() == null) {
            return "";
        }
        UserInfo.Vip vip = userInfo.getLoginResponse().vip;
        // Returns surplus as stored; a null surplus, a different code or a status other than "1"
        // gives "".
        if (vip == null || !"A00000".equals(vip.code) || !"1".equals(vip.status) || vip.surplus == null) {
            return "";
        }
        return vip.surplus;
    }

    /** Whether the main membership in force renews itself (autoRenew "1"). */
    public static boolean isValidVipAutoRenew() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (!isLoggedIn(userInfo) || userInfo.getLoginResponse() == null) {
            return false;
        }
        UserInfo.Vip vip = userInfo.getLoginResponse().vip;
        // Same code and status conditions as getValidVipSurplus, with autoRenew "1" in place of
        // surplus.
        return vip != null && "A00000".equals(vip.code) && "1".equals(vip.status) && "1".equals(vip.autoRenew);
    }

    /** The latest end date (longestDeadline) among the account's valid memberships; 0 when none. */
    public static long getLongestDefaultVipDeadline() {
        // Takes the maximum over entries passing isVipBeanValid; for example, valid 100, invalid
        // 300 and valid 200 give 200. No read lock is taken.
        long longest = 0L;
        List<UserInfo.VipListBean> vipList = getVipList();
        if (vipList == null) {
            return longest;
        }
        for (UserInfo.VipListBean bean : vipList) {
            if (bean != null && isVipBeanValid(bean) && bean.longestDeadline > longest) {
                longest = bean.longestDeadline;
            }
        }
        return longest;
    }
}
