/*
 * Applies per-ad adjustments to a web view panel from its configuration and the parsed ad extras.
 * bindTrueViewClick sends view clicks to a deeplink and blocks long presses when all its
 * conditions hold; applyDownloadOverride swaps in the configured download URL. Both expect a
 * non-null configuration and entity.
 */
package ad.webview;

import android.view.View;

import org.json.JSONObject;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import logging.DebugLog;
import common.listener.EventFilter;
import common.listener.Filterable2;
import com.velreren.video.child.utils.StringUtils;
import cupid.platform.PackageUtil;

public class AdWebViewHelper {
   /**
    * All five conditions must hold: jump type 14, clickForDeeplink 1, a non-empty deeplink and
    * package name, and that package installed; otherwise the panel is left unchanged.
    */
   public static void bindTrueViewClick(final QYWebviewCorePanel panel, CommonWebViewConfiguration config,  final AdExtraEntity adExtra) {
        if (config.mJumpType == 14
                && adExtra.getClickForDeeplink() == 1
                && !StringUtils.isEmpty(adExtra.getDeeplink())
                && !StringUtils.isEmpty(config.mPackageName)
                && PackageUtil.isInstalled(panel.mHostActivity, config.mPackageName)) {
            DebugLog.info("TrueViewAd", "setViewClickEventListener for true view ad.");
            panel.setViewClickEventListener(new EventFilter() {
                @Override
                public boolean accept(Filterable2 filterable) {
                    QYWebviewCore webview = panel.getWebview();
                    if (webview != null) {
                        // JSONObject.quote turns the deeplink into a quoted, escaped JavaScript
                        // string literal, so quotes inside it cannot break the script.
                        webview.callJs("window.location.href=" + JSONObject.quote(adExtra.getDeeplink()));
                    }
                    // Returns true for every click, whether or not the web view exists.
                    return true;
                }
            });
            // 屏蔽长按
            View webView = panel.getWebview();
            if (webView != null) {
                webView.setHapticFeedbackEnabled(false);
                webView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Consuming every long press, with haptic feedback off, stops the default
                        // long-press handling.
                        return true;
                    }
                });
            }
        }
    }


    public static void applyDownloadOverride(final QYWebviewCorePanel panel, CommonWebViewConfiguration config,  final AdExtraEntity adExtra) {
        // Needs downloadUrlFrom exactly 1 and a non-empty mDownloadUrl; otherwise no override is
        // set.
        if (adExtra.getDownloadUrlFrom() == 1
                && StringUtils.isNotEmpty(config.mDownloadUrl)) {
            panel.setDownloadOverrideUrl(config.mDownloadUrl);
        }
    }
}
