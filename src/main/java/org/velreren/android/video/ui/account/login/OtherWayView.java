/*
 * Builds a paged grid of alternative login entries and sends a tapped entry to its login route.
 * Availability checks run once per build and fill a list, which is split into pages of four for
 * the ViewPager and its indicator dots. A tap becomes one of three things: navigation in the host
 * activity, an SDK call on ThirdLoginPresenter, or a generic SNS login page. The view is also the
 * callback target for ThirdLoginPresenter and MultiAccountPresenter. A successful login may first
 * require phone binding, then goes through the multi-account check, and ends in endLogin, which
 * unregisters the WeChat receivers and finishes the host activity.
 */
package org.velreren.android.video.ui.account.login;

import app.share7.ShareUtils;
import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import app.zalvofen.ZalvofenSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.MultiAccountDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.XiaomiHandler;

/**
 * 第三方登录flow处理入口
 */
@SuppressWarnings("WeakerAccess")
public class OtherWayView extends RelativeLayout implements View.OnClickListener, IMultiAccountContract.IView, ThirdLoginContract.View {

    private final String TAG = "OtherWayView";
    /**
     * Read once from LoginFlow in initView. It decides the pingback page names, whether the
     * ZalvofenActivity-only entries are hidden, which password page opens, and whether mobile-SDK
     * pingbacks replace click pingbacks.
     */
    private String pageTag;
    private TextView ptv_other_way;
    private ViewPager viewPager;
    /**
     * Maps a page index to at most four entries. It is rebuilt by initDataSource on every
     * initDataView call and then given to a new adapter.
     */
    private SparseArray<List<WayItem>> pageViewArray;

    /**
     * Number of pages, equal to the entry count divided by four and rounded up. It stays 0 only
     * when no entry passed its checks, and initPoint uses it to size the indicator.
     */
    private int page = 0;//页数
    /**
     * One indicator dot per page, but only filled when there are two or more pages. It stays empty
     * with one page and keeps its earlier value (null on first build) when there are none.
     */
    private List<View> mPoints;
    AccountBaseActivity mActivity;
    private Fragment mFragment;
    /**
     * Both WeChat receivers are created and registered lazily by the first non-binding
     * doWeixinLogin. They are unregistered together in endLogin or after a successful account
     * switch.
     */
    private WxLoginSuccessReceiver mReceiver;
    private WxLoginEndReceiver mEndReceiver;
    /**
     * -1 means no entry is excluded. Any other value is a WayItem code removed from the mainland
     * list by addItemMainland.
     */
    private int excludeWay = -1;
    /**
     * Replaced on every Xiaomi login, so release only clears the messages of the latest handler.
     */
    private XiaomiHandler xiaomiHandler;
    /**
     * Created fresh by each isSatisfyMultiAccount call. The multi-account dialog and onSwitchLogin
     * then reuse it, so neither may run before that call.
     */
    private IMultiAccountContract.IPresenter mPresenter;
    private MultiAccountDialog mMultiAccountDialog;
    /**
     * Set once by initFbSdk when the list is built. doFacebookLogin reads it to choose between the
     * SDK login and the generic SNS page.
     */
    private boolean isFbSdkInit;
    private ThirdLoginPresenter thirdLoginPresenter;

    public OtherWayView(Context context) {
        super(context);
        init(context);
    }

    public OtherWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: initView sets mActivity and thirdLoginPresenter, and the availability checks
     * in initDataView use both.
     */
    private void init(Context context) {
        initView(context);
        initDataView(context);
    }

    private void initDataView(Context context) {
        initDataSource();
        // onClick casts each tapped view's tag to int. Entries reaching it must therefore carry
        // their WayItem code as tag, or the tap falls to the default case and does nothing.
        OtherWayPageAdapter otherWayPageAdapter = new OtherWayPageAdapter(context, pageViewArray, this);
        viewPager.setAdapter(otherWayPageAdapter);

        initPoint(context);
        // The listener gets mPoints as it stands after initPoint, which is the dot list for
        // multi-page grids only.
        OtherWayPageChangeListener listener = new OtherWayPageChangeListener(mPoints);
        viewPager.addOnPageChangeListener(listener);
    }

    private void initView(Context context) {
        // Inflation must come first so the findViewById calls below and in initPoint find the
        // layout's children.
        inflate(context, R.layout.psdk_other_login_way, this);
        pageTag = LoginFlow.get().getPageTag();
        viewPager = findViewById(R.id.vp_content);
        ptv_other_way = findViewById(R.id.ptv_other_way);
        // The host must be a ZalvofenActivity, a LiteAccountActivity or an A_BaseUIPageActivity.
        // Any other context reaches the last cast and throws ClassCastException.
        if (context instanceof ZalvofenActivity) {
            mActivity = (ZalvofenActivity) context;
        } else if (context instanceof LiteAccountActivity) {
            mActivity = (LiteAccountActivity) context;
        } else {
            mActivity = (A_BaseUIPageActivity) context;
        }
        // The presenter reports back through the ThirdLoginContract.View methods this class
        // implements, such as showLoading and onThirdLoginSuccess.
        thirdLoginPresenter = new ThirdLoginPresenter(this);
    }


    /**
     * Used in Taiwan mode. Password and QR come before WeChat and QQ here, and there are no Weibo,
     * Baidu, Huawei, Xiaomi or ZalvofenActivity entries. excludeWay is not applied to this list.
     */
    private void addItemNotMainland(List<WayItem> list) {
        checkAddFinger(list);
        checkAddPhone(list);
        checkAddFb(list);
        checkAddQr(list);
        checkAddPwdOrMail(list);
        checkAddWeixin(list);
        checkAddQQ(list);
    }

    /**
     * check 手机登录
     */
    private void checkAddPhone(List<WayItem> list) {
        // The one-tap mobile entry needs all three conditions: the feature is switched on, the
        // mobile SDK is usable in this activity, and prefetching succeeded.
        boolean enablePhoneLogin = Passport.client().sdkLogin().isMobileLoginEnable();
        boolean phoneInstalledAndVersionSupport = Passport.client().sdkLogin().isMobileSdkEnable(mActivity);
        boolean phonePrefecthSuccess = MobileLoginHelper.canUsePrefetch();
        if (enablePhoneLogin && phoneInstalledAndVersionSupport && phonePrefecthSuccess) {
            list.add(new WayItem(WayItem.MOBILE, R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
        } else {
            // Fallback with the same label and icon, so the user sees one phone entry either way;
            // only the tag differs, MOBILE versus SMS.
            checkAddSMS(list);
        }
    }


    /**
     * check 邮箱／密码登录
     */
    private void checkAddPwdOrMail(List<WayItem> list) {
        // Added unconditionally, so every built list has at least this entry and page is never 0
        // after initDataSource.
        list.add(new WayItem(WayItem.PWD, R.string.psdk_title_my_account_pwd_login, R.drawable.psdk_share_login_pwd));
    }

    /**
     * check 二维码登录
     */
    private void checkAddQr(List<WayItem> list) {
        if (Passport.client().sdkLogin().isQrLoginEnable()) {
            list.add(new WayItem(WayItem.QR, R.string.psdk_title_my_account_scan_login, R.drawable.psdk_share_login_qr));
        }
    }

    /**
     * check FaceBook登录
     */
    private void checkAddFb(List<WayItem> list) {
        // Facebook is offered only outside mainland IPs and off the Zalvofen page. The SDK init
        // happens here while the list is built, so isFbSdkInit is already settled before
        // doFacebookLogin checks it.
        if (!Passport.client().isMainlandIP() && !"ZalvofenActivity".equals(pageTag)) {
            initFbSdk(mActivity);
            list.add(new WayItem(WayItem.FB, R.string.psdk_sns_title_facebook, R.drawable.psdk_share_facebook));
        }
    }

    /**
     * check 指纹登录
     */
    private void checkAddFinger(List<WayItem> list) {
        // Fingerprint login needs device FIDO or keystore support, a stored last user id and
        // phone, and the feature flag all true at once.
        boolean supportFido = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean lastUidFromLocal = FingerSDKLoginHelper.checkLastuserUidAndPhoneNum();
        boolean isOpenFingerLogin = FingerSDKLoginHelper.getFingerLoginAvailableSign();
        if (supportFido && lastUidFromLocal && isOpenFingerLogin) {
            list.add(new WayItem(WayItem.FINGER, R.string.psdk_login_by_finger, R.drawable.psdk_share_login_finger));
        }
    }

    /**
     * checkSMS 登录
     */
    private void checkAddSMS(List<WayItem> list) {
        list.add(new WayItem(WayItem.SMS, R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
    }

    /**
     * check 微信登录
     */
    private void checkAddWeixin(List<WayItem> list) {
        // Passing false skips the installed-app probe, so the WeChat entry depends only on the
        // server switch and ThirdLoginStrategy.
        if (showWeixin(false)) {
            list.add(new WayItem(WayItem.WX, R.string.psdk_sns_title_weixin, R.drawable.psdk_share_login_wx));
        }
    }

    /**
     * check QQ登录
     */
    private void checkAddQQ(List<WayItem> list) {
        if (showQQ()) {
            list.add(new WayItem(WayItem.QQ, R.string.psdk_sns_title_qq, R.drawable.psdk_share_login_qq));
        }
    }

    /**
     * check 微博登录
     */
    private void checkAddWeibo(List<WayItem> list) {
        if (showWeibo()) {
            list.add(new WayItem(WayItem.WB, R.string.psdk_sns_title_weibo, R.drawable.psdk_share_login_sina));
        }
    }

    /**
     * This builds the mainland list, and insertion order is the display order across pages. The
     * iQiyi hand-off comes first and is omitted when this view already sits on the
     * ZalvofenActivity page.
     */
    private void addItemMainland(List<WayItem> list) {
        // Both the server switch and ZalvofenSdk availability for this activity must hold before
        // the page check below is even considered.
        boolean showIqiyi = Passport.client().sdkLogin().isIqiyiLoginEnable() && ZalvofenSdk.isPassportZalvofenAvailable(mActivity);
        if (showIqiyi && !"ZalvofenActivity".equals(pageTag)) {
            list.add(new WayItem(WayItem.IQIYI, R.string.psdk_sms_iqiyi, R.drawable.psdk_share_login_iqiyi));
        }

        checkAddFinger(list);
        checkAddPhone(list);
        checkAddFb(list);
        checkAddWeixin(list);
        checkAddQQ(list);
        checkAddQr(list);
        checkAddPwdOrMail(list);
        checkAddWeibo(list);

        boolean showBaidu = Passport.client().sdkLogin().isBaiduSdkLoginEnable();
        if (showBaidu) {
            list.add(new WayItem(WayItem.BD, R.string.psdk_sns_title_baidu, R.drawable.psdk_share_baidu));
        }
        // Huawei and Xiaomi exclude each other. Xiaomi is only considered when Huawei login is
        // unavailable, and then only on MIUI. Huawei's SDK is initialised during the list build so
        // it is ready before a tap.
        if (Passport.client().sdkLogin().isHuaweiSdkLoginEnable(getContext())) {
            thirdLoginPresenter.initHuaweiLogin(mActivity);
            list.add(new WayItem(WayItem.HW, R.string.psdk_sns_title_huawei, R.drawable.psdk_share_huawei));
        } else {
            boolean showXiaomi = Passport.client().sdkLogin().isXiaomiSdkLoginEnable() && PsdkUtils.isMIUI();
            if (showXiaomi) {
                list.add(new WayItem(WayItem.XM, R.string.psdk_sns_title_xiaomi, R.drawable.psdk_share_xiaomi));
            }
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException. Every entry with the excluded code is
        // removed; for example, exclude(WayItem.QR) drops the QR entry before pagination.
        if (excludeWay != -1) {
            List<WayItem> listRomWay = new ArrayList<>();
            for (WayItem item : list) {
                if (excludeWay == item.what) {
                    listRomWay.add(item);
                }
            }
            list.removeAll(listRomWay);
        }
    }

    /**
     * With true, creates a WXAPI for the configured app id, registers it and asks whether WeChat
     * is installed. With false the install check counts as passed.
     */
    public boolean showWeixin(boolean checkWechatInstalled) {
        boolean visible;
        if (!checkWechatInstalled) {
            visible = true;
        } else {
            String appId = Passport.client().sdkLogin().getWeixinAppid();
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, appId, true);
            iwxapi.registerApp(appId);
            visible = iwxapi.isWXAppInstalled();
        }
        return Passport.client().sdkLogin().isWxLoginEnable() && ThirdLoginStrategy.showWxSdkLogin() && visible;
    }

    /**
     * Because && binds tighter than ||, this reads as: QQ enabled AND ((SDK strategy AND SDK
     * usable) OR web strategy). A usable web route alone is therefore enough.
     */
    public boolean showQQ() {
        return Passport.client().sdkLogin().isQQLoginEnable()
                && (ThirdLoginStrategy.showQQSdkLogin() && Passport.client().sdkLogin().isQQSdkEnable(mActivity)
                || ThirdLoginStrategy.showQQWebLogin());
    }

    /**
     * Same shape as showQQ: Weibo must be enabled, and then either the SDK route is allowed and
     * usable or the web route is allowed.
     */
    public boolean showWeibo() {
        return Passport.client().sdkLogin().isWeiboLoginEnable()
                && (ThirdLoginStrategy.showWbSdkSdkLogin() && Passport.client().sdkLogin().isWeiboSdkEnable(mActivity)
                || ThirdLoginStrategy.showWbWebLogin());
    }

    private void initDataSource() {
        List<WayItem> list = new ArrayList<>();

        // Taiwan mode alone picks the list builder; the mainland-IP flag plays no part here.
        if (Passport.client().isTaiwanMode()) {
            addItemNotMainland(list);
        } else {
            addItemMainland(list);
        }
        if (list.size() > 0) {
            // Rounds up. For example, 9 entries gives 9 % 4 = 1, so 9 / 4 + 1 = 3 pages, while 8
            // entries gives exactly 2.
            page = list.size() % 4 == 0 ? list.size() / 4 : list.size() / 4 + 1;
        }
        pageViewArray = new SparseArray<>();
        int start = 0;
        for (int i = 0; i < page; i++) {
            if (list.size() > 0) {
                List<WayItem> items;
                // The last page takes the remaining entries: subList up to size - 1 plus the final
                // element. With 9 entries, page 2 has start 8, so subList(8, 8) is empty and the
                // last entry is appended, giving one item. With 8 entries, page 1 has start 4 and
                // gets items 4 to 7.
                if (start + 4 >= list.size()) {
                    items = new ArrayList<>(list.subList(start, list.size() - 1));
                    items.add(list.get(list.size() - 1));
                } else {
                    // Copied into a new ArrayList so each page owns its list rather than a view
                    // backed by the local list.
                    items = new ArrayList<>(list.subList(start, start + 4));
                }
                pageViewArray.put(i, items);
                start = start + 4;
            } else {
                pageViewArray.put(0, new ArrayList<WayItem>(0));
            }
        }
    }

    /**
     * Clears old dots first, so a rebuild after exclude does not duplicate them. Sizes and margins
     * are raw pixels, because LayoutParams takes pixel values.
     */
    private void initPoint(Context context) {
        LinearLayout ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ll_point.removeAllViews();
        // No entries means no indicator. mPoints is left as it was, and the dot row is hidden.
        if (page == 0) {
            ll_point.setVisibility(View.GONE);
            return;
        }

        mPoints = new ArrayList<>(page);
        View point;
        // A single page gets one invisible 14x14 placeholder that keeps the row's height. It is
        // not added to mPoints, so nothing will ever highlight it.
        if (page == 1) {
            point = new View(context);
            point.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
            point.setVisibility(View.INVISIBLE);
            ll_point.addView(point);
            return;
        }
        for (int i = 0; i < page; i++) {
            point = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            // The first dot starts fully opaque as the current page. Later dots are dimmed to 0.3
            // alpha and spaced 16 px apart.
            if (i != 0) {
                params.leftMargin = 16;
                point.setAlpha(0.3f);
            }
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);
            ll_point.addView(point);
            mPoints.add(point);
        }
    }

    /**
     * Runs the SDK init at most once per view. It only runs when Facebook is installed and the SDK
     * login is enabled for this context; otherwise isFbSdkInit stays false and Facebook taps use
     * the generic SNS page.
     */
    public void initFbSdk(Context context) {
        if (!isFbSdkInit && ShareUtils.isFacebookInstalled(context) && Passport.client().sdkLogin().isFacebookSdkLoginEnable(context)) {
            thirdLoginPresenter.initFacebookSdk();
            isFbSdkInit = true;
        }
    }

    /**
     * Turns pageTag into the page name used in every pingback here. The QR page reports a
     * different name once LoginFlow records a successful scan, and any unlisted tag falls back to
     * "other_loginpanel".
     */
    final String getRpage() {
        if ("LoginByPhoneUI".equals(pageTag)) {
            return "account_login";
        }

        if ("LoginBySMSUI".equals(pageTag)) {
            return "sms_login";
        }

        if ("LoginByResmsUI".equals(pageTag)) {
            return "re_sms_login";
        }

        if ("LoginByQRCodeUI".equals(pageTag)) {
            return LoginFlow.get().isQrCodeSuccess() ? "qr_login_ok" : "qr_login";
        }

        if ("ZalvofenActivity".equals(pageTag)) {
            return "sso_login";
        }

        return "other_loginpanel";
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Each case sends its pingback before starting the login. On the LoginByMobileUI page, WeChat,
     * QQ, password and SMS use numbered mobileSdkPingback events instead of click events.
     * Facebook, Google and Alipay send their pingbacks inside doFacebookLogin and doSNSLogin.
     */
    @Override
    public void onClick(View v) {
        int val;
        try {
            // A missing or non-Integer tag throws here. It is logged and mapped to -1, which
            // matches no case.
            val = (int) v.getTag();
        } catch (Exception e) {
            val = -1;
            PassportLog.d(TAG, e.getMessage());
        }
        switch (val) {
            case WayItem.IQIYI:
                PassportPingback.click("psprt_go2sso", getRpage());
                doZalvoFenLogin();
                break;
            case WayItem.WX:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(3);
                } else {
                    PassportPingback.click("ol_go_wx", getRpage());
                }
                doWeixinLogin(mActivity, false);
                break;
            case WayItem.QQ:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(4);
                } else {
                    PassportPingback.click("ol_go_qq", getRpage());
                }
                doQQLogin(mActivity);
                break;
            case WayItem.XM:
                PassportPingback.click("ol_go_xm", getRpage());
                doXiaomiLogin(mActivity);
                break;
            case WayItem.FB:
                doFacebookLogin(mActivity, mFragment);
                break;
            case WayItem.GG:
            case WayItem.ZFB:
                doSNSLogin(mActivity, val);
                break;
            case WayItem.BD:
                PassportPingback.click("ol_go_bd", getRpage());
                doBaiduLogin(mActivity);
                break;
            case WayItem.WB:
                PassportPingback.click("ol_go_wb", getRpage());
                doWeiboLogin(mActivity);
                break;
            case WayItem.HW:
                PassportPingback.click("ol_go_hw", getRpage());
                doHuaweiLogin();
                break;
            case WayItem.QR:
                PassportPingback.click("psprt_go2qr", getRpage());
                doQrLogin(mActivity);
                break;
            case WayItem.PWD:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(5);
                } else {
                    PassportPingback.click("psprt_go2al", getRpage());
                }
                doPwdLogin(mActivity);
                break;
            case WayItem.SMS:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(2);
                } else {
                    PassportPingback.click("psprt_go2sl", getRpage());
                }
                doSmsLogin(mActivity);
                break;
            case WayItem.MAIL:
                PassportPingback.click("psprt_go2mil", getRpage());
                doMailLogin(mActivity);
                break;
            case WayItem.MOBILE:
                // The origin is recorded in LoginFlow before navigation, so the mobile login page
                // can read it.
                LoginFlow.get().setMobileLoginOrigin(1);
                PassportPingback.click("psprt_qkln_btn", "psprt_qkln");
                doMobileLogin();
                break;
			case WayItem.FINGER:
				doFingerLogin();
				break;
            default:
                break;
        }
    }

    /**
     * 指纹登录
     */
    private void doFingerLogin() {
        // Fingerprint login is tied to the last logged-out account, using its stored uid and phone
        // number.
        String lastUid = PassportUtil.getLastUserIdWhenLogout();
        String lastUserPhoneWhenLogout = PassportUtil.getUserPhoneWhenLogout();
        FingerLoginHelper.requestFingerLoginReal(mActivity, true, lastUid, lastUserPhoneWhenLogout, true);
    }

    /**
     * The SDK route is preferred when the strategy allows it. If the SDK is not usable, the web
     * route is taken even without checking showWbWebLogin. A failed checkWbSdkLogin stops the flow
     * with no fallback.
     */
    public void doWeiboLogin(AccountBaseActivity activity) {
        if (ThirdLoginStrategy.showWbSdkSdkLogin()) {
            if (Passport.client().sdkLogin().isWeiboSdkEnable(activity)) {
                if (ThirdLoginStrategy.checkWbSdkLogin(activity, activity.getString(R.string.psdk_wbsdk_cant_login))) {
                    thirdLoginPresenter.doSinaWeiboSdkLogin(activity);
                }
            } else {
                doWeiboWebLogin(activity);
            }
        } else if (ThirdLoginStrategy.showWbWebLogin()) {
            doWeiboWebLogin(activity);
        }
    }

    private void doWeiboWebLogin(Activity activity) {
        // The three strings are messages ThirdLoginStrategy may show when web login cannot
        // proceed. Only a passing check leads on to the generic SNS page.
        if (ThirdLoginStrategy.checkWbWebLogin(activity,
                activity.getString(R.string.psdk_wbsdk_cant_login),
                activity.getString(R.string.psdk_login_shareplugin_not_installed_tips),
                activity.getString(R.string.psdk_wbweb_login_wb_not_installed_tips))) {
            doSNSLogin(activity, WayItem.WB);
        }
    }

    /**
     * Unlike Weibo, the strategy check runs before the SDK availability test. A failed check ends
     * the flow, and an unusable SDK falls back to web only when web login is allowed.
     */
    public void doQQLogin(Activity activity) {
        PassportLog.d("OtherWayView", "do doQQLogin");
        if (ThirdLoginStrategy.showQQSdkLogin()) {
            if (ThirdLoginStrategy.checkQQSdkLogin(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
                if (Passport.client().sdkLogin().isQQSdkEnable(activity)) {
                    PassportLog.d("OtherWayView", "do QQSDK login");
                    thirdLoginPresenter.doQQSdkLogin(activity);
                } else if (ThirdLoginStrategy.showQQWebLogin()) {
                    doQQWebLogin(activity);
                }
            }
        } else if (ThirdLoginStrategy.showQQWebLogin()) {
            doQQWebLogin(activity);
        }
    }

    private void doQQWebLogin(Activity activity) {
        String tips = activity.getString(R.string.psdk_qqweb_login_tips);
        if (ThirdLoginStrategy.checkQQWebLogin(activity,
                activity.getString(R.string.psdk_qqsdk_cant_login),
                activity.getString(R.string.psdk_login_shareplugin_not_installed_tips),
                activity.getString(R.string.psdk_qqweb_login_qq_not_installed_tips))) {
            doSNSLogin(activity, WayItem.QQ);
            PassportLog.d("OtherWayView", "do QQWeb login");
        }
    }

    /**
     * SDK-only variant for callers outside the grid. It has no web fallback, so nothing happens
     * when the SDK is unavailable or its check fails.
     */
    public void doQQSDkLogin(Activity activity) {
        PassportLog.d("OtherWayView", "do doQQSDK Login single");
        if (ThirdLoginStrategy.showQQSdkLogin() && Passport.client().sdkLogin().isQQSdkEnable(activity)) {
            if (ThirdLoginStrategy.checkQQSdkLogin(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
                PassportLog.d("OtherWayView", "do QQSDK login");
                thirdLoginPresenter.doQQSdkLogin(activity);
            }
        }
    }

    /**
     * Baidu login is opened as a page on top of the current one, while most other routes replace
     * the current page. A host of neither type gets no navigation.
     */
    public void doBaiduLogin(Activity activity) {
        if (activity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) activity).jumpToPage(6, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) activity).openUIPage(UiId.BAIDU_LOGIN.ordinal());
        }
    }

    /**
     * A new XiaomiHandler is kept in the field so release can later drop its queued messages.
     */
    private void doXiaomiLogin(AccountBaseActivity activity) {
        xiaomiHandler = new XiaomiHandler(activity);
        xiaomiHandler.doXiaomiLogin(activity);
    }

    private void doMailLogin(Activity activity) {
        if (activity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) activity).jumpToPage(23, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).replaceUIPage(UiId.LOGIN_MAIL.ordinal(), null);
        }

    }

    private void doSmsLogin(Activity activity) {
        if (activity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) activity).jumpToPage(10, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) activity).replaceUIPage(UiId.LOGIN_SMS.ordinal(), null);
        }
    }

    private void doQrLogin(Activity activity) {
        // The QR page's pingback name is reset before navigating, so it starts from the
        // not-yet-scanned state.
        LoginFlow.get().setQrloginRpage("qr_login");
        if (activity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) activity).jumpToPage(11, null);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).replaceUIPage(UiId.LOGIN_QR_CODE.ordinal(), null);
        }
    }

    public void doPwdLogin(Activity activity) {
        if (activity instanceof ZalvofenActivity) {
            ZalvofenActivity af = (ZalvofenActivity) activity;
			// Inside Zalvofen, the password page differs depending on whether a login-success
			// listener is registered.
			if (AccountInfoHolder.getInstance().getLoginCallback() == null) {
				af.jumpToPage(24, null);
			} else {
				af.jumpToPage(30, null);
			}
        } else if (activity instanceof A_BaseUIPageActivity) {
            A_BaseUIPageActivity af = (A_BaseUIPageActivity) activity;
            // Coming from the re-SMS page, the password route goes to the re-password page instead
            // of the normal phone-and-password page.
            if ("LoginByResmsUI".equals(pageTag)) {
                af.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), null);
            } else {
                af.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
            }
        }
    }

    /**
     * The started activity carries no extras, so the SSO page starts with its defaults.
     */
    private void doZalvoFenLogin() {
        Intent intent = new Intent(mActivity, ZalvofenActivity.class);
        mActivity.startActivity(intent);
        // The current account activity closes right after starting Zalvofen, so the SSO page
        // replaces this one.
        mActivity.finish(0, 0);
    }

    public void doFacebookLogin(Activity activity, Fragment fragment) {
        PassportPingback.click("ol_go_fb", getRpage());
        // Depends on initFbSdk having run during the list build. Without the SDK the web SNS route
        // with login_type 28 is used.
        if (isFbSdkInit) {
            thirdLoginPresenter.doFacebookLogin(fragment);
        } else {
            doSNSLogin(activity, WayItem.FB);
        }
    }

    private void doMobileLogin() {
        if (mActivity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) mActivity).jumpToPage(33, null);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).replaceUIPage(UiId.LOGIN_MOBILE.ordinal(), null);
        }
    }

    private void doHuaweiLogin() {
        thirdLoginPresenter.doHuaweiLogin();
    }

    public void doWeixinLogin(Activity activity, boolean bindWx) {
        // With no available network the user only gets a toast, and no login call is recorded.
        if (PsdkUtils.getAvailableNetWorkInfo(activity) == null) {
            Passport.basecore().toast(activity, R.string.psdk_toast_account_vip_net_failure);
        } else {
            // Stored before the SDK call so the WeChat result handler can tell a bind request (1)
            // from a login (0).
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(bindWx ? 1 : 0));
            if (ThirdLoginStrategy.checkWxSdkLogin(activity, activity.getString(R.string.psdk_wechat_cant_login))) {
                thirdLoginPresenter.doWeixinLogin(activity);
                // Receivers are only needed for plain login; binding finishes elsewhere. The null
                // checks make repeat taps reuse the already registered receivers instead of
                // registering duplicates.
                if (!bindWx) {
                    if (mReceiver == null) {
                        mReceiver = new WxLoginSuccessReceiver();
                        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).registerReceiver(mReceiver, new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
                    }
                    if (mEndReceiver == null) {
                        mEndReceiver = new WxLoginEndReceiver();
                        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).registerReceiver(mEndReceiver, new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_END"));
                    }
                }
            }
        }
    }

    /**
     * Fills an SNSType describing the provider, which the SNS login page receives either as a
     * Serializable bundle extra or as the openUIPage argument. An unknown type leaves the SNSType
     * with its default fields.
     */
    private void doSNSLogin(Activity activity, int type) {
        SNSType sns = new SNSType();
        switch (type) {
            case WayItem.XM:
                sns.config_name = "xiaomi";
                sns.login_type = 30;
                break;
            case WayItem.QQ:
                PassportPingback.click("ol_go_QQ", getRpage());
                sns.config_name = "qqWeb";
                sns.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
                sns.login_type = 4;
                break;
            case WayItem.WB:
                sns.config_name = "weibo";
                sns.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
                sns.login_type = 2;
                break;
            case WayItem.FB:
                sns.config_name = "facebook";
                sns.login_type = 28;
                break;
            case WayItem.ZFB:
                PassportPingback.click("ol_go_zfb", getRpage());
                sns.config_name = "zhifubao";
                sns.login_type = 5;
                break;
            case WayItem.GG:
                PassportPingback.click("ol_go_gg", getRpage());
                sns.config_name = "google";
                sns.login_type = 32;
                break;
            default:
                break;
        }
        if (activity instanceof ZalvofenActivity) {
            ZalvofenActivity af = (ZalvofenActivity) activity;
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLEKEY", sns);
            af.jumpToPage(25, bundle);
        } else if (activity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) activity).openUIPage(UiId.SNSLOGIN.ordinal(),
                    sns);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdLoginPresenter.onFacebookLoginResult(requestCode, resultCode, data);
    }

    /**
     * Drops pending messages of the last Xiaomi handler. It does nothing if no Xiaomi login has
     * started in this view.
     */
    public void release() {
        if (xiaomiHandler != null) {
            xiaomiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onThirdLoginFailed(int loginType) {
        // 28: facebook
        if (loginType == 28) {
            Passport.client().sdkLogin().logout_facebook();
        }
        Passport.basecore().toast(mActivity,
                mActivity.getString(R.string.psdk_sns_login_fail, mActivity.getString(PassportHelper.getNameByLoginType(loginType))));
        if (LoginFlow.get().isOlLogin() && mActivity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) mActivity).prePhone(false, true);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onThirdLoginSuccess(int loginType) {
        // The login type is saved both as the current login type and as the user's last login way
        // before any navigation happens.
        PassportUtil.setLoginType(loginType);
        UserBehavior.setLastLoginWay(String.valueOf(loginType));
        //登录成功 产生一个rpage
        if (loginType == 22) {
            PassportPingback.show("mba3rdlgnok_hw");
        } else if (loginType == 28) {
            PassportPingback.show("mba3rdlgnok_fb");
        } else if (loginType == 2) {
            PassportPingback.show("mba3rdlgnok_wb");
        }
        PassportPingback.show(getRpage());
        Passport.basecore().toast(mActivity,
                mActivity.getString(R.string.psdk_sns_login_success, mActivity.getString(PassportHelper.getNameByLoginType(loginType))));
        // Any verification state other than 1, when binding is required, sends the user to phone
        // binding. The return skips the multi-account check entirely.
        if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
            //需要绑定
            if (mActivity instanceof ZalvofenActivity) {
                ((ZalvofenActivity) mActivity).jumpToPage(3, null);
            } else if (mActivity instanceof A_BaseUIPageActivity) {
                ((A_BaseUIPageActivity) mActivity).replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
            return;
        }
        isSatisfyMultiAccount();
    }

    @Override
    public void onLoginNewDevice() {
        PassportHelper.hideSoftkeyboard(mActivity);
        Bundle argument = new Bundle();
        // The false flag is passed so the device verification page does not treat this as setting
        // a primary device.
        argument.putBoolean("isSetPrimaryDevice", false);
        if (mActivity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) mActivity).jumpToPage(9, argument);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).openUIPage(UiId.VERIFY_DEVICE.ordinal(), argument);
        }
    }

    @Override
    public void onLoginNewDeviceH5() {
        PassportHelper.hideSoftkeyboard(mActivity);
        if (mActivity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) mActivity).jumpToPage(29, null);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).openUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), null);
        }
    }

    @Override
    public void onLoginProtect(String tips) {
        PassportHelper.hideSoftkeyboard(mActivity);
        ConfirmDialog.showLoginProtectTipsDialog(mActivity, tips, getRpage());
    }

    @Override
    public void onLoginMustVerifyPhone() {
        PassportHelper.hideSoftkeyboard(mActivity);
        // The flags are set before navigation so the verification page sees a third-party,
        // non-password login.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        if (mActivity instanceof ZalvofenActivity) {
            ((ZalvofenActivity) mActivity).jumpToPage(16, null);
        } else if (mActivity instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) mActivity).openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String message) {
        PassportHelper.hideSoftkeyboard(mActivity);
        // The title argument is not passed on; only the message is shown.
        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, message, null);
    }

    @Override
    public void onShowReigsterProtocol(String code, String msg) {
        PassportHelper.hideSoftkeyboard(mActivity);
        ConfirmDialog.showRegisterProtocolDialog(mActivity);
    }

    //排除某种登录方式
    public void exclude(int type) {
        excludeWay = type;
        initDataView(getContext());
    }

    private class WxLoginEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The end broadcast closes the flow the same way as a finished login: receivers are
            // unregistered and the host finishes with result 1000.
            endLogin();
        }
    }

    private class WxLoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A WeChat success broadcast continues into the same multi-account check that
            // onThirdLoginSuccess reaches.
            isSatisfyMultiAccount();
        }
    }

    @Override
    public void popSelectBox(MultiAccountResult result) {
        // Called by the presenter started in isSatisfyMultiAccount, so it first removes that
        // call's loading bar.
        mActivity.dismissLoadingBar();
        // The chooser dialog only appears for a recommended result. Cancelling it, or getting no
        // recommendation, leads to the same fingerprint guide and endLogin.
        if (result != null && result.isRecommend) {
            mMultiAccountDialog = new MultiAccountDialog();
            mMultiAccountDialog.setOnCanclClickListener(v -> {
                FingerLoginHelper.showFingerGuideDialog(mActivity, false);
                endLogin();
            });
            mMultiAccountDialog.setData(mPresenter, result, mActivity);
            mMultiAccountDialog.show(mActivity.getSupportFragmentManager(), "multiAccount");
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity, false);
            endLogin();
        }

    }

    @Override
    public void onSwitchLogin(String code, String msg, String authcookie) {
        mMultiAccountDialog.dismiss();
        if (authcookie != null) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            // Logs in with the chosen account's cookie. On success the activity finishes without
            // setResult(1000), unlike endLogin, after the receivers are unregistered.
            mPresenter.loginbyAuth(authcookie, new RequestCallback() {
                @Override
                public void onSuccess() {
                    mActivity.dismissLoadingBar();
                    MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
                    String tip = String.format(mActivity.getString(R.string.psdk_use_account_login),
                            multiAccount != null ? multiAccount.name : "");
                    Passport.basecore().toast(mActivity, tip);
                    LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
                    LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mEndReceiver);
                    mActivity.finish();
                }

                @Override
                public void onFailed(String code, String msg) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, msg, code, getRpage());
                }

                @Override
                public void onNetworkError() {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        } else if ("P00606".equals(code)) {
            MdeviceCache.get().setVerifyPhone(4);
            Bundle bundle = new Bundle();
            // The chosen account's phone number is passed to the verification page, or an empty
            // string when LoginFlow has no account.
            bundle.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            if (mActivity instanceof ZalvofenActivity) {
                ((ZalvofenActivity) mActivity).jumpToPage(16, bundle);
            } else if (mActivity instanceof A_BaseUIPageActivity) {
                ((A_BaseUIPageActivity) mActivity).replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
            }
        } else if (msg != null) {
            ConfirmDialog.show(mActivity, msg, code, getRpage());
        } else {
            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    /**
     * 检测是否满足多账号条件
     */
    protected void isSatisfyMultiAccount() {
        if (Passport.client().isMainlandIP() && !Passport.client().isTaiwanMode()) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.isMultiAccount();
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity, false);
            endLogin();
        }
    }

    /**
     * Shared exit of the login flow. It unregisters both WeChat receivers and closes the host with
     * result code 1000.
     */
    final void endLogin() {
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mEndReceiver);
        mActivity.setResult(1000);
        mActivity.finish();
    }

    /**
     * A grid entry. what is the code stored as the view tag and switched on in onClick and
     * doSNSLogin; nameId and iconId are string and drawable resource ids for its label and icon.
     */
    public class WayItem {
        static final int IQIYI = 14;
        static final int WX = 0;
        static final int QQ = 1;
        static final int WB = 3;
        static final int XM = 4;
        static final int BD = 5;
        static final int ZFB = 6;
        static final int FB = 7;
        static final int GG = 8;
        static final int HW = 9;
        static final int MAIL = 10;
        static final int SMS = 11;
        static final int QR = 12;
        static final int PWD = 13;
        public static final int MOBILE = 15;
		static final int FINGER = 16;

        /**
         * Also compared with excludeWay, so every constant must stay distinct for tapping and
         * exclusion to match the right entry.
         */
        int what;
        int nameId;
        int iconId;

        WayItem(int what, int nameId, int iconId) {
            this.what = what;
            this.nameId = nameId;
            this.iconId = iconId;
        }
    }
}
