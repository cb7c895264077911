/*
 * Inflates the card_video_line_progress layout and keeps its play_line_progress bar; it ignores
 * every layer event, so any change to the bar comes from outside this class.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * card_video_line_progress
 */
public class CardVideoLineProgressBar extends AbsVideoLayerView {

    protected ProgressBar lineProgress;
    protected int lastProgress = -1;
    protected int maxProgress = 0;

    public CardVideoLineProgressBar(Context context) {
        super(context);
    }

    public CardVideoLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoLineProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_line_progress";
    }

    @Override
    protected void initViews(View contentView, ResourcesToolForPlugin mResourceTool) {
        // The cast requires play_line_progress to be a ProgressBar; any other widget type fails
        // here with ClassCastException.
        lineProgress = (ProgressBar) ResourceViewUtils.findView(contentView, mResourceTool, "play_line_progress");
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle actionProps) {
    }

}
