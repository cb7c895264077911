/*
 * Wires an inflated player-panel layout to a PortPlayerPanelAreaUIMgr. The constructor looks up
 * each required view by id, casts it and stores it in the target's field. It also hooks seven
 * views so that a click on any of them calls target.onClick with the clicked view. Those seven
 * views are kept here as well, so unbind can detach their listeners after clearing the target's
 * fields. A second unbind throws.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class PortPlayerPanelAreaUIMgr_ViewBinding implements Unbinder {
    /**
     * Holds the target until unbind runs; a null target marks the bindings as cleared.
     */
    private PortPlayerPanelAreaUIMgr target;
    /**
     * These are the raw View objects found by id, not the cast fields on the target, and they are
     * kept only so unbind can remove their listeners.
     */
    private View volumeImgView;
    private View playerImgView;
    private View speedTxtView;
    private View pipTxtView;
    private View languageView;
    private View rateFlView;
    private View rateButtonView;

    public PortPlayerPanelAreaUIMgr_ViewBinding(PortPlayerPanelAreaUIMgr target, View view) {
        this.target = target;
        // findRequiredViewAsType finds the id under view and casts it. The quoted description goes
        // into the exception it throws when the view is missing or has the wrong type.
        target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mProgressTxt = Utils.findRequiredViewAsType(view, R.id.progress_txt, "field 'mProgressTxt'", TextView.class);
        int id = R.id.volume_img;
        // For clickable views the lookup and the cast are done in separate steps, so the same raw
        // View can be stored on the target and also given a listener.
        View view2 = Utils.findRequiredView(view, id, "field 'mVolumnImg' and method 'onClick'");
        target.mVolumnImg = Utils.castView(view2, id, "field 'mVolumnImg'", ImageView.class);
        this.volumeImgView = view2;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread runs the re-enable post queued by the first click, so a fast double tap reaches
        // onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every clickable view shares target.onClick, which receives the clicked view to
                // tell them apart.
                target.onClick(view);
            }
        });
        target.player_btn_rate = Utils.findRequiredViewAsType(view, R.id.player_btn_rate, "field 'player_btn_rate'", TextView.class);
        int id2 = R.id.player_img;
        View view3 = Utils.findRequiredView(view, id2, "field 'mPlayerImg' and method 'onClick'");
        target.mPlayerImg = Utils.castView(view3, id2, "field 'mPlayerImg'", ImageView.class);
        this.playerImgView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTitleTxt = Utils.findRequiredViewAsType(view, R.id.title_txt, "field 'mTitleTxt'", FontTextView.class);
        int id3 = R.id.speed_txt;
        View view4 = Utils.findRequiredView(view, id3, "field 'mSpeedTxt' and method 'onClick'");
        target.mSpeedTxt = Utils.castView(view4, id3, "field 'mSpeedTxt'", TextView.class);
        this.speedTxtView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ll_panel_top = Utils.findRequiredViewAsType(view, R.id.ll_panel_top, "field 'll_panel_top'", LinearLayout.class);
        int id4 = R.id.pip_txt;
        View view5 = Utils.findRequiredView(view, id4, "field 'mPipTxt' and method 'onClick'");
        target.mPipTxt = Utils.castView(view5, id4, "field 'mPipTxt'", TextView.class);
        this.pipTxtView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        int id5 = R.id.iv_player_btn_language;
        View view6 = Utils.findRequiredView(view, id5, "field 'iv_player_btn_language' and method 'onClick'");
        target.iv_player_btn_language = Utils.castView(view6, id5, "field 'iv_player_btn_language'", TextView.class);
        this.languageView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.volume_or_rate = Utils.findRequiredViewAsType(view, R.id.volume_or_rate, "field 'volume_or_rate'", FrameLayout.class);
        int id6 = R.id.player_btn_rate_fl;
        View view7 = Utils.findRequiredView(view, id6, "field 'player_btn_rate_fl' and method 'onClick'");
        target.player_btn_rate_fl = Utils.castView(view7, id6, "field 'player_btn_rate_fl'", FrameLayout.class);
        this.rateFlView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.player_rate_zqyh_img = Utils.findRequiredViewAsType(view, R.id.player_rate_zqyh_img, "field 'player_rate_zqyh_img'", ImageView.class);
        // panel_click_view is bound only for its click handler: no target field holds it, and this
        // binding keeps it in rateButtonView.
        View findView = Utils.findRequiredView(view, R.id.panel_click_view, "method 'onClick'");
        this.rateButtonView = findView;
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first; a second call finds it null and
        // throws.
        PortPlayerPanelAreaUIMgr target = this.target;
        if (target != null) {
            this.target = null;
            target.mSeekBar = null;
            target.mProgressTxt = null;
            target.mVolumnImg = null;
            target.player_btn_rate = null;
            target.mPlayerImg = null;
            target.mTitleTxt = null;
            target.mSpeedTxt = null;
            target.ll_panel_top = null;
            target.mPipTxt = null;
            target.iv_player_btn_language = null;
            target.volume_or_rate = null;
            target.player_btn_rate_fl = null;
            target.player_rate_zqyh_img = null;
            // Listeners are removed through the raw views because the target's fields are already
            // null here. This also drops each anonymous listener's captured reference to the
            // target.
            this.volumeImgView.setOnClickListener(null);
            this.volumeImgView = null;
            this.playerImgView.setOnClickListener(null);
            this.playerImgView = null;
            this.speedTxtView.setOnClickListener(null);
            this.speedTxtView = null;
            this.pipTxtView.setOnClickListener(null);
            this.pipTxtView = null;
            this.languageView.setOnClickListener(null);
            this.languageView = null;
            this.rateFlView.setOnClickListener(null);
            this.rateFlView = null;
            this.rateButtonView.setOnClickListener(null);
            this.rateButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
