/*
 * Decides from a per-day launch counter whether to run a silent home-screen login, and then runs
 * it. isEligible gates the dialog on that counter, which is kept in PrefsStore. show marks the
 * dialog as shown for the process, and may wait for an ad request to finish either way; it then
 * calls showSilentLogin. showSilentLogin skips login when the user is signed in or the home login
 * switch is off. Otherwise it starts SilentLoginUtils.loginSyncMember and dismisses the dialog at
 * once, and the callback routes the result to a toast, the full login page or showAdDialog.
 */
package com.velreren.video.child.view;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.SilentLoginUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.BaseMainActivity;

import app.passport.LoginErrorCodes;

import app.pingback3.PingbackHelper;

import app.ads.AdManager;
import app.ads.CartoonApi;

import app.globals.AppContext;

import logging.Logger2;

import app.mode.PrefsStore;

import app.util6.AppUtil;
import app.util6.DialogQueue;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.util6.ResourceUtils;
import app.util6.ToastUtils;

import org.velreren.basecore.card.model.Page;

public class HomeLoginDialog extends BaseDialog {

    public HomeLoginDialog(BaseMainActivity activity, BabelStatics statics) {
        super(activity, statics);
    }

    /**
     * 按当天的启动次数判断是否需要显示
     */
    private boolean shouldShowOnFirstStart() {
        // Counter trace, assuming MarkUtil.isSameDay treats the defaulted current time as today.
        // On the very first run the default 1 is stored back as 0 and false is returned. The next
        // launch that day reads 0, stores -1 and returns true unless scroll_login_has_shown is
        // set. Later launches keep decrementing and return false. A new day stores now and -1 and
        // returns true, so the first launch of each later day qualifies.
        long first_start_time = PrefsStore.getLong(AppContext.getContext(), "first_start_time", System.currentTimeMillis());
        int first_start_num = PrefsStore.getInt(AppContext.getContext(), "first_start_num", 1);
        if (!MarkUtil.isSameDay(first_start_time)) {
            long now = System.currentTimeMillis();
            // Both branches write the same values; they differ only in using store plus
            // resetSuppressed instead of put.
            if (isSuppressed()) {
                PrefsStore.store(AppContext.getContext(), "first_start_time", now);
                PrefsStore.store(AppContext.getContext(), "first_start_num", Integer.valueOf(-1));
                resetSuppressed();
            } else {
                PrefsStore.put(AppContext.getContext(), "first_start_time", now);
                PrefsStore.put(AppContext.getContext(), "first_start_num", Integer.valueOf(-1));
            }
        } else {
            if (isSuppressed()) {
                PrefsStore.store(AppContext.getContext(), "first_start_num", first_start_num - 1);
            } else {
                PrefsStore.put(AppContext.getContext(), "first_start_num", first_start_num - 1);
            }

            // Compares the count read before the decrement, so only the launch that finds 0 can
            // pass.
            return first_start_num == 0 && !PrefsStore.getBoolean(AppContext.getContext(), "scroll_login_has_shown", false);
        }
        return true;
    }

    /**
     * Every outcome except a silentError failure ends with showAdDialog(102) followed by
     * dismissDialog; silentError opens the full login page instead.
     */
    private void showSilentLogin() {
        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        Logger2.log("main_dialog", "new SilentLoginUtils");
        SilentLoginUtils silentLoginUtils = new SilentLoginUtils(activity);

        if (CartoonPassportUtils.isLoggedIn()) {
            showAdDialog(102);
            dismissDialog();
            return;
        }

        if (!CartoonConstants.home_login_switch) {
            Logger2.log("main_dialog", "doShowSilentLogin send showADDialog 3");
            showAdDialog(102);
            dismissDialog();
            return;
        }
        CartoonConstants.MINE_LOGIN_DIALOG_SHOW = true;
        silentLoginUtils.enableHomeLoginPop();

        silentLoginUtils.loginSyncMember(statics.getRseat(), "dhw_autologin", "dhw_login", !CartoonConstants.phone_rebuild || DeviceUtils2.isLargeScreen(), new SilentLoginUtils.SimpleLoginCallback() {
            @Override
            public void onFailed(String errorCode, String msg) {

                // The constants are compared first, so a null errorCode falls through to the last
                // branch.
                if (LoginErrorCodes.loginError.equals(errorCode)) {
                    ToastUtils.showShortText("\u767b\u5f55\u6388\u6743\u5931\u8d25");
                    Logger2.log("main_dialog", "doShowSilentLogin send showADDialog 2");
                    showAdDialog(102);
                    dismissDialog();
                } else if (LoginErrorCodes.silentError.equals(errorCode)) {
                    CartoonPassportUtils.startLoginPageWithStatics(activity, false,
                            PingbackHelper.cloneWithPageAndBlock(statics, "dhw_autologin", "dhw_login"));
                } else {
                    Logger2.log("main_dialog", "doShowSilentLogin send showADDialog 4");
                    showAdDialog(102);
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess() {
                ToastUtils.showShortText(ResourceUtils.getFormattedString(2131823764, CartoonPassportUtils.getUserEmail()));
                Logger2.log("main_dialog", "doShowSilentLogin send showADDialog 1");
                showAdDialog(102);
                dismissDialog();
            }
        });
        // Runs right after the login request is issued, not from its callback, so the dialog
        // closes while login is still in flight; the callbacks call dismissDialog again when they
        // finish.
        dismissDialog();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_autologin", "dhw_login"));
    }

    /**
     * Not a pure query: shouldShowOnFirstStart writes the launch counter, so each call counts as
     * one launch.
     */
    @Override
    public boolean isEligible() {
        if (AppUtil.isActivityGone(activity)) {
            return false;
        }
        return shouldShowOnFirstStart();
    }

    @Override
    public void show() {
        PrefsStore.put(AppContext.getContext(), "vip_login_has_shown", Boolean.TRUE);
        // The static flag lasts for the whole process, so a second HomeLoginDialog in the same run
        // dismisses itself without trying to log in.
        if (CartoonConstants.HOME_LOGIN_DIALGO_HAS_SHOWN) {
            dismissDialog();
            return;
        }
        CartoonConstants.HOME_LOGIN_DIALGO_HAS_SHOWN = true;

        if (NetworkUtils2.isOffline() || activity.isFinishing() || !CartoonConstants.SHOW_ALL_ADS || DialogQueue.getInstance().isEnabled()) {
            Logger2.log("main_dialog", "ads internet error = doShowSilentLogin");
            showSilentLogin();
            return;
        }
        // Both callbacks run showSilentLogin and ignore the result, so the ad request only delays
        // the login until it either loads or fails.
        AdManager.getInstance().requestAds(hashCode(), new CartoonApi.ApiCallback(){
            @Override
            public void onCardLoaded(Object o, Page page) {
                Logger2.log("main_dialog", "ads internet onResponse = doShowSilentLogin");
                showSilentLogin();
            }

            @Override
            public void onCardError(Object throwable) {
                Logger2.log("main_dialog", "ads internet onFailure = doShowSilentLogin");
                showSilentLogin();
            }
        });
    }

    private void showAdDialog(int type) {
    }
}
