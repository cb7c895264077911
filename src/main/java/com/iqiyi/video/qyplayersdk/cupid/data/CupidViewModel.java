package com.iqiyi.video.qyplayersdk.cupid.data;

import android.view.View;
import android.view.ViewGroup;

/**
 * A custom view the host hands to the ad views, with the slot it goes to (4 is the top-right area
 * of the roll ad) and the layout params it is added with (null: the container's defaults).
 */
public class CupidViewModel {

    private final View view;
    private final int position;
    private final ViewGroup.LayoutParams params;

    public CupidViewModel(View view, int position, ViewGroup.LayoutParams params) {
        this.view = view;
        this.position = position;
        this.params = params;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public ViewGroup.LayoutParams getParams() {
        return params;
    }
}
