/*
 * Runs the account security check for a phone or email flow and routes the user to SMS code, email
 * code, slider or over-limit pages. handleSecondVerify stores the phone, area code, email and page
 * action, then calls verifyCenterInit2 and saves the returned tokens in the shared RenvaNoManager
 * singleton. handleSecondVerifyReal then branches on the auth_type held by LoginFlow's secondary
 * check result. Slider pages start with request codes 100, 101 or 102. The host must forward their
 * results to onHandleActivityResult, which stores the returned help token and continues with an
 * SMS send, an email send or a new phone check. Send outcomes come back through the two callback
 * fields.
 */
package org.velreren.android.video.ui.account.verification;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * 帐号安全验证中心，短信、邮箱验证逻辑封装
 **/
public class PsdkSecurityCommonHanlder {
    private String mAreaCode;
    private String mPhoneNum;
    String mEmail;
    /**
     * Business scenario code. It picks the request type for slider pages, travels to code input
     * pages as page_action_vcode, and is the value onDirectSlide checks for 9.
     */
    private int mPageAction;
    /**
     * Page label for pingback events. It is only set through setRpage, so pingbacks carry null
     * until that is called.
     */
    private String mRpage;
    private Fragment mFragment;
    /**
     * Host activity for loading bars, dialogs, toasts and page jumps. The callbacks read it when
     * they fire, not when they are created.
     */
    AccountBaseActivity mActivity;

    //发送邮件回调
    private RequestCallback sendEmailCodeCallback = new RequestCallback() {
        @Override
        public void onSuccess() {
            mActivity.dismissLoadingBar();
            //加参数，跳转到邮箱验证码输入页面
            jumpToEmailCodeVeifyPage();
        }

        @Override
        public void onFailed(String s, String msg) {
            mActivity.dismissLoadingBar();
            PassportPingback.append(getRpage(),s);
            ConfirmDialog.show(mActivity, msg, s, getRpage());
        }

        @Override
        public void onNetworkError() {
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_timeout", getRpage());
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    };
    //发送短信回调
    private InspectSendSmsCallback callback = new InspectSendSmsCallback() {

        @Override
        public void onSuccess() {
            mActivity.dismissLoadingBar();
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftkeyboard(mActivity);
            jumpToVerifySmsCodePage();
        }

        @Override
        public void onVerifyUpSMS() {
            mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_P00174", getRpage());
            // The cancel button only logs a pingback. The other button opens page 6004 through
            // jumpToUpSmsVerifyPage.
            ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_sms_over_limit_tips),
                    mActivity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_P00174_1/2", getRpage());
                        }
                    },
                    mActivity.getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToUpSmsVerifyPage();
                            PassportPingback.click("psprt_P00174_2/2", getRpage());
                        }
                    });
        }

        @Override
        public void onFailed(String s, String msg) {
            mActivity.dismissLoadingBar();
            // Unlike the email callback, nothing is logged here and the dialog gets an empty
            // rpage.
            ConfirmDialog.show(mActivity, msg, s, "");
        }

        @Override
        public void onNetworkError() {
            mActivity.dismissLoadingBar();
            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    };

    public PsdkSecurityCommonHanlder(AccountBaseActivity mAccountBaseActivity, Fragment fragment){
        mActivity = mAccountBaseActivity;
        mFragment = fragment;
    }

    /**
     * Resets the inspect tokens, help token and session id in RenvaNoManager, and the LoginFlow
     * secondary result. After this, handleSecondVerifyReal has no auth_type to read until a new
     * result is set.
     */
    public void clearAllTokens() {
        RenvaNoManager.getInstance().setInspectToken(null);
        RenvaNoManager.getInstance().setInspectToken2(null);
        RenvaNoManager.getInstance().setInspectHelpToken(null);
        RenvaNoManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
    }

    /**
     * @param pageAction  业务场景类型，调用psdk接口时传入
     */
    public void handleSecondVerify(final String areaCode, final String phoneNumber, final String email, final int pageAction, final ISecondVerifyCallback callback) {

        // Saved before the async init, because later SMS sends and page jumps read these fields
        // rather than the parameters.
        this.mAreaCode = areaCode;
        this.mPhoneNum = phoneNumber;
        this.mEmail = email;
        this.mPageAction = pageAction;

        // Every branch of the callback ends in handleSecondVerifyReal, so a failed or non-A00000
        // init still goes on, using whatever tokens were stored earlier.
        PassportApi.verifyCenterInit2(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {

            @Override
            public void onSuccess(VerifyCenterInitResult result) {
                if ("A00000".equals(result.getCode())) {
                    RenvaNoManager.getInstance().setVerifyCenterInit(result);

                    CheckEnvResult secondaryCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    // Level 2 with auth_type 3 uses the primary token as the slider token, and
                    // every other case uses the second token. Example: level 2 with auth_type 1
                    // stores getSecondToken().
                    if (secondaryCheckEnvResult != null
                            && secondaryCheckEnvResult.getLevel() == 2
                            && secondaryCheckEnvResult.getAuth_type() == 3) {
                        RenvaNoManager.getInstance().setInspectToken2((result.getToken()));
                    } else {
                        RenvaNoManager.getInstance().setInspectToken2((result.getSecondToken()));
                    }
                    //置空滑块验证tonken
                    RenvaNoManager.getInstance().setInspectHelpToken(null);
                    // The help token was cleared just above, so any SMS or email send made from
                    // here carries none until a slider result supplies one.
                    handleSecondVerifyReal(callback);
                } else {

                    handleSecondVerifyReal(callback);
                }
            }

            @Override
            public void onFailed(Object e) {
                handleSecondVerifyReal(callback);
            }
        });
    }

    /**
     * Null-safe, so callers may pass no callback. Only auth_type 8 and the nested G00000 retry
     * reach it.
     */
    final void callbackForbidden(ISecondVerifyCallback callback) {
        if (callback != null) {
            callback.onForbidden();
        }
    }

    /**
     * Precondition: LoginFlow must hold a secondary check result, because it is read without a
     * null check. Any other auth_type does nothing and leaves the loading bar as it was.
     */
    final void handleSecondVerifyReal(ISecondVerifyCallback callback) {

        switch (LoginFlow.get().getSecondaryCheckEnvResult().getAuth_type()) {

            case 1:
                //调用短信验证码
                obtainSMSAndToVerifyPage(false);
                break;
            case 2:
                //调用滑块验证
                String token = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(token)) {
                    mActivity.dismissLoadingBar();
                    // Request code 101 makes onHandleActivityResult send an SMS code once the
                    // slider finishes.
                    jumpToSlidePage(mActivity,
                            RequestTypeMapper.getRequestType(mPageAction),
                            101,
                            mFragment,
                            token
                    );
                } else {
                    //没有滑块token，调用短信验证码
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 3:
                //直传滑块
                String directSlideToken = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(directSlideToken)) {
                    mActivity.dismissLoadingBar();
                    // Request code 100 makes onHandleActivityResult re-run the phone check through
                    // onDirectSlide.
                    jumpToSlidePage(mActivity,
                            RequestTypeMapper.getRequestType(mPageAction),
                            100,
                            mFragment,
                            directSlideToken
                    );
                } else {
                    //没有滑块token，调用短信验证码
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            case 4:
                //调短信验证码超限页
                mActivity.dismissLoadingBar();
                jumpToUpSmsVerifyPage();
                break;
            case 5:
                //调用邮箱验证码
                obtainEmailCodeAndToVerifyPage(false);
                break;
            // Types 6 and 7 go straight to an SMS send, the same as type 1.
            case 6:
            case 7:
                obtainSMSAndToVerifyPage(false);
                break;
            case 8:
                //不允许继续，回调禁止
                callbackForbidden(callback);
                break;
            case 9:
                //滑块验证
                String directSlideToken2 = RenvaNoManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(directSlideToken2)) {
                    mActivity.dismissLoadingBar();
                    // Request code 102 leads to an email code send after the slider. getPageAction
                    // returns the same mPageAction field that cases 2 and 3 read directly.
                    jumpToSlidePage(mActivity,
                            RequestTypeMapper.getRequestType(getPageAction()),
                            102,
                            mFragment,
                            directSlideToken2
                    );
                } else {
                    //没有滑块token，调用短信验证码
                    obtainSMSAndToVerifyPage(false);
                }
                break;
            default:
        }
    }

    /**
     * 发送邮箱验证码
     */
    private void obtainEmailCodeAndToVerifyPage() {
        // This overload shows the loading bar first. It is used after a slider returns, because
        // the bar was dismissed before the slider page opened.
        obtainEmailCodeAndToVerifyPage(true);
    }

    private void obtainEmailCodeAndToVerifyPage(boolean show) {
        if (show) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        // The help token is the slider's result after onHandleActivityResult, or null if init
        // cleared it and no slider ran.
        PassportApi.verifyCenterSendEmailCode2(RenvaNoManager.getInstance().getInspectToken(),
                RenvaNoManager.getInstance().getInspectHelpToken(), sendEmailCodeCallback);
    }

    /**
     * 发送短信验证码
     */
    private void obtainSMSAndToVerifyPage(boolean show) {
        if (show) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        // Phone and area code come from the last handleSecondVerify call or the setters.
        PassportApi.verifyCenterSendSmsV22(getPhoneNum(),
                RenvaNoManager.getInstance().getInspectToken(),
                RenvaNoManager.getInstance().getInspectHelpToken(), getAreaCode(), callback);
    }

    /**
     * 滑块验证
     */
    private void jumpToSlidePage(AccountBaseActivity activity, int actionTyp, int requestCode, Fragment fragment, String token) {
        // The arguments are passed in a different order from this method's own parameters, and the
        // last one is an empty string.
        PassportHelper.toSlideInspection(activity, fragment, requestCode, token, actionTyp, "");
    }

    /**
     * 跳转到短信验证码输入页
     */
    final void jumpToVerifySmsCodePage() {
        Bundle args = new Bundle();
        args.putString("phoneNumber", getPhoneNum());
        args.putString("areaCode", getAreaCode());
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", getPageAction());
        // Page 6003 gets the same four keys as the over-limit page 6004.
        mActivity.jumpToPageId(6003, true, false, args);
    }

    /**
     * 跳转到邮箱验证码输入页
     */
    final void jumpToEmailCodeVeifyPage() {
        Bundle args = new Bundle();
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putString("email", getEmail());
        args.putInt("page_action_vcode", getPageAction());
        mActivity.jumpToPageId(6002, true, false, args);
    }

    /**
     * 跳转到短信验证码时超限输入页
     */
    final void jumpToUpSmsVerifyPage() {
        Bundle args = new Bundle();
        args.putString("phoneNumber", getPhoneNum());
        args.putString("areaCode", getAreaCode());
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", getPageAction());
        // Only the over-limit jump clears the third-party login flag before opening its page.
        LoginFlow.get().setThirdpartyLogin(false);
        mActivity.jumpToPageId(6004, true, false, args);
    }

    //滑块验证后，取出token
    public void obtainSlidePageReturnToken(Intent data) {
        // data must be non-null. A missing extra stores null as the help token.
        String helpToken = data.getStringExtra("token");
        RenvaNoManager.getInstance().setInspectHelpToken(helpToken);
    }

    //在activity OnResult中处理滑块返回逻辑
    public void onHandleActivityResult(Intent data, int requestCode, final ISecondVerifyCallback callback){
        //第一步是拿到token
        obtainSlidePageReturnToken(data);

        // The help token is stored before this switch, so the send or re-check that follows uses
        // it. Example: code 101 stores the token and then sends an SMS with the loading bar shown.
        // Codes outside 100 to 102 only store the token.
        switch (requestCode) {
            case 100:
                onDirectSlide(callback);
                break;
            case 101:
                //滑块返回，发送短信验证码
                obtainSMSAndToVerifyPage(true);
                break;
            case 102:
                //滑块返回，发送邮箱验证码
                obtainEmailCodeAndToVerifyPage();
                break;
            default:
                break;
        }
    }

    // 直传滑块返回,带image token重新验证
    private void onDirectSlide(ISecondVerifyCallback callback) {
        // Only page action 9 re-checks the phone. Any other action keeps the token and does
        // nothing else.
        switch (mPageAction) {
            case 9:
                handlePhoneNumVerify(mAreaCode, mPhoneNum, callback);
                break;
            default:
                break;
        }
    }

    //直传滑块的号码验证
    private void handlePhoneNumVerify(final String phoneAreaCode, final String phoneNumber, final ISecondVerifyCallback callback) {
        // Shown with a null message. The error branches dismiss it, while the G00000 branch leaves
        // it up for the next round.
        mActivity.showLoginLoadingBar(null);

        final PhoneVerifyHandler handler = new PhoneVerifyHandler();
        handler.onNormalVerify(phoneAreaCode, phoneNumber, new IVerifyCallback(){
            @Override
            public void onSuccess(String result) {
                handler.handleNormalVerifyResult(mActivity, phoneAreaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String message) {
                if("G00000".equals(code)){
                    // G00000 restarts the security check with page action 9, so a later direct
                    // slider result comes back through here again. The wrapper passes only a
                    // forbidden outcome on to the outer callback.
                    handleSecondVerify(phoneAreaCode, phoneNumber, mEmail, 9,new ISecondVerifyCallback(){
                        @Override
                        public void onForbidden(){
                            callbackForbidden(callback);
                        }
                    });
                }else if(!TextUtils.isEmpty(code)){
                    // A non-empty code is shown as a dialog with the server message. An empty or
                    // null code is treated as a network failure.
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, message, null);
                } else {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    public AccountBaseActivity getActivity() {
        return mActivity;
    }

    /**
     * Replacing the activity also redirects the existing callbacks, since they read mActivity each
     * time they run.
     */
    public void setActivity(AccountBaseActivity activity) {
        mActivity = activity;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode) {

        mAreaCode = areaCode;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public int getPageAction() {
        return mPageAction;
    }

    public void setPageAction(int pageAction) {
        mPageAction = pageAction;
    }

    public String getRpage() {
        return mRpage;
    }

    public void setRpage(String rpage) {
        mRpage = rpage;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * Affects only slider pages launched after this call.
     */
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }
}
