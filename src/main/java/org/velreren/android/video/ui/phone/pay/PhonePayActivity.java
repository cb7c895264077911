/*
 * Opens the right payment screen for a deep-link URI carried by the launching intent, and manages
 * the back stack of payment fragments. On create and on each new intent, dispatchPayIntent checks
 * the URI scheme and records whether fromtype asks for a back pingback. It then clears the shown
 * fragments and picks a screen by the numeric productid. Most product screens first query the
 * passport module and then run a per-product parameter check; failing either shows a toast and
 * finishes. Back presses either reset a full-screen top fragment or pop one fragment, and
 * onDestroy sends the pingback if the flag was set.
 */
package org.velreren.android.video.ui.phone.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;

import logging.AppLogger;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.order.views.VipOrderFragment;
import org.velreren.android.video.pay.payviews.OnlineRetailerPayFragment;
import org.velreren.android.video.pay.payviews.OrderPayFragment;
import org.velreren.android.video.pay.payviews.OrderVipFragment;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.payviews.TicketsNativePayFragment;
import org.velreren.android.video.pay.pingback.PayPingback;
import org.velreren.basecore.utils.ViewInflater;
import com.velreren.video.child.utils.StringUtils;
import app.toast.ToastHelper;
import org.velreren.config.ConfigHolder;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.icommunication.ModuleManager;

public class PhonePayActivity extends PayBaseActivity {
    /**
     * Set by dispatchPayIntent when fromtype is 50006. No later intent resets it, so once true it
     * stays true for the life of the activity, and onDestroy then sends the WD_vip_back pingback.
     */
    private boolean shouldSendBackPingback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInflater.init(this);
        // An actiontype extra of 1 only adds a hint toast; dispatch still runs on every launch.
        if (getIntent().getIntExtra("actiontype", 0) == 1) {
            ToastHelper.showToastRes(this, R.string.actionTypeHint);
        }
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
        // The pingback carries empty detail fields and no extra values.
        if (this.shouldSendBackPingback) {
            PayPingback.send(this, "WD_vip_back", "", "", "", new String[0]);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A full-screen top fragment takes the back press through resetState and the activity
        // stays. With no top fragment, or one that is not full screen, back goes through
        // onSetupComplete. super.onBackPressed is never called, so all back handling happens here.
        if (getTopFragment() == null || !getTopFragment().isFullScreen()) {
            onSetupComplete();
        } else {
            getTopFragment().resetState();
        }
    }

    @Override
    public void onSetupComplete() {
        try {
            // Exactly one back-stack entry means the last payment screen is showing, so the
            // activity finishes; any other count pops the top entry.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                super.finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            // Any exception from the fragment manager falls back to finishing the activity.
            super.finish();
        }
    }

    /**
     * Reads getIntent() rather than taking a parameter, so when called from onNewIntent it routes
     * the new URI only if that intent has been set as the activity's intent.
     */
    public void dispatchPayIntent() {
        int productId = 0;
        Uri data = getIntent().getData();
        // Without a URI in the one accepted scheme, the problem is logged and the activity
        // finishes before any fragment is touched.
        if (data == null || !"iqiyi".equals(data.getScheme())) {
            PayLogger.log(this, "请按PayUtils.payPramsUrl 方式调起支付页面！！！");
            finish();
            return;
        }
        // fromtype is parsed before fragments are cleared; a non-numeric value becomes -1 and so
        // never sets the flag.
        String fromTypeParam = data.getQueryParameter("fromtype");
        if (!TextUtils.isEmpty(fromTypeParam)) {
            int fromType;
            try {
                fromType = Integer.parseInt(fromTypeParam);
            } catch (Exception e) {
                e.printStackTrace();
                fromType = -1;
            }
            if (50006 == fromType) {
                this.shouldSendBackPingback = true;
            }
        }
        // Clears fragments from any earlier dispatch, so a new intent does not stack screens on
        // top of the previous ones.
        popAllFragments();
        // A missing or non-numeric productid leaves productId at 0, which falls to the default
        // branch: productid=abc gives 0 and opens the VIP order screen.
        String productIdParam = data.getQueryParameter("productid");
        if (!StringUtils.isEmpty(productIdParam)) {
            try {
                productId = Integer.parseInt(productIdParam);
            } catch (Exception e) {
            }
        }
        // Product 10003 queries the passport module here and again inside openTicketsPay. Failing
        // this first query finishes silently, without the toast that openTicketsPay would show.
        if (productId == 10003) {
            if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
                openTicketsPay(data);
            } else {
                finish();
            }
        } else if (productId == 10005) {
            openOrderPay(data);
        } else if (productId == 10004) {
            openOrderPay(data);
        } else if (productId == 10006) {
            openRetailerPay(data);
        } else if (productId == 10008) {
            openOrderPayByService(data);
        } else {
            showVipOrderFragment(data);
        }
    }

    /**
     * Picks one of two fragment types. Every branch passes the whole query as arguments via
     * uriToBundle and shows the fragment with true as the second argument.
     */
    private void showVipOrderFragment(Uri uri) {
        PayBaseFragment orderVipFragment;
        // The argument here never equals "tw", so only LocaleInfo.isTaiwanMode() can select this
        // branch.
        if (isOverseasRegion("")) {
            orderVipFragment = new OrderVipFragment();
            orderVipFragment.setArguments(uriToBundle(uri));
            showFragment(orderVipFragment, true);
        } else if (isOldPayOrderView()) {
            orderVipFragment = new OrderVipFragment();
            orderVipFragment.setArguments(uriToBundle(uri));
            showFragment(orderVipFragment, true);
        } else {
            orderVipFragment = new VipOrderFragment();
            orderVipFragment.setArguments(uriToBundle(uri));
            showFragment(orderVipFragment, true);
        }
    }

    /**
     * True only when payConfig exists and its orderViewVersion is exactly "1.0". A null config or
     * any other version, including "1", gives false and leads to the newer VipOrderFragment.
     */
    private boolean isOldPayOrderView() {
        if (ConfigHolder.payConfig == null || !"1.0".equals(ConfigHolder.payConfig.orderViewVersion)) {
            AppLogger.log("OrderVipFragment", (Object) "is request 2 old pay order view:: false");
            return false;
        }
        AppLogger.log("OrderVipFragment", (Object) "is request 2 old pay order view:: true");
        return true;
    }

    protected boolean isOverseasRegion(String overSea) {
        // Either the locale mode or an argument equal to "tw" makes this true.
        if (LocaleInfo.isTaiwanMode() || "tw".equals(overSea)) {
            return true;
        }
        return false;
    }

    /**
     * First the passport module query must return true, then the product check must pass;
     * otherwise a toast names the failure and the activity finishes. The result is cast and
     * unboxed directly, so a null from the module throws.
     */
    private void openRetailerPay(Uri uri) {
        if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            if (checkRetailerParams(uri)) {
                PayBaseFragment onlineRetailerPayFragment = new OnlineRetailerPayFragment();
                onlineRetailerPayFragment.setArguments(uriToBundle(uri));
                showFragment(onlineRetailerPayFragment, true);
                return;
            }
            Toast.makeText(this, getString(R.string.invalidParams), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Toast.makeText(this, getString(R.string.loginRequired), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Shows TicketsNativePayFragment only after both the passport query and checkTicketsParams
     * pass.
     */
    private void openTicketsPay(Uri uri) {
        if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            if (checkTicketsParams(uri)) {
                PayBaseFragment ticketsNativePayFragment = new TicketsNativePayFragment();
                ticketsNativePayFragment.setArguments(uriToBundle(uri));
                showFragment(ticketsNativePayFragment, true);
                return;
            }
            Toast.makeText(this, getString(R.string.invalidParams), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Toast.makeText(this, getString(R.string.loginRequired), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Here OrderPayFragment is gated by checkOrderPayParams, which needs pid and aid.
     */
    private void openOrderPay(Uri uri) {
        if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            if (checkOrderPayParams(uri)) {
                PayBaseFragment orderPayFragment = new OrderPayFragment();
                orderPayFragment.setArguments(uriToBundle(uri));
                showFragment(orderPayFragment, true);
                return;
            }
            Toast.makeText(this, getString(R.string.invalidParams), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Toast.makeText(this, getString(R.string.loginRequired), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Builds the same OrderPayFragment as openOrderPay; only the validation differs, requiring
     * serviceCode instead of aid.
     */
    private void openOrderPayByService(Uri uri) {
        if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            if (checkServiceOrderParams(uri)) {
                PayBaseFragment orderPayFragment = new OrderPayFragment();
                orderPayFragment.setArguments(uriToBundle(uri));
                showFragment(orderPayFragment, true);
                return;
            }
            Toast.makeText(this, getString(R.string.invalidParams), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Toast.makeText(this, getString(R.string.loginRequired), Toast.LENGTH_SHORT).show();
        finish();
    }

    private boolean checkOrderPayParams(Uri uri) {
        String pid = uri.getQueryParameter("pid");
        String aid = uri.getQueryParameter("aid");
        // Both values are logged before the check, so a missing one shows as null in the log; both
        // must be non-empty to pass.
        PayLogger.log(this, "to orderpayFrgmt:pid : " + pid + "  aid:" + aid);
        if (StringUtils.isEmpty(pid) || StringUtils.isEmpty(aid)) {
            return false;
        }
        return true;
    }

    private boolean checkServiceOrderParams(Uri uri) {
        String pid = uri.getQueryParameter("pid");
        String serviceCode = uri.getQueryParameter("serviceCode");
        PayLogger.log(this, "to orderpayFrgmt:pid : " + pid + "  serviceCode:" + serviceCode);
        if (StringUtils.isEmpty(pid) || StringUtils.isEmpty(serviceCode)) {
            return false;
        }
        return true;
    }

    private boolean checkRetailerParams(Uri uri) {
        String pid = uri.getQueryParameter("pid");
        String serviceCode = uri.getQueryParameter("serviceCode");
        PayLogger.log(this, "to orderpayFrgmt:pid : " + pid + "  serviceCode:" + serviceCode);
        if (StringUtils.isEmpty(pid) || StringUtils.isEmpty(serviceCode)) {
            return false;
        }
        // Beyond being non-empty, serviceCode must equal this one fixed code; any other code
        // rejects the retailer screen.
        if ("23ab427d82434f1b".equals(serviceCode)) {
            return true;
        }
        return false;
    }

    private boolean checkTicketsParams(Uri uri) {
        String pid = uri.getQueryParameter("pid");
        String serviceCode = uri.getQueryParameter("serviceCode");
        PayLogger.log(this, "to orderpayFrgmt:pid : " + pid + "  serviceCode:" + serviceCode);
        if (StringUtils.isEmpty(pid) || StringUtils.isEmpty(serviceCode)) {
            return false;
        }
        // As with the retailer check, only this one fixed serviceCode accepts the tickets screen.
        if ("8928c4e7b84d6dcc".equals(serviceCode)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-dispatches on every new intent. popAllFragments inside the dispatch replaces what was
        // shown, and the back-pingback flag can only turn on here, never off.
        dispatchPayIntent();
    }
}
