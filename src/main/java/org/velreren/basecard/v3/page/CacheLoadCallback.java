package org.velreren.basecard.v3.page;

import org.velreren.basecard.common.callback.DataCallback;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Result of loading a page from the cache only: the data, or the failure, goes to the callback.
 * With nothing usable cached the page counts as changed, so it is fetched again next time.
 */
class CacheLoadCallback<T> implements IHttpCallback<T> {
    private final BasePageConfig<T, ?> config;
    private final DataCallback<T> dataCallback;

    CacheLoadCallback(BasePageConfig<T, ?> config, DataCallback<T> dataCallback) {
        this.config = config;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResponse(T response) {
        if (dataCallback != null) {
            dataCallback.onResult(null, response);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        config.setDataChange(true);
        if (dataCallback != null) {
            dataCallback.onResult(exception, null);
        }
    }
}
