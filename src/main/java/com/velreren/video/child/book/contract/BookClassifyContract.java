/*
 * View and presenter roles for a tag-filtered, paged book list; the presenter pushes each loaded
 * page and a has-next flag to the view.
 */
package com.velreren.video.child.book.contract;

import com.velreren.video.child.model.FilterTag;

public interface BookClassifyContract {
    interface IView {
        void fillDataToAdapter(Object result, int currentPage, boolean hasNextPage);

        int fetchRequestKey();
    }

    interface IPresenter {
        void setView(IView view);

        void start();

        void onTagsSelected(FilterTag filterTag);

        void loadMore();

        void release();
    }
}
