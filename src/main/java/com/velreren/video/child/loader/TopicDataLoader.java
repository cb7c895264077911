/*
 * Fetches a card Page over the network on the loader thread and picks the request by type. Type 2
 * builds a topic page URL with pageKey, type 5 builds a refresh URL with refreshKey, and any other
 * type delivers null. Unlike the base class, starting while needRefresh is false also cancels any
 * running load.
 */
package com.velreren.video.child.loader;

import android.util.Log;

import com.velreren.video.child.net.ApiUrls;
import com.velreren.video.child.net.UrlBuilder;
import logging.Logger;

import org.velreren.basecore.card.request.PageRequester;
import org.velreren.basecore.card.model.Page;

public class TopicDataLoader extends BasicLoader {
    public int type;
    private String pageKey;
    private String  refreshKey;

    protected TopicDataLoader() {
        super(null);
    }

    @Override
    protected void onStartLoading() {
        Logger.log(TopicDataLoader.class.getSimpleName(), "--onStartLoading---isNeedRefresh= " + needRefresh);
        if (!needRefresh) {
            onStopLoading();
        } else {
            forceLoad();
        }
    }

    @Override
    public Object loadInBackground() {
        Log.d(TopicDataLoader.class.getSimpleName(), "loadInBackground: ");
        Page page = null;
        if (type == 2) {
            // pageKey is passed through a static field on UrlBuilder and cleared after the
            // request, so the build is serialised on UrlBuilder.class.
            synchronized (UrlBuilder.class) {
                UrlBuilder.pageKey = pageKey;
                String url2 = UrlBuilder.build(ApiUrls.getTopicPageUrl(), "");
                // In this branch the page request itself runs inside the lock, so other URL builds
                // wait for the network call to finish.
                page = PageRequester.getInstance().loadPage(url2);
                UrlBuilder.pageKey = null;
            }
        } else if (type == 5) {
            String url;
            // Here only the URL build is locked, with ApiUrls.isRefreshing set around it, and the
            // request runs after the lock is released.
            synchronized (UrlBuilder.class) {
                ApiUrls.isRefreshing = true;
                url = UrlBuilder.build(ApiUrls.getRefreshPageUrl(), refreshKey);
                ApiUrls.isRefreshing = false;
            }
            page = PageRequester.getInstance().loadPage(url);
        }
        return page;
    }
}
