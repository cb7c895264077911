/*
 * Coupon picker page. A web view loads the coupon list, with the login cookie appended to the path
 * and the incoming coupon codes and order id passed as query parameters. The page always ends with
 * RESULT_OK, and what it returns depends on how it closes. Back returns an empty coupons string.
 * finishWithCoupons returns the coupons query parameter of a Uri. finishOnAction closes without
 * setting a result. On resume, a missing network info shows the base bottom bar with a retry
 * listener.
 */
package org.velreren.android.video.pay.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.ApkInfoUtil;

/**
 * 优惠券页面
 */
public class PayCouponActivity extends PayBaseActivity {

    private String logTag = "PayCouponActivity";
    /**
     * Set in initWebView and set to null after release in onDestroy, which is why the finish
     * helpers check it before hiding it.
     */
    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout set by the base onCreate, so the base helpers look up the title and
        // bottom views in this layout.
        setContentView(R.layout.pay_coupon_activity);
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on each resume; a layout without coupon_use skips it.
        View vCouponUse = findViewById(R.id.coupon_use);
        if (vCouponUse != null) {
            vCouponUse.setOnClickListener(new CouponUseClickListener(this));
        }
        // Only the case with no network info shows the retry bar here.
        if (NetworkUtils.getNetworkInfo(PayCouponActivity.this) == null) {
            bindBottomBar();
        }
    }

    private void bindBottomBar() {
        showBottomBar(new CouponRetryClickListener(this));
    }

    /**
     * 返回空的优惠券结果
     */
    final void finishWithEmptyResult() {
        // The result is still RESULT_OK; only the empty coupons value marks that nothing was
        // picked.
        Intent data = new Intent();
        data.putExtra("coupons", "");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never pops history or calls the base handler; it always ends the page with the
        // empty result.
        finishWithEmptyResult();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.coupon_webview);
        // Script, DOM storage and database storage are turned on for the web page. Wide viewport
        // with overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 数据库存储API开启
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.requestFocusFromTouch();

        webView.setWebViewClient(new CouponWebViewClient(this));
        webView.setWebChromeClient(new CouponWebChromeClient(this));
        // The address is built once, at creation, from the launching intent.
        webView.loadUrl(buildCouponUrl());
    }

    /**
     * Starts from the coupon list address, with the cookie appended to the path when there is one.
     * A coupons code opens the query. An order id joins with & or ? as needed and adds src,
     * version and pps; pps is 0 when ApkInfoUtil.isQiyiPackage is true and 1 otherwise. For
     * example, coupons A1 and orderid 9 give
     * ?coupons=A1&orderId=9&src=android&version=<client>&pps=0 after the path. Without an order
     * id, src, version and pps are not sent.
     */
    final String buildCouponUrl() {
        String couponCode = getIntent().getStringExtra("coupons");
        String orderId = getIntent().getStringExtra("orderid"); // 订单号

        String url = "";
        String cookie = getLoginCookie();

        String couponListUrl = "https://tickets.example/f/h5/v1/mine/coupons/";
        String couponListUrlWithCookie = "https://tickets.example/f/h5/v1/mine/coupons/"
                + cookie;
        url = couponListUrl;
        if (!TextUtils.isEmpty(cookie)) {
            url = couponListUrlWithCookie;
        }

        // 优惠券code
        if (!TextUtils.isEmpty(couponCode)) {
            url = url + "?coupons=" + couponCode;
        }
        // 订单号
        if (!TextUtils.isEmpty(orderId)) {
            if (!TextUtils.isEmpty(couponCode)) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "orderId=" + orderId + "&src=android"
                    + "&version=" + QyContext.getClientVersion(PayCouponActivity.this)
                    + "&pps="
                    + (ApkInfoUtil.isQiyiPackage(PayCouponActivity.this) ? "0"
                            : "1");
        }
        return url;
    }

    void finishWithCoupons(Uri data) {

        // A null uri leaves the page open.
        if (data == null) {
            return;
        }
        if (webView != null)
            webView.setVisibility(View.GONE);
        Intent intent = new Intent();
        // A missing or empty coupons parameter leaves the extra out, so the caller gets RESULT_OK
        // with no coupons, unlike the empty string that Back returns.
        String coupons = data.getQueryParameter("coupons");
        if (!TextUtils.isEmpty(coupons)) {
            intent.putExtra("coupons", coupons);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    void finishOnAction(Uri data) {
        if (data == null) {
            return;
        }
        if (webView != null)
            webView.setVisibility(View.GONE);
        String action = data.getQueryParameter("action");
        // Only an action of 0, with surrounding spaces ignored, closes the page, and it sets no
        // result. Any other value keeps the page open with the web view already hidden.
        if (!TextUtils.isEmpty(action) && "0".equals(action.trim())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads a blank page, clears history and cache, then destroys the view and sets the field
        // to null so the finish helpers skip it. Any exception during this release is swallowed.
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.setVisibility(View.GONE);
                webView.clearHistory();
                webView.clearCache(false);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                Log.i(logTag, "onDestroy: release webview");
            }
        } catch (Exception e) {

        }

    }

}
