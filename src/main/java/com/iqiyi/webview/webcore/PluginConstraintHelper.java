/*
 * Decides whether a plugin class may be registered as a custom plugin by checking its
 * WebViewPlugin annotation against a fixed list of built-in plugin names.
 */
package com.iqiyi.webview.webcore;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.annotation.WebViewPlugin;

import webutil.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginConstraintHelper {

    public static final String PLUGIN_NAME_API_CALL = "apiCall";

    /**
     * Builds a new mutable list on every call, so callers may change it without affecting later
     * calls.
     */
    public static List<String> getInnerPluginNames() {
        List<String> list = new ArrayList<>();

        Collections.addAll(list,
                "App",
                "Device",
                "GeoLocation",
                "Passport",
                "Pay",
                "Permission",
                "Router",
                "Settings",
                "Baseline",
                "Media",
                "AppStore",
                "Share",
                "Feedback",
                "Download",
                "UI",
                "Ad",
                "Storage",
                "Network",
                "VipPay");

        return list;
    }

    /**
     * Valid only when the annotation exists, its name is non-empty, and the name is not one of the
     * inner names. Matching is exact and case-sensitive, so a plugin named Storage is rejected
     * while StorageX passes. Any exception yields false.
     */
    public static boolean isValidCustomPlugin(Class<? extends Plugin> pluginClass){
        try{
            WebViewPlugin pluginAnno = pluginClass.getAnnotation(WebViewPlugin.class);
            return pluginAnno != null && UrlUtils.isNotEmpty(pluginAnno.name()) && !getInnerPluginNames().contains(pluginAnno.name());
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
