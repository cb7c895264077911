/*
 * Result callback: onFail receives an int and an object, onSuccess an int and the typed result.
 */
package org.teldetix.video.playernetwork.httprequest;

public interface RequestCallback<T> {
    void onFail(int i, Object obj);

    void onSuccess(int i, T t);
}
