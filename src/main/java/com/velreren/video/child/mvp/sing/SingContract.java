/*
 * Declares the contract between the sing screen's view and presenter: the presenter pushes state,
 * list data and share dialogs into the view, and reads back its Activity and whether it is a
 * secondary page.
 */
package com.velreren.video.child.mvp.sing;

import android.app.Activity;

import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.mvp.BaseView;

import java.util.List;

public interface SingContract {
    interface View extends BaseView<Presenter> {
        void showView(Object TYPE);

        Activity getActivity();

        void showEmptyTip();

        /**
         * fill data to Adapter
         */
        void fillDataToAdaper(List data, boolean isFirst, boolean isClear);

        void showSHareDialog(KaraokeModel model);

        /**
         * SongListPresent.resumeMethod skips its own list request when this returns true.
         */
        boolean isSecPage();
    }

    interface Presenter extends BasePresenter {

        void clear();

        void showView(Object TYPE);

        void setShowPermissionTip(boolean showPermissionTip);

        /**
         * 检查登录状态
         */
        boolean checkLoginStatus();

        void doLoginEvent(Object... objects);

        void doShareEvent(KaraokeModel karaokeModel);

        public void resumeMethod();

    }
}
