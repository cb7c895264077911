/*
 * Shows a payment page in a WebView and turns its result redirect into a pending result for
 * PayManager. newInstance puts the URL and pay type into the arguments, and onViewCreated reads
 * them. initWebView then loads the URL, tunes the settings and user agent, and installs a client.
 * That client shows the loading overlay while a page loads and handles errors. It also catches
 * navigation to the custom result scheme, after which handleResultUri records the outcome and
 * finishes the host activity.
 */
package app.pay3;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

import fragment.BaseFragment;

import app.util8.NavigationHelper;
import paycontext.AppContextHolder;

import app.pay5.PayManager;

import logging.Logger2;

public class PayFragment extends BaseFragment {

    private WebView webView;
    private RelativeLayout loadingView = null;
    private String payUrl = null;
    private String payType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentH5Pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppContextHolder.getInstance().init(activity);
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only for instances made through newInstance, so any other
        // construction fails here.
        payUrl = getArguments().getString("data");
        payType = getArguments().getString("payType");

        initWebView();
    }

    private void initWebView() {
        // Both views are looked up through the activity rather than the fragment's own view, so
        // these ids must be findable from the activity.
        loadingView = (RelativeLayout) getActivity().findViewById(R.id.loadingLayout);
        webView = (WebView) getActivity().findViewById(R.id.payWebView);
        webView.loadUrl(payUrl);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setSavePassword(false); //不保存用户密码
        webSettings.setSaveFormData(false); //不保存用户表单数据
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格

        webView.requestFocusFromTouch();  //设置支持获取手势焦点
        appendAppInfoToUserAgent();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors arriving after the fragment is no longer active are ignored; otherwise
                // loading stops and the WebView is hidden.
                if (!isActive()) return;
                view.stopLoading();
                view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are passed, with their handler, to NavigationHelper instead of
                // getting the default handling.
                NavigationHelper.handleSslError(getActivity(), handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.e("H5PayFragment", "shouldOverrideUrlLoading = ", url);
                Uri uri = Uri.parse(url);

                // Only the custom result scheme is intercepted as a payment result; every other
                // URL loads in this same WebView.
                if ("iqiyi-phone".equals(uri.getScheme())) {
                    // 支付结果回调
                    handleResultUri(uri);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the navigation is handled, since the URL was
                // either consumed or loaded explicitly above.
                return true;
            }
        });
    }


    private void appendAppInfoToUserAgent() {
        // Underscores become dots, and the app tag depends on whether the running package matches
        // this dotted name.
        final String pkgName = "com_velreren_video".replaceAll("_", ".");
        final String launchApp = getActivity().getPackageName().equals(pkgName) ? "iqiyi" : "pps";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            String userAgent = webView.getSettings().getUserAgentString();
            // The agent gains two space-separated name/value tokens at its end: the app tag and
            // the installed versionName.
            userAgent += (" IqiyiApp/" + launchApp + " IqiyiVersion/" + appVersion);
            webView.getSettings().setUserAgentString(userAgent);
        } catch (Throwable e) {
            Logger2.d(e);
        }

    }


    /**
     * The argument keys "payType" and "data" must match what onViewCreated reads.
     */
    public static PayFragment newInstance(String payType, String data) {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleBack() {
        super.handleBack();
    }

    private void handleResultUri(Uri uri) {
        if (uri != null && "iqiyi-phone".equals(uri.getScheme())) {
            String orderId = uri.getQueryParameter("orderId");
            String payresult = uri.getQueryParameter("payresult");
            String orderCode = uri.getQueryParameter("orderCode");
            // A payresult of "A00000" counts as success and records orderId, or orderCode when
            // orderId is absent; any other result records an empty string.
            if ("A00000".equals(payresult)) {
                PayManager.setPendingData(orderId != null ? orderId : orderCode);
            } else {
                PayManager.setPendingData("");
            }
            // The activity is finished only while it exists and is not already finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }


}
