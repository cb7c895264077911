/*
 * Wires the panel's views to EduPlayerPanelAreaUIMgr. The constructor looks up each required view
 * by id and assigns it to the matching field. It also attaches debouncing click listeners to the
 * play button and the rate label, both forwarding to the target's onClick. unbind reverses this by
 * nulling the fields and detaching both listeners.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import resources.R;

public class EduPlayerPanelAreaUIMgr_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private EduPlayerPanelAreaUIMgr target;
    /**
     * Kept so unbind can remove the listener set on this view.
     */
    private View                    mPlayerImgButtonId;
    private View                    mVideoRateTxtButtonId;

    public EduPlayerPanelAreaUIMgr_ViewBinding(EduPlayerPanelAreaUIMgr target, View source) {
        this.target = target;

        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.player_ctrl_progress_bar, "field 'mSeekBar'",
                                                 SeekBar.class);
        target.mProgressTxt = Utils.findRequiredViewAsType(source, R.id.player_ctrl_progress_txt, "field 'mProgressTxt'",
                                                     TextView.class);
        // The plain View is looked up first because it both fills the field and carries the click
        // listener that unbind must later detach.
        View view = Utils.findRequiredView(source, R.id.ctrl_play_btn, "field 'mPlayerImg' and method 'onClick'");
        target.mPlayerImg = Utils.castView(view, R.id.ctrl_play_btn, "field 'mPlayerImg'",
                                                       ImageView.class);
        mPlayerImgButtonId = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.video_rate_txt, "field 'mVideoRateTxt' and method 'onClick'");
        target.mVideoRateTxt = Utils.castView(view, R.id.video_rate_txt, "field 'mVideoRateTxt'",
                                                      TextView.class);
        mVideoRateTxtButtonId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.onClick(p0);
            }
        });

        target.player_rl_rate = Utils.findRequiredViewAsType(source, R.id.player_rl_rate, "field 'player_rl_rate'",
                                                     RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EduPlayerPanelAreaUIMgr target = this.target;

        // A second unbind throws, so each binding must be unbound exactly once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSeekBar = null;
        target.mProgressTxt = null;
        target.mPlayerImg = null;
        target.mVideoRateTxt = null;
        target.player_rl_rate = null;

        mPlayerImgButtonId.setOnClickListener(null);
        mPlayerImgButtonId = null;
        mVideoRateTxtButtonId.setOnClickListener(null);
        mVideoRateTxtButtonId = null;
    }
}
