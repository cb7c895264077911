package com.iqiyi.peltetro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.toast.PayToast;

import app.pay.result.MultiMemberFragment;
import app.pay.result.UpgradeSingleFragment;
import app.pay.result.VipDopayFragment;
import app.pay.stats.QosPingback;
import app.peltetro.MultiMemberPresenter;
import app.peltetro.UpgradeSinglePresenter;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.PayState;
import cashiercache.CashierCacheManager;
import com.velreren.video.child.R;
import fragment.BaseFragment;
import ids.base.LayoutRes;

/**
 * The single cashier's host: CashierJump opens it with the uri of one page (biz_sub_id 19 the
 * direct pay of a web page's order, 14 the multi-member page; upgradeSingleCashierType
 * "upgradesingle" the single film's upgrade page) and the page hands its pay result back to the
 * caller.
 */
public class SinglePayActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.probeIntentExtra(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.commonPayLayout);
        PayState.resetCounters();
        Uri uri = AppUtils.getIntentData(getIntent());
        if (uri == null) {
            PayToast.show(this, getString(R.string.invalidRequestTip) + ".");
            finishWithResult();
            return;
        }
        handleUri(uri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = AppUtils.getIntentData(intent);
        if (uri != null) {
            handleUri(uri);
        }
        PayState.resetCounters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CashierCacheManager.clear();
        QosPingback.clearTag();
        PayState.resetCounters();
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            popOrFinish();
        }
    }

    private void handleUri(Uri uri) {
        clearBackStack();
        String bizSubId = uri.getQueryParameter("biz_sub_id");
        if ("19".equals(bizSubId)) {
            VipDopayFragment fragment = new VipDopayFragment();
            fragment.setArguments(ArgsUtils.toBundle(uri));
            showFragment(fragment, true);
        } else if ("14".equals(bizSubId)) {
            MultiMemberFragment fragment = new MultiMemberFragment();
            new MultiMemberPresenter(fragment);
            fragment.setArguments(ArgsUtils.toBundle(uri));
            showFragment(fragment, true);
        } else if ("upgradesingle".equals(uri.getQueryParameter("upgradeSingleCashierType"))) {
            UpgradeSingleFragment fragment = new UpgradeSingleFragment();
            new UpgradeSinglePresenter(fragment);
            fragment.setArguments(ArgsUtils.toBundle(uri));
            showFragment(fragment, true);
        } else {
            PayToast.show(this, getString(R.string.invalidRequestTip) + ".");
            finishWithResult();
        }
    }
}
