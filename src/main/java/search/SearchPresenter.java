/*
 * Declares the presenter side of a search screen bound to SearchView2: initialization, keyword
 * search, delivery of results or errors, loading state and release.
 */
package search;

import base.BasePresenter;

public interface SearchPresenter extends BasePresenter<SearchView2>{
    @Override
    void init();

    void handleError(int type, String msg, String throwable);

    boolean isLoading();

    void attachView(SearchView2 view);

    void handleResult(boolean refresh, int type, String json);

    void search(String keyword);

    void setData(Object data);

    void release();
}
