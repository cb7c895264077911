package com.iqiyi.webview.webcore;

import com.iqiyi.webview.PluginCall;

/**
 * Decides, for the bridge, whether the page may make a plugin call. The bridge asks in this order:
 * unsupportedApiIntercept (true: the call is answered by the host, e.g. with a dialog, and goes no
 * further), authorizePluginCall (false: the call is refused), iqiyiPermissionIntercept (the call
 * runs once the callback allows it).
 */
public interface AuthorizationController {

    /** The answer of a permission check that may ask the user first. */
    interface IqiyiPermissionCallback {
        void onAllow();

        void onBlock(String reason, String pluginId);
    }

    boolean authorizePluginCall(PluginCall pluginCall, PluginCallSite pluginCallSite);

    void iqiyiPermissionIntercept(PluginCall pluginCall, IqiyiPermissionCallback callback);

    boolean unsupportedApiIntercept(PluginCall pluginCall);
}
