package com.velreren.video.child.mvp;

/**
 * A page presenter bound to its view: the fragment base attaches itself when it creates the
 * presenter and detaches in onDestroy, after which the presenter must not touch the view.
 */
public interface ChildPageListener<V> {

    void attachView(V view);

    void detachView();
}
