/*
 * Password-entry page that collects a new password twice, checks it locally, and submits it along
 * one of three request paths. Launch data (or the restored instance state) chooses the path: the
 * inspection flag plus the page action pick chpasswd or findPassport, otherwise savePwd is used.
 * Text watchers keep the strength indicator and the submit button's enabled state in step with
 * both fields. Every path reports to the shared callback, which toasts and routes onward on
 * success and turns error codes into dialogs, a second security inspection, or a slide check. When
 * the slide check returns, onActivityResult re-sends the password with the returned token through
 * checkCaptcha.
 */
package org.velreren.android.video.ui.account.modifypwd;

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

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import app.passport.finger.PasswordUtils;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import app.passport.finger.CancelableCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.PhoneSafetyInspectionUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * Password setting page of the modify-password flow. Depending on isInspectFlow and mPageAction,
 * submit goes to chpasswd, findPassport or savePwd, and all three share the same
 * CancelableCallback (onCancel = the P00915 slide check).
 */
public class ModifyPwdApplyUI extends AbsModifyPwdUI {
    public static final String PAGE_TAG = "ModifyPwdApplyUI";
    /**
     * Request code passed to the slide verification in the callback's onCancel and matched again
     * in onActivityResult to pick up its result.
     */
    public static final int REQUEST_CODE_MODIFY_PWD = 2;
    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_apply;
    }

    View registerStrengthLayout = null;
    EditText et_passwd;
    TextView tv_pwd_hint;
    ImageView img_delete_t;
    ImageView img_delete_b;
    EditText et_passwd2;
    TextView tv_submit;
    TextView tv_pwd_level_low_tip;
    /**
     * Last strength value computed from the first field; onSuccess maps it to a pingback tag, and
     * 0 (nothing typed yet) maps to no named tag.
     */
    int strength = 0;
    /**
     * Validity flags for the two fields; each watcher sets its own flag and enables submit only
     * when both are true.
     */
    boolean isEt1Valid;
    boolean isEt2Valid;

    /**
     * Page state restored from the launch bundle or the saved instance state; the same keys are
     * written back in onSaveInstanceState and forwarded in jumpToInspectPageForSecondInspect.
     */
    boolean isInspectFlow;
    String mPhoneNum;
    String mPhoneAreaCode;


    /**
     * Page action code: 11 routes inspection-flow submits to chpasswd and 8 routes them to
     * findPassport.
     */
    int mPageAction;
    private String mEmail;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // includeView must be set before findViews, which looks every widget up on it.
        includeView = view;

        // A null bundle means a fresh start, so state comes from the activity's transform data;
        // otherwise the keys saved in onSaveInstanceState are read back.
        if (savedInstanceState == null) {
            //正常启动
            getTransformData();
        } else {
            //恢复分支
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            mPhoneNum = savedInstanceState.getString("phoneNumber");
            mPhoneAreaCode = savedInstanceState.getString("areaCode");
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            mEmail = savedInstanceState.getString("email");
        }

        findViews();
        setListener();
        // The keyboard is shown only after findViews, because et_passwd is assigned there.
        PassportHelper.showSoftKeyboard(et_passwd,mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putString("phoneNumber", mPhoneNum);
        outState.putString("areaCode", mPhoneAreaCode);
        outState.putInt("page_action_vcode", mPageAction);
        outState.putString("email", mEmail);
    }

    private void getTransformData() {
        Object data = mActivity.getTransformData();
        // Non-Bundle or missing transform data leaves every field at its default (false, null, 0),
        // so no inspection-flow branch will run.
        if (data != null && (data instanceof Bundle)) {
            Bundle dataBundle = (Bundle) data;
            isInspectFlow = dataBundle.getBoolean("KEY_INSPECT_FLAG");
            mPhoneNum = dataBundle.getString("phoneNumber");
            mPhoneAreaCode = dataBundle.getString("areaCode");
            mPageAction = dataBundle.getInt("page_action_vcode");
            mEmail = dataBundle.getString("email");
        }
    }

    private void findViews() {
        // The superclass initView runs first, ahead of this page's own lookups.
        super.initView();
        registerStrengthLayout = includeView.findViewById(R.id.registerStrengthLayout);
        et_passwd = includeView.findViewById(R.id.et_passwd);
        et_passwd2 = includeView.findViewById(R.id.et_passwd2);
        tv_submit = includeView.findViewById(R.id.tv_submit);
        tv_pwd_level_low_tip = includeView.findViewById(R.id.tv_pwd_level_low_tip);
        tv_pwd_hint = includeView.findViewById(R.id.tv_pwd_hint);
        img_delete_t = includeView.findViewById(R.id.img_delete_t);
        img_delete_b = includeView.findViewById(R.id.img_delete_b);
    }

    private void setListener() {
        et_passwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is recomputed from the whole field on every change, and strength 1 is
                // the only value that shows the low-level tip.
                strength = PasswordUtils.getPasswordStrength(et_passwd.getText().toString());
                setPwdStrength(strength);

                if (strength == 1) {
                    tv_pwd_level_low_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_pwd_level_low_tip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }

                // Empty text hides the strength bar and shows the hint again, so the two views
                // never show together.
                if (s != null) {
                    if (s.toString().length() > 0) {
                        tv_pwd_hint.setVisibility(View.GONE);
                        registerStrengthLayout.setVisibility(View.VISIBLE);
                    } else {
                        registerStrengthLayout.setVisibility(View.GONE);
                        tv_pwd_hint.setVisibility(View.VISIBLE);
                    }

                    // Length 1 to 20 counts as valid here; 21 characters disables submit. The
                    // minimum of 8 is checked only on click, so a 5-character entry enables the
                    // button but is rejected when tapped.
                    isEt1Valid = s.toString().length() > 0 && s.toString().length() < 21;
                    tv_submit.setEnabled(isEt1Valid && isEt2Valid);
                }
            }
        });

        et_passwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_b.setVisibility(View.VISIBLE);
                } else {
                    img_delete_b.setVisibility(View.GONE);
                }

                if (s != null) {
                    // The confirm field only needs to be non-empty; whether it matches the first
                    // field is checked on submit.
                    isEt2Valid = s.toString().length() > 0;
                    tv_submit.setEnabled(isEt1Valid && isEt2Valid);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et1Text = et_passwd.getText().toString();
                String et2Text = et_passwd2.getText().toString();
                PassportHelper.hideSoftkeyboard(mActivity);
                // Checks run in order: mismatch dialog, then length toast, then the rule message
                // from checkPasswdValid. The first failure stops the submit, so no loading bar
                // appears.
                if (!et1Text.equals(et2Text)) {
                    PassportPingback.click("psprt_liangcimimashurubuyiyang", getRpage());
                    ConfirmDialog.show(
                            mActivity,
                            getString(R.string.psdk_modify_pwd_apply_notequals),
                            null, "");
                    return;
                }


                if (et1Text.length() < 8) {
                    PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu", getRpage());
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_modify_pwd_apply_pwd_length));
                    return;
                }

                // checkPasswdValid returns a message to show, or null when the password passes.
                String psdTips = checkPasswdValid(et1Text);
                if (psdTips != null) {
                    ConfirmDialog.show(mActivity, psdTips, null, "");
                    return;
                }

                //拦截到二次校验
                if (isInspectFlow) {
                    if (mPageAction == 11) {
                        chpasswd(et1Text);
                    } else if (mPageAction == 8) {
                        findPassport(et1Text);
                    }
                    return;
                }

                // Outside the inspection flow, the password is sent through savePwd2.
                savePwd(et1Text);
            }
        });

        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_passwd.setText("");
            }
        });

        img_delete_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_passwd2.setText("");
            }
        });
    }

    /***
     * 重置密码中拦截时,进行设置密码的操作
     */
    final void findPassport(String password) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // When the password call value is 3, the email is used as the account; any other value
        // uses the phone number.
        String account = RenvaNoManager.getInstance().getPwdCall().value == 3 ?
                mEmail : mPhoneNum;

        // The inspect and refresh tokens are read from the RenvaNoManager singleton at call time,
        // so an earlier inspection step must have stored them.
        RenvaNoManager.getInstance().findPassword(RenvaNoManager.getInstance().getInspectToken(),account,
                RenvaNoManager.getInstance().getRefreshToken(),password,RequestTypeMapper.getRequestType(8),callback);
    }

    /***
     * 进行设置密码操作
     * @param psw 密码
     */
    final void chpasswd(String psw) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RenvaNoManager.getInstance().changePassword(RenvaNoManager.getInstance().getInspectToken(),psw,
                RenvaNoManager.getInstance().getRefreshToken(),RequestTypeMapper.getRequestType(11),callback);
    }

    /**
     * Plain save path, used when the page is not in the inspection flow.
     */
    final void savePwd(String et1Text) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));

        RenvaNoManager.getInstance().savePwd2(et1Text,callback);
    }

    /**
     * Shared result handler for all three submit paths. Each callback bails out if the fragment is
     * no longer added, so it never touches views or getString on a detached page.
     * onCancel (slide verification) is the exception and has no such check.
     */
    CancelableCallback callback = new CancelableCallback() {
        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            mActivity.dismissLoadingBar();
            Passport.basecore().toast( mActivity, getString(R.string.psdk_modify_pwd_apply_success));
            String pingbackTag = "";
            // Strength 1, 2 and 3 map to weak, medium and strong tags; any other value leaves the
            // tag empty, and the click is still sent.
            switch (strength) {
                case 1:
                    pingbackTag = "setpwd_weak";
                    break;
                case 2:
                    pingbackTag = "setpwd_medium";
                    break;
                case 3:
                    pingbackTag = "setpwd_strong";
                    break;
            }
            PassportPingback.click(pingbackTag, getRpage());

            // Navigation after success depends on the login state and on how the flow was entered
            // (see handleModifyPwdCall).
            handleModifyPwdCall();
        }

        @Override
        public void onCancel() {
            // The loading bar is closed before the slide page opens. Its result comes back through
            // onActivityResult with REQUEST_CODE_MODIFY_PWD.
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_P00915", getRpage());
            PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(),
                    REQUEST_CODE_MODIFY_PWD);
        }

        @Override
        public void onFailed(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            // The error code is appended to the page's pingback before branching, so every code is
            // recorded.
            PassportPingback.append(getRpage(), code);

            // P00159 in the inspection flow opens the forbidden page; outside it, a dialog is
            // shown and closing it replaces this page with the modify-password entrance.
            if ("P00159".equals(code)) {
                mActivity.dismissLoadingBar();
                if (isInspectFlow) {
                    PhoneSafetyInspectionUI.startForbidden(mActivity);
                } else {
                    ConfirmDialog.show(mActivity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PassportPingback.click("psprt_P00159_1/1", getRpage());
                            mActivity.replaceUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true,null);
                        }
                    });
                }
            } else if ("P00223".equals(code)) {
                // Without a secondary check result or its token, the page goes straight to the
                // inspection page. Otherwise the loading bar stays up while verifyCenterInit2
                // runs.
                if (LoginFlow.get().getSecondaryCheckEnvResult() == null || PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                    mActivity.dismissLoadingBar();
                    jumpToInspectPageForSecondInspect();
                } else {
                    PassportApi.verifyCenterInit2(mPhoneNum, mPhoneAreaCode, new ICallback<VerifyCenterInitResult>() {
                        @Override
                        public void onSuccess(VerifyCenterInitResult result) {
                            if (!isAdded()) {
                                return;
                            }
                            // On A00000 the new init result is stored and an inspect token is
                            // chosen. Either way, the page moves on to the inspection page.
                            if ("A00000".equals(result.getCode())) {
                                mActivity.dismissLoadingBar();
                                RenvaNoManager.getInstance().setVerifyCenterInit(result);

                                CheckEnvResult r = LoginFlow.get().getSecondaryCheckEnvResult();
                                // Level 2 with auth type 3 takes the result's main token; every
                                // other combination takes its second token.
                                if (r.getLevel() == 2 && r.getAuth_type() == 3) {
                                    RenvaNoManager.getInstance().setInspectToken2(result.getToken());
                                } else {
                                    RenvaNoManager.getInstance().setInspectToken2(result.getSecondToken());
                                }
                                // The help token is cleared so the next inspection starts from the
                                // new tokens only.
                                RenvaNoManager.getInstance().setInspectHelpToken(null);

                                jumpToInspectPageForSecondInspect();
                            } else {
                                mActivity.dismissLoadingBar();
                                jumpToInspectPageForSecondInspect();
                            }
                        }

                        @Override
                        public void onFailed(Object object) {
                            if (!isAdded()) {
                                return;
                            }
                            mActivity.dismissLoadingBar();
                            // Shows the msg and code from the outer P00223 failure, not anything
                            // from the init call's own failure.
                            ConfirmDialog.show(mActivity, msg, code, getRpage());
                        }
                    });
                }

            } else {
                mActivity.dismissLoadingBar();
                // P00148 adds a show pingback whose name depends on getToPwdApply, matching the
                // rpage choice in getRpage, before the usual error dialog.
                if ("P00148".equals(code)) {
                    if (LoginFlow.get().getToPwdApply()) {
                        PassportPingback.show("al_findpwd_mstdev_setrskpwd");
                    } else {
                        PassportPingback.show("al_findpwd_phone_setrskpwd");
                    }
                }

                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /***
     * 二次安全校验
     */
    final void jumpToInspectPageForSecondInspect() {
        // The bundle carries the same keys this page reads in getTransformData, so state survives
        // the trip to the inspection page and back.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneAreaCode);
        bundle.putString("email",mEmail);
        bundle.putInt("page_action_vcode", mPageAction);
        // UI_ACTION is 200 for action 11 and 201 for action 8; other actions leave it unset.
        if (mPageAction == 11) {
            bundle.putInt("UI_ACTION", 200);
        } else if (mPageAction == 8) {
            bundle.putInt("UI_ACTION", 201);
        }
        mActivity.replaceUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }

    /**
     * Re-reads the password from et_passwd, so the field must still hold what was submitted.
     * Success, failure and network error all open the logged-in page; only the toast differs.
     */
    private void checkCaptcha(String token) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        String et1Text = et_passwd.getText().toString();
        RenvaNoManager.getInstance().modifyPasswordByCaptcha2(et1Text, token, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                Passport.basecore().toast( mActivity, R.string.psdk_modify_pwd_apply_success);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                Passport.basecore().toast(mActivity, msg);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                Passport.basecore().toast( mActivity, R.string.psdk_tips_network_fail_and_try);

            }
        });
    }

    final void handleModifyPwdCall() {
        // Logged in: value 4 returns to the logged-in page and anything else closes the activity.
        // Logged out: 1, 2 and 3 open the phone, re-password and mail login pages, and anything
        // else closes the activity.
        int from = RenvaNoManager.getInstance().getPwdCall().value;
        if (Passport.isLogin()) {
            switch (from) {
                case 4:
                    mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true,null);
                    break;
                default:
                    mActivity.finish();
                    break;
            }
        } else {
            switch (from) {
                case 1:
                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true,null);
                    break;
                case 2:
                    mActivity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true,null);
                    break;
                case 3:
                    mActivity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true,null);
                    break;
                default:
                    mActivity.finish();
            }
        }
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        // The same getToPwdApply flag that picks the P00148 pingback name also picks this page's
        // pingback name.
        return LoginFlow.get().getToPwdApply() ? "al_findpwd_mstdev" : "al_findpwd_phoneok";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result passes the returned token on, which is null when no Intent came back. Any
        // other result for this code opens the logged-in page with a failure toast. Other request
        // codes are ignored.
        if (requestCode == REQUEST_CODE_MODIFY_PWD && resultCode == Activity.RESULT_OK) {
            String mobile_token = data != null ? data.getStringExtra("token") : null;
            checkCaptcha(mobile_token);
        } else if (requestCode == REQUEST_CODE_MODIFY_PWD) {
            mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            Passport.basecore().toast( mActivity, R.string.psdk_modify_pwd_apply_fail);
        }
    }
}
