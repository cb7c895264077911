/*
 * Opens QiDouPayFragment for a deep-link URI whose productid is 10007, and manages back navigation
 * over the fragment stack. dispatchPayIntent runs on create and on each new intent. It rejects a
 * missing URI or a wrong scheme, clears the fragments and parses productid. It also flags a
 * WD_money_back pingback for fromtype 7000, which onDestroy sends.
 */
package org.velreren.android.video.ui.phone.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.payviews.QiDouPayFragment;
import org.velreren.android.video.pay.pingback.PayPingback;
import org.velreren.basecore.utils.ViewInflater;
import com.velreren.video.child.utils.StringUtils;

public class QDPayActivity extends PayBaseActivity {
    private boolean shouldSendBackPingback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInflater.init(this);
        dispatchPayIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.shouldSendBackPingback) {
            PayPingback.send(this, "WD_money_back", "", "", "", new String[0]);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getTopFragment() == null || !getTopFragment().isFullScreen()) {
            onSetupComplete();
        } else {
            getTopFragment().resetState();
        }
    }

    @Override
    public void onSetupComplete() {
        try {
            // Unlike the == 1 test in PhonePayActivity, zero or one entry finishes here; only two
            // or more entries pop.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                super.finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            super.finish();
        }
    }

    public void dispatchPayIntent() {
        int productId = 0;
        Uri data = getIntent().getData();
        if (data == null || !"iqiyi".equals(data.getScheme())) {
            PayLogger.log(this, "请按PayUtils.payPramsUrl 方式调起支付页面！！！");
            finish();
            return;
        }
        // Fragments are cleared before productid is checked. A new intent with any productid other
        // than 10007 therefore leaves the activity with no fragment showing.
        popAllFragments();
        // A parse failure keeps productId at 0, which matches no product and shows nothing.
        String queryParameter = data.getQueryParameter("productid");
        if (!StringUtils.isEmpty(queryParameter)) {
            try {
                productId = Integer.parseInt(queryParameter);
            } catch (Exception e) {
            }
        }
        // The same variable is reused for fromtype; a non-numeric value becomes -1 and does not
        // set the flag.
        queryParameter = data.getQueryParameter("fromtype");
        if (!TextUtils.isEmpty(queryParameter)) {
            int fromType;
            try {
                fromType = Integer.parseInt(queryParameter);
            } catch (Exception e) {
                e.printStackTrace();
                fromType = -1;
            }
            if (7000 == fromType) {
                this.shouldSendBackPingback = true;
            }
        }
        // 10007 is the only product handled; other values open no screen.
        if (productId == 10007) {
            showQiDouPayFragment(data);
        }
    }

    private void showQiDouPayFragment(Uri uri) {
        PayBaseFragment qiDouPayFragment = new QiDouPayFragment();
        qiDouPayFragment.setArguments(uriToBundle(uri));
        showFragment(qiDouPayFragment, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchPayIntent();
    }
}
