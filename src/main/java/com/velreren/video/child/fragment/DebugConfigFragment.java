/*
 * Debug settings screen that shows and edits developer switches, login state and device or app
 * info. In onViewCreated, each bound switch view takes its selected state from DebugFlags or
 * DebugFloatView. A click on a switch inverts that state and goes through onSwitchToggled into
 * applySwitchState, which updates the view and persists the flag together. Other buttons open
 * debug pages, the JSBridge test page, a QR scanner or login flows. The fragment listens on the
 * event bus only between onStart and onStop; app info text is shown at once and turned into a QR
 * image on a background job.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

import butterknife.BindView;
import butterknife.OnClick;

import canary.BitmapCanaryMonitor;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.debug.AbTestDebugActivity;
import com.velreren.video.child.debug.DebugActivity;
import com.velreren.video.child.npad.MainNPadActivity;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.webview.WebUtils;

import app.debug3.DebugFlags;
import app.debug3.NetworkChecker;

import logging.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.debug.debugview.view.DebugFloatView;
import org.teldetix.video.debug.debugview.view.DebugType;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.router.intent.QYIntent;

import app.debug.DebugSwitchStore;

import app.util6.QrScanLauncher;
import app.util6.CartoonRouterUtils;
import utils.BabelEventTracker;
import utils.DeviceUtils;
import app.passport.LoginModuleCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import app.util6.ActivityStack;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.EventBusHelper;
import utils.ToastHelper;
import com.velreren.video.child.utils.EventMessage;

/**
 * The fields below are bound by id, and onViewCreated uses most of them without null checks, so
 * the layout from getLayoutId needs to contain them.
 */
public class DebugConfigFragment extends BaseChildFragment {

    /**
     * Together with jsbridgePortraitRadio, this forms an exclusive pair: exactly one of the two is
     * selected, matching DebugFlags.isJsBridgeLandscape().
     */
    @BindView(2131364207)
    FontTextView jsbridgeLandscapeRadio;

    @BindView(2131363588)
    TextView mTitle;
    @BindView(2131363656)
    TextView mHostSwitch;
    @BindView(2131362363)
    TextView mTalviZaSwitch;
    @BindView(2131367258)
    FontTextView turn_on_test_mode;

    @BindView(2131367200)
    TextView mRightButton;

    @BindView(2131362371)
    TextView mPushSwitch;

    @BindView(2131362723)
    TextView comment_host_switch;
    @BindView(2131362819)
    TextView mCountDownTimerSpeedSwitch;
    @BindView(2131362226)
    TextView mBitmapCanarySwitch;
    @BindView(2131362332)
    TextView mDebugSwitch;

    @BindView(2131367256)
    TextView mTurnOffHttpsSwitch;

    @BindView(2131362359)
    TextView mParentSwitch;

    @BindView(2131364208)
    FontTextView jsbridgePortraitRadio;

    @BindView(2131362424)
    TextView mWebViewLogSwitch;
    @BindView(2131363581)
    TextView mH5HostSwitch;
    @BindView(2131362374)
    TextView mRTestSwitch;

    @BindView(2131362667)
    TextView mClubSwitch;
    @BindView(2131362820)
    TextView mCountDownTimerSpeedSwitch2;
    /**
     * Shows CartoonPassportUtils.getLoginStatusText(). It is refreshed on view creation, after
     * logout and after a successful login.
     */
    @BindView(2131368416)
    FontTextView tvGlobalUserInfo;

    /**
     * Visibility is set only from NetworkChecker callbacks: hidden or shown by login state on
     * creation, and forced visible after logout.
     */
    @BindView(2131369020)
    FontTextView loginTestAccount;


    @BindView(2131362354)
    FontTextView btn_my_entrance_switch;

    @BindView(2131362492)
    TextView mCardIdSwitch;

    @BindView(2131362325)
    TextView mConcurrentIconShowSwitch;

    @BindView(2131367391)
    TextView mAppInfo;
    @BindView(2131364211)
    LinearLayout mFlGlobalLogout;
    /**
     * Receives the QR bitmap of the app info text, set on the view's thread after a background
     * encode.
     */
    @BindView(2131367265)
    ImageView mAppInfoImg;

    /**
     * Its text is replaced with the player's daily duration each time it is clicked.
     */
    @BindView(2131365437)
    FontTextView play_time_count;

    @BindView(R.id.tv_change_child)
    FontTextView tv_change_child;

    @Override
    protected int getLayoutId() {
        // The layout is chosen from the fragment arguments, so the same class can inflate
        // different layouts. The same arguments are passed to setupView later.
        return DebugSwitchStore.INSTANCE.getLayoutRes(getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {

        super.onStart();
        // Registration is paired with unregister in onStop, so events reach this fragment only
        // while it is started; the two calls need to stay balanced.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread with priority 1. Only event id 4293 is handled, and it re-runs the
     * same DebugSwitchStore setup that onViewCreated does.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage event) {
        if (event.getEventId() == 4293) {
            // The event can arrive when no view exists yet or any more, so setupView runs only
            // with a live view.
            if(getView() != null)
            DebugSwitchStore.INSTANCE.setupView(getView(), getArguments());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle.setText("测试配置");
        mRightButton.setVisibility(View.GONE);
        // Initial selection has to mirror the stored flags, because every later click writes the
        // inverse of the view's current selection. A wrong start state would store the wrong
        // value.
        mPushSwitch.setSelected(DebugFlags.isPushDebug());
        mParentSwitch.setSelected(DebugFlags.isParentDebug());
        mRTestSwitch.setSelected(DebugFlags.isShowR());
        // This switch and the next one share DebugFloatView's single type. At most one of them
        // starts selected: WebView selects this one, TalviZa the next, and any other type selects
        // neither.
        mWebViewLogSwitch.setSelected(DebugFloatView.Companion.getType() == DebugType.WebView);
        mTalviZaSwitch.setSelected(DebugFloatView.Companion.getType() == DebugType.TalviZa);
        mCountDownTimerSpeedSwitch.setSelected(DebugFlags.isTimerSpeedUp());
        mHostSwitch.setSelected(DebugFlags.isHostSwitchToTest());
        mH5HostSwitch.setSelected(DebugFlags.isH5HostSwitchToTest());
        comment_host_switch.setSelected(DebugFlags.isCommentHostSwitchToTest());
        mCardIdSwitch.setSelected(DebugFlags.isShowCardId());
        mBitmapCanarySwitch.setSelected(DebugFlags.isShowBitmapCanary());
        mClubSwitch.setSelected(DebugFlags.isClubVideoUpload());
        mTurnOffHttpsSwitch.setSelected(DebugFlags.isTurnOffHttps());
        btn_my_entrance_switch.setSelected(DebugFlags.isFastEntranceOpen());
        turn_on_test_mode.setSelected(DebugFlags.isTurnOnTestMode());
        mCountDownTimerSpeedSwitch2.setSelected(DebugFlags.isTimerSpeedUp2());
        mDebugSwitch.setSelected(DebugFlags.isDebugShow());
        mConcurrentIconShowSwitch.setSelected(DebugFlags.isConcurrentIconShow());

        boolean isCurrentLandscape = DebugFlags.isJsBridgeLandscape();
        
        // Both radios are derived from one flag, so they can never start selected together.
        jsbridgePortraitRadio.setSelected(!isCurrentLandscape);
        jsbridgeLandscapeRadio.setSelected(isCurrentLandscape);
        showAppInfo();
        // Runs after the local switches are set up, using the same arguments as getLayoutId.
        DebugSwitchStore.INSTANCE.setupView(view, getArguments());
        tvGlobalUserInfo.setText(CartoonPassportUtils.getLoginStatusText());
        observeLoginState();
    }

    private void observeLoginState() {
        // Only a weak reference to the activity goes into the pending network check. The callback
        // then checks get() before touching views, so the check does not keep the activity alive.
        WeakReference<Context> weakContext = new WeakReference(getActivity());
        NetworkChecker.postWithReference(weakContext,
                aBoolean -> updateLoginTestAccountVisibility(weakContext, aBoolean));
    }

    private void updateLoginTestAccountVisibility(WeakReference<? extends Context> weakContext, Boolean aBoolean) {
        // Acts only when the check reports true and the activity is still referenced. The
        // test-account button is hidden when already logged in and shown otherwise.
        if (aBoolean && weakContext.get() != null) {
            loginTestAccount.setVisibility(PassportUtils.isLogin() ? View.GONE : View.VISIBLE);
        }
    }

    private void showLoginTestAccount(WeakReference<? extends Context> weakContext, Boolean aBoolean) {
        // Unlike updateLoginTestAccountVisibility, this ignores login state and always shows the
        // button. It is used right after logout.
        if (aBoolean && weakContext.get() != null) {
            loginTestAccount.setVisibility( View.VISIBLE);
        }
    }

    /**
     * Single entry point from onClick for every toggle. selected is the value the switch should
     * take, already inverted by the caller.
     */
    private void onSwitchToggled(int id, boolean selected) {
        applySwitchState(id, selected);
    }

    /**
     * Each switch branch sets the view and the persisted flag together, keeping both in step. The
     * login branches and id 2131367445 ignore selected and run actions instead.
     */
    private void applySwitchState(int id, boolean selected) {
        if (id == R.id.tv_push_switch) {
            mPushSwitch.setSelected(selected);
            DebugFlags.setPushDebug(selected);
        } else if (id == R.id.tv_parent_switch) {
            mParentSwitch.setSelected(selected);
            DebugFlags.setParentDebug(selected);
        } else if (id == R.id.tv_rtest_switch) {
            mRTestSwitch.setSelected(selected);
            DebugFlags.setShowR(selected);
        } else if (id == R.id.tv_speed_switch) {
            mCountDownTimerSpeedSwitch.setSelected(selected);
            DebugFlags.setTimerSpeedUp(selected);
        } else if (id == R.id.tv_speed_switch2) {
            mCountDownTimerSpeedSwitch2.setSelected(selected);
            DebugFlags.setTimerSpeedUp2(selected);
        } else if (id == R.id.fl_global_logout || id == R.id.btn_login_out) {
            // Whether to log in or out is decided by the current login state, not by selected.
            toggleLogin();
        } else if (id == 2131367445) {
            // Reached for id 2131367445; the selected value passed in has no effect here.
            loginWithTestAccount();
        } else if (id == R.id.tv_host_switch) {
            mHostSwitch.setSelected(selected);
            DebugFlags.setHostSwitchToTest(selected);
        } else if (id == R.id.tv_h5host_switch) {
            mH5HostSwitch.setSelected(selected);
            DebugFlags.setH5HostSwitchToTest(selected);
        } else if (id == R.id.tv_comment_host_switch) {
            comment_host_switch.setSelected(selected);
            DebugFlags.setCommentHostSwitchToTest(selected);
        } else if (id == R.id.tv_cardid_switch) {
            mCardIdSwitch.setSelected(selected);
            DebugFlags.setShowCardId(selected);
        } else if (id == R.id.tv_bitmap_canary_switch) {
            mBitmapCanarySwitch.setSelected(selected);
            DebugFlags.setShowBitmapCanary(selected);
            // The flag is stored even without an activity, but the monitor is started or stopped
            // only when an Application can be obtained, because init needs it.
            if (getActivity() != null) {
                if (selected) {
                    BitmapCanaryMonitor.getInstance().init(getActivity().getApplication()).start();
                } else {
                    BitmapCanaryMonitor.getInstance().stop();
                }
            }
        } else if (id == R.id.tv_club_switch) {
            mClubSwitch.setSelected(selected);
            DebugFlags.setClubVideoUpload(selected);
        } else if (id == R.id.tv_debug_switch) {
            mDebugSwitch.setSelected(selected);
            DebugFlags.setDebugShow(selected);
        } else if (id == R.id.tv_webview_log_switch) {
            mWebViewLogSwitch.setSelected(selected);
            // Turning the switch off falls back to Navigation and does not restore the previous
            // type. Only this view's selection changes here; the TalviZa switch shows the shared
            // type again only when onViewCreated runs.
            DebugFloatView.Companion.setType(selected ? DebugType.WebView : DebugType.Navigation);
        } else if (id == R.id.tv_pingback_log_switch) {
            mTalviZaSwitch.setSelected(selected);
            // Mirrors the WebView branch: on selects TalviZa, and off resets the shared type to
            // Navigation.
            DebugFloatView.Companion.setType(selected ? DebugType.TalviZa : DebugType.Navigation);
        } else if (id == R.id.tv_turn_off_https_switch) {
            mTurnOffHttpsSwitch.setSelected(selected);
            DebugFlags.setTurnOffHttps(selected);
        } else if (id == R.id.tv_concurrent_icon_show_switch) {
            mConcurrentIconShowSwitch.setSelected(selected);
            DebugFlags.setConcurrentIconShow(selected);
        } else if (id == R.id.btn_my_entrance_switch) {
            btn_my_entrance_switch.setSelected(selected);
            DebugFlags.setFastEntranceOpen(selected);
            // The toast text includes the new boolean state, "true" or "false".
            ToastHelper.showText("Debug工具入口打开状态：" + selected);
        } else if (id == R.id.turn_on_test_mode) {
            turn_on_test_mode.setSelected(selected);
            DebugFlags.setTurnOnTestMode(selected);
        }
    }

    // Logs in with a fixed test account; closes the page unless the pad home page is on top
    private void loginWithTestAccount() {
        LoginManager.getInstance().loginByPhonePassword( "86", "19900000000", "YOUR_TEST_PASSWORD", null,  new com.iqiyi.passportsdk.login.PhoneLoginCallback() {
            @Override
            public void onFailed(UserInfo.LoginResponse loginResponse) {
                // Failure only shows a toast. The remaining callbacks below are empty, so
                // verification, network-error and new-device outcomes give no feedback on this
                // screen.
                ToastHelper.showRes(R.string.psdk_login_failure);
            }

            @Override
            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                ToastHelper.showRes(R.string.psdk_login_success);
                // The top activity is read when the callback fires, not when login started.
                boolean isLoginActivity = ActivityStack.getTopActivity() instanceof MainNPadActivity;
                // The fragment may have been detached before the callback arrives, so finish runs
                // only if an activity is still attached.
                if (getActivity() != null) {
                    if (!isLoginActivity) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onCheckEnv(CheckEnvResult checkEnvResult) {

            }

            @Override
            public void onResultMessage(String s) {

            }

            @Override
            public void onLoginSecondVerify(String phoneNum, String token) {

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
            public void onProtect(String key) {

            }
        });

    }

    /**
     * Ids are handled by the if-chain below; a clicked id that matches no branch does nothing.
     * Toggle branches pass !view.isSelected(), so the view's current selection decides the next
     * stored value.
     */
    @OnClick({2131361807, 2131362226, 2131362325, 2131362332, 2131362354, 2131362359, 2131362363,
            2131362371, 2131362374, 2131362424, 2131362492, 2131362667, 2131362723, 2131362819,
            2131362820, 2131363358, 2131363581, 2131363656, 2131367256, 2131367258, 2131367396,
            2131367445, 2131362889, 2131364207, 2131364208, 2131364209, 2131365437, 2131366425,
            2131366856, 2131367185, 2131367204, 2131367322})
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_open_red_packet_test) {
            // Opens the JSBridge test page; that method returns early if the fragment is not
            // attached.
            openJsBridgeTest();
        } else if (id == 2131366856) {
            Intent intent = new Intent(getContext(), DebugActivity.class);
            // Opens DebugActivity with PAGE_TYPE 4. The next branch uses 2, and btn_debug_tool
            // passes no PAGE_TYPE.
            intent.putExtra("PAGE_TYPE", 4);
            startActivity(intent);
        } else if (id == 2131367185) {
            Intent intent = new Intent(getContext(), DebugActivity.class);
            intent.putExtra("PAGE_TYPE", 2);
            startActivity(intent);
        } else if (id == R.id.btn_push_red_packet_subscribe) {
            // The page is opened only with a non-null context.
            if (getContext() != null) {
                BabelEventTracker.openPage(getContext());
            }
        } else if (id == R.id.tv_host_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_h5host_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_comment_host_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_speed_switch2) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_cardid_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_bitmap_canary_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_speed_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_club_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_webview_log_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_pingback_log_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_push_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_parent_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.tv_rtest_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == 2131367445) {
            // Routes through applySwitchState into loginWithTestAccount; the inverted selection is
            // not used there.
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.jsbridgeLandscapeRadio) {
            // Selects landscape, clears portrait and persists the choice, keeping the pair
            // exclusive. The portrait branch does the reverse.
            jsbridgePortraitRadio.setSelected(false);
            jsbridgeLandscapeRadio.setSelected(true);
            DebugFlags.setJsBridgeLandscape(true);
        } else if (id == R.id.jsbridgePortraitRadio) {
            jsbridgePortraitRadio.setSelected(true);
            jsbridgeLandscapeRadio.setSelected(false);
            DebugFlags.setJsBridgeLandscape(false);
        } else if (id == R.id.fl_global_logout || id == R.id.btn_login_out) {
            // Both logout ids lead to toggleLogin through applySwitchState.
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.btn_debug_tool) {
            Intent intent = new Intent(getContext(), DebugActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_debug_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.btn_my_entrance_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.btn_ab_test_center) {
            startActivity(new Intent(getContext(), AbTestDebugActivity.class));
        } else if (id == R.id.tv_concurrent_icon_show_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.play_time_count) {
            // Reads the duration again on every click; the empty-string concatenation turns the
            // value into text.
            play_time_count.setText("" + app.talvadex.PlayerTimeRecorder.INSTANCE.getDailyDuration());
        } else if (id == R.id.btn_js_inner_test) {
            // This button just performs the back action.
            onBackClick(view);
        } else if (id == R.id.btn_scan_qr_code) {
            try {
                // The scan result arrives later through this callback, and it returns null on
                // every path.
                QrScanLauncher.startQrScan(requireContext(), new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String text) {
                        // An empty scan result is ignored.
                        if (StringUtils.isEmpty(text)) {
                            return null;
                        }

                        // The fragment may be detached by the time the scan returns, so the result
                        // is dropped with a log entry.
                        if (!isAdded() || getContext() == null) {
                            Logger2.log("DebugConfigFragment", "Fragment not attached to context, cannot handle scan result");
                            return null;
                        }

                        // Text starting with "http" (including "https") opens a web page. Anything
                        // else is handed to the router as a scheme.
                        if (text.startsWith("http")) {
                            openWebUrl(text);
                        } else {
                            CartoonRouterUtils.openSchemePage(getContext(), text);
                        }

                        return null;
                    }
                });
            } catch (Exception e) {
                // A failure to start the scanner is only printed; the screen stays as it is.
                e.printStackTrace();
            }
        } else if (id == R.id.tv_turn_off_https_switch) {
            onSwitchToggled(id, !view.isSelected());
        } else if (id == R.id.turn_on_test_mode) {
            onSwitchToggled(id, !view.isSelected());
        }
    }

    private void openJsBridgeTest() {
        if (!isAdded() || getContext() == null) {
            return;
        }
        // Loads a bundled asset page. "cross" is "1" when the landscape flag is set and "0"
        // otherwise, so the radios above decide its orientation.
        QYIntent qyIntent = CartoonRouterUtils.buildIntent("web");
        qyIntent.withParams("intent_jump_url", "file:///android_asset/debug/jsbridge_test.html");
        qyIntent.withParams("title", "JSBridge 测试");
        qyIntent.withParams("cross", (DebugFlags.isJsBridgeLandscape() ? "1" : "0"));
        CartoonRouterUtils.startIntent(getContext(), qyIntent);
    }

    private void openWebUrl(String url) {
        if (!isAdded() || getContext() == null) {
            Logger2.log("DebugConfigFragment", "Fragment not attached to context, cannot open webview");
            return;
        }

        // The URL's host, when present, is registered as a test host before the page opens.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        if (!StringUtils.isEmpty(host)) {
            WebUtils.addTestHost(host);
        }

        String title = uri.getQueryParameter("title");
        String vertical = uri.getQueryParameter("vertical");
        String webViewStyle = uri.getQueryParameter("webview_style");
        String webView_type = uri.getQueryParameter("webview_type");
        String webView_way = uri.getQueryParameter("webview_way");
        String back_to_finish = uri.getQueryParameter("back_to_finish");
        String exit_tips = uri.getQueryParameter("exit_tips");
        String isGoBackDirectly = uri.getQueryParameter("isGoBackDirectly");

        QYIntent qyIntent = CartoonRouterUtils.buildIntent("web");

        if (!StringUtils.isEmpty(url)) {
            qyIntent.withParams("intent_jump_url", url);
        }

        if (!StringUtils.isEmpty(title)) {
            qyIntent.withParams("title", title);
        }

        if (!StringUtils.isEmpty(vertical)) {
            qyIntent.withParams("cross", TextUtils.isEmpty(vertical) ? "0" : vertical);
        }

        if (!StringUtils.isEmpty(webViewStyle)) {
            qyIntent.withParams("webview_style", webViewStyle);
        }

        if (!StringUtils.isEmpty(webView_type)) {
            qyIntent.withParams("webview_type", webView_type);
        }

        if (!StringUtils.isEmpty(webView_way)) {
            qyIntent.withParams("webview_way", webView_way);
        }

        if (!StringUtils.isEmpty(back_to_finish)) {
            qyIntent.withParams("back_to_finish", back_to_finish);
        }

        if (!StringUtils.isEmpty(exit_tips)) {
            qyIntent.withParams("exit_tips", exit_tips);
        }

        if (!StringUtils.isEmpty(isGoBackDirectly)) {
            qyIntent.withParams("isGoBackDirectly", isGoBackDirectly);
        }
        CartoonRouterUtils.startIntent(getContext(), qyIntent);
    }

    private void showAppInfo() {
        // On API levels below 26 nothing is appended, so the text is just "AppInfo:".
        // WebView.getCurrentWebViewPackage used below exists only from API 26.
        StringBuffer sb = new StringBuffer("AppInfo:");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sb.append("mkey:");
            sb.append(org.velreren.context.QyContext.getMkey());
            sb.append("\n");
            sb.append("qyid:");
            sb.append(DeviceUtils.getQiyiId());
            sb.append("\n");
            sb.append("os:");
            sb.append(Build.VERSION.SDK_INT);
            sb.append(":");
            sb.append(DeviceUtils.getOsVersion());
            sb.append("\n");
            sb.append(" adsSwitch=");
            sb.append(CartoonConstants.SHOW_ALL_ADS);
            sb.append(" QRCODE_PAY_OPEN=");
            sb.append(CartoonConstants.QRCODE_PAY_OPEN);
            sb.append(" gray_version=");
            // An empty or null gray version is written as an empty string instead of the text
            // "null".
            sb.append(!TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) ? CartoonConstants.CLIENT_VERSION_FOR_HUIDU : "");
            sb.append(" VOICE_SWITCH=");
            sb.append(CartoonConstants.VOICE_SWITCH);
            sb.append("\n");
            sb.append(" webview version=");
            // getCurrentWebViewPackage can return null when no WebView provider is available,
            // in which case the version is left out.
            PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
            if (webViewPackage != null) {
                sb.append(webViewPackage.packageName);
                sb.append(webViewPackage.versionName);
            }
            sb.append("\n");
            sb.append("is64Bit=");
            sb.append(DeviceUtils.is64Bit());
            sb.append("\n");
            sb.append("isAPK64Bit=");
            sb.append(CartoonConstants.ABI_TYPE);
            sb.append("\n");
            sb.append("buildTime=");
            // A fixed literal, not computed at runtime.
            sb.append("2026-04-08 10:53:14");
            sb.append("\n");
            sb.append("learning_sn=");
            sb.append(DeviceUtils.getSerialNumber(getContext()));
            sb.append("\n");
            sb.append("tal_id=");
            sb.append(DeviceUtils.getLearningTalId());
        }

        // The text is shown immediately. sb is not changed after this line, so the background job
        // encodes the same complete text.
        mAppInfo.setText(sb.toString());
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs on a job posted under the tag "debug". Both sides are 150dp, resolved from
                // the application context rather than the fragment's.
                final Bitmap bitmap = qrcode.QrCodeEncoder.encode(sb.toString(), app.globals.AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_150dp), app.globals.AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_150dp));

                // The bitmap is handed to the image view through post, so it is set on that view's
                // thread rather than the job's.
                if(mAppInfoImg != null)
                mAppInfoImg.post(new Runnable() {
                    @Override
                    public void run() {
                        mAppInfoImg.setImageBitmap(bitmap);
                    }
                });
            }
        }, "debug");
    }

    /**
     * When logged in, this logs out, refreshes the status text and then shows the test-account
     * button once the network check reports true. Otherwise it launches the login flow and
     * refreshes the status only on success.
     */
    public void toggleLogin() {
        if (PassportUtils.isLogin()) {
            PlayerPassportUtils.logout();
            ToastHelper.showRes(R.string.psdk_logout);
            tvGlobalUserInfo.setText(CartoonPassportUtils.getLoginStatusText());
            // Holds the activity weakly for the pending check, the same way observeLoginState
            // does.
            WeakReference<BaseNewActivity> context = new WeakReference((BaseNewActivity) getActivity());
            NetworkChecker.postWithReference(context,
                    aBoolean -> showLoginTestAccount(context, aBoolean));
        } else {
            BabelStatics babelStatics = new BabelStatics();
            // Page id "DebugTool" is attached to the statistics object passed into the login flow.
            babelStatics.setPageId("DebugTool");
            PassportUtils.launchLoginWithCallback(getActivity(), babelStatics, new LoginModuleCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Only success is handled here; the status text is refreshed only if the view
                    // field is still set.
                    ToastHelper.showRes(R.string.psdk_login_success);
                    if(tvGlobalUserInfo != null)
                    tvGlobalUserInfo.setText(CartoonPassportUtils.getLoginStatusText());
                }
            });
        }
    }
}
