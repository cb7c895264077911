/*
 * Hosts a payment web page. onViewCreated reads "type" and "data" from the arguments, records the
 * screen density, then loads data into the WebView as a URL for type 1 or as an HTML string for
 * type 2. PayWebViewClient receives this fragment. handlePayCallback takes a callback URI; on
 * success it shrinks the WebView, shows progress and has a PayHelper send a PayRequestModel built
 * from the URI.
 */
package org.velreren.android.video.pay.payviews;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.models.PayRequestModel;
import com.velreren.video.child.utils.StringUtils;

public class PhonePayBaiFuBao extends PayBaseFragment {

    private int screenDensityDpi;

    // 显示网页内容 type = 1 为url type = 2 为html
    private int resultType;
    /**
     * Holds a URL when resultType is 1 and an HTML string when it is 2.
     */
    private String webData = null;

    TextView titleText;

    private RelativeLayout webContainer = null;

    // 显示webView
    private WebView webView;

    // 加载中view
    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_pay_baifubao, container, false);
    }

    private void initWebView() {

        webView = (WebView) getActivity().findViewById(R.id.pay_web_view);
        loadingView = getActivity().findViewById(R.id.loading_view);

        titleText = (TextView) getActivity().findViewById(R.id.title_text);

        webContainer = (RelativeLayout) getActivity().findViewById(R.id.web_container);

        // Any type other than 1 or 2 returns before the settings and the client are applied, so
        // nothing is loaded.
        if (resultType == 1) {
            webView.loadUrl(webData);
        } else if (resultType == 2) {
            webView.loadData(webData, "text/html", "utf-8");
        } else {
            return;
        }

        // 设置相关的参数
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and form and password saving are turned off for the payment page.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        settings.setLoadWithOverviewMode(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocusFromTouch();

        // The client gets this fragment so it can call back into the package-level methods below.
        webView.setWebViewClient(new PayWebViewClient(this));
    }

    final void showWebContainer() {
        webContainer.setVisibility(View.VISIBLE);
    }

    final void hideWebContainer() {
        webContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        readScreenDensity();
        // Arguments must be read first, because initWebView chooses what to load from resultType
        // and webData.
        initWebView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getHeaderView(getActivity());
        if (view != null) {
            view.setOnClickListener(new BaiFuBaoHeaderClickListener(this));
        }
    }

    private void readScreenDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenDensityDpi = displayMetrics.densityDpi;
    }

    // 读取type和data参数，type默认为0
    private void readArguments() {
        // A missing type reads as 0, which initWebView treats as nothing to load.
        resultType = getArguments().getInt("type", 0);
        webData = getArguments().getString("data");
        Log.i("PayQuanoRen", "type = " + resultType + ">>data = " + webData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * H5支付结果
     */
    void handlePayCallback(Uri uri) {
        // Only a callback URI with the checked scheme, a non-empty orderId and payresult "A00000"
        // starts confirmation; every other URI is ignored.
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            String orderId = uri.getQueryParameter("orderId");
            String type = uri.getQueryParameter("payType");
            String rst = uri.getQueryParameter("payresult");
            if (!StringUtils.isEmpty(orderId) && "A00000".equals(rst)) {
                // 缩小WebView
                shrinkWebView();
                showProgress(getActivity().getString(R.string.pay_progress));
                // The PayHelper reports through mainHandler, taken from the base class.
                PayHelper payHelper = new PayHelper(getActivity(), mainHandler);
                payHelper.log(2, "BAIDU H5 RESULT", uri.toString());
                PayRequestModel payRequest = new PayRequestModel();
                payRequest.authCookie = getUserCookie();
                payRequest.orderId = orderId;
                // A missing payType falls back to the helper's default.
                if (!TextUtils.isEmpty(type)) {
                    payRequest.payType = type;
                } else {
                    payRequest.payType = payHelper.getDefaultPayType();
                }
                // The channel value is fixed for every request from this page.
                payRequest.channel = "bdsecure";
                payRequest.extra = payHelper.getPlatformExtra();
                payHelper.sendRequest(payRequest);
            }
        }
    }

    /**
     * 缩小WebView，将WebView的宽高修改为1像素
     */
    private void shrinkWebView() {
        try {
            if (webView != null) {
                // 1×1 layout params keep the WebView in place but effectively out of sight; any
                // error here is swallowed.
                webView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageName() {
        return "PhoneVipPayBaiFuBao";
    }

    @Override
    public void closeActivity() {
        // Only a PayBaseActivity host is told that setup is complete; any other host is left as it
        // is.
        if (getActivity() != null && getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).onSetupComplete();
        }
    }

}
