/*
 * Shows a picture-in-picture player panel with a display-only seek bar. initViews inflates the
 * panel layout into the supplied group and binds mSeekBar through ButterKnife, so it has to run
 * before any progress update. updateProgress sets the bar's maximum, position and buffered
 * position, and refreshProgress reuses the last maximum. detachView takes the panel out of the
 * base class container and drops the activity reference.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

import com.velreren.video.child.R;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;

public class PortPlayerMainPIPUIMgr extends PanelMsgUIBase {
    private final String playerTag = "dhw_player_en";
    /**
     * Duration from the last updateProgress call; stays 0 until that call happens.
     */
    private int maxProgress;
    private View pipView;

    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    protected PortPlayerMainPIPUIMgr(Activity activity, int type, ViewGroup viewGroup) {
        super(activity, type, viewGroup);
    }

    @Override // org.teldetix.video.cartoon.ui.PlayerAreaUIMgr
    protected void initViews(ViewGroup viewGroup) {
        // Inflated without a parent and then added explicitly, so the view belongs to viewGroup
        // once the next line runs.
        View inflate = View.inflate(this.activity, R.layout.port_player_main_pip, null);
        this.pipView = inflate;
        viewGroup.addView(inflate);
        // Binding needs the seek_bar id inside the inflated layout; mSeekBar stays null until this
        // runs.
        ButterKnife.bind(this, this.pipView);
    }

    protected void detachView() {
        ViewGroup viewGroup = this.container;
        // Either reference may be missing, for example when initViews never ran, so removal is
        // skipped rather than attempted.
        if (viewGroup != null && this.pipView != null) {
            viewGroup.removeView(this.pipView);
        }
        this.activity = null;
    }

    /**
     * Times arrive as long and are narrowed to int for the SeekBar API.
     */
    public void updateProgress(long progress, long duration, long bufferLength) {
        this.maxProgress = (int) duration;
        this.mSeekBar.setMax((int) duration);
        this.mSeekBar.setProgress((int) progress);
        // The secondary bar marks buffered playback: progress 30000 with bufferLength 5000 shows a
        // buffer edge at 35000.
        this.mSeekBar.setSecondaryProgress((int) (progress + bufferLength));
        // the seek bar only displays progress and swallows all touches
        this.mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public void refreshProgress(boolean flag, int progress) {
        // Passes 0 as buffer, so the secondary bar drops back to the current position.
        updateProgress(progress, this.maxProgress, 0L);
    }
}
