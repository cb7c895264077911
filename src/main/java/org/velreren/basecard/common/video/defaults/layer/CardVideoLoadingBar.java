/*
 * Loading layer for a card video, holding a start layout, a buffer layout and a CircleLoadingView
 * from card_video_loading_default. It ignores layer events, so callers drive it only through
 * setLayerVisibility, and its visibility is tracked on the view itself rather than through the
 * base class.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoLoadingBar extends AbsVideoLayerView {
    protected boolean isLoading = false;

    protected View startLoadingLayout;
    protected View bufferLoadingLayout;
    protected CircleLoadingView circleLoading;

    public CardVideoLoadingBar(Context context) {
        super(context);
    }

    public CardVideoLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoLoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_loading_default";
    }

    @Override
    protected void initViews(View contentView, ResourcesToolForPlugin mResourceTool) {
        startLoadingLayout = ResourceViewUtils.findView(contentView, mResourceTool, "start_loading_layout");
        bufferLoadingLayout = ResourceViewUtils.findView(contentView, mResourceTool, "buffer_loading_layout");
        circleLoading = (CircleLoadingView) ResourceViewUtils.findView(contentView, mResourceTool,  "circle_loading");
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle actionProps) {
    }

    @Override
    public void setLayerVisibility(int visibility) {
        // Bypasses super entirely. Showing makes the start layout visible and forces the buffer
        // layout GONE, so only one of the two appears; hiding with GONE or INVISIBLE applies the
        // same value to both layouts.
        setVisibility(visibility);
        startLoadingLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            bufferLoadingLayout.setVisibility(View.GONE);
        } else {
            bufferLoadingLayout.setVisibility(visibility);
        }
    }

    @Override
    public int getLayerVisibility() {
        // Matches the override above by reporting the view's own visibility.
        return getVisibility();
    }
}
