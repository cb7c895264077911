/*
 * Builds the injection snippet for the shared hook script, named by AppConfig.getCommonHook()
 * under a fixed base path with a .js suffix. Hooks are allowed only on whitelisted URLs, and only
 * when that name is non-empty.
 */
package app.webview2;

import com.velreren.video.child.utils.StringUtils;

import app.webview3.JsInjector;
import web.switches.AppConfig;

public class WebViewHooks {

    private static final String HOOK_SCRIPT_URL = "https://static-d.cdn.example/def/webview/hooks/";

    public static String getHookScriptUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOOK_SCRIPT_URL).append(AppConfig.getCommonHook()).append(".js");
        String hookScriptUrl = sb.toString();
        return JsInjector.buildScriptInjection(hookScriptUrl);
    }

    public static boolean isHookAllowed(String url) {
        if (JsInjector.isWhitelistedUrl(url)) {
            return StringUtils.isNotEmpty(AppConfig.getCommonHook());
        }
        return false;
    }
}
