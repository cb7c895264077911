package com.iqiyi.video.qyplayersdk.view.asynclayout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Keeps inflated portrait layouts for reuse across players: {@link #getView} takes the kept view
 * of a layout (or inflates a new one when none is kept), {@link #setView} keeps a view for the
 * next caller. Use it on the main thread.
 */
public class LayoutInflaterForPortrait {
    private static final LayoutInflaterForPortrait INSTANCE = new LayoutInflaterForPortrait();

    private final SparseArray<View> mViews = new SparseArray<>();

    private LayoutInflaterForPortrait() {
    }

    public static LayoutInflaterForPortrait getInstance() {
        return INSTANCE;
    }

    public View getView(Context context, int layoutId) {
        View view = mViews.get(layoutId);
        if (view != null) {
            mViews.remove(layoutId);
            return view;
        }
        return LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
    }

    public void setView(int layoutId, View view) {
        mViews.put(layoutId, view);
    }
}
