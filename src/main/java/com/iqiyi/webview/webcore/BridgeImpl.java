package com.iqiyi.webview.webcore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.webview.BridgeAware;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.WebBridge;
import com.iqiyi.webview.WebViewConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import webevent.PageEventAdapter;
import webevent.ResourceInterceptor;
import webevent.SslErrorListener;
import webevent.UrlLoadingListener;

/**
 * The bridge between one web view and the app's plugins. It installs its web view and chrome
 * clients on the web view, adds the page's entry point ({@link MessageHandler}) as the JavaScript
 * object {@value #JS_INTERFACE_NAME}, loads the plugins given to its builder, and runs each call
 * the page makes on the main thread, after the authorization controller (if any) lets it through.
 * Results go back to the page through {@value #JS_RESPONSE_FUNCTION}. The activity's lifecycle and
 * results are passed on to the plugins: activity and permission results to the plugin whose
 * WebViewPlugin annotation lists the request code.
 */
public class BridgeImpl implements WebBridge {

    private static final String TAG = "BridgeImpl";

    public static final String JS_INTERFACE_NAME = "__$$$_qy_native_bridge_";

    /** The page-side function that receives each call's result. */
    public static final String JS_RESPONSE_FUNCTION = "window.__qyBridgeFromNative";

    private final FragmentActivity activity;

    private final WebView webView;

    private final WebViewConfig config;

    private final Map<String, PluginHandleImpl> plugins = new LinkedHashMap<>();

    private final List<PageEventAdapter> pageEventAdapters;

    private final List<ResourceInterceptor> requestInterceptors;

    private final List<UrlLoadingListener> urlLoadingListeners;

    private final SslErrorListener sslErrorListener;

    private final AuthorizationController authorizationController;

    private final BridgeWebViewClient webViewClient;

    private final BridgeWebChromeClient webChromeClient;

    private final MessageHandler messageHandler;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri startUri;

    private String url;

    private boolean destroyed;

    private BridgeImpl(Builder builder) {
        this.activity = builder.activity;
        this.webView = builder.webView;
        this.config = WebViewConfig.create(activity);
        this.pageEventAdapters = new ArrayList<>(builder.pageEventAdapters);
        this.requestInterceptors = new ArrayList<>(builder.requestInterceptors);
        this.urlLoadingListeners = new ArrayList<>();
        this.sslErrorListener = builder.sslErrorListener;
        this.authorizationController = builder.authorizationController;
        this.webChromeClient = builder.webChromeClient != null ? builder.webChromeClient : new BridgeWebChromeClient();
        this.webViewClient = new BridgeWebViewClient(this);

        MessageHandler existing = null;
        if (webView instanceof SystemWebView) {
            existing = ((SystemWebView) webView).getMessageHandler();
        }
        if (existing != null) {
            existing.setBridge(this);
            this.messageHandler = existing;
        } else {
            this.messageHandler = new MessageHandler(this);
            if (webView != null) {
                webView.addJavascriptInterface(messageHandler, JS_INTERFACE_NAME);
                if (webView instanceof SystemWebView) {
                    ((SystemWebView) webView).setMessageHandler(messageHandler);
                }
            }
        }
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
        }
        webChromeClient.setBridge(this);
        giveBridgeTo(pageEventAdapters);
        giveBridgeTo(requestInterceptors);
        giveBridgeTo(urlLoadingListeners);
        if (sslErrorListener instanceof BridgeAware) {
            ((BridgeAware) sslErrorListener).setBridge(this);
        }

        for (Plugin plugin : builder.innerPluginInstances) {
            registerPluginInstance(plugin);
        }
        for (Class<? extends Plugin> pluginClass : builder.innerPluginClasses) {
            registerPlugin(pluginClass);
        }
        for (Plugin plugin : builder.pluginInstances) {
            registerPluginInstance(plugin);
        }
    }

    private void giveBridgeTo(List<?> items) {
        for (Object item : items) {
            if (item instanceof BridgeAware) {
                ((BridgeAware) item).setBridge(this);
            }
        }
    }

    // ---- plugins ----------------------------------------------------------------------------

    /** Makes the plugin from its no-argument constructor and loads it. */
    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        try {
            java.lang.reflect.Constructor<? extends Plugin> constructor = pluginClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            registerPluginInstance(constructor.newInstance());
        } catch (Exception e) {
            Logger2.error(TAG, "cannot create plugin ", pluginClass.getName(), " ", e);
        }
    }

    /** Loads the plugin under its name; a later plugin of the same name takes the place. */
    public void registerPluginInstance(Plugin plugin) {
        PluginHandleImpl handle = new PluginHandleImpl(plugin);
        plugin.setBridge(this);
        PluginHandleImpl previous = plugins.put(handle.getId(), handle);
        if (previous != null && previous.getInstance() != plugin) {
            previous.getInstance().handleOnDestroy();
        }
        plugin.load();
    }

    public PluginHandleImpl getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    @Override
    public void callPluginMethod(final String pluginId, final String methodName, final PluginCall call) {
        final PluginHandleImpl handle = plugins.get(pluginId);
        if (handle == null) {
            call.reject("plugin not implemented: " + pluginId, "UNIMPLEMENTED");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                authorizeAndInvoke(handle, methodName, call);
            }
        });
    }

    private void authorizeAndInvoke(final PluginHandleImpl handle, final String methodName, final PluginCall call) {
        if (authorizationController == null) {
            handle.invoke(methodName, call);
            return;
        }
        if (authorizationController.unsupportedApiIntercept(call)) {
            return;
        }
        if (!authorizationController.authorizePluginCall(call, PluginCallSite.of(this))) {
            call.reject("no permission to call " + handle.getId() + "." + methodName, "UNAUTHORIZED");
            return;
        }
        authorizationController.iqiyiPermissionIntercept(call, new AuthorizationController.IqiyiPermissionCallback() {
            @Override
            public void onAllow() {
                handle.invoke(methodName, call);
            }

            @Override
            public void onBlock(String reason, String pluginId) {
                call.reject(reason, "UNAUTHORIZED");
            }
        });
    }

    /** Hands one call's result to the page; false once the bridge is gone. */
    public boolean sendResponse(String callbackId, String pluginId, String methodName, JSObject data, boolean success) {
        if (destroyed || webView == null) {
            return false;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("callbackId", callbackId);
            response.put("pluginId", pluginId);
            response.put("methodName", methodName);
            response.put("success", success);
            response.put(success ? "data" : "error", data != null ? data : new JSObject());
        } catch (JSONException e) {
            return false;
        }
        eval(JS_RESPONSE_FUNCTION + " && " + JS_RESPONSE_FUNCTION + "(" + response + ")");
        return true;
    }

    // ---- the page ---------------------------------------------------------------------------

    @Override
    public void eval(final String js) {
        if (webView == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    /**
     * Whether a url the page is about to load is taken away from the web view: a plugin that has a
     * say decides; web urls load in the web view; any other scheme goes to the app that handles it.
     */
    public boolean launchIntent(Uri uri) {
        if (uri == null) {
            return false;
        }
        for (PluginHandleImpl handle : plugins.values()) {
            Boolean override = handle.getInstance().shouldOverrideLoad(uri);
            if (override != null) {
                return override;
            }
        }
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme) || "blob".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.debug(TAG, "no app for ", uri);
        }
        return true;
    }

    /** A new page starts loading. */
    public void reset(String url) {
        this.url = url;
    }

    public void setStartUri(Uri startUri) {
        this.startUri = startUri;
    }

    @Override
    public Uri getStartUrl() {
        return startUri;
    }

    @Override
    public String getUrl() {
        if (url != null) {
            return url;
        }
        return startUri != null ? startUri.toString() : null;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public WebViewConfig getConfig() {
        return config;
    }

    public BridgeWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public BridgeWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public List<PageEventAdapter> getPageEventAdapters() {
        return pageEventAdapters;
    }

    public List<ResourceInterceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public List<UrlLoadingListener> getUrlLoadingListeners() {
        return urlLoadingListeners;
    }

    public SslErrorListener getSslErrorListener() {
        return sslErrorListener;
    }

    // ---- the host's lifecycle ---------------------------------------------------------------

    private List<PluginHandleImpl> handles() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean handled = false;
        for (PluginHandleImpl handle : handles()) {
            if (handle.handlesRequestCode(requestCode)) {
                handle.getInstance().handleOnActivityResult(requestCode, resultCode, intent);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PluginHandleImpl handle : handles()) {
            if (handle.handlesRequestCode(requestCode)) {
                handle.getInstance().handleRequestPermissionsResult(requestCode, permissions, grantResults);
                handled = true;
            }
        }
        return handled;
    }

    public void onVisible(boolean visible) {
        for (PluginHandleImpl handle : handles()) {
            handle.getInstance().onVisible(visible);
        }
    }

    @Override
    public void onResume() {
        for (PluginHandleImpl handle : handles()) {
            handle.getInstance().handleOnResume();
        }
    }

    @Override
    public void onPause() {
        for (PluginHandleImpl handle : handles()) {
            handle.getInstance().handleOnPause();
        }
    }

    /** No plugin takes the start, stop, restart, new-intent or configuration events. */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    /** The web view left the window; calls already made are still answered. */
    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        for (PluginHandleImpl handle : handles()) {
            handle.getInstance().handleOnDestroy();
        }
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        messageHandler.setBridge(null);
        plugins.clear();
    }

    // ---- building ---------------------------------------------------------------------------

    /**
     * Collects what the bridge is made of; create() makes it. The inner plugins (the container's
     * own) load before the ones the page's host adds, so that a host plugin of the same name wins.
     */
    public static class Builder {

        private final FragmentActivity activity;

        private WebView webView;

        private final List<Class<? extends Plugin>> innerPluginClasses = new ArrayList<>();

        private final List<Plugin> innerPluginInstances = new ArrayList<>();

        private final List<Plugin> pluginInstances = new ArrayList<>();

        private final List<PageEventAdapter> pageEventAdapters = new ArrayList<>();

        private final List<ResourceInterceptor> requestInterceptors = new ArrayList<>();

        private SslErrorListener sslErrorListener;

        private AuthorizationController authorizationController;

        private BridgeWebChromeClient webChromeClient;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder addInnerPlugin(Class<? extends Plugin> pluginClass) {
            innerPluginClasses.add(pluginClass);
            return this;
        }

        public Builder addInnerPlugins(List<Class<? extends Plugin>> pluginClassList) {
            if (pluginClassList != null) {
                innerPluginClasses.addAll(pluginClassList);
            }
            return this;
        }

        public Builder addInnerPluginInstance(Plugin plugin) {
            innerPluginInstances.add(plugin);
            return this;
        }

        public Builder addPluginInstance(Plugin plugin) {
            pluginInstances.add(plugin);
            return this;
        }

        public Builder addWebViewListener(PageEventAdapter listener) {
            pageEventAdapters.add(listener);
            return this;
        }

        public Builder addRequestInterceptor(ResourceInterceptor interceptor) {
            requestInterceptors.add(interceptor);
            return this;
        }

        public Builder setSslErrorListener(SslErrorListener listener) {
            this.sslErrorListener = listener;
            return this;
        }

        public Builder setAuthorizationController(AuthorizationController controller) {
            this.authorizationController = controller;
            return this;
        }

        public Builder setWebChromeClient(BridgeWebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public BridgeImpl create() {
            return new BridgeImpl(this);
        }
    }
}
