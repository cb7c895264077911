/*
 * Blocks resources inside game sandbox pages. For a QYWebviewCore whose host panel is in game
 * sandbox mode, any URL the panel does not allow receives an empty 403 response. Every other case
 * returns null, supplying no replacement response: another WebView type, a null request, a missing
 * panel, a non-sandbox page or an allowed URL.
 */
package webview.hooks;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

public class GameResourceInterceptor implements ResourceInterceptor {

    @Override
    public WebResourceResponse intercept(WebView webView, ResourceRequest request) {
        if (!(webView instanceof QYWebviewCore) || request == null) {
            return null;
        }
        QYWebviewCorePanel panel = ((QYWebviewCore) webView).mHostPanel;
        if (panel == null) {
            return null;
        }
        if (!panel.isGameSandbox()) {
            return null;
        }
        String url = request.getUrl();
        if (panel.isGameResourceAllowed(url)) {
            return null;
        }
        Logger2.infoObjects("GameResAuthInterceptor","blocked game resource: ", url);
        return buildForbiddenResponse();
    }

    /**
     * Builds a 403 Forbidden text/plain response with no headers and a zero-length body, so the
     * page gets an explicit refusal in place of the resource.
     */
    private WebResourceResponse buildForbiddenResponse() {
        ByteArrayInputStream bodyStream = new ByteArrayInputStream(new byte[0]);
        return new WebResourceResponse(
                "text/plain",
                "UTF-8",
                403,
                "Forbidden",
                new HashMap<String, String>(),
                bodyStream);
    }
}
