package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * A caller's view kept by the mask layer factory to be laid into each mask layer it creates:
 * the position (mask id) it goes to, the view and its layout params.
 */
public class MaskLayerCustomView {

    private final int layerPosition;
    private final View customView;
    private final RelativeLayout.LayoutParams layoutParams;

    public MaskLayerCustomView(int layerPosition, View customView, RelativeLayout.LayoutParams layoutParams) {
        this.layerPosition = layerPosition;
        this.customView = customView;
        this.layoutParams = layoutParams;
    }

    public int getLayerPosition() {
        return layerPosition;
    }

    public View getCustomView() {
        return customView;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
