/*
 * Hosts an H5 game inside a QBBWebView and links it to the activity lifecycle, login, score and
 * network state. onCreate defers all setup to the Abi64WebViewCompat callback, so webView and the
 * other views may still be null in early lifecycle calls, and most methods check for that. init
 * builds the web view, shows the loading overlay and asks WebGameLoader to prepare the URL from
 * the "weburl" extra. pageLoadListener then loads the ready URL and, for http URLs, starts
 * watching the network until onPageFinished stops it. Going offline shows a non-cancelable dialog
 * that closes the activity, and coming back online reloads the game. onStart and onStop time each
 * visible session through keys carried in the web view's tag and report the elapsed milliseconds.
 */
package com.velreren.video.child.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.adview.R;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.webview.IQBBWebViewCallback;
import com.velreren.video.child.view.webview.QBBWebView;
import com.velreren.video.child.view.webview.WebViewLockFailWorkaround;
import com.velreren.video.child.view.webview.javascriptinterface.Abi64WebViewCompat;

import app.mode.PrefsStore;

import app.globals.AppContext;

import app.cartoon.support.WebGameLoader;

import org.velreren.video.module.event.passport.UserTracker;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

import app.util6.TextHelper;
import app.util6.AppUtil;
import app.util6.NetworkUtils2;

import app.child.permission.PermissionManager2;
import app.network4.BaseNetworkReceiver;
import app.pingback3.PingbackHelper;
import cartoon.score.ScoreManager;
import pingback.PingbackService;
import logging.Logger2;

public class CocosH5WebViewActivity extends BaseNewActivity implements IQBBWebViewCallback {
    protected QBBWebView webView;
    private String webUrl;
    private WebGameLoader pageLoader;

    private CommonAnimLoadingView loadingView;
    private View loadingMask;
    private UserTracker loginTracker;
    private RelativeLayout webContainer;
    private View backView;
    private CartoonCommonDialog exitDialog;

    private NetworkChangeReceiver networkReceiver;
    private BaseNetworkReceiver networkListener;
    private NetworkStatus networkStatus;
    /**
     * Added in the compat callback and removed in onDestroy. It pushes every score change into the
     * page.
     */
    private ScoreManager.ScoreChangeListener scoreChangeListener = new ScoreManager.ScoreChangeListener() {
        @Override
        public void onScoreChanged(int oldScore, int newScore) {
            if (webView != null) {
                webView.onUserScoreChanged();
            }
        }
    };

    /**
     * The checks keep a dialog from being shown on a finishing activity and keep a second one from
     * stacking on top of a visible one. Because it cannot be cancelled, OK is the only way out,
     * and OK closes the activity.
     */
    private void showOfflineDialog() {
        if (!AppUtil.isActivityGone(this) && (exitDialog == null || !exitDialog.isShowing())) {
            exitDialog = new CartoonCommonDialog.Builder(this).setMessage(getString(R.string.cartoon_network_down_msg)).setPositiveButton(getString(R.string.cartoon_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitDialog.dismiss();
                    finish();
                }
            }).setCancelable(false).build();
            exitDialog.show();
        }
    }

    @Override
    public boolean isBackBtnVisibile() {
        return backView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showOrHideBackBtn(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showLoading() {
        loadingMask.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    private void hideLoading() {
        loadingMask.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * Unregisters with the same tag used in registerNetworkListener and nulls both fields. A
     * repeat call does nothing, and a later registration starts fresh.
     */
    private void releaseNetworkListeners() {
        if (networkReceiver != null) {
            networkReceiver.unregister("CocosH5WebViewActivity");
            networkReceiver = null;
        }
        if (networkListener != null) {
            networkListener.onDestroy();
            networkListener = null;
        }
    }

    /**
     * Request 6430 notifies the page whatever the result; request 1 only on RESULT_OK; request 2
     * whatever the result. Results are ignored when the web view was never created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            if (requestCode == 6430) {
                webView.onPayBack();
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                webView.onPetLearningVideoEnd();
            } else if (requestCode == 2) {
                webView.onEmbededVideoEnd();
            }
        }
    }

    private void init() {
        WebViewLockFailWorkaround.INSTANCE.workaround(this);
        // Creating the web view can throw on some devices. The error is reported and webView stays
        // null, which the null checks elsewhere rely on.
        try {
            this.webView = new QBBWebView(this, this, getBabelStatics3());
            this.webView.getSettings().setAllowFileAccess(true);
        } catch (Throwable e) {
            PingbackService.getInstance().report(e, "webview", "qbb", "system", null);
        }
        this.loadingView = (CommonAnimLoadingView) findViewById(R.id.loading_view);
        this.backView = findViewById(2131370225);

        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFadeOutAndBack(v);
            }
        });
        this.loadingMask = findViewById(R.id.loadingMask);
        this.webContainer = (RelativeLayout) findViewById(R.id.home_w5_layout);
        if (webView != null) {
            // -1 by -1 is match_parent in both directions, so the game fills the container.
            this.webContainer.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        }
        // Has to run before the WebGameLoader is built, because the loader takes webUrl in its
        // constructor.
        readWebUrl();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loginTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
                if (webView != null) {
                    webView.doLoginStatusChange();
                }
            }
        };
        // The overlay goes up before loading starts and stays until onPageFinished hides it.
        showLoading();
        pageLoader = new WebGameLoader(webUrl);
        if (webView != null && !TextHelper.isNullString(webUrl)) {
            pageLoader.loadGame(pageLoadListener);
        }
    }

    private void readWebUrl() {
        webUrl = getIntent().getStringExtra("weburl");
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // evaluateJavascript returns asynchronously. The page answers "true" when it handled
            // back itself; any other value, including null, falls through to the normal back
            // behaviour on the callback.
            webView.evaluateJavascript("qbb.onGoBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (TextHelper.contentEquals(value, "true")) {
                        return;
                    } else {
                        CocosH5WebViewActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Once a page has loaded, network watching stops, so later connectivity changes no longer
     * reload the game or show the dialog.
     */
    @Override
    public void onPageFinished(String url) {
        releaseNetworkListeners();
        hideLoading();
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        showLoading();
    }

    private void registerNetworkListener() {
        // The first snapshot lets onNetworkChange ignore a callback that repeats the status
        // already known.
        if (networkStatus == null) {
            networkStatus = NetworkUtils2.getNetworkStatus(AppContext.getContext());
        }
        if (NetworkUtils2.isOffline()) {
            showOfflineDialog();
        }
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(this);
        }
        // Any status other than OFF counts as back online: it dismisses the dialog and reloads.
        networkListener = new BaseNetworkReceiver() {
            @Override
            public void onNetworkChange(NetworkStatus status) {
                if (networkStatus == status) return;
                networkStatus = status;
                switch (status) {
                    case OFF:
                        loadingView.setVisibility(View.GONE);
                        showOfflineDialog();
                        break;
                    default:
                        if (exitDialog != null && exitDialog.isShowing()) {
                            exitDialog.dismiss();
                        }
                        reloadPage();
                        break;
                }
            }
        };
        networkReceiver.register("CocosH5WebViewActivity", networkListener);
    }

    /**
     * Only the spinner is shown again, not the mask. The loader restarts under the same conditions
     * init uses.
     */
    private void reloadPage() {
        loadingView.setVisibility(View.VISIBLE);
        if (pageLoader != null && webView != null && !TextHelper.isNullString(webUrl)) {
            pageLoader.loadGame(pageLoadListener);
        }
    }

    /**
     * Field initialiser, so it exists before init passes it to the loader. A "http" prefix also
     * matches https, and only such URLs turn on network watching.
     */
    WebGameLoader.GameReadyListener pageLoadListener = new WebGameLoader.GameReadyListener() {
        @Override
        public void onGameReady(String readyUrl) {
            if (readyUrl.startsWith("http")) registerNetworkListener();
            if (webView != null) webView.loadUrl(readyUrl);
        }
    };

    @Override
    protected boolean shouldSendPingback() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionManager2 can finish requests it started from the page.
        PermissionManager2.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_game_cocos);
        // Setup and score listening start only when onCompat fires. Until then this activity has
        // no web view.
        Abi64WebViewCompat.registerListener(new Abi64WebViewCompat.ABICompatListener() {
            @Override
            public void onCompat() {
                init();
                ScoreManager.getInstance().addListener(scoreChangeListener);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScoreManager.getInstance().removeListener(scoreChangeListener);
        if (loginTracker != null) {
            loginTracker.stopTracking();
        }
        // The web view is taken out of its container before it is torn down. Each teardown step
        // runs inside the try so an exception does not stop the rest of onDestroy.
        if (this.webContainer != null) {
            this.webContainer.removeAllViews();
        }
        if (this.webView != null) {
            if (this.webView != null) {
                try {
                    this.webView.onDestroy();
                    this.webView.setVisibility(View.GONE);
                    this.webView.loadUrl("about:blank");
                    this.webView.clearHistory();
                    this.webView.removeAllViews();
                    this.webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        releaseNetworkListeners();
        this.webView = null;
        this.webContainer = null;
        // Detaches pageLoadListener so a load finishing after destroy does not call back into this
        // activity.
        if (pageLoader != null) pageLoader.clearListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
            // onGameHide and onGameShow let the game pause and resume along with the activity.
            this.webView.onGameHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.onGameShow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webView != null) {
            // tag holds the timing key and the game id
            String[] events = (String[]) webView.getTag();
            if (events != null && events.length > 1 && !TextHelper.isNullString(events[0])) {
                // Stores the start time under key events[0], so onStop can compute the elapsed
                // time for the same key.
                PrefsStore.put(context, events[0], System.nanoTime());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            String[] events = (String[]) webView.getTag();
            // Both the key and the game id must be present. A stored value of 0, the default when
            // nothing was saved, skips the report.
            if (events != null && events.length > 1 && !TextHelper.isNullString(events[0]) && !TextHelper.isNullString(events[1])) {
                long time = PrefsStore.getLong(context, events[0], 0L);
                if (time > 0) {
                    // nanoTime values divided by 1000000 give milliseconds. For example, a start
                    // of 5000000000 and a stop at 7500000000 give "2500".
                    Logger2.debug("wqr", "" + ((System.nanoTime() - time) / 1000000));
                    PingbackHelper.sendStatus(getBabelStatics3()
                            .setRseat(events[0])
                            .putExtra("tm", "" + ((System.nanoTime() - time) / 1000000))
                            .putExtra("gameid", events[1]));
                }
            }
        }
    }
}
