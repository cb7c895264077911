/*
 * Guides the user into turning on fingerprint login, with the path chosen by an int action extra
 * set by the static start methods. onCreate dispatches each action code to a different entry
 * point: a server check through guideRegisterFinger, a logout-or-register dialog, a pay-specific
 * page, or direct registration. Every path ends in doRealRegFinger or in one of the
 * FingerLoginHelper calls. doRealRegFinger picks turnOnFinger, the app keystore route or the
 * default route from three inputs: mCheckRegResultCode (set in onCreate or by the server check's
 * failure callback), the keystore preference snapshot and the user's finger state.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;


import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

import broadcast.LocalBroadcast;

import app.passport2.PassportBridge;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import passport.util.PassportPrefs;
import passport.util.PingbackSender;

/**
 * pass指纹登录Activity
 */
public class PassportFingerLoginActivity extends AccountBaseActivity {
    private static final String TAG = "PassportFingerLoginActivity: ";
    private static final String KEY_UAF_REQUEST = "key_uafRequest";
    /**
     * onCreate acts on these four action codes only; any other value, including the default 0 when
     * the extra is absent, finishes the activity at once.
     */
    public static final int VALUE_GUIDE_REGISTER = 1000;
    public static final int VALUE_GUIDE_REGISTER_FOR_PAY = 1002;
    public static final int VALUE_GUIDE_REGISTER_DIRECTLY = 1003;
    public static final int VALUE_GUIDE_SHOW_DIALOG_REGISTER_AND_LOGOUT = 1001;
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it from the intent, and
     * the server check's onFailed callback reads it later.
     */
    private static boolean isRegDirectOpen = false;
    private static final String KEY_ACTION = "key_action";
    private static final String KEY_IS_FIDO = "key_is_fido";
    private static final String KEY_IS_REG_DIRECTOPEN = "KEY_IS_REG_DIRECTOPEN";

    /**
     * Snapshot of the preference taken once in onCreate; checkIqiyiKeyStoreSwitch instead rereads
     * the preference on each call, so the two can differ if it changes meanwhile.
     */
    private boolean isIqiyiKeyStoreOpen = false;

    //检查指纹注册状态返回的code
    private String mCheckRegResultCode;

    /**
     * Delegates with guideDirectOpen false, so a server failure code alone never switches the
     * finger on directly.
     */
    @SuppressWarnings("WeakerAccess")
    public static void start(Context context, int action) {
        PassportLog.log(TAG, "start action is "+ action);
        start(context, action, false);
    }

    public static void start(Context context, int action, boolean guideDirectOpen) {
        PassportLog.log(TAG, "start action is "+ action+" , guideDirectOpen is "+ guideDirectOpen);
        Intent i = new Intent(context, PassportFingerLoginActivity.class);
        i.putExtra(KEY_ACTION, action);
        i.putExtra(KEY_IS_REG_DIRECTOPEN, guideDirectOpen);
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Sets no KEY_IS_REG_DIRECTOPEN extra, so onCreate reads false for it.
     */
    public static void start(Context context, String uafRequest, boolean fido, int action) {
        Intent i = new Intent(context, PassportFingerLoginActivity.class);
        i.putExtra(KEY_UAF_REQUEST, uafRequest);
        i.putExtra(KEY_IS_FIDO, fido);
        i.putExtra(KEY_ACTION, action);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.log(TAG, "on create");
        try {
            Intent intent = getIntent();
            if (intent != null) {
                isIqiyiKeyStoreOpen = PassportPrefs.isUseAppFingerKeystore();
                isRegDirectOpen = intent.getBooleanExtra(KEY_IS_REG_DIRECTOPEN, false);
                final int action = intent.getIntExtra(KEY_ACTION, 0);
                PassportLog.log(TAG, "action is "+ action);
                if (action == VALUE_GUIDE_REGISTER) {
                    guideRegisterFinger(this, true);
                } else if (action == VALUE_GUIDE_SHOW_DIALOG_REGISTER_AND_LOGOUT) {
                    // Stored so doRealRegFinger can test it against "P01102" when the user
                    // confirms in the dialog.
                    mCheckRegResultCode = PsdkUserUtils.getLastLogoutCode();
                    PingbackSender.sendPingbackNoExtra("logout_authfin");
                    showRegisterFingerDialog(this, true);
                } else if (action == VALUE_GUIDE_REGISTER_FOR_PAY) {
                    regFingerForPay(this);
                } else if (action == VALUE_GUIDE_REGISTER_DIRECTLY){
                    guideRegisterFinger(this, false);
                }  else {
                    finish();
                    PassportLog.log(TAG, "action is error");
                }
            } else {
                finish();
                PassportLog.log(TAG, "intent is null ,so finish");
            }
        } catch (Exception e) {
            // Any exception thrown while dispatching is logged and the activity finishes.
            PassportLog.log(TAG, e.getMessage());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean checkUserPrivateKey() {
        return FingerLoginHelper.isFingerLoginEnabled();
    }

    private boolean checkIqiyiKeyStoreSwitch() {
        return PassportPrefs.isUseAppFingerKeystore();
    }

    private void showRegisterFingerDialog(final AccountBaseActivity activity) {
        showRegisterFingerDialog(activity, false);
    }

    /**
     * needLogout is true only for action 1001. Cancel finishes the activity and, with needLogout,
     * broadcasts the cancel and logs out. Confirm starts registration without finishing here.
     */
    private void showRegisterFingerDialog(final AccountBaseActivity activity, final boolean needLogout) {
        // Resets the already-registered flag before the guide is shown.
        fingerprint3.FingerLoginHelper.setFingerAlreadyRegistered(false);
        //记录本次引导开启指纹的时间
        PassportPrefs.setLastGuideFingerTime(System.currentTimeMillis());
        ConfirmDialog.showFingerRegisterGuideDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("psprt_cncl", "open_finger");
                activity.finish();
                if (needLogout) {
                    PingbackSender.sendPingbackSimple("authfin_logout", "logout_authfin_op", "logout_authfin");
                    LocalBroadcast.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    PassportBridge.logoutWithOptions(false, true, 1);
                }
                PassportLog.log(TAG, "user cancel register finger");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogout) {
                    PingbackSender.sendPingbackSimple("logout_authfin", "logout_authfin_op", "logout_authfin");
                }
                doRealRegFinger(activity);
            }
        });
    }

    /**
     * With showFingerGuideDialog true the user first confirms in the dialog; otherwise
     * registration starts without asking.
     */
    private void registerFinger(final AccountBaseActivity activity, boolean showFingerGuideDialog) {
        if (showFingerGuideDialog) {
            showRegisterFingerDialog(activity);
        } else {
            doRealRegFinger(activity);
        }
    }

    /**
     * Checks run in a fixed order. Example: code "P01102", keystore open at create time, finger
     * login enabled and no forced re-guide, so the finger is turned on and nothing else runs.
     */
    private void doRealRegFinger(final AccountBaseActivity activity) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        PingbackSender.sendPassportPingback("open_fingerbtn", "open_finger");
        if ("P01102".equals(mCheckRegResultCode) && isIqiyiKeyStoreOpen && checkUserPrivateKey() && !mustReGuideIqiyiFinger()) {
            //code为P01102且使用爱奇艺的keystore时，直接开启指纹
            turnOnFinger(activity);
            return;
        }
        final int fingerState = PsdkUserUtils.getUserFingerState();
        // Example: state 2 while useKeyStoreOnly(true) holds makes mustReGuideIqiyiFinger true, so
        // with the switch on the app keystore route is taken even though the state is not 3.
        if ((fingerState == 3 || mustReGuideIqiyiFinger()) && checkIqiyiKeyStoreSwitch()) {
            doRegIqiyiFinger(activity);
        } else if (fingerState == 0 ){
            boolean isDefaultFingerEnable = RenvaNoManager.getInstance().isFingerEnabled();
            boolean isIqiyiFingerEnable = checkIqiyiKeyStoreSwitch();
            if (!isDefaultFingerEnable && isIqiyiFingerEnable) {
                //如果默认的finger开关不开，但是爱奇艺开关开了，那么用爱奇艺的keystore注册
                doRegIqiyiFinger(activity);
            } else {
                //否则用默认的keystore注册
                doRegDefaultFinger(activity);
            }
        } else {
            //否则用默认的keystore注册
            doRegDefaultFinger(activity);
        }
    }

    private void guideRegisterFinger(final AccountBaseActivity activity, final boolean showFingerGuideDialog) {
        // With no finger registered here yet, the finger login state is reset and registration
        // starts at once. Otherwise the server check decides the next step.
        if (!PassportPrefs.isFingerAlreadyRegister()) {
            fingerprint3.FingerLoginHelper.clearFingerLoginSettings();
            registerFinger(activity, showFingerGuideDialog);
        } else {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            // Each callback dismisses the loading bar first. Only onFailed keeps the activity open
            // and goes on to turn the finger on or register.
            RenvaNoManager.getInstance().checkIfSetFingerAlready2(new SimpleCallback() {
                @Override
                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    // A network error closes the page without registering.
                    activity.finish();
                }

                @Override
                public void onSuccess() {
                    activity.dismissLoadingBar();
                    activity.finish();
                    // Success means the finger is already set, so a success result is broadcast
                    // after the page closes.
                    FingerLoginHelper.broadcastFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");
                }

                @Override
                public void onFailed(String code, String msg) {
                    activity.dismissLoadingBar();
                    // Saved for doRealRegFinger, which may run later from the dialog.
                    mCheckRegResultCode = code;
                    // Same test as in doRealRegFinger, but it also needs the direct-open flag, so
                    // the start(Context, int) overload never takes this branch.
                    if (isRegDirectOpen && "P01102".equals(code) && isIqiyiKeyStoreOpen && checkUserPrivateKey() && !mustReGuideIqiyiFinger()){
                        //直接开启且code为P01102时，直接turnOn
                        turnOnFinger(activity);
                    } else {
                        registerFinger(activity, showFingerGuideDialog);
                    }
                }
            });
        }
    }

    /**
     * True only when useKeyStoreOnly(true) holds and the finger state is 1 or 2. Example: state 3
     * gives false here, but doRealRegFinger still routes state 3 to the app keystore when the
     * switch is on.
     */
    private boolean mustReGuideIqiyiFinger() {
        if (fingerprint3.FingerLoginHelper.useKeyStoreOnly(true)){
            final int fingerState = PsdkUserUtils.getUserFingerState();
            return fingerState== 1 || fingerState == 2;
        }
        return false;
    }

    private void turnOnFinger(final AccountBaseActivity activity){
        // Called with an empty string and two null arguments.
        FingerLoginHelper.registerFingerWithCallback(activity, "", null, null);
    }

    private void regFingerForPay(final AccountBaseActivity activity){
        // The pay action goes straight to this page with no server check and no dialog.
        FingerLoginHelper.loginFingerPageDefault(activity, "");
    }

    private void doRegDefaultFinger(final AccountBaseActivity activity){
        FingerLoginHelper.loginFingerPage(activity, "");
    }

    private void doRegIqiyiFinger(final AccountBaseActivity activity){
        FingerLoginHelper.registerFingerPrint(activity, "", null, null);
    }
}
