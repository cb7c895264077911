package app.pay.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pay.fragment.BasePayFragment;

/**
 * The bank quick-pay page: shows the web page at the "jumpUrl" argument inside the pay flow, with
 * links opened in the same view.
 */
public class PayWebFragment extends BasePayFragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        String jumpUrl = args == null ? null : args.getString("jumpUrl");
        if (!TextUtils.isEmpty(jumpUrl)) {
            webView.loadUrl(jumpUrl);
        }
        return webView;
    }
}
