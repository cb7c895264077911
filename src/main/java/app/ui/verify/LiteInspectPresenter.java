/*
 * Drives a lightweight phone-verification panel that shows one of three layouts: phone entry,
 * one-tap secure verify, or a forbidden notice. bindTitleView is the entry point. It wires the
 * views, reads the fragment arguments and creates the helpers, then starts one of two chains. One
 * fetches a verify token and binds it. The other reads the login manager's environment check,
 * which decides between direct verification, an auth-type branch and the forbidden layout. Every
 * async failure path dismisses the loading bar before switching layouts. The ticket field carries
 * the token between callbacks.
 */
package app.ui.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.PassportDialogs;
import account.lite.LiteVerifyPhoneFragment;

import app.mobile.auth.MobileLoginHelper;
import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;
import app.passport.verify.VerifyCenterController;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.widget.CircleLoadingView;

import passport.util.AsyncRunner;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.SimpleTextWatcher;

/**
 * Acts as the VerifyHost for LiteVerifyPhoneFragment and writes the views and input state it owns
 * straight into that fragment's fields. The layout fields stay null until bindTitleView runs, so
 * none of the show methods may be called before it.
 */
public class LiteInspectPresenter implements VerifyHost, View.OnClickListener {
    private LiteVerifyPhoneFragment viewModel;
    private LiteAccountActivity activity;
    private VerifyCenterController verifyHelper;
    private PhoneVerifyHelper loginApi;
    /**
     * Holds the latest token from fetchVerifyToken or from a successful bind. verifyPhone and the
     * one-tap path read this field instead of taking a parameter, so it must be set before they
     * run.
     */
    private String ticket;
    private ViewGroup phoneLayout;
    private ViewGroup verifyLayout;
    private ViewGroup forbiddenLayout;
    private TextView securePhoneText;
    private TextView protocolText;

    public LiteInspectPresenter(LiteAccountActivity activity, LiteVerifyPhoneFragment viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * Shows the loading bar and fetches a token. On failure the user falls back to manual phone
     * entry. On success the token is stored in ticket and bound, and the loading bar stays up
     * until verifyToken's callbacks dismiss it or the login proceeds.
     */
    private void requestVerifyToken() {
        activity.showLoginLoadingBar(null);
        loginApi.fetchVerifyToken(activity, new ResultCallback() {
            @Override
            public void onFailed(String code, String error) {
                activity.dismissLoadingBar();
                showPhoneInput();
            }

            @Override
            public void onSuccess(String token) {
                ticket = token;
                verifyToken(token);
            }
        });
    }

    /**
     * Handles environment level 2. Auth type 10 opens the one-tap panel and 8 shows the forbidden
     * layout. Any other type hands the region code, phone number and page layout 9 to
     * VerifyCenterController, whose callback falls back to the forbidden layout.
     */
    private void handleAuthType(int authType) {
        if (authType == 10) {
            activity.dismissLoadingBar();
            showSecureVerify(ticket);
        } else if (authType == 8) {
            activity.dismissLoadingBar();
            showForbidden();
        } else {
            verifyHelper.init(viewModel.regionCode, viewModel.phoneNumber, "", getPageLayout(), new Runnable() {
                @Override
                public void run() {
                    activity.dismissLoadingBar();
                    showForbidden();
                }
            });
        }
    }

    private void startVerify(boolean withSms) {
        if (withSms) {
            sendInspectCode();
        } else {
            verifyPhone();
        }
    }

    /**
     * Branches on the cached environment check. Level 1 verifies directly, with or without an SMS
     * step depending on withSms. Level 2 defers to the auth type, and level 3 blocks. Any other
     * level matches no case, so nothing runs and a loading bar shown earlier stays visible.
     */
    private void checkEnvLevel(boolean withSms) {
        final CheckEnvResult envResult = LoginManager.getInstance().getCheckEnvResult();
        switch (envResult.getLevel()) {
            case 1:
                startVerify(withSms);
                break;
            case 2:
                handleAuthType(envResult.getAuthType());
                break;
            case 3:
                activity.dismissLoadingBar();
                showForbidden();
                break;
        }
    }

    /**
     * Requests a token with action 26, which is also the one-tap button's handler. The token
     * passed to onSuccess is not kept. verifyPhone is posted through AsyncRunner and binds
     * whatever ticket already holds.
     */
    private void sendInspectCode() {
        activity.showLoginLoadingBar(null);
        loginApi.requestVerifyToken(activity, 26, new ResultCallback() {
            @Override
            public void onFailed(String code, String error) {
                activity.dismissLoadingBar();
                showErrorDialog(error);
            }

            @Override
            public void onSuccess(String token) {
                AsyncRunner.postJob(new Runnable() {
                    @Override
                    public void run() {
                        verifyPhone();
                    }
                });
            }
        });
    }

    /**
     * Binds the fetched token. On the code "G00000" the environment check runs with withSms true.
     * Other failures fall back to phone entry, while success replaces ticket with the returned
     * token before logging in with it.
     */
    private void verifyToken(String token) {
        loginApi.bindAccountAsync(token, new ResultCallback() {
            @Override
            public void onFailed(String code, String error) {
                activity.dismissLoadingBar();
                if ("G00000".equals(code)) {
                    checkEnvLevel(true);
                } else {
                    showPhoneInput();
                }
            }

            @Override
            public void onSuccess(String token) {
                ticket = token;
                loginApi.loginWithPhone(activity, ticket);
            }
        });
    }

    /**
     * Binds the stored ticket again and logs in on success. On failure an error dialog appears,
     * and closing it returns to phone entry.
     */
    private void verifyPhone() {
        activity.showLoginLoadingBar(null);
        loginApi.bindAccountAsync(ticket, new ResultCallback() {
            @Override
            public void onFailed(String code, String error) {
                activity.dismissLoadingBar();
                showErrorDialog(error);
            }

            @Override
            public void onSuccess(String response) {
                loginApi.loginWithPhone(activity, ticket);
            }
        });
    }

    /**
     * Must run before the verifyPending check in bindTitleView. Without arguments, the fields keep
     * their previous values and verifyPending stays as it was.
     */
    private void readArguments() {
        Bundle arguments = viewModel.getArguments();
        if (arguments != null) {
            viewModel.verifyPending = arguments.getBoolean("from_second_inspect");
            viewModel.phoneNumber = arguments.getString("phoneNumber");
            viewModel.regionCode = arguments.getString("areaCode");
            viewModel.regionName = arguments.getString("areaName");
        }
    }

    /**
     * Each show method makes exactly one of the three layouts visible. This one also swaps in the
     * level-3 icon inside the forbidden layout.
     */
    private void showForbidden() {
        phoneLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.VISIBLE);
        ImageView iconView = (ImageView) forbiddenLayout.findViewById(R.id.iv_inspecting_inner);
        iconView.setImageResource(R.drawable.psdk_icon_inspect_level3);
    }

    private void showPhoneInput() {
        PBUIHelper.showSoftKeyboard(viewModel.phoneEdit, activity);
        phoneLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
    }

    private void showSecureVerify(String phone) {
        MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
        PBUIHelper.hideSoftkeyboard(activity);
        phoneLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);
        // The displayed text is the given value with a fixed "+86 " prefix, so the passed string
        // alone decides what follows it.
        securePhoneText.setText("+86 " + phone);
        loginApi.setOperatorProtocolText(activity, protocolText);
    }

    /**
     * Falls back to the default resource message when error is null or empty. Dismissing the
     * dialog always returns to phone entry.
     */
    private void showErrorDialog(String error) {
        String errorMsg = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        if (!PBUtils.isNullOrEmpty(error)) {
            errorMsg = error;
        }
        PassportDialogs.showSignInFailedDialog(activity, errorMsg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showPhoneInput();
            }
        });
    }

    @Override
    public View bindTitleView(View topview) {
        phoneLayout = (ViewGroup) topview.findViewById(R.id.phone_my_account_edit_phone_layout);
        verifyLayout = (ViewGroup) topview.findViewById(R.id.psdk_inspect_verify_layout);
        forbiddenLayout = (ViewGroup) topview.findViewById(R.id.psdk_rl_forbidden);
        topview.findViewById(R.id.psdk_on_key_verify).setOnClickListener(this);
        topview.findViewById(R.id.psdk_tv_change_accout).setOnClickListener(this);
        securePhoneText = (TextView) topview.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolText = (TextView) topview.findViewById(R.id.psdk_tv_protocol);

        // These assignments fill the fragment's shared fields, which the text watcher and the
        // retry listener read later.
        viewModel.loadingView = (CircleLoadingView) topview.findViewById(R.id.loading_view);
        viewModel.applyLoadingStyle(viewModel.loadingView);
        viewModel.nextButton = topview.findViewById(R.id.rl_btl);
        viewModel.loadingLabel = (TextView) topview.findViewById(R.id.tv_submit2);
        viewModel.sendCodeButton = (TextView) topview.findViewById(R.id.tv_submit);
        viewModel.regionCodeText = (TextView) topview.findViewById(R.id.phone_my_account_region_choice);
        topview.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PingbackSender.sendPassportEmbedPingback("psprt_region", viewModel.getRpage());
                PBUIHelper.hideSoftkeyboard(activity);
                Intent intent = new Intent(activity, AreaCodeListActivity.class);
                intent.putExtra("KEY_STYLE", 1);
                intent.putExtra("KEY_AREA_TYPE", 4);
                viewModel.startActivityForResult(intent, 0);
            }
        });

        viewModel.phoneEdit = (EditText) topview.findViewById(R.id.et_phone);
        viewModel.phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                viewModel.sendCodeButton.setEnabled(viewModel.isPhoneValid());
                viewModel.nextButton.setEnabled(viewModel.isPhoneValid());
            }
        });
        viewModel.nextButton.setOnClickListener(viewModel.retryClickListener);
        // Both buttons start disabled. After that, the watcher above re-enables them on each text
        // change, based on isPhoneValid.
        viewModel.sendCodeButton.setEnabled(false);
        viewModel.nextButton.setEnabled(false);
        View closeView = topview.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PingbackSender.sendPassportEmbedPingback("psprt_close", viewModel.getRpage());
                PBUIHelper.hideSoftkeyboard(activity);
                activity.finish();
            }
        });

        // The order matters here. The arguments decide the branch, and the controller and helper
        // must exist before either chain calls them. Tokens are cleared first so that no leftover
        // token is bound.
        readArguments();
        verifyHelper = new VerifyCenterController(activity, viewModel);
        PassportHelper.clearAllTokens();
        loginApi = new PhoneVerifyHelper();
        if (viewModel.verifyPending) {
            checkEnvLevel(false);
        } else {
            requestVerifyToken();
        }

        viewModel.initRegion();
        return topview;
    }

    /**
     * Binds the typed number with its region code. On "G00000" the environment check runs without
     * the SMS step and with the loading bar still shown. A non-empty code shows the server error,
     * and an empty code is treated as a network failure with a toast.
     */
    @Override
    public void finishPage() {
        activity.showLoginLoadingBar(null);
        viewModel.phoneNumber = viewModel.getPhoneNumberInput();
        loginApi.bindAccountAsyncWithCode(viewModel.regionCode, viewModel.phoneNumber, new ResultCallback() {
            @Override
            public void onFailed(String code, String error) {
                if ("G00000".equals(code)) {
                    checkEnvLevel(false);
                } else if (!TextUtils.isEmpty(code)) {
                    activity.dismissLoadingBar();
                    PassportDialogs.showSignInFailedDialog(activity, error, null);
                } else {
                    activity.dismissLoadingBar();
                    ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onSuccess(String token) {
                loginApi.loginWithAccount(activity, viewModel.regionCode, viewModel.phoneNumber);
            }
        });
    }

    /**
     * Forwards activity results to VerifyCenterController. If verification is rejected there, its
     * callback switches to the forbidden layout.
     */
    @Override
    public void launchForResult(Intent intent, int requestCode) {
        verifyHelper.onVerifyResult(intent, requestCode, new Runnable() {
            @Override
            public void run() {
                showForbidden();
            }
        });
    }

    @Override
    public int getPageLayout() {
        return 9;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.psdk_tv_change_accout) {
            showPhoneInput();
        } else if (id == R.id.psdk_on_key_verify) {
            sendInspectCode();
        }
    }
}
