/*
 * Connects a BookClassifyContract view to a BookClassifyDataModel: start, loadMore and
 * onTagsSelected ask the model for a data list under the view's request key, and the model answers
 * through the callback methods, which push either filter tags or the first card's items into the
 * view's adapter. setView must come before those three calls, since they read
 * view.fetchRequestKey() without a null check. After release both fields are null and the three
 * calls do nothing.
 */
package com.velreren.video.child.book.presenter;

import com.velreren.video.child.book.contract.BookClassifyContract;
import com.velreren.video.child.book.model.BookClassifyDataModel;
import com.velreren.video.child.model.FilterTag;

import java.util.List;

import org.velreren.basecore.card.model.Card;

public class BookClassifyPresenter implements BookClassifyContract.IPresenter, BookClassifyDataModel.DataChangeCallBack {


    public BookClassifyPresenter() {
    }

    public static final int DATA_TYPE_TAGS = 1;
    public static final int DATA_TYPE_DATA = 2;
    private BookClassifyContract.IView view;
    /**
     * The model is built with this presenter as its callback, so replies come back to the notify
     * methods below.
     */
    private BookClassifyDataModel dataModel = new BookClassifyDataModel(this);

    @Override
    public void start() {
        if (dataModel != null) {
            dataModel.init();
            dataModel.doRequestDataList(view.fetchRequestKey(), null, false);
        }
    }

    @Override
    public void setView(BookClassifyContract.IView view) {
        this.view = view;
    }


    @Override
    public void loadMore() {
        if (dataModel != null) {
            dataModel.doRequestDataList(view.fetchRequestKey(), null, true);
        }
    }

    @Override
    public void onTagsSelected(FilterTag filterTag) {
        if (dataModel != null) {
            dataModel.doRequestDataList(view.fetchRequestKey(), filterTag, false);
        }
    }

    @Override
    public void notifyResultUpdata(List<Card> cards, boolean loadMore) {
        // Only the first card's bItems reach the view; a null, empty or null-headed list is
        // ignored.
        if (view != null && cards != null && !cards.isEmpty() && cards.get(0) != null) {
            view.fillDataToAdapter(cards.get(0).bItems, DATA_TYPE_DATA, loadMore);
        }
    }

    @Override
    public void notifyTagsUpdata(List<FilterTag> tagList) {
        if (view != null && tagList != null) {
            view.fillDataToAdapter(tagList, DATA_TYPE_TAGS, false);
        }
    }

    @Override
    public void release() {
        if(dataModel != null){
            dataModel.release();
        }
        dataModel = null;
        view = null;
    }
}
