/*
 * Keeps the in-memory current user, which is loaded from a PBUserCache store and replaced through
 * updateUser. updateUser captures the previous user and its cookie and compares the new user with
 * it field by field: the login response, four VIP blocks, then the mVipList entries. It stores the
 * new user under the write lock and into the store, then reports through notifyUserChanged: a
 * local broadcast carrying both users, LoginManager notices for logged-in updates, a saved VIP
 * flag and the caller's callback. For a logged-in user that report waits until
 * LoginManager.ensureH5Login calls back. loadUser sets userStore, which every persisting update
 * needs, so it must run before updateUser.
 */
package app.user;

import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.db.PBUserCache;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.login2.MivoViaPreSubmitEvent;
import app.login2.LoginManager;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;

import login2.UserInfoProvider;

import passport2.PassportLoader;

import passport.util.PBUtils;
import passport.util.PassportLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class UserManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UserManager instance = null;
    /**
     * Only setCurrentUser takes the write half; the read half is handed out through getReadLock.
     */
    private final ReentrantReadWriteLock lock;
    /**
     * Stays null when no application context existed at construction; broadcastUserChange then
     * retries creation through ensureBroadcaster.
     */
    private LocalBroadcastManager localBroadcaster;
    private UserInfo currentUser;
    /**
     * Store that setCurrentUser writes to when asked to persist; set only in loadUser, and
     * getCurrentUser calls the loader while it is still null.
     */
    private UserInfoProvider userStore;

    private UserManager() {
        // The broadcaster is created only when both the context and its application context are
        // non-null.
        if (PassportBridge.getContext() != null && PassportBridge.getContext().getApplicationContext() != null)
            localBroadcaster = LocalBroadcastManager.getInstance(PassportBridge.getContext());

        lock = new ReentrantReadWriteLock();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Yields the cookie_qencry value, or null when the user or its login response is missing;
     * updateUser hands it to ensureH5Login.
     */
    private String extractCookie(UserInfo userInfo) {
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            return userInfo.getLoginResponse().cookie_qencry;
        }

        return null;
    }

    /**
     * Uses the same context test as the constructor and reports whether a broadcaster was
     * obtained.
     */
    private boolean ensureBroadcaster() {
        if (PassportBridge.getContext() != null
                && PassportBridge.getContext().getApplicationContext() != null) {
            localBroadcaster = LocalBroadcastManager.getInstance(PassportBridge.getContext());
            return true;
        }
        return false;
    }

    /**
     * The first test counts a missing login response on either side as a change, including both
     * missing, so the field tests below only run with both responses present. Each field test
     * treats null and empty as equal: previous uname "" and new uname null give isEmpty(null) true
     * and !isEmpty("") false, so no change. pendantInfo and avatarInfoJson use
     * PBUtils.isNullOrEmpty in the same way.
     */
    private boolean isLoginResponseChanged(UserInfo userInfo) {
        if ((userInfo.getLoginResponse() == null && currentUser.getLoginResponse() == null) || (userInfo.getLoginResponse() == null && currentUser.getLoginResponse() != null) || (currentUser.getLoginResponse() == null && userInfo.getLoginResponse() != null)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().cookie_qencry) ? !TextUtils.isEmpty(currentUser.getLoginResponse().cookie_qencry) : !userInfo.getLoginResponse().cookie_qencry.equals(currentUser.getLoginResponse().cookie_qencry)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().uname) ? !TextUtils.isEmpty(currentUser.getLoginResponse().uname) : !userInfo.getLoginResponse().uname.equals(currentUser.getLoginResponse().uname)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().icon) ? !TextUtils.isEmpty(currentUser.getLoginResponse().icon) : !userInfo.getLoginResponse().icon.equals(currentUser.getLoginResponse().icon)) {
            return true;
        }
        if (!(TextUtils.isEmpty(userInfo.getLoginResponse().gender) ? TextUtils.isEmpty(currentUser.getLoginResponse().gender) : userInfo.getLoginResponse().gender.equals(currentUser.getLoginResponse().gender))) {
            return true;
        }
        if (!(TextUtils.isEmpty(userInfo.getLoginResponse().phone) ? TextUtils.isEmpty(currentUser.getLoginResponse().phone) : userInfo.getLoginResponse().phone.equals(currentUser.getLoginResponse().phone))) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().bind_type) ? !TextUtils.isEmpty(currentUser.getLoginResponse().bind_type) : !userInfo.getLoginResponse().bind_type.equals(currentUser.getLoginResponse().bind_type)) {
            return true;
        }
        if (!(PBUtils.isNullOrEmpty(userInfo.getLoginResponse().pendantInfo) ? PBUtils.isNullOrEmpty(currentUser.getLoginResponse().pendantInfo) : userInfo.getLoginResponse().pendantInfo.equals(currentUser.getLoginResponse().pendantInfo))) {
            return true;
        }
        if (!(PBUtils.isNullOrEmpty(userInfo.getLoginResponse().avatarInfoJson) ? PBUtils.isNullOrEmpty(currentUser.getLoginResponse().avatarInfoJson) : userInfo.getLoginResponse().avatarInfoJson.equals(currentUser.getLoginResponse().avatarInfoJson))) {
            return true;
        }

        return false;
    }

    /**
     * Compares the incoming user with currentUser, so currentUser must be non-null. It may also
     * rewrite the incoming ugcLiveRecord, and that rewrite lands in the object updateUser then
     * stores and broadcasts.
     */
    private boolean hasUserChanged(UserInfo userInfo) {

        //新数据的ugcLiveRecord为0而当前值不为0时，沿用当前值
        if (userInfo.getLoginResponse() != null && currentUser.getLoginResponse() != null && userInfo.getLoginResponse().ugcLiveRecord != currentUser.getLoginResponse().ugcLiveRecord) {
            if (userInfo.getLoginResponse().ugcLiveRecord == 0) {
                if (currentUser.getLoginResponse().ugcLiveRecord != 0) {
                    // Example: incoming 0, current 5 gives incoming 5; incoming 3, current 5 stays
                    // 3.
                    userInfo.getLoginResponse().ugcLiveRecord = currentUser.getLoginResponse().ugcLiveRecord;
                }
            }
        }

        // Returning here whenever either login response is null keeps the later checks, which read
        // getLoginResponse() fields without null tests, from meeting a null response.
        if (isLoginResponseChanged(userInfo)) {
            return true;
        }
        // Each VIP check returns false when both sides are null, so the mVipList
        // comparison below is still reached.
        if (isVipChanged(userInfo)) {
            return true;
        }
        if (isTennisVipChanged(userInfo)) {
            return true;
        }
        if (isFunVipChanged(userInfo)) {
            return true;
        }
        if (isSportVipChanged(userInfo)) {
            return true;
        }

        // Both lists null means unchanged, and one null or different sizes means changed.
        // Otherwise the elements are compared pairwise in order with VipListBean.equals, so [A, B]
        // against [B, A] already differs at index 0 and counts as changed.
        List<UserInfo.VipListBean> currentUserMVipList = currentUser.getLoginResponse().mVipList;
        List<UserInfo.VipListBean> userInfoMVipList = userInfo.getLoginResponse().mVipList;
        if (currentUserMVipList == null && userInfoMVipList == null) {
            return false;
        }
        if (userInfoMVipList == null || currentUserMVipList == null || currentUserMVipList.size() != userInfoMVipList.size()) {
            return true;
        }
        int len = currentUserMVipList.size();

        for (int i = 0; i < len; ++i) {
            if (!currentUserMVipList.get(i).equals(userInfoMVipList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * When either vip is null the result is a reference comparison: both null gives false and
     * exactly one null gives true. Otherwise d, g, h, i and j are compared, with null and empty
     * treated as equal.
     */
    private boolean isVipChanged(UserInfo userInfo) {
        if (userInfo.getLoginResponse().vip == null || currentUser.getLoginResponse().vip == null) {
            return userInfo.getLoginResponse().vip != currentUser.getLoginResponse().vip;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().vip.d) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.d) : !userInfo.getLoginResponse().vip.d.equals(currentUser.getLoginResponse().vip.d)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().vip.g) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.g) : !userInfo.getLoginResponse().vip.g.equals(currentUser.getLoginResponse().vip.g)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().vip.h) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.h) : !userInfo.getLoginResponse().vip.h.equals(currentUser.getLoginResponse().vip.h)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().vip.i) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.i) : !userInfo.getLoginResponse().vip.i.equals(currentUser.getLoginResponse().vip.i)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().vip.j) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.j) : !userInfo.getLoginResponse().vip.j.equals(currentUser.getLoginResponse().vip.j)) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison as isVipChanged, applied to funVip.
     */
    private boolean isFunVipChanged(UserInfo userInfo) {
        if (userInfo.getLoginResponse().funVip == null || currentUser.getLoginResponse().funVip == null) {
            return userInfo.getLoginResponse().funVip != currentUser.getLoginResponse().funVip;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().funVip.d) ? !TextUtils.isEmpty(currentUser.getLoginResponse().funVip.d) : !userInfo.getLoginResponse().funVip.d.equals(currentUser.getLoginResponse().funVip.d)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().funVip.g) ? !TextUtils.isEmpty(currentUser.getLoginResponse().funVip.g) : !userInfo.getLoginResponse().funVip.g.equals(currentUser.getLoginResponse().funVip.g)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().funVip.h) ? !TextUtils.isEmpty(currentUser.getLoginResponse().funVip.h) : !userInfo.getLoginResponse().funVip.h.equals(currentUser.getLoginResponse().funVip.h)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().funVip.i) ? !TextUtils.isEmpty(currentUser.getLoginResponse().funVip.i) : !userInfo.getLoginResponse().funVip.i.equals(currentUser.getLoginResponse().funVip.i)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().funVip.j) ? !TextUtils.isEmpty(currentUser.getLoginResponse().funVip.j) : !userInfo.getLoginResponse().funVip.j.equals(currentUser.getLoginResponse().funVip.j)) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison as isVipChanged, applied to sportVip.
     */
    private boolean isSportVipChanged(UserInfo userInfo) {
        if (userInfo.getLoginResponse().sportVip == null || currentUser.getLoginResponse().sportVip == null) {
            return userInfo.getLoginResponse().sportVip != currentUser.getLoginResponse().sportVip;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().sportVip.d) ? !TextUtils.isEmpty(currentUser.getLoginResponse().sportVip.d) : !userInfo.getLoginResponse().sportVip.d.equals(currentUser.getLoginResponse().sportVip.d)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().sportVip.g) ? !TextUtils.isEmpty(currentUser.getLoginResponse().sportVip.g) : !userInfo.getLoginResponse().sportVip.g.equals(currentUser.getLoginResponse().sportVip.g)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().sportVip.h) ? !TextUtils.isEmpty(currentUser.getLoginResponse().sportVip.h) : !userInfo.getLoginResponse().sportVip.h.equals(currentUser.getLoginResponse().sportVip.h)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().sportVip.i) ? !TextUtils.isEmpty(currentUser.getLoginResponse().sportVip.i) : !userInfo.getLoginResponse().sportVip.i.equals(currentUser.getLoginResponse().sportVip.i)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().sportVip.j) ? !TextUtils.isEmpty(currentUser.getLoginResponse().sportVip.j) : !userInfo.getLoginResponse().sportVip.j.equals(currentUser.getLoginResponse().sportVip.j)) {
            return true;
        }
        return false;
    }

    /**
     * Only a non-empty new id that differs from the last one counts. Example: last "a", new "b"
     * gives true; last "a", new "" gives false. A missing user or login response on either side
     * gives false.
     */
    private boolean isUserIdChanged(UserInfo newUserInfo, UserInfo lastUserInfo) {
        if (newUserInfo != null && lastUserInfo != null && newUserInfo.getLoginResponse() != null && lastUserInfo.getLoginResponse() != null) {
            String newUserId = newUserInfo.getLoginResponse().getUserId();
            String lastUserId = lastUserInfo.getLoginResponse().getUserId();
            if (!PBUtils.isNullOrEmpty(newUserId) && !PBUtils.isStringEqual(newUserId, lastUserId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same comparison as isVipChanged, applied to tennisVip.
     */
    private boolean isTennisVipChanged(UserInfo userInfo) {
        if (userInfo.getLoginResponse().tennisVip == null || currentUser.getLoginResponse().tennisVip == null) {
            return userInfo.getLoginResponse().tennisVip != currentUser.getLoginResponse().tennisVip;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().tennisVip.d) ? !TextUtils.isEmpty(currentUser.getLoginResponse().tennisVip.d) : !userInfo.getLoginResponse().tennisVip.d.equals(currentUser.getLoginResponse().tennisVip.d)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().tennisVip.g) ? !TextUtils.isEmpty(currentUser.getLoginResponse().tennisVip.g) : !userInfo.getLoginResponse().tennisVip.g.equals(currentUser.getLoginResponse().tennisVip.g)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().tennisVip.h) ? !TextUtils.isEmpty(currentUser.getLoginResponse().tennisVip.h) : !userInfo.getLoginResponse().tennisVip.h.equals(currentUser.getLoginResponse().tennisVip.h)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().tennisVip.i) ? !TextUtils.isEmpty(currentUser.getLoginResponse().tennisVip.i) : !userInfo.getLoginResponse().tennisVip.i.equals(currentUser.getLoginResponse().tennisVip.i)) {
            return true;
        }
        if (TextUtils.isEmpty(userInfo.getLoginResponse().tennisVip.j) ? !TextUtils.isEmpty(currentUser.getLoginResponse().tennisVip.j) : !userInfo.getLoginResponse().tennisVip.j.equals(currentUser.getLoginResponse().tennisVip.j)) {
            return true;
        }
        return false;
    }

    /**
     * The broadcast and the LoginManager notices happen only when userChanged is true. The notices
     * also need isLoginInvoke, and notifySwitchAccount additionally needs a changed user id.
     * reportVipStatus and the callback run on every call, whether or not anything changed.
     */
    private void notifyUserChanged(UserInfo newUserInfo, UserInfo lastUserInfo, boolean userChanged, boolean isLoginInvoke, MivoViaPreSubmitEvent callback) {

        if (userChanged) {
            broadcastUserChange(newUserInfo, lastUserInfo);

            if (isLoginInvoke) {
                PassportLog.logInfo("UserManager--->", "onLoginUserInfoChanged send");

                LoginManager.getInstance().notifyUserInfoChanged();

                if (isUserIdChanged(newUserInfo, lastUserInfo)) {
                    LoginManager.getInstance().notifySwitchAccount();
                }
            }
        }

        reportVipStatus();
        if (callback != null) {
            callback.onComplete();
        }

    }

    /**
     * Saves PassportUtil.isVipCurrent() as IS_VIP in the bi4sdk preferences; it runs only after
     * setCurrentUser has stored the new user.
     */
    private void reportVipStatus() {
        boolean isVip = PassportUtil.isVipCurrent();
        UserPrefs.putBoolean("IS_VIP", isVip, "bi4sdk");

    }

    /**
     * LocalBroadcastManager delivers only to receivers in this process. If no broadcaster exists,
     * ensureBroadcaster gets one more attempt, and without a context the intent is not sent.
     */
    private void broadcastUserChange(UserInfo newUserInfo, UserInfo lastUserInfo) {
        Intent intent = new Intent("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
        intent.putExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER", newUserInfo);
        intent.putExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER", lastUserInfo);
        if (localBroadcaster != null) {
            localBroadcaster.sendBroadcast(intent);
        } else if (ensureBroadcaster() && localBroadcaster != null) {
            localBroadcaster.sendBroadcast(intent);
        }
    }

    /**
     * Only the assignment is under the write lock; the store write follows after unlocking. With
     * refreshStorage true, userStore must already be set by loadUser, or the call throws
     * NullPointerException.
     */
    private void setCurrentUser(UserInfo userInfo, boolean refreshStorage) {
        lock.writeLock().lock();
        try {
            currentUser = userInfo;
        } finally {
            lock.writeLock().unlock();
        }

        if (refreshStorage) {
            userStore.setUserInfo(currentUser);
        }
    }

    /**
     * Never returns null: with no user set it stores a placeholder UserInfo with an empty
     * LoginResponse, and later calls return that same object. currentUser is read after the loader
     * call, so anything that call sets is what gets returned.
     */
    public UserInfo getCurrentUser() {

        if (userStore == null) {
            PassportLog.logInfo("UserManager--->", "do init");
            PassportLoader.loadPassportInit();
        }

        if (currentUser == null) {
            PassportLog.logInfo("UserManager--->", "currentUser is null");

            currentUser = new UserInfo();
            currentUser.setLoginResponse(new UserInfo.LoginResponse());
        }
        return currentUser;
    }

    /**
     * A null argument becomes a default PBUserCache. Any PBUserCache is adopted as the store, and
     * its cached user becomes current without being written back. The result can be null when the
     * store holds no user.
     */
    public UserInfo loadUser(UserInfoProvider userStore) {
        if (userStore == null) {
            userStore = new PBUserCache();
        }

        if (userStore instanceof PBUserCache) {
            this.userStore = userStore;

            UserInfo cacheUserInfo = userStore.getUserInfo();
            setCurrentUser(cacheUserInfo, false);
            return cacheUserInfo;
        }

        // For any other provider, a PBUserCache built with true becomes the store, and a user in
        // it with a non-empty account wins over the provider's user.
        this.userStore = new PBUserCache(true);
        UserInfo userInfo = this.userStore.getUserInfo();
        if (userInfo != null && !PBUtils.isNullOrEmpty(userInfo.getUserAccount())) {
            setCurrentUser(userInfo, false);
            return userInfo;
        }

        // Otherwise the provider's user becomes current and is written into the new cache because
        // refreshStorage is true.
        userInfo = userStore.getUserInfo();
        PassportLog.logInfo("UserManager--->", "old  userInfo is : " + userInfo);
        setCurrentUser(userInfo, true);

        // The provider is then overwritten with an empty user, so its user is moved into the new
        // cache rather than copied.
        UserInfo emptyUserInfo = new UserInfo();
        emptyUserInfo.setLoginResponse(new UserInfo.LoginResponse());
        userStore.setUserInfo(emptyUserInfo);
        return userInfo;

    }

    /**
     * Holding this read lock blocks the assignment in setCurrentUser until it is released.
     */
    public ReentrantReadWriteLock.ReadLock getReadLock() {
        return lock.readLock();
    }

    /**
     * currentUser is read without a null check, so loadUser or getCurrentUser must have set it
     * first. The previous user and its cookie are captured before setCurrentUser replaces them.
     * hasUserChanged runs before the replace because it compares against currentUser.
     */
    public void updateUser(UserInfo userInfo, boolean refresh_h5, MivoViaPreSubmitEvent callback) {
        final UserInfo lastUserInfo = currentUser;
        String cookie = extractCookie(lastUserInfo);
        // True only when both the previous and the new user are in LOGIN status. A fresh login
        // from a logged-out state gives false, so LoginManager gets no info-change or
        // switch-account notice then.
        final boolean isLoginInvoke = lastUserInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN && userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
        final boolean userChanged = hasUserChanged(userInfo);
        setCurrentUser(userInfo, true);
        // A logged-in user delays notification until ensureH5Login calls back. The callback reports
        // the user passed to this call, paired with the user it replaced.
        if (userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            LoginManager.getInstance().ensureH5Login(cookie, userInfo, refresh_h5, () -> notifyUserChanged(userInfo, lastUserInfo, userChanged, isLoginInvoke, callback));
        } else {
            // The new user is not in LOGIN status here, so isLoginInvoke is false. Only the
            // broadcast, the VIP flag and the callback can happen, and they happen at once without
            // the H5 step.
            notifyUserChanged(currentUser, lastUserInfo, userChanged, isLoginInvoke, callback);
        }
    }
}
