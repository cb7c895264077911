/*
 * Abstract activity base over BaseNewActivity that turns off page statistics, supplies a null
 * presenter by default and reports whether network info is missing.
 */
package com.velreren.video.child;

import android.os.Bundle;

import com.velreren.video.child.baseview.BaseNewActivity;

import com.velreren.video.child.mvp.BasePresenter;

import app.util6.NetworkUtils2;

public abstract class BaseActivity <T extends BasePresenter> extends BaseNewActivity {

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    protected T getPresenter() {
        return null;
    }

    /**
     * True when NetworkUtils2 finds no network info for the base context.
     */
    public boolean isSessionMissing() {
        return NetworkUtils2.getNetworkInfo(getBaseContext()) == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter();
    }

}
