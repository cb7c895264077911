/*
 * Debug settings screen that ties a fixed set of toggle rows to DebugFlags and to the
 * DebugFloatView type. It also offers buttons that open other debug tools, a login shortcut and a
 * QR scanner. onViewCreated looks up the views, wires their clicks to onClick, sets each row's
 * selected state from the stored flag, and fills an app-info text block with a matching QR image.
 * onClick handles the launch buttons itself and sends the remaining ids, with the selected state
 * inverted, through handleToggle to applyToggle, which marks the row and writes the flag. While
 * the fragment is started, it listens on the event bus and reapplies DebugSwitchStore switches to
 * its view.
 */
package app.debug2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.debug.AbTestDebugActivity;
import com.velreren.video.child.debug.DebugActivity;
import com.velreren.video.child.debug.apimock.ui.DebugApiMockActivity;
import com.velreren.video.child.debug.miraren.ui.DebugNetworkCaptureActivity;
import com.velreren.video.child.npad.MainNPadActivity;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.webview.WebUtils;

import app.debug.DebugSwitchStore;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.debug.debugview.view.DebugFloatView;
import org.teldetix.video.debug.debugview.view.DebugType;
import org.velreren.basecore.jobquequ.com8;
import org.velreren.video.router.intent.QYIntent;

import app.util6.ActivityStack;
import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.ParamBuilder;
import app.util6.QrScanLauncher;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.EventBusUtils;
import app.talvadex.PlayerTimeRecorder;
import app.debug3.DebugFlags;
import app.debug3.NetworkChecker;
import app.passport.LoginModuleCallback;
import app.base.AppInfo;
import app.globals.AppContext;
import app.qrcode.QrCodeCreator;
import app.floatwindow.FloatWindowManager;
import logging.LogHolder;

public class DebugConfigFragment extends BaseFragmentWithoutBinding {
    public static final int DEFAULT_MODE = 0;
    /**
     * Each view field below is bound in onViewCreated to the id noted there, and is read by
     * applyToggle, onClick and the login helpers; all of them are null until onViewCreated runs.
     */
    TextView e;
    TextView f;
    TextView g;
    TextView h;
    TextView i;
    ImageView j;
    TextView k;
    TextView l;
    TextView m;
    TextView n;
    TextView o;
    LinearLayout p;
    FontTextView q;
    FontTextView r;
    TextView s;
    TextView t;
    TextView u;
    TextView v;
    TextView w;
    TextView x;
    TextView y;
    TextView z;
    TextView A;
    FontTextView B;
    FontTextView C;
    FontTextView D;
    FontTextView E;
    FontTextView F;
    FontTextView G;

    /**
     * Shows or hides the test-login row r (bound to tv_login_name) according to the current login
     * state, but only when NetworkChecker reports the intranet.
     */
    private void refreshLoginVisibility() {
        Activity activity = getActivity();
        WeakReference<Activity> ctx = new WeakReference<>(activity);
        NetworkChecker.postWithReference(ctx, new NetworkChecker.NetworkCallback() {
            @Override
            public void onResult(boolean onIntranet) {
                // Off the intranet the row's visibility is left unchanged.
                if (!onIntranet) return;
                Context context = ctx.get();
                // The callback holds the activity only weakly, so if it has been collected the
                // callback does nothing.
                if (context == null) return;
                // The row is visible only while nobody is logged in; logging in through it hides
                // it the next time this runs.
                DebugConfigFragment.this.r.setVisibility(
                        CartoonPassportUtils.isLoggedIn() ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * Marks the row for the given id and stores the matching flag in one step. For example, a tap
     * on rl_debug_push while it is unselected reaches here with on=true, so e becomes selected and
     * DebugFlags.setPushDebug(true) is called.
     */
    private void applyToggle(int id, boolean on) {
        if (id == R.id.rl_debug_push) {
            e.setSelected(on);
            DebugFlags.setPushDebug(on);
        } else if (id == R.id.rl_debug_log) {
            f.setSelected(on);
            DebugFlags.setParentDebug(on);
        } else if (id == R.id.rl_debug_show_r) {
            k.setSelected(on);
            DebugFlags.setShowR(on);
        } else if (id == R.id.rl_timer_speed_up) {
            n.setSelected(on);
            DebugFlags.setTimerSpeedUp(on);
        } else if (id == R.id.rl_timer_speed_up_2) {
            o.setSelected(on);
            DebugFlags.setTimerSpeedUp2(on);
        } else if (id != R.id.ll_login && id != R.id.tv_login_status) {
            if (id == R.id.tv_login_name) {
                // The on value is ignored here: a tap on tv_login_name always starts the
                // test-account login.
                loginTestAccount();
            } else if (id == R.id.rl_host_switch) {
                s.setSelected(on);
                DebugFlags.setHostSwitchToTest(on);
            } else if (id == R.id.rl_h5_host_switch) {
                t.setSelected(on);
                DebugFlags.setH5HostSwitchToTest(on);
            } else if (id == R.id.rl_comment_host_switch) {
                u.setSelected(on);
                DebugFlags.setCommentHostSwitchToTest(on);
            } else if (id == R.id.rl_show_card_id) {
                v.setSelected(on);
                DebugFlags.setShowCardId(on);
            } else if (id == R.id.rl_show_bitmap_canary) {
                w.setSelected(on);
                DebugFlags.setShowBitmapCanary(on);
                // The float window is built from the Application, so without an activity only the
                // flag is stored and the window is left as it is.
                if (getActivity() != null) {
                    if (on) {
                        FloatWindowManager.getInstance().init(getActivity().getApplication()).show();
                    } else {
                        FloatWindowManager.getInstance().hide();
                    }
                }
            } else if (id == R.id.rl_club_video_upload) {
                x.setSelected(on);
                DebugFlags.setClubVideoUpload(on);
            } else if (id == R.id.rl_show_info) {
                y.setSelected(on);
                DebugFlags.setDebugShow(on);
            } else if (id == R.id.cb_webview_task) {
                l.setSelected(on);
                // This row and cb_pingback_debug share the single DebugFloatView type. Turning one
                // on selects its type, and turning it off returns the type to Navigation.
                DebugFloatView.Companion.setCurrentType(on ? DebugType.WebView : DebugType.Navigation);
            } else if (id == R.id.cb_pingback_debug) {
                m.setSelected(on);
                DebugFloatView.Companion.setCurrentType(on ? DebugType.TalviZa : DebugType.Navigation);
            } else if (id == R.id.rl_turn_off_https) {
                z.setSelected(on);
                DebugFlags.setTurnOffHttps(on);
            } else if (id == R.id.rl_show_concurrent_icon) {
                A.setSelected(on);
                DebugFlags.setConcurrentIconShow(on);
            } else if (id == R.id.tv_fast_entrance) {
                C.setSelected(on);
                DebugFlags.setFastEntranceOpen(on);
                // The toast reports the new state as true or false.
                ToastUtils.showShortText("Debug工具入口打开状态：" + on);
            } else if (id == R.id.tv_turn_on_test_mode) {
                D.setSelected(on);
                DebugFlags.setTurnOnTestMode(on);
            }
        } else {
            toggleLogin();
        }
    }

    /**
     * Starts a passport login with fixed test credentials. Only h (failure) and i (success) give
     * feedback; the other callbacks are empty, so those outcomes show nothing on this screen.
     */
    private void loginTestAccount() {
        com.iqiyi.passportsdk.login.prn.e().n("86", "10000000000", "<TEST_ACCOUNT_PASSWORD>", null, new com.iqiyi.passportsdk.login.com2() {
            @Override
            public void f(CheckEnvResult checkEnvResult) {
            }

            @Override
            public void g(String result) {
            }

            @Override
            public void h(UserInfo.LoginResponse loginResponse) {
                ToastUtils.showShortRes(R.string.psdk_login_account_failed);
            }

            @Override
            public void i(UserInfo.LoginResponse loginResponse) {
                ToastUtils.showShortRes(R.string.absdk_login_account_success);
                // After success the host activity is finished, unless the top of ActivityStack is
                // a MainNPadActivity, in which case it stays open.
                boolean isMainNPadActivity = ActivityStack.getTopActivity() instanceof MainNPadActivity;
                if (getActivity() != null && !isMainNPadActivity) {
                    getActivity().finish();
                }
            }

            @Override
            public void onLoginSecondVerify(String s, String s2) {
            }

            @Override
            public void onMustVerifyPhone() {
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onNewDevice() {
            }

            @Override
            public void onNewDeviceH5() {
            }

            @Override
            public void onProtect(String s) {
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        // The layout is chosen by DebugSwitchStore from the arguments. Every layout it can return
        // must contain all the ids that onViewCreated looks up without a null check, or wiring
        // their listeners fails.
        return DebugSwitchStore.instance.resolveLayoutResId(getArguments());
    }

    /**
     * Launch buttons are handled by the cases below. Any other id falls to default and is treated
     * as a toggle.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClicked(view);
                break;
            case R.id.back_ib:
                startActivity(new Intent(getContext(), DebugActivity.class));
                break;
            case R.id.method_normal_tv:
                // F and G work as a pair: exactly one is selected, and the stored flag is what
                // openJsBridgeTest turns into the "cross" parameter.
                F.setSelected(true);
                G.setSelected(false);
                DebugFlags.setJsBridgeLandscape(false);
                break;
            case R.id.method_lc_tv:
                F.setSelected(false);
                G.setSelected(true);
                DebugFlags.setJsBridgeLandscape(true);
                break;
            case R.id.title_index_tv:
                Intent abTestIntent = new Intent(getContext(), AbTestDebugActivity.class);
                startActivity(abTestIntent);
                break;
            case R.id.tv_internal:
                Intent performanceDebugIntent = new Intent(getContext(), DebugActivity.class);
                // PAGE_TYPE picks the page DebugActivity shows: 2 here, and 4 for cb_performance
                // below.
                performanceDebugIntent.putExtra("PAGE_TYPE", 2);
                startActivity(performanceDebugIntent);
                break;
            case R.id.tv_api_mock:
                openApiMock();
                break;
            case R.id.tv_js_bridge_test:
                openJsBridgeTest();
                break;
            case R.id.tv_network_capture:
                openNetworkCapture();
                break;
            case R.id.version_tv:
                // E is bound to method_title_tv. The daily duration is shown as plain text through
                // string concatenation.
                E.setText("" + PlayerTimeRecorder.INSTANCE.getDailyDuration());
                break;
            case R.id.iv_scan:
                try {
                    // The scan result arrives through this callback; each exit returns null.
                    QrScanLauncher.startQrScan(requireContext(), new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String s) {
                            // A null or empty result ends the callback without any action.
                            if (TextHelper.isNullString(s)) {
                                return null;
                            }

                            // The result is acted on only while the fragment is attached, because
                            // both branches below need its context.
                            if (!isAdded() || getContext() == null) {
                                LogHolder.warn("DebugConfigFragment", "Fragment not attached to context, cannot handle scan result");
                                return null;
                            }

                            // The "http" prefix also matches "https", so both go to openWebPage;
                            // anything else is handed to the router as a scheme.
                            if (s.startsWith("http")) {
                                openWebPage(s);
                            } else {
                                CartoonRouterUtils.openSchemePage(getContext(), s);
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cb_performance:
                Intent performanceIntent = new Intent(getContext(), DebugActivity.class);
                performanceIntent.putExtra("PAGE_TYPE", 4);
                startActivity(performanceIntent);
                break;
            case R.id.tv_page_feature:
                if (getContext() != null) {
                    CartoonRouterUtils.openFeaturePage(getContext());
                }
                break;
            default:
                // The new state is the inverse of the clicked view's current selection, so each
                // tap flips it; applyToggle then writes the selection and the flag together.
                handleToggle(view.getId(), !view.isSelected());
                break;
        }
    }

    private void handleToggle(int id, boolean on) {
        applyToggle(id, on);
    }

    private void openApiMock() {
        // The API mock page opens only when LogHolder reports logging enabled; otherwise a toast
        // asks the user to turn on the debug entry first.
        if (!LogHolder.isEnabled()) {
            ToastUtils.showShortText("请先打开Debug入口");
            return;
        }
        Context context = getContext();
        if (context != null) {
            startActivity(new Intent(context, DebugApiMockActivity.class));
        }
    }

    private void openJsBridgeTest() {
        if (isAdded() && getContext() != null) {
            // Opens the JS bridge test page bundled in assets through the web route. "cross" is
            // "1" when the landscape method (G) is chosen and "0" otherwise.
            QYIntent qyIntent = CartoonRouterUtils.buildIntent("web");
            qyIntent.withParams("intent_jump_url", "file:///android_asset/debug/jsbridge_test.html");
            qyIntent.withParams("title", "JSBridge 测试");
            qyIntent.withParams("cross", DebugFlags.isJsBridgeLandscape() ? "1" : "0");
            CartoonRouterUtils.startIntent(getContext(), qyIntent);
        }
    }

    /**
     * Three gates are checked in order, and each failure shows its own toast and stops: logging
     * must be enabled, DebugSwitchStore must enable the tv_network_capture view, and
     * NetworkChecker must report the intranet.
     */
    private void openNetworkCapture() {
        if (!LogHolder.isEnabled()) {
            ToastUtils.showShortText("请先打开Debug入口");
            return;
        }
        if (!DebugSwitchStore.instance.isViewEnabled(R.id.tv_network_capture)) {
            ToastUtils.showShortText("请先打开网络请求记录入口");
            return;
        }
        Activity activity = getActivity();
        WeakReference<Activity> ctx = new WeakReference<>(activity);
        NetworkChecker.postWithReference(ctx, new NetworkChecker.NetworkCallback() {
            @Override
            public void onResult(boolean onIntranet) {
                // Fragment.startActivity needs an attached fragment, so the callback does nothing
                // once the fragment is detached.
                if (!isAdded()) return;
                Context context = ctx.get();
                if (context != null) {
                    if (onIntranet) {
                        startActivity(new Intent(context, DebugNetworkCaptureActivity.class));
                    } else {
                        ToastUtils.showShortText("当前不在公司内网，无法打开网络请求记录");
                    }
                }
            }
        });

    }

    /**
     * Opens a scanned http(s) URL in the app's web page, passing along any of the known query
     * parameters it carries.
     */
    private void openWebPage(String url) {
        // 确保Fragment已添加到Activity并且有有效的Context
        if (!isAdded() || getContext() == null) {
            LogHolder.warn("DebugConfigFragment", "Fragment not attached to context, cannot open webview");
            return;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        if (!TextHelper.isNullString(host)) {
            // The URL's host is registered with WebUtils.addTestHost before the page opens. A URL
            // without a host skips this step.
            WebUtils.addTestHost(host);
        }

        // Each parameter is forwarded only when non-empty. For example, a URL whose query is
        // title=A&vertical=1 produces intent_jump_url set to the whole URL, title "A" and cross
        // "1", and no other extras.
        String title = uri.getQueryParameter("title");
        String vertical = uri.getQueryParameter("vertical");
        String webviewStyle = uri.getQueryParameter("webview_style");
        String webviewType = uri.getQueryParameter("webview_type");
        String webviewWay = uri.getQueryParameter("webview_way");
        String backToFinish = uri.getQueryParameter("back_to_finish");
        String exitTips = uri.getQueryParameter("exit_tips");
        String isGoBackDirectly = uri.getQueryParameter("isGoBackDirectly");

        QYIntent qyIntent = CartoonRouterUtils.buildIntent("web");

        if (!TextHelper.isNullString(url)) {
            qyIntent.withParams("intent_jump_url", url);
        }
        if (!TextHelper.isNullString(title)) {
            qyIntent.withParams("title", title);
        }
        if (!TextHelper.isNullString(vertical)) {
            // vertical is forwarded under the key "cross", the same key openJsBridgeTest sets.
            qyIntent.withParams("cross", TextUtils.isEmpty(vertical) ? "0" : vertical);
        }
        if (!TextHelper.isNullString(webviewStyle)) {
            qyIntent.withParams("webview_style", webviewStyle);
        }
        if (!TextHelper.isNullString(webviewType)) {
            qyIntent.withParams("webview_type", webviewType);
        }
        if (!TextHelper.isNullString(webviewWay)) {
            qyIntent.withParams("webview_way", webviewWay);
        }
        if (!TextHelper.isNullString(backToFinish)) {
            qyIntent.withParams("back_to_finish", backToFinish);
        }
        if (!TextHelper.isNullString(exitTips)) {
            qyIntent.withParams("exit_tips", exitTips);
        }
        if (!TextHelper.isNullString(isGoBackDirectly)) {
            qyIntent.withParams("isGoBackDirectly", isGoBackDirectly);
        }

        CartoonRouterUtils.startIntent(getContext(), qyIntent);
    }

    /**
     * Acts on the current passport state: when logged in it logs out, and otherwise it opens the
     * login screen.
     */
    public void toggleLogin() {
        if (CartoonPassportUtils.isLoggedIn()) {
            // Logged-in branch: calls saveValidateTokenStatic, shows the logout toast and
            // refreshes the status label right away.
            CartoonPassportUtils.saveValidateTokenStatic();
            ToastUtils.showShortRes(org.velreren.android.video.ui.account.R.string.psdk_logout);
            q.setText(CartoonPassportUtils.getLoginStatusText());
            Activity activity = getActivity();
            // The cast requires the host activity to be a BaseNewActivity; any other type throws
            // ClassCastException here.
            WeakReference<Activity> ctx = new WeakReference<>((BaseNewActivity) activity);
            NetworkChecker.postWithReference(ctx, new NetworkChecker.NetworkCallback() {
                @Override
                public void onResult(boolean onIntranet) {
                    if (!onIntranet) return;
                    Context context = ctx.get();
                    if (context == null) return;
                    // After logout the test-login row is shown again, but only on the intranet,
                    // matching refreshLoginVisibility.
                    DebugConfigFragment.this.r.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // Logged-out branch: opens the login UI with statistics tagged rseat "DebugTool". Only
            // the success callback updates this screen.
            BabelStatics statics = new BabelStatics();
            statics.setRseat("DebugTool");
            CartoonPassportUtils.launchLoginWithCallback(getActivity(), statics, new LoginModuleCallback() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtils.showShortRes(R.string.absdk_login_account_success);
                    //监听到登录成功消息刷新一次
                    if (q != null) {
                        q.setText(CartoonPassportUtils.getLoginStatusText());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views. Events whose limit is not 4294 are
     * ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder event) {
        if (event.getLimit() != 4294) return;
        View root = getView();
        // Once the view is gone there is nothing to reapply to.
        if (root == null) return;
        DebugSwitchStore.instance.applySwitches(root, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events reach the fragment only
        // while it is started; the two calls must stay paired.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        e = (TextView) view.findViewById(R.id.rl_debug_push);
        f = (TextView) view.findViewById(R.id.rl_debug_log);
        g = (TextView) view.findViewById(R.id.view_bar);
        h = (TextView) view.findViewById(R.id.view_header_close);
        i = (TextView) view.findViewById(R.id.tv_version);
        j = (ImageView) view.findViewById(R.id.img2);
        k = (TextView) view.findViewById(R.id.rl_debug_show_r);
        l = (TextView) view.findViewById(R.id.cb_webview_task);
        m = (TextView) view.findViewById(R.id.cb_pingback_debug);
        n = (TextView) view.findViewById(R.id.rl_timer_speed_up);
        o = (TextView) view.findViewById(R.id.rl_timer_speed_up_2);
        p = (LinearLayout) view.findViewById(R.id.ll_login);
        q = (FontTextView) view.findViewById(R.id.tv_login_status);
        r = (FontTextView) view.findViewById(R.id.tv_login_name);
        s = (TextView) view.findViewById(R.id.rl_host_switch);
        t = (TextView) view.findViewById(R.id.rl_h5_host_switch);
        u = (TextView) view.findViewById(R.id.rl_comment_host_switch);
        v = (TextView) view.findViewById(R.id.rl_show_card_id);
        w = (TextView) view.findViewById(R.id.rl_show_bitmap_canary);
        x = (TextView) view.findViewById(R.id.rl_club_video_upload);
        y = (TextView) view.findViewById(R.id.rl_show_info);
        z = (TextView) view.findViewById(R.id.rl_turn_off_https);
        A = (TextView) view.findViewById(R.id.rl_show_concurrent_icon);
        B = (FontTextView) view.findViewById(R.id.tv_page_feature);
        C = (FontTextView) view.findViewById(R.id.tv_fast_entrance);
        D = (FontTextView) view.findViewById(R.id.tv_turn_on_test_mode);
        E = (FontTextView) view.findViewById(R.id.method_title_tv);
        F = (FontTextView) view.findViewById(R.id.method_normal_tv);
        G = (FontTextView) view.findViewById(R.id.method_lc_tv);
        e.setOnClickListener(this::onClick);
        f.setOnClickListener(this::onClick);
        k.setOnClickListener(this::onClick);
        l.setOnClickListener(this::onClick);
        m.setOnClickListener(this::onClick);
        n.setOnClickListener(this::onClick);
        o.setOnClickListener(this::onClick);
        p.setOnClickListener(this::onClick);
        q.setOnClickListener(this::onClick);
        // r and B get the ClickThrottle.throttleClick wrapper, and the other bound rows take
        // onClick directly.
        r.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        s.setOnClickListener(this::onClick);
        t.setOnClickListener(this::onClick);
        u.setOnClickListener(this::onClick);
        v.setOnClickListener(this::onClick);
        w.setOnClickListener(this::onClick);
        x.setOnClickListener(this::onClick);
        y.setOnClickListener(this::onClick);
        z.setOnClickListener(this::onClick);
        A.setOnClickListener(this::onClick);
        B.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        C.setOnClickListener(this::onClick);
        D.setOnClickListener(this::onClick);
        F.setOnClickListener(this::onClick);
        G.setOnClickListener(this::onClick);
        // These views may be absent from the resolved layout, so each is null-checked. The ternary
        // tests the id of the view just found: back_ib, title_index_tv, tv_internal, tv_api_mock,
        // tv_js_bridge_test, tv_network_capture and cb_performance get the throttled listener,
        // while version_tv, iv_back and iv_scan get plain onClick.
        View sign = view.findViewById(R.id.back_ib);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }

        sign = view.findViewById(R.id.title_index_tv);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }
        sign = view.findViewById(R.id.version_tv);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }
        sign = view.findViewById(R.id.tv_internal);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }
        sign = view.findViewById(R.id.tv_api_mock);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }
        sign = view.findViewById(R.id.tv_js_bridge_test);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }
        sign = view.findViewById(R.id.tv_network_capture);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }

        sign = view.findViewById(R.id.iv_back);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }

        sign = view.findViewById(R.id.cb_performance);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }

        sign = view.findViewById(R.id.iv_scan);
        if (sign != null) {
            sign.setOnClickListener(sign.getId() == R.id.title_index_tv ||
                    sign.getId() == R.id.tv_api_mock || sign.getId() == R.id.back_ib || sign.getId() == R.id.tv_js_bridge_test || sign.getId() == R.id.tv_network_capture || sign.getId() == R.id.tv_internal || sign.getId() == R.id.cb_performance ? ClickThrottle.throttleClick(this::onClick) : this::onClick);
        }

        // From here each row's selected state is set from its stored flag, so the screen opens
        // showing the current settings.
        g.setText("测试配置");
        h.setVisibility(View.GONE);
        e.setSelected(DebugFlags.isPushDebug());
        f.setSelected(DebugFlags.isParentDebug());
        k.setSelected(DebugFlags.isShowR());
        // l and m are both derived from the one DebugFloatView type, so at most one of them starts
        // selected.
        l.setSelected(DebugFloatView.Companion.getCurrentType() == DebugType.WebView);
        m.setSelected(DebugFloatView.Companion.getCurrentType() == DebugType.TalviZa);
        n.setSelected(DebugFlags.isTimerSpeedUp());
        s.setSelected(DebugFlags.isHostSwitchToTest());
        t.setSelected(DebugFlags.isH5HostSwitchToTest());
        u.setSelected(DebugFlags.isCommentHostSwitchToTest());
        v.setSelected(DebugFlags.isShowCardId());
        w.setSelected(DebugFlags.isShowBitmapCanary());
        x.setSelected(DebugFlags.isClubVideoUpload());
        z.setSelected(DebugFlags.isTurnOffHttps());
        C.setSelected(DebugFlags.isFastEntranceOpen());
        D.setSelected(DebugFlags.isTurnOnTestMode());
        o.setSelected(DebugFlags.isTimerSpeedUp2());
        y.setSelected(DebugFlags.isDebugShow());
        A.setSelected(DebugFlags.isConcurrentIconShow());
        boolean isLandscape = DebugFlags.isJsBridgeLandscape();
        // F and G start opposite each other, mirroring the pair handling in onClick.
        F.setSelected(!isLandscape);
        G.setSelected(isLandscape);
        showAppInfo();
        // The same call handleEventMessage repeats later; it runs after the flag-based states are
        // set.
        DebugSwitchStore.instance.applySwitches(view, getArguments());
        q.setText(CartoonPassportUtils.getLoginStatusText());
        refreshLoginVisibility();
    }

    /**
     * Builds a multi-line text of build, device and configuration values, shows it in i, and
     * renders the same text as a QR image into j.
     */
    private void showAppInfo() {
        StringBuffer info = new StringBuffer("AppInfo:");
        info.append("mkey:");
        info.append(AppInfo.getMkey());
        info.append("\n");
        info.append("brand:");
        info.append(Build.BRAND);
        info.append("\n");
        info.append("seewoNumber:");
        info.append(DeviceUtils2.getSeewoSerialNumber(getContext()));
        info.append("\n");
        info.append("qyid:");
        info.append(DeviceUtils2.getQiyiId());
        info.append("\n");
        info.append("os:");
        info.append(Build.VERSION.SDK_INT);
        info.append(":");
        info.append(DeviceUtils2.getOsVersion());
        info.append("\n");
        info.append(" adsSwitch=").append(CartoonConstants.SHOW_ALL_ADS);
        info.append(" QRCODE_PAY_OPEN=").append(CartoonConstants.QRCODE_PAY_OPEN);
        // TextUtils.isEmpty also covers null, so a missing gray version prints nothing after "="
        // instead of "null".
        info.append(" gray_version=").append((android.text.TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) ? "" : CartoonConstants.CLIENT_VERSION_FOR_HUIDU));
        info.append(" VOICE_SWITCH=").append(CartoonConstants.VOICE_SWITCH);
        // WebView.getCurrentWebViewPackage exists from API 26 and is null without a WebView
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && WebView.getCurrentWebViewPackage() != null) {
            info.append("\n webview version=").append(WebView.getCurrentWebViewPackage().packageName).append(WebView.getCurrentWebViewPackage().versionName);
        }
        info.append("\nis64Bit=").append(com.velreren.baselib.utils.device.aux.i());
        info.append("\nisAPK64Bit=").append(CartoonConstants.ABI_TYPE);
        info.append("\nbuildTime=").append("2026-11-19 14:56:01");
        info.append("\nlearning_sn=").append(DeviceUtils2.getSerialNumber(getContext()));
        info.append("\ntal_id=").append(DeviceUtils2.getLearningTalId());

        // The text view and the QR image show exactly the same string.
        i.setText(info.toString());

        com8.j(new Runnable() {

            @Override
            public void run() {
                // The QR bitmap is square, both sides taken from the w_330 dimension in pixels.
                Bitmap bitmap = QrCodeCreator.createQrBitmap(
                        info.toString(),
                        AppContext.getContext().getResources().getDimensionPixelOffset(
                                R.dimen.w_330),
                        AppContext.getContext().getResources().getDimensionPixelOffset(
                                R.dimen.w_330)
                );
                if (j != null) {
                    // View.post runs the assignment on the UI thread, which setImageBitmap
                    // requires.
                    j.post(new Runnable() {

                        @Override
                        public void run() {
                            j.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }, "debug");
    }
}
