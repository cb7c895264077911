/*
 * Drives a seek bar and its time labels from player events, and turns user drags into seek
 * actions. onVideoEvent sends duration events to onDurationEvent and position events to
 * onProgressEvent. Both store values in maxProgress and currentProgress, which refreshProgress,
 * updateDuration and updateProgress then push to the bars and labels. ProgressSeekListener, an
 * inner class that shares those fields and the controller, writes currentProgress during a drag.
 * It pauses and resumes the player control's progress updates around the drag and reports the
 * final position to the controller's action listener. bindViews must run before reset or any
 * event, because every update dereferences progressBar and the text views.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerType;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayerControl;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * @ClassName: CardVideoProgressBar
 */
public class CardVideoProgressBar extends AbsVideoLayerView {

    //进度条
    protected SeekBar progressBar;
    //次进度条
    protected SeekBar subProgressBar;
    //当前播放时间
    protected TextView currentTimeText;
    //时长
    protected TextView durationText;

    /**
     * Built once in bindViews by createSeekListener and kept here, so reset can attach it again
     * after detaching it.
     */
    protected SeekBar.OnSeekBarChangeListener seekChangeListener;

    /**
     * Duration and position shared by the event handlers, the refresh methods and the drag
     * listener; maxProgress starts at -1, and reset sets both values to 0.
     */
    protected int maxProgress = -1;
    protected int currentProgress = 0;

    public CardVideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardVideoProgressBar(Context context, CardVideoLayerType layerType) {
        super(context, layerType);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_seek_progress";
    }

    @Override
    protected void bindViews(View layer, ResourcesToolForPlugin rtp) {
        currentTimeText = CardViewUtils.findViewByName(layer, rtp, "currentTime");
        durationText = CardViewUtils.findViewByName(layer, rtp, "durationTime");
        // The listener is created before the bar is looked up. The base createSeekListener returns
        // null, so only subclasses that override it get drag handling.
        seekChangeListener = createSeekListener();
        progressBar = CardViewUtils.findViewByName(layer, rtp, "play_progress");
        progressBar.setOnSeekBarChangeListener(seekChangeListener);
    }

    protected SeekBar.OnSeekBarChangeListener createSeekListener() {
        return null;
    }

    @Override
    public void reset() {
        // Without controller feature 12 the bar is disabled and its listener removed, so a drag
        // neither seeks nor notifies; with the feature, the stored listener is restored.
        if (controller.hasFeature(12)) {
            progressBar.setEnabled(true);
            progressBar.setOnSeekBarChangeListener(seekChangeListener);
        } else {
            progressBar.setEnabled(false);
            progressBar.setOnSeekBarChangeListener(null);
        }

        // Only the stored values are cleared; the bars and labels keep their old contents until
        // the next duration or progress event redraws them.
        this.maxProgress = 0;
        this.currentProgress = 0;
    }

    @Override
    public void onVideoEvent(CardVideoEvent playEvent) {
        switch (playEvent.type) {
            // Both 763 and 769 carry the duration in data.
            case 763:
            case 769:
                onDurationEvent(playEvent);
                break;
            case 76100:
                onProgressEvent(playEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Null events and non-positive data are ignored, so a zero duration never replaces a known
     * one.
     */
    protected void onDurationEvent(CardVideoEvent playEvent) {
        if (playEvent != null) {
            int maxProgress = playEvent.data;
            if (maxProgress > 0) {
                this.maxProgress = maxProgress;
                updateDuration();
            }
        }
    }

    /**
     * data is the position and extra the duration; either is kept only when positive, so an event
     * with 0 leaves the last known value instead of jumping the bar back to the start.
     */
    protected void onProgressEvent(CardVideoEvent playEvent) {
        if (playEvent != null) {
            int currentProgress = playEvent.data;
            int maxProgress = playEvent.extra;
            if (maxProgress > 0) {
                this.maxProgress = maxProgress;
            }
            if (currentProgress > 0) {
                this.currentProgress = currentProgress;
            }
            refreshProgress();
        }
    }

    /**
     * With the bar visible, position and duration go to their own labels. With it hidden, both
     * bars are still updated and currentTimeText shows "position/duration", while durationText is
     * left unwritten.
     */
    protected void refreshProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            updateDuration();
            updateProgress();
        } else {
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
    }

    protected void updateProgress() {
        progressBar.setProgress(currentProgress);
        if (subProgressBar != null) {
            subProgressBar.setProgress(currentProgress);
        }
        currentTimeText.setText(StringUtils.formatTime(currentProgress));
    }

    protected void updateDuration() {
        progressBar.setMax(maxProgress);
        if (subProgressBar != null) {
            subProgressBar.setMax(maxProgress);
        }
        durationText.setText(StringUtils.formatTime(maxProgress));
    }

    /**
     * Non-static inner class: it reads and writes the enclosing layer's progress fields, views and
     * controller, and subclasses supply only the thumb drawable names.
     */
    public abstract class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the formatted duration, captured at drag start only when the bar is hidden; it is
         * cleared at drag end, and while empty onProgressChanged shows the position alone.
         */
        private String dragTimeText = "";

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change currentProgress. The setProgress calls in refreshProgress
            // also reach this callback, with fromUser false, and are ignored here.
            if (fromUser && controller != null) {
                currentProgress = progress;
                String currentText = StringUtils.formatTime(progress);
                if (progressBar.getVisibility() == View.VISIBLE || TextUtils.isEmpty(dragTimeText)) {
                    currentTimeText.setText(currentText);
                } else {
                    final String timeText = currentText + "/" + dragTimeText;
                    currentTimeText.setText(timeText);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (controller != null) {
                // Switches to the pressed thumb drawable by resource name; onStopTrackingTouch
                // switches back to the normal one.
                seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(),
                        resourceTool.getResourceIdForDrawable(
                                getPressedThumbName())));
                if (progressBar.getVisibility() != View.VISIBLE) {
                    dragTimeText = StringUtils.formatTime(maxProgress);
                }
                if (controller != null) {
                    // Progress updates are paused for the drag and resumed in onStopTrackingTouch,
                    // which resumes them only while a player is alive.
                    ICardVideoPlayerControl playerControl = controller.getPlayerControl();
                    if (playerControl != null) {
                        playerControl.pauseProgressUpdate();
                    }
                    controller.notifyEvent(CardVideoProgressBar.this,
                            seekBar, createLayerParams(18));

                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (controller != null) {
                seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(),
                        resourceTool.getResourceIdForDrawable(
                                getNormalThumbName())));
                dragTimeText = "";

                controller.notifyEvent(CardVideoProgressBar.this,
                        seekBar, createLayerParams(19));

                CardVideoActionListener listener = controller.getActionListener();
                boolean handled = false;
                if (listener != null) {
                    // The dragged position goes to the listener in arg1. If there is no listener
                    // or buildEvent returns null, handled stays false and a paused player is not
                    // resumed.
                    CardVideoActionArgs args = buildEvent(1175);
                    if (args != null) {
                        args.arg1 = currentProgress;
                        handled = listener.onAction(controller, seekBar, args);
                    }
                }
                // Playback resumes only when the listener reports it handled the seek; progress
                // updates restart after every drag.
                ICardVideoPlayerControl playerControl = controller.getPlayerControl();
                if (playerControl != null) {
                    ICardVideoPlayer player = controller.getVideoPlayer();
                    if (player != null && player.isAlive()) {
                        if (handled && player.isPaused()) {
                            player.resume(7005);
                        }
                        playerControl.resumeProgressUpdate();
                    }
                }
            }
        }

        protected abstract String getNormalThumbName();

        protected abstract String getPressedThumbName();
    }
}
