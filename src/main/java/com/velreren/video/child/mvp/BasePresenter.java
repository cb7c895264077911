/*
 * Presenter contract over view type T for starting, paging and tips.
 */
package com.velreren.video.child.mvp;

import java.util.List;

public interface BasePresenter<T> {
    void start();

    void setView(T view);

    void loadMore();

    void showTip(Object objects);

    void startOther(List list, Object[] objs);
}
