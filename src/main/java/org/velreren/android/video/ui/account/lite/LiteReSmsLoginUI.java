/*
 * SMS re-login dialog for a known phone number. initData takes the number from the logged-out
 * phone record, or else the current user's account, together with the user's area code, and shows
 * it formatted. Tapping submit requests an SMS code, and needVcodeCallback routes the result.
 * Success opens the SMS verify dialog with the number, area code and page action. A send limit
 * offers a switch to PhoneAccountActivity. A slide-verification demand launches that check for a
 * result, and a RESULT_OK reply retries the request with the returned token. The close icon and
 * back key end the host activity.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteReSmsLoginUI extends LiteBaseFragment implements View.OnClickListener {

    public static final String KEY_CHECK_FINGER = "key_check_finger";

    public static final String TAG = "LiteReSmsLoginUI";
    /**
     * Request code that onActivityResult matches to tell the slide-verification result apart from
     * others.
     */
    private static final int SLIDE_REQUET_CODE = 1899;
    protected TextView tv_relogin_name;
    protected TextView tv_submit;
    protected View rl_submit;


    protected String phoneNumber;
    protected String area_code;
    protected View mContentView;

    /**
     * Set from the arguments in initData; it selects which fingerprint path checkFingerLogin
     * takes.
     */
    private boolean isAlreadyCheckFinger; //是否混登提示已弹出
    /**
     * Token from the slide-verification result; it is null when the result carried no data.
     */
    private String mSlideToken;

    public static void show(FragmentActivity activity) {
        new LiteReSmsLoginUI().show(activity.getSupportFragmentManager(), TAG);
    }
    public static void show(FragmentActivity activity, Bundle bundle) {
        // initData reads these arguments, so this overload is how a caller passes KEY_FINGER_FROM.
        LiteReSmsLoginUI loginUI = new LiteReSmsLoginUI();
        loginUI.setArguments(bundle);
        loginUI.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_resms, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContentView = getContentView();
        TextView tvProtocol = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, tvProtocol);

        initTopLeftTex(mContentView, getRpage());
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        String titleName = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        }
        rl_submit = mContentView.findViewById(R.id.rl_submit);
        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);
        rl_submit.setOnClickListener(this);

        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                // The close icon finishes the host activity directly, while the back key goes
                // through finishActivity; both end the activity.
                mActivity.finish();
            }
        });

        initData();
        PassportPingback.showL(getRpage());
        PViewConfig.apply(mContentView);
        // Must run after initData, since the fingerprint path uses phoneNumber and
        // isAlreadyCheckFinger, which are both set there.
        checkFingerLogin(mActivity, isAlreadyCheckFinger);
        return createDialog(mContentView);
    }

    /**
     * 指纹登录快捷入口
     * @param alreadyConfirm
     */
    @Override
    public void checkFingerLogin(AccountBaseActivity activity, boolean alreadyConfirm) {
        // With confirmation already given, the fingerprint dialog is shown for phoneNumber;
        // otherwise FingerLoginHelper is asked to request finger login with true.
        if (alreadyConfirm) {
            FingerLoginHelper.showRequestFingerLoginDialog(activity, phoneNumber);
        } else {
            FingerLoginHelper.requestFingerLogin(mActivity, true);
        }
    }

    /**
     * 获取登录短信验证码,withSlideToken为true时携带滑动验证token。
     */
    private void getVerifyCodeNew(boolean withSlideToken) {
        // Loading is shown first, and every branch of needVcodeCallback dismisses it.
        showLoading();
        // The relogin event is only logged when the last login way was SMS and getRpage is
        // sms_login_embed; this class returns re_sms_login, so unless a subclass overrides
        // getRpage it logs sl_login.
        if ("LoginBySMSUI".equals(UserBehavior.getLastLoginWay())
                && getRpage().equals("sms_login_embed")) {
            PassportPingback.clickL("sl_relogin", getRpage());
        } else {
            PassportPingback.clickL("sl_login", getRpage());
        }

        // Both calls use getRequestType, which maps page action 4; the slide path also sends
        // mSlideToken.
        if (withSlideToken) {
            RenvaNoManager.getInstance().getSmsCodeWithSlideToken(getRequestType(),
                    phoneNumber, area_code, mSlideToken, needVcodeCallback);
        } else {
            RenvaNoManager.getInstance().getSmsCode(getRequestType(),
                    phoneNumber, area_code, needVcodeCallback);
        }
    }

    /**
     * The callback reads phoneNumber and area_code at callback time, so it uses whatever initData
     * set.
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {

        @Override
        public void onSuccess() {
            dismissLoading();
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);

            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", area_code);
            bundle.putInt("page_action_vcode", getPageAction());
            // Clears the third-party flag before handing off to the verify dialog, and dismisses
            // this dialog after it is shown.
            LoginFlow.get().setThirdpartyLogin(false);
            LiteSmsVerifyUI.show(mActivity.getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
            dismiss();
        }

        @Override
        public void onFailed(String code, String msg) {
            // Appends the server code to the page pingback and shows the server message as-is.
            PassportPingback.appendL(getRpage(), code);
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            PassportPingback.clickL("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String msg) {
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onVerifyUpSMS() {
            dismissLoading();
            PassportPingback.clickL("psprt_P00174", getRpage());
            // Cancel only logs; the use-up button hands the number, area code and page action to
            // PhoneAccountActivity with actionid 26, then finishes this activity.
            ConfirmDialog.show(mActivity,
                    getString(R.string.psdk_sms_over_limit_tips),
                    getString(R.string.psdk_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.clickL("psprt_P00174_1/2", getRpage());
                        }
                    }, getString(R.string.psdk_sms_btn_use_up),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginFlow.get().setThirdpartyLogin(false);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, PhoneAccountActivity.class);
                            intent.putExtra("actionid", 26);
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("areaCode", area_code);
                            intent.putExtra("page_action_vcode", getPageAction());
                            mActivity.startActivity(intent);
                            mActivity.finish();
                            PassportPingback.clickL("psprt_P00174_2/2", getRpage());
                        }
                    });
        }

        @Override
        public void onSlideVerification() {
            dismissLoading();
            // getFragment supplies the fragment that starts the check, so the result arrives in
            // this fragment's onActivityResult.
            PassportHelper.toSlideVerification(mActivity, getFragment(), SLIDE_REQUET_CODE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code retries. The token is null when no data came back,
        // and the retry still takes the slide-token path.
        if (requestCode == SLIDE_REQUET_CODE && resultCode == Activity.RESULT_OK) {
            mSlideToken = data != null ? data.getStringExtra("token") : null;
            getVerifyCodeNew(true);
        }
    }

    protected Fragment getFragment() {
        return LiteReSmsLoginUI.this;
    }

    protected String getRpage() {
        return "re_sms_login";
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.rl_submit == viewId) {
            getVerifyCodeNew(false);
        }
    }


    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key read as 0, which leaves isAlreadyCheckFinger
            // false; only the value 30002 sets it.
            isAlreadyCheckFinger = args.getInt("KEY_FINGER_FROM") == 30002;
        }
        UserInfo userInfo = Passport.getCurrentUser();
        phoneNumber = PassportUtil.getUserPhoneWhenLogout();
        // Falls back to the current user's account when no logged-out phone is stored; the area
        // code always comes from the current user.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = userInfo.getUserAccount();
        }
        area_code = userInfo.getAreaCode();
        String phoneFormatStr = FormatStringUtils.getFormatNumber(area_code, phoneNumber);
        tv_relogin_name.setText(phoneFormatStr);
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Goes through finishActivity, which skips a null or already finishing activity.
        finishActivity();
    }

}
