/*
 * Connects a PortSettingViewMgr to the views of an already inflated layout, and later disconnects
 * it. The constructor looks up each required view by id through ViewFinder and assigns it to the
 * matching field of the target. For seven clickable views it also keeps the view in a private
 * field and installs a debouncing listener that forwards to the target's single onClick(View).
 * unbind() may run once after construction: it nulls the target's fields, removes the seven
 * listeners and drops its own references.
 */
package org.teldetix.video.portrait.bottomsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.portrait.component.ReduxSingleLoopView;
import org.teldetix.video.portrait.component.ReduxTimerView;

public class PortSettingViewMgr_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, which treats null as the already-unbound
     * state.
     */
    private PortSettingViewMgr target;
    /**
     * The seven fields below keep the clickable views so unbind can still remove their listeners
     * after it has nulled the target's fields.
     */
    private View audioImgView;
    private View danmuSwitchView;
    private View eyesProtectedView;
    private View forbitTxtView;
    private View reportTxtView;
    private View shareBtnView;
    private View speedBtnView;

    /**
     * Every id must resolve under view. All seven listeners call the same target.onClick, so the
     * target has to tell clicks apart by the view passed in.
     */
    public PortSettingViewMgr_ViewBinding(PortSettingViewMgr portSettingViewMgr, View view) {
        this.target = portSettingViewMgr;
        // Views without a click handler are found and typed in one call; the description names
        // only the field.
        portSettingViewMgr.mSingleLoopView = ViewFinder.findRequiredViewAsType(view, R.id.single_loop_view, "field 'mSingleLoopView'", ReduxSingleLoopView.class);
        int audioImgId = R.id.audio_img;
        // Clickable views are fetched untyped first, then cast, with a description naming both the
        // field and onClick.
        View audioImg = ViewFinder.findRequiredView(view, audioImgId, "field 'mAudioImg' and method 'onClick'");
        portSettingViewMgr.mAudioImg = ViewFinder.castView(audioImg, audioImgId, "field 'mAudioImg'", FontTextView.class);
        this.audioImgView = audioImg;
        // The anonymous listener captures portSettingViewMgr, so this view keeps the target
        // reachable until unbind clears the listener; ButterKnife's debouncing base filters rapid
        // repeat clicks before doClick runs.
        audioImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        portSettingViewMgr.mTimerView = ViewFinder.findRequiredViewAsType(view, R.id.timer_view, "field 'mTimerView'", ReduxTimerView.class);
        portSettingViewMgr.mBrightnessBar = ViewFinder.findRequiredViewAsType(view, R.id.brightness_bar, "field 'mBrightnessBar'", SeekBar.class);
        int reportTxtId = R.id.report_txt;
        View reportTxt = ViewFinder.findRequiredView(view, reportTxtId, "field 'mReportTxt' and method 'onClick'");
        portSettingViewMgr.mReportTxt = ViewFinder.castView(reportTxt, reportTxtId, "field 'mReportTxt'", TextView.class);
        this.reportTxtView = reportTxt;
        reportTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        portSettingViewMgr.mBrightnessLayout = ViewFinder.findRequiredViewAsType(view, R.id.brightness_layout, "field 'mBrightnessLayout'", RelativeLayout.class);
        int forbitTxtId = R.id.forbit_txt;
        View forbitTxt = ViewFinder.findRequiredView(view, forbitTxtId, "field 'mForbitTxt' and method 'onClick'");
        portSettingViewMgr.mForbitTxt = ViewFinder.castView(forbitTxt, forbitTxtId, "field 'mForbitTxt'", TextView.class);
        this.forbitTxtView = forbitTxt;
        forbitTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        portSettingViewMgr.mGridLayout = ViewFinder.findRequiredViewAsType(view, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
        int eyesProtectedId = R.id.eyes_protected;
        View eyesProtected = ViewFinder.findRequiredView(view, eyesProtectedId, "field 'mEyesProtected' and method 'onClick'");
        portSettingViewMgr.mEyesProtected = ViewFinder.castView(eyesProtected, eyesProtectedId, "field 'mEyesProtected'", TextView.class);
        this.eyesProtectedView = eyesProtected;
        eyesProtected.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        int shareBtnId = R.id.share_btn;
        View shareBtn = ViewFinder.findRequiredView(view, shareBtnId, "field 'mShareBtn' and method 'onClick'");
        portSettingViewMgr.mShareBtn = ViewFinder.castView(shareBtn, shareBtnId, "field 'mShareBtn'", TextView.class);
        this.shareBtnView = shareBtn;
        shareBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        int danmuSwitchId = R.id.btn_danmu_switch;
        View danmuSwitch = ViewFinder.findRequiredView(view, danmuSwitchId, "field 'btn_danmu_switch' and method 'onClick'");
        portSettingViewMgr.btn_danmu_switch = ViewFinder.castView(danmuSwitch, danmuSwitchId, "field 'btn_danmu_switch'", TextView.class);
        this.danmuSwitchView = danmuSwitch;
        danmuSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        int speedBtnId = R.id.speed_btn;
        View speedBtn = ViewFinder.findRequiredView(view, speedBtnId, "field 'mSpeedBtn' and method 'onClick'");
        // The speed control is bound as a LinearLayout container with the listener, while
        // mSpeedImg is bound separately without one.
        portSettingViewMgr.mSpeedBtn = ViewFinder.castView(speedBtn, speedBtnId, "field 'mSpeedBtn'", LinearLayout.class);
        this.speedBtnView = speedBtn;
        speedBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                portSettingViewMgr.onClick(view2);
            }
        });
        portSettingViewMgr.mSpeedImg = ViewFinder.findRequiredViewAsType(view, R.id.speed_img, "field 'mSpeedImg'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Testing a local copy of target makes a second unbind throw IllegalStateException instead
        // of failing on the already-null view fields.
        PortSettingViewMgr portSettingViewMgr = this.target;
        if (portSettingViewMgr != null) {
            // target is nulled before anything else, so the binding counts as unbound even if a
            // later step throws.
            this.target = null;
            portSettingViewMgr.mSingleLoopView = null;
            portSettingViewMgr.mAudioImg = null;
            portSettingViewMgr.mTimerView = null;
            portSettingViewMgr.mBrightnessBar = null;
            portSettingViewMgr.mReportTxt = null;
            portSettingViewMgr.mBrightnessLayout = null;
            portSettingViewMgr.mForbitTxt = null;
            portSettingViewMgr.mGridLayout = null;
            portSettingViewMgr.mEyesProtected = null;
            portSettingViewMgr.mShareBtn = null;
            portSettingViewMgr.btn_danmu_switch = null;
            portSettingViewMgr.mSpeedBtn = null;
            portSettingViewMgr.mSpeedImg = null;
            // Removing each listener drops the reference to the target that the view tree held
            // through the captured listener; the kept view is then released as well.
            this.audioImgView.setOnClickListener(null);
            this.audioImgView = null;
            this.reportTxtView.setOnClickListener(null);
            this.reportTxtView = null;
            this.forbitTxtView.setOnClickListener(null);
            this.forbitTxtView = null;
            this.eyesProtectedView.setOnClickListener(null);
            this.eyesProtectedView = null;
            this.shareBtnView.setOnClickListener(null);
            this.shareBtnView = null;
            this.danmuSwitchView.setOnClickListener(null);
            this.danmuSwitchView = null;
            this.speedBtnView.setOnClickListener(null);
            this.speedBtnView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
