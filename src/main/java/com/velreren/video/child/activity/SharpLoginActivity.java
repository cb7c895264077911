/*
 * Shows a loading dialog and asks AccountClient for an account, passing a TvAdapter that holds
 * this activity as the callback. The request runs on creation and again whenever a new intent
 * reaches an existing instance.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melrolia.AccountProxy.AccountClient;
import com.velreren.video.child.R;
import com.velreren.video.child.view.LoadingDialog;

public class SharpLoginActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginWithAccount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into the existing instance repeats the request instead of creating a new
        // activity.
        loginWithAccount();
    }

    /**
     * 调用账号登录功能
     */

    private void loginWithAccount() {
        LoadingDialog.getInstance().show(this, R.string.setting_login_loading);
        AccountClient.requestAccount(new TvAdapter(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
