/*
 * Hosts a third-party account login inside a web view and sends each outcome the login reports to
 * the next page or dialog. On view creation it reads the login type handed over by the previous
 * page and closes the activity if none arrived. It then sets up the title and back button and
 * starts the web view login with the type's QR-scan flag. The callback field receives the result.
 * Success records the login type, sends a per-type pingback and a toast, then either opens phone
 * binding or ends the login. Failure and the verification, protection and dialog cases dismiss the
 * loading bar and open the matching page or dialog.
 */
package app.passport.sns;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyWebView;
import com.iqiyi.passportsdk.utils.NetworkUtils2;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import account.login.ui.LoginPageBase;

import app.login2.LoginManager;
import app.pingback6.LoginPingback;
import app.pingback6.PerfTraceManager;
import app.ui.verify.SecondVerifyHelper;
import app.utils.SharedPrefs;

import jalveto.JalvetoConfig;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportDeviceUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

import passport2.VipStatusUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 调用第三方登录界面
 */
public class SnsLoginFragment extends LoginPageBase {

    private ThirdPartyWebView thirdPartyWebView;
    private SNSType snsType;
    /**
     * Copied from the incoming login type in onViewCreated before the login starts; onSuccess
     * reads it to skip phone binding for QR-scan logins.
     */
    private boolean qrScanType;

    /**
     * 设置是否二维码登录的第三方登录
     */
    public void setQrScanType(boolean boo) {
        this.qrScanType = boo;
    }

    public boolean isQrScanType() {
        return qrScanType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    protected String computePageCode() {
        return "";
    }

    @Override
    protected void proceedLogin() {
        // Does no login work of its own here; it only offers fingerprint-login registration
        // through the helper.
        FingerLoginHelper.guideFingerRegister(activity);

    }

    private boolean isBaiduAutoLogin(){

        // True only when the stored default-preference string under that key equals "B" and the
        // install check passes; the empty-string default makes a missing preference count as
        // false.
        return  "B".equals(SharedPrefs.getDefaultString(activity,"TBA-ADR_1_gpadenter",""))
                && PassportDeviceUtils.isAppInstalled(activity);
    }
    @Override
    protected String getRpage() {
        // The empty rpage is passed on to the opening pingback and to the protect and new-device
        // pages.
        return "";
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        contentView = contentView;
        // The previous page hands over its data through the activity; anything other than an
        // SNSType leaves snsType null.
        Object dataFromPreviousPage = activity.getTransformData();
        if (dataFromPreviousPage instanceof SNSType) {
            snsType = (SNSType) dataFromPreviousPage;
        }
        // Without a login type nothing can be shown or started, so the host activity is closed and
        // the rest of the setup is skipped.
        if (snsType == null) {
            activity.finish();
            return;
        }
        // initViews dereferences snsType, so it must run only after the null check above.
        initViews();
        String rseatType = NetworkUtils2.getRseatByLoginType(snsType.login_type);
        String rpage = getRpage();
        PingbackSender.sendPassportPingback(rseatType, rpage);
        thirdPartyWebView = (ThirdPartyWebView) contentView.findViewById(R.id.thirdpartyWebView);
        // The callback is attached before login is called, so the web view has a receiver for
        // every result it reports.
        thirdPartyWebView.setThirdpartyLoginCallback(thirdPartyLoginCallback);
        // The same flag is stored for onSuccess and passed to the web view, so both agree on
        // whether this is a QR-scan login.
        setQrScanType(snsType.isQrScanType);
        thirdPartyWebView.login(snsType.login_type, isQrScanType());
    }

    public void initViews() {
        TextView back = (TextView) contentView.findViewById(R.id.phoneTopMyAccountBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the activity's transfer data with Boolean.FALSE before simulating a
                // back key press.
                activity.setTransformData(Boolean.FALSE);
                activity.sendBackKey();
            }
        });
        ((TextView) contentView.findViewById(R.id.phoneTitle)).setText(activity.getString(PassportHelper.getNameByLoginType(snsType.login_type)));
    }

    /**
     * One callback instance is shared with the web view. Every handler except beforeLogin
     * dismisses the loading bar first, and onMustVerifyPhone returns early if the fragment is no
     * longer added.
     */
    private final ThirdPartyLoginCallback thirdPartyLoginCallback = new ThirdPartyLoginCallback() {

        @Override
        public void beforeLogin() {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            // The login type is saved both on the app login manager and as the last login way
            // before any navigation happens.
            LoginManager.getInstance().setSnsLoginType(snsType.login_type);
            LoginTypeProvider.setLastLoginWay(String.valueOf(snsType.login_type));
            // Each listed login type code sends its own success pingback, and unlisted codes send
            // none. Type 1 chooses between two senders using isBaiduAutoLogin.
            switch (snsType.login_type) {
                case 2:
                    PingbackSender.sendPingbackNoExtra("mba3rdlgnok_wb");
                    break;
                case 4:
                    PingbackSender.sendPingbackNoExtra("mba3rdlgnok_QQ");
                    break;
                case 1:

                    if(isBaiduAutoLogin()){
                        JalvetoConfig.INSTANCE.sendPingback("mba3rdlgnok_bd");
                    }else{
                        PingbackSender.sendPingbackNoExtra("pssdkhf-bdscs");
                    }
                    break;
                case 5:
                    PingbackSender.sendPingbackNoExtra("mba3rdlgnok_zfb");
                    break;
                case 32:
                    PingbackSender.sendPingbackNoExtra("mba3rdlgnok_gg");
                    break;
                case 28:
                    PingbackSender.sendPingbackNoExtra("mba3rdlgnok_fb");
                    break;
                case 38:
                    PingbackSender.sendPingbackNoExtra("pssdkhf-otappbtn");
                    break;
                default:
                    break;
            }
            ToastUtils.showToast(activity, activity.getString(R.string.psdk_sns_login_success, activity.getString(PassportHelper.getNameByLoginType(snsType.login_type))));
            // Phone binding opens only for non-QR logins when the platform id is not 1 and the
            // helper says binding is needed. Otherwise, switch-login mode just closes the activity
            // and normal mode continues with startLogin.
            if (!isQrScanType() && VipStatusUtil.getLoginPlatformId() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                activity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            } else {
                if (PsdkSwitchLoginManager.INSTANCE.isEnabled()){
                    activity.finish();
                } else {
                    startLogin();
                }
            }
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onFailed(String code, String msg) {
            activity.dismissLoadingBar();
            // Set when the message is the local fallback text built below rather than one passed
            // to the callback.
            boolean isCustomize = false;
            if (PBUtils.isNullOrEmpty(msg)) {
                msg = activity.getString(R.string.psdk_sns_login_fail, activity.getString(PassportHelper.getNameByLoginType(snsType.login_type)));
                isCustomize = true;
            }
            int feedByLoginType = PassportHelper.getFeedTypeByLoginType(snsType.login_type);
            // An empty code is logged as the fixed network failure code with its fixed text;
            // otherwise the given code and message are logged.
            if (PBUtils.isNullOrEmpty(code)) {
                PerfTraceManager.getInstance().logFailure(feedByLoginType, "NET001", "网络异常", "");
            } else {
                PerfTraceManager.getInstance().logFailure(feedByLoginType, code, msg, "");
            }

            // Only a fallback message for login type 1 gets the error-guide dialog; for example,
            // type 4 with an empty message shows a toast instead.
            if (isCustomize && snsType.login_type == 1) {
                PassportDialogs.showErrorGuide(activity, msg, "",
                        feedByLoginType, ErrorGuideDialog.getErrorCode(code));
            } else {
                ToastUtils.showToast(activity, msg);
            }
            // After any failure the phone login page is opened, whether a dialog or a toast was
            // shown.
            activity.openUIPage(UiId.LOGIN_PHONE.ordinal());
        }

        @Override
        public void onProtect(String phone) {
            activity.dismissLoadingBar();
            PassportHelper.showLoginProtectPage(activity, phone, getRpage());
        }

        @Override
        public void onNewDevice() {
            activity.dismissLoadingBar();
            PassportHelper.showLoginNewDevicePage(activity, getRpage(), false);
        }

        @Override
        public void onNewDeviceH5() {
            activity.dismissLoadingBar();
            activity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onLoginSecondVerify(String email, String mid) {
            activity.dismissLoadingBar();
            new SecondVerifyHelper(activity).verify(email, mid);
        }

        @Override
        public void onMustVerifyPhone() {
            // Returns before touching the activity if the fragment is no longer attached.
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            // Both verify flags are set on the SDK login manager, which is separate from the app
            // LoginManager used in onSuccess, before the verification page opens.
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setNeedVerifyPhone(true);
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setPhoneVerifyRequired(true);
            activity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }

        @Override
        public void onShowRegisterDialog(String failCode, String msg) {
            activity.dismissLoadingBar();
            org.velreren.android.video.ui.account.dialog.ConfirmDialog.showRegisterProtocolDialog(activity);
        }

        @Override
        public void onRemoteSwitchOff(String failCode, String msg) {
            activity.dismissLoadingBar();
            PassportDialogs.showErrorMessage(activity, msg, null);
        }
    };

}
