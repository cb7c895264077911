/*
 * Hosts a stack of account pages (phone, SMS, QR and third-party login, verification, password
 * change, safety inspection, profile editing) in one activity and picks the first page from each
 * incoming intent. onCreate sets the orientation, resets the shared AccountInfoHolder state and
 * passes the launch intent to onNewIntent. onNewIntent reads the action id, lets a
 * PhoneAccountHandler extension screen the intent, and then routes by login state to
 * handleActionWhenLogin or handleActionWhenLogout. Logged-out defaults go through prePhone (a
 * mobile-number prefetch) and judgePage, which choose among the mobile, SMS, SMS-relogin and
 * password pages. changeState sets the title bar for each page shown, the jumpTo overrides turn
 * page requests into openUIPage or replaceUIPage, and onDestroy clears the singleton login state
 * and settles pending callbacks.
 */
package org.velreren.android.video.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import account.phone.NoopPhoneAccountHandler;
import account.phone.PhoneAccountHandler;

import app.login2.AccountInfoHolder;

import app.login.phone.BindPhoneFragment;
import app.login.phone.PhoneBindPhoneNumberPage;
import app.login.phone.PhoneSetPasswordPage;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginCallbackAdapter;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.BizCodeMapper;
import com.iqiyi.pui.util.PBUIHelper;
import com.velreren.baselib.immersion.ImmersionHelper;


import app.account.bindphone.PhoneSafetyInspectionUI;

import java.lang.ref.WeakReference;

import account.login.ui.LoginByResnsPage;
import account.login.ui.LoginBySmsPage;
import account.login.ui.LoginVipSecondVerifyPage;
import account.login.ui.MobileLoginPage;
import account.login.ui.PhoneLoginPage;
import account.login.ui.QrLoginPage;
import account.login.ui.SecondVerifyPage;
import account.login.ui.SmsReloginPage;

import app.login.verify.LoginVerifyManager;

import app.mobile.auth.MobileLoginHelper;

import app.ui.modifypwd.ModifyPwdApplyPage;
import app.ui.modifypwd.ModifyPwdEmailPage;
import app.ui.modifypwd.ModifyPwdEntranceUI;
import app.ui.modifypwd.ModifyPwdPhoneUI;
import app.ui.modifypwd.ModifyPwdSentPage;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.passport.finger.RenvaNoManager;

import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.FingerPrintHelper;
import passport.util.PassportPrefs;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PRL;
import psdk.view.PSTB;

import router.registry.RegistryJsonBuilder;

import app.passport.sns.SnsLoginFragment;

import theme.ThemeConfig;
import theme.ThemeManager;

import app.ui.verify.NewDeviceVerifyFragment;
import app.ui.verify.PhoneVerifyCodeUI;
import app.ui.verify.PhoneVerifyDeviceFragment;
import app.ui.verify.PhoneVerifyEmailCodeUI;
import app.ui.verify.QrVerifyPage;
import app.ui.verify.PhoneVerifyUpSmsPage;


import app.passport.verify.PhoneVerifyEntranceFragment;

public class PhoneAccountActivity extends PUIPageActivity {
    private TextView btn_top_right;
    private String mBizParams;
    /**
     * Created on first use by getExImpl, with a no-op handler as fallback; read it through
     * getExImpl so it is never null.
     */
    private PhoneAccountHandler mExImpl;
    private OtherWayView mOtherWayView;
    private PSTB mSkinTitleBar;
    /**
     * Taken from the intent's "key_bundle" extra on every intent and passed as-is to the
     * SMS-verify, up-SMS, QR-verify, second-verify, youth and SMS-relogin pages.
     */
    private Bundle mTransBundle;
    private PRL pr_on_loading;
    ViewGroup vg;
    /**
     * Defaults to 1 and is overwritten from the "actionid" extra on every intent. handleBizSubId,
     * a RESULT_BACK from the handler (forces 7) and the elder remap can each change it before
     * routing.
     */
    private int mActionId = 1;
    private int mLoginWay = -1;
    private boolean mToastLoginFailed = false;
    /**
     * -1 means no saved page. onCreate restores it from "current_page_id" after recreation, and
     * handleActionWhenLogin uses it to reopen that page and to decide whether to hide the title
     * bar.
     */
    private int mSavedCurrentPageId = -1;
    /**
     * True only when the intent asks for full-screen landscape and the current configuration
     * orientation equals 2; onCreate locks landscape or portrait from it.
     */
    private boolean isPadLand = false;

    /**
     * Login callback for scan-to-authorize. It is stored in the AccountInfoHolder singleton, so it
     * holds the activity through a WeakReference and does nothing once the activity has been
     * collected. Success continues to the authorization screen; failure finishes the activity.
     */
    private static class AuthLoginCallback extends LoginCallbackAdapter {
        WeakReference<PhoneAccountActivity> accountActivityRef;

        public AuthLoginCallback(PhoneAccountActivity phoneAccountActivity) {
            this.accountActivityRef = new WeakReference<>(phoneAccountActivity);
        }

        @Override
        public void onLoginFailed() {
            if (this.accountActivityRef.get() != null) {
                this.accountActivityRef.get().finish();
            }
        }

        @Override
        public void onLoginSuccess() {
            if (this.accountActivityRef.get() != null) {
                this.accountActivityRef.get().jumpToAuthPageForScanLogin(true);
            }
        }
    }

    /**
     * Saves the agreement checkbox state in AccountInfoHolder so that each page's PCheckBox can
     * read it back through initSelectIcon. onDestroy resets it to false.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            AccountInfoHolder.getInstance().setSelectIconChecked(z);
        }
    };

    private void initLand(Intent intent) {
        // A null intent leaves isPadLand at false, so the activity stays portrait.
        if (intent != null) {
            this.isPadLand = intent.getBooleanExtra("key_landscape_full", false) && getResources().getConfiguration().orientation == 2;
        }
    }

    public boolean isPadLand() {
        return this.isPadLand;
    }

    /**
     * Called when a mobile number has been prefetched. It opens the one-tap mobile login page
     * unless the last user's stored phone has to be checked and differs from the carrier's
     * security phone. For example, with checkLastUserPhone true and a stored phone whose formatted
     * form is not the security phone, a pingback is sent and judgePage picks an SMS page. A stored
     * value containing "@" counts as a match and goes to mobile login.
     */
    private void onPrefetchMobileSuccess(boolean isRegister, boolean checkLastUserPhone) {
        String userPhone = PassportBridge.getCurrentUser().getUserPhoneNum();
        if (isRegister || !checkLastUserPhone || PBUtils.isNullOrEmpty(userPhone) || PBUIHelper.getFormatNumber("", userPhone).equals(LoginManager.getInstance().getSecurityPhone()) || (!TextUtils.isEmpty(userPhone) && userPhone.contains("@"))) {
            openUIPage(UiId.LOGIN_MOBILE.ordinal(), null);
        } else {
            PingbackSender.sendMobileLoginPingback(LoginManager.getInstance().getSimOperator(), 2, 7, "", AccountInfoHolder.getInstance().getPingbackFrom(), 0L);
            judgePage();
        }
    }

    /**
     * Avoids a network wait when MobileLoginHelper reports a prefetch result that can be used.
     * Otherwise it shows the loading overlay, starts a prefetch (3000L is passed to it) and hides
     * the overlay again in both callbacks before routing.
     */
    private void prePhone2(final boolean isRegister, final boolean checkLastUserPhone) {
        if (MobileLoginHelper.canUsePrefetch()) {
            onPrefetchMobileSuccess(isRegister, checkLastUserPhone);
            return;
        }
        this.pr_on_loading.setVisibility(View.VISIBLE);
        final long startTime = System.currentTimeMillis();
        MobileLoginHelper.startPrefetch(this, 3000L, new Callback<String>() {
            @Override
            public void onFail(Object obj) {
                PassportLog.logFormat("AccountBaseActivity", "prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
                PhoneAccountActivity.this.pr_on_loading.setVisibility(View.GONE);
                // If the prefetch fails, registration goes to the plain REGISTER page
                // (LoginBySmsPage). A login falls back to judgePage.
                if (isRegister) {
                    PhoneAccountActivity.this.openUIPage(UiId.REGISTER.ordinal());
                } else {
                    PhoneAccountActivity.this.judgePage();
                }
            }

            @Override
            public void onSuccess(String str) {
                PassportLog.logFormat("AccountBaseActivity", "prefetch phone success time is %d", System.currentTimeMillis() - startTime);
                PhoneAccountActivity.this.pr_on_loading.setVisibility(View.GONE);
                PhoneAccountActivity.this.onPrefetchMobileSuccess(isRegister, checkLastUserPhone);
            }
        }, LoginManager.getInstance().getRpage(), true);
    }

    /**
     * Parses the "reg_key" extra as JSON. A malformed string is logged and ignored. From the
     * nested "biz_params" object it keeps the inner "biz_params" string in mBizParams, which
     * jumpToAuthPageForScanLogin and action 62 later parse. A non-empty "biz_sub_id" is mapped
     * through BizCodeMapper to a new mActionId, and the current id is passed as the fallback.
     */
    private void handleBizSubId(Intent intent) {
        String bizSubId;
        String bizStrSub = PBUtils.getStringExtraSafe(intent, "reg_key");
        if (!TextUtils.isEmpty(bizStrSub)) {
            PassportLog.log("AccountBaseActivity", "regKey is: " + bizStrSub);
            JSONObject regKeyObject;
            try {
                regKeyObject = new JSONObject(bizStrSub);
            } catch (JSONException e) {
                PassportLog.logFormat("AccountBaseActivity", "new JSONObject(reg_key):%s", e.getMessage());
                regKeyObject = null;
            }
            if (regKeyObject != null) {
                JSONObject bizParamsObject = regKeyObject.optJSONObject("biz_params");
                if (bizParamsObject != null) {
                    bizSubId = bizParamsObject.optString("biz_sub_id");
                    this.mBizParams = JsonUtils.readString(bizParamsObject, "biz_params");
                } else {
                    bizSubId = null;
                }
                // bizSubId is null whenever bizParamsObject is null, so the mapper never receives
                // a null object.
                if (!TextUtils.isEmpty(bizSubId)) {
                    this.mActionId = BizCodeMapper.mapBizCode(bizParamsObject, bizSubId, this.mActionId);
                }
            }
        }
    }

    /**
     * Logged-out routing from action id to first page. The id has already passed
     * initActionWhenElderModel, so ids remapped there arrive as 65 and open LOGIN_SMS. Any id not
     * listed falls through to jumpToDefaultPageWhenLogout.
     */
    private void handleActionWhenLogout(Intent intent, int i) {
        // The three third-party logins (28, 27, 39) set fromOtherWay before OtherWayView starts
        // the flow. onNewIntent resets that flag to false on every intent.
        if (i == 28) {
            LoginManager.getInstance().setFromOtherWay(true);
            this.mOtherWayView.loginQq(this);
        } else if (i == 27) {
            LoginManager.getInstance().setFromOtherWay(true);
            this.mOtherWayView.loginWeixin(this);
        } else if (i == 39) {
            LoginManager.getInstance().setFromOtherWay(true);
            this.mOtherWayView.loginWeibo(this);
        } else if (i == 49) {
            // Passes the phone number held in AccountInfoHolder, and whether it is encrypted, to
            // the QR verify page.
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", AccountInfoHolder.getInstance().getPhoneNumber());
            bundle.putBoolean("phoneEncrypt", AccountInfoHolder.getInstance().isPhoneEncrypted());
            openUIPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
        } else if (i == 29) {
            openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
        } else if (i == 9) {
            openUIPage(UiId.VERIFY_DEVICE.ordinal());
        } else if (i == 38) {
            doLogoutCheck();
        } else if (i == 10) {
            PassportLog.log("AccountBaseActivity", "SMS_LOGIN");
            openUIPage(UiId.LOGIN_SMS.ordinal());
        } else if (i == 33) {
            PassportLog.log("AccountBaseActivity", "LOGIN_MOBILE");
            openUIPage(UiId.LOGIN_MOBILE.ordinal());
        } else if (i == 6) {
            // A preference chooses between the generic SNS page configured as "baidu" with
            // login_type 1 and the dedicated BAIDU_LOGIN page. The logged-in branch makes the same
            // choice.
            if (PassportPrefs.isBaiduSnsLogin()) {
                SNSType snsType = new SNSType();
                snsType.config_name = "baidu";
                snsType.login_type = 1;
                openUIPage(UiId.SNSLOGIN.ordinal(), snsType);
            } else {
                openUIPage(UiId.BAIDU_LOGIN.ordinal());
            }
        } else if (i == 41 || i == 23 || i == 24 || i == 30) {
            replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
        } else if (i == 36) {
            openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), this.mTransBundle);
        } else if (i == 26) {
            jumpToUpSmsPage(false, false, this.mTransBundle);
        } else if (i == 44) {
            jumpToQrVerifyPage(false, false, this.mTransBundle);
        } else if (i == 61) {
            jumpToLoginSecVerifyPage(false, false, this.mTransBundle);
        } else if (i == 65) {
            PassportLog.log("AccountBaseActivity", "ELDER_LOGIN");
            openUIPage(UiId.LOGIN_SMS.ordinal());
        } else if (i == 16) {
            jumpToVerifyPhoneEnterance(intent);
        } else if (i == 11) {
            // Actions 11, 12 and 13 open the same QR login page and differ only in the source
            // string recorded on LoginManager.
            LoginManager.getInstance().setQrLoginSource("qr_login");
            openUIPage(UiId.LOGIN_QR_CODE.ordinal());
        } else if (i == 12) {
            LoginManager.getInstance().setQrLoginSource("accguard_unprodevlogin_QR");
            openUIPage(UiId.LOGIN_QR_CODE.ordinal());
        } else if (i == 13) {
            LoginManager.getInstance().setQrLoginSource("accguard_loggedout_QR");
            openUIPage(UiId.LOGIN_QR_CODE.ordinal());
        } else if (i == 57) {
            // Passing false only installs an AuthLoginCallback and opens no page here; the
            // authorization screen is launched later, from the callback's onLoginSuccess.
            jumpToAuthPageForScanLogin(false);
        } else if (i == 58) {
            SNSType snsType = new SNSType();
            snsType.config_name = "wechat";
            snsType.login_type = 29;
            snsType.isQrScanType = true;
            openUIPage(UiId.SNSLOGIN.ordinal(), snsType);
        } else if (i == 3) {
            replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
        } else if (i == 4) {
            // Register mode 3 is set before prePhone(true, false), so the register flow takes the
            // prefetch path with no last-phone check.
            AccountInfoHolder.getInstance().setRegisterMode(3);
            prePhone(true, false);
        } else if (i == -2) {
            // Hands off to the lite login activity and finishes this one.
            jumpToDefaultLiteLoginPage(1);
        } else if (i == 15) {
            RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(0));
            openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
        } else if (i == 48) {
            RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(6));
            openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
        } else if (i == 52) {
            SNSType snsType = new SNSType();
            snsType.config_name = "apple";
            snsType.login_type = 38;
            openUIPage(UiId.SNSLOGIN.ordinal(), snsType);
        } else if (i == 56) {
            prePhone(false, false);
        } else {
            jumpToDefaultPageWhenLogout();
        }
    }

    /**
     * Both account-closing flows (327 and 334) choose the "tw" or "cn" variant of a web page from
     * the login API language, open it through the config API's webview action, and finish this
     * activity.
     */
    private void doLoginLogout() {
        boolean isSystemLangTw = isSystemLangTw();
        String str = "https://m.account.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1";
        openH5LogoutPage(isSystemLangTw ? "https://m.account.example/m/security/deleteAccount?redirect=&lang=tw&fc=baselineandroid&isHideNav=1" : str);
        finish();
    }

    private void doLogoutCheck() {
        boolean isSystemLangTw = isSystemLangTw();
        String str = "https://m.account.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1";
        openH5LogoutPage(isSystemLangTw ? "https://m.account.example/m/security/queryAndCancel?lang=tw&fc=baselineandroid&isHideNav=1" : str);
        finish();
    }

    /**
     * True only for the exact "zh_TW" language string; any other value, including null, selects
     * the "cn" page.
     */
    private boolean isSystemLangTw() {
        return "zh_TW".equals(PassportBridge.getLoginApi().getLanguage());
    }

    private void openH5LogoutPage(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", str);
        PassportBridge.getConfigApi().handleAction(bundle);
    }

    /**
     * Logged-in routing. Every branch returns. Any id not listed reopens the page saved before
     * recreation, or else shows the account management (UNDERLOGIN) page.
     */
    private void handleActionWhenLogin(int i) {
        if (i == 36) {
            openUIPage(UiId.VERIFY_SMS_CODE.ordinal(), this.mTransBundle);
            return;
        } else if (i == 26) {
            jumpToUpSmsPage(false, false, this.mTransBundle);
            return;
        } else if (i == 37) {
            doLoginLogout();
            return;
        } else if (i == 38) {
            doLogoutCheck();
            return;
        } else if (i == 18) {
            jumpToSaftyPageToChangePhone();
            return;
        } else if (i == 15) {
            jumpToSaftyPageToChangePwd(0);
            return;
        } else if (i == 19) {
            chargeBindTimes(19);
            return;
        } else if (i == 20) {
            chargeBindTimes(20);
            return;
        } else if (i == 62) {
            Bundle bundle = new Bundle();
            // For example, a mBizParams map with "QYSeparateEditInfoType" set to "1" opens the
            // nickname editor with type 1. A missing or non-numeric value defaults to 0 and opens
            // the self-introduction editor with type 2.
            if (PBUtils.toIntOrDefault(JsonUtils.parseMap(this.mBizParams).get("QYSeparateEditInfoType"), 0) == 1) {
                bundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
                openUIPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), bundle);
                return;
            }
            bundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 2);
            openUIPage(UiId.EDIT_SELFINTRO_PAGE.ordinal(), bundle);
            return;
        } else if (i == 6) {
            if (PassportPrefs.isBaiduSnsLogin()) {
                SNSType snsType = new SNSType();
                snsType.config_name = "baidu";
                snsType.login_type = 1;
                openUIPage(UiId.SNSLOGIN.ordinal(), snsType);
                return;
            }
            openUIPage(UiId.BAIDU_LOGIN.ordinal());
            return;
        } else if (i == 1) {
            // A user who is already logged in and asks for plain login sees a toast and the
            // activity closes.
            ToastUtils.showToast(this, getString(R.string.psdk_phone_my_account_has_login));
            finish();
            return;
        } else if (i == 2) {
            // After recreation with a saved page, the title bar is hidden before the personal-info
            // editor opens; the editor receives mActionId as its argument.
            if (this.mSavedCurrentPageId != -1) {
                this.mSkinTitleBar.setVisibility(View.GONE);
            }
            openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), Integer.valueOf(this.mActionId));
            return;
        } else if (i == -2) {
            openUIPage(UiId.UNDERLOGIN.ordinal());
            return;
        } else if (i == 16) {
            LoginManager.getInstance().setNeedVerifyPhone(false);
            LoginManager.getInstance().setPhoneVerified(false);
            openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            return;
        } else if (i == 50) {
            openUIPage(UiId.YOUTH_APPEAL_PAGE.ordinal(), this.mTransBundle);
            return;
        } else if (i == 51) {
            openUIPage(UiId.YOUTH_VERIFY_PAGE.ordinal(), this.mTransBundle);
            return;
        } else if (i == 8) {
            openUIPage(UiId.BIND_PHONE_H5.ordinal());
            return;
        } else if (i == 22) {
            jumpToSaftyPageToChangePwd(0);
            return;
        } else if (i == 302) {
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("isMdeviceChangePhone", true);
            openUIPage(UiId.CHANGE_PHONE.ordinal(), bundle2);
            return;
        } else if (i == 3) {
            jumpToSaftyPageToBindPhone();
            return;
        } else if (i == 41) {
            replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
            return;
        } else if (i == 31 || i == 14) {
            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("isNeedRefreshData", true);
            openUIPage(UiId.PRIMARYDEVICE.ordinal(), bundle3);
            return;
        } else if (i == 71) {
            openFullPageById(UiId.LOGIN_OR_PLAYER_VERIFY_PAGE.ordinal(), false, false, this.mTransBundle);
            return;
        } else if (i == 72) {
            openUIPage(UiId.THIRD_ACCOUNT_BIND.ordinal());
            return;
        } else if (i == 301) {
            // Action 301 calls the handler's onDestroy hook and opens no page; action 43, in the
            // final else, calls its onPause hook in the same way.
            getExImpl().onDestroy();
            return;
        } else if (i != 43) {
            if (i == 57) {
                jumpToAuthPageForScanLogin(true);
                return;
            }
            int savedPageId = this.mSavedCurrentPageId;
            // Reopens the page that was showing before recreation. The title bar stays hidden when
            // that page is EDIT_PERSONAL_INFO, in line with action 2.
            if (savedPageId != -1) {
                openUIPage(savedPageId);
                if (this.mSavedCurrentPageId == UiId.EDIT_PERSONAL_INFO.ordinal()) {
                    this.mSkinTitleBar.setVisibility(View.GONE);
                }
                return;
            }
            openUIPage(UiId.UNDERLOGIN.ordinal());
            return;
        } else {
            getExImpl().onPause();
            return;
        }
    }

    /**
     * The three safety-inspection entries (change phone, change password, bind phone) open the
     * same INSPECT_SAFE_PAGE and are told apart by "page_action_vcode" (12, 11 and 2). The phone
     * variants set the safety-inspecting flag, which onDestroy clears.
     */
    private void jumpToSaftyPageToChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putString("areaCode", PassportUtil.getAreaCode());
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 12);
        LoginManager.getInstance().setSafetyInspecting(true);
        openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    private void jumpToSaftyPageToChangePwd(int i) {
        // The password variant first records the ModifyPwdCall for value i with RenvaNoManager;
        // both callers pass 0.
        RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(i));
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putString("areaCode", PassportUtil.getAreaCode());
        bundle.putInt("page_action_vcode", 11);
        openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    private void jumpToSaftyPageToBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 2);
        LoginManager.getInstance().setSafetyInspecting(true);
        openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Clears both phone-verify flags, then sets needVerifyPhone again only if the intent has a
     * true extra under the key "AccountBaseActivity". The intent must be non-null; it comes from
     * onNewIntent.
     */
    private void jumpToVerifyPhoneEnterance(Intent intent) {
        LoginManager.getInstance().setNeedVerifyPhone(false);
        LoginManager.getInstance().setPhoneVerified(false);
        if (intent.getBooleanExtra("AccountBaseActivity", false)) {
            LoginManager.getInstance().setNeedVerifyPhone(true);
        }
        openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Shows a message dialog built from a registry JSON whose "actionid" parameter is the
     * requested action (19 or 20), then finishes this activity so that only the dialog remains.
     */
    private void chargeBindTimes(int i) {
        RegistryJsonBuilder builder = new RegistryJsonBuilder(1, 192);
        builder.addParam("actionid", "" + i);
        MsgDialogActivity.show(this, builder.build(), false);
        finish();
    }

    /**
     * Without both a stored phone number and an area code it falls back to the default SMS or
     * password page. Otherwise it opens SMS relogin (with mTransBundle) when the last login was by
     * SMS or fingerprint, and plain SMS login in every other case.
     */
    private void judgePage() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (PBUtils.isEmpty(userInfo.getUserPhoneNum()) || PBUtils.isEmpty(userInfo.getAreaCode())) {
            jumpToDefaultPage();
            return;
        }
        String lastLoginWay = LoginTypeProvider.getLastLoginWay();
        if ("LoginBySMSUI".equals(lastLoginWay) || "login_last_by_finger".equals(lastLoginWay)) {
            openUIPage(UiId.LOGIN_RESMS.ordinal(), this.mTransBundle);
        } else {
            openUIPage(UiId.LOGIN_SMS.ordinal());
        }
    }

    // In elder mode the ordinary login entries are redirected to the elder login page.
    private int initActionWhenElderModel(int i) {
        // For example, action 33 (mobile login) becomes 65 here and opens LOGIN_SMS. Outside that
        // environment, ids pass through unchanged. The remap happens after
        // LoginManager.setActionId, so LoginManager keeps the original id.
        if (PassportEnv.isTalriTia() && (i == 10 || i == 6 || i == 23 || i == 33 || i == 24 || i == 1 || i == 25)) {
            return 65;
        }
        return i;
    }

    /**
     * Links each UiId ordinal to the page class the base controller creates for it. Some ids share
     * a class: LOGIN_PHONE, LOGIN_MAIL and LOGIN_REPWD use PhoneLoginPage, and LOGIN_SMS and
     * REGISTER use LoginBySmsPage. After registration it calls the handler's onResume hook.
     */
    private void initIUiAutoMap() {
        registerUIPage(UiId.LOGIN_PHONE.ordinal(), PhoneLoginPage.class);
        registerUIPage(UiId.LOGIN_MAIL.ordinal(), PhoneLoginPage.class);
        registerUIPage(UiId.LOGIN_SMS.ordinal(), LoginBySmsPage.class);
        registerUIPage(UiId.LOGIN_REPWD.ordinal(), PhoneLoginPage.class);
        registerUIPage(UiId.LOGIN_RESMS.ordinal(), SmsReloginPage.class);
        registerUIPage(UiId.LOGIN_RESNS.ordinal(), LoginByResnsPage.class);
        registerUIPage(UiId.LOGIN_QR_CODE.ordinal(), QrLoginPage.class);
        registerUIPage(UiId.LOGIN_MOBILE.ordinal(), MobileLoginPage.class);
        registerUIPage(UiId.VERIFY_QR_CODE.ordinal(), QrVerifyPage.class);
        registerUIPage(UiId.SNSLOGIN.ordinal(), SnsLoginFragment.class);
        registerUIPage(UiId.REGISTER.ordinal(), LoginBySmsPage.class);
        registerUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), PhoneBindPhoneNumberPage.class);
        registerUIPage(UiId.VERIFY_DEVICE.ordinal(), PhoneVerifyDeviceFragment.class);
        registerUIPage(UiId.VERIFY_SMS_CODE.ordinal(), PhoneVerifyCodeUI.class);
        registerUIPage(UiId.VERIFY_SMS_CODE2.ordinal(), PhoneVerifyCodeUI.class);
        registerUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), NewDeviceVerifyFragment.class);
        registerUIPage(UiId.BIND_PHONE_H5.ordinal(), BindPhoneFragment.class);
        registerUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), PhoneVerifyEntranceFragment.class);
        registerUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), PhoneSafetyInspectionUI.class);
        registerUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), PhoneVerifyEmailCodeUI.class);
        registerUIPage(UiId.SETTING_PWD.ordinal(), PhoneSetPasswordPage.class);
        registerUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), ModifyPwdEntranceUI.class);
        registerUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), ModifyPwdApplyPage.class);
        registerUIPage(UiId.MODIFY_PWD_EMAIL.ordinal(), ModifyPwdEmailPage.class);
        registerUIPage(UiId.MODIFY_PWD_PHONE.ordinal(), ModifyPwdPhoneUI.class);
        registerUIPage(UiId.MODIFY_PWD_SENT.ordinal(), ModifyPwdSentPage.class);
        registerUIPage(UiId.VERIFICATION_PHONE_SETPWD.ordinal(), PhoneSetPasswordPage.class);
        registerUIPage(UiId.VERIFY_UP_SMS.ordinal(), PhoneVerifyUpSmsPage.class);
        registerUIPage(UiId.LOGIN_SECOND_VERIFY_NEW.ordinal(), LoginVipSecondVerifyPage.class);
        registerUIPage(UiId.LOGIN_OR_PLAYER_VERIFY_PAGE.ordinal(), SecondVerifyPage.class);
        getExImpl().onResume();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Forwards results to the extension handler after the base class has handled them.
        getExImpl().onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The landscape check must run before the orientation is locked, because it reads the
        // current configuration orientation.
        initLand(getIntent());
        if (isPadLand()) {
            PBUtils.setLandscape(this);
        } else {
            PBUtils.setPortrait(this);
        }
        StatusBarHelper.init(this);
        // Clears state left in the AccountInfoHolder singleton by an earlier lite or full login
        // session before any page reads it.
        AccountInfoHolder.getInstance().setLiteLogin(false);
        AccountInfoHolder.getInstance().reset();
        if (bundle != null) {
            // Restored before onCreateNext runs the first routing, because handleActionWhenLogin
            // consults it.
            this.mSavedCurrentPageId = bundle.getInt("current_page_id", -1);
        }
        onCreateNext();
    }

    private void onCreateNext() {
        fingerprint3.FingerLoginHelper.setFingerSwitch(true);
        // -1 is the ARGB int 0xFFFFFFFF, an opaque white window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        if (Build.VERSION.SDK_INT >= 24) {
            getWindow().addFlags(Integer.MIN_VALUE);
        }
        FingerPrintHelper.requestFingerprint();
        // The launch intent goes through the same path as later intents, so all routing lives in
        // onNewIntent.
        onNewIntent(getIntent());
        PassportBridge.getConfigApi().getLifecycleListener().onActivityCreate(this);
    }

    @Override
    public void finish() {
        getExImpl().onCreate();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Resets every piece of shared singleton state this activity set up, so the next account
        // screen starts clean, and settles callbacks that other components are still waiting on.
        super.onDestroy();
        unRegisterStatusBarSkin("AccountBaseActivity");
        LoginManager.getInstance().setActionId(-1);
        LoginManager.getInstance().setInAccountPage(false);
        AccountInfoHolder.getInstance().setSelectIconChecked(false);
        AccountInfoHolder.getInstance().setFromVerify(false);
        // A LoginCallback that is still registered while the user is logged in is dropped and the
        // result is set to -1.
        if ((AccountInfoHolder.getInstance().getLoginCallback() instanceof LoginCallback) && PassportBridge.isLoggedIn()) {
            AccountInfoHolder.getInstance().setLoginCallback(null);
            setResult(-1);
        }
        if (AccountInfoHolder.getInstance().hasPendingCallback() && AccountInfoHolder.getInstance().getPendingCallback() != null) {
            Callback<String> callback = AccountInfoHolder.getInstance().getPendingCallback();
            // The pending callback is taken out and both holder fields are cleared before
            // onFail("cancel") is called, so it is reported once.
            AccountInfoHolder.getInstance().setHasPendingCallback(false);
            AccountInfoHolder.getInstance().setPendingCallback(null);
            if (callback != null) {
                callback.onFail("cancel");
            }
        }
        PassportHelper.sendLoginFailedCallback();
        OtherWayView otherWayView = this.mOtherWayView;
        if (otherWayView != null) {
            otherWayView.release();
        }
        RenvaNoManager.getInstance().setAuthType(0);
        // A caller waiting for phone binding gets "bindSuccess" if a phone number now exists and
        // "cancel" otherwise. Exceptions thrown by the callback are ignored, and the callback is
        // always cleared.
        if (LoginManager.getInstance().getBindPhoneCallback() != null) {
            try {
                if (PBUtils.isEmpty(PassportUtil.getPhone())) {
                    LoginManager.getInstance().getBindPhoneCallback().onFail("cancel");
                } else {
                    LoginManager.getInstance().getBindPhoneCallback().onSuccess("bindSuccess");
                }
            } catch (Exception e) {
            }
            LoginManager.getInstance().setBindPhoneCallback(null);
        }
        LoginManager.getInstance().setSafetyInspecting(false);
        LoginVerifyManager.INSTANCE.setTips("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recoreScheme(intent);
        // The layout and views are set up only on the first call (from onCreate). Later intents
        // delivered to the same instance reuse them and only run the routing below.
        if (this.vg == null) {
            setContentView(R.layout.psdk_main_phone_user_root);
            findViews();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mainContainer);
            this.vg = viewGroup;
            setMainContainer(viewGroup);
            registerStatusBarSkin("AccountBaseActivity");
            initTopRightTv();
        }
        LoginManager.getInstance().setFromOtherWay(false);
        // Defaults: action 1, login way -1, no failed-login toast, fingerprint check on.
        this.mActionId = PBUtils.getIntExtraSafe(intent, "actionid", 1);
        this.mLoginWay = PBUtils.getIntExtraSafe(intent, "loginType", -1);
        this.mToastLoginFailed = PBUtils.getBooleanExtraSafe(intent, "toastLoginFailed", false);
        boolean m = PBUtils.getBooleanExtraSafe(intent, "key_check_finger", true);
        PassportLog.logInfo("AccountBaseActivity", "user check Support finger result is : " + m);
        if (m) {
            FingerLoginHelper.registerFingerDelayed();
        }
        this.mTransBundle = PBUtils.getBundleExtraSafe(intent, "key_bundle");
        // Routing continues only when neither handleIntent nor handleNewIntent returns
        // RESULT_CONTINUE. A RESULT_BACK from either sets action 7, which matches no explicit
        // branch and so takes the default route for the login state.
        int handleIntent = getExImpl().handleIntent(intent);
        if (handleIntent != PhoneAccountHandler.RESULT_CONTINUE) {
            if (handleIntent == PhoneAccountHandler.RESULT_BACK) {
                this.mActionId = 7;
            }
            int handleNewIntent = getExImpl().handleNewIntent(intent);
            if (handleNewIntent != PhoneAccountHandler.RESULT_CONTINUE) {
                if (handleNewIntent == PhoneAccountHandler.RESULT_BACK) {
                    this.mActionId = 7;
                }
                // Each pingback field is copied to LoginManager only when present, so an intent
                // without it keeps the value from an earlier intent.
                String rpage = PBUtils.getStringExtraSafe(intent, "rpage");
                String block = PBUtils.getStringExtraSafe(intent, "block");
                String rseat = PBUtils.getStringExtraSafe(intent, "rseat");
                if (!PBUtils.isEmpty(rpage)) {
                    LoginManager.getInstance().setRpage(rpage);
                }
                if (!PBUtils.isEmpty(block)) {
                    LoginManager.getInstance().setBlock(block);
                }
                if (!PBUtils.isEmpty(rseat)) {
                    LoginManager.getInstance().setRseat(rseat);
                }
                LoginManager.getInstance().setFromPlug(PBUtils.getStringExtraSafe(intent, "plug"));
                LoginManager.getInstance().setRequestCode(PBUtils.getIntExtraSafe(intent, "requestCode", 0));
                // Must run after mActionId is read from the intent and before setActionId, so that
                // LoginManager and routing both see the id mapped from biz_sub_id.
                handleBizSubId(intent);
                LoginManager.getInstance().setActionId(this.mActionId);
                // A fresh OtherWayView is created on each routed intent; onDestroy releases only the last
                // one kept in mOtherWayView.
                this.mOtherWayView = new OtherWayView(this);
                // With switch-login enabled, a logged-in user is routed as if logged out, for
                // example to add or switch an account.
                if (PassportBridge.isLoggedIn() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
                    handleActionWhenLogin(this.mActionId);
                } else {
                    this.mActionId = initActionWhenElderModel(this.mActionId);
                    handleActionWhenLogout(intent, this.mActionId);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("current_page_id", getCurrentPageId());
    }

    /**
     * The factory is read once, on first use. If no factory is installed, a
     * NoopPhoneAccountHandler is used so that callers never need a null check.
     */
    private PhoneAccountHandler getExImpl() {
        if (this.mExImpl == null) {
            PhoneAccountHandler.Factory factory = PhoneAccountHandler.factory;
            if (factory == null) {
                this.mExImpl = new NoopPhoneAccountHandler(this);
            } else {
                this.mExImpl = factory.create(this);
            }
        }
        return this.mExImpl;
    }

    private void recoreScheme(Intent intent) {
        PBUtils.saveScheme(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showPrivateDialog();
    }

    private void showPrivateDialog() {
        // The privacy-permission check runs only inside the host app package. Any Throwable from
        // the module lookup or call is logged so that onStart cannot crash.
        if (!DeviceUtils2.isHostAppPackage(this)) {
            PassportLog.log("AccountBaseActivity", "not videoapp package ,so not check");
            return;
        }
        try {
            ModuleManager.getModule("qiyi_client", IClientApi.class).onVerifyPrivatePermission(this);
        } catch (Throwable th) {
            ExceptionLogger.log(th);
        }
    }

    @Override
    public void onUIPageControllerCreate() {
        initIUiAutoMap();
    }

    @Override
    protected int getProcessStrategy() {
        return 2;
    }

    /**
     * Syncs a page's checkbox with the shared state kept by onCheckedChangeListener; a null box is
     * ignored.
     */
    public void initSelectIcon(PCheckBox pCheckBox) {
        if (pCheckBox != null) {
            pCheckBox.setChecked(AccountInfoHolder.getInstance().isSelectIconChecked());
        }
    }

    private void isLoginAfterFailed() {
        // Runs when the intent asks for a failed-login toast. The toast names the login type from
        // mLoginWay, and judgePage then picks an SMS or password page.
        if (this.mToastLoginFailed) {
            ToastUtils.showToast(this, getString(R.string.psdk_sns_login_fail, getString(PassportHelper.getNameByLoginType(this.mLoginWay))));
            judgePage();
        }
    }

    /**
     * With false it only registers an AuthLoginCallback and returns. With true it needs a "token"
     * entry in mBizParams: an empty token finishes the activity, and otherwise an
     * AuthorizationCall of type 6 is stored on LoginManager, passed to the authorization activity,
     * and this activity finishes.
     */
    private void jumpToAuthPageForScanLogin(boolean z) {
        if (!z) {
            AccountInfoHolder.getInstance().setLoginCallback(new AuthLoginCallback(this));
            return;
        }
        String token = JsonUtils.parseMap(this.mBizParams).get("token");
        if (PBUtils.isEmpty(token)) {
            PassportLog.log("AccountBaseActivity", "token for auth is empty, so finish");
            finish();
        } else {
            AuthorizationCall authorizationCall = new AuthorizationCall();
            authorizationCall.type = 6;
            authorizationCall.token = token;
            LoginManager.getInstance().setAuthorizationCall(authorizationCall);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity");
            intent.putExtra("INTENT_LOGINCALL", authorizationCall);
            startActivity(intent);
            finish();
        }
    }

    private void findViews() {
        this.mSkinTitleBar = (PSTB) findViewById(R.id.skin_title_bar);
        PSTB skinTitleBar = this.mSkinTitleBar;
        if (skinTitleBar != null) {
            this.btn_top_right = skinTitleBar.getRightTv();
            // The title bar's logo acts as the back button: it closes the soft keyboard first,
            // then sends a back key.
            this.mSkinTitleBar.setOnLogoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PBUIHelper.hideSoftkeyboard(PhoneAccountActivity.this);
                    PhoneAccountActivity.this.sendBackKey();
                }
            });
        }
        this.pr_on_loading = (PRL) findViewById(R.id.pr_on_loading);
        CircleLoadingView circleLoadingView = (CircleLoadingView) findViewById(R.id.loading_view);
        ThemeConfig themeConfig = ThemeManager.getInstance().getTheme();
        if (circleLoadingView != null) {
            // The loading spinner takes its color from the current theme's loadingColor.
            circleLoadingView.setColor(PBUtils.parseColor(themeConfig.loadingColor));
        }
    }

    protected void registerStatusBarSkin(String str) {
        // The str tag is not used; the skin is registered on the status_bar_mask view.
        StatusBarHelper.registerSkin(this, R.id.status_bar_mask);
    }

    protected void unRegisterStatusBarSkin(String str) {
        ImmersionHelper.with(this).release();
    }

    public void setTopTitle(int i) {
        PSTB skinTitleBar = this.mSkinTitleBar;
        if (skinTitleBar == null) {
            return;
        }
        // A resource id of 0 clears the title and hides the bar, which changeState uses for pages
        // that draw their own header.
        if (0 == i) {
            skinTitleBar.setTitle(null);
            this.mSkinTitleBar.setVisibility(View.GONE);
            return;
        }
        skinTitleBar.setTitle(i);
        this.mSkinTitleBar.setVisibility(View.VISIBLE);
    }

    public void setTopTitle(String str) {
        this.mSkinTitleBar.setTitle(str);
        this.mSkinTitleBar.setVisibility(View.VISIBLE);
    }

    private void initTopRightTv() {
        ThemeConfig themeConfig = ThemeManager.getInstance().getTheme();
        int normalColor = PBUtils.parseColor(themeConfig.titleRightColor);
        int disabledColor = PBUtils.parseColor(themeConfig.titleRightDisabledColor);
        int pressedColor = PBUtils.parseColor(themeConfig.titleRightPressedColor);
        // The colors pair with the state sets by position, and a ColorStateList uses the first set
        // that matches. The empty last set therefore matches every state and supplies normalColor
        // as the default.
        int[] colors = new int[]{pressedColor, normalColor, disabledColor, normalColor};
        int[][] states = new int[][]{new int[]{16842919}, new int[]{16842910}, new int[]{-16842910}, new int[0]};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        if (getTopRightButton() != null) {
            getTopRightButton().setTextColor(colorStateList);
        }
    }

    public ImageView getTopLeftBackBtn() {
        return this.mSkinTitleBar.getLogoView();
    }

    public TextView getTopRightButton() {
        return this.btn_top_right;
    }

    @Override
    public void changeState(int i) {
        View view = this.btn_top_right;
        if (view != null) {
            view.setVisibility(View.GONE);
            this.btn_top_right.setClickable(false);
        }
        if (i == UiId.LOGIN_PHONE.ordinal() || i == UiId.LOGIN_MAIL.ordinal()) {
            setTopTitle(R.string.psdk_phonelogintitle);
        } else if (i == UiId.LOGIN_SMS.ordinal() || i == UiId.REGISTER.ordinal()) {
            if (PassportEnv.isTalriTia()) {
                setTopTitle(R.string.psdk_phonelogintitle);
            } else {
                setTopTitle(R.string.psdk_login_or_register);
            }
        } else if (i == UiId.LOGIN_RESMS.ordinal()) {
            setTopTitle(R.string.psdk_phone_my_account_login_sms);
        } else if (i == UiId.LOGIN_RESNS.ordinal()) {
            setTopTitle(R.string.psdk_title_my_account_relogin);
        } else if (i == UiId.LOGIN_QR_CODE.ordinal()) {
            setTopTitle(R.string.psdk_title_my_account_scan_login);
        } else if (i == UiId.LOGIN_MOBILE.ordinal() || i == UiId.LOGIN_REPWD.ordinal()) {
            setTopTitle(R.string.psdk_title_my_account_mobile_login);
        } else if (i == UiId.VERIFY_QR_CODE.ordinal()) {
            setTopTitle(R.string.psdk_title_my_account_authorization);
        } else if (i == UiId.UNDERLOGIN.ordinal()) {
            setTopTitle(R.string.psdk_phone_my_setting_account_management);
        } else if (i == UiId.SNSLOGIN.ordinal()) {
            // These four pages hide the title bar entirely with 0.
            setTopTitle(0);
        } else if (i == UiId.BAIDU_LOGIN.ordinal()) {
            setTopTitle(0);
        } else if (i == UiId.VERIFY_DEVICE_H5.ordinal()) {
            setTopTitle(0);
        } else if (i == UiId.BIND_PHONE_H5.ordinal()) {
            setTopTitle(0);
        } else if (i == UiId.BIND_PHONE_NUMBER.ordinal()) {
            // An empty string keeps the bar visible with a blank title; 0 would hide it.
            setTopTitle("");
        } else if (i == UiId.VERIFY_DEVICE.ordinal()) {
            setTopTitle(R.string.psdk_title_my_account_device_grant);
        } else if (i == UiId.PRIMARYDEVICE.ordinal()) {
            setTopTitle(R.string.psdk_phone_my_account_user_device);
        } else if (i == UiId.ONLINE_DEVICE.ordinal()) {
            setTopTitle(R.string.psdk_onlie_device);
        } else if (i == UiId.PHONENUMBER.ordinal()) {
            setTopTitle(R.string.psdk_phone_my_account_primarydevice_phone);
        } else if (i == UiId.EDIT_PERSONAL_INFO.ordinal()) {
            setTopTitle(R.string.psdk_personal_edit_info);
        } else if (i == UiId.EDIT_NICKNAME_INFO_PAGE.ordinal()) {
            setTopTitle(R.string.psdk_editinfo_set_nickname);
        } else if (i == UiId.EDIT_SELFINTRO_PAGE.ordinal()) {
            setTopTitle(R.string.psdk_editinfo_set_intro);
        } else if (i == UiId.VERIFY_SMS_CODE.ordinal() || i == UiId.VERIFY_SMS_CODE2.ordinal()) {
            if (PassportEnv.isTalriTia()) {
                setTopTitle(R.string.psdk_phonelogintitle);
            } else {
                setTopTitle("");
            }
        } else if (i == UiId.SETTING_PWD.ordinal()) {
            setTopTitle(R.string.psdk_title_setting_pwd);
        } else if (i == UiId.CHANGE_PHONE.ordinal()) {
            setTopTitle("");
        } else if (i == UiId.MODIFY_PWD_ENTRANCE.ordinal()) {
            setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (i == UiId.MODIFY_PWD_APPLY.ordinal()) {
            setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (i == UiId.MODIFY_PWD_EMAIL.ordinal()) {
            setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (i == UiId.MODIFY_PWD_PHONE.ordinal()) {
            setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (i == UiId.MODIFY_PWD_SENT.ordinal()) {
            setTopTitle(R.string.psdk_modify_pwd_title);
        } else if (i == UiId.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
            setTopTitle("");
        } else if (i == UiId.VERIFICATION_PHONE_SETPWD.ordinal()) {
            setTopTitle(R.string.psdk_login_success);
        } else if (i == UiId.VERIFY_PHONE_NUM.ordinal()) {
            setTopTitle(R.string.psdk_modify_phone_num_title);
        } else if (i == UiId.INSPECT_SAFE_PAGE.ordinal()) {
            setTopTitle(R.string.psdk_title_my_account_safety_inspection);
        } else if (i == UiId.VERIFY_EMAIL_CODE.ordinal()) {
            setTopTitle(R.string.psdk_inspect_enter_email_code);
        } else if (i == UiId.YOUTH_APPEAL_PAGE.ordinal()) {
            setTopTitle(R.string.psdk_youth_appeal_title);
        } else if (i == UiId.YOUTH_VERIFY_PAGE.ordinal()) {
            setTopTitle(R.string.psdk_youth_identity_verify_title);
        } else if (i == UiId.VERIFY_UP_SMS.ordinal()) {
            setTopTitle(R.string.psdk_sms_btn_use_up);
        } else if (i == UiId.THIRD_ACCOUNT_BIND.ordinal()) {
            setTopTitle("第三方账号绑定");
        } else if (i == UiId.LOGIN_SECOND_VERIFY_NEW.ordinal() || i == UiId.LOGIN_OR_PLAYER_VERIFY_PAGE.ordinal()) {
            setTopTitle("设备验证");
        } else if (i == UiId.CHANGE_BIND_PHONE_PAGE.ordinal()) {
            setTopTitle("");
        } else if (i == UiId.DEVICE_DETAIL.ordinal()) {
            setTopTitle("设备详情");
        } else if (i == UiId.AUTH_APP_LIST_PAGE.ordinal()) {
            setTopTitle("授权应用");
        }
        // The base class runs last, after the title for the new page is set.
        super.changeState(i);
    }

    @Override
    public void jumpToLoginSecVerifyPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.LOGIN_OR_PLAYER_VERIFY_PAGE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToSmsVerifyUIPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.VERIFY_SMS_CODE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToUpSmsPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.VERIFY_UP_SMS.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToSetPwdPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.SETTING_PWD.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToQrVerifyPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.VERIFY_QR_CODE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToQrLoginPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.LOGIN_QR_CODE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToThirdBindPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.THIRD_ACCOUNT_BIND.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToNewDevicePage(boolean z, boolean z2, boolean z3, Bundle bundle) {
        // A true first flag chooses the H5 device-verification page instead of the native one. The
        // other two flags go to openFullPageById.
        int ordinal = UiId.VERIFY_DEVICE.ordinal();
        if (z) {
            ordinal = UiId.VERIFY_DEVICE_H5.ordinal();
        }
        openFullPageById(ordinal, z2, z3, bundle);
    }

    private void jumpToVerifyNewDevicePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
    }

    @Override
    public void jumpToPageId(int i, boolean z, boolean z2, Bundle bundle) {
        // Page id 6001 opens native device verification with isSetPrimaryDevice false. Every other
        // id goes to the base implementation.
        if (i == 6001) {
            jumpToVerifyNewDevicePage();
            return;
        }
        super.jumpToPageId(i, z, z2, bundle);
    }

    @Override
    public void jumpToPrimaryDevicePage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.PRIMARYDEVICE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToEditInfoPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.EDIT_PERSONAL_INFO.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToSaftyInspectPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.INSPECT_SAFE_PAGE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToUnderLoginPage(boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.UNDERLOGIN.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToVerifyPhonePage(int i, boolean z, boolean z2, Bundle bundle) {
        openFullPageById(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), z, z2, bundle);
    }

    @Override
    public void jumpToElderLoginPage(Context context, boolean z, Bundle bundle) {
        replaceUIPage(UiId.LOGIN_SMS.ordinal(), z, bundle);
    }

    @Override
    public void jumpToSmsVerifyPage(Context context, int i, boolean z, Bundle bundle) {
        replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), z, bundle);
    }

    /**
     * Entry for mobile-number login. After a pingback it tries the prefetch path when mobile login
     * is available for the current rpage. Otherwise registration opens REGISTER and login goes to
     * judgePage. z marks registration and z2 asks for the last-phone check.
     */
    public void prePhone(boolean z, boolean z2) {
        PingbackSender.sendPingbackNoExtra("psprt_thirdbtn");
        if (MobileLoginHelper.isMobileLoginAvailable(this, LoginManager.getInstance().getRpage())) {
            prePhone2(z, z2);
        } else if (z) {
            openUIPage(UiId.REGISTER.ordinal());
        } else {
            judgePage();
        }
    }

    /**
     * Default logged-out route. After a failed-login toast, judgePage has already chosen a page,
     * so nothing more opens. Otherwise the last login way decides: QR code reopens QR login, any
     * other valid way opens the SNS relogin page, and the rest go through prePhone with the
     * last-phone check on.
     */
    private void jumpToDefaultPageWhenLogout() {
        isLoginAfterFailed();
        if (!this.mToastLoginFailed) {
            if ("LoginByQRCodeUI".equals(LoginTypeProvider.getLastLoginWay())) {
                openUIPage(UiId.LOGIN_QR_CODE.ordinal());
            } else if (LoginTypeProvider.isLastLoginWayValid()) {
                openUIPage(UiId.LOGIN_RESNS.ordinal());
            } else {
                prePhone(false, true);
            }
        }
    }

    private void jumpToDefaultPage() {
        // The SMS or password login page is chosen by PassportHelper.isSmsLoginDefault.
        if (PassportHelper.isSmsLoginDefault()) {
            openUIPage(UiId.LOGIN_SMS.ordinal());
        } else {
            openUIPage(UiId.LOGIN_PHONE.ordinal());
        }
    }

    /**
     * z chooses replace over open. z2 is passed only to replaceUIPage and is not used when the
     * page is opened on top.
     */
    private void openFullPageById(int i, boolean z, boolean z2, Bundle bundle) {
        if (z) {
            replaceUIPage(i, z2, bundle);
        } else {
            openUIPage(i, bundle);
        }
    }

    /**
     * Forwards pingback context to the lite login activity. If LoginManager has no rpage, the
     * activity's own getRpage() is used; block and rseat are added only when non-empty. This
     * activity then finishes.
     */
    private void jumpToDefaultLiteLoginPage(int i) {
        Bundle bundle = new Bundle();
        if (PBUtils.isEmpty(LoginManager.getInstance().getRpage())) {
            bundle.putString("rpage", getRpage());
        } else {
            bundle.putString("rpage", LoginManager.getInstance().getRpage());
            bundle.putString("block", LoginManager.getInstance().getBlock());
        }
        if (!PBUtils.isEmpty(LoginManager.getInstance().getBlock())) {
            bundle.putString("block", LoginManager.getInstance().getBlock());
        }
        if (!PBUtils.isEmpty(LoginManager.getInstance().getRseat())) {
            bundle.putString("rseat", LoginManager.getInstance().getRseat());
        }
        LiteAccountActivity.show(this, i, bundle);
        finish();
    }
}
