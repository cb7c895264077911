/*
 * Shows an unbind page in a WebView, loaded from the "type" and "data" arguments in the same way
 * as TWPayFragment, and intercepts a custom unbind callback scheme. A "success" result sets
 * RESULT_OK and finishes the activity. An empty result shows a toast and keeps the page. Any other
 * result shows an error toast and calls closeActivity, which triggers the host's back press. The
 * header button steps back through web history before it finishes the activity.
 */
package org.velreren.android.video.pay.payviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;

public class TwCancleMonthlyFragment extends PayBaseFragment {

	private WebView webView;
	/**
	 * 1 loads url as an address and 2 loads it as HTML markup. Any other value, including the
	 * default 0, loads nothing and skips the WebView setup.
	 */
	private int payType3;
	private String url = null;
	private String schema;
	private View progressView;
	private RelativeLayout webContainer = null;
	TextView titleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ai, container, false);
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
		if (payType3 == 1) {
			webView.loadUrl(url);
		} else if (payType3 == 2) {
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);

				if (uri != null) {
					// Interception also needs mainHandler to be non-null. Without it, the callback
					// URL is loaded by the WebView like any other.
					if ("iqiyi-gash-unbind".equals(uri.getScheme()) && mainHandler != null) {
						handleResult(uri);
						return true;
					}
				}

				return false;
			}
			
			// The WebView stays hidden while a page loads and reappears in onPageFinished.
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
		showToastError();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Steps back in web history when possible. Otherwise, or after onDestroy has nulled
		// webView, it finishes the activity.
		View v = getHeaderView(getActivity());
		if (v != null) {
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

	/**
	 * Reads type, data and schema from the arguments. A missing type gives 0, so nothing is
	 * loaded.
	 */
	private void readArguments() {
		payType3 = getArguments().getInt("type", 0);
		url = getArguments().getString("data");
		schema = getArguments().getString("schema");
		Log.i("paydebug", "type = " + payType3 + ">>data = " + url);
	}

	@Override
	public void onDestroy() {
		// Stops loading and detaches the WebView before destroying it. The null field makes the
		// page callbacks skip their work.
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
	 * Three outcomes: an empty or absent result shows "no_result" and keeps the page, "success"
	 * sets RESULT_OK and finishes, and anything else shows an error toast and closes. Each branch
	 * does nothing while the fragment has no activity.
	 */
	private void handleResult(Uri uri) {
		if (uri != null) {
			if ("iqiyi-gash-unbind".equals(uri.getScheme())) {
				String result = uri.getQueryParameter("result");
				if(TextUtils.isEmpty(result)){
					if(getActivity()!=null)
						Toast.makeText(getActivity(), "no_result", Toast.LENGTH_LONG).show();
					return ;
				}else if(result.equals("success")){
					if(getActivity()!=null){
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}else {
					if(getActivity()!=null){
						Toast.makeText(getActivity(), getString(R.string.bb), Toast.LENGTH_LONG).show();
						closeActivity();
					}
				}
			}
		}
	}

	@Override
	public String getPageName() {
		return "TWPayFragment";
	}

	@Override
	public void closeActivity() {
		if (getActivity() != null && getActivity() instanceof PayBaseActivity) {
			getActivity().onBackPressed();
		}
	}
}
