/*
 * Groups the two interfaces of the upload page's model-view-presenter pair. View receives data
 * sets, loading state and login status. IPresenter handles login, delete, upload and lifecycle
 * events, and is typed by the View it drives.
 */
package com.velreren.video.upload.mvp;

import com.velreren.video.upload.local.bean.LocalVideoObject;

import org.velreren.basecore.card.model.item._B;

public class IUploadUIConstract {
    public interface View {
        void refreshDataSet(Object dataSet, boolean cacheAvailable);
        void showLoadView(boolean netAvailable);
        void checkLoginStatus(boolean isLogin);
    }
    public interface IPresenter<T extends View> {
        //对登录事件的一些控制
        void doLoginEvent();
        //对删除事件的一些控制
        void doDelVideo(_B item);
        //对上传事件的一些控制
        void doUploadEvent(boolean pendingUpload);
        //识别界面resume.
        void resume();
        //取消页面，数据源移除。
        void stop();
        //获得地址信息
        void onGetVideoLocationResult(LocalVideoObject object);
        //传递View接口
        Class<T> getViewClass();
    }
}
