/*
 * Presenter contract: start, plus attaching and detaching a typed view.
 */
package com.velreren.video.child.mvpo;

public interface BasePresenter<T extends BaseView> {
    void start();

    void attachView(T mvpView);

    void detachView();
}
