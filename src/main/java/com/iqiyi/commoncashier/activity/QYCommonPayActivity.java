/*
 * Hosts the payment cashier and picks which fragment to show from the launching Intent's URI. When
 * the URI names a cashierType, loadCashier() routes to a matching page right away. When it does
 * not, a recognised fromtype code triggers a cashier request, and the response type (CashierInfo
 * or RechargeInfo) decides the page. The pending request is kept so onDestroy() can cancel it, and
 * a loading dialog from the base class covers the wait. onNewIntent() runs the same routing again
 * with the new URI.
 */
package com.iqiyi.commoncashier.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierModel;
import com.iqiyi.commoncashier.model.RechargeInfo;
import com.velreren.net.adapter.HttpRequest;

import app.cashier.ui2.CashierFragment;
import app.cashier.ui2.CommonPadFragment;
import app.cashier.ui2.ComDopayFragment;
import app.cashier.ui2.QiDouFloatFragment;
import app.cashier.ui2.QiDouPadFragment;
import app.cashier.ui2.QiDouPhonePayFragment;
import app.cashier.ui2.QiDouRechargeFragment;
import app.cashier.ui2.ShortBuyFragment;
import app.dialog3.AppDialog;
import app.http3.ResponseListener;
import app.pay.stats.QosPingback;
import app.user2.UserInfoUtil;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.ParseUtil;
import app.util8.ThemeReader;
import cashier.presenter.CashierPresenter;
import cashier.presenter.QidouInfoPresenter;
import cashiercache.CashierCacheManager;
import com.velreren.video.child.R;
import ids.base.ColorResIds;
import ids.base.IdRes;
import ids.base.LayoutRes;
import pay.info.PayBaseInfoUtils;
import payment.CashierRequests;
import elralin.StatusBarUtils;
import statusbar.StatusBarStyler;

public class QYCommonPayActivity extends PayBaseActivity {
    private Uri cashierUri;
    private HttpRequest<CashierModel> cashierRequest;

    public Uri getCashierUri() {
        return cashierUri;
    }

    /**
     * Adds the fragment without clearing the back stack, so it sits on top of whatever page is
     * already shown.
     */
    private void showCommonFragment(Uri uri) {
        ComDopayFragment f = new ComDopayFragment();
        f.setArguments(ArgsUtils.buildArgs(uri));
        showFragment(f, true);
    }

    /**
     * Clears earlier pages first. VIP sessions get the pad fragment with a CashierPresenter built
     * around it, and others get CashierFragment.
     */
    private void showCommonPayPage(Uri uri) {
        clearBackStack();
        applyPageBackground();
        if (PayBaseInfoUtils.isVip()) {
            CommonPadFragment fragment = CommonPadFragment.newInstance(uri);
            new CashierPresenter(fragment);
            showFragment(fragment, true);
        } else {
            showFragment(CashierFragment.newInstance(uri), true);
        }
    }

    private void showCashierInfoPage(Uri uri, CashierInfo info) {
        clearBackStack();
        applyPageBackground();
        showFragment(CashierFragment.newInstanceWithInfo(uri, info), true);
    }

    private void showQidouRechargePage(Uri uri) {
        showFragment(QiDouPhonePayFragment.newInstance(uri), true);
    }

    private void showHalfQidouPage(Uri uri) {
        clearBackStack();
        applyPageBackground();
        showFragment(QiDouFloatFragment.newInstance(uri), true);
    }

    private void showTelQidouPage(Uri uri) {
        showFragment(QiDouPhonePayFragment.newInstance(uri), true);
    }

    /**
     * Only the VIP branch applies the page background. Non-VIP sessions get the recharge fragment
     * built from the URI alone.
     */
    private void showQidouPage(Uri uri) {
        clearBackStack();
        if (PayBaseInfoUtils.isVip()) {
            applyPageBackground();
            QiDouPadFragment fragment = QiDouPadFragment.newInstance(uri);
            new QidouInfoPresenter(fragment);
            showFragment(fragment, true);
        } else {
            showFragment(QiDouRechargeFragment.newInstanceFromUri(uri), true);
        }
    }

    private void showRechargePage(RechargeInfo info, Uri uri) {
        clearBackStack();
        showFragment(QiDouRechargeFragment.newInstance(info, uri), true);
    }

    private void showShortPage(Uri uri) {
        ShortBuyFragment f = new ShortBuyFragment();
        f.setArguments(ArgsUtils.buildArgs(uri));
        showFragment(f, true);
    }

    /**
     * Returns 0 when the URI is null or has no usable fromtype. For example, "fromtype=1012" gives
     * 1012.
     */
    private int parseFromType(Uri uri) {
        String fromTypeStr;
        int fromType = 0;
        if (uri != null) {
            fromTypeStr = uri.getQueryParameter("fromtype");
            fromType = ParseUtil.parseIntOrDefault(fromTypeStr, 0);
        }
        return fromType;
    }

    private void showNetworkError() {
        PayToast.show(this, "网络数据获取异常！");
        finish();
    }

    /**
     * Only the "qidou" cashier type is handled. A fromtype of 1012 opens the phone-pay page and
     * any other value opens the recharge page built from the response; every other type ends in
     * the error toast and finish().
     */
    private void handleRechargeInfo(Uri uri, RechargeInfo rechargeInfo) {
        if ("qidou".equals(rechargeInfo.cashier_type)) {
            int fromType = parseFromType(uri);
            if (fromType == 1012) {
                showQidouRechargePage(uri);
            } else {
                showRechargePage(rechargeInfo, uri);
            }
        } else {
            showNetworkError();
        }
    }

    private void applyPageBackground() {
        View decorView = findViewById(IdRes.rootViewId);
        if (decorView != null) {
            decorView.setBackgroundResource(ColorResIds.pageBackgroundColor);
        }
    }

    /**
     * Finishes with a toast if the activity is no longer usable and finishes quietly on a null
     * URI. Otherwise it routes by cashierType, and an unknown cashierType also finishes the
     * activity.
     */
    public void loadCashier(Uri uri) {
        if (ActivityUtils.isActivityInvalid(this)) {
            PayToast.show(this, getString(R.string.activityInvalidText));
            finish();
            return;
        }
        if (uri != null) {
            StatusBarUtils.applyDarkMode(QYCommonPayActivity.this, false);
            String cashierType = uri.getQueryParameter("cashierType");
            // 收银台类型为空，请求api，获取数据
            if (!AppUtils.isNullOrEmpty(cashierType)) {
                switch (cashierType) {
                    case "qidou":
                        showQidouPage(uri);
                        break;
                    case "half_qidou":
                        showHalfQidouPage(uri);
                        break;
                    case "common":
                    case "withholding":
                        // 跳转常规收银台处理
                        showCommonPayPage(uri);
                        break;
                    case "comdopay":
                        showCommonFragment(uri);
                        break;
                    case "tel_qidou":
                        showTelQidouPage(uri);
                        break;
                    case "short":
                        showShortPage(uri);
                        break;
                    default:
                        finish();

                }
            } else {
                clearBackStack();
                int fromType = parseFromType(uri);
                // Only these twelve fromtype codes start a server request. Any other code,
                // including the default 0, leaves the activity open with the back stack cleared
                // and no page shown.
                boolean validFromType = fromType == 1000 || fromType == 1005
                        || fromType == 1001 || fromType == 1006 || fromType == 1007
                        || fromType == 1008 || fromType == 1009 || fromType == 1010
                        || fromType == 1011 || fromType == 1002 || fromType == 1012
                        || fromType == 1013;
                if (validFromType) {
                    requestCashierInfo(uri);
                }
            }
        } else {
            finish();
        }

    }

    @Override
    public void showTip(String msg) {
        // Dismisses any dialog already showing before creating a new one, so at most one loading
        // dialog from this method is visible at a time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = AppDialog.createTransparent(this);
        int loadingColor = PayBaseInfoUtils.isSupported(this) ? 0xffeb7f13 : 0xffff7e00;
        loadingDialog.showLoadingInternal(msg, loadingColor);
    }

    @Override
    public void showProgress() {
        showTip("");
    }

    /**
     * The listener dismisses the loading dialog on both success and error, then routes by the
     * runtime type of cashierInfoObject. A null response, a null payload or an unknown type all
     * end in the network error toast and finish().
     */
    public void requestCashierInfo(Uri uri) {
        showProgress();
        ResponseListener<CashierModel> listener = new ResponseListener<CashierModel>() {
            @Override
            public void onError(Exception e) {
                loadingDialog.dismiss();
                showNetworkError();
            }

            @Override
            public void onResponse(CashierModel response) {
                loadingDialog.dismiss();
                if (response == null) {
                    showNetworkError();
                    return;
                }

                Object cashierInfoObject = response.cashierInfoObject;
                if(cashierInfoObject == null) {
                    showNetworkError();
                    return;
                }

                if (cashierInfoObject instanceof CashierInfo) {
                    CashierInfo cashierInfo = (CashierInfo) cashierInfoObject;
                    showCashierInfoPage(uri, cashierInfo);
                } else if (cashierInfoObject instanceof RechargeInfo) {
                    RechargeInfo rechargeInfo = (RechargeInfo) cashierInfoObject;
                    handleRechargeInfo(uri, rechargeInfo);
                } else {
                    showNetworkError();
                }
            }
        };
        // The request is stored in a field so onDestroy() can cancel it if the activity closes
        // before a response arrives.
        cashierRequest = CashierRequests.buildCashierRequestFromUri(this, uri);
        cashierRequest.setCallback(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent extras are probed before super.onCreate().
        AppUtils.probeIntentExtra(getIntent());
        super.onCreate(savedInstanceState);
        // Portrait is forced only for non-VIP sessions, and never on API 26 when the app targets a
        // higher SDK.
        if (Build.VERSION.SDK_INT == 26 && getApplicationInfo().targetSdkVersion > 26) {
            // Android 8.0 with a target above 26: orientation is left unset
        } else {
            if (!PayBaseInfoUtils.isVip()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Hack 状态栏
        boolean isDark = PayBaseInfoUtils.isSupported(this);
        StatusBarUtils.applyDarkMode(this, isDark);

        StatusBarStyler.apply();
        AppUtils.setStatusBarColor2(this, ThemeReader.getInstance().getBaseColor("color_ff191919_ff202d3d"));
        setContentView(LayoutRes.commonPayLayout);
        AppUtils.hideSoftInput(QYCommonPayActivity.this);
        if (getIntent() == null) {
            finish();
            return;
        }
        cashierUri = AppUtils.getIntentData(getIntent());
        if (cashierUri == null) {
            PayToast.show(this, getString(R.string.invalidParamText) + ".");
            finish();
            return;
        }

        String cashierType = cashierUri.getQueryParameter("cashierType");
        // Every cashier type except "short" requires a logged-in user. Otherwise the activity
        // shows a toast and closes before any page loads.
        if (!UserInfoUtil.isLogin() && !"short".equals(cashierType)) {
            PayToast.show(this, "请先登录");
            finish();
            return;
        }
        // Writes a shared static flag. It becomes false only when isSupportDarkMode is exactly
        // "0", so a missing parameter leaves it true.
        PayBaseInfoUtils.contextCheckEnabled = !"0".equals(cashierUri.getQueryParameter("isSupportDarkMode"));

        loadCashier(cashierUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is copied to a local before the null check and cancel.
        HttpRequest<CashierModel> request = cashierRequest;
        if (request != null) {
            request.cancel();
        }
        // Clears the cashier cache and the QoS tag along with the request, so the next launch
        // starts without them.
        CashierCacheManager.clear();
        loadingDialog = null;
        QosPingback.clearTag();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Routes the new Intent's URI through the same path as onCreate(), but without the login
        // and dark-mode checks. A URI that is null finishes the activity.
        Uri uri = AppUtils.getIntentData(intent);
        loadCashier(uri);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(QYCommonPayActivity.this);
    }
}
