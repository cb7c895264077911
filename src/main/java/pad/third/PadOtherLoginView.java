/*
 * Shows a horizontal list of alternative login entries on the pad login page and sends each tap
 * down the matching login route. setupWithThirdParty must run after construction: it stores the
 * helper and page name, reads the configured item order from preferences into loginItems, and
 * binds a possibly folded list to the adapter. Taps return through onItemClick, which handles the
 * fold entry, throttles fast clicks and requires protocol consent, directly or through a dialog,
 * before calling loginWithType. loginWithType hands off to a provider helper, the fingerprint
 * page, or the app-auth path, which authorizes in place or passes the flow to ZalvofenActivity.
 */
package pad.third;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import app.util6.ToastUtils;
import com.iqiyi.pui.lite.LiteLoginItems;
import com.iqiyi.pui.lite.LiteOtherLoginAdapter;

import passport.lib.base.core.login.LoginFlow;
import passport.lib.base.core.utils.CommonUtils;
import logging.DebugLog;
import passport.lib.base.core.utils.LastLoginStore;
import passport.lib.base.core.utils.PassportPrefs;
import passport.lib.base.core.utils.Pingback;
import passport.lib.ui.utils.AccountJumper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

import pad.DialogLoginActivity;

import psdk.view.PCheckBox;
import psdk.v.PRL;

public class PadOtherLoginView extends PRL implements LiteOtherLoginAdapter.OnItemClickListener {
    /**
     * Full ordered list of item keys, filled by loadLoginItems; updateItemList derives the
     * displayed list from it without changing it.
     */
    private final List<String> loginItems = new ArrayList<>();
    /**
     * Set only when the inflating context is a PBActivity; every login path passes this activity
     * on to its helpers.
     */
    private PBActivity activity;
    private RecyclerView recyclerView;
    private PadOtherLoginAdapter adapter;
    /**
     * Assigned only in setupWithThirdParty; clickQQ, clickSina, clickWx and clickDouYin call
     * through it, so setup must come before any tap.
     */
    private com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginHelper thirdParty;
    /**
     * Default page name, replaced by setupWithThirdParty; sent with click pingbacks and passed to
     * the protocol dialog.
     */
    private String pageName = "login_page";
    /**
     * 0 means folded and 1 means expanded; clickFold only moves it from 0 to 1.
     */
    private int foldState = 0;

    /**
     * Every constructor delegates to initView, so inflation and adapter setup are the same
     * whichever constructor the layout inflater picks.
     */
    public PadOtherLoginView(Context context) {
        super(context);
        initView(context);
    }

    public PadOtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PadOtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Cancel shows a tip next to the protocol checkbox and reports the cancel; agree ticks the
     * checkbox when there is one, records consent and resumes the tapped login with the same type,
     * so the user need not tap the item again.
     */
    private void showProtocolDialog(String type) {
        com.iqiyi.pui.dialog.ConfirmDialogHelper.showProtocolDialog(activity, activity.getString(R.string.psdk_default_protocol), new OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮
                ToastUtils.showCheckBoxTip(activity, getCheckBoxView(), R.string.psdk_not_select_protocol_info);
                // 取消按钮 点击 -cancel_quick_login
                Pingback.sendDialogClick("cancel_quick_login", "Passport", activity.getRpage());
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意按钮
                PCheckBox checkBox = getCheckBoxView();
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                Pingback.sendDialogClick("agree_quick_login", "Passport", activity.getRpage());
                // Consent is stored before loginWithType runs, so later taps in onItemClick skip
                // the dialog.
                LoginFlow.getInstance().setProtocolChecked(true);
                loginWithType(type);
            }
        }, pageName, R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * Copies stat fields from LoginStatInfo and display state from the activity into a bundle,
     * starts ZalvofenActivity with it, then finishes the current page.
     */
    private void startZalvofenPage(final PBActivity activity) {
        Bundle bundle = new Bundle();
        com.iqiyi.passportsdk.login.LoginStatInfo loginInfo = com.iqiyi.passportsdk.login.LoginStatInfo.getInstance();
        bundle.putString("rpage", loginInfo.getRpage());
        bundle.putString("block", loginInfo.getBlock());
        bundle.putString("rseat", loginInfo.getRseat());
        bundle.putBoolean("key_landscape", activity.isLandscapeMode());
        // These three flags are fixed for every hand-off from this view, while the others follow
        // the activity's current state.
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", false);
        bundle.putBoolean("KEY_NO_SEARCH_ACCREDIT_APP", true);
        bundle.putBoolean("KEY_LOGIN_FROM_PAD_NEW_PAGE", true);
        //加载深色浅色主题参数
        bundle.putInt("KEY_CHANGE_UI_DARK_LIGHT", activity.getCustomUi());
        bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", activity.isTransUi());

        ZalvofenActivity.start(activity, bundle, null);

        // The login-page flag is cleared before finishing, because the zalvofen activity takes
        // over the flow.
        LoginFlow.getInstance().setLoginPageFlag(false);
        //finish登录页
        activity.finish();
    }

    /**
     * Example: with 7 keys while folded, the list shows the first 4 plus the fold sentinel, 5
     * entries in all; with exactly 5 keys nothing is folded, since the check is more than 5; once
     * expanded all 7 show.
     */
    private void updateItemList() {
        List<String> items = new ArrayList<>();
        if (foldState == 0 && loginItems.size() > 5) {
            items.addAll(loginItems.subList(0, 4));
            items.add("LITE_FOLD_ITEM");
        } else {
            items.addAll(loginItems);
        }
        bindItems(items);
    }

    /**
     * Returns null for any activity other than DialogLoginActivity, so callers must handle a
     * missing checkbox.
     */
    private PCheckBox getCheckBoxView() {
        if (activity instanceof DialogLoginActivity) {
            return ((DialogLoginActivity) activity).getProtocolCheckBox();
        } else {
            return null;
        }
    }

    /**
     * Wraps each key in a LoginItem whose view type is 2 for the fold sentinel and 1 for a login
     * entry; a null or empty list returns early and leaves the adapter's earlier data in place.
     */
    private void bindItems(List<String> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        List<LiteOtherLoginAdapter.LoginItem> list = new ArrayList<>();
        for (String item : items) {
            if ("LITE_FOLD_ITEM".equals(item)) {
                list.add(new LiteOtherLoginAdapter.LoginItem(item, 2));
            } else {
                list.add(new LiteOtherLoginAdapter.LoginItem(item, 1));
            }
        }
        adapter.setData(list);
    }

    /**
     * Reads the stored JSON array of provider keys and adds them in array order; if parsing throws
     * JSONException the default items are appended instead.
     */
    private void loadLoginItems() {
        String loginStr = PassportPrefs.getThirdLoginMsg();
        try {
            JSONArray array = new JSONArray(loginStr);
            for (int i = 0; i < array.length(); i++) {
                addLoginItem(array.getString(i), loginItems);
            }
        } catch (JSONException e) {
            passport.lib.base.core.utils.ExceptionLogger.printStackTrace(e);
            LiteLoginItems.addDefaultItems(activity, loginItems, false);
        }
    }

    /**
     * Empty strings and unrecognized keys add nothing; each known key delegates to LiteLoginItems,
     * which decides what goes into the list.
     */
    private void addLoginItem(String jsonItem, List<String> listItems) {
        if (CommonUtils.isEmpty(jsonItem)) {
            return;
        }
        switch (jsonItem) {
            case "iqiyi":
                LiteLoginItems.addIqiyiItem(activity, listItems);
                break;
            case "wechat":
                LiteLoginItems.addWechatItem(activity, listItems);
                break;
            case "qq":
                LiteLoginItems.addQQItem(activity, listItems);
                break;
            case "biometrics":
                // addFingerItem writes to loginItems itself; the only caller passes loginItems, so
                // both paths fill the same list.
                addFingerItem();
                break;
            case "weibo":
                LiteLoginItems.addWeiboItem(activity, listItems);
                break;
            case "douyin":
                LiteLoginItems.addDouYinItem(activity, listItems);
                break;
            case "baidu":
                LiteLoginItems.addBaiduItem(listItems);
                break;
            case "xiaomi":
                LiteLoginItems.addXiaomiItem(listItems);
                break;
        }
    }

    private void addFingerItem() {
        // The fingerprint entry is added only when FingerLoginHelper reports the device can use
        // it.
        if (com.iqiyi.pui.login.finger.FingerLoginHelper.canUseFingerLogin(activity)) {
            loginItems.add("PSDK_FINGER");
        }
    }

    /**
     * Shows a loading bar and starts the "appAuthInner" tracker before the async authLogin call;
     * on failure the bar is dismissed, a toast shown and the tracker marked failed, while success
     * broadcasts, records the login and finishes.
     */
    private void doAppAuthLogin(final PBActivity activity) {
        if (activity == null) {
            return;
        }
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        passport.lib.base.core.stat.LoginTracker.start("appAuthInner", "appauth");
        com.iqiyi.passportsdk.authapi.AuthApi.authLogin(new com.iqiyi.passportsdk.callbacks.common.ResultCallback() {
            @Override
            public void onFailed(Object o) {
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.psdk_login_failure);
                passport.lib.base.core.stat.LoginTracker.fail("appAuthInner");
            }

            @Override
            public void onSuccess(Object o) {
                Pingback.sendEvent("pssdkhf-iqauthscs");
                activity.dismissLoadingBar();
                // A local broadcast tells other in-process receivers registered for this action
                // that the login succeeded.
                Intent intent = new Intent("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                ToastUtils.showToast(activity, R.string.psdk_login_success);
                LastLoginStore.saveLastLoginWay("login_last_by_auth");
                LastLoginStore.saveLastLoginApp(LoginFlow.getInstance().getAuthAppKey());
                // The caller's uid is stored in slot 2, the same slot appAuthLogin reads back to
                // tell whether a later caller belongs to a different user.
                CallerInfo callerInfo = (CallerInfo) com.iqiyi.passportsdk.authapi.caller.CallerRegistry.getCallers().get(LoginFlow.getInstance().getAuthAppKey());
                if (callerInfo != null) {
                    PassportPrefs.saveAuthUid(callerInfo.uid, 2);
                }

                //finish登录页
                finishLogin();
            }
        });
    }


    private void initView(Context context) {
        if (context instanceof PBActivity) {
            this.activity = (PBActivity) context;
        }
        View.inflate(context, R.layout.pad_bottom_other_login_layout_rv, this);

        recyclerView = (RecyclerView) findViewById(R.id.psdk_lite_other_login_rv);
        // Catches IndexOutOfBoundsException from a layout pass and logs it, so the exception does
        // not propagate out of the RecyclerView.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    org.velreren.basecore.errors.ExceptionUtils.printStackTrace(e);
                }
            }
        };
        linearLayoutManager.Q2(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this view as its click listener, so every tap arrives at onItemClick.
        adapter = new PadOtherLoginAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // Gap between items is 14 dp converted to pixels.
        passport.lib.ui.widget.SpaceItemDecoration itemDecoration = new passport.lib.ui.widget.SpaceItemDecoration(CommonUtils.dip2px(14f));
        recyclerView.addItemDecoration(itemDecoration);
    }


    //第三方登录的点击事件
    private void clickBaidu() {
        // Clears the login-page flag, opens the account activity with code 6 and finishes the
        // current page.
        DebugLog.log("PadOtherLoginView-->", "onClickBaidu");
        LoginFlow.getInstance().setLoginPageFlag(false);
        AccountJumper.toAccountActivity(activity, 6);
        activity.finish();
    }


    private void clickFold() {
        DebugLog.log("PadOtherLoginView-->", "onClickFold");
        // Only a folded list reacts; after expanding, the fold entry is no longer bound, so this
        // branch does not run again.
        if (foldState == 0) {
            Pingback.sendClick("more_login", "Passport", pageName);
            foldState = 1;
            updateItemList();
            // The scroll is posted 200 ms after the new data is set; with 7 keys it targets
            // position 6, the last entry.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(loginItems.size() - 1);
                }
            }, 200);
        }
    }

    //小米
    private void clickXiaomi() {
        DebugLog.log("PadOtherLoginView-->", "onClickXiaomi");
        // Without a network connection a toast is shown and the helper is never created.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        new pad.xiaomi.XiaomiLoginHelper(activity).login();
    }

    //指纹登录
    private void clickFinger() {
        DebugLog.log("PadOtherLoginView-->", "onclickFinger");
        // Opens the fingerprint login page with the flag true.
        PadFingerLogin.start(activity, true);
    }

    /**
     * Maps the item key to an rseat; any key without a case, such as "PSDK_DOU_YIN" or an app-auth
     * caller key, keeps the default "iqauth_login".
     */
    private void reportLoginClick(String value) {
        String rseat = "iqauth_login";
        switch (value) {
            case "PSDK_QQ":
                rseat = "qq_login";
                break;
            case "PSDK_WECHAT":
                rseat = "wx_login";
                break;
            case "PSDK_FINGER":
                rseat = "finger_login";
                break;
            case "PSDK_SINA":
                rseat = "sina_login";
                break;
            case "PSDK_BAIDU":
                rseat = "baidu_login";
                break;
            case "PSDK_QR":
                rseat = "qr_login";
                break;
            case "PSDK_XIAOMI":
                // 小米登录 - xiaomi_login
                rseat = "xiaomi_login";
                break;
        }
        Pingback.sendClick(rseat, "Passport", pageName);
    }

    @Override
    public void onItemClick(final String type) {
        //处理折叠点击事件
        if ("LITE_FOLD_ITEM".equals(type)) {
            // The fold entry is handled before the fast-click guard and the consent check, so
            // expanding never needs consent.
            clickFold();
            return;
        }

        if (passport.lib.ui.utils.ClickUtils.isFastClick()) {
            passport.util.PassportLog.d("PadOtherLoginView-->", "click so fast, so return");
            return;
        }

        //默认不选择，则弹出toast提示
        if (!LoginFlow.getInstance().isProtocolChecked()) {
            LiteLoginItems.remindProtocol(getCheckBoxView());
        }

        reportLoginClick(type);

        if (!LoginFlow.getInstance().isProtocolChecked()) {
            showProtocolDialog(type);
            return;
        }
        // 根据类型唤起三方或者唤起app授权登录
        loginWithType(type);
    }

    /**
     * Public because the dialog's agree listener also calls it; any key that matches no provider
     * constant goes to appAuthLogin as an app-auth caller key.
     */
    public void loginWithType(String type) {
        // The stored login action is reset to an empty string before every dispatch.
        PassportPrefs.setLoginAction("");
        switch (type) {
            case "PSDK_SINA":
                clickSina();
                break;
            case "PSDK_WECHAT":
                clickWx();
                break;
            case "PSDK_QQ":
                clickQQ();
                break;
            case "PSDK_FINGER":
                clickFinger();
                break;
            case "PSDK_BAIDU":
                clickBaidu();
                break;
            case "PSDK_XIAOMI":
                clickXiaomi();
                break;
            case "PSDK_DOU_YIN":
                clickDouYin();
                break;
            default:
                appAuthLogin(type, activity);
        }
    }

    /**
     * Asks the host app to auto-fill when enabled, clears the stored login info, then finishes the
     * activity unless it is null or already finishing.
     */
    public void finishLogin() {
        //新增自动回填参数
        if (CommonUtils.needAutoFill()) {
            passport.lib.base.core.PassportCore.getInstance().getHostApi().autoFillLoginInfo(activity, LoginFlow.getInstance().getAutoFillKey(), LoginFlow.getInstance().getAutoFillValue());
        }
        //登录成功后清空信息
        LoginFlow.getInstance().clearLoginInfo();
        //finish登录页
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }


    public void appAuthLogin(String type, final PBActivity activity) {
        DebugLog.log("PadOtherLoginView-->", "onClickAppAuth : " + type);
        // A type that is empty or not registered in CallerRegistry does nothing here: no request,
        // no toast.
        if (!CommonUtils.isEmpty(type) && com.iqiyi.passportsdk.authapi.caller.CallerRegistry.getCallers().containsKey(type)) {
            com.iqiyi.passportsdk.authapi.AuthApi.getUserInfo(new com.iqiyi.passportsdk.authapi.callback.UserInfoCallback() {
                @Override
                public void onGetUserInfo(Bundle bundle) {
                    boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                    // A missing flag counts as needing auth, so a different user goes to the
                    // zalvofen page by default.
                    boolean needIqiyiAuth = bundle.getBoolean("KEY_NEED_IQIYI_AUTH", true);

                    if (isLogin) {//已登录
                        CallerInfo callerInfo = (CallerInfo) com.iqiyi.passportsdk.authapi.caller.CallerRegistry.getCallers().get(type);
                        // Reads the uid that doAppAuthLogin saved in slot 2 after a previous
                        // successful auth.
                        String curUid = PassportPrefs.getAuthUid(2);
                        // Example: stored uid "A" and caller uid "B" make differentUser true; an
                        // empty caller uid or a missing CallerInfo makes it false, so
                        // authorization goes ahead directly.
                        boolean differentUser = callerInfo != null && !CommonUtils.isEmpty(callerInfo.uid)
                                && !CommonUtils.isEqual(curUid, callerInfo.uid);

                        // The zalvofen page is used when not logged in, when the info call fails,
                        // or when a different user needs auth. Every other case authorizes
                        // directly.
                        if (differentUser && needIqiyiAuth) { //不同用户且有换绑诉求，走换绑流程
                            startZalvofenPage(activity);
                        } else {  //其余情况直接走授权
                            doAppAuthLogin(activity);
                        }
                    } else {//未登录，走换绑流程
                        startZalvofenPage(activity);
                    }
                }

                /**
                 * 获取用户信息失败，走换绑流程
                 */
                @Override
                public void onFail() {
                    startZalvofenPage(activity);
                }
            });
        }
    }

    public void clickDouYin() {
        // Like the other provider taps below, this delegates to the helper set in
        // setupWithThirdParty.
        thirdParty.doDouYinLogin(activity);
    }

    public void clickQQ() {
        DebugLog.log("PadOtherLoginView-->", "onClickQQ");
        thirdParty.doQQSdkLogin(activity);
    }

    public void clickSina() {
        DebugLog.log("PadOtherLoginView-->", "onClickSina");
        thirdParty.doSinaWeiboSdkLogin(activity);
    }

    public void clickWx() {
        DebugLog.log("PadOtherLoginView-->", "onClickWx");
        thirdParty.doWeixinLogin(activity);
    }

    /**
     * Loads the items, then binds them; until this runs bindItems is never called and the list
     * stays empty.
     */
    public void setupWithThirdParty(com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginHelper thirdParty, String pageName) {
        this.thirdParty = thirdParty;
        this.pageName = pageName;
        loadLoginItems();
        updateItemList();
    }

}
