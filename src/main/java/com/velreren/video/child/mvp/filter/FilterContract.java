/*
 * Filter screen contract as public nested interfaces: the presenter requests first data, reacts to
 * selected tags and releases, while the view receives data with a model type and next-page flag
 * and shows tips.
 */
package com.velreren.video.child.mvp.filter;

import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.mvp.BaseView;

public class FilterContract {

    public interface View extends BaseView<Presenter> {

        void fillDataToAdapter(Object dataList, int modelType, boolean isNext);

        void showTip(Object type);

    }

    public interface Presenter extends BasePresenter<View> {

        void requestFirstData();

        void release();

        void onTagsSelected(Object tagCode);
    }
}
