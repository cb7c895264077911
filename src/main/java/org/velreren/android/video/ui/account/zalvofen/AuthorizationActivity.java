/*
 * Shows a confirmation page for one login request passed in as an AuthorizationCall extra.
 * Depending on the request's action code, it carries out that login when the user confirms, or
 * reports a refusal when they cancel or go back. onCreate reads the extra and builds the layout,
 * and in some cases starts work at once: the check-table query for QR scans, opt generation for
 * callers already on record, and the outside-scan lookup. The confirm button dispatches to
 * per-flow routines that reach the passport module through PassportExBean messages, or call
 * LoginHelper, AuthLoginRequest or PassportExtraApi, and most of these end by finishing.
 * callAction, token, the TV bundle and the asynchronously filled check-table fields are shared by
 * these routines, and onDestroy clears the LoginManager call and reports cancellation to a
 * still-pending jieXuCallback.
 */
package org.velreren.android.video.ui.account.zalvofen;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.ScanResultHolder;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.NetworkUtils2;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import app.util6.ToastUtils;

import app.passport.finger.NetworkResultCallback;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import com.velreren.video.child.utils.StringUtils;

import zalvofen.sign.SignChecker;

import app.zalvofen.ZalvofenManager;
import app.login2.AccountInfoHolder;
import app.login3.AuthLoginRequest;
import app.passport2.PassportBridge;
import app.user3.UserPrefs;

import login.callback.TokenCallback;

import passport.auth.PassportAuthApi;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.basecore.widget.dialog.AlertDialog1;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import psdk.view.PDV;
import psdk.view.PTV;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

/**
 * Confirmation screen for authorization logins. callAction, taken from the AuthorizationCall
 * extra, selects the flow: 0 is QR scan login, 1 and 2 are confirm logins, 3 is zalvofen login
 * from another app, 4 is the lottery page, 5 is car login, 6 is an outside QR code and 7 generates
 * an opt for jieXuCallback. Any other value, or a missing extra, finishes at once.
 */
public class AuthorizationActivity extends AccountBaseActivity implements View.OnClickListener {

    /**
     * Intent key that onCreate reads the AuthorizationCall parcelable from; when it is absent or
     * holds another type, the activity finishes without showing anything.
     */
    public static final String INTENT_LOGINCALL = "INTENT_LOGINCALL";

    /**
     * Broadcast action sent by sendCloseScanBroadcast after a successful opt login, with
     * action_type set to "action_type_will_close".
     */
    public static final String BROADCAST_SEND_ACTION = "com.iqiyi.android.ar.base.action";

    private TextView tvAuthorizationName;
    private PTV tvAuthInfo;
    private PDV ivIconAuthorization;

    /**
     * Token from the AuthorizationCall. It is sent as authcookie in every cancel request and
     * passed to the car, outside-QR and domain-scan logins; for action 3 it carries the caller's
     * package name.
     */
    private String token;
    private AuthorizationCall mAuthorizationCall;
    private int callAction;
    /**
     * Bundle from the "tvDlanPara" extra, possibly null. Its "lsource" takes precedence in
     * getSendS2, and after an opt login it is forwarded by notifyTvScreenParams.
     */
    private Bundle tvScreenAuthParam;
    /**
     * Check-table registration and terminal id, filled asynchronously by queryLoginScanReg. The
     * empty string and -1 defaults make jumpToCheckTable do nothing.
     */
    private String jumpCheckReg = "";
    private int scanTerminal = -1;

    // 调用方的 agentType
    private String mCallAgentType;

    /**
     * Page name used in every pingback here; actions 1, 2, 5, 6 and 7 all fall through to
     * "authorization_login".
     */
    @Override
    public String getRpage() {
        if (callAction == 0) {
            return "qr_login_confirm";
        } else if (callAction == 3) {
            return "sso_login";
        } else if (callAction == 4) {
            return "lottery_accredit";
        }
        return "authorization_login";
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_cancel) {
            // The cancel request goes out first for every action, before the flow-specific refusal
            // result and pingback.
            sendCancelRequest();
            PassportLog.d("AccountBaseActivity", "onClick : click cancel");
            if (callAction == 3) {
                // A null zalvofen token is the refusal result returned to the calling app.
                ZalvofenManager.sendZalvofenToken(this, null);
                PingbackSender.sendPingbackSimple("iqauth_deny", "iqauth_op", "iqauth_popup_op");
            } else if (callAction == 0) {
                PingbackSender.sendLogoutPingback("20", getRpage(), "Passport",
                        "psprt_cncl", getSendS2(), "", "", "");
            } else if (callAction == 4) {
                PingbackSender.sendPassportPingback("lottery_no", getRpage());
            }
            ToastUtils.showToast(this, "已取消授权登录");
            finish();
        } else if (vId == R.id.tv_ok) {
            // Publishes the call on LoginManager for the login steps that follow; onDestroy resets
            // it to null.
            if (mAuthorizationCall != null) {
                LoginManager.getInstance().setAuthorizationCall(mAuthorizationCall);
            }
            PassportLog.d("AccountBaseActivity", "onClick : click ok");
            if (callAction == 0) {
                PingbackSender.sendLogoutPingback("20", getRpage(), "Passport",
                        "qr_login_confirm", getSendS2(), "", "", "");
            }

            // Actions 3 to 7 have their own routines; 0, 1 and 2 go through sendResultAndFinish,
            // which asks the passport module for an opt token and then runs optLogin.
            if (callAction == 3) {
                PassportPrefs.appendPackageRecord(mCallAgentType, 1);
                PingbackSender.sendPingbackSimple("iqauth_confirm", "iqauth_op", "iqauth_popup_op");
                // needShowPage is false because the page is already visible, so a failure only
                // shows a retry toast and keeps the page open.
                generateOpt(false, "");
            } else if (callAction == 4) {
                PingbackSender.sendPassportPingback("lottery_yes", getRpage());
                obtainTokenForLotteryH5();
            } else if (callAction == 5) { // 车车项目登录
                doCarAuthLogin(token);
            } else if (callAction == 6) {
                authForOutsideQrCode(token);
            } else if (callAction == 7) {
                generateJieXuOpt();
            } else {
                sendResultAndFinish();
            }
        }
    }

    /**
     * Opens the check table only when a registration string was received, the flow is a QR scan
     * (action 0), and the terminal now held by ScanResultHolder is the one that was queried. For
     * example, queried terminal 5 with holder now at 7 gives no jump.
     */
    private void jumpToCheckTable() {
        if (PBUtils.isNullOrEmpty(jumpCheckReg)
                 || callAction != 0
                 || ScanResultHolder.getInstance().getScannedTerminal().terminalId != scanTerminal) {
            return;
        }
        PassportBridge.getConfigApi().getRouteApi().openCheckTable(this, scanTerminal + "", jumpCheckReg);
    }

    /**
     * 向权限弹框的调用方发送cancel的请求，需要在取消的时候发送
     */
    private void sendCancelRequest() {
        ICommunication provider = ModuleManager.getInstance().getPassportModule();
        // Message 317 tells the passport module that the authorization was cancelled, identified
        // by the token.
        PassportExBean bean = PassportExBean.obtain(317);
        bean.authcookie = token;
        provider.sendDataToModule(bean);
    }

    /**
     * Inflates the layout and binds the icon and text views. It must run before setAuthNameNew or
     * any icon call uses those fields; for action 3 it is deferred to onQueryAuthFinished, so the
     * direct opt path never shows the layout.
     */
    private void initView() {

        setContentView(R.layout.passport_authorization_layout);

        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow goes through onBackPress, while the hardware back key
                // is handled separately in onKeyDown.
                onBackPress();
            }
        });
        View tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        View tvCancelLogin = findViewById(R.id.tv_cancel);
        tvCancelLogin.setOnClickListener(this);

        ivIconAuthorization = (PDV) this.findViewById(R.id.iv_authorization_icon);
        tvAuthorizationName = (TextView) this.findViewById(R.id.tv_authorization_name);
        tvAuthInfo = (PTV) this.findViewById(R.id.tv_authorization_desc);

        setInfo();
        initStatusBar();
    }

    private void initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, R.color.status_bar);
    }

    /**
     * Action 6 returns early to the welcome route or finishes with no pingback. Action 3 first
     * returns a null zalvofen token as the refusal. Every path ends in finish.
     */
    private void onBackPress() {
        sendCancelRequest();
        if (callAction == 6) {
            jumpToMainPageOrFinish();
            return;
        }
        if (callAction == 3) {
            ZalvofenManager.sendZalvofenToken(this, null);
            PingbackSender.sendPingbackSimple("iqauth_back", "iqauth_op", "iqauth_popup_op");
        }
        if (0 == callAction || 3 == callAction) {
            PingbackSender.sendLogoutPingback("20", getRpage(), "Passport",
                    "psprt_back", getSendS2(), "", "", "");
        } else if (callAction == 4) {
            PingbackSender.sendPassportPingback("lottery_back", getRpage());
        }
        this.finish();
    }

    private void jumpToMainPageOrFinish() {
        // When NetworkUtils2.isPageOpened reports false, the welcome route is started before
        // finishing, so the user lands in the app.
        if (!NetworkUtils2.isPageOpened(this)) {
            QYIntent qyIntent = new QYIntent("iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, qyIntent);
        }
        finish();
    }

    /**
     * Shows a loading bar and asks for the scan token type. A reply with camera equal to 1 opens a
     * webview and finishes; any other reply, or a failure, continues with scanOptFromOuter, which
     * later dismisses the bar.
     */
    private void notifyDomainScanSuccess(final String token) {
        showLoginLoadingBar("");
        PassportAuthApi.fetchScanTokenType(new Callback<JSONObject>() {
            @Override
            public void onFail(Object failReason) {
                scanOptFromOuter(token);
            }

            @Override
            public void onSuccess(JSONObject jsonElement) {
                if (jsonElement != null && JsonUtils.getInt(jsonElement, "camera") == 1) {
                    String browserUrl = JsonUtils.getString(jsonElement, "url");
                    if (PBUtils.isNullOrEmpty(browserUrl)) {
                        // Fixed fallback page used when the reply carries no url.
                        browserUrl = "https://pages.video.example/m/vip/63x0bfj4.html?qyc-pr=1";
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("action", "webview");
                    bundle.putString("url", browserUrl);
                    PassportBridge.getConfigApi().handleAction(bundle);
                    finish();
                } else {
                    scanOptFromOuter(token);
                }
            }
        }, token);
    }

    /**
     * APP 授权登录页面
     *
     * @param packageName 调用方 app 包名
     */
    private void onQueryAuthFinished(String packageName) {

        // Starts null so that the default drawable is used when no caller info supplies an icon
        // address.
        Uri iconUrl = null;
        ApplicationInfo appInfo = null;

        try {
            appInfo = getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed leaves appInfo null, and the method then returns
            // without building the page.
            PassportLog.logError("AccountBaseActivity", "getPackageManager().getApplicationInfo:%s", e.getMessage());
        }

        if (appInfo != null) {
            CharSequence callAppName = appInfo.loadLabel(getPackageManager());
            CallerInfo callInfo = (CallerInfo) SignChecker.getAuthorizedList().get(packageName);

            // The authorized-list entry's b field supplies the icon. getCallerInfo is consulted
            // only when there is no entry at all, so an entry with an empty b ends up with the
            // default icon.
            if (callInfo != null && !TextUtils.isEmpty(callInfo.b)) {
                iconUrl = Uri.parse(callInfo.b);
            }

            if (callInfo == null) {
                CallerInfo callerInfoNew = SignChecker.getCallerInfo(packageName);
                if (callerInfoNew != null && !TextUtils.isEmpty(callerInfoNew.b)) {
                    iconUrl = Uri.parse(callerInfoNew.b);
                }
            }
            PassportLog.d("AccountBaseActivity", "call app name: " + callAppName + " icon is : " + iconUrl);

            // The layout is built here, not in onCreate, so that action 3 shows a page only when
            // confirmation is needed.
            initView();
            if (iconUrl != null) {
                ivIconAuthorization.setImageURI(iconUrl);
            } else {
                ivIconAuthorization.setImageResource(R.drawable.pic_default_login);
            }
            setAuthNameNew(String.valueOf(callAppName));
            PingbackSender.sendActionPingback("iqauth_popup");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PBUtils.openFirstPage(this);

        // PBUtils.openFirstPage runs before the extra is read, so it happens even when the
        // activity then finishes for a bad extra.
        Parcelable parcelableExtraSafe = PBUtils.getParcelableExtraSafe(getIntent(), INTENT_LOGINCALL);
        PassportLog.d("AccountBaseActivity", "AuthorizationActivity : onCreate()");

        // The instanceof test also rejects a null extra, so any non-AuthorizationCall input goes
        // to the final finish.
        if (parcelableExtraSafe instanceof AuthorizationCall) {
            mAuthorizationCall = (AuthorizationCall) parcelableExtraSafe;
            callAction = mAuthorizationCall.action;
            token = mAuthorizationCall.token;
            tvScreenAuthParam = this.getIntent().getBundleExtra("tvDlanPara");
            PassportLog.d("AccountBaseActivity", "AuthorizationActivity : callAction is " + callAction);
            if (callAction == 1) {
                initView();
                ivIconAuthorization.setImageResource(R.drawable.pic_default_login);
                setAuthNameNew(getString(R.string.psdk_confirm_tv_login));
            } else if (callAction == 2 || callAction == 0) {
                initView();
                ivIconAuthorization.setImageResource(R.drawable.pic_default_login);
                setAuthNameNew(getString(R.string.psdk_confirm_tv_login_new));
                String message = mAuthorizationCall.message;
                // A non-empty message is shown in a dialog over the confirm page, and dismissing
                // that dialog finishes the activity.
                if (message != null && message.length() > 0) {
                    ConfirmDialog.showInfoDialog(this,
                            getString(R.string.psdk_dialog_sure),
                            message,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AuthorizationActivity.this.finish();
                                }
                            });
                }
                if (callAction == 0) {
                    // Fetches the check-table registration ahead of time, so optLogin can open the
                    // check table after a successful QR login.
                    queryLoginScanReg();
                }
            } else if (callAction == 3) {
                final String pkgName = mAuthorizationCall.token;
                mCallAgentType = mAuthorizationCall.agentType;

                // When a check is requested and the agent type is already in package record 1
                // (added by an earlier confirm in onClick), the page is skipped. generateOpt then
                // runs with needShowPage true, so only a failure brings up the page.
                if (mAuthorizationCall.needCheck) {
                    setBackGroundColor();
                    String packRecord = PassportPrefs.getPackageRecord(1);
                    if (!PBUtils.isNullOrEmpty(packRecord) && PBUtils.isInCommaList(packRecord, mCallAgentType)) {
                        generateOpt(true, pkgName);
                    } else {
                        onQueryAuthFinished(pkgName);
                    }
                } else {
                    // Without needCheck, no page is shown unless opt generation fails.
                    generateOpt(true, pkgName);
                }
            } else if (callAction == 4) {
                initView();
                PingbackSender.sendPingbackNoExtra(getRpage());

                final String appName = mAuthorizationCall.appName;
                final String iconUrlString = mAuthorizationCall.iconUrl;

                if (!TextUtils.isEmpty(appName)) {
                    setAuthNameNew(appName);
                }

                if (!TextUtils.isEmpty(iconUrlString)) {
                    ivIconAuthorization.setImageURI(Uri.parse(iconUrlString));
                } else {
                    ivIconAuthorization.setImageResource(R.drawable.pic_default_login);
                }
            } else if (callAction == 5) { // self car auth login
                initView();
                PingbackSender.sendPingbackNoExtra(getRpage());

                setAuthNameNew(getString(R.string.psdk_confirm_tv_login_new));
                ivIconAuthorization.setImageResource(R.drawable.pic_default_login);
            } else if (callAction == 6) {
                initView();
                setAuthNameNew(getString(R.string.psdk_confirm_tv_login_new));
                // Unlike the other flows, action 6 starts its scan handling right away instead of
                // waiting for the confirm button.
                notifyDomainScanSuccess(token);
            } else if (callAction == 7) {
                initView();
                setAuthNameNew(getString(R.string.psdk_confirm_tv_login_new));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void queryLoginScanReg() {
        final ScanResultHolder.TerminalInfo scannedTerminal = ScanResultHolder.getInstance().getScannedTerminal();
        // Only a held terminal with a positive id is queried; otherwise the check-table fields
        // keep their defaults.
        if (scannedTerminal != null && scannedTerminal.terminalId > 0) {
            PassportExtraApi.queryScanReg(scannedTerminal.terminalId + "", new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!PBUtils.isNullOrEmpty(s)) {
                        // Both fields are set together and only for a non-empty reply, so
                        // scanTerminal always names the terminal the registration came from.
                        jumpCheckReg = s;
                        scanTerminal = scannedTerminal.terminalId;
                    }
                }
            });
        }
    }

    private void setBackGroundColor() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.authorization_main_bg)));
        }
    }

    /**
     * The title is built from the device app label, with a fixed default name when the label is
     * empty, and the description view is hidden.
     */
    private void setAuthNameNew(final String appName) {
        final String appNameInnerApp = DeviceUtils2.getAppLabel(this);
        final String app = PBUtils.isNullOrEmpty(appNameInnerApp) ? "星河视频" : appNameInnerApp;

        final String requestAuth = getString(R.string.psdk_main_site_auth, app);
        tvAuthorizationName.setText(requestAuth);
        tvAuthInfo.setVisibility(View.GONE);
    }

    private void setInfo() {
        String appNameInnerApp = DeviceUtils2.getAppLabel(this);
        // The description is filled only when the app label is non-empty and the view has been
        // bound.
        if (!PBUtils.isNullOrEmpty(appNameInnerApp) && tvAuthInfo != null) {
            tvAuthInfo.setText(getString(R.string.psdk_auth_name, appNameInnerApp));
        }
    }

    /**
     * Sends the opt token to the passport module as message 216 behind a loading bar. Both
     * callbacks return at once when the activity is already finishing, because it has no UI left
     * to update.
     */
    private void optLogin(String token) {
        showLoginLoadingBar(getString(R.string.psdk_sns_login));
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(216);
        bean.bundle = bundle;
        passportModule.sendDataToModule(bean, new Callback<Void>() {
            @Override
            public void onFail(Object fail) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                // A String reason is shown in a dialog that only closes itself, leaving the page
                // open; any other reason gives a generic network-error toast.
                if (fail instanceof String) {
                    new AlertDialog1.AlertDialog1Builder(AuthorizationActivity.this)
                            .setMessage((String) fail)
                            .setPositiveButtonRes(R.string.psdk_i_know, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCanceledOnTouchOutside(false)
                            .show();
                } else {
                    ToastUtils.showToast(AuthorizationActivity.this, R.string.psdk_network_error);
                }
            }

            @Override
            public void onSuccess(Void result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                // Records that the QR scan guide has been shown, before the result is set.
                ToastUtils.saveFlag(AuthorizationActivity.this, R.string.qr_scan_guide_has_show, true);
                setResult(RESULT_OK);

                sendCloseScanBroadcast();
                jumpToCheckTable();
                // TV parameter forwarding and the success pingback are wrapped so that an
                // exception there still lets the activity finish.
                try {
                    notifyTvScreenParams(tvScreenAuthParam);
                    PingbackSender.sendLogoutPingback("22", "qr_login_suc", "", "", getSendS2(), "", "", "");
                } catch (Exception e) {
                    // ignore
                }
                AuthorizationActivity.this.finish();
            }
        });
    }

    /**
     * For action 3 the back key is consumed after a null zalvofen token is returned. Other
     * actions, action 4 included, fall through to the platform handling after their pingbacks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendCancelRequest();
            if (callAction == 6) {
                jumpToMainPageOrFinish();
                return true;
            }
            if (0 == callAction || 3 == callAction) {
                PingbackSender.sendLogoutPingback("20", getRpage(), "Passport",
                        "psprt_back", getSendS2(), "", "", "");
            }
            if (callAction == 3) {
                ZalvofenManager.sendZalvofenToken(this, null);
                finish();
                return true;
            } else if (callAction == 4) {
                PingbackSender.sendPassportPingback("lottery_back", getRpage());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendCloseScanBroadcast() {
        Intent intent = new Intent(BROADCAST_SEND_ACTION);
        intent.putExtra("action_type", "action_type_will_close");
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so the page-show pingback
        // can repeat for actions 0 and 3.
        if (0 == callAction || 3 == callAction) {
            PingbackSender.sendLogoutPingback("22", getRpage(), "", "", getSendS2(), "", "", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PassportLog.d("AccountBaseActivity", " onDestroy");
        // Reports cancellation only when a jieXuCallback is still pending; a success in
        // generateJieXuOpt clears it first, so the caller never gets both results.
        jiexuCallbackCancel();
        LoginManager.getInstance().setAuthorizationCall(null);
        StatusBarHelper.release(this);
    }

    private void jiexuCallbackCancel() {
        if (callAction == 7 && LoginManager.getInstance().jieXuCallback != null) {
            LoginManager.getInstance().jieXuCallback.onFail("cancel");
            LoginManager.getInstance().jieXuCallback = null;
        }
    }

    private void sendResultAndFinish() {
        authNotifyLogin(RESULT_OK);
    }

    /**
     * Message 219 carries the result code; the module's success result is cast to String and used
     * as the opt token for optLogin.
     */
    private void authNotifyLogin(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", resultCode);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(219);
        bean.bundle = bundle;
        passportModule.sendDataToModule(bean, new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                optLogin((String) o);
            }
        });
    }

    /**
     * 调一键登录，传递 opt
     */
    private void generateOpt(final boolean needShowPage, final String pkgName) {
        // On failure with needShowPage true, the confirmation page is built through
        // onQueryAuthFinished; a token result goes back to the caller and the activity finishes.
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        AuthLoginRequest.fetchDefaultOptToken(new TokenCallback() {
            @Override
            public void onFail() {
                dismissLoadingBar();
                if (needShowPage) {
                    onQueryAuthFinished(pkgName);
                } else {
                    ToastUtils.showToast(AuthorizationActivity.this,
                            getString(R.string.psdk_tips_network_fail_retry));
                }
            }

            @Override
            public void onGetToken(String token) {
                dismissLoadingBar();
                // The same call with null is how the cancel and back paths report a refusal.
                ZalvofenManager.sendZalvofenToken(AuthorizationActivity.this, token);
                finish();
            }
        });
    }

    /**
     * 外部扫码后的 opt 登录
     */
    private void scanOptFromOuter(String transId) {
        // The success callback's string is an error text: an empty value means the login went
        // through and the page stays, while a non-empty one is shown in a dialog whose dismissal
        // leads to the welcome route or finish.
        LoginHelper.scanOptLogin(transId, new Callback<String>() {
            @Override
            public void onFail(Object failReason) {
                dismissLoadingBar();
                String failReasonStr = null;
                if (failReason instanceof String) {
                    failReasonStr = (String)failReason;
                }
                showErrorDialogAndJumpToMainPage(failReasonStr);
            }

            @Override
            public void onSuccess(String failReason) {
                dismissLoadingBar();
                ivIconAuthorization.setImageResource(R.drawable.pic_default_login);
                if (!PBUtils.isNullOrEmpty(failReason)) {
                    showErrorDialogAndJumpToMainPage(failReason);
                }
            }
        });
    }

    private void showErrorDialogAndJumpToMainPage(String info) {
        ConfirmDialog.showInfoDialog(AuthorizationActivity.this,
                getString(R.string.psdk_dialog_sure),
                info,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        jumpToMainPageOrFinish();
                    }
                });
    }

    private void refreshTokenForLottery(String refreshToken) {
        PassportExtraApi.refreshAuthForLotteryH5Page(refreshToken, new LotteryAuthCallback());
    }

    private void requestTokenForLottery() {
        PassportExtraApi.authForLotteryH5Page(new LotteryAuthCallback());
    }

    /**
     * A success returns the token to the caller and finishes; a failure or network error only
     * dismisses the loading bar and tells the user, so the page stays for another try.
     */
    class LotteryAuthCallback implements NetworkResultCallback<String> {
        @Override
        public void onSuccess(String t) {
            returnAccessTokenAndFinish(t);
        }

        @Override
        public void onFailed(String resultCode, String errMessage) {
            dismissLoadingBar();
            PassportDialogs.showSignInFailedDialog(AuthorizationActivity.this,
                errMessage, null);
        }

        @Override
        public void onNetworkError() {
            dismissLoadingBar();
            ToastUtils.showToast(AuthorizationActivity.this, R.string.psdk_network_error);
        }
    }

    /**
     * The token goes back to the starting activity in the result Intent under "token", with
     * RESULT_OK.
     */
    private void returnAccessTokenAndFinish(String t) {
        dismissLoadingBar();
        ToastUtils.showToast(AuthorizationActivity.this, R.string.psdk_loginsuccess_tip);
        Intent data = new Intent();
        data.putExtra("token", t);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A non-empty lsource in the TV bundle wins; otherwise the default source is used, replaced by
     * "gpad" for agent type "24". For example, lsource "abc" returns "abc" for any agent type,
     * while no bundle and agent "24" returns "gpad".
     */
    private String getSendS2() {
        if (tvScreenAuthParam != null && tvScreenAuthParam.containsKey("lsource")) {
            String lsource = tvScreenAuthParam.getString("lsource");
            if (!PBUtils.isNullOrEmpty(lsource)) {
                return lsource;
            }
        }
        String defaultSource = AccountInfoHolder.getInstance().getDefaultSource();
        if ("24".equals(mCallAgentType)) {
            defaultSource = "gpad";
        }
        return defaultSource;
    }

    /**
     * Forwards the bundle only when linkage_type or tv_ssdp is non-empty, after adding
     * FROM_PASSPORT_OPERATOR_ACTION as 0 to the same bundle passed in.
     */
    private void notifyTvScreenParams(Bundle param) {
        if (param == null) {
            PassportLog.d("AccountBaseActivity", "notifyTvScreenParams : bundle is null");
            return;
        }
        String platFormId = param.getString("tv_platFormId", "");
        String deviceId = param.getString("tv_deviceId", "");
        String ssdp = param.getString("tv_ssdp", "");
        PassportLog.d("AccountBaseActivity", "notifyTvScreenParams ssdp is " + ssdp + " and platFormId is " + platFormId + " and deviceId id " + deviceId);
        if (!StringUtils.isEmpty(param.getString("linkage_type", "")) || !StringUtils.isEmpty(ssdp)) {
            param.putInt("FROM_PASSPORT_OPERATOR_ACTION", 0);
            PassportBridge.getConfigApi().getRouteApi().handleTvParams(param);
        }
    }

    /**
     * expiresIn is in seconds and saveTime in milliseconds. With saveTime 1,000,000 and expiresIn
     * 3600, the token counts as expired once now passes 4,600,000. With both unset (0), any
     * current time is past 0, so the result is true.
     */
    private boolean isTimeExpires() {
        long expiresIn = UserPrefs.getInt("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long saveTime = UserPrefs.getInt("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long now = System.currentTimeMillis();
        boolean value = (now - saveTime) > (expiresIn * 1000L);
        PassportLog.d("AccountBaseActivity", "value is : " + value);
        return value;
    }

    /**
     * A stored access token that has not expired is returned at once. An expired one is refreshed
     * when a refresh token exists; otherwise, or when the access token is empty, a new
     * authorization is requested.
     */
    private void obtainTokenForLotteryH5() {
        showLoginLoadingBar(getString(R.string.psdk_sns_login));
        String refreshToken = UserPrefs.getStringWithFallback("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (!isTimeExpires()) {
            String accessToken = UserPrefs.getStringWithFallback("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (!TextUtils.isEmpty(accessToken)) {
                PassportLog.d("AccountBaseActivity", "accessToken is useful ,so return now");
                returnAccessTokenAndFinish(accessToken);
            } else {
                PassportLog.d("AccountBaseActivity", "accessToken is no use ,so request it");
                requestTokenForLottery();
            }
        } else if (!TextUtils.isEmpty(refreshToken)) {
            PassportLog.d("AccountBaseActivity", "refreshToken  is useful ,so refresh it");
            refreshTokenForLottery(refreshToken);
        } else {
            PassportLog.d("AccountBaseActivity", "request token default");
            requestTokenForLottery();
        }
    }

    private void showDefaultErrorDialog(String defaultErr) {
        PassportDialogs.showSignInFailedDialog(this, defaultErr, null);
    }

    /**
     * 生成 opt 并回调给 jieXuCallback
     */
    private void generateJieXuOpt() {
        // On failure only a toast is shown and the page stays, so the user can tap confirm again;
        // leaving the page reports "cancel" through onDestroy.
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        AuthLoginRequest.fetchDefaultOptToken(new TokenCallback() {
            @Override
            public void onFail() {
                dismissLoadingBar();
                ToastUtils.showToast(AuthorizationActivity.this, getString(R.string.psdk_tips_network_fail_retry));
            }

            @Override
            public void onGetToken(String token) {
                dismissLoadingBar();
                if (LoginManager.getInstance().jieXuCallback != null) {
                    LoginManager.getInstance().jieXuCallback.onSuccess(token);
                    // Cleared after use so that jiexuCallbackCancel in onDestroy does not also
                    // report a cancel.
                    LoginManager.getInstance().jieXuCallback = null;
                }
                ToastUtils.showToast(AuthorizationActivity.this, getString(R.string.psdk_loginsuccess_tip));
                finish();
            }
        });
    }

    /**
     * 外部二维码授权登录
     */
    private void authForOutsideQrCode(String cookie) {
        // Any failure reason that is not a String is shown as an empty message in the sign-in
        // failure dialog.
        showLoginLoadingBar("");
        LoginHelper.loginWithQrCode(cookie, new Callback() {
            @Override
            public void onFail(Object failReason) {
                dismissLoadingBar();
                if (failReason instanceof String) {
                    showDefaultErrorDialog((String) failReason);
                } else {
                    showDefaultErrorDialog("");
                }
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoadingBar();
                ToastUtils.showToast(PassportBridge.getContext(), R.string.psdk_loginsuccess_tip);
                jumpToMainPageOrFinish();
            }
        });
    }

    /**
     * 实现车车控件用户登录
     */
    private void doCarAuthLogin(String cookie) {
        // No loading bar is shown here. Failures open a dialog that finishes the activity when
        // dismissed, while a network error only shows a toast and leaves the page open.
        LoginHelper.carAuthLogin(cookie, new SimpleCallback() {
            @Override
            public void onFailed(String code, String defaultMessage) {
                PassportDialogs.showSignInFailedDialog(AuthorizationActivity.this, defaultMessage, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AuthorizationActivity.this.finish();
                    }
                });
            }

            @Override
            public void onSuccess() {
                AuthorizationActivity.this.finish();
            }

            @Override
            public void onNetworkError() {
                ToastUtils.showToast(PassportBridge.getContext(), R.string.passport_login_net_erro);
            }
        });
    }
}
