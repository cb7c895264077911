/*
 * Static helpers that turn a WrapScrollListener into a RecyclerView or AbsListView scroll
 * listener. The private constructor stops instances from being made.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

public class ScrollConvertUtils {

    private ScrollConvertUtils() {

    }


    public static RecyclerView.OnScrollListener convertWrapToRecyclerScroll(WrapScrollListener<RecyclerView> wrapper) {
        return new ClubRequestCallback(wrapper);
    }


    public static AbsListView.OnScrollListener convertWrapToAbsScroll(WrapScrollListener<ListView> wrapper, ListView v) {
        // Each call returns a new object, built from both the wrapper and the ListView v.
        return new NegativeClickListener(wrapper, v);
    }


}
