/*
 * Hands real-name identity checks to an external certification app and relays its result to the
 * shared AuthCallbackHolder callback. start() launches this activity with orientation and
 * auth-type extras. onCreate() finishes at once if a user is logged in and account switching is
 * off, or if the type is not 1; otherwise it creates a request sequence number and starts the
 * external component. The external app returns by reopening this activity, so the result arrives
 * in onNewIntent(), which packs every returned extra plus bizSeq into a Bundle. onResume() uses
 * resumePending to treat a later resume as a cancel.
 */
package com.iqiyi.pui.login.third;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.StatusBarHelper;

import config.ConfigInfo;

import org.velreren.android.video.ui.account.R;

import thirdauth.AuthCallbackHolder;
import thirdauth.AuthResultCallback;

import app.passport2.ConfigHolder;
import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.PsdkSwitchLoginManager;

/**
 * 跳转第三方身份认证应用进行实名认证
 */

public class IdentityAuthActivity extends FragmentActivity {

    /**
     * Request sequence number. It is sent to the external app and echoed back in the result
     * bundle, so the receiver can match the response to its request.
     */
    private String bizSeq = "";

    /**
     * Only 1 starts the identity flow; -1 is used when the extra is missing.
     */
    private int authType = 0;

    /**
     * True until the first onResume after onCreate. That first resume is the activity's own start,
     * not a return from the external app.
     */
    private boolean resumePending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        boolean isLandscape = PBUtils.getBooleanExtraSafe(intent, "key_landscape", false);
        // A logged-in user is sent away unless account switching is enabled; finishing here skips
        // the theme setup and the external launch.
        if (PassportBridge.isLoggedIn() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            finish();
            return;
        }

        resumePending = true;

        // Landscape requests use the fullscreen lite theme; portrait sets up the status bar
        // instead.
        if (isLandscape) {
            PBUtils.openSixthPage(this);
            setTheme(R.style.psdk_lite_fullscreen);
        } else {
            PBUtils.openFirstPage(this);
            StatusBarHelper.setup(this);
        }

        authType = PBUtils.getIntExtraSafe(intent, "authType", -1);
        PassportLog.log("IdentityAuthActivity", "onCreate and authType is " + authType);

        if (authType == 1) {
            // 32 random digits make up the sequence number for this request.
            bizSeq = PBUtils.generateRandomDigits(32);
            openIdentityLogin();
        } else {
            finish();
        }
    }

    private void openIdentityLogin() {
        // An explicit component names the exact external activity to open, with no chooser.
        ComponentName componetName = new ComponentName(
                "cn.cyberIdentity.certification",
                "cn.wh.project.view.v.authorization.WAuthActivity");
        Intent intent = new Intent();
        intent.setComponent(componetName);
        ConfigInfo config = ConfigHolder.getInstance().getConfig();
        PassportLog.log("IdentityAuthActivity", "openIdentityLogin orgID is " + config.identityOrgId + " and appID is " + config.identityAppId + " and bizSeq is " + bizSeq);
        intent.putExtra("orgID", config.identityOrgId); // 机构号
        intent.putExtra("appID", config.identityAppId); // 应用号
        intent.putExtra("bizSeq", bizSeq); // 请求流水号
        intent.putExtra("type", "0"); // 认证方式
        // clsT and packageName tell the external app which activity to reopen with its result,
        // which is why that result lands in onNewIntent().
        intent.putExtra("clsT", getClass().getName()); // 返回Activity的全名
        intent.putExtra("packageName", getPackageName()); // 返回Activity的包名

        startActivity(intent);
    }

    public static void start(Activity from, int authType, boolean isLandscape) {
        Intent intent = new Intent(from, IdentityAuthActivity.class);
        intent.putExtra("key_landscape", isLandscape);
        // NEW_TASK starts the activity with the new-task flag, whatever the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("authType", authType);
        from.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PassportLog.log("IdentityAuthActivity", "onDestroy authType is" + authType);
    }

    /**
     * 认证结果回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PassportLog.log("IdentityAuthActivity", "onNewIntent authType is" + authType);
        if (intent != null) {

            // Results are forwarded only for the identity flow; for any other type, or a null
            // intent, the activity just finishes.
            if (authType == 1) {
                // 回传参数
                String resultCode = intent.getStringExtra("resultCode");
                String resultDesc = intent.getStringExtra("resultDesc");
                String idCardAuthData = intent.getStringExtra("idCardAuthData");
                String certPwdData = intent.getStringExtra("certPwdData");
                String verifyData = intent.getStringExtra("verifyData");
                String extrasData = intent.getStringExtra("extrasData");

                passport.util.PassportLog.logInfo("IdentityAuthActivity", "resultCode is " + resultCode + " , resultDesc is " + resultDesc + " , bizSeq is " + bizSeq);
                // 认证数据属于敏感信息，只记录是否返回
                passport.util.PassportLog.logInfo("IdentityAuthActivity", "idCardAuthData received " + (idCardAuthData != null) + " , certPwdData received " + (certPwdData != null) + " , verifyData received " + (verifyData != null));

                // With no registered callback the result is dropped, and the activity still
                // finishes.
                AuthResultCallback listener = AuthCallbackHolder.getInstance().callback;
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("resultCode", resultCode);
                    bundle.putString("resultDesc", resultDesc);
                    bundle.putString("idCardAuthData", idCardAuthData);
                    bundle.putString("certPwdData", certPwdData);
                    bundle.putString("verifyData", verifyData);
                    bundle.putString("extrasData", extrasData);
                    bundle.putString("bizSeq", bizSeq);
                    listener.onResult(bundle);
                }
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PassportLog.log("IdentityAuthActivity", "onResume authType is" + authType);
        // Every resume after the first is treated as a return without a result: the listener gets
        // resultCode u_cancel and the activity finishes.
        if(!resumePending) {
            // 未收到认证结果就回到本页，按取消处理
            AuthResultCallback listener = AuthCallbackHolder.getInstance().callback;
            if (listener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resultDesc", "登录取消");
                bundle.putString("resultCode", "u_cancel");
                listener.onResult(bundle);
            }
            finish();
        } else {
            resumePending = false;
        }
    }

}
