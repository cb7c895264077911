/*
 * Hands WebView events to at most one listener per event kind. The click filter's boolean result
 * says whether a click was consumed, while the page-load listener is only notified. Setters
 * replace the stored listener. Each dispatch method reads the field once into a local, so the null
 * check and the call use the same listener. Exceptions thrown by a listener are caught and logged
 * and never reach the caller; a click then counts as not handled.
 */
package com.iqiyi.webview.event;

import logging.Logger2;

import common.listener.Config2;
import common.listener.Event2;
import common.listener.EventFilter;
import common.listener.EventListener2;
import common.listener.Filterable2;
import common.listener.Handler2;
import common.listener.Option;
import common.listener.Tag2;

/**
 * WebView 事件分发器。
 */
public class EventDispatcher {

    private static final String TAG = "WebViewEventDispatcher";

    /**
     * Click listener; while it is null, every click is reported as not handled.
     */
    private EventFilter viewClickListener;

    private EventListener2 pageLoadListener;

    /**
     * ViewClickEvent：点击事件可拦截&处理
     */
    public static class ViewClickEvent implements Filterable2 {

    }

    /**
     * LaunchAppResultEvent：打开外部App结果回调，无需拦截，能监听到即可。
     */
    public static class LaunchAppResultListener implements Option {

        private boolean enabled;

        public void setEnabled(boolean enabled) {

            this.enabled = enabled;
        }

    }

    /**
     * LaunchAppResolvedEvent：打开外部App请求已处理回调，无需拦截，能监听到即可。
     */
    public static class LaunchAppResolvedListener implements Tag2 {

        private boolean enabled;

        public void setEnabled(boolean enabled) {

            this.enabled = enabled;
        }

    }



    /**
     * 分发点击事件，返回监听方是否已处理。
     */
    public boolean dispatchViewClickEvent(Filterable2 event) {
        Logger2.debug(TAG, "dispatchViewClickEvent");
        // Returns true only when a listener exists and accepts the event without throwing; a
        // missing listener or any exception yields false.
        EventFilter viewClickListener = this.viewClickListener;
        if (viewClickListener != null) {
            try {
                return viewClickListener.accept(event);
            } catch (Exception e) {
                Logger2.error(TAG, "dispatchViewClickEvent error: ", e);
                return false;
            }
        } else {
            Logger2.debug(TAG, "dispatchViewClickEvent listener is null");
            return false;
        }
    }

    /**
     * 分发拉起三方App事件
     */
    public void dispatchLaunchAppEvent(Config2 config2) {

    }

    /**
     * 分发拉起三方App请求结果事件
     */
    public void dispatchLaunchAppResultEvent(Option option) {
        Logger2.debug(TAG, "dispatchLaunchAppResultEvent");
        Logger2.debug(TAG, "dispatchLaunchAppResultEvent listener is null");
    }

    /**
     * 分发拉起三方App请求处理结果通知
     */
    public void dispatchLaunchAppResolvedEvent(Tag2 tag2) {
        Logger2.debug(TAG, "dispatchLaunchAppResolvedEvent");
        Logger2.debug(TAG, "dispatchLaunchAppResolvedEvent listener is null");
    }

    public void dispatchHandlerEvent(Handler2 handler2) {

    }


    /**
     * 分发页面加载完成事件
     */
    public void dispatchPageLoadFinishedEvent(Event2 event2) {
        Logger2.debug(TAG, "dispatchPageLoadFinishedEvent");
        // A missing listener or a thrown exception is only logged; nothing is reported back to the
        // caller.
        EventListener2 pageLoadListener = this.pageLoadListener;
        if (pageLoadListener != null) {
            try {
                pageLoadListener.dispatch(event2);
            } catch (Exception e) {
                Logger2.error(TAG, "dispatchPageLoadFinishedEvent error: ", e);
            }
        } else {
            Logger2.debug(TAG, "dispatchPageLoadFinishedEvent listener is null");
        }
    }

    /**
     * Passing null clears the listener, after which page-load events are only logged.
     */
    public void setPageLoadListener(EventListener2 listener) {
        pageLoadListener = listener;
    }

    public void setViewClickListener(EventFilter listener) {
        viewClickListener = listener;
    }

}
