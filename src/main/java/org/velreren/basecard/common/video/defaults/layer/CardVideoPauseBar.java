/*
 * Pause overlay for a card video with a single play button from card_video_pause_default_layer;
 * tapping it reports event -1111115 with PARAM_PAUSE_LEVEL 1 to the video view's event dispatcher.
 * Layer events do not change it.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoPauseBar extends AbsVideoLayerView implements View.OnClickListener {
    protected View playButton;

    public CardVideoPauseBar(Context context) {
        super(context);
    }

    public CardVideoPauseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoPauseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_pause_default_layer";
    }

    @Override
    protected void initViews(View contentView, ResourcesToolForPlugin mResourceTool) {
        // The button must exist in the layout; registering this class as its listener routes taps
        // to onClick.
        playButton = ResourceViewUtils.findView(contentView, mResourceTool, "btn_play");
        playButton.setOnClickListener(this);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle actionProps) {
    }

    @Override
    public void onClick(View v) {
        // Only the play button is handled; nothing is sent when no video view is attached or
        // createEventParams returns null.
        if (v.getId() == playButton.getId()) {
            if (videoView != null) {
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                CardVideoEventParams eventParam = createEventParams();
                if (eventParam != null) {
                    eventParam.putIntParam("PARAM_PAUSE_LEVEL", 1);
                    dispatcher.onVideoEvent(videoView, v, -1111115, eventParam);
                }
            }
        }
    }
}
