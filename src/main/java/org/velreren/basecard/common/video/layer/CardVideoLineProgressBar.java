/*
 * Thin playback progress line inflated from card_video_line_progress. Events 763 and 769 set the
 * maximum from event.data, and event 76100 carries the progress in data and the maximum in extra.
 * Non-positive values are ignored, so the bar keeps its last value. Event 767 hides the layer and
 * 768 shows it.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerType;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoLineProgressBar extends AbsVideoLayerView {
    /**
     * Starts at -1, assigned after bindViews has run, and stays that way until the first positive
     * maximum arrives.
     */
    protected int maxProgress = -1;
    protected int currentProgress = 0;
    protected ProgressBar progressBar;

    public CardVideoLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoLineProgressBar(Context context, CardVideoLayerType type) {
        super(context, type);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_line_progress";
    }

    @Override
    protected void bindViews(View view, ResourcesToolForPlugin resourceTool) {
        progressBar = CardViewUtils.findViewByName(view, resourceTool, "play_line_progress");
    }

    @Override
    public void onVideoEvent(CardVideoEvent event) {
        switch (event.type) {
            case 763:
            case 769:
                updateMax(event);
                break;
            case 76100:
                updateProgress(event);
                break;
            case 767:
                setLayerVisibility(GONE);
                break;
            case 768:
                setLayerVisibility(VISIBLE);
                break;
        }
    }

    protected void updateMax(CardVideoEvent event) {
        if (event == null) {
            return;
        }
        // For example, data 0 or -1 leaves the maximum and the bar unchanged.
        int max = event.data;
        if (max > 0) {
            maxProgress = max;
            applyMax();
        }
    }

    protected void updateProgress(CardVideoEvent event) {
        if (event == null) {
            return;
        }
        // For example, data 1500 and extra 60000 set the maximum to 60000 and then the progress to
        // 1500; data 0 cannot move the bar back to zero.
        int progress = event.data;
        int max = event.extra;

        if (max > 0) {
            maxProgress = max;
            applyMax();
        }

        if (progress > 0) {
            currentProgress = progress;
            applyProgress();
        }
    }

    /**
     * The progressBar must have been found in the layout, or the call fails.
     */
    protected void applyProgress() {
        progressBar.setProgress(currentProgress);
    }

    protected void applyMax() {
        progressBar.setMax(maxProgress);
    }


    /**
     * Only the fields are reset; the ProgressBar keeps showing its old maximum and progress until
     * the next event.
     */
    @Override
    public void release() {
        maxProgress = 0;
        currentProgress = 0;
    }

}
