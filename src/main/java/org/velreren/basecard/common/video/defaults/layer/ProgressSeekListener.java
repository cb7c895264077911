package org.velreren.basecard.common.video.defaults.layer;

import android.widget.SeekBar;

import org.velreren.basecard.common.video.CardVideoView;
import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayerControl;
import org.velreren.basecard.common.video.utils.CardVideoEventFactory;
import com.velreren.video.child.utils.StringUtils;

/**
 * Drag handling of the progress bar layer: the time text follows the thumb, progress updates of
 * the player stop during the drag, and on release the seek action (1175, position in arg1) goes
 * to the video view's action listener, after which the updates restart.
 */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final CardVideoProgressBar progressBar;

    public ProgressSeekListener(CardVideoProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls also land here and must not move the shown time.
        if (fromUser) {
            progressBar.lastProgress = progress;
            if (progressBar.currentTimeText != null) {
                progressBar.currentTimeText.setText(StringUtils.formatTime(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        CardVideoView videoView = progressBar.videoView;
        if (videoView != null) {
            ICardVideoPlayerControl control = videoView.getPlayerControl();
            if (control != null) {
                control.pauseProgressUpdate();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        CardVideoView videoView = progressBar.videoView;
        if (videoView == null) {
            return;
        }
        CardVideoActionListener listener = videoView.getActionListener();
        CardVideoActionArgs args = CardVideoEventFactory.createActionArgs(1175, videoView);
        if (listener != null && args != null) {
            args.arg1 = seekBar.getProgress();
            listener.onAction(videoView, seekBar, args);
        }
        ICardVideoPlayerControl control = videoView.getPlayerControl();
        if (control != null) {
            control.resumeProgressUpdate();
        }
    }
}
