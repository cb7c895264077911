package org.velreren.android.video.ui.account.zalvofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import org.velreren.android.video.ui.account.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.video.module.icommunication.Callback;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.zalvofen.ZalvofenSdk;
import http3.Callback2;
import passport.util.PBUtils;
import passport.util.PassportLog;

/**
 * Login through the partner app that already holds a signed-in account. The partner app is asked
 * for a token (after its authorization page when KEY_SHOW_AUTH_PAGE is set) and the token is
 * exchanged for a login here. Any other way of signing in is handed to PhoneAccountActivity under
 * its action id (jumpToPage), and this screen closes.
 */
public class ZalvofenActivity extends AccountBaseActivity {
    private static final String TAG = "ZalvofenActivity";
    /** Request code of the partner app's authorization page (see ZalvofenSdk). */
    private static final int REQUEST_ZALVOFEN_AUTH = 11;
    /** Action id of PhoneAccountActivity's default login page. */
    private static final int ACTION_DEFAULT_LOGIN = 1;

    /** Result of the login started by start(Context, Bundle, Callback); delivered once. */
    private static Callback<String> sCallback;

    private Bundle mExtras;
    private boolean mResultSent = false;

    public static void start(Activity activity) {
        start(activity, null, null);
    }

    public static void start(Context context, Bundle bundle, Callback<String> callback) {
        if (context == null) {
            return;
        }
        sCallback = callback;
        Intent intent = new Intent(context, ZalvofenActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Silent login through the partner app, with the given activity as the visible UI.
     */
    public static void silentLogin(Activity activity) {
        ZalvofenSdk.silentLoginWithActivity(activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mExtras = intent != null ? intent.getExtras() : null;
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
        if (PassportBridge.isLoggedIn()) {
            onZalvofenLoginSuccess();
            return;
        }
        if (savedInstanceState != null) {
            // Recreated while the partner app was in front: its result arrives in onActivityResult.
            return;
        }
        ZalvofenSdk.selectZalvofenPackage(this);
        if (PBUtils.isEmpty(AccountInfoHolder.getInstance().getZalvofenPackage())) {
            PassportLog.debug(TAG, "no partner app, open the default login page");
            jumpToPage(ACTION_DEFAULT_LOGIN, null);
            return;
        }
        boolean showAuthPage = PBUtils.getBooleanExtraSafe(intent, "KEY_SHOW_AUTH_PAGE", false);
        if (showAuthPage) {
            if (!ZalvofenSdk.startIqiyiLoginActivity(this, System.currentTimeMillis(), true)) {
                jumpToPage(ACTION_DEFAULT_LOGIN, null);
            }
        } else {
            loginWithZalvofenToken();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ZALVOFEN_AUTH) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            loginWithZalvofenToken();
        } else {
            // The user left the partner app's authorization page without agreeing.
            onZalvofenLoginFailed(null);
            finish();
        }
    }

    private void loginWithZalvofenToken() {
        showLoginLoadingBar(getString(R.string.psdk_loading_login));
        ZalvofenSdk.getZalvofenToken(new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                dismissLoadingBar();
                onZalvofenLoginSuccess();
            }

            @Override
            public void onFailed(Object data) {
                dismissLoadingBar();
                PassportLog.debug(TAG, "partner token login failed: " + data);
                Passport.basecore().toast(ZalvofenActivity.this, R.string.psdk_tips_network_fail_and_try);
                // The user can still sign in another way.
                jumpToPage(ACTION_DEFAULT_LOGIN, null);
            }
        });
    }

    /**
     * Opens the account page for the given action id (the ids PhoneAccountActivity routes on),
     * with the extras this screen was started with, and closes this screen.
     */
    public void jumpToPage(int actionId, Bundle bundle) {
        Intent intent = new Intent(this, PhoneAccountActivity.class);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        intent.putExtra("actionid", actionId);
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra("key_bundle", bundle);
        }
        startActivity(intent);
        finish();
    }

    private void onZalvofenLoginSuccess() {
        if (!mResultSent) {
            mResultSent = true;
            LoginCallback<Object> loginCallback = AccountInfoHolder.getInstance().getZalvofenLoginCallback();
            if (loginCallback != null) {
                AccountInfoHolder.getInstance().setZalvofenLoginCallback(null);
                loginCallback.onLoginSuccess();
            }
            Callback<String> callback = sCallback;
            sCallback = null;
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
        finish();
    }

    private void onZalvofenLoginFailed(Object reason) {
        if (mResultSent) {
            return;
        }
        mResultSent = true;
        LoginCallback<Object> loginCallback = AccountInfoHolder.getInstance().getZalvofenLoginCallback();
        if (loginCallback != null) {
            AccountInfoHolder.getInstance().setZalvofenLoginCallback(null);
            loginCallback.onLoginFailed();
        }
        Callback<String> callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onFail(reason);
        }
    }
}
