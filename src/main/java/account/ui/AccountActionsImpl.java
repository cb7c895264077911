/*
 * Implements the account bridge by forwarding each call to passport helpers, device-binding APIs
 * or page navigation. Lite-page calls go to LiteSelfInfoHelper or AvatarEditFragment.
 * Primary-device calls first show a confirm dialog. Confirming then replaces the current page,
 * reports to a stored result callback, or jumps to the phone-bind page. handleRequestError and
 * sendSmsCode use the same from-type numbers: 18 to 21 chosen for an error code match the values
 * sendSmsCode uses to pick the token, business type and verify-code type. Several choices depend
 * on whether RenvaNoManager's uid equals the string "1".
 */
package account.ui;


import com.velreren.video.child.R;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.CancelableCallback;
import app.passport.finger.SimpleCallback;

import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;

import passport.lite.ui.AvatarEditFragment;

import account.profile.edit.LiteSelfInfoHelper;
import account.profile.edit.SnsBindHelper;

import account.dialog.ConfirmDialog;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport.util.PassportPrefs;

import resource.ids.ResStrings;

import http3.Callback2;

import account.phone.AccountBridge;

import accountbridge.AccountBridgeHelper;

public class AccountActionsImpl implements AccountBridge {
    @Override
    public boolean isEnabled() {
        return AccountBridgeHelper.isEnabled();
    }

    @Override
    public void showLiteLogin(LiteAccountActivity activity) {
        // Despite the login wording, this opens the avatar edit fragment over the lite activity.
        AvatarEditFragment.show(activity, "", true);
    }

    @Override
    public void showLiteRegister(LiteAccountActivity activity) {
        LiteSelfInfoHelper.openEditInfo(activity);
    }

    @Override
    public void showPageLogin(final PUIPageActivity activity) {
        // Hides the keyboard first, then starts the multi-field edit-info activity; finish removes
        // this activity from the back stack.
        PBUIHelper.hideSoftkeyboard(activity);
        activity.startActivity(new Intent(activity, MultiEditInfoActivity.class));
        activity.finish();
    }

    /**
     * Used by openAccountPage. On confirm, a result callback stored in AccountInfoHolder takes
     * priority: it receives "0" and the activity closes. Only when no callback is stored does the
     * user go on to the phone-bind page.
     */
    private static void showConfirmDialog(AccountBaseActivity activity, final String phoneNumber, final String areaCode) {
        String title, content;
        // The alternate title and message are used only when RenvaNoManager's uid is the string
        // "1"; any other uid, including null, gets the default pair.
        boolean isCP = "1".equals(RenvaNoManager.getInstance().getUid());
        if (isCP) {
            title = activity.getString(R.string.primaryDeviceTitleAlt);
            content = activity.getString(R.string.primaryDeviceMessageAlt);
        } else {
            title = activity.getString(R.string.primaryDeviceTitle);
            content = activity.getString(R.string.primaryDeviceMessage);
        }

        ConfirmDialog.showInfoDialog(activity, title, content, dialog -> {
            Callback<String> callback = AccountInfoHolder.getInstance().getResultCallback();
            if (callback != null) {
                callback.onSuccess("0");
                activity.finish();
            } else {
                jumpToPhoneBindPage(activity, phoneNumber, areaCode);
            }
        });
    }

    @Override
    public void openPage(final PUIPageActivity activity, final String areaCode, final String phoneNumber) {
        String title, content;
        boolean isCP = "1".equals(RenvaNoManager.getInstance().getUid());
        if (isCP) {
            title = activity.getString(R.string.primaryDeviceTitleAlt);
            content = activity.getString(R.string.primaryDeviceMessageAlt);
        } else {
            title = activity.getString(R.string.primaryDeviceTitle);
            content = activity.getString(R.string.primaryDeviceMessage);
        }
        // Same text choice as showConfirmDialog, but confirming replaces the current page with the
        // primary-device page and passes the area code and phone number in the bundle.
        ConfirmDialog.showInfoDialog(activity, title, content, dialog -> {
            Bundle bundle = new Bundle();
            bundle.putString("areaCode", areaCode);
            bundle.putString("phoneNumber", phoneNumber);
            activity.replaceUIPage(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
        });
    }

    @Override
    public void showLiteVerify(LiteAccountActivity activity) {
        LiteSelfInfoHelper.showSelfInfo(activity);
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        EditInfoUtils.setEnabled(isDebug);
    }

    @Override
    public boolean handleRequestError(PBActivity activity, int httpResultCode, String message) {
        // Returns true once it has resent a verify code for one of four codes; any other code
        // returns false and is left to the caller. Each code fixes a business type and a from
        // type, for example 3476 sends 51 and 20. The phone number is read from PassportUtil at
        // call time.
        switch (httpResultCode) {
            case 3474:
                SnsBindHelper.resendVerifyCode(activity, PassportUtil.getPhone(), message, 50, 18, "setting_account");
                return true;
            case 3475:
                SnsBindHelper.resendVerifyCode(activity, PassportUtil.getPhone(), message, 50, 19, "setting_account");
                return true;
            case 3476:
                SnsBindHelper.resendVerifyCode(activity, PassportUtil.getPhone(), message, 51, 20, "setting_account");
                return true;
            case 3477:
                SnsBindHelper.resendVerifyCode(activity, PassportUtil.getPhone(), message, 51, 21, "setting_account");
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void sendSmsCode(int fromType, String email, String version, String code, Callback2<Void> callback) {
        // All three request values come from fromType. From types 18 and 20 use verify-code type
        // 29; every other value uses 4. From types 18 and 19 use the bind token with business type
        // 50; everything else uses the unbind token with 51. For example, fromType 20 gives 29,
        // sUnBindToken and 51, while 19 gives 4, sBindToken and 50.
        int autoVcodeType = 4;
        if (fromType == 18 || fromType == 20) {
            autoVcodeType = 29;
        }
        String token;
        int bizType;
        if (fromType == 18 || fromType == 19) {
            token = BindInfo.sBindToken;
            bizType = 50;
        } else {
            token = BindInfo.sUnBindToken;
            bizType = 51;
        }
        PassportExtraApi.verifyAndBind(autoVcodeType, bizType, token, email, version, code, callback);
    }

    @Override
    public void openAccountPage(AccountBaseActivity activity, String phoneNumber, String areaCode) {
        showConfirmDialog(activity, phoneNumber, areaCode);
    }

    @Override
    public boolean isLoginPending() {
        // This is the same guide-after-register test as isAutoLoginEnabled, plus
        // EditInfoUtils.getEnabled(), the flag that setDebugMode sets. Clearing that flag makes
        // this false while isAutoLoginEnabled can still be true.
        return PassportPrefs.isGuideEditUserInfoAfterRegister() && EditInfoUtils.isGotoMultiEditInfoLite() && EditInfoUtils.getEnabled() && (Passport.uiconfig().isToModifyPersonalInfoAfterRegister() || Passport.client().sdkLogin().isImproveInfoAferRegister());
    }

    @Override
    public void requestLogin(String mvalue, String email, String version, Callback2<JSONObject> callback) {
        // Despite the name, this sends an mdevice unbind request with method type 52.
        MdeviceApiNew.unbindMdevice(52, email, mvalue, version, callback);
    }

    private static void jumpToPhoneBindPage(AccountBaseActivity activity, String phoneNumber, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        // Uses the same bundle keys as openPage, but addresses the target by the raw page id 6009
        // rather than a UiId ordinal.
        activity.jumpToPageId(6009, true, true, bundle);

    }

    @Override
    public boolean isPhoneBound() {
        return AccountBridgeHelper.isPhoneBound();
    }

    @Override
    public void onAuthResult(boolean isSuccess, String mvalue, String email, String uid, CancelableCallback callback) {
        AccountBridgeHelper.onAuthResult(isSuccess, mvalue, email, uid, callback);
    }

    @Override
    public void requestRegister(String mvalue, String email, String version, Callback2<JSONObject> callback) {
        // The method type is 25 when RenvaNoManager's uid is "1" and 24 otherwise; this is the
        // only input that varies apart from the caller's arguments.
        int methodType = "1".equals(RenvaNoManager.getInstance().getUid()) ? 25 : 24;
        MdeviceApiNew.setMdevice(methodType, email, mvalue, version, callback);
    }

    @Override
    public void finishLiteAccount(LiteAccountActivity activity) {
        LiteSelfInfoHelper.routeSelfInfo(activity);
    }

    @Override
    public void resetLiteAccount(LiteAccountActivity activity) {
        LiteSelfInfoHelper.routeEditOnly(activity);
    }

    /** After the multi-account step the lite page closes, telling the waiting login callback. */
    @Override
    public void continueLiteFlow(LiteAccountActivity activity) {
        LiteSelfInfoHelper.finishWithCallback(activity);
    }

    /** None of these pages is started for a result, so the login page handles every result. */
    @Override
    public boolean handleActivityResult(PBActivity activity, int requestCode, String token) {
        return false;
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return PassportPrefs.isGuideEditUserInfoAfterRegister() && EditInfoUtils.isGotoMultiEditInfoLite() && (Passport.uiconfig().isToModifyPersonalInfoAfterRegister() || Passport.client().sdkLogin().isImproveInfoAferRegister());
    }

    @Override
    public void saveUserInfo(String uid, SimpleCallback callback) {
        AccountBridgeHelper.saveUserInfo(uid, callback);
    }

    @Override
    public void onSaveUserInfoSuccess(AccountBaseActivity activity, String phone, String areaCode) {
        AccountBridgeHelper.onSaveUserInfoSuccess(activity, phone, areaCode);
    }

    @Override
    public void showBindDialog(PBActivity activity, String token, String deviceKey, String mvalue, String email) {
        // Despite the name, this shows no dialog. It deletes the device through MdeviceApiNew
        // while a loading bar is shown, and both callbacks dismiss that bar before doing anything
        // else.
        activity.showLoginLoadingBar(null);
        MdeviceApiNew.deleteDevice(token, deviceKey, email, mvalue, new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                activity.dismissLoadingBar();
                final String code = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                // Only the code "A00000" counts as success and opens the primary-device page with
                // no bundle; any other code shows the server's msg text as a toast.
                if ("A00000".equals(code)) {
                    activity.jumpToPrimaryDevicePage(true, true, null);
                } else {
                    ToastUtils.showText(PassportBridge.getContext(), msg);
                    // A PhoneUpSmsDirectActivity is closed on every failure, whether the server
                    // rejected the request or the request itself failed; other activity types stay
                    // open.
                    if (activity instanceof PhoneUpSmsDirectActivity) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                activity.dismissLoadingBar();
                if (activity instanceof PhoneUpSmsDirectActivity) {
                    activity.finish();
                }
                ToastUtils.showTextRes(PassportBridge.getContext(), R.string.requestFailed);
            }
        });
    }
}
