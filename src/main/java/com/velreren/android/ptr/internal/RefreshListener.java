package com.velreren.android.ptr.internal;

/**
 * Told when a pull down starts a refresh and when a pull up starts loading more.
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
