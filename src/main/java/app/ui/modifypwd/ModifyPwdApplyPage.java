/*
 * Collects a new password twice, scores its strength as the first field changes and enables submit
 * when that field holds 1 to 20 characters and the confirmation is non-empty. On click, the two
 * entries must match, be at least 8 characters and pass validatePassword; inspectFlag and
 * pageAction then pick which RenvaNoManager call submits. Those calls share cancelableCallback,
 * which routes success to goAfterApply, failure codes to inspection pages or dialogs, and
 * cancellation to slide verification. The verification result returns through onActivityResult,
 * which resubmits with a token. Arguments from the previous page are read once and carried across
 * recreation through the saved-instance bundle.
 */
package app.ui.modifypwd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;

import app.passport.finger.CancelableCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.PasswordUtils;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.account.bindphone.PhoneSafetyInspectionUI;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport2.PassportApi;


import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import app.util6.ToastUtils;

import com.iqiyi.pui.util.PBUIHelper;

import http3.Callback2;

import iqiyi.errcode.ErrorCodeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import passport.util.PBUtils;
import passport.util.PingbackSender;

/**
 * 修改密码设置密码页
 */
public class ModifyPwdApplyPage extends PasswordStrengthBaseUI {

    // ****** Views begin ******

    private ImageView clearTopView;
    private ImageView clearBottomView;
    private EditText passwdInput;
    private EditText passwdConfirmInput;
    private TextView submitView;
    private TextView lowTipView;
    /**
     * Shown in place of strengthLayout while the first field is empty; afterTextChanged swaps the
     * visibility of the two.
     */
    private TextView pwdHintView;
    private View strengthLayout = null;

    // ****** Views end ******

    // ****** Params begin ******

    private boolean inputValid;
    /**
     * Set by the two text watchers; submit is enabled only while inputValid and confirmFilled are
     * both true.
     */
    private boolean confirmFilled;
    /**
     * Last score from PasswordUtils, kept so the success callback can report weak, medium or
     * strong; a score of 1 also shows lowTipView.
     */
    private int pwdStrength = 0;

    private String phoneNumber;
    private String areaCode;
    private String email;
    /**
     * Compared against 11 and 8 to choose both the submit call and the UI_ACTION passed to the
     * inspection page.
     */
    private int pageAction;
    /**
     * When true, the submit goes through pageAction's branch and code P00159 leads to the safety
     * inspection page; when false, savePwd2 is used and P00159 shows a dialog instead.
     */
    private boolean inspectFlag;
    /**
     * Passed as the first argument to both changePassword and findPassword.
     */
    private String hiddenPhoneNum;
    private boolean fromMobileVerify;

    // ****** Params end ******

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_apply;
    }

    @Override
    protected String computePageCode() {
        return "ModifyPwdApplyUI";
    }

    @Override
    protected String getRpage() {
        // The page code in every pingback depends on LoginManager's getToPwdApply flag and is
        // recomputed on each call.
        return LoginManager.getInstance().getToPwdApply() ? "al_findpwd_mstdev" : "al_findpwd_phoneok";
    }


    /**
     * 初始化视图
     */
    private void initPageViews() {
        // Runs first so the base class's strength widgets exist before the watchers bound later
        // call setStrength.
        initStrengthViews();
        strengthLayout = contentView.findViewById(R.id.registerStrengthLayout);
        passwdInput = (EditText) contentView.findViewById(R.id.et_passwd);
        passwdConfirmInput = (EditText) contentView.findViewById(R.id.et_passwd2);
        submitView = (TextView) contentView.findViewById(R.id.tv_submit);
        lowTipView = (TextView) contentView.findViewById(R.id.tv_pwd_level_low_tip);
        pwdHintView = (TextView) contentView.findViewById(R.id.tv_pwd_hint);
        clearTopView = (ImageView) contentView.findViewById(R.id.img_delete_t);
        clearBottomView = (ImageView) contentView.findViewById(R.id.img_delete_b);
        // Large-font mode is applied only to the two password fields.
        if (PassportEnv.isLargeFont()) {
            PassportEnv.applyLargeFont(passwdInput);
            PassportEnv.applyLargeFont(passwdConfirmInput);
        }
    }

    /**
     * 获取上一页传递的参数
     */
    private void readArguments() {
        // Arguments arrive through the host activity's transform data; anything that is not a
        // Bundle leaves every field at its default of null, 0 or false.
        Object transformData = activity.getTransformData();

        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;

            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            pageAction = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
            fromMobileVerify = bundle.getBoolean("is_from_mobile_verify");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 密码等安全信息，不保存。
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        // These keys match the ones read in readArguments, so onViewCreated restores with the same
        // names.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        outState.putBoolean("is_from_mobile_verify", fromMobileVerify);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before initPageViews, which finds every view through contentView.
        contentView = view;

        // On recreation every field, including hiddenPhoneNum and fromMobileVerify, is read back
        // under the keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            pageAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            fromMobileVerify = savedInstanceState.getBoolean("is_from_mobile_verify");
        }

        initPageViews();

        // Bound after the views are found, since each watcher and click handler refers to several
        // of them.
        bindListeners();

        PBUIHelper.showSoftKeyboard(passwdInput, activity);

        onViewsReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one passed to toSlideVerification in onCancel; after a successful
        // verification the password is resubmitted with the returned token.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) { // 验证通过
            // A missing Intent yields a null token, which is still passed on.
            String token = data != null ? data.getStringExtra("token") : null;
            resetPasswordWithToken(token);
        } else if (requestCode == 2) {
            activity.openUIPage(UiId.UNDERLOGIN.ordinal());
            ToastUtils.showToastRes(activity, R.string.psdk_modify_pwd_apply_fail);
        }
    }

    /**
     * 用token修改密码
     */
    private void resetPasswordWithToken(String token) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        // Reads the field again, so the resubmitted password is whatever the field holds now.
        final String password = passwdInput.getText().toString();
        RenvaNoManager.getInstance().modifyPasswordByCaptcha2(password, token, new SimpleCallback() {
            // All three outcomes end on the logged-in page; only the toast and the pingback
            // differ.
            @Override
            public void onSuccess() {
                // Results may arrive after the page is detached; each handler then returns early
                // and does no UI work.
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();

                activity.openUIPage(UiId.UNDERLOGIN.ordinal());

                ToastUtils.showToastRes(activity, R.string.psdk_modify_pwd_apply_success);
            }

            @Override
            public void onFailed(String code, String error) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                PingbackSender.sendPsprtPingback(getRpage(), false, code);

                activity.openUIPage(UiId.UNDERLOGIN.ordinal());
                ToastUtils.showToastMessage(activity, error);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                PingbackSender.sendPassportPingback("psprt_timeout", getRpage());

                activity.openUIPage(UiId.UNDERLOGIN.ordinal());
                ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * 页面动作为 11 时提交新密码
     */
    private void submitPwdByVcode(String password) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Uses the refresh token held by RenvaNoManager and the error code mapped for action 11;
        // the result goes to cancelableCallback.
        RenvaNoManager.getInstance().changePassword(hiddenPhoneNum, password, RenvaNoManager.getInstance().getRefreshToken(), ErrorCodeMapper.mapErrorCode(11), cancelableCallback);

    }

    /**
     * 页面动作为 8 时提交新密码
     */
    private void submitPwdByToken(String password) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // A pwdCall value of 3 sends the email as the account identifier; any other value sends
        // the phone number, e.g. value 1 sends phoneNumber.
        String emailOrPhone = (RenvaNoManager.getInstance().getPwdCall().value == 3) ? email : phoneNumber;
        RenvaNoManager.getInstance().findPassword(hiddenPhoneNum, emailOrPhone, RenvaNoManager.getInstance().getRefreshToken(), password, ErrorCodeMapper.mapErrorCode(8), cancelableCallback);
    }

    /**
     * 无需安全检查时提交新密码
     */
    private void submitNewPwd(String password) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Only the password is passed; no token or identifier goes with it.
        RenvaNoManager.getInstance().savePwd2(password, cancelableCallback);
    }

    /**
     * 事件监听
     */
    private void bindListeners() {
        passwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Strength is recomputed from the whole field text on every change; a score of 1
                // shows the low-strength tip, and any other score hides it.
                pwdStrength = PasswordUtils.getPasswordStrength(passwdInput.getText().toString());

                setStrength(pwdStrength);
                if (pwdStrength == 1) {
                    lowTipView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the tip's space in the layout, so the form does not shift as
                    // the score changes.
                    lowTipView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearTopView.setVisibility(View.VISIBLE);
                } else {
                    clearTopView.setVisibility(View.GONE);
                }

                // The clear icon is updated before this null check, so a null value still hides
                // it.
                if (s == null) {
                    return;
                }
                if (s.toString().length() > 0) {
                    pwdHintView.setVisibility(View.GONE);
                    strengthLayout.setVisibility(View.VISIBLE);
                } else {
                    strengthLayout.setVisibility(View.GONE);
                    pwdHintView.setVisibility(View.VISIBLE);
                }

                // Lengths from 1 to 20 count as valid here; the 8-character minimum is checked
                // only on submit, so a short password still enables the button.
                inputValid = (s.toString().length() > 0) && (s.toString().length() < 21);

                // Both watchers run the same check, so the button reflects the field that changed
                // last combined with the other field's stored flag.
                if (inputValid && confirmFilled) {
                    // 输入有效，启用提交按钮
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }
        });

        passwdConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearBottomView.setVisibility(View.VISIBLE);
                } else {
                    clearBottomView.setVisibility(View.GONE);
                }

                if (s == null) {
                    return;
                }

                // The confirmation only needs to be non-empty here; whether it matches is checked
                // on submit.
                confirmFilled = s.toString().length() > 0;

                if (inputValid && confirmFilled) {
                    // 输入有效，启用提交按钮
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwdInput.getText().toString();
                String pwdConfirm = passwdConfirmInput.getText().toString();

                // Hides the keyboard before any dialog or toast below appears.
                PBUIHelper.hideSoftkeyboard(activity);

                // 检查两次输入密码是否一致
                if (!pwd.equals(pwdConfirm)) {
                    PingbackSender.sendPassportPingback("psprt_liangcimimashurubuyiyang", getRpage()); // 两次密码不一致
                    ConfirmDialog.showMessageDialog(activity, getString(R.string.psdk_modify_pwd_apply_notequals), null, "");
                    return;
                }

                // 检查密码长度
                if (pwd.length() < 8) {
                    PingbackSender.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", getRpage()); // 密码长度应为八到二十个字符
                    ToastUtils.showToastMessage(activity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    return;
                }

                // 检查密码格式和强度
                String errMsg = validatePassword(pwd);
                // validatePassword from the base class returns null when the password passes;
                // otherwise its message is shown in the dialog.
                if (errMsg != null) {
                    ConfirmDialog.showMessageDialog(activity, errMsg, null, "");
                    return;
                }

                // With inspectFlag set, only pageAction 11 or 8 submits; any other value makes the
                // click end here after validation.
                if (inspectFlag) {
                    if (pageAction == 11) {
                        submitPwdByVcode(pwd);
                    } else if (pageAction == 8) {
                        submitPwdByToken(pwd);
                    }
                } else {
                    submitNewPwd(pwd);
                }
            }
        });

        clearTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher with empty text, which hides the clear icon, shows
                // the hint and disables submit.
                passwdInput.setText(null);
            }
        });

        clearBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets confirmFilled to false through the watcher, which disables submit.
                passwdConfirmInput.setText(null);
            }
        });
    }

    /**
     * 延时刷新用户信息
     */
    private void refreshUserInfoDelayed() {
        // Schedules nothing when isVipDisabled is false; otherwise user info is refreshed on the
        // main handler after 1000 ms.
        if(!PassportUtil.isVipDisabled()){
            return;
        }
        PBUtils.mainHandler.postDelayed(() -> {
            // Uses the LoginManager from app.login2, not the imported one.
            app.login2.LoginManager.getInstance().refreshUserInfoDefault();
        }, 1000);
    }
    /**
     * Shared by all three submit calls, so its handlers cannot tell which call produced the
     * result; they branch on inspectFlag, pageAction and the error code instead.
     */
    CancelableCallback cancelableCallback = new CancelableCallback() {
        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();

            ToastUtils.showToastMessage(activity, getString(R.string.psdk_modify_pwd_apply_success));
            // Reports pwdStrength as the watcher last computed it; any value outside 1 to 3 sends
            // an empty event name.
            switch (pwdStrength) {
                case 1:
                    PingbackSender.sendPassportPingback("setpwd_weak", getRpage());
                    break;
                case 2:
                    PingbackSender.sendPassportPingback("setpwd_medium", getRpage());
                    break;
                case 3:
                    PingbackSender.sendPassportPingback("setpwd_strong", getRpage());
                    break;
                default:
                    PingbackSender.sendPassportPingback("", getRpage());
                    break;
            }

            // Navigation runs first; the delayed refresh is scheduled after it.
            goAfterApply();

            refreshUserInfoDelayed();
        }

        @Override
        public void onFailed(String code, String error) {
            if (!isAdded()) {
                return;
            }
            // The failure pingback is sent for every code before branching.
            PingbackSender.sendPsprtPingback(getRpage(), false, code);

            // For P00159, an inspecting flow goes to the safety inspection page; otherwise a
            // dialog is shown, and once it is dismissed the entrance page replaces this one.
            if ("P00159".equals(code)) {
                activity.dismissLoadingBar();
                if (inspectFlag) {
                    PhoneSafetyInspectionUI.openInspectSafePage(activity);//引导去身份安全验证页;
                    return;
                } else {
                    PassportDialogs.showSignInFailedDialog(activity, error, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PingbackSender.sendPassportPingback("psprt_P00159_1/1", getRpage());
                            activity.replaceUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                        }
                    });
                    return;
                }
            } else if("P00223".equals(code)) {
                // With no stored environment-check token, P00223 goes straight to the inspection
                // page; otherwise verifyCenterInit2 runs first and the loading bar stays up until
                // it answers.
                if (LoginManager.getInstance().getCheckEnvResult() == null || PBUtils.isNullOrEmpty(LoginManager.getInstance().getCheckEnvResult().getToken())) {
                    activity.dismissLoadingBar();
                    openInspectPage();
                    return;
                }
                PassportApi.verifyCenterInit2(phoneNumber, areaCode, new Callback2<VerifyCenterInitResult>() {
                    @Override
                    public void onSuccess(VerifyCenterInitResult verifyCenterInitResult) {
                        if (!isAdded()) {
                            return;
                        }
                        if ("A00000".equals(verifyCenterInitResult.getCode())) {
                            activity.dismissLoadingBar();
                            RenvaNoManager.getInstance().setVerifyCenterInit(verifyCenterInitResult);
                            CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
                            // The stored check result picks the auth token: level 2 with auth type
                            // 3 uses the primary token, and any other combination uses the second
                            // token.
                            if (checkEnvResult.getLevel() == 2 && checkEnvResult.getAuthType() == 3){
                                RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getToken());
                            }else {
                                RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getSecondToken());
                            }
                            RenvaNoManager.getInstance().updateWfToken(null);
                            openInspectPage();
                        } else {
                            // Any code other than A00000 still opens the inspection page, but
                            // stores no tokens.
                            activity.dismissLoadingBar();
                            openInspectPage();
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoadingBar();
                        // Shows the error and code from the outer P00223 failure, not the init
                        // call's result.
                        ConfirmDialog.showMessageDialog(activity, error, code, getRpage());
                    }
                });
                return;
            } else {
                // Every other code dismisses the loading bar and falls through to the shared
                // dialog below; P00148 also sends a pingback chosen by getToPwdApply.
                activity.dismissLoadingBar();
                if ("P00148".equals(code)) {
                    if (LoginManager.getInstance().getToPwdApply()) {
                        PingbackSender.sendPingbackNoExtra("al_findpwd_mstdev_setrskpwd");
                    } else {
                        PingbackSender.sendPingbackNoExtra("al_findpwd_phone_setrskpwd");
                    }
                }
            }
            // Reached only from the final else branch, because the P00159 and P00223 branches
            // return.
            ConfirmDialog.showMessageDialog(activity, error, code, getRpage());
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onCancel() {
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_P00915", getRpage());
            // Starts slide verification with request code 2 on the current page; onActivityResult
            // receives its outcome.
            PBUIHelper.toSlideVerification(activity, activity.getCurrentUIPage(), 2);
        }
    };
    private void openInspectPage() {
        // pageAction 11 maps to UI_ACTION 200 and 8 maps to 201; any other value sends no
        // UI_ACTION.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        if (pageAction == 11) {
            bundle.putInt("UI_ACTION", 200);
        } else if (pageAction == 8) {
            bundle.putInt("UI_ACTION", 201);
        }
        activity.replaceUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }
    /** 
     * 设置成功后按来源跳转
     */
    private void goAfterApply() {
        // The pwdCall value decides where to go. When logged in, value 4 opens the logged-in page
        // and any other value closes the activity. When logged out, 1, 2 and 3 open LOGIN_PHONE,
        // LOGIN_REPWD and LOGIN_MAIL, while 6 and every other value close the activity.
        int from = RenvaNoManager.getInstance().getPwdCall().value;
        if (PassportBridge.isLoggedIn()) { // 登录状态下
            if (from == 4) {
                activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                activity.finish();
            }
        } else { // 免登录状态下
            switch (from) {
                case 1:
                    activity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                    break;
                case 2:
                    activity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true, null);
                    break;
                case 3:
                    activity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true, null);
                    break;
                case 6:
                    activity.finish();
                    break;
                default:
                    activity.finish();
                    break;
            }
        }

    }
}
