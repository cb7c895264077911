/*
 * Screen contract the search presenter uses to deliver data or failures.
 */
package search;

import base.BaseView;

public interface CardSearchView extends BaseView<SearchPresenter> {
    void onDataReady(Object t, int i, boolean z);

    void onRequestFailed();

    @Override
    void release();
}
