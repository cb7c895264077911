/*
 * Holds, as a process-wide singleton, the delegates, callbacks and flags that the web container's
 * components share. CommonLifecycles reads the dependent delegate for the auth cookie, the
 * user-agent suffix and the cookie switch. It sets the pingback flag when a preload template is
 * used and clears the UI delegate, listener and load-finish callback on destroy. URL timing
 * entries are not stored here but forwarded to UriCache. Getters that depend on the dependent
 * delegate return null until it is set.
 */
package com.iqiyi.webcontainer.dependent;

import android.content.Context;

import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;
import com.iqiyi.webview.webcore.pemission.PermissionNotification;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;

import app.calendar.JsItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cupid.UriCache;

import app.webview.delegate.WebExtension;
import app.webview.delegate.WebDelegateImpl;

public class DelegateUtil {

    /**
     * Created eagerly with the class, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static final DelegateUtil instance = new DelegateUtil();

    private ContainerPerAndActyRestListener containerPerAndActyRestListener;
    public QYWebDependentDelegate delegate = null;
    public SingleDelegate singleDelegate = null;
    private UIDelegate uiDelegate = null;
    private WebLoadFinishCallback webLoadFinishCallback;
    /**
     * Reset to false by resetJsItemParams.
     */
    private boolean pwa = false;
    /**
     * Set to true when a preload template is used for a page. Nothing here clears it.
     */
    private boolean pingbackEnabled = false;
    private DownloadListenerDelegate downloadListenerDelegate;
    private WakeWhiteListDelegate wakeWhiteListDelegate;

    private boolean bottomBtnHidden;
    public WebExtension baseLineBusinessDelegate;


    public static DelegateUtil getInstance() {
        return instance;
    }

    private DelegateUtil() {
    }

    /**
     * The first non-null delegate wins, and later calls are ignored. Passing null while none is
     * set changes nothing.
     */
    public void setDelegate(QYWebDependentDelegate delegate) {
        if (this.delegate == null) {
            this.delegate = delegate;
        }
    }

    /**
     * Clears the UriCache timing entries and the PWA flag together, so a new page starts without
     * the previous page's state.
     */
    public void resetJsItemParams() {
        UriCache.getInstance().clearAll();
        this.pwa = false;
    }

    /**
     * Reads UriCache's plain map, while getJsItemFromMap reads its concurrent map; entries written
     * through one accessor are looked up in its own map.
     */
    public JsItem getjssdkJsItemFromMap(String url) {
        return UriCache.getInstance().getEntry(url);
    }

    public HashMap<String, JsItem> getjssdkUrlTimingMap() {
        return UriCache.getInstance().getPlainMap();
    }

    public JsItem getJsItemFromMap(String url) {
        return UriCache.getInstance().getConcurrentEntry(url);
    }

    public ConcurrentHashMap<String, JsItem> getUrlTimingMap() {
        return UriCache.getInstance().getConcurrentMap();
    }

    public void setIspwa(boolean pwa) {
        this.pwa = pwa;
    }

    public boolean isPwa() {
        return pwa;
    }

    public void setShouldPingback(boolean pingbackEnabled) {
        this.pingbackEnabled = pingbackEnabled;
    }

    public boolean shouldPingback() {
        return pingbackEnabled;
    }

    /**
     * Returns null without a delegate. Callers that append this suffix to a string would then add
     * the text "null".
     */
    public String initUserAgent() {
        if (delegate != null) {
            return delegate.initUserAgent();
        }
        return null;
    }

    public void setSingleDelegate(SingleDelegate delegate) {
        this.singleDelegate = delegate;
    }

    public SingleDelegate getSingleDelegate() {
        return singleDelegate;
    }


    public void setDownloadListenerDelegate(DownloadListenerDelegate listener) {
        downloadListenerDelegate = listener;
    }

    public DownloadListenerDelegate getDownloadListenerDelegate() {
        return downloadListenerDelegate;
    }

    public void setUIDelegate(UIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    public UIDelegate getUIDelegate() {
        return uiDelegate;
    }


    public void setWakeWhiteListDelegate(WakeWhiteListDelegate delegate) {
        wakeWhiteListDelegate = delegate;
    }

    public WakeWhiteListDelegate getWakeWhiteListDelegate() {
        return wakeWhiteListDelegate;
    }

    public void setWebLoadFinishCallback(WebLoadFinishCallback callback) {
        webLoadFinishCallback = callback;
    }

    public WebLoadFinishCallback getWebLoadFinishCallback() {
        return webLoadFinishCallback;
    }

    public void registPerAndActyRestListener(ContainerPerAndActyRestListener listener) {
        this.containerPerAndActyRestListener = listener;
    }

    public ContainerPerAndActyRestListener getContainerPerAndActyRestListener() {
        return containerPerAndActyRestListener;
    }

    /**
     * Called from CommonLifecycles.destroy, so the listener does not outlive its container.
     */
    public void unregistPerAndActyRestListener() {
        this.containerPerAndActyRestListener = null;
    }


    public void hideBottomBtn(boolean hidden) {
        this.bottomBtnHidden = hidden;
    }

    public boolean ifHideBottomBtn() {
        return this.bottomBtnHidden;
    }


    public WebExtension getQYBaseLineBusinessDelegate() {
        return baseLineBusinessDelegate;
    }

    /**
     * Each call also installs a new WebDelegateImpl as the web core delegate.
     */
    public void setQYBaseLineBusinessDelegate(WebExtension delegate) {
        this.baseLineBusinessDelegate = delegate;
        QYWebCoreDelegateUtil.getInstance().setQYWebCoreDelegate(new WebDelegateImpl());
    }

    public void setPermissionNotificationMap(Map<String, PermissionNotification> map) {
        PermissionNotificationManager.getInstance().setPermissionNotificationMap(map);
    }

    /**
     * Like getNetWorkApnType below, returns null until setDelegate has been called.
     */
    public String getRemindInterval(Context context) {
        if (delegate != null) {
            return delegate.getDownloadRemindInterval(context);
        }
        return null;
    }

    public String getNetWorkApnType(Context context) {
        if (delegate != null) {
            return delegate.getNetWorkApnType(context);
        }
        return null;
    }
}
