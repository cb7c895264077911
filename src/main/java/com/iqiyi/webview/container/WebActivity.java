package com.iqiyi.webview.container;

import android.content.Intent;
import android.content.res.Configuration;

import com.iqiyi.webview.core.WebViewCore;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.velreren.brivolio.wrap.MixWrappedActivity;

/**
 * The activity a web page runs in: it owns the page's web view and the bridge between the page and
 * the app's plugins, and hands the activity's lifecycle and results on to the bridge. A subclass
 * lays the web view out, configures the bridge through getBridgeBuilder() in onCreate, and may
 * give a bridge of its own with setBridge() before onStart; otherwise the bridge is made from the
 * builder when the activity starts.
 */
public class WebActivity extends MixWrappedActivity {

    private WebViewCore webViewCore;

    private BridgeImpl.Builder bridgeBuilder;

    private BridgeImpl bridge;

    /** The page's web view, made on first use. */
    public WebViewCore getWebViewCore() {
        if (webViewCore == null) {
            webViewCore = new WebViewCore(this);
        }
        return webViewCore;
    }

    /** The builder the bridge is made from; one per activity. */
    protected BridgeImpl.Builder getBridgeBuilder() {
        if (bridgeBuilder == null) {
            bridgeBuilder = new BridgeImpl.Builder(this);
        }
        return bridgeBuilder;
    }

    /** Uses the given bridge instead of one made from the builder. */
    protected void setBridge(BridgeImpl bridge) {
        this.bridge = bridge;
    }

    /** The page's bridge, or null before the activity has started. */
    public BridgeImpl getBridge() {
        return bridge;
    }

    /** False while a core panel of an old container hands the lifecycle to the bridge itself. */
    private boolean notifiesBridge() {
        return bridge != null && !DoNotUseOldContainerCompat.isBridgeLifecycleNotifiedByCorePanel(this);
    }

    @Override
    protected void onStart() {
        if (bridge == null) {
            bridge = getBridgeBuilder().create();
        }
        super.onStart();
        if (notifiesBridge()) {
            bridge.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (notifiesBridge()) {
            bridge.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notifiesBridge()) {
            bridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (notifiesBridge()) {
            bridge.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (notifiesBridge()) {
            bridge.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (notifiesBridge()) {
            bridge.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (notifiesBridge()) {
            bridge.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (notifiesBridge()) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (notifiesBridge()) {
            bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (notifiesBridge()) {
            bridge.onDestroy();
        }
        DoNotUseOldContainerCompat.forget(this);
    }
}
