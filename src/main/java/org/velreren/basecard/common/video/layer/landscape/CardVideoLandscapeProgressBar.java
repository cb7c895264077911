/*
 * Landscape variant of the card video progress bar that shows position and duration together in
 * one label. After binding, it passes durationText and progressBar to hideViews, and its
 * refreshProgress always writes both bars and a combined "position/duration" label. Drags go
 * through LandscapeSeekListener, which only names the landscape thumb drawables.
 */
package org.velreren.basecard.common.video.layer.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import org.velreren.basecard.common.video.layer.CardVideoProgressBar;
import org.velreren.basecard.common.video.model.CardVideoLayerType;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * @ClassName: CardVideoLandscapeProgressBar
 */
public class CardVideoLandscapeProgressBar extends CardVideoProgressBar {

    public CardVideoLandscapeProgressBar(Context context, CardVideoLayerType layerType) {
        super(context, layerType);
    }

    public CardVideoLandscapeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoLandscapeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View layer, ResourcesToolForPlugin rtp) {
        super.bindViews(layer, rtp);
        hideViews(durationText, progressBar);
    }

    /**
     * Called from the base bindViews, so the listener exists before the bar is looked up and
     * attached.
     */
    @Override
    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new LandscapeSeekListener();
    }

    /**
     * Same as the base class's hidden-bar branch but with no visibility check; for example,
     * position 30 and duration 90 give formatTime(30) + "/" + formatTime(90).
     */
    @Override
    protected void refreshProgress() {
        progressBar.setProgress(currentProgress);
        progressBar.setMax(maxProgress);
        if (subProgressBar != null) {
            subProgressBar.setProgress(currentProgress);
            subProgressBar.setMax(maxProgress);
        }
        StringBuilder time = new StringBuilder();
        time.append(StringUtils.formatTime(currentProgress));
        time.append("/");
        time.append(StringUtils.formatTime(maxProgress));
        currentTimeText.setText(time);
    }


    /**
     * These names are resolved to drawables through the layer's resource tool when a drag starts
     * and ends.
     */
    class LandscapeSeekListener extends ProgressSeekListener {

        @Override
        protected String getNormalThumbName() {
            return "video_player_progress_seekbar_land_normal";
        }

        @Override
        protected String getPressedThumbName() {
            return "video_player_progress_seekbar_land_pressed";
        }
    }
}
