/*
 * The activity turns a cashier URI from its intent into one payment screen. It requires a
 * logged-in user first. routeUri chooses the screen in a fixed precedence: cashierType, then
 * singleCashierType, then an "iqiyi" scheme with a known fromtype that triggers a network cashier
 * request. Any URI it cannot place finishes the activity. A productid query value can first add a
 * singleCashierType. The pending request is kept so onDestroy can cancel it.
 */
package com.iqiyi.pay.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.util.ColorUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.PayBundleUtils;
import app.util6.ToastUtils;
import com.iqiyi.pay.common.request.CashierRequestFactory;
import com.iqiyi.pay.common.fragments.CommonPayFragment;
import com.iqiyi.pay.common.models.CashierInfo;
import com.iqiyi.pay.common.models.CashierModel;
import com.iqiyi.pay.coupon.fragments.GetCouponFragment;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeFragment;
import com.iqiyi.pay.qidou.models.RechargeInfo;
import com.iqiyi.pay.qidouphone.fragments.QiDouSmsFragment;
import com.iqiyi.pay.single.fragments.SinglePayFragment;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.video.pay.R;

public class QYCommonPayActivity extends PayBaseActivity {
    private Uri cashierUri;
    private HttpRequest<CashierModel> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_base_pay_layout);

        // The login check comes before any other setup, so a logged-out user sees a toast and the
        // activity closes at once.
        if (!SavedPhoneUtils.isLogin()) {
            ToastUtils.showToast(this, "请先登录");
            finish();
            return;
        }

        CommonUtils.updateActivityState(this);

        if (getIntent() == null) {
            finish();
            return;
        }
        // cashierUri is set only here, so getCashierUri keeps returning the first URI even after
        // onNewIntent routes another.
        cashierUri = CommonUtils.getUriFromIntent(getIntent());

        if (cashierUri == null) {
            ToastUtils.showErrorToast(this, "URI not found in intent.getData()");
            finish();
            return;
        }
        routeUri(cashierUri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null URI from the new intent makes routeUri finish the activity.
        routeUri(CommonUtils.getUriFromIntent(intent));
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.updateActivityState(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a cashier request still in flight when the activity goes away.
        if (request != null) {
            request.cancel();
        }
        com.velreren.financesdk.forpay.FinancePaySdk.release();
        // The inherited loading dialog reference is cleared after destruction.
        loadingDialog = null;
    }

    public void routeUri(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }

        // The rewritten URI is used for every lookup below, so productid decides routing only when
        // cashierType is absent.
        uri = resolveProductUri(uri);
        String cashierType = uri.getQueryParameter("cashierType");
        String singleCashierType = uri.getQueryParameter("singleCashierType");
        // cashierType wins even when singleCashierType is also present. For example,
        // cashierType=qidou maps to 2 and opens the QiDou recharge screen, while an unknown value
        // maps to -1 and finishes.
        if (!CommonUtils.isEmpty(cashierType)) {
            int type;
            switch (cashierType) {
                case "common":
                    type = 0;
                    break;
                case "withholding":
                    type = 1;
                    break;
                case "qidou":
                    type = 2;
                    break;
                case "tel_qidou":
                    type = 3;
                    break;
                case "coupon":
                    type = 4;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    showCommonPayFragment(uri);
                    break;
                case 1:
                    showCommonPayByWithholding(uri);
                    break;
                case 2:
                    showQiDouRechargeFragment(uri);
                    break;
                case 3:
                    showQiDouSmsFragment(uri);
                    break;
                case 4:
                    showCouponFragment();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            // Only demand, educate and live open the single-pay screen; any other non-empty value
            // finishes.
            if (!CommonUtils.isEmpty(singleCashierType)) {
                boolean isSingleCashier = false;
                switch (singleCashierType) {
                    case "demand":
                    case "educate":
                    case "live":
                        isSingleCashier = true;
                        break;
                    default:
                        isSingleCashier = false;
                        break;
                }
                if (isSingleCashier) {
                    showSinglePayFragment(uri);
                } else {
                    finish();
                }
            } else {
                // With neither type parameter, only the "iqiyi" scheme continues, and the fromtype
                // decides whether the cashier is fetched from the network.
                if ("iqiyi".equals(uri.getScheme())) {
                    hideLoading();
                    int from_type = getFromType(uri);
                    switch (from_type) {
                        case 1000:
                        case 1005:
                        case 1001:
                        case 1006:
                        case 1007:
                        case 1008:
                        case 1009:
                        case 1010:
                        case 1011:
                        case 1002:
                        case 1012:
                        case 1013:
                            // A fromtype outside this list, including the default 0, does nothing:
                            // the loading indicator is hidden and the activity stays open.
                            requestCashier(uri);
                            break;
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 根据 productid 调整收银台跳转
     */
    private Uri resolveProductUri(Uri uri) {
        // Example: a URI ending "?productid=10003" becomes
        // "?productid=10003&singleCashierType=live", and routeUri then opens the single-pay
        // screen. Appending with "&" is valid because a productid query parameter exists. Other
        // productid values leave the URI unchanged.
        String spId = uri.getQueryParameter("productid");
        if (!CommonUtils.isEmpty(spId)) {
            if (spId.equals("10002")) {
                return Uri.parse(uri.toString() + "&singleCashierType=demand");
            } else if (spId.equals("10003")) {
                return Uri.parse(uri.toString() + "&singleCashierType=live");
            } else if (spId.equals("10004")) {
                return Uri.parse(uri.toString() + "&singleCashierType=educate");
            }
        }
        return uri;
    }

    private void showSinglePayFragment(Uri uri) {
        SinglePayFragment fragment = new SinglePayFragment();
        Bundle bundle = PayBundleUtils.uriToBundle(uri);
        fragment.setArguments(bundle);
        switchFragment(fragment, true);
    }

    private int getFromType(Uri uri) {
        // A non-"iqiyi" scheme and a missing or unparsable fromtype both return 0, which matches
        // no route.
        if (uri == null || !"iqiyi".equals(uri.getScheme()))
            return 0;
        String fromType = uri.getQueryParameter("fromtype");
        return ColorUtils.parseIntOrDefault(fromType, 0);
    }

    public void requestCashier(Uri uri) {
        showLoading();
        // The request is kept in a field so onDestroy can cancel it. The callback receives the URI
        // so it can build the next screen from it.
        request = CashierRequestFactory.createRequest(this, uri);
        request.sendRequest(new CashierRequestCallback(this, uri));
    }

    private void showCommonPay(Uri uri, CashierInfo cashierInfo) {
        hideLoading();
        setPayBackground();
        switchFragment(CommonPayFragment.newInstance(uri, cashierInfo), true);
    }

    private void handleRecharge(Uri uri, RechargeInfo rechargeInfo) {
        // Only a "qidou" cashier type is handled. Fromtype 1012 goes to the SMS recharge screen
        // and other fromtypes go to the normal recharge screen. Any other type is reported as a
        // network error, which also finishes the activity.
        if ("qidou".equals(rechargeInfo.cashier_type)) {
            int fromType = getFromType(uri);
            if (fromType == 1012) {
                showQiDouSms(uri);
            } else {
                showQiDouRecharge(rechargeInfo, uri);
            }
        } else {
            showNetworkError();
        }
    }

    private void showQiDouRecharge(RechargeInfo rechargeInfo, Uri params) {
        hideLoading();
        switchFragment(QiDouRechargeFragment.newInstance(rechargeInfo, params), true);
    }

    private void showQiDouSms(Uri params) {
        switchFragment(QiDouSmsFragment.newInstance(params), true);
    }

    final void showNetworkError() {
        ToastUtils.showToast(this, "网络数据获取异常！");
        finish();
    }

    private void showCommonPayFragment(Uri uri) {
        hideLoading();
        setPayBackground();
        switchFragment(CommonPayFragment.newInstance(uri), true);
    }

    private void showCommonPayByWithholding(Uri uri) {
        // This builds the same screen as showCommonPayFragment, so "withholding" and "common"
        // differ only by the URI passed in.
        hideLoading();
        setPayBackground();
        switchFragment(CommonPayFragment.newInstance(uri), true);
    }

    private void setPayBackground() {
        // The root view may be absent from the layout, so a null lookup simply leaves the
        // background unchanged.
        View root = findViewById(R.id.root_container);
        if (root != null) {
            root.setBackgroundResource(R.color.p_color_f7f7f7);
        }
    }

    private void showQiDouRechargeFragment(Uri uri) {
        // Unlike the common-pay paths, this neither hides the loading indicator nor sets the pay
        // background.
        switchFragment(QiDouRechargeFragment.newInstance(uri), true);
    }

    private void showQiDouSmsFragment(Uri uri) {
        switchFragment(QiDouSmsFragment.newInstance(uri), true);
    }

    private void showCouponFragment() {
        setPayBackground();
        switchFragment(GetCouponFragment.newInstance(), true);
    }

    public Uri getCashierUri() {
        return cashierUri;
    }
}
