/*
 * Shows a small picture-in-picture panel whose seek bar reports playback progress and cannot be
 * dragged. initViews inflates and attaches the panel, setProgressValues copies position, duration
 * and buffer into the bar, and updateProgress reuses the last stored duration.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import com.velreren.video.child.R;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import res.LayoutRes;

public class PadV2PlayerMainPIPUIMgr extends PanelMsgUIBase {
    @BindView(R.id.pip_seek_bar)
    SeekBar mSeekBar;
    private View pipView;
    private int duration;
    private final String statsKey = "dhw_player_en";

    @Override
    protected void initViews(ViewGroup container) {
        // With a null root, inflate returns the new layout itself, so it is added by hand and
        // bound through pipView rather than the container.
        pipView = android.view.View.inflate(activity, R.layout.pad_v2_player_main_pip, null);
        container.addView(pipView);
        ButterKnife.bind(this, pipView);
    }

    /**
     * Detaches only the panel, so the container can stay in use.
     */
    protected void removePipView() {
        if (null != container && null != pipView) {
            container.removeView(pipView);
        }
        activity = null;
    }

    protected PadV2PlayerMainPIPUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    public void setProgressValues(long position, long duration, long bufferProgress) {
        // Values are narrowed with an int cast, so they must fit in an int.
        this.duration = (int) duration;
        mSeekBar.setMax((int) duration);
        mSeekBar.setProgress((int) position);
        // The secondary bar ends at position plus buffer; position 30000 with buffer 5000 puts it
        // at 35000.
        mSeekBar.setSecondaryProgress((int) (position + bufferProgress));

        // Returning true consumes every touch, so the user cannot drag the bar. Each call replaces
        // the previous listener.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void updateProgress(boolean isWithNet, int position) {
        // Buffer 0 puts the secondary bar at position; duration is the one last stored by
        // setProgressValues, 0 if none yet.
        setProgressValues(position, duration, 0);
    }
}
