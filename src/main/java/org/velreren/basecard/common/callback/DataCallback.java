package org.velreren.basecard.common.callback;

/**
 * Result of loading page data: the data, or the failure (then the data is null).
 */
public interface DataCallback<T> {

    void onResult(Exception exception, T data);
}
