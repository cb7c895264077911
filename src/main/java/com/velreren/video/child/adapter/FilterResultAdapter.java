/*
 * Card adapter that adds nothing to CardRecyclerAdapter except storing the given context.
 */
package com.velreren.video.child.adapter;

import android.content.Context;

public class FilterResultAdapter extends CardRecyclerAdapter{
    public FilterResultAdapter(Context context) {
        this.context = context;
    }
}
