/*
 * Hosts a single embedded web panel whose JavaScript bridge carries a plugin built from a pingback
 * callback, so callers can place the view, load a page, forward lifecycle and activity results,
 * and dispose of it. getInstance keeps one shared host, created with a non-transparent theme and a
 * progress bar. release detaches and destroys the panel and clears that shared reference, so the
 * next getInstance call builds a new host. The caller attaches the view from getWebPanel to its
 * own layout.
 */
package app.vip.cashier;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.vipbase.callback.IVipCallback;
import com.iqiyi.evvenia.util.EvveNiaHalfWebPlugin;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.webcore.BridgeImpl;

public class EvveNiaHalfWebHost {

    /**
     * Shared host handed out by getInstance; only release sets it back to null.
     */
    private static EvveNiaHalfWebHost instance;

    private QYWebviewCorePanel webPanel;

    private EvveNiaHalfWebPlugin marketPlugin;

    private int state = 0;

    private boolean initialized = false;

    public boolean hasPingbackSent = false;

    public boolean hasDestroyed = false;

    /**
     * The bridge builder gets the plugin before the panel is created because the panel constructor
     * consumes the builder. mShowProgressBar drives both the back-button option and the progress
     * bar field of the configuration.
     */
    public EvveNiaHalfWebHost(FragmentActivity activity,
                                   IVipCallback evveNiaPingbackCallback,
                                   boolean useTransparent, boolean mShowProgressBar) {
        if (marketPlugin == null) {
            marketPlugin = new EvveNiaHalfWebPlugin(evveNiaPingbackCallback);
        }
        if (!initialized) {
            BridgeImpl.Builder builder = new BridgeImpl.Builder(activity)
                    .addPluginInstance(marketPlugin);
            webPanel = new QYWebviewCorePanel(activity, activity, builder);
            CommonWebViewConfiguration build = new CommonWebViewConfiguration.Builder()
                    .setFitSideScroll(true).setSupportRefresh(false).setShowViewBackBtn(mShowProgressBar).setThemeTransparent(useTransparent).build();
            build.mShowProgressBar = mShowProgressBar;
            webPanel.setWebViewConfiguration(build);
            webPanel.setIsShouldAddJs(true);
            webPanel.setShowOrigin(false);
            // When transparent, the web view itself is cleared and switched to a software layer;
            // otherwise only the panel background is made transparent.
            if (useTransparent){
                webPanel.getWebview().setBackgroundColor(Color.TRANSPARENT);
                webPanel.getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }else {
                webPanel.setBackgroundColor(Color.TRANSPARENT);
            }
            initialized = true;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one host. Later calls ignore both
     * arguments and return the existing host, even if it was built for another activity.
     */
    public synchronized static EvveNiaHalfWebHost getInstance(FragmentActivity activity,
            IVipCallback evveNiaPingbackCallback) {
        if (instance == null) {
            instance = new EvveNiaHalfWebHost(activity, evveNiaPingbackCallback, false, true);
        }
        return instance;
    }

    public View getWebPanel() {
        return webPanel;
    }

    /**
     * In state 2 the URL is not reloaded; the page's own script is asked to send the pingback, and
     * nothing happens if the web view is null. States 0 and 1 both load the URL. series is not
     * read.
     */
    public void load(int series, String url) {
        if (state == 2) {
            if (webPanel.getWebview() != null) {
                webPanel.getWebview().callJs("window.sendPingback_native()");
            }
        } else if (state == 1) {
            webPanel.loadUrl(url);
        } else {
            webPanel.loadUrl(url);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webPanel != null) {
            // Request code 9869 is rewritten to 98600 before it reaches the panel; every other
            // code passes through unchanged.
            if (requestCode == 9869) {
                requestCode = 98600;
            }
            webPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
       
        if (webPanel != null) {
            // Removing the panel from its parent first keeps the destroyed panel out of any
            // layout.
            if (webPanel.getParent() != null && webPanel.getParent() instanceof ViewGroup) {
                ((ViewGroup)webPanel.getParent()).removeView(webPanel);
            }
            webPanel.destroy();
        }
        // The shared reference and the flags are reset so the next getInstance call creates and
        // configures a fresh panel.
        instance = null;
        initialized = false;
        state = 0;
        hasPingbackSent = false;
        hasDestroyed = false;
    }

    public void pause() {
        if (webPanel != null){
            webPanel.onPause();
        }
    }

    public void resume() {
        if (webPanel != null){
            webPanel.onResume();
        }
    }
}
