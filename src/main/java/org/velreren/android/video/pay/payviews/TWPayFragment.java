/*
 * Shows a payment page in a WebView, loaded from the arguments as an address when type is 1 or as
 * inline HTML when type is 2, and watches its navigation for a callback URL with a custom scheme.
 * onViewCreated reads the arguments and display density, then binds views and loads the page. The
 * header button steps back through web history before it finishes the activity. A callback
 * carrying an order id and the expected result code shrinks the WebView and queries the pay result
 * through PayHelper, with replies going to the inherited mainHandler.
 */
package org.velreren.android.video.pay.payviews;

import android.graphics.Bitmap;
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
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.models.PayQueryParams;
import org.velreren.android.video.pay.payment.PayHelper;
import com.velreren.video.child.utils.StringUtils;

public class TWPayFragment extends PayBaseFragment {

	private WebView webView;
	/**
	 * From the "type" argument: 1 loads url as an address and 2 loads it as HTML markup. Any other
	 * value, including the default 0, loads nothing and skips the WebView setup.
	 */
	private int payType2;
	private String url = null;
	private View progressView;
	private RelativeLayout webContainer = null;
	TextView titleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.al, container, false);
	}

	/**
	 * Looks up views in the host activity, starts loading, then applies settings and the
	 * WebViewClient. For an unknown type it returns right after the lookups.
	 */
	private void showToastError() {
		webView = (WebView) getActivity().findViewById(R.id.dt);
		progressView = getActivity().findViewById(R.id.bM);
		titleText = (TextView) getActivity().findViewById(R.id.cu);
		webContainer = (RelativeLayout) getActivity().findViewById(R.id.Z);
		if (payType2 == 1) {
			webView.loadUrl(url);
		} else if (payType2 == 2) {
			webView.loadData(url, "text/html", "utf-8");
		} else {
			return;
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setLoadWithOverviewMode(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocusFromTouch();

		webView.setWebViewClient(new WebViewClient() {
			// Returning true keeps the WebView from navigating to the callback URL; any other URL
			// loads normally.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);

				if (uri != null && "iqiyi".equals(uri.getScheme())) {
					handleResult(uri);
					return true;
				}

				return false;
			}

			// The WebView is hidden while a page loads and shown again in onPageFinished. The
			// container is made visible in both callbacks.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (webView != null && !TextUtils.isEmpty(url)) {
					showContainer();
					webView.setVisibility(View.INVISIBLE);
					titleText.setText(getString(R.string.aN));
				}
			}

			public void onPageFinished(WebView view, String url) {
				if (webView != null) {
					showContainer();
					webView.setVisibility(View.VISIBLE);
					titleText.setText(getString(R.string.aN));
				}
			}

		});
	}

	final void showContainer() {
		webContainer.setVisibility(View.VISIBLE);
	}

	final void hideContainer() {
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
		readDensity();
		showToastError();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Steps back in web history when possible. Otherwise, or once onDestroy has nulled
		// webView, it finishes the activity.
		View v = getHeaderView(getActivity());
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webView == null || !webView.canGoBack()) {
						getActivity().finish();
					} else {
						webView.goBack();
					}
				}
			});
		}
	}

	private int screenDensity;

	/**
	 * Stores the default display's densityDpi in screenDensity.
	 */
	private void readDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDensity = metrics.densityDpi;
	}

	private void readArguments() {
		// A missing "type" gives 0, so showToastError loads nothing.
		payType2 = getArguments().getInt("type", 0);
		url = getArguments().getString("data");
		Log.i("paydebug", "type = " + payType2 + ">>data = " + url);
	}

	@Override
	public void onDestroy() {
		// Stops loading and detaches the WebView from its parent before destroying it. Nulling the
		// field makes the page callbacks' null checks skip later work.
		if (webView != null) {
			webView.stopLoading();
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * The callback is ignored, and the page left as is, unless orderId is non-empty and payresult
	 * equals "A00000" exactly. Otherwise it logs the callback URI and queries the result with the
	 * cookie, order id, platform, version and the fixed pay type "twpay".
	 */
	private void handleResult(Uri uri) {
		if (uri != null) {
			if ("iqiyi".equals(uri.getScheme())) {
				String orderId = uri.getQueryParameter("orderId");
				String payresult = uri.getQueryParameter("payresult");
				if (StringUtils.isEmpty(orderId))
					return;
				if (!"A00000".equals(payresult))
					return;
				shrinkWebView();
				showProgress(getActivity().getString(R.string.f));
				PayHelper paySdk = new PayHelper(getActivity(), mainHandler);
				paySdk.writeLog(2, "TW H5 RESULT", uri.toString());
				PayQueryParams dest = new PayQueryParams();
				dest.authCookie = getUserCookie();
				dest.orderCode = orderId;
				dest.platform = paySdk.getPlatform();
				dest.payType = "twpay";
				dest.version = paySdk.getVersion();
				paySdk.queryPayResult(dest);
			}
		}
	}

	/**
	 * A 1 by 1 size keeps the WebView attached but out of sight; any exception here is ignored.
	 */
	private void shrinkWebView() {
		try {
			if (webView != null)
				webView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
		} catch (Exception e) {
		}
	}

	@Override
	public String getPageName() {
		return "TWPayFragment";
	}

	/**
	 * Only a PayBaseActivity host is notified, through onSetupComplete. Any other host is left as
	 * is.
	 */
	@Override
	public void closeActivity() {
		if (getActivity() != null && getActivity() instanceof PayBaseActivity) {
			((PayBaseActivity)getActivity()).onSetupComplete();
		}
	}
}
