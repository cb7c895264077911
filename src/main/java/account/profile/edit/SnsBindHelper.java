/*
 * Binds and unbinds two third-party account types (4 and 29) through PassportExtraApi and handles
 * the outcome. Each call gets a callback from createBindCallback carrying the type, an action (50
 * on bind calls, 51 on unbind calls) and a page code (18 or 19 to bind, 20 or 21 to unbind). A
 * false success result switches to SMS verification: sendVerifyCode or resendVerifyCode requests a
 * code through RenvaNoManager, and VerifyCodeCallback opens the verify page, a slide check, a
 * toast or an SMS-limit dialog depending on the reply. UI work is skipped when the activity
 * reference is null.
 */
package account.profile.edit;

import android.os.Bundle;
import android.view.View;

import app.account.binding.ThirdPartyBindPage;
import app.login2.AccountInfoHolder;
import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;
import app.passport2.PassportUtil;

import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import http3.Callback2;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import passport.util.PBUtils;
import passport.util.PingbackSender;

public class SnsBindHelper {

    public static void bindSnsAccount(JSONObject snsJson, PUIPageActivity pageActivity,
                               ThirdPartyBindPage thirdPartyBindPage) {
        // Reads uid, token and expiry from the provider response; the auth code argument stays
        // empty for this type.
        String userId = JsonUtils.readString(snsJson, "uid");
        String accessToken = JsonUtils.readString(snsJson, "access_token");
        String expiredIn = JsonUtils.readString(snsJson, "expires_in");
        // Type 4 binds with token data; its callback stores bound (50) and reports a bind (19).
        PassportExtraApi.snsBind(
                4,
                userId,
                accessToken,
                expiredIn,
                "",
                createBindCallback(pageActivity, thirdPartyBindPage,
                        4,
                        50, 19));
    }

    public static void bindSnsByCode(String snsAuthCode, PUIPageActivity pageActivity,
                               ThirdPartyBindPage thirdPartyBindPage) {
        // Type 29 binds with only an auth code; id, token and expiry are passed as empty strings.
        PassportExtraApi.snsBind(
                29,
                "",
                "",
                "",
                snsAuthCode,
                createBindCallback(pageActivity, thirdPartyBindPage,
                        29,
                        50, 18));
    }

    private static Callback2<Boolean> createBindCallback(final PUIPageActivity pageActivity,
                                                 final ThirdPartyBindPage thirdPartyBindPage,
                                                 final int bindType,
                                                 final int action,
                                                 final int action_bind_sns) {
        return new Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                PBActivity activity = pageActivity;
                if (activity != null) {
                    activity.dismissLoadingBar();
                    // A false result is not shown as an error: it starts SMS verification with the
                    // same action and page code.
                    if (result == false) {
                        sendVerifyCode(action, action_bind_sns, pageActivity);
                        return;
                    }
                    // 18 and 19 are bind actions, the others unbind
                    if (action_bind_sns == 19
                            || action_bind_sns == 18) {
                        ToastUtils.showToast(pageActivity, R.string.psdk_phone_my_account_bind_success);
                    } else {
                        ToastUtils.showToast(pageActivity, R.string.psdk_phone_my_account_unbind_success);
                    }
                    // Updates local bind state: action 50 stores bound, 51 unbound; for example
                    // unbindSnsType29 leads to modifyState(29, false).
                    BindInfo.modifyState(bindType, action == 50);
                    // Refreshes the list only while the page is still attached.
                    if (thirdPartyBindPage != null && thirdPartyBindPage.isAdded()) {
                        thirdPartyBindPage.updateBindItems();
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                if (pageActivity == null) {
                    return;
                }
                pageActivity.dismissLoadingBar();
                // A String failure becomes the dialog body under a bind or unbind title; any other
                // object gets the network-failure toast.
                if (object instanceof String) {
                    String positiveButtonTip;
                    if (action_bind_sns == 19
                            || action_bind_sns == 18) {
                        positiveButtonTip = pageActivity.getString(
                                R.string.psdk_phone_my_account_bind_fail);
                    } else {
                        positiveButtonTip = pageActivity.getString(
                                R.string.psdk_phone_my_account_unbind_fail);
                    }
                    ConfirmDialog.showInfoDialog(pageActivity,
                            positiveButtonTip, (String) object, null);
                } else {
                    ToastUtils.showToast(pageActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        };
    }

    public static void sendVerifyCode(int action, int action_bind_sns, PUIPageActivity activity) {
        // Uses the current account's phone and area code, and tags the callback with the
        // setting_account page name for pingbacks.
        String phoneNumber = PassportUtil.getPhone();
        String areaCode = PassportUtil.getAreaCode();
        RenvaNoManager.getInstance().requestAction(action, phoneNumber, areaCode,
                new VerifyCodeCallback(activity, phoneNumber, areaCode, action, action_bind_sns, "setting_account"));
    }

    public static void resendVerifyCode(PBActivity activity, String from,
                                        String token, int action, int action_bind_sns, String rpage) {
        String areaCode = PassportUtil.getAreaCode();
        // Passes the token and uses from as the phone, keeping the caller's rpage for pingbacks.
        RenvaNoManager.getInstance().requestActionWithToken(action, from, areaCode, token,
                new VerifyCodeCallback(activity, from, areaCode, action, action_bind_sns, rpage));
    }

    /**
     * Reply handler for verification code requests; it keeps the phone, area code and codes so
     * each outcome can continue the same bind or unbind.
     */
    private static class VerifyCodeCallback implements ActionCallback {
        PBActivity activity;
        String phone;
        String areaCode;
        int action;
        int action_bind_sns;
        String rpages;

        private VerifyCodeCallback(PBActivity activity, String phone, String areaCode,
                                   int action, int action_bind_sns, String rpages) {
            this.activity = activity;
            this.phone = phone;
            this.areaCode = areaCode;
            this.action = action;
            this.action_bind_sns = action_bind_sns;
            this.rpages = rpages;
        }

        @Override
        public void onSuccess() {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PBUIHelper.hideSoftkeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", this.phone);
            bundle.putString("areaCode", this.areaCode);
            // Page 36 receives the phone, area code and the bind page code under
            // page_action_vcode.
            bundle.putInt("page_action_vcode", this.action_bind_sns);
            activity.jumpToSmsVerifyPage(activity, 36, true, bundle);
        }

        @Override
        public void onFailed(String code, String msg) {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            CheckEnvResult result = AccountInfoHolder.getInstance().getCheckEnvResult();
            // Code P00223 with an environment level other than 3 opens a slide check instead of a
            // message; its code is the page code plus 3456, e.g. 19 becomes 3475.
            if ("P00223".equals(code)
                    && result.getLevel() != 3) {
                PBUIHelper.toSlideInspection(activity, null, action_bind_sns + 3456,
                        result.getToken(), action, phone);
                return;
            }
            ToastUtils.showMessage(activity, msg);
        }

        @Override
        public void onProgressed(Object params) {
            if (activity == null) {
                return;
            }
            // A progress callback is handled like a network failure.
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onCheckFailed(String errorTips, String errorMsg) {
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            // This pingback is sent on every check failure, before choosing between dialog and
            // toast.
            PingbackSender.sendPassportPingback("psprt_P00174", rpages);
            // When uplink SMS is allowed for this page code the limit dialog offers it; otherwise
            // the message, or the default over-limit text when empty, is toasted.
            if (activity.canVerifyUpSMS(action_bind_sns)) {
                showSmsLimitDialog(activity, false, phone, areaCode, action_bind_sns, errorMsg);
            } else {
                if (PBUtils.isNullOrEmpty(errorMsg)) {
                    errorMsg = activity.getString(R.string.psdk_sms_over_limit_tips);
                }
                ToastUtils.showMessage(activity, errorMsg);
            }
        }
    }

    private static void showSmsLimitDialog(PBActivity activity, boolean transparent,
                                           String phone, String areaCode, int origin, String errorMsg) {
        // Shows nothing unless PBUtils reports the activity alive.
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        if (PBUtils.isNullOrEmpty(errorMsg)) {
            errorMsg = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        String cancel;
        // transparent changes the cancel label and the page variant the buttons open;
        // onCheckFailed passes false.
        if (transparent) {
            cancel = activity.getString(R.string.psdk_quit);
        } else {
            cancel = activity.getString(R.string.psdk_btn_cancel);
        }
        PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
        PassportDialogs.showThreeButtonDialog(activity, "",
                activity.getString(R.string.psdk_title_tip),
                errorMsg, activity.getString(R.string.psdk_sms_btn_use_up),
                activity.getString(R.string.psdk_sms_btn_other_phone_up), cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons clear the pending flag before jumping; this one also
                        // registers the activity with AccountInfoHolder after the jump.
                        AccountInfoHolder.getInstance().setUpSmsPending(false);
                        activity.jumpToUpSmsPageTransparent(transparent, phone, areaCode, origin);
                        AccountInfoHolder.getInstance().setUpSmsActivity(activity);
                        PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfoHolder.getInstance().setUpSmsPending(false);
                        // This button also records that the real uplink page was opened.
                        AccountInfoHolder.getInstance().setUpSmsJumped(true);
                        activity.jumpToUpSmsPageReal(transparent, phone, areaCode, origin);
                        PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, null);
    }





    public static void unbindSnsType4(final PUIPageActivity view, final ThirdPartyBindPage activity) {
        // Unbinds type 4 with action 51 and page code 21, so success shows the unbind text and
        // stores it as unbound.
        PassportExtraApi.snsUnBind(
                4,
                createBindCallback(view, activity,
                        4,
                        51, 21));
    }

    public static void unbindSnsType29(PUIPageActivity view, ThirdPartyBindPage activity) {
        // Same as above for type 29, with page code 20.
        PassportExtraApi.snsUnBind(
                29,
                createBindCallback(view, activity,
                        29,
                        51, 20));
    }
}
