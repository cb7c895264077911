/*
 * View contract the user center presenter drives: loading on and off, plus data updates.
 */
package com.velreren.video.child.user.view;

import com.velreren.video.child.mvpo.BaseView;

/**
 * 用户中心数据相关view
 */

public interface IUserCenterView extends BaseView{
    void showLoading();
    void hideLoading();
    void updateData(Object dataChanged);
}
