/*
 * Hosts the pad payment flow, where each launch or new intent carries a URI whose biz_sub_id query
 * parameter decides what happens. Both onCreate and onNewIntent pass the URI to handleUri.
 * handleUri clears the back stack, adds a viptype parameter chosen by productid, and then opens
 * the cashier fragment, starts the suspend screen or finishes with a result. onCreate also sets up
 * an edge-to-edge window. onDestroy resets static state shared with the pay modules.
 */
package com.iqiyi.peltetro.pad;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.basepay.base.PayBaseActivity;

import org.velreren.basecore.utils.ViewInflater;

import cashiercache.CashierCacheManager;
import app.peltetro.PelteTroPresenter;
import com.velreren.video.child.R;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.FeatureFlags;
import app.util8.PayState;
import app.pay.stats.QosPingback;
import app.vip.dialog.VipDialogs;
import app.pay.result.VipPayFragment;

public class GpadPayActivity extends PayBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.probeIntentExtra(getIntent());
        super.onCreate(savedInstanceState);
        PayBaseInfoUtils.contextCheckEnabled = false;
        setContentView(R.layout.activityGpadPay);
        ViewInflater.initActivity(this);
        // The PayState counters start from zero for each session of this screen; onDestroy and
        // onNewIntent reset them too.
        PayState.resetCounters();
        Intent intent = getIntent();
        // With no intent or no data URI there is nothing to route, so the activity finishes at
        // once and the return skips the window setup.
        if (intent == null) {
            finishWithResult();
            return;
        }
        Uri uri = AppUtils.getIntentData(intent);
        if (uri == null) {
            com.iqiyi.basepay.toast.PayToast.show(this, getString(R.string.invalidRequestTip) + ".");
            finishWithResult();
            return;
        }
        handleUri(uri);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out behind the status bar, which is then made transparent, and the
        // navigation bar is set to white.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏的颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cache, pingback tag, counters and the dialog request flag are static, so they are reset
        // here to keep the next session from inheriting them.
        CashierCacheManager.clear();
        QosPingback.clearTag();
        PayState.resetCounters();
        VipDialogs.isRequesting = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null URI here reaches handleUri's error branch, which shows the invalid-request toast
        // and finishes.
        Uri uri = AppUtils.getIntentData(intent);
        handleUri(uri);
        PayState.resetCounters();
    }

    private void handleBizSix(Uri uri) {
        finishWithResult();
    }

    private void openCashierFragment(Uri uri) {
        VipPayFragment vipPayFragment = new VipPayFragment();
        new PelteTroPresenter(vipPayFragment);
        vipPayFragment.setArguments(ArgsUtils.toBundle(uri));
        showFragment(vipPayFragment, true);

    }

    private void handleBizTen(Uri uri) {
        finishWithResult();
    }

    /**
     * For example, a URI whose productid is 10006 comes back as the same string plus &viptype=7.
     * Other productid values, or none, return the URI unchanged.
     */
    private Uri applyViptype(Uri uri) {
        String pid = uri.getQueryParameter("productid");
        if (!AppUtils.isEmpty(pid)) {
            if (pid.equals("10009")) {
                return Uri.parse(uri.toString() + "&viptype=13");
            } else if (pid.equals("10006")) {
                return Uri.parse(uri.toString() + "&viptype=7");
            } else if (pid.equals("10001")) {
                return Uri.parse(uri.toString() + "&viptype=1");
            }
        }
        return uri;
    }

    public void handleUri(Uri src) {
        FeatureFlags.refreshEnabled(this);
        if (ActivityUtils.isActivityInvalid(this)) {
            com.iqiyi.basepay.toast.PayToast.showCustomToast(this, R.string.unsupportedTip);
            finishWithResult();
            return;
        }

        if (src != null) {
            clearBackStack();
            Uri uri = applyViptype(src);
            String bizSubId = uri.getQueryParameter("biz_sub_id");
            // The constant goes first in equals, so a missing biz_sub_id gives null and falls to
            // the invalid-request branch instead of throwing.
            if ("1".equals(bizSubId)) {
                if (VipInfoUtils.isVipSuspended2()) {
                    VipInfoUtils.toSuspendActivity();
                    finishWithResult();
                } else {
                    openCashierFragment(uri);
                }
                // The cashier pingback is recorded for every biz_sub_id 1 request, whether or not
                // the user was suspended.
                app.casher.QosPingback.handleUri(uri, false);
            } else if ("6".equals(bizSubId)) {
                handleBizSix(uri);
            } else if ("10".equals(bizSubId)) {
                handleBizTen(uri);
            } else {
                com.iqiyi.basepay.toast.PayToast.show(this, getString(R.string.invalidRequestTip) + ".");
                finishWithResult();
            }
        } else {
            com.iqiyi.basepay.toast.PayToast.show(this, getString(R.string.invalidRequestTip) + ".");
            finishWithResult();
        }
    }


}
