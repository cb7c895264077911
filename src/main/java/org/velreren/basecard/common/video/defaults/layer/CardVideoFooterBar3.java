/*
 * Minimal footer layer that inflates a layout holding a line progress bar and binds that bar by
 * name. It registers no click handlers and reacts to no layer events, so any change on screen
 * comes from the bound bar itself or from outside this class.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoFooterBar3 extends AbsVideoLayerView {
    protected ICardVideoLayer lineProgressBar;

    public CardVideoFooterBar3(Context context) {
        super(context);
    }

    public CardVideoFooterBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoFooterBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_footer_line_progress";
    }

    @Override
    protected void initViews(View rootView, ResourcesToolForPlugin resourceTool) {
        lineProgressBar = (ICardVideoLayer) ResourceViewUtils.findViewByName(rootView, resourceTool, "line_progress_bar");
    }

    @Override
    public void onLayerEvent(ICardVideoLayer layer, View layerView, int eventType, Bundle args) {
        
    }
}
