/*
 * Page for setting a password after registration or phone binding. readTransformData loads the
 * auth code, area code, phone, pageAction and isBaseLine from the Bundle the activity handed over.
 * pageAction then drives the title, the skip link, the rpage and back-key handling. Listener and
 * callback classes are given this page, and its package-level fields and final methods can be
 * reached from them. Once a password is saved, the page either opens the personal info editor or
 * leaves through exitPage.
 */
package com.iqiyi.pui.register;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.passportsdk.utils.SwitchUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.modifypwd.AbsModifyPwdUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 注册/绑定时设置密码
 *
 */
public class PhoneSettingPwdUI extends AbsModifyPwdUI {
    /**
     * 1 means registration and 9 a verification flow, going by getRpage; any other value,
     * including the default 0, takes the binding branches.
     */
    int pageAction;
    private String areaCode;
    private String phoneNumber;
    String bindToken;
    private String authCode;
    private boolean isBaseLine;

    EditText pwdInput;
    TextView submitText;
    private TextView skipText;
    private CheckBox showPwdCheck;
    private TextView titleText;
    ImageView clearPwdButton;

    int retryCount = 0;
    /**
     * When true, the back key skips its own pingback.
     */
    boolean reportedBack = false;
    /**
     * When true, back simply finishes the activity; checkPwdSet and submitBind reset it to false
     * before their requests.
     */
    private boolean confirmExit = false;

    @Override
    protected String getRpage() {
        // Example: pageAction 9 with neither ol nor al verification active gives
        // "verification_setpwd", and pageAction 0 gives "bn_set_pwd".
        if (pageAction == 1) {
            return "set_pwd";
        } else if (pageAction == 9) {
            if (LoginManager.getInstance().isOlVerification()) {
                return "ol_verification_setpwd";
            } else if (LoginManager.getInstance().isAlVerification()) {
                return "al_verification_setpwd";
            } else {
                return "verification_setpwd";
            }
        } else {
            return "bn_set_pwd";
        }
    }

    @Override
    protected String getPageTag() {
        return "PhoneSettingPwdUI";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_set_passwd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // readTransformData must run before initViews, which chooses the title and skip visibility
        // from pageAction.
        readTransformData();
        initViews();
        initListeners();

        PassportHelper.showSoftKeyboard(pwdInput, mActivity);
        onUICreated();
    }

    private void initViews() {
        super.bindViews();
        titleText = (TextView) includeView.findViewById(R.id.tv_setPwd_text);
        pwdInput = (EditText) includeView.findViewById(R.id.et_passwd);
        submitText = (TextView) includeView.findViewById(R.id.tv_submit);
        skipText = (TextView) includeView.findViewById(R.id.tv_skip);
        showPwdCheck = (CheckBox) includeView.findViewById(R.id.cb_show_passwd);
        clearPwdButton = (ImageView) includeView.findViewById(R.id.img_delete_b);
        clearPwdButton.setOnClickListener(new ClearPwdListener(this));

        // Registration shows the registration title and keeps skip only when the options allow it;
        // every other action shows the bind title with skip hidden.
        if (pageAction == 1) {
            titleText.setText(R.string.psdk_phone_my_account_reg_success);
            if (!PassportConfig.options().isSkipAllowed()) {
                skipText.setVisibility(View.GONE);
            }
        } else {
            titleText.setText(R.string.psdk_phone_my_account_bind_success);
            skipText.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        pwdInput.addTextChangedListener(new PwdTextWatcher(this));

        submitText.setOnClickListener(new SubmitPwdListener(this));

        skipText.setOnClickListener(new SkipPwdListener(this));

        showPwdCheck.setOnCheckedChangeListener(new ShowPwdListener(this));

        // The input type is set directly from the stored preference. If that value differs from
        // the box's current state, setChecked also notifies ShowPwdListener, which is already
        // attached.
        boolean showPwd = LoginSpUtils.isShowPassword();
        if (showPwd) {
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        showPwdCheck.setChecked(showPwd);
    }

    /**
     * INVISIBLE keeps the strength bars' space in the layout, so toggling them does not shift the
     * views below.
     */
    private void setFieldsVisible(boolean visible) {
        if (visible) {
            strengthBar1.setVisibility(View.VISIBLE);
            strengthBar2.setVisibility(View.VISIBLE);
            strengthBar3.setVisibility(View.VISIBLE);
            strengthTipsText.setVisibility(View.VISIBLE);
        } else {
            strengthBar1.setVisibility(View.INVISIBLE);
            strengthBar2.setVisibility(View.INVISIBLE);
            strengthBar3.setVisibility(View.INVISIBLE);
            strengthTipsText.setVisibility(View.INVISIBLE);
        }
    }

    final void checkPwdSet() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        setConfirmExit(false);
        // Sends bindToken with the false flag; the result goes to CheckPwdCallback.
        AccountManager.getInstance().setPassword(bindToken, false, new CheckPwdCallback(this));
    }

    final void onPasswordSaved() {
        // Resets the account state to 0. When the launching intent has registerid 1, it also runs
        // the client's VIP festival hook and shows its toast.
        AccountInfo.setState(0);
        int registerId = StringUtils.getIntExtra(mActivity.getIntent(), "registerid", 0);
        if (registerId == 1) {
            PassportConfig.client().handleVipFestival(mActivity);
            ToastUtils.showToast(mActivity, R.string.psdk_phone_my_account_vip_festival);
        }

        PassportHelper.hideSoftkeyboard(mActivity);
        // Only baseline flows with the edit personal info switch on go to that page, passing
        // isBaseLine along; every other case calls exitPage.
        if (isBaseLine && SwitchUtils.isEditPersonalInfoEnabled()) {
            Bundle b = new Bundle();
            b.putBoolean("isBaseLine", isBaseLine);
            mActivity.replaceUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), true, b);
        } else {
            exitPage();
        }
    }

    final void exitPage() {
        // Login action -2 returns to the UNDERLOGIN page instead of closing the activity.
        if (LoginManager.getInstance().getLoginAction() == -2) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    final void submitBind() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_tips_binding));
        setConfirmExit(false);
        // The first argument is true only for pageAction 9; the remaining values come from the
        // transform data and bindToken.
        AccountManager.getInstance().bindPhoneWithPwd(pageAction == 9, areaCode, phoneNumber, authCode, bindToken, new BindPwdCallback(this));
    }

    final void setConfirmExit(boolean flag) {
        this.confirmExit = flag;
    }

    private void readTransformData() {
        // Non-Bundle data leaves every field at its default, so pageAction 0 gives the binding
        // title and rpage.
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            authCode = bundle.getString("authCode");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            pageAction = bundle.getInt("page_action_vcode");
            isBaseLine = bundle.getBoolean("isBaseLine");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, and any other key returns false.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (!reportedBack) {
            PassportPingback.click("psprt_back", getRpage());
        }
        // Registration and verification (pageAction 1 or 9) finish as if the password were saved.
        // Binding with confirmExit set just closes. Otherwise bindToken is cleared and the bind is
        // submitted with that empty token.
        if (pageAction == 1 || pageAction == 9) {
            onPasswordSaved();
        } else if (confirmExit) {
            mActivity.finish();
        } else {
            bindToken = "";
            submitBind();
        }
        return true;
    }
}
