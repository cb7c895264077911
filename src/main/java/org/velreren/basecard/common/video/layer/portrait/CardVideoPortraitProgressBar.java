/*
 * Portrait variant of the card video progress bar. Each constructor form passes straight through
 * to CardVideoProgressBar, and the seek listener is swapped for one that reports the portrait
 * seekbar thumb names.
 */
package org.velreren.basecard.common.video.layer.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.velreren.basecard.common.video.layer.CardVideoProgressBar;
import org.velreren.basecard.common.video.model.CardVideoLayerType;

public class CardVideoPortraitProgressBar extends CardVideoProgressBar {
    public CardVideoPortraitProgressBar(Context context, CardVideoLayerType cardVideoLayerType) {
        super(context, cardVideoLayerType);
    }

    public CardVideoPortraitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoPortraitProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call returns a new PortraitSeekBarListener. That listener overrides nothing but the two
     * thumb-name methods, so everything else ProgressSeekListener does is kept.
     */
    @Override
    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new PortraitSeekBarListener();
    }

    /**
     * This is a non-static inner class, so each listener keeps a reference to the progress bar
     * that created it.
     */
    class PortraitSeekBarListener extends ProgressSeekListener {
        @Override
        protected String getNormalThumbName() {
            return "video_player_progress_seekbar_normal";
        }

        @Override
        protected String getPressedThumbName() {
            return "video_player_progress_seekbar_pressed";
        }

    }
}
