package org.velreren.basecard.v3.page;

import android.content.Context;

import org.velreren.basecard.common.callback.DataCallback;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Result of a page data request. Data that carries its cache settings stores them for the page
 * url first; then the data goes to the callback. When the network fails (and the request was not
 * cancelled) the page is loaded from the cache instead, whose result reaches the same callback.
 */
class PageDataCallback<T> implements IHttpCallback<T> {
    private final BasePageConfig<T, ?> config;
    private final DataCallback<T> dataCallback;
    private final Request<T> request;
    private final String url;
    private final Context context;
    private final Class<T> proxyClass;

    PageDataCallback(BasePageConfig<T, ?> config, DataCallback<T> dataCallback, Request<T> request, String url,
                     Context context, Class<T> proxyClass) {
        this.config = config;
        this.dataCallback = dataCallback;
        this.request = request;
        this.url = url;
        this.context = context;
        this.proxyClass = proxyClass;
    }

    @Override
    public void onResponse(T response) {
        if (response instanceof CacheConfig) {
            config.setCacheTime(url, (CacheConfig) response);
        }
        if (dataCallback != null) {
            dataCallback.onResult(null, response);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (request != null && request.isCanceled()) {
            return;
        }
        config.loadDataFromCache(context, url, dataCallback, proxyClass);
    }
}
