/*
 * Opens one of two settings fragments named by the "fragmentName" extra, records a page view when
 * created, and forwards pause, resume and destroy to an ActivityLifecycleHelper built from this
 * activity. The page and event callbacks it implements have empty bodies. The helper is created
 * last in onCreate, and onPause, onResume and onDestroy use it without a null check, so they
 * depend on onCreate having completed.
 */
package com.velreren.video.child.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.velreren.video.child.activity.ActivityLifecycleHelper;
import com.velreren.video.child.api.ApiConfig;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.dialog.ChildEventListener;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.setting.fragment.SettingLogOffFragment;
import com.velreren.video.child.user.fragment.AccountInfoFragment;
import logging.Logger;
import com.velreren.video.child.utils.PageStatistics;

import org.velreren.basecore.card.model.Page;

public class PrivacyLandActivity extends QimoBaseActivity implements ApiConfig.PageCallback, ChildEventListener {
    private BaseChildFragment currentFragment;
    private ActivityLifecycleHelper lifecycleHelper;

    /**
     * An unrecognised name leaves currentFragment unchanged, and the transaction below still runs
     * with that value.
     */
    private void showFragmentFromIntent(Intent intent) {
        if (intent != null) {
            String fragmentTag = intent.getStringExtra("fragmentName");
            if ("AccountInfoFragment".equals(fragmentTag)) {
                currentFragment = new AccountInfoFragment();
            } else if ("SettingLogOffFragment".equals(fragmentTag)) {
                currentFragment = new SettingLogOffFragment();
            }
            FragmentTransaction transaction = getSupportFragmentManager().m();
            transaction.b(2131363707, currentFragment);
            transaction.j();
        }
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558487);
        showFragmentFromIntent(getIntent());
        // The page name is written to the static PageStatistics.rpage field, which is shared by
        // every caller. The same name is also passed to send with event 22.
        PageStatistics.rpage = "rpage_dhw_set";
        PageStatistics.send(22, null, "rpage_dhw_set", null, null);
        // Built after the fragment and statistics steps. The later lifecycle methods read it
        // without checking for null.
        lifecycleHelper = new ActivityLifecycleHelper(this);
    }


    @Override
    protected void onDestroy() {
        Logger.debug("PrivacyLandActivity", "onDestroy");
        super.onDestroy();
        // Each lifecycle forward runs after the matching super call.
        lifecycleHelper.destroy();
    }

    /**
     * This and the following four callbacks satisfy the two implemented interfaces but ignore
     * their arguments.
     */
    @Override
    public void onLogoutSuccess(int code) {

    }

    @Override
    public void onStatusChanged(int code) {

    }

    @Override
    public void onRequestError(int code) {

    }

    @Override
    public void onDataLoaded(Object object) {

    }

    @Override
    public void onCardBound(Object data, Page page) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.resume();
    }
}
