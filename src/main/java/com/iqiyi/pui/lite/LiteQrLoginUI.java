/*
 * Shows a QR-code login dialog that fetches a token, shows a code, polls for scan status and logs
 * in with the confirmed token. Each resume calls refreshQrCode, which requests a token; loadQrCode
 * and onQrReady then show the image and start the timers. All timers share one Handler: a
 * 60-second expiry and a 2-second status poll. cancelTimers clears and nulls that Handler, which
 * turns any later scheduling call into a no-op until onQrReady creates a new one. The back-to-scan
 * button and onPause both cancel the timers, so stale polls never run against a replaced code.
 */
package com.iqiyi.pui.lite;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.PassportEmailApi;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.PDV;
import psdk.v.PLL;
import psdk.v.PRL;

/**
 *
 * 扫码登录
 */
public class LiteQrLoginUI extends LiteBaseFragment implements View.OnClickListener {
    PDV qrImage;
    private ImageView refreshIcon;
    private TextView tipText;
    /**
     * Reset to false at the start of every refreshQrCode.
     */
    boolean isRefreshing;
    boolean autoRefreshEnabled = true;
    PRL qrLoadingView;
    PLL scanSuccessView;
    /**
     * scanAgain and isScanning are reset to false and true by the back-to-scan click.
     */
    boolean scanAgain = false;
    boolean isScanning = true;
    /**
     * Both tokens feed refreshQrCode, and a non-empty pendingLoginToken takes priority over
     * loginToken.
     */
    protected String loginToken;
    protected String pendingLoginToken;
    /**
     * Created only in onQrReady and nulled in cancelTimers; its null state is what stops
     * scheduling.
     */
    private Handler timerHandler;
    private View rootView;

    private View createContentView() {
        int layoutResId = R.layout.psdk_lite_qr;

        return View.inflate(activity, layoutResId, null);
    }

    public static void showQrLogin(FragmentActivity fragment) {
        LiteQrLoginUI ui = new LiteQrLoginUI();
        // The fragment tag matches the value returned by getPageTag.
        ui.show(fragment.getSupportFragmentManager(), "LoginByQRCodeUI");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // rootView must be set before initViews, because every lookup there goes through it.
        this.rootView = createContentView();
        initViews();
        return createDialog(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new code is requested on every resume, which pairs with the timer cancel in onPause.
        refreshQrCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and expiry while the dialog is not visible.
        cancelTimers();
    }

    public void initViews() {
        TextView textView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(activity, textView);

        rootView.findViewById(R.id.iv_close).setOnClickListener(new QrCloseClickListener(this));

        qrImage = (PDV) rootView.findViewById(R.id.iv_qrlogin);
        refreshIcon = (ImageView) rootView.findViewById(R.id.iv_qrlogin_refresh);
        tipText = (TextView) rootView.findViewById(R.id.tv_qrlogin_tip);
        qrLoadingView = (PRL) rootView.findViewById(R.id.pr_qr);
        scanSuccessView = (PLL) rootView.findViewById(R.id.pl_qr_scan_success);
        ((TextView) rootView.findViewById(R.id.tv_back_to_scan)).setOnClickListener(this);

        qrImage.setOnClickListener(new ScoreListenerImpl(this));

        // 初始化底部三个按钮
        initSwitchButtons();

        // 初始化第三方登录
        LiteOwvView owvView = (LiteOwvView) rootView.findViewById(R.id.other_lite_way_view);
        owvView.initLoginWays(this, loginHelper, 3, getRpage());
    }

    private void initSwitchButtons() {
        // 切换验证码登录
        TextView leftSwitch = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        leftSwitch.setText(getString(R.string.psdk_login_by_sms_no_pwd));
        leftSwitch.setOnClickListener(new QrSmsSwitchClickListener(this));

        // 账号登录
        TextView middleSwitch = (TextView) rootView.findViewById(R.id.psdk_change_middle_tv);
        rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
        middleSwitch.setVisibility(View.VISIBLE);
        middleSwitch.setText(getString(R.string.psdk_login_by_pwd));
        middleSwitch.setOnClickListener(new QrPwdSwitchClickListener(this));

        // The third switch is added only when the mobile SDK is enabled, so the right slot and its
        // divider stay hidden otherwise.
        if (PassportHelper.isMobileSdkEnable(activity)) {
            // 手机登录
            TextView rightSwitch = (TextView) rootView.findViewById(R.id.psdk_change_right_tv);
            rightSwitch.setVisibility(View.VISIBLE);
            rightSwitch.setText(getString(R.string.psdk_login_by_mobile));
            rootView.findViewById(R.id.psdk_change_right_line).setVisibility(View.VISIBLE);
            rightSwitch.setOnClickListener(new QrMobileSwitchClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            PassportConfig.getClient().showHelp(activity);
        } else if (id == R.id.tv_back_to_scan) {
            // 点击重新扫描按钮
            PassportPingback.click("psprt_qragain", getRpage());
            scanAgain = false;
            isScanning = true;
            LoginManager.getInstance().setQrScanned(false);
            cancelTimers();
            scanSuccessView.setVisibility(View.GONE);
            qrLoadingView.setVisibility(View.VISIBLE);
            refreshQrCode();
        }
    }

    /**
     * 显示二维码刷新的动画
     */
    private void showRefreshAnimation() {
        refreshIcon.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshIcon.setAnimation(hyperspaceJumpAnimation);
        refreshIcon.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * 隐藏二维码刷新的动画
     */
    final void hideRefreshAnimation() {
        // The animation is cleared before hiding so it does not keep running on the gone view.
        refreshIcon.clearAnimation();
        refreshIcon.setVisibility(View.GONE);
    }

    /**
     * 刷新二维码
     */
    final void refreshQrCode() {
        isRefreshing = false;
        // Old timers are dropped first, so a poll for the previous token cannot fire after the new
        // request.
        cancelTimers();
        showRefreshAnimation();
        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        tipText.setVisibility(View.INVISIBLE);
        // Choice of token and type: the type is "1" when getLoginType() is 2 or a pending token
        // exists, which then replaces loginToken. An empty final token forces type "0". For
        // example, login type 2 with loginToken "abc" gives ("1", "abc"), and login type 0 with no
        // tokens gives type "0" with an empty token.
        String tokenType = "0";
        String token;
        token = loginToken;
        if (getLoginType() == 2) {
            tokenType = "1";
        }
        if (!StringUtils.isEmpty(pendingLoginToken)) {
            token = pendingLoginToken;
            tokenType = "1";
        }

        if (StringUtils.isEmpty(token)) {
            token = "";
            tokenType = "0";
        }
        PassportEmailApi.requestQrToken(tokenType, token, new QrTokenCallback(this));
    }

    /**
     * 加载二维码
     *
     * @param token 二维码token
     */
    private void loadQrCode(String token) {
        // The URL comes from the fixed value "220", the token and the current login type. The
        // callback keeps the token so the matching code can be polled.
        String qrUrl = AccountInfo.getQrCodeUrl("220", token, getLoginType());
        qrImage.loadImage(qrUrl, new QrImageLoadCallback(this, token));
    }

    /**
     * 二维码加载完成
     *
     * @param token 二维码token
     */
    private void onQrReady(final String token) {
        tipText.setVisibility(View.VISIBLE);
        // A fresh Handler is needed because cancelTimers left the field null, and the two schedule
        // methods do nothing without it.
        timerHandler = new Handler();
        scheduleQrExpiry();
        schedulePoll(token);
    }

    /**
     * 二维码过期
     */
    private void scheduleQrExpiry() {
        if (timerHandler != null) {
            // The expiry runs once, 60 seconds after the code is ready.
            timerHandler.postDelayed(new QrExpireRunnable(this), 60 * 1000);
        }
    }

    /**
     * 轮询，延迟两秒
     *
     * @param token 二维码token
     */
    private void schedulePoll(final String token) {
        if (timerHandler != null) {
            // The first status check runs 2 seconds after the code is ready.
            timerHandler.postDelayed(new QrPollRunnable(this, token), 2000);
        }
    }

    /**
     * 检查扫码状态
     *
     * @param token 二维码token
     */
    final void checkQrStatus(final String token) {
        PassportEmailApi.queryQrStatus(token, new QrStatusCallback(this, token));
    }

    /**
     * 取消计时器
     */
    final void cancelTimers() {
        if (timerHandler != null) {
            // A null token removes every pending runnable and message. Nulling the field then
            // blocks further postDelayed calls.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    final void loginWithQr(String token) {
        // The loading bar is shown before the token login starts, and the result comes back
        // through QrLoginCallback.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        PassportConfig.loginByToken(token, new QrLoginCallback(this));
    }

    @Override
    protected void onLoginSuccess() {
        // Passing null replaces the loading text shown by loginWithQr.
        activity.showLoginLoadingBar(null);
    }

    /**
     * Returns 0 here; an override returning 2 switches refreshQrCode to token type "1" and also
     * changes the QR URL.
     */
    protected int getLoginType() {
        return 0;
    }

    @Override
    protected void initView() {
        activity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        closePage();
    }

    final String getPageTag() {
        return "LoginByQRCodeUI";
    }

    final String getRpage() {
        return "";
    }
}
