/*
 * Keeps a small pool of pre-built web views that have already loaded an offline template page, so
 * a page the offline manager intercepts can start from a warm view. Views are built on the main
 * thread's idle handler and held by soft references, so the garbage collector may clear them.
 * obtain takes the head of the pool, points its context at the caller's context, and schedules a
 * refill; reloadPreTemplateUrl turns a warm view toward a real URL. Once release has run, the
 * released flag stops any further idle building.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.webview.core.WebViewCore;
import com.iqiyi.webview.webcore.MessageHandler;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;

import web.switches.AppConfig;
import passport.util.ExceptionLogger;
import webview.hooks.JsSdkInterceptor;
import webview.hooks.LocalResourceCacheInterceptor;
import webview.hooks.PreloadTemplateInterceptor;
import logging.Logger;
import app.offlinepage.OfflinePageManager;
import webevent.ResourceRequest;

public class QYWebviewCoreCache {
    private static QYWebviewCoreCache instance = null;
    /**
     * Target pool size; preCache(context, count) overwrites it.
     */
    private int cacheSize = 1;
    /**
     * Entries can hold cleared references, and these still count toward the pool size.
     */
    private final List<SoftReference<QYWebviewCore>> cacheList = new ArrayList<>();

    public static synchronized QYWebviewCoreCache shareIntance() {
        if (instance == null) {
            instance = new QYWebviewCoreCache();
        }
        return instance;
    }

    /**
     * Schedules a build of the pool after the delay, using the application context; does nothing
     * when template preloading is off.
     */
    public void delayPreCache(final long delayMillis) {
        if (!AppConfig.isPreloadTemplateEnabled()) {
            return;
        }
        JobManagerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                preCache(QyContext.getAppContext());
            }
        }, delayMillis, "DelayPreloadWebView");
    }

    public void destroy() {
    }

    public boolean isCacheListEmpty() {
        return cacheList.isEmpty();
    }

    /**
     * Returns null for a null context or on any error, so callers must handle null. A URL the
     * offline manager does not intercept always gets a fresh core and leaves the pool unchanged.
     */
    public QYWebviewCore obtain(Context context, String url) {
        if (context == null) {
            return null;
        }
        try {
            if (!OfflinePageManager.getInstance().shouldIntercept(url)) {
                return new QYWebviewCore(context);
            }
            QYWebviewCore result;
            if (cacheList.size() > 0) {
                result = cacheList.get(0).get();
                // isPreloadTemplate becomes true only in the idle-built client's onPageFinished,
                // so a core still loading, or one whose reference was cleared, is replaced by a
                // fresh core.
                if (result != null && result.isPreloadTemplate()) {
                    updateBaseContext(result, context);
                } else {
                    if (result != null) {
                        result.destroy();
                    }
                    result = new QYWebviewCore(context);
                }
                // The head entry is removed whether it was reused or replaced.
                cacheList.remove(0);
            } else {
                result = new QYWebviewCore(context);
            }
            // 补一下缓存
            createCoresOnIdle(context);
            return result;
        } catch (Throwable t) {
            Logger.error("QYWebviewCoreCache", "fail to create QYWebviewCore");
            return null;
        }
    }

    public void preCache(Context context) {
        preCache(context, this.cacheSize);
    }

    /**
     * Volatile because it is set from whatever thread calls release and read inside the idle
     * handler on the main thread.
     */
    private volatile boolean released;
    /**
     * Filled by attachQueueAndPreCache with the main thread's queue; while it is null,
     * createCoresOnIdle attaches first.
     */
    private MessageQueue messageQueue;

    /**
     * WebView.destroy must run on the main thread, so the cleanup runs directly there or is posted
     * to it.
     */
    public void release() {
        released = true;
        if (isCacheListEmpty()) {
            return;
        }
        final Runnable releaseTask = new Runnable() {
            @Override
            public void run() {
                if (isCacheListEmpty()) {
                    return;
                }
                for (SoftReference<QYWebviewCore> coreRef : cacheList) {
                    WebView core = coreRef != null ? (WebView) coreRef.get() : null;
                    if (core != null) {
                        core.destroy();
                    }
                }
                cacheList.clear();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            releaseTask.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(releaseTask);
        }
    }

    /**
     * Targets only the head of the pool; a cleared reference reaches the overload as null and is
     * ignored there.
     */
    public void reloadPreTemplateUrl(String url) {
        if (cacheList.size() > 0) {
            QYWebviewCore uiState = cacheList.get(0).get();
            reloadPreTemplateUrl(uiState, url, true);
        }
    }

    /**
     * Works only for an intercepted URL, on a core not yet repurposed whose template page has
     * recorded its host. It marks the core as replaced first, so each core is repurposed at most
     * once. Example: with origin host h, a url on h uses replaceStateWithUrl; a url on another
     * host uses replaceWithUrl, after an optional client swap.
     */
    public void reloadPreTemplateUrl(final WebViewCore core, final String url, final boolean isNeedToChangeWebViewClient) {
        if (OfflinePageManager.getInstance().shouldIntercept(url) && core != null && !core.isReplacedUrl() && StringUtils.isNotEmpty(core.getOriginHost())) {
            core.setReplacedUrl(true);
            if (core.getOriginHost().equals(StringUtils.getHost(url))) {
                core.replaceStateWithUrl(url);
            } else {
                if (isNeedToChangeWebViewClient) {
                    core.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Records the new page's host so later calls compare against the page
                            // now shown.
                            super.onPageFinished(view, url);
                            if (view instanceof WebViewCore) {
                                ((WebViewCore) view).setOriginHost(StringUtils.getHost(url));
                            }
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
                            WebResourceResponse response = new JsSdkInterceptor().intercept(view, new ResourceRequest(requestUrl));
                            if (response != null) {
                                return response;
                            }
                            // The template interceptor is given a set holding only the target url.
                            return new PreloadTemplateInterceptor(new HashSet<String>() {{
                                add(url);
                            }}).intercept(view, new ResourceRequest(requestUrl));
                        }
                    });
                }
                core.replaceWithUrl(url);
            }
        }
    }

    /**
     * Exceptions raised while scheduling are logged rather than thrown to the caller.
     */
    public void preCache(final Context context, final int count) {
        cacheSize = count;
        try {
            createCoresOnIdle(context);
        } catch (Exception e) {
            ExceptionLogger.print(e);
        }
    }

    /**
     * Skipped when preloading is off, the offline template is not ready, or the device is low-end.
     * The first call finds no queue, attaches one, and comes back here to reach the idle-handler
     * branch.
     */
    private void createCoresOnIdle(final Context context) {
        if (!AppConfig.isPreloadTemplateEnabled() || !OfflinePageManager.getInstance().isTemplateReady()) {
            return;
        }
        if (DeviceUtil.isLowEndDevice(context)) {
            return;
        }
        if (messageQueue != null) {
            final QYWebviewCoreCache cache = this;
            messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (cache.released) {
                        Logger.debug("QYWebviewCoreCache", "skip idle create QYWebviewCore, already released");
                        return false;
                    }
                    Logger.debug("QYWebviewCoreCache", "idle create QYWebviewCore");
                    // Example: with cacheSize 2 and one entry, delta is 1 and one core is built;
                    // when the pool is at or above its target, delta is zero or less and nothing
                    // is built.
                    int delta = cacheSize - cacheList.size();
                    for (int i = 0; i < delta; i++) {
                        QYWebviewCore webviewCore = null;
                        try {
                            // Built on a MutableContextWrapper over the application context, so
                            // obtain can later swap the base context to the caller's context.
                            webviewCore = new QYWebviewCore(new MutableContextWrapper(context.getApplicationContext()));
                            MessageHandler messageHandler = new MessageHandler(null);
                            webviewCore.setMessageHandler(messageHandler);
                            webviewCore.addJavascriptInterface(messageHandler, "__$$$_qy_native_bridge_");
                            webviewCore.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    if (view instanceof WebViewCore) {
                                        WebViewCore core = (WebViewCore) view;
                                        core.setOriginHost(StringUtils.getHost(url));
                                        // Marks the core as ready, which is what obtain checks
                                        // before reusing it.
                                        core.setPreloadTemplate(true);
                                    }
                                    Logger.debug("QYWebviewCoreCache", "idle create QYWebviewCore onPageFinished");
                                }

                                @Override
                                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                    WebResourceResponse response = new JsSdkInterceptor().intercept(view, new ResourceRequest(url));
                                    if (response != null) {
                                        return response;
                                    }
                                    return new LocalResourceCacheInterceptor().intercept(view, new ResourceRequest(url));
                                }
                            });
                            webviewCore.loadUrl("https://pages.webcontainer.example/offline/noRuntimeTemplate.html");
                        } catch (Throwable t) {
                            ExceptionLogger.report(t);
                        }
                        if (webviewCore != null) {
                            cache.cacheList.add(new SoftReference<>(webviewCore));
                        }
                    }
                    // Returning false removes the idle handler after this single run.
                    return false;
                }
            });
        } else {
            attachQueueAndPreCache(context);
        }
    }

    private void attachQueueAndPreCache(final Context context) {
        // Looper.getQueue exists from API 23 and works from any thread; before that,
        // Looper.myQueue must be called on the main thread, so the call is posted there when
        // needed.
        if (Build.VERSION.SDK_INT >= 23) {
            messageQueue = Looper.getMainLooper().getQueue();
            createCoresOnIdle(context);
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            messageQueue = Looper.myQueue();
            createCoresOnIdle(context);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messageQueue = Looper.myQueue();
                    createCoresOnIdle(context);
                }
            });
        }
    }

    private void updateBaseContext(WebView core, Context context) {
        if (core != null) {
            Context ctx = core.getContext();
            // Only cores built on a MutableContextWrapper can be re-pointed; any other context is
            // left as is.
            if (ctx instanceof MutableContextWrapper) {
                ((MutableContextWrapper) ctx).setBaseContext(context);
            }
        }
    }

}
