/*
 * A RelativeLayout panel that lists alternative login methods in a paged grid and starts whichever
 * one the user taps. At construction it inflates its layout and picks the methods to offer from a
 * stored config string and per-method availability checks. It splits those methods four to a page
 * for a ViewPager with dot indicators and, while logged out, registers a local receiver that
 * finishes the host activity after login. Taps route by each item's integer type either to page
 * switches or to a ThirdLoginPresenter, which reports back through the ThirdPartyViewCallback
 * overrides; success leads to a bind-phone page or to a multi-account check that closes the
 * activity. The host must be a PBActivity, should pass its page fragment through setFragment, and
 * release undoes what construction and the account check registered.
 */
package psdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.login.LoginManager;
import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.PBUIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import account.login.ui.AbsPwdLoginUi;
import account.login.ui.LoginByResnsPage;
import account.login.ui.LoginBySmsPage;
import account.login.ui.MobileLoginPage;
import account.login.ui.OtherLoginWayAdapter;
import account.login.ui.PageAlphaListener;
import account.login.ui.QrLoginPage;
import account.login.ui.SmsReloginPage;
import account.login.ui.ThirdLoginChecker;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.ui.verify.SecondVerifyHelper;
import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountController;
import passport.multiaccount.MultiAccountListener;
import passport.multiaccount.MultiAccountResult;
import passport.util.AppUtils;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport2.VipStatusUtil;
import ui.multiaccount.MultiAccountDialog;
import ui.multiaccount.MultiAccountHandler;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class OtherWayView extends RelativeLayout
        implements ThirdPartyViewCallback, View.OnClickListener, MultiAccountListener {
    /**
     * Pages of login items keyed by page index 0 to pageCount - 1, each holding at most four
     * items; built by buildPageGroups and handed to the adapter.
     */
    private SparseArray<List<LoginWayItem>> pageGroups;
    /**
     * Indicator dots shared with PageAlphaListener: one per page when there are two or more pages,
     * empty with one page, and left null when there are none.
     */
    private List<View> pointViews;
    private ViewPager viewPager;
    /**
     * Tag of the login page hosting this panel, read once in inflateView; it drives the pingback
     * names in getStatPage and the page-specific branches in onClick and openRepwdOrPhoneLogin.
     */
    private String currentPage = "";
    /**
     * Number of pager pages: the item count divided by four, rounded up.
     */
    private int pageCount = 0;

    private ThirdLoginPresenter presenter;
    /**
     * Set only when no user was logged in at construction, which is why release checks it for
     * null.
     */
    private FinishOnLoginReceiver receiver;
    /**
     * Host activity taken from the constructor context; every dialog, toast, loading bar and page
     * switch goes through it.
     */
    private PBActivity activity;
    /**
     * Page fragment hosting the panel, set through setFragment and used only to find the protocol
     * checkbox.
     */
    private Fragment fragment;

    private MultiAccountDialog multiAccountDialog;
    /**
     * Created in requestLoginCheck after a third-party login succeeds and released in release.
     */
    private MultiAccountActions loginHelper;
    /**
     * Created only when onAccountListLoaded gets a successful result; onVerifyRequired forwards to
     * it.
     */
    private MultiAccountHandler accountPopup;
    /**
     * Read through isLoginFlagSet to decide whether the extra WeChat and QQ success pingbacks go
     * out in onSwitchLoginType.
     */
    private boolean loginFlag;

    /**
     * Both constructors run the same init, so the context must be the host activity in either
     * case.
     */
    public OtherWayView(Context context) {
        super(context);
        init(context);
    }

    public OtherWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Opens the one-tap mobile login page (item type 15) in place of the current page.
     */
    private void showMobileLogin() {
        ((PUIPageActivity) activity).replaceUIPage(UiId.LOGIN_MOBILE.ordinal(), null);
    }

    private void showMailLogin(final Activity activity) {
        ((PUIPageActivity) this.activity).replaceUIPage(UiId.LOGIN_MAIL.ordinal(), null);
    }

    private void showSmsLogin(final Activity activity) {
        ((PUIPageActivity) activity).replaceUIPage(UiId.LOGIN_SMS.ordinal(), null);
    }

    /**
     * The login source is set to "qr_login" before the page switch, not after it.
     */
    private void showQrLogin(final Activity activity) {
        LoginManager.getInstance().setLoginSource("qr_login");

        ((PUIPageActivity) this.activity).replaceUIPage(UiId.LOGIN_QR_CODE.ordinal(), null);
    }

    /**
     * Password item (type 13): on the re-SMS page this switches to the re-password page, and on
     * any other page it switches to the phone and password page.
     */
    public void openRepwdOrPhoneLogin(final Activity activity) {
        PUIPageActivity puiPageActivity = (PUIPageActivity) activity;
        if ("LoginByResmsUI".equals(currentPage)) {
            puiPageActivity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), null);
        } else {
            puiPageActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
        }
    }

    public void loginBaidu(final Activity activity) {
        PUIPageActivity puiPageActivity = (PUIPageActivity) activity;
        // A stored preference chooses between the generic SNS login page, opened with a "baidu"
        // config and login type 1, and the dedicated Baidu login page.
        if (PassportPrefs.isBaiduSnsLogin()) {
            SNSType mType = new SNSType();
            mType.config_name = "baidu";
            mType.login_type = 1;

            puiPageActivity.openUIPage(UiId.SNSLOGIN.ordinal(), mType);
        } else {
            puiPageActivity.openUIPage(UiId.BAIDU_LOGIN.ordinal());
        }
    }

    /**
     * When the strategy allows the QQ SDK, checkQqSdk must pass first. The SDK is then used if the
     * config API enables it, otherwise the web route if allowed. When the check fails, it has
     * already shown its toast or dialog, so nothing more happens. When the SDK route is off, only
     * the web route is tried.
     */
    public void loginQq(Activity activity) {
        PassportLog.debug("OtherWayView", "do doQQLogin");
        if (ThirdLoginStrategy.showQQSdkLogin()) {
            if (checkQqSdk(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
                if (PassportBridge.getConfigApi().getSdkLogin().isQQSdkEnabled(activity)) {
                    PassportLog.debug("OtherWayView", "do QQSDK login");
                    presenter.doQQSdkLogin(activity);
                    // The "pqqsdk" session is recorded only on the SDK path; the web path sends
                    // its own pingback in openSnsLogin.
                    LoginPingback.setLoginSession(getStatPage(), "pqqsdk");
                    return;
                }
                if (ThirdLoginStrategy.showQQWebLogin()) {
                    qqWebLogin(activity);
                    return;
                }
            }
        } else if (ThirdLoginStrategy.showQQWebLogin()) {
            qqWebLogin(activity);
        }
    }

    /**
     * Weibo routes in priority order. A web preference from AppUtils goes straight to the web
     * check. With the SDK allowed, a disabled SDK falls back to web, a passing checkWbSdk starts
     * the SDK login, and a failing check stops there. With the SDK route off, web is tried only if
     * the strategy allows it.
     */
    public void loginWeibo(PBActivity activity) {
        if (AppUtils.isWebLoginPreferred(activity)) {
            sinaWebLoginCheck(activity);
            return;
        }
        if (ThirdLoginStrategy.showWbSdkSdkLogin()) {
            if (!PassportBridge.getConfigApi().getSdkLogin().isSinaSdkEnabled(activity)) {
                sinaWebLoginCheck(activity);
                return;
            }
            if (checkWbSdk(activity, activity.getString(R.string.psdk_wbsdk_cant_login))) {
                presenter.doSinaWeiboSdkLogin(activity);
                return;
            }
        } else if (ThirdLoginStrategy.showWbWebLogin()) {
            sinaWebLoginCheck(activity);
        }
    }

    /**
     * WeChat passes through no strategy check here; the presenter runs it and reports through the
     * callback overrides.
     */
    public void loginWeixin(Activity activity) {
        presenter.doWeixinLogin(activity);
    }

    /**
     * Opens the SNS page with type 3 only when checkWbWeb allows it; otherwise checkWbWeb has
     * already shown its message.
     */
    private void sinaWebLoginCheck(Activity activity) {
        if (checkWbWeb(activity, activity.getString(R.string.psdk_wbsdk_cant_login))) {
            openSnsLogin(activity, 3);
        }
    }

    /**
     * Maps a type to an SNSType config: 3 is Weibo web (login_type 2), 1 is QQ web (4), 6 is
     * Alipay (5) and 8 is Google (32). Types 1, 6 and 8 also send their pingback here. Any other
     * type still opens the SNS page with a default SNSType.
     */
    private void openSnsLogin(final Activity activity, int type) {
        SNSType mType = new SNSType();

        switch (type) {
            // weibo web login
            case 3:
                mType.config_name = "weibo";
                mType.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
                mType.login_type = 2;
                break;
            // qq web login
            case 1:
                PingbackSender.sendPassportPingback("ol_go_QQ", getStatPage());

                mType.config_name = "qqWeb";
                mType.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
                mType.login_type = 4;
                break;
            // alipay
            case 6:
                PingbackSender.sendPassportPingback("ol_go_zfb", getStatPage());

                mType.config_name = "zhifubao";
                mType.login_type = 5;
                break;
            // google
            case 8:
                PingbackSender.sendPassportPingback("ol_go_gg", getStatPage());

                mType.config_name = "google";
                mType.login_type = 32;
                break;
        }

        ((PUIPageActivity) activity).openUIPage(UiId.SNSLOGIN.ordinal(), mType);
    }

    /**
     * 开始qq web登录
     */
    private void qqWebLogin(final Activity activity) {
        // The debug line is logged only after the check passed and the page was opened.
        if (checkQqWeb(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
            openSnsLogin(activity, 1);
            PassportLog.debug("OtherWayView", "do QQWeb login");
        }
    }

    /**
     * Only the six listed page types expose a protocol checkbox. Any other fragment, or a null one
     * before setFragment, yields null, and checkProtocolAgreed then treats the protocol as agreed.
     */
    private PCheckBox getProtocolCheckBox() {
        PCheckBox mProtocolCheckBox = null;
        if (fragment instanceof AbsPwdLoginUi) {
            mProtocolCheckBox = ((AbsPwdLoginUi) fragment).getProtocolCheckBox();
        } else if (fragment instanceof LoginBySmsPage) {
            mProtocolCheckBox = ((LoginBySmsPage) fragment).getProtocolCheckBox();
        } else if (fragment instanceof SmsReloginPage) {
            mProtocolCheckBox = ((SmsReloginPage) fragment).getProtocolCheckBox();
        } else if (fragment instanceof LoginByResnsPage) {
            mProtocolCheckBox = ((LoginByResnsPage) fragment).getProtocolCheckBox();
        } else if (fragment instanceof MobileLoginPage) {
            mProtocolCheckBox = ((MobileLoginPage) fragment).getProtocolCheckBox();
        } else if (fragment instanceof QrLoginPage) {
            mProtocolCheckBox = ((QrLoginPage) fragment).getProtocolCheckBox();
        }
        return mProtocolCheckBox;
    }

    /**
     * Pingback统计
     */
    private String getStatPage() {
        // Maps currentPage to a pingback page name. For example, "LoginBySMSUI" gives "sms_login",
        // and the QR page gives "qr_login_ok" once LoginManager reports QR success. Empty and
        // unknown tags fall to "other_loginpanel".
        String stat;
        // A null tag is normalised to "" because a switch on a null String throws
        // NullPointerException.
        if (PBUtils.isNullOrEmpty(currentPage)) {
            currentPage = "";
        }
        switch (currentPage) {
            case "LoginByPhoneUI":
                stat = "account_login";
                break;
            case "LoginBySMSUI":
                stat = "sms_login";
                break;
            case "LoginByResmsUI":
                stat = "re_sms_login";
                break;
            case "LoginByQRCodeUI":
                if (LoginManager.getInstance().isQrCodeSuccess()) {
                    stat = "qr_login_ok";
                } else {
                    stat = "qr_login";
                }
                break;
            default:
                stat = "other_loginpanel";
                break;
        }
        return stat;
    }

    /**
     * Order matters: inflateView sets activity and viewPager, which setupPager, the item
     * availability checks and the receiver registration all need.
     */
    private void init(Context context) {
        inflateView(context);
        setupPager(context);
        // 如果登录了就finish当前Activity
        if (!PassportBridge.isLoggedIn()) {
            // Registered on the local broadcast manager, so only in-app broadcasts reach it; it
            // stays registered until release.
            receiver = new FinishOnLoginReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                    new IntentFilter("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS"));
        }
    }

    /**
     * Splits the items into pages of four. With 7 items, 7 % 4 = 3, so pageCount = 2. Page 0 gets
     * items 0 to 3. For page 1, start = 4 and end = 8 ≥ 7, so the page is subList(4, 6), which
     * holds items 4 and 5, plus item 6.
     */
    private void buildPageGroups() {
        List<LoginWayItem> items = new ArrayList<>();
        addLoginItems(items);
        // With no items, pageCount keeps its earlier value, 0 on the first build, so no page is
        // added and setupIndicator hides the dot row.
        if (items.size() > 0) {
            if (items.size() % 4 == 0) {
                pageCount = items.size() / 4;
            } else {
                pageCount = items.size() / 4 + 1;
            }
        }

        pageGroups = new SparseArray<>();
        int start = 0, end;
        for (int i = 0; i < pageCount; i++) {
            List<LoginWayItem> group;
            if (items.size() > 0) {
                end = start + 4;
                if (end >= items.size()) {
                    // subList excludes its end index, so the last item is appended separately.
                    // With exactly 8 items the last page is subList(4, 7) plus item 7.
                    group = new ArrayList<>(items.subList(start, items.size() - 1));
                    group.add(items.get(items.size() - 1));
                } else {
                    group = new ArrayList<>(items.subList(start, end));
                }
                pageGroups.put(i, group);
                // After the last page, start can pass the list size, but pageCount ends the loop
                // first.
                start = end;
            } else {
                pageGroups.put(0, new ArrayList<>(0));
            }
        }
    }

    /**
     * The pages must exist before the adapter is built, and the dots must exist before
     * PageAlphaListener receives pointViews.
     */
    private void setupPager(Context context) {
        buildPageGroups();
        OtherLoginWayAdapter adapter = new OtherLoginWayAdapter(context, pageGroups, this);
        viewPager.setAdapter(adapter);

        setupIndicator(context);

        PageAlphaListener onPageChangeListener = new PageAlphaListener(pointViews);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * With pageCount 0 the row is hidden. One page adds a single invisible 14×14 view, so the row
     * still takes space, and leaves pointViews empty. Two or more pages add one dot each, spaced
     * 16 apart, with the first opaque and the rest at alpha 0.3 to mark page 0.
     */
    private void setupIndicator(Context context) {
        LinearLayout llPoint = (LinearLayout) findViewById(R.id.ll_point);
        llPoint.removeAllViews();
        if (pageCount == 0) {
            llPoint.setVisibility(View.GONE);
            return;
        } else {
            pointViews = new ArrayList<>(pageCount);
        }

        if (pageCount == 1) {
            View emptyView = new View(context);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
            emptyView.setVisibility(View.INVISIBLE);
            llPoint.addView(emptyView);
            return;
        }

        LinearLayout.LayoutParams params;
        for (int i = 0; i < pageCount; i++) {
            View point = new View(context);
            params = new LinearLayout.LayoutParams(14, 14);
            if (i != 0) {
                params.leftMargin = 16;
                point.setAlpha(0.3f);
            }
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);
            llPoint.addView(point);

            pointViews.add(point);
        }
    }

    /**
     * The context must be a PBActivity. The else branch casts to PUIPageActivity, itself
     * assignable to PBActivity, so any other context throws ClassCastException.
     */
    private void inflateView(Context context) {
        View.inflate(context, R.layout.psdk_other_login_way, this);
        // Read once; later changes to the page tag in LoginManager are not seen by this view.
        currentPage = LoginManager.getInstance().getPageTag();
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        } else {
            activity = (PUIPageActivity) context;
        }
        // The presenter is built with this view, the ThirdPartyViewCallback whose overrides below
        // handle login progress and results.
        presenter = new ThirdLoginPresenter(this);
    }

    /**
     * Finger item (type 16): sends the device name and passport device id with the finger login
     * request.
     */
    private void fingerLogin() {
        String model = VipStatusUtil.getDeviceName();
        String deviceId = VipStatusUtil.getPassportDeviceId();
        FingerLoginHelper.requestFingerLoginWithParams(activity, true, model, deviceId, true);
    }

    /**
     * Checks by the QQ app's package name.
     */
    public static boolean isQqInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isBrowserAvailable(Context context) {
        return PassportBridge.getConfigApi().getSdkLogin().isBrowserAvailable(context);
    }

    /**
     * Checks by the Weibo app's package name.
     */
    public static boolean isWeiboInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.sina.weibo");
    }

    @Override
    public void onClick(View view) {
        // The tag holds the item's type. A missing or non-Integer tag becomes -1 and lands in the
        // empty default.
        final int loginType = (view.getTag() instanceof Integer) ? (int) view.getTag() : -1;
        // The login extra is cleared before every branch, including the default one.
        LoginManager.getInstance().setLoginExtra("");
        // Third-party logins and QR login run only after checkProtocolAgreed; mail, SMS, password,
        // finger and one-tap phone do not. On the mobile login page, quick-login pingbacks 3, 4, 2
        // and 5 replace the passport pingbacks for WeChat, QQ, SMS and password.
        switch (loginType) {
            // weixin login
            case 0:
                if (checkProtocolAgreed()) {
                    if ("LoginByMobileUI".equals(currentPage)) {
                        PingbackSender.sendQuickLoginPingback(3);
                    } else {
                        PingbackSender.sendPassportPingback("ol_go_wx", getStatPage());
                    }

                    loginWeixin(activity);
                }
                return;
            // qq login
            case 1:
                if (checkProtocolAgreed()) {
                    if ("LoginByMobileUI".equals(currentPage)) {
                        PingbackSender.sendQuickLoginPingback(4);
                    } else {
                        PingbackSender.sendPassportPingback("ol_go_qq", getStatPage());
                    }

                    loginQq(activity);
                }
                return;
            case 6:
            // Alipay and Google send their pingbacks inside openSnsLogin.
            case 8:
                if (checkProtocolAgreed()) {
                    openSnsLogin(activity, loginType);
                }
                return;
            case 5:
                if (checkProtocolAgreed()) {
                    PingbackSender.sendPassportPingback("ol_go_bd", getStatPage());

                    loginBaidu(activity);
                }

                return;
            case 3:
                if (checkProtocolAgreed()) {
                    PingbackSender.sendPassportPingback("ol_go_wb", getStatPage());

                    loginWeibo(activity);
                }
                return;
            case 10:
                PingbackSender.sendPassportPingback("psprt_go2mil", getStatPage());
                showMailLogin(activity);
                return;

            case 11:
                if ("LoginByMobileUI".equals(currentPage)) {
                    PingbackSender.sendQuickLoginPingback(2);
                } else {
                    PingbackSender.sendPassportPingback("psprt_go2sl", getStatPage());
                }
                showSmsLogin(activity);
                return;
            case 12:
                if (checkProtocolAgreed()) {
                    PingbackSender.sendPassportPingback("psprt_go2qr", getStatPage());
                    showQrLogin(activity);
                }
                return;
            case 13:
                if ("LoginByMobileUI".equals(currentPage)) {
                    PingbackSender.sendQuickLoginPingback(5);
                } else {
                    PingbackSender.sendPassportPingback("psprt_go2al", getStatPage());
                }
                openRepwdOrPhoneLogin(activity);
                return;
            case 16:
                fingerLogin();
                break;
            case 15:
                // Marks where the one-tap login started, value 1, before opening the mobile page.
                AccountInfoHolder.getInstance().setOnceLoginFrom(1);
                PingbackSender.sendPassportPingback("psprt_qkln_btn", "psprt_qkln");
                showMobileLogin();
                break;
            default:
        }
    }

    /**
     * Returns true when the QQ SDK login may proceed, which is the case with no strategy or with
     * an action other than 1 or 2. Action 2 shows a tip dialog and action 1 a toast, and both
     * return false. The text is the strategy's msg when non-empty, otherwise defaultMsg.
     */
    public static boolean checkQqSdk(final Activity activity, String defaultMsg) {
        ThirdLoginStrategy.Strategy strategy = AccountInfoHolder.getInstance().getThirdLoginStrategy().qqSdk;
        if (strategy != null) {
            String msg = strategy.msg;
            if (!TextUtils.isEmpty(msg)) {
                defaultMsg = msg;
            }
            if (strategy.action == 2) {
                PassportBridge.dialogCallback.showTipDialog(activity, defaultMsg, null);
            } else if (strategy.action == 1) {
                ToastUtils.toast(activity, defaultMsg);
            } else {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Finishes the activity only when LoginManager's finish-on-exit flag is set.
     */
    private static void finishIfLoggedIn(Activity activity) {
        if (LoginManager.getInstance().isFinishOnExit()) {
            activity.finish();
        }
    }

    /**
     * Picks the message by what the device has. With both a browser and the QQ app it uses
     * defaultMsg; with only a browser, msg1; with only QQ, msg2; with neither, msg. An empty pick
     * falls back to defaultMsg. For example, with a browser, no QQ and an empty msg1, the user
     * sees defaultMsg.
     */
    public static boolean checkQqWeb(final Activity activity, String defaultMsg) {
        ThirdLoginStrategy.Strategy strategy = AccountInfoHolder.getInstance().getThirdLoginStrategy().qqWeb;

        boolean browserAvailable = isBrowserAvailable(activity);
        boolean qqInstalled = isQqInstalled(activity);
        if (strategy != null) {
            String msg = strategy.msg;
            if (browserAvailable && qqInstalled) {
                msg = defaultMsg;
            } else if (browserAvailable) {
                msg = strategy.msg1;
            } else if (qqInstalled) {
                msg = strategy.msg2;
            }

            if (!TextUtils.isEmpty(msg)) {
                defaultMsg = msg;
            }

            // Action 2 defers finishIfLoggedIn until the dialog is dismissed; action 1 calls it
            // right after the toast.
            if (strategy.action == 2) {
                PassportBridge.dialogCallback.showTipDialog(activity, defaultMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishIfLoggedIn(activity);
                    }
                });
            } else if (strategy.action == 1) {
                ToastUtils.toast(activity, defaultMsg);

                finishIfLoggedIn(activity);
            } else {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rules as checkQqSdk, but reading the wbSdk strategy.
     */
    public static boolean checkWbSdk(final Activity activity, String defaultMsg) {
        ThirdLoginStrategy.Strategy strategy = AccountInfoHolder.getInstance().getThirdLoginStrategy().wbSdk;
        if (strategy != null) {
            String msg = strategy.msg;
            if (!TextUtils.isEmpty(msg)) {
                defaultMsg = msg;
            }
            if (strategy.action == 2) {
                PassportBridge.dialogCallback.showTipDialog(activity, defaultMsg, null);
            } else if (strategy.action == 1) {
                ToastUtils.toast(activity, defaultMsg);
            } else {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rules as checkQqWeb, with the Weibo app in place of QQ; the toast uses the application
     * context.
     */
    public static boolean checkWbWeb(final Activity activity, String defaultMsg) {
        ThirdLoginStrategy.Strategy strategy = AccountInfoHolder.getInstance().getThirdLoginStrategy().wbWeb;

        boolean browserAvailable = isBrowserAvailable(activity);
        boolean weiboInstalled = isWeiboInstalled(activity);
        if (strategy != null) {
            String msg = strategy.msg;
            if (browserAvailable && weiboInstalled) {
                msg = defaultMsg;
            } else if (browserAvailable) {
                msg = strategy.msg1;
            } else if (weiboInstalled) {
                msg = strategy.msg2;
            }

            if (!TextUtils.isEmpty(msg)) {
                defaultMsg = msg;
            }

            if (strategy.action == 2) {
                PassportBridge.dialogCallback.showTipDialog(activity, defaultMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishIfLoggedIn(activity);
                    }
                });
            } else if (strategy.action == 1) {
                ToastUtils.toast(activity.getApplicationContext(), defaultMsg);

                finishIfLoggedIn(activity);
            } else {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测协议是否被同意
     */
    private boolean checkProtocolAgreed() {
        PCheckBox mProtocolCheckBox = getProtocolCheckBox();
        // A null activity blocks the login before anything is shown. A page with no checkbox
        // counts as agreed.
        if (activity == null) {
            return false;
        }

        if (mProtocolCheckBox == null) {
            return true;
        }

        // The agreed state comes from LoginManager; the checkbox only anchors the tip.
        if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
            ToastUtils.showCheckBoxTips(activity, mProtocolCheckBox, R.string.psdk_not_select_protocol_info);
            return false;
        }

        return true;
    }

    private void addLoginItems(List<LoginWayItem> items) {
        addItemsByConfig(items);
    }

    /**
     * A null or empty config string offers every item. Otherwise the finger, phone and password
     * items are always considered, and the others only when their keyword appears as a substring.
     * For example, "wechat,baidu" yields finger, phone, WeChat, password and Baidu, each still
     * subject to its availability check. The add order is the grid order.
     */
    private void addItemsByConfig(List<LoginWayItem> items) {
        String othwerWays = PassportPrefs.getThirdLoginMsg();

        if (PBUtils.isNullOrEmpty(othwerWays)) {
            addAllItems(items);
            return;
        }

        addFingerItem(items);
        addPhoneItem(items);
        if (othwerWays.contains("wechat")) {
            addWeixinItem(items);
        }
        if (othwerWays.contains("qq")) {
            addQqItem(items);
        }
        addPwdItem(items);
        if (othwerWays.contains("weibo")) {
            addWeiboItem(items);
        }
        if (othwerWays.contains("baidu")) {
            addBaiduItem(items);
        }
    }

    /**
     * Same order as the config path, so the grid layout matches whichever path ran.
     */
    private void addAllItems(List<LoginWayItem> items) {
        addFingerItem(items);
        addPhoneItem(items);
        addWeixinItem(items);
        addQqItem(items);
        addPwdItem(items);
        addWeiboItem(items);
        addBaiduItem(items);
    }

    private void addBaiduItem(List<LoginWayItem> items) {
        // 检测开关
        boolean isBaiduSwitchOn = PassportBridge.getConfigApi().getSdkLogin().isBaiduLoginEnabled();
        // Both the Baidu config switch and the session's Baidu SDK flag must be on.
        if (isBaiduSwitchOn && PassportBridge.getConfigApi().getSession().isBaiduSdkLogin()) {
            items.add(new LoginWayItem(5, R.string.psdk_sns_title_baidu,
                    R.drawable.psdk_share_baidu));
        }
    }

    private void addFingerItem(List<LoginWayItem> items) {
        // Uses the activity field, so inflateView must already have run.
        if (FingerLoginHelper.matchFingerLoginWithoutCheckShow(activity)) {
            items.add(new LoginWayItem(16,
                    R.string.psdk_login_by_finger, R.drawable.psdk_share_login_finger));
        }
    }

    /**
     * The one-tap item (type 15) needs three things: the config switch, a usable number for the
     * current login source, and prefetch support. Otherwise the SMS item (type 11) takes its slot
     * with the same title and icon.
     */
    private void addPhoneItem(List<LoginWayItem> items) {
        boolean isOnceOpen = PassportBridge.getConfigApi().getSdkLogin().isMobileOnceLoginEnabled();
        boolean phoneNumberRight = MobileLoginHelper.isMobileLoginAvailable(activity,
                LoginManager.getInstance().getLoginSource());
        boolean isAuthMethodOK = MobileLoginHelper.canUsePrefetch();
        if (isOnceOpen && phoneNumberRight && isAuthMethodOK) {
            items.add(new LoginWayItem(15,
                    R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
        } else {
            addOnceLoginItem(items);
        }
    }

    /**
     * Always added; password login has no availability check.
     */
    private void addPwdItem(List<LoginWayItem> items) {
        items.add(new LoginWayItem(13,
                R.string.psdk_title_my_account_pwd_login, R.drawable.psdk_share_login_pwd));
    }

    private void addQqItem(List<LoginWayItem> items) {
        if (isQqAvailable()) {
            items.add(new LoginWayItem(1,
                    R.string.psdk_sns_title_qq, R.drawable.psdk_share_login_qq));
        }
    }

    /**
     * Public so callers can ask whether QQ would be offered; the check itself lives in
     * ThirdLoginChecker.
     */
    public boolean isQqAvailable() {
        return ThirdLoginChecker.canShowQqLogin(activity);
    }

    private void addOnceLoginItem(List<LoginWayItem> items) {
        items.add(new LoginWayItem(11,
                R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
    }

    private void addWeiboItem(List<LoginWayItem> items) {
        if (isWeiboAvailable()) {
            items.add(new LoginWayItem(3,
                    R.string.psdk_sns_title_weibo, R.drawable.psdk_share_login_sina));
        }
    }

    public boolean isWeiboAvailable() {
        return ThirdLoginChecker.canShowWbLogin(activity);
    }

    private void addWeixinItem(List<LoginWayItem> items) {
        if (isWeixinAvailable()) {
            items.add(new LoginWayItem(0,
                    R.string.psdk_sns_title_weixin, R.drawable.psdk_share_login_wx));
        }
    }

    public boolean isWeixinAvailable() {
        return ThirdLoginChecker.canShowWxSdkLogin(activity, false);
    }

    @Override
    public void onLoginStarted() {
        // Paired with onLoginCancel, which onLoginFailure also calls to remove this bar.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void onLoginCancel() {
        activity.dismissLoadingBar();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onLoginFailure(int loginType, String errorCode, String errorMsg) {
        onLoginCancel();

        // Types 29, 4 and 2 broadcast the failure with the type as a string extra; for example,
        // type 4 puts "4".
        if (loginType == 29
                || loginType == 4
                || loginType == 2) {
            Intent intent = new Intent("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM");
            intent.putExtra("KEY_LOGIN_TYPE", String.valueOf(loginType));
            LocalBroadcastManager.getInstance(PassportBridge.getContext()).sendBroadcast(intent);
        }

        LoginTrace trace = LoginTrace.getInstance();
        // QQ (type 4) failing with this specific cancel code is traced as "qq_auth_cancel" and
        // sent as a cancel pingback; every other failure traces errorCode and errorMsg.
        if (loginType == 4 && "登录取消".equals(errorCode)) {
            trace.recordLoginResult("qq_auth_cancel",
                    "qq_auth_cancel", "loginType_" + loginType);
            LoginPingback.sendLoginCancelPingback("OwvOnThirdLoginCancel");
        } else {
            trace.recordLoginResult(errorCode, errorMsg, "loginType_" + loginType);
            LoginPingback.sendLoginFailPingback("OwvOnThirdLoginFailed");
        }


        // Type 28 also notifies the config API of a Facebook login failure.
        if (loginType == 28) {
            PassportBridge.getConfigApi().getSdkLogin().onFacebookLoginFailed();
        }

        // Second verification takes over and returns before any toast is shown.
        if (LoginVerifyManager.INSTANCE.needsSecondVerify(errorCode)) {
            SecondVerifyHelper helper = new SecondVerifyHelper(activity);
            helper.verify(errorCode, errorMsg);
            return;
        }

        // An empty message is replaced by the failure text formatted with the name for this login
        // type.
        if (PBUtils.isNullOrEmpty(errorMsg)) {
            errorMsg = activity.getString(R.string.psdk_sns_login_fail,
                    activity.getString(PassportHelper.getNameByLoginType(loginType)));
        }

        ToastUtils.toast(activity, errorMsg);
        // For the ol login flow hosted in PhoneAccountActivity, the phone prefill runs again after
        // the toast.
        if (LoginManager.getInstance().isOlLogin() && activity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) activity).prePhone(false, true);
        }
    }

    @Override
    public void onVerifyRequired(String errorCode, String errorMsg, String from) {
        // accountPopup exists only after onAccountListLoaded has had a successful result.
        accountPopup.onSwitchReturn(errorCode, errorMsg, from);
    }

    @Override
    public void onAccountListLoaded(MultiAccountResult result) {
        // The list can arrive after the activity is gone, and the dialog needs a live fragment
        // manager.
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();

        // Success shows the account dialog, whose dismiss listener does the same as the failure
        // path: it guides finger setup, then finishes with result 1000. A null or failed result
        // finishes at once.
        if (result != null && result.success) {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setDismissListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FingerLoginHelper.guideFingerAfterLogin(activity, false);
                    finishWithResult(activity);
                }
            });
            multiAccountDialog.setData(loginHelper, result);
            multiAccountDialog.show(activity.getSupportFragmentManager(), "multiAccount");

            // Kept for onVerifyRequired, and built with the current pingback page name.
            accountPopup = new MultiAccountHandler(activity, loginHelper, getStatPage());
        } else {
            FingerLoginHelper.guideFingerAfterLogin(activity, false);
            finishWithResult(activity);
        }
    }

    /**
     * Sets result code 1000 before finishing; a null activity is ignored.
     */
    private void finishWithResult(PBActivity pbActivity) {
        if (pbActivity != null) {
            pbActivity.setResult(1000);
            pbActivity.finish();
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onSwitchLoginType(int loginType) {
        // Success path: stores the login type and last login way, sends the per-type success
        // pingbacks and then the page pingback, and shows a success toast. It then either opens
        // bind-phone or starts the account check.
        app.login2.LoginManager.getInstance().setSnsLoginType(loginType);
        LoginTypeProvider.setLastLoginWay(String.valueOf(loginType));
        // The WeChat (29) and QQ (4) success pingbacks are sent only while the login flag is set.
        if (isLoginFlagSet()) {
            if (loginType == 29) {
                PingbackSender.sendPingbackNoExtra("viplgctrl_wxsuc");
            } else if (loginType == 4) {
                PingbackSender.sendPingbackNoExtra("viplgctrl_qqsuc");
            }
        }

        if (loginType == 22) {
            PingbackSender.sendPingbackNoExtra("mba3rdlgnok_hw");
        } else if (loginType == 28) {
            PingbackSender.sendPingbackNoExtra("mba3rdlgnok_fb");
        } else if (loginType == 2) {
            PingbackSender.sendPingbackNoExtra("mba3rdlgnok_wb");
        }
        // stat
        PingbackSender.sendPingbackNoExtra(getStatPage());
        // 显示登录成功文案
        String message = activity.getString(R.string.psdk_sns_login_success,
                activity.getString(PassportHelper.getNameByLoginType(loginType)));
        ToastUtils.toast(activity, message);
        // 第三方登录完成后，如果用户没绑定手机号，绑定手机号
        if (VipStatusUtil.getLoginPlatformId() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
            ((PUIPageActivity) activity)
                    .replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            return;
        }
        requestLoginCheck();
    }

    @Override
    public void onLoginFinished() {
        // Opens the new-device page with the current pingback page name.
        PassportHelper.showLoginNewDevicePage(activity, getStatPage(), false);
    }

    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        // The host forwards its Facebook activity result here so the presenter can finish that
        // login.
        presenter.onFacebookLoginResult(requestCode, resultCode, data);
    }

    /**
     * The receiver is registered in init and loginHelper is created in requestLoginCheck; either
     * may be absent, so both are null-checked.
     */
    public void release() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }

        if (loginHelper != null) {
            loginHelper.release();
        }
    }

    protected void requestLoginCheck() {
        // The loading bar shown here is dismissed in onAccountListLoaded.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        // The controller is built with this view as its MultiAccountListener, which routes results
        // to onAccountListLoaded and onVerifyRequired.
        loginHelper = new MultiAccountController(this);
        loginHelper.unregisterCallback();

    }

    public void setFragment(Fragment fragment) {
        // Without a fragment, no protocol checkbox is found and the third-party items skip the
        // agreement tip.
        this.fragment = fragment;
    }

    @Override
    public void onShowMessage(String title, String message) {
        // Each of these handlers hides the soft keyboard before showing its dialog or page.
        PBUIHelper.hideSoftkeyboard(activity);
        PassportDialogs.showErrorMessage(activity, message, null);
    }

    @Override
    public void onShowDialog(String title, String message) {
        PBUIHelper.hideSoftkeyboard(activity);
        // The register prompt, as the pad view shows it: confirming registers the new account.
        PassportDialogs.showRegisterNewAccountDialog(activity,
                v -> LoginPingback.sendLoginCancelPingback("onShowReigsterProtocol"),
                v -> login.RegisterLoginHelper.getInstance().confirmRegister(activity));
    }

    @Override
    public void onShowToast(String message) {
        PBUIHelper.hideSoftkeyboard(activity);
        // Opens the login protection page with the message and the current pingback page name.
        PassportHelper.showLoginProtectPage(activity, message, getStatPage());
    }

    @Override
    public void onDismiss3() {
        PBUIHelper.hideSoftkeyboard(activity);

        ((PUIPageActivity) activity).openUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), null);
    }

    @Override
    public void onRetry() {
        PBUIHelper.hideSoftkeyboard(activity);

        // Both verification flags are set before the entrance page opens.
        LoginManager.getInstance().setVerifyPhoneEntrance(true);
        LoginManager.getInstance().setVerifyFlag(false);

        ((PUIPageActivity) activity).openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    public boolean isLoginFlagSet() {
        // Nothing in this class sets the flag; it keeps the value it was given.
        return loginFlag;
    }

    /**
     * One grid cell: type is the value onClick switches on (for example 0 is WeChat and 13 is
     * password), and the two resource ids give its title and icon.
     */
    public static class LoginWayItem {
        public int type;
        public int titleRes;
        public int iconRes;

        LoginWayItem(int type, int titleRes, int iconRes) {
            this.type = type;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }

    /**
     * Holds the activity weakly so the registration does not keep a finished activity alive.
     */
    private static class FinishOnLoginReceiver extends BroadcastReceiver {
        WeakReference<Activity> activityRef;

        public FinishOnLoginReceiver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast if the activity was collected or no user is logged in.
            if (activityRef.get() != null && PassportBridge.isLoggedIn()) {
                activityRef.get().finish();
            }
        }
    }
}
