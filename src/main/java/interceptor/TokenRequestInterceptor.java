package interceptor;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import webevent.ResourceInterceptor;
import webevent.ResourceRequest;
import webview.util.PassportUtils;

/**
 * Makes sure that a page of the app's own domain opens with the signed-in user's token: before the
 * main frame loads, the auth cookie (P00001) is written into the web view's cookies when they lack
 * it. The request itself is left to the web view.
 */
public class TokenRequestInterceptor implements ResourceInterceptor {

    private static final String APP_DOMAIN = "videoapp.example";

    private static final String TOKEN_COOKIE = "P00001";

    @Override
    public WebResourceResponse intercept(WebView webView, ResourceRequest request) {
        if (request == null || !request.isMainFrame() || !isAppDomain(request.getUrl())) {
            return null;
        }
        if (!PassportUtils.isLogin()) {
            return null;
        }
        String token = PassportUtils.getAuthCookie();
        if (token == null || token.isEmpty()) {
            return null;
        }
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(request.getUrl());
        if (cookies == null || !cookies.contains(TOKEN_COOKIE + "=")) {
            manager.setCookie("." + APP_DOMAIN, TOKEN_COOKIE + "=" + token);
        }
        return null;
    }

    private static boolean isAppDomain(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(APP_DOMAIN) || host.endsWith("." + APP_DOMAIN));
    }
}
