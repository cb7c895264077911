/*
 * Card adapter whose only addition to CardRecyclerAdapter is storing the supplied context in the
 * inherited field.
 */
package com.velreren.video.child.adapter;

import android.content.Context;

/**
 * 搜索结果的Adapter
 */

public class SearchResultAdapter extends CardRecyclerAdapter {

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

}
