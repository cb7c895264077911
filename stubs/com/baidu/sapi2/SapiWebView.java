package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * Stand-in for the Baidu account SDK (sapi2): the web view that hosts its sign-in and bind pages.
 * The account service is not part of this build, so it signs nobody in: every page it is asked to
 * load is refused through the authorization listener.
 */
public class SapiWebView extends WebView {
    /** Error code reported when a page is asked for: the account service is absent. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private OnBackCallback backCallback;
    private OnFinishCallback finishCallback;
    private AuthorizationListener authorizationListener;
    private View noNetworkView;
    private View timeoutView;
    private ProgressBar progressBar;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackCallback(OnBackCallback callback) {
        this.backCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.finishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    public void setNoNetworkView(View view) {
        this.noNetworkView = view;
    }

    public void setTimeoutView(View view) {
        this.timeoutView = view;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void loadLogin(int loginType) {
        refuse();
    }

    public void loadIqiyiBindServer(String nextUrl) {
        refuse();
    }

    /** No authorization flow is ever started, so there is nothing to complete. */
    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    private void refuse() {
        if (authorizationListener != null) {
            authorizationListener.onFailed(ERROR_SERVICE_UNAVAILABLE, "account service unavailable");
        }
    }
}
