package app.webview3;

import android.content.Context;
import android.webkit.CookieManager;

import com.velreren.video.child.utils.StringUtils;

import web.switches.AppConfig;

/**
 * Cookie互通：将主域名下的cookie转存到 cms 域名下，供 WebView 使用。
 */
public class CookieSync {

    /**
     * Save cookies into WebView if not saved before.
     */
    public static void syncCookies(Context context) {
        // The flag is set before forwarding, so a crash or early return inside forwardCookies
        // still counts as synced and the copy is never retried.
        if (!AppConfig.isMigrateTvCookie(context)) {
            AppConfig.migrateTvCookie(context);
            forwardCookies(context);
        }
    }

    /**
     * Forward the main domain's cookies to the cms domain.
     */
    private static void forwardCookies(Context context) {
        final String CMS_DOMAIN = "cms.tvpartner.example";       // DO NOT change it.
        CookieManager manager = CookieManager.getInstance();
        String cookieStr = manager.getCookie(".videoapp.example");
        String cookieStrTarget = manager.getCookie(CMS_DOMAIN);

        /**
         * Forward only when the main domain has cookies and the cms domain has no P00001 yet.
         */
        if (!StringUtils.isNotEmpty(cookieStr)) {
            return; // No cookie to forward.
        }

        if (!StringUtils.isEmpty(cookieStrTarget)
                && cookieStrTarget.contains("P00001")) {
            return; // Already forwarded.
        }

        // Each "name=value" segment is set separately; the leading space after each ";" is kept in
        // the value passed to setCookie.
        String[] cookies = cookieStr.split(";");
        for (String c : cookies) {
            manager.setCookie(CMS_DOMAIN, c);
        }

        // Persists the copied cookies to storage so they survive a process restart.
        manager.flush();
    }
}
