/*
 * Hosts a PayFragment built from the url and payType extras for an H5 payment; createIntent builds
 * the matching launch intent, and the activity finishes at once when url is missing or empty.
 */
package com.iqiyi.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.iqiyi.basepay.base.PayBaseActivity;

import app.pay3.PayFragment;
import ids.base.LayoutRes;
import app.util8.AppUtils;

/**
 * 承载 H5 支付页面，url 为空时直接关闭
 */
public class H5PayActivity extends PayBaseActivity {

    private String url;
    private String payType;

    public static Intent createIntent(Context context, String payType, String url) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait unless the device runs API 26 with a target above 26.
        if (Build.VERSION.SDK_INT != 26 || getApplicationInfo().targetSdkVersion <= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(LayoutRes.h5Pay);
        readIntentExtras();

        // Without a url there is nothing to load, so the activity closes before any fragment is
        // added.
        if (AppUtils.isNullOrEmpty(url)) {
            finish();
            return;
        }

        initView();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            payType = getIntent().getStringExtra("payType");
        }
    }

    private void initView() {
        PayFragment fragment = PayFragment.newInstance(payType, url);
        showFragment(fragment, true);
    }

}
