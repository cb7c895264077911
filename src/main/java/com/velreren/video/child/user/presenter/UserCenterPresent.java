/*
 * Presenter that ties a UserControlDataOperator to an IUserCenterView. It subscribes to the
 * operator when constructed and forwards each data change to the attached view, hiding the loading
 * indicator first. detachView must be called to unsubscribe; otherwise the presenter stays
 * registered with the operator.
 */
package com.velreren.video.child.user.presenter;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.mvpo.WrapperPresenter;
import com.velreren.video.child.user.view.IUserCenterView;

import java.util.List;

/**
 * 用户中心数据相关Presenter
 */

public class UserCenterPresent extends WrapperPresenter<IUserCenterView> implements UserControlDataOperator.UserDataChangeListener {
    private UserControlDataOperator dataOperator;
    public final static String PAGE_CHILD = "page_child";
    public final static String PAGE_HOME = "page_home";
    public UserCenterPresent(UserControlDataOperator dataOperator){
        this.dataOperator = dataOperator;
        dataOperator.addListener(this);
    }

    @Override
    public void start() {
        super.start();
    }
    @Override
    public void setDataToAdapter(List<UsercontrolDataNew.ChildData> datas) {
        super.setDataToAdapter(datas);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // mView is null when no view is attached, so loading calls then only reach the base class.
        if(mView != null){
            mView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if(mView != null){
            mView.hideLoading();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        dataOperator.removeListener(this);
    }

    @Override
    public void onDataChanged(UsercontrolDataNew udn) {
        // Changes that arrive while no view is attached are dropped, not queued.
        if(mView != null){
            hideLoading();
            mView.updateData(udn);
        }
    }
}
