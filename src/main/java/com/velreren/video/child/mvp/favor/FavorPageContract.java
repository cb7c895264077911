/*
 * Favorites page contract: a view fed a SimpleArrayMap of data with a model type and a more-data
 * flag, plus tip and reset calls, and a presenter extending BasePresenter with page-type, login,
 * remote sync, delete and lifecycle calls.
 */
package com.velreren.video.child.mvp.favor;

import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.mvp.BaseView;

public interface FavorPageContract {

    interface View extends BaseView<FavorPageContract.Presenter>{

        void fillDataToAdapter(SimpleArrayMap datas, int modelType,boolean withMoreData);

        void showTip(Object type);

        void resetView(boolean showOrHide);
    }

    interface Presenter extends BasePresenter<View> {
        void onDestroyView();

        void setPageType(int favorjustvideo);

        void doLoginEvent();

        void syncRemoteFavorDatas();

        void deleteDataAll(int editStatusFlag);

        void stop();
    }
}
