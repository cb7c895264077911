/*
 * Non-cancelable login dialog that shows a QR code and signs the user in once the code is scanned
 * and confirmed. fetchQrcode requests an image URL and token and loads the image. Once the image
 * is displayed, it hands the token to checkQrLoginStatus and arms a two-minute timer that fetches
 * a new code. A status result either logs in through loginWithToken, switches to the phone-login
 * prompt, or restarts with a fresh code. The static LoginModuleCallback.callback is told the
 * outcome and cleared on login success and on close; the phone button instead hands it to the
 * login page.
 */
package app.dialog4;


import com.velreren.video.child.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import logging.Logger2;
import app.login.qrcode.QrLoginHelper;
import app.login2.LoginManager;
import app.passport.LoginModuleCallback;
import app.passport.finger.ResultCallback;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.util6.ImmersionHelper;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import passport.util.LoginTypeProvider;

import resource.ids.ResStrings;
import resource.ids.StyleAttrIds;

public class QrLoginDialog extends Dialog {
    FrescoImageView qrImage;
    ImageView loadingImage;
    LinearLayout loadingLayout;
    TextView refreshHint;
    RelativeLayout qrPanel;
    RelativeLayout failurePanel;
    TextView loginByPhoneButton;
    ImageView closeButton;
    TextView tipText;

    protected AgreementView privacyView;
    private Handler timeoutHandler;

    BabelStatics statics;
    Context context;
    private BabelStatics pingbackStatics;
    /**
     * Set once a scan is reported, so the scan pingback goes out only once per QR code.
     * resetToQrCode clears it.
     */
    private boolean loginInProgress = false;
    /**
     * Lets the call in showPhoneLoginPrompt run only the first time that prompt appears in this
     * dialog.
     */
    private boolean needPassportInit = true;

    public QrLoginDialog(Context context, BabelStatics statics) {
        super(context, R.style.loginDialog);
        this.statics = statics;
        this.context = context;
        // getLayoutId is called from the constructor, so an override must not depend on subclass
        // fields, which are not yet initialized. initViews also starts the first QR fetch, so
        // loading begins before show().
        View rootView = View.inflate(context, getLayoutId(), null);
        setContentView(rootView);
        initViews(rootView);
        // With cancel and outside-touch disabled, the dialog closes only through login success or
        // the phone and close buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Exchanges the value returned by the status check for a session. On success it records the
     * last login page, sets the SNS login type to 0, reports success to the shared callback and
     * clears it before dismissing. Failures show the server message only when it is non-empty.
     */
    private void loginWithToken(String token) {
        Logger2.debug(getClass().getName(), "authLogin");
        PassportBridge.requestPlain(token, new SimpleCallback() {

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (!TextHelper.isNullString(errorMessage)) {
                    ToastUtils.showShortText(errorMessage);
                }
            }

            @Override
            public void onNetworkError() {
                ToastUtils.showShortRes(R.string.networkError);
            }

            @Override
            public void onSuccess() {
                LoginTypeProvider.saveLastLoginPage("LoginByPhoneUI");
                PingbackHelper.sendBlock(statics, "dhw_login_qrcode_login");
                LoginManager.getInstance().setSnsLoginType(0);
                ToastUtils.showShortText("登录成功");
                Callback callback = LoginModuleCallback.callback;
                if (callback != null) {
                    callback.onSuccess("success");
                }
                LoginModuleCallback.callback = null;
                dismiss();
            }
        });
    }

    /**
     * Used after rejected or expired scans. It returns to the QR panel, clears loginInProgress so
     * the next scan is reported again, and fetches a new code.
     */
    private void resetToQrCode() {
        qrPanel.setVisibility(View.VISIBLE);
        failurePanel.setVisibility(View.GONE);
        refreshHint.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loginInProgress = false;
        fetchQrcode();
    }

    private void hideLoading() {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and placeholder, then asks the helper for a JSON result holding url and
     * token. A failed request, unparsable JSON or an image load failure all end in
     * showLoadFailure.
     */
    private void fetchQrcode() {
        Logger2.info(getClass().getName(), "getQrcode");
        showLoadingState();
        qrImage.setImageResource(R.drawable.qrPlaceholder);
        // Polling starts only after the image is actually displayed. If the image load fails, the
        // spinner stops, a network error shows and no polling or timeout is scheduled.
        QrLoginHelper.fetchQrCodeUrl(240, new Callback<String>() {
            @Override
            public void onFail(Object msg) {
                showLoadFailure();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String url = json.optString("url", "");
                    // The token is captured here and used only when the image finishes loading.
                    String token = json.optString("token");
                    qrImage.setImageUri(Uri.parse(url), new BaseControllerListener() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            Logger2.info(getClass().getName(), "LOAD QRCORD FAILD");
                            showLoadFailure();
                        }

                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                            hideLoading();
                            startQrTokenPolling(token);
                        }
                    });
                    // Returning skips the showLoadFailure below, which is reached only when
                    // parsing or the image request throws.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.info(getClass().getName(), "LOGIN TOKEN FAILD:" + e);
                }
                showLoadFailure();
            }
        });
    }

    /**
     * Restores the placeholder, stops the spinner and shows a network-error toast.
     */
    private void showLoadFailure() {
        qrImage.setImageResource(R.drawable.qrPlaceholder);
        hideLoading();
        ToastUtils.showShortRes(R.string.networkError);
    }

    /**
     * Reports the scan block under the caller's rseat, or under "dhw_login" when there are no
     * statics. Every result is ignored once the hosting Activity is destroyed or finishing.
     * context must be an Activity, or the casts throw ClassCastException.
     */
    private void checkQrLoginStatus(String receiveToken) {
        Bundle params = new Bundle();
        BabelStatics babelStatics = statics;
        params.putString("rpage", babelStatics == null ? "dhw_login" : babelStatics.getRseat());
        params.putString("block", "dhw_login_qrcode_scan");
        params.putString("rseat", "dhw_login_qrcode_scan");
        QrLoginHelper.startLoginWithPingback(receiveToken, new ResultCallback<String>() {
            @Override
            public void onError(Throwable e) {
                if (!((Activity) context).isDestroyed()) {
                    if (!((Activity) context).isFinishing()) {
                        ToastUtils.showShortText("网络错误，请检查网络后重试！");
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                Logger2.debug(getClass().getName(), "isQrTokenLogin onSuccess authcookie: " + result);

                if (!((Activity) context).isDestroyed()) {
                    if (!((Activity) context).isFinishing()) {
                        // The pingback is sent only for the first scan result of this code.
                        if (!loginInProgress) {
                            PingbackHelper.sendBlock(statics, "dhw_login_qrcode_scan");
                        }
                        loginInProgress = true;
                        loginWithToken(result);
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (!((Activity) context).isDestroyed()) {
                    if (!((Activity) context).isFinishing()) {
                        Logger2.debug(getClass().getName(), "isQrTokenLogin onFailed: " + message + "  code: " + code);
                        // P01006 shows the phone-login prompt and counts as a scan. P01007 shows a
                        // cancellation toast and restarts. P00100, A00102 and P01005 restart
                        // silently. Any other code is ignored.
                        if ("P01006".equals(code)) {
                            showPhoneLoginPrompt();
                            if (!loginInProgress) {
                                PingbackHelper.sendBlock(statics, "dhw_login_qrcode_scan");
                            }
                            loginInProgress = true;
                        } else if ("P01007".equals(code)) {
                            ToastUtils.showShortText("您已取消此次登录, 您可再次打开示例视频手机APP扫描登录");
                            resetToQrCode();
                        } else if ("P00100".equals(code) || "A00102".equals(code) || "P01005".equals(code)) {
                            resetToQrCode();
                        }
                    }
                }
            }
        }, params);
    }

    /**
     * Fetches a new code 120000 ms (two minutes) after each displayed image. The null check skips
     * the timer if no handler exists yet.
     */
    private void scheduleQrTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchQrcode();
                }
            }, 120000L);
        }
    }

    /**
     * The status check is started first, then the refresh timer is armed.
     */
    private void startQrTokenPolling(String token) {
        checkQrLoginStatus(token);
        scheduleQrTimeout();
    }

    /**
     * Resets to the QR panel and starts the rotation animation on the spinner; hideLoading clears
     * it.
     */
    private void showLoadingState() {
        qrPanel.setVisibility(View.VISIBLE);
        failurePanel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshHint.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.style_attr_ids_attr_id);
        loadingImage.setAnimation(rotateAnimation);
        loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * Swaps to the failure panel with the refresh hint and hides the QR code.
     */
    private void showPhoneLoginPrompt() {
        failurePanel.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        refreshHint.setVisibility(View.VISIBLE);
        qrPanel.setVisibility(View.GONE);
        if (needPassportInit) {
            needPassportInit = false;
            com.iqiyi.passportsdk.login.nul.b().a1(true);
        }
    }

    /**
     * Overridable layout. The view ids used in initViews must exist in whatever layout it returns.
     */
    protected int getLayoutId() {
        return R.layout.qrLoginDialog;
    }

    protected void initViews(View view) {
        // Width comes from a dimension resource; height -2 is WRAP_CONTENT.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.login_state_dialog_width);
        layoutParams.height = -2;
        getWindow().setAttributes(layoutParams);
        tipText = view.findViewById(R.id.tipText);
        // The tip string is rendered as HTML.
        tipText.setText(Html.fromHtml(context.getString(R.string.qrLoginTip)));
        qrImage = view.findViewById(R.id.qrImage);
        loadingImage = view.findViewById(R.id.loadingImage);
        failurePanel = view.findViewById(R.id.failurePanel);
        qrPanel = view.findViewById(R.id.qrPanel);
        refreshHint = view.findViewById(R.id.refreshHint);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        loginByPhoneButton = view.findViewById(R.id.loginByPhoneButton);
        loginByPhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prefers the statics set through setPingbackStatics. The shared callback is
                // passed to the login page and then cleared here, so this dialog no longer reports
                // to it.
                if (pingbackStatics != null) {
                    CartoonPassportUtils.openLoginPage(context, "", pingbackStatics, LoginModuleCallback.callback);
                } else {
                    CartoonPassportUtils.openLoginPage(context, "", statics, LoginModuleCallback.callback);
                }
                LoginModuleCallback.callback = null;
                dismiss();
            }
        });
        closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing reports "cancel" to the shared callback before clearing it.
                Callback callback = LoginModuleCallback.callback;
                if (callback != null) {
                    callback.onFail("cancel");
                }
                LoginModuleCallback.callback = null;
                dismiss();
            }
        });
        privacyView = new AgreementView(view, (Activity) context);
        // Each change of the agreement checkbox sends an "on" or "off" pingback.
        privacyView.setAgreeListener(new AgreementView.AgreeListener() {
            @Override
            public void onAgreeChanged(boolean checked) {
                if (checked) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_login_qrcode_privacy", "on"));
                } else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_login_qrcode_privacy", "off"));
                }
            }
        });
        // A no-argument Handler binds to the constructing thread's Looper, so the refresh runs
        // there. It is created before fetchQrcode, so any timer armed later has a handler.
        timeoutHandler = new Handler();
        fetchQrcode();
    }

    /**
     * The status bar is hidden before showing and the immersive flags are applied after. Any
     * exception is printed and swallowed, which also skips the uncover pingback.
     */
    @Override
    public void show() {
        try {
            ImmersionHelper.hideStatusBar(getWindow());
            super.show();
            ImmersionHelper.applyImmersive(getWindow());
            ImmersionHelper.showStatusBar(getWindow());
            PingbackHelper.sendBlock(statics, "dhw_login_qrcode_uncover");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read only by the phone-login button; the regular statics still drive every other pingback.
     */
    public void setPingbackStatics(BabelStatics statics) {
        pingbackStatics = statics;
    }
}
