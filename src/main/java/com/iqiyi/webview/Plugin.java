package com.iqiyi.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.iqiyi.webview.annotation.WebViewPlugin;

import org.json.JSONObject;

/**
 * Base of every web bridge plugin. The bridge that loads a plugin hands itself over through
 * setBridge; the plugin reaches its activity and context through it. The handle* methods are the
 * lifecycle and result hooks that the bridge forwards; a plugin overrides those it needs.
 */
public class Plugin implements BridgeAware {

    private WebBridge bridge;

    @Override
    public void setBridge(WebBridge webBridge) {
        this.bridge = webBridge;
    }

    public WebBridge getBridge() {
        return bridge;
    }

    public Activity getActivity() {
        return bridge != null ? bridge.getActivity() : null;
    }

    public Context getContext() {
        return bridge != null ? bridge.getContext() : null;
    }

    /**
     * This plugin's entry in the bridge's config, stored under the plugin's name (the name of its
     * WebViewPlugin annotation, else its class name). Empty when there is no bridge or no entry.
     */
    public JsonConfigEntry getConfig() {
        if (bridge == null || bridge.getConfig() == null) {
            return new JsonConfigEntry(new JSONObject());
        }
        return bridge.getConfig().getEntry(getPluginName());
    }

    private String getPluginName() {
        WebViewPlugin annotation = getClass().getAnnotation(WebViewPlugin.class);
        if (annotation != null && annotation.name().length() > 0) {
            return annotation.name();
        }
        return getClass().getSimpleName();
    }

    /** Called once after the bridge is set. */
    public void load() {
    }

    /** Asks the user for permissions; the answer comes back in handleRequestPermissionsResult. */
    public void requestPermissions(String[] permissions, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Lets a plugin take over the loading of a url: TRUE to stop the load, FALSE to let it go on,
     * null when the plugin has no say.
     */
    public Boolean shouldOverrideLoad(Uri uri) {
        return null;
    }

    /** Told when the web container is shown or hidden. */
    public void onVisible(boolean visible) {
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void handleOnResume() {
    }

    public void handleOnPause() {
    }

    public void handleOnDestroy() {
    }
}
