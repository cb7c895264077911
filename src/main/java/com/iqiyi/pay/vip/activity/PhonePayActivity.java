/*
 * Single entry activity that reads a jump URI from its intent and opens the matching cashier
 * screen. onCreate and onNewIntent both pass the URI to handleJumpUri. That method first lets
 * addCashierType fill in pelteTroType from a known productid, then routes by pelteTroType, and
 * falls back to autorenewtype. Results from activities launched for payment are forwarded to
 * PayResultDispatcher, and ForPaySdk is released when the activity is destroyed.
 */
package com.iqiyi.pay.vip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.core.env.PendantListCallback;
import com.iqiyi.basepay.helpers.SavedPhoneUtils;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.pay.fun.fragments.FunPayFragment;
import com.iqiyi.pay.monthly.fragments.MonthlyManagerFragment;
import com.iqiyi.pay.monthly.presenters.MonthlyPayPresenter;
import com.iqiyi.pay.result.PayResultDispatcher;
import com.iqiyi.pay.vip.fragments.VipPayFragment;
import com.iqiyi.pay.vip.presenters.VipPayPresenter;
import com.velreren.financesdk.forpay.ForPaySdk;

import org.velreren.android.video.pay.R;

public class PhonePayActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_pay_activity);
        CommonUtils.setupWindow(this);
        Intent intent = getIntent();

        // With no intent there is nothing to route, so the activity closes at once and never
        // reaches handleJumpUri.
        if (null == intent) {
            finish();
            return;
        }
        Uri data = CommonUtils.getUri(intent);
        if (null == data) {
            PayToast.showToast(this, "URI not found in intent.getData()");
            finish();
            return;
        }
        handleJumpUri(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the payment SDK together with the screen, so a later launch works with a fresh
        // SDK state.
        ForPaySdk.release();
        heldObject = null;
        heldReference = null;
    }

    public void handleJumpUri(Uri data) {
        // A null URI (possible from onNewIntent) or any scheme other than "iqiyi" skips all
        // routing and ends in the toast and finish at the bottom.
        if (data != null && "iqiyi".equals(data.getScheme())) {
            showLoadingView();
            // Must run before pelteTroType is read, since a known productid appends that
            // parameter when the caller left it out.
            data = addCashierType(data);
            String cashierType = data.getQueryParameter("pelteTroType");
            String route = data.getQueryParameter("autorenewtype");

            // pelteTroType is checked before autorenewtype. A URI carrying pelteTroType=fun and
            // autorenewtype=1 therefore opens the fun page, not the monthly manager.
            if ("vip".equals(cashierType)
                    || "tennis".equals(cashierType)
                    || "allvips".equals(cashierType)) {
                // Even a vip-type URI can be turned away: when SavedPhoneUtils asks for
                // interception, the intercept handler runs and this screen closes.
                if (SavedPhoneUtils.shouldInterceptVip()) {
                    PendantListCallback.handleVipIntercept();
                    finish();
                } else {
                    showVipPay(data);
                }
            } else if ("fun".equals(cashierType)) {
                showFunPay(data);
            } else if ("1".equals(route) || "7".equals(route) || "16".equals(route) || "4".equals(route) || "13".equals(route)) {
                showMonthlyManager(data);
            } else {
                finish();
            }
            return;
        }
        // The toast tells callers to build the URI with VipPayJumpUri.buildUriString.
        PayToast.showToast(this, "请按VipPayJumpUri.buildUriString 方式调起支付页面！！！");
        finish();
    }

    /**
     * Appends the parameter to the raw URI string; if pelteTroType was already present, the
     * query has two values and getQueryParameter returns the first.
     */
    private Uri addCashierType(Uri data) {
        // An empty or unknown productid returns the URI unchanged. Because productid was read from
        // the query, the URI already has one, so prefixing "&" joins the new parameter correctly.
        String product_id = data.getQueryParameter("productid");
        if (!CommonUtils.isEmpty(product_id)) {
            if (product_id.equals("10009")) {
                return Uri.parse(data.toString() + "&pelteTroType=" + "fun");
            } else if (product_id.equals("10006")) {
                return Uri.parse(data.toString() + "&pelteTroType=" + "tennis");
            } else if (product_id.equals("10001")) {
                data = Uri.parse(data.toString() + "&pelteTroType=" + "vip");
            }
        }
        return data;
    }

    private void showFunPay(Uri data) {
        FunPayFragment fragment = FunPayFragment.newInstance(data);
        replaceFragment(fragment, true);
    }

    private void showVipPay(Uri data) {
        VipPayFragment fragment = new VipPayFragment();
        // The presenter is built around the fragment, and no reference to it is kept in this
        // activity.
        new VipPayPresenter(this, fragment);
        // The URI's query parameters are passed on as the fragment's arguments.
        Bundle compent = PayBundleUtils.toBundle(data);
        fragment.setArguments(compent);
        replaceFragment(fragment, true);
    }

    private void showMonthlyManager(Uri data) {
        MonthlyManagerFragment fragment = new MonthlyManagerFragment();
        new MonthlyPayPresenter(fragment);
        Bundle compent = PayBundleUtils.toBundle(data);
        fragment.setArguments(compent);
        replaceFragment(fragment, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Routes each new URI that reaches this activity through the same path as onCreate, but
        // without onCreate's null checks.
        super.onNewIntent(intent);
        Uri data = CommonUtils.getUri(intent);
        handleJumpUri(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started for payment go to the shared dispatcher, so listeners
        // registered there receive them.
        PayResultDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

}
