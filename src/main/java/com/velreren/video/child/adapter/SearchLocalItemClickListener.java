package com.velreren.video.child.adapter;

import android.view.View;

/**
 * Click on a search-history keyword in SearchLocalAdapter: searches that keyword again in the
 * adapter's search page.
 */
class SearchLocalItemClickListener implements View.OnClickListener {
    final SearchLocalAdapter adapter;
    final String keyword;

    SearchLocalItemClickListener(SearchLocalAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.search(keyword);
    }
}
