/*
 * Abstract presenter base that keeps the attached view in mView from attachView until detachView;
 * every other hook here has an empty body, so subclasses override only what they use.
 */
package com.velreren.video.child.mvpo;

import com.velreren.video.child.model.UsercontrolDataNew;

import java.util.List;

public abstract class WrapperPresenter<T extends BaseView> implements BasePresenter<T> {
    public T mView;

    @Override

    public void attachView(T mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // mView is null after this, so code must check it before use.
        mView = null;
    }

    @Override
    public void start() {

    }

    public void setDataToAdapter(List<UsercontrolDataNew.ChildData> data) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void refreshData(Object datas) {

    }

    public void showChildView(Object TYPE, Object datas) {

    }

    public void showDialog(int pro, int max) {

    }

}
