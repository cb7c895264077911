/*
 * Seek layer for a card video with current-time and duration labels from card_video_seek_progress.
 * One ProgressSeekListener built in initViews is shared by the play_progress bar and by an
 * optional extra seek bar, so drags on either reach the same handler; layer events are ignored.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * card_video_seek_progress
 */
public class CardVideoProgressBar extends AbsVideoLayerView {
    protected TextView currentTimeText;
    protected TextView durationText;
    protected SeekBar.OnSeekBarChangeListener seekListener;
    protected SeekBar playProgress;
    protected SeekBar extraSeekBar;

    protected int lastProgress = -1;
    protected int maxProgress = 0;

    public CardVideoProgressBar(Context context) {
        super(context);
    }

    public CardVideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_seek_progress";
    }

    @Override
    protected void initViews(View contentView, ResourcesToolForPlugin mResourceTool) {
        currentTimeText = (TextView) ResourceViewUtils.findView(contentView, mResourceTool, "currentTime");
        durationText = (TextView) ResourceViewUtils.findView(contentView, mResourceTool,  "durationTime");
        // The listener is built before the lookup so it can be attached right away and reused by
        // setExtraSeekBar.
        seekListener = new ProgressSeekListener(this);
        playProgress = (SeekBar) ResourceViewUtils.findView(contentView, mResourceTool, "play_progress");
        playProgress.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle actionProps) {
    }

    /**
     * Call after initViews: seekListener is null until then, so an earlier call would attach a
     * null listener. Passing null only clears the field; an extra bar set before keeps the shared
     * listener.
     */
    public void setExtraSeekBar(SeekBar seekbar) {
        extraSeekBar = seekbar;
        if (extraSeekBar != null) {
            extraSeekBar.setOnSeekBarChangeListener(seekListener);
        }
    }
}
