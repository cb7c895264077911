/*
 * Shows a horizontal strip of third-party login options and runs the login flow for whichever one
 * is tapped. setup must be called after construction. It stores the launcher and the page name,
 * turns a JSON array of option names from prefs into loginItems, and binds them. A tap on a
 * regular option passes through throttling, a click pingback and the protocol-agreement check,
 * which shows a dialog if the user has not agreed yet. loginByType then sends the tap to a
 * platform handler or to the app-auth flow. The app-auth flow either opens the zalvofen page or
 * fetches a token and completes the login here, and both success paths finish the host activity.
 */
package org.velreren.pad.third;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.lite.LoginOptionAdapter;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.ClickThrottle;
import com.iqiyi.pui.util.PBUIHelper;

import java.util.ArrayList;
import java.util.List;

import app.login2.AccountInfoHolder;
import broadcast.LocalBroadcast;
import http3.Callback2;
import zalvofen.sign.SignChecker;
import logging.DebugLog;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import account.dialog.ConfirmDialog;
import app.zalvofen.ZalvofenSdk;
import account.lite.LiteLoginUtils;
import app.passport2.PassportBridge;
import app.login.finger.ThirdLoginAdapter;
import app.pingback6.LoginPingback;
import login.callback.UserInfoCallback;
import passport.ui2.SpacingDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.pad.DialogLoginActivity;

import psdk.view.PCheckBox;
import psdk.view.PRL;

public class PadOtherLoginView extends PRL implements LoginOptionAdapter.OnItemClickListener {
    /**
     * Full ordered list of option keys built once by loadLoginItems; refreshLoginItems derives the
     * displayed subset from it and the fold scroll uses its size.
     */
    private final List<String> loginItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private ThirdLoginAdapter adapter;
    private ThirdPartyLoginLauncher thirdPartyHelper;
    /**
     * Page name sent with the click and fold pingbacks; the default is replaced by whatever setup
     * receives.
     */
    private String loginPage = "login_page";
    private PBActivity activity;
    // 0 收起 1展开
    private int foldState = 0;
    /**
     * Package key of the app-auth option that was tapped last.
     */
    private String authPkgHead;

    public PadOtherLoginView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // When the context is not a PBActivity, activity stays null and the adapter and every
        // handler that uses it receive null.
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.pad_bottom_other_login_layout_rv, this);
        recyclerView = findViewById(R.id.psdk_lite_other_login_rv);
        //设置layoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is logged and that layout pass is
                // dropped instead of crashing the view.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    ExceptionLogger.printStackTrace(e);
                }
            }
        };
        // A single horizontal row, so a long option list scrolls sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置adapter
        adapter = new ThirdLoginAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        //设置间距
        SpacingDecoration decoration = new SpacingDecoration(PBUtils.dipToPx(14.0F));
        recyclerView.addItemDecoration(decoration);
    }

    //抖音登录
    public void onClickDouYin() {
        // thirdPartyHelper is null until setup runs, so this handler and the QQ, Sina and WeChat
        // ones require setup first.
        thirdPartyHelper.doDouYinLogin(activity);
    }

    //qq登录
    public void onClickQQ() {
        DebugLog.log("PadOtherLoginView-->", "onClickQQ");
        thirdPartyHelper.doQQSdkLogin(activity);
    }

    //新浪微博登录
    public void onClickSina() {
        DebugLog.log("PadOtherLoginView-->", "onClickSina");
        thirdPartyHelper.doSinaWeiboSdkLogin(activity);
    }

    //微信登录
    public void onClickWx() {
        DebugLog.log("PadOtherLoginView-->", "onClickWx");
        thirdPartyHelper.doWeixinLogin(activity);
    }

    /**
     * This must run before any option is tapped. It fills loginItems from prefs and then shows the
     * folded or full view according to foldState.
     */
    public void setup(ThirdPartyLoginLauncher thirdPartyHelper, String loginPage) {
        this.thirdPartyHelper = thirdPartyHelper;
        this.loginPage = loginPage;
        loadLoginItems();
        refreshLoginItems();
    }

    private void onClickBaidu() {
        DebugLog.log("PadOtherLoginView-->", "onClickBaidu");
        AccountInfoHolder.getInstance().setLoginResultFlag(false);
        // Hands off to the account activity with argument 6 and closes this screen without
        // finishing a login here.
        PBUIHelper.toAccountActivity(activity, 6);
        activity.finish();
    }

    private void onClickFinger() {
        DebugLog.log("PadOtherLoginView-->", "onclickFinger");
        FingerLoginHelper.requestFingerLoginDialog(activity, true, true);
    }

    private void onClickFold() {
        DebugLog.log("PadOtherLoginView-->", "onClickFold");
        // Only the folded state reacts. After expanding, the displayed list is the full
        // loginItems, which never contains the fold item, so no further fold taps arrive.
        if (foldState == 0) {
            PingbackSender.sendPingbackSimple("more_login", "Passport", loginPage);
            foldState = 1;
            refreshLoginItems();
            //展开后滚动到最后
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(loginItems.size() - 1);
                }
            }, 200);
        }
    }


    @Override
    public void onLoginTypeClick(String type) {
        // The fold item skips throttling, pingbacks and the protocol check because it only changes
        // what is shown.
        if ("LITE_FOLD_ITEM".equals(type)) {
            onClickFold();
            return;
        }
        // Rapid repeat taps are dropped before anything is reported or started.
        if (ClickThrottle.isRapidRepeat()) {
            PassportLog.log("PadOtherLoginView-->", "click so fast, so return");
            return;
        }
        // The protocol box is marked before the pingback, and the same flag is checked again below
        // to decide between the dialog and a direct login.
        if (!AccountInfoHolder.getInstance().isProtocolSelected()) {
            LiteLoginUtils.markProtocolBox(getProtocolBox());
        }
        // The click pingback is sent for every accepted tap, including taps that stop at the
        // protocol dialog.
        reportLoginClick(type);
        if (!AccountInfoHolder.getInstance().isProtocolSelected()) {
            showProtocolDialog(type);
            return;
        }
        loginByType(type);
    }

    private void reportLoginClick(String type) {
        String rSeat;
        // Any type not listed here, including PSDK_DOU_YIN and app package keys, is reported as
        // iqauth_login.
        switch (type) {
            case "PSDK_FINGER":
                rSeat = "finger_login";
                break;
            case "PSDK_SINA":
                rSeat = "sina_login";
                break;
            case "PSDK_WECHAT":
                rSeat = "wx_login";
                break;
            case "PSDK_QQ":
                rSeat = "qq_login";
                break;
            case "PSDK_QR":
                rSeat = "qr_login";
                break;
            case "PSDK_BAIDU":
                rSeat = "baidu_login";
                break;
            default:
                rSeat = "iqauth_login";
                break;

        }
        PingbackSender.sendPingbackSimple(rSeat, "Passport", loginPage);
    }

    private void showProtocolDialog(final String type) {
        // The first listener handles refusal by showing a toast that points at the checkbox and
        // sending a cancel pingback. The second records agreement and resumes the login with the
        // same type. Both use the activity's rpage rather than loginPage.
        ConfirmDialog.showAgreementDialog(activity, activity.getString(R.string.psdk_default_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showWithCheckBox(activity, getProtocolBox(), R.string.psdk_not_select_protocol_info);
                PingbackSender.sendPingbackSimple("cancel_quick_login", "Passport", activity.getRpage());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PCheckBox box = getProtocolBox();
                // The box is null when the host is not a DialogLoginActivity. The holder flag is
                // still set, so the next tap skips the dialog.
                if (box != null) {
                    box.setChecked(true);
                }
                PingbackSender.sendPingbackSimple("agree_quick_login", "Passport", activity.getRpage());
                AccountInfoHolder.getInstance().setProtocolSelected(true);
                loginByType(type);
            }
        }, loginPage, R.string.psdk_lite_login_protocol_dialog_agree);
    }

    public void loginByType(String type) {
        // The extra login type is cleared before every dispatch so a value left by an earlier
        // attempt is not carried over.
        LoginTypeProvider.setLoginTypeExtra("");
        switch (type) {
            case "PSDK_BAIDU":
                onClickBaidu();
                break;
            case "PSDK_FINGER":
                onClickFinger();
                break;
            case "PSDK_SINA":
                onClickSina();
                break;
            case "PSDK_WECHAT":
                onClickWx();
                break;
            case "PSDK_QQ":
                onClickQQ();
                break;
            case "PSDK_DOU_YIN":
                onClickDouYin();
                break;
            default:
                // Any string not matched above is treated as an app package key for app-auth.
                loginByAppAuth(type, activity);
                break;
        }
    }

    //第三方授权登录
    public void loginByAppAuth(final String pkgHead, final PBActivity activity) {
        DebugLog.log("PadOtherLoginView-->", "onClickAppAuth : " + pkgHead);
        // An empty key or one missing from the authorized list ends the flow silently, with no
        // toast or pingback.
        if (PBUtils.isEmpty(pkgHead))
            return;
        if (!SignChecker.getAuthorizedList().containsKey(pkgHead))
            return;
        // The key is kept in the field because doAppAuthLogin reads it from there rather than
        // taking it as a parameter.
        authPkgHead = pkgHead;
        ZalvofenSdk.getIqiyiUserInfo(new UserInfoCallback() {
            @Override
            public void onGetUserInfo(Bundle bundle) {
                boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                boolean needIqiyiAuth = bundle.getBoolean("KEY_NEED_IQIYI_AUTH", true);
                if (isLogin) {
                    CallerInfo info = (CallerInfo) SignChecker.getAuthorizedList().get(pkgHead);
                    // Record 2 is a comma list of app keys that completed app-auth, appended in
                    // doAppAuthLogin. For example, if info.f is "k1" and the record is "k0,k1",
                    // the zalvofen page is skipped.
                    String rAuthNum = PassportPrefs.getPackageRecord(2);
                    // The zalvofen page is used when the app key has no record yet of a past
                    // authorization and authorization is still required. Otherwise authorization
                    // happens directly here. A missing flag defaults to requiring it.
                    if (info != null && !PBUtils.isEmpty(info.f) && !PBUtils.isInCommaList(rAuthNum, info.f) && needIqiyiAuth) {
                        startZalvofenLogin(activity);
                    } else {
                        doAppAuthLogin(activity);
                    }
                } else {
                    // A user who is not logged in always goes to the zalvofen page.
                    startZalvofenLogin(activity);
                }
            }

            @Override
            public void onFail() {
                // Failing to read the login state falls back to the full zalvofen page.
                startZalvofenLogin(activity);
            }
        });
    }

    private void doAppAuthLogin(final PBActivity activity) {
        if (activity == null) {
            return;
        }
        // The key is copied into a local so the callback records the package tapped at this point,
        // even if another tap overwrites the field while the token request is pending.
        final String pkgHead = authPkgHead;
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        LoginPingback.setLoginSession("appAuthInner", "appauth");
        ZalvofenSdk.getZalvofenToken(new Callback2() {
            @Override
            public void onFailed(Object data) {
                // On failure the loading bar is removed and the activity stays open, so the user
                // can pick another option.
                activity.dismissLoadingBar();
                ToastUtils.show(activity, R.string.psdk_login_failure);
                LoginPingback.sendLoginFailPingback("appAuthInner");
            }

            @Override
            public void onSuccess(Object data) {
                PingbackSender.sendEmbedLoginPingback("pssdkhf-iqauthscs");
                activity.dismissLoadingBar();
                // A local broadcast notifies in-process listeners that app-auth login succeeded.
                Intent intent = new Intent("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS");
                LocalBroadcast.getInstance(activity).sendBroadcast(intent);
                ToastUtils.show(activity, R.string.psdk_login_success);
                LoginTypeProvider.setLastLoginWay("login_last_by_auth");
                // The package recorded here is the package that was tapped.
                LoginTypeProvider.setLastLoginAuthApp(pkgHead);
                CallerInfo info = (CallerInfo) SignChecker.getAuthorizedList().get(pkgHead);
                if (info != null) {
                    // The app key is recorded so that loginByAppAuth can skip the zalvofen page
                    // for this app next time.
                    PassportPrefs.appendPackageRecord(info.f, 2);
                }
                finishLogin();
            }
        });
    }

    public void finishLogin() {
        // The client callback reads its action and data from the holder, so it must run before
        // reset clears them.
        if (PBUtils.needsLoginCallback()) {
            PassportBridge.getConfigApi().getClientCallback().onLoginFinished(activity, AccountInfoHolder.getInstance().getCallbackAction(), AccountInfoHolder.getInstance().getCallbackData());
        }
        AccountInfoHolder.getInstance().reset();
        // The activity is skipped if it is null or already finishing, which avoids a second finish
        // call.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void startZalvofenLogin(PBActivity activity) {
        // The bundle carries the pingback context and UI mode flags to the zalvofen page. activity
        // is dereferenced here, so it must be non-null.
        Bundle bundle = new Bundle();
        LoginManager loginManager = LoginManager.getInstance();
        bundle.putString("rpage", loginManager.getRpage());
        bundle.putString("block", loginManager.getBlock());
        bundle.putString("rseat", loginManager.getRseat());
        bundle.putBoolean("key_landscape", activity.isLandscapeMode());
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", false);
        bundle.putBoolean("KEY_NO_SEARCH_ACCREDIT_APP", true);
        bundle.putBoolean("KEY_LOGIN_FROM_PAD_NEW_PAGE", true);
        bundle.putInt("KEY_CHANGE_UI_DARK_LIGHT", activity.getCustomUi());
        bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", activity.isTransUi());
        ZalvofenActivity.start(activity, bundle, null);
        // The result flag is cleared and this screen closes, leaving the zalvofen page to complete
        // the login.
        AccountInfoHolder.getInstance().setLoginResultFlag(false);
        activity.finish();
    }

    private void refreshLoginItems() {
        List<String> items = new ArrayList<>();
        // Folding applies only above five options. For example, 7 options show the first four plus
        // the fold item, 5 options are all shown, and 6 options show four plus the fold item.
        if (foldState == 0 && loginItems.size() > 5) { // 处于折叠状态
            items.addAll(loginItems.subList(0, 4));
            items.add("LITE_FOLD_ITEM");
        } else {
            items.addAll(loginItems);
        }
        bindLoginItems(items);
    }

    private void bindLoginItems(List<String> loginItems) {
        // An empty list returns early and leaves the adapter showing whatever it had before.
        if (loginItems == null || loginItems.size() == 0) {
            return;
        }
        //转化
        List<LoginOptionAdapter.LoginOptionItem> options = new ArrayList<>();
        for (String item : loginItems) {
            if ("LITE_FOLD_ITEM".equals(item)) {
                // View type 2 draws the fold item and view type 1 draws a regular login option.
                options.add(new LoginOptionAdapter.LoginOptionItem(item, 2));
            } else {
                options.add(new LoginOptionAdapter.LoginOptionItem(item, 1));
            }
        }
        adapter.setItems(options);
    }

    private void loadLoginItems() {
        // Option order follows the order of names in the stored JSON array.
        String thirdLoginMsg = PassportPrefs.getThirdLoginMsg();

        try {
            JSONArray jReader = new JSONArray(thirdLoginMsg);
            for (int i = 0; i < jReader.length(); i++) {
                addLoginItem(jReader.getString(i), loginItems);
            }
        } catch (JSONException e) {
            // If parsing fails, the default set of options is added for the activity.
            ExceptionLogger.printStackTrace(e);
            LiteLoginUtils.addAllLoginOptions(activity, loginItems, false);
        }

    }

    private void addLoginItem(String item, List<String> loginItems) {
        // Empty and unknown names are ignored, so only the seven listed names produce options.
        if (PBUtils.isEmpty(item))
            return;
        switch (item) {
            case "iqiyi":
                LiteLoginUtils.addAuthAppOption(activity, loginItems);
                break;
            case "douyin":
                LiteLoginUtils.addDouyinOption(activity, loginItems);
                break;
            case "wechat":
                LiteLoginUtils.addWechatOption(activity, loginItems);
                break;
            case "qq":
                LiteLoginUtils.addQqOption(activity, loginItems);
                break;
            case "biometrics":
                // The fingerprint option is written straight to the field loginItems, which is the
                // same list loadLoginItems passes in.
                addFingerItem();
                break;
            case "weibo":
                LiteLoginUtils.addWeiboOption(activity, loginItems);
                break;
            case "baidu":
                LiteLoginUtils.addBaiduOption(loginItems);
                break;
            default:
                break;
        }
    }


    private void addFingerItem() {
        // The fingerprint option is added only when the device check for fingerprint login passes.
        if (FingerLoginHelper.matchFingerLoginWithoutCheckShow(activity)) {
            loginItems.add("PSDK_FINGER");
        }
    }

    private PCheckBox getProtocolBox() {
        // Only a DialogLoginActivity host supplies the checkbox. Otherwise callers such as
        // markProtocolBox and the toast receive null.
        if (activity instanceof DialogLoginActivity) {
            return ((DialogLoginActivity) activity).getProtocolCheckBox();
        }
        return null;
    }

    public PadOtherLoginView(Context context, AttributeSet attrs) {
        // The XML-inflation constructors run the same initView, and setup must still be called
        // afterwards.
        super(context, attrs);
        initView(context);
    }

    public PadOtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
