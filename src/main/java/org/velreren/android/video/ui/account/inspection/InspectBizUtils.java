/*
 * Wraps two account operations that may need real-person verification: binding or changing the
 * phone number, and setting or changing the main device. Each shows an optional loading bar, sends
 * its request through the RenvaNoManager singleton, and on success updates state, toasts and
 * replaces the UI page. On code P00223, when LoginFlow holds a secondary check result with a
 * non-empty token, each calls PassportApi.verifyCenterInit2, stores the result and a second
 * inspect token in RenvaNoManager and opens the inspect safe page; without that token it opens the
 * page directly. Other failures show ConfirmDialog with the server message, and network errors
 * record a timeout pingback and toast. MdeviceCache's set type decides between change and set
 * texts.
 */
package org.velreren.android.video.ui.account.inspection;

import android.content.DialogInterface;
import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * 
 * 用于处理实人所涉及的逻辑封装
 * 
 * 
 */
public class InspectBizUtils {
    public static final String TAG = "InspectBizUtils---> ";

    private InspectBizUtils() {
    }

    /**
     * Sends the phone bind or change using the inspect token and session id already held by
     * RenvaNoManager. needLoadingDialog only controls showing the bar; every callback dismisses
     * it. rpage tags the pingbacks and dialogs.
     */
    public static void tryToBindOrChangePhoneNum(final A_BaseUIPageActivity activity, final String phoneNumber, final String areaCode, final int pageAction, boolean needLoadingDialog, final String rpage) {
        if (needLoadingDialog){
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        String sessionId = RenvaNoManager.getInstance().getSessionId();
        // pageAction is turned into the request type by RequestTypeMapper and is passed on
        // unchanged if a second verification page is opened.
        RenvaNoManager.getInstance().setOrChangePhoneNum2(RenvaNoManager.getInstance().getInspectToken(), phoneNumber, "", "", sessionId, RequestTypeMapper.getRequestType(pageAction), new RequestCallback() {
            @Override
            public void onSuccess() {
                // The current user gets the new number before the page is replaced with the
                // logged-in page.
                InspectBizUtils.updateUserPhoneNum(phoneNumber);
                activity.dismissLoadingBar();
                PassportHelper.hideSoftkeyboard(activity);
                Passport.basecore().toast(activity, R.string.psdk_phone_my_account_bind_success);
                activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            }

            @Override
            public void onFailed(final String code, final String msg) {
                // The loading bar is dismissed at once, so any later verifyCenterInit2 request in
                // this method runs without one.
                activity.dismissLoadingBar();
                // The failure code is appended to the pingback under rpage before any branch is
                // taken.
                PassportPingback.append(rpage,code);
                PassportHelper.hideSoftkeyboard(activity);
                if ("P00223".equals(code)){//需要二次认证
                    // The verify-center request is made only when a secondary check result exists
                    // and its token is non-empty; otherwise the inspect page opens without
                    // refreshing RenvaNoManager.
                    if (LoginFlow.get().getSecondaryCheckEnvResult() != null && !PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        PassportApi.verifyCenterInit2(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {
                            @Override
                            public void onSuccess(VerifyCenterInitResult result) {
                                // Only code A00000 stores the result and a new inspect token; any
                                // other code still opens the inspect page, keeping the previously
                                // stored values.
                                if ("A00000".equals(result.getCode())) {
                                    activity.dismissLoadingBar();
                                    // 更新verifyInitResult
                                    RenvaNoManager.getInstance().setVerifyCenterInit(result);
                                    CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                    // Level 2 with auth type 3 takes the result's main token;
                                    // every other case, including a missing check result, takes
                                    // its second token.
                                    if(checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuth_type() == 3) {
                                        RenvaNoManager.getInstance().setInspectToken2(result.getToken());
                                    } else {
                                        RenvaNoManager.getInstance().setInspectToken2(result.getSecondToken());
                                    }
                                    // The help token is cleared so the inspect page starts without
                                    // one from an earlier attempt.
                                    RenvaNoManager.getInstance().setInspectHelpToken(null);
                                    //设置inspectToken2, 跳转实人页面
                                    jumpToInspectPageForSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction);
                                } else {
                                    jumpToInspectPageForSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction);
                                }
                            }

                            @Override
                            public void onFailed(Object result) {
                                // The dialog shows the message and code of the first failed
                                // request, not anything from this verify-center failure.
                                ConfirmDialog.show(activity, msg, code, rpage);
                            }
                        });
                    } else {
                        jumpToInspectPageForSecondInspect(activity, phoneNumber, areaCode, PassportUtil.getUserEmail(), pageAction);
                    }
                }else{
                    ConfirmDialog.show(activity, msg, code, rpage);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportHelper.hideSoftkeyboard(activity);
                PassportPingback.click("psprt_timeout", rpage);
                Passport.basecore().toast(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * Takes the user from Passport.cloneUserInfo, sets the login response phone, and installs that
     * user back through setCurrentUser.
     */
    static void updateUserPhoneNum(String phoneNumber) {
        UserInfo cloneUserInfo = Passport.cloneUserInfo();
        cloneUserInfo.getLoginResponse().phone = phoneNumber;
        Passport.setCurrentUser(cloneUserInfo);
    }

    /**
     * Packs the phone, area code, email and pageAction into a bundle and opens the inspect safe
     * page, adding a UI action derived from pageAction.
     */
    static void jumpToInspectPageForSecondInspect(A_BaseUIPageActivity activity, String phoneNumber, String areaCode, String email, int pageAction) {
        final Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode",areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        
        int uiAction = 0;
        // For example, pageAction 11 gives uiAction 200 and 2 gives 203; any value not listed
        // leaves uiAction at 0.
        switch (pageAction) {
            case 7:
                uiAction = 204;
                break;
            case 11:
                uiAction = 200;
                break;
            case 8:
                uiAction = 201;
                break;
            case 2:
                uiAction = 203;
                break;
        }
        bundle.putInt("UI_ACTION",uiAction);
        activity.replaceUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), true,bundle);
    }

    /**
     * Sets or changes the main device through RenvaNoManager; email is forwarded only to the
     * second verification page.
     */
    public static void setOrChangeMainDevice(final A_BaseUIPageActivity activity, final int pageAction, final String phoneNumber, final String areaCode, final String email, boolean needLoadingDialog, final String rpage) {
        if (needLoadingDialog){
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        RenvaNoManager.getInstance().setOrChangeMainDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // A set type of "1" picks the change-success toast; any other value, including
                // null, picks the set-success toast.
                if("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    Passport.basecore().toast(activity, activity.getString(R.string.psdk_inspect_change_main_device_success));
                } else {// 设置主设备成功
                    Passport.basecore().toast(activity, activity.getString(R.string.psdk_inspect_set_main_device_success));
                }

                // After the toast, a dialog is shown and the main device page opens once it is
                // dismissed.
                jumpToMainDevicePage(activity, phoneNumber, areaCode);
            }

            @Override
            public void onFailed(final String code, final String msg) {
                // Unlike the phone flow, the loading bar stays up here until a branch below
                // dismisses it, so each path must call dismissLoadingBar.
                PassportPingback.append(rpage,code);
                if ("P00223".equals(code)){//需要二次认证
                    if (LoginFlow.get().getSecondaryCheckEnvResult() != null && !PsdkUtils.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                        // The bar stays visible during this request, and every callback branch
                        // dismisses it.
                        PassportApi.verifyCenterInit2(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {
                            @Override
                            public void onSuccess(VerifyCenterInitResult result) {
                                if("A00000".equals(result.getCode())) {
                                    activity.dismissLoadingBar();
                                    // 更新verifyInitResult
                                    RenvaNoManager.getInstance().setVerifyCenterInit(result);
                                    CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                                    // Same token choice as in the phone flow: level 2 with auth
                                    // type 3 takes the main token, all else the second token.
                                    if(checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuth_type() == 3) {
                                        RenvaNoManager.getInstance().setInspectToken2(result.getToken());
                                    } else {
                                        RenvaNoManager.getInstance().setInspectToken2(result.getSecondToken());
                                    }
                                    RenvaNoManager.getInstance().setInspectHelpToken(null);

                                    //设置inspectToken2, 跳转实人页面
                                    jumpToInspectPageForSecondInspect(activity, phoneNumber, areaCode, email, pageAction);
                                } else {
                                    // A non-A00000 result still opens the inspect page, but
                                    // RenvaNoManager keeps its earlier values.
                                    activity.dismissLoadingBar();
                                    jumpToInspectPageForSecondInspect(activity, phoneNumber, areaCode, email, pageAction);
                                }
                            }

                            @Override
                            public void onFailed(Object result) {
                                // The dialog reports the original failure's message and code.
                                activity.dismissLoadingBar();
                                ConfirmDialog.show(activity, msg, code, rpage);
                            }
                        });
                    } else {
                        activity.dismissLoadingBar();
                        jumpToInspectPageForSecondInspect(activity, phoneNumber, areaCode, email, pageAction);
                    }
                }else{
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, msg, code, rpage);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", rpage);
                // Toasts by resource id here, while the phone flow resolves the string first.
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Picks edit or set title texts from the same set-type flag, then opens the primary device
     * page only when the dialog is dismissed.
     */
    static void jumpToMainDevicePage(final A_BaseUIPageActivity activity, final String phoneNumber, final String areaCode) {
        String title = "";
        String subTitle = "";
        if("1".equals(MdeviceCache.get().getSetMdeviceType())) {
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            subTitle = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {// 设置主设备成功
            title = activity.getString(R.string.psdk_account_primarydevice_setsuccuss);
            subTitle = activity.getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }

        ConfirmDialog.showWithTitle(activity, title, subTitle, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("phoneNumber", phoneNumber);
                // The flag is read again at dismiss time, so a change while the dialog is open
                // picks the page action: 11 for "1", otherwise 14.
                if("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    bundle.putInt("page_action_primary", 11);
                } else {
                    bundle.putInt("page_action_primary", 14);
                }
                activity.replaceUIPage(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
            }
        });
    }
}
