/*
 * Connects the setting panel's views, found in a source view tree, to the fields of a
 * PadV2SettingViewMgrNew, and wires the panel's clickable controls to its single onClick handler.
 * The constructor looks up each view by resource id and casts it to the field's type. For twelve
 * of those views it keeps the uncast view in a private field and installs a
 * DebouncingOnClickListener that forwards the click to target.onClick. unbind reverses this once:
 * it nulls every bound field, removes the twelve listeners and drops the saved views, so it must
 * follow the constructor and may run only once.
 */
package org.teldetix.video.cartoon.paduiv2.rightarea.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class PadV2SettingViewMgrNew_ViewBinding implements Unbinder {
    /**
     * Manager that receives the views; it becomes null in unbind, and that null is the marker that
     * makes a second unbind throw.
     */
    private PadV2SettingViewMgrNew target;

    /**
     * Uncast copies of the clickable views, kept only so unbind can remove their listeners after
     * it has already nulled the target's fields.
     */
    private View favorBtnView;
    private View downloadBtnView;
    private View singleRecBtnView;
    private View audioImgView;
    private View reportTxtView;
    private View timmerBtnView;
    private View forbitTxtView;
    private View eyesProtectedView;
    private View shareBtnView;
    private View dlanTxtView;
    private View danmuSwitchView;
    private View speedBtnView;

    /**
     * Each description string names the field, and the method where there is one, for that lookup;
     * the ids must exist under source because every lookup except close uses a required finder.
     */
    public PadV2SettingViewMgrNew_ViewBinding(final PadV2SettingViewMgrNew target, View source) {
        this.target = target;

        View view;
        // Clickable controls take two steps: find the plain View, then cast it. The plain view is
        // kept for setOnClickListener and for unbind, while the cast value goes into the target's
        // field.
        view = ViewFinder.findRequiredView(source, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor' and method 'onClick'");
        target.cartoon_player_btn_favor = ViewFinder.castView(view, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor'", TextView.class);
        favorBtnView = view;
        // Every forwarding listener calls the same target.onClick and passes the clicked view p0,
        // so that handler has to tell the controls apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onClick'");
        target.mDownloadBtn = ViewFinder.castView(view, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
        downloadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.single_rec_btn, "field 'mSingleRecBtn' and method 'onClick'");
        target.mSingleRecBtn = ViewFinder.castView(view, R.id.single_rec_btn, "field 'mSingleRecBtn'", TextView.class);
        singleRecBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.audio_img, "field 'mAudioImg' and method 'onClick'");
        target.mAudioImg = ViewFinder.castView(view, R.id.audio_img, "field 'mAudioImg'", FontTextView.class);
        audioImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in a single call and are not stored here,
        // so unbind only nulls their target fields.
        target.mTimmerTxt = ViewFinder.findRequiredViewAsType(source, R.id.timer_txt, "field 'mTimmerTxt'", TextView.class);
        target.mBrightnessBar = ViewFinder.findRequiredViewAsType(source, R.id.brightness_bar, "field 'mBrightnessBar'", SeekBar.class);
        view = ViewFinder.findRequiredView(source, R.id.report_txt, "field 'mReportTxt' and method 'onClick'");
        target.mReportTxt = ViewFinder.castView(view, R.id.report_txt, "field 'mReportTxt'", TextView.class);
        reportTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBrightnessLayout = ViewFinder.findRequiredViewAsType(source, R.id.brightness_layout, "field 'mBrightnessLayout'", RelativeLayout.class);
        view = ViewFinder.findRequiredView(source, R.id.timer_btn, "field 'mTimmerBtn' and method 'onClick'");
        target.mTimmerBtn = ViewFinder.castView(view, R.id.timer_btn, "field 'mTimmerBtn'", TextView.class);
        timmerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.forbid_txt, "field 'mForbitTxt' and method 'onClick'");
        target.mForbitTxt = ViewFinder.castView(view, R.id.forbid_txt, "field 'mForbitTxt'", TextView.class);
        forbitTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mGridLayout = ViewFinder.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
        view = ViewFinder.findRequiredView(source, R.id.eyes_protected, "field 'mEyesProtected' and method 'onClick'");
        target.mEyesProtected = ViewFinder.castView(view, R.id.eyes_protected, "field 'mEyesProtected'", TextView.class);
        eyesProtectedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onClick'");
        target.mShareBtn = ViewFinder.castView(view, R.id.share_btn, "field 'mShareBtn'", TextView.class);
        shareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.dlan_txt, "field 'mDlanTxt' and method 'onClick'");
        target.mDlanTxt = ViewFinder.castView(view, R.id.dlan_txt, "field 'mDlanTxt'", TextView.class);
        dlanTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_danmu_switch, "field 'btn_danmu_switch' and method 'onClick'");
        target.btn_danmu_switch = ViewFinder.castView(view, R.id.btn_danmu_switch, "field 'btn_danmu_switch'", TextView.class);
        danmuSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTimmerLayout = ViewFinder.findRequiredViewAsType(source, R.id.timer_layout, "field 'mTimmerLayout'", LinearLayout.class);
        view = ViewFinder.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'onClick'");
        // The speed control is cast to LinearLayout rather than TextView; its listener is set on
        // the plain View, so the container type does not affect click handling.
        target.mSpeedBtn = ViewFinder.castView(view, R.id.speed_btn, "field 'mSpeedBtn'", LinearLayout.class);
        speedBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSpeedTxt = ViewFinder.findRequiredViewAsType(source, R.id.speed_txt, "field 'mSpeedTxt'", TextView.class);
        // This is the only lookup that uses the optional finder, and it gets no listener, so
        // unbind nulls the field but has no listener to remove.
        target.close = ViewFinder.findOptionalViewAsType(source, R.id.close, "field 'close'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is cleared before the fields are
        // touched, so a repeated call fails at the null check instead of clearing the fields a
        // second time.
        PadV2SettingViewMgrNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cartoon_player_btn_favor = null;
        target.mDownloadBtn = null;
        target.mSingleRecBtn = null;
        target.mAudioImg = null;
        target.mTimmerTxt = null;
        target.mBrightnessBar = null;
        target.mReportTxt = null;
        target.mBrightnessLayout = null;
        target.mTimmerBtn = null;
        target.mForbitTxt = null;
        target.mGridLayout = null;
        target.mEyesProtected = null;
        target.mShareBtn = null;
        target.mDlanTxt = null;
        target.btn_danmu_switch = null;
        target.mTimmerLayout = null;
        target.mSpeedBtn = null;
        target.mSpeedTxt = null;
        target.close = null;

        // Each anonymous listener captured the final target parameter. Removing the listeners
        // stops the views from keeping the manager reachable after unbind.
        favorBtnView.setOnClickListener(null);
        favorBtnView = null;
        downloadBtnView.setOnClickListener(null);
        downloadBtnView = null;
        singleRecBtnView.setOnClickListener(null);
        singleRecBtnView = null;
        audioImgView.setOnClickListener(null);
        audioImgView = null;
        reportTxtView.setOnClickListener(null);
        reportTxtView = null;
        timmerBtnView.setOnClickListener(null);
        timmerBtnView = null;
        forbitTxtView.setOnClickListener(null);
        forbitTxtView = null;
        eyesProtectedView.setOnClickListener(null);
        eyesProtectedView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
        dlanTxtView.setOnClickListener(null);
        dlanTxtView = null;
        danmuSwitchView.setOnClickListener(null);
        danmuSwitchView = null;
        speedBtnView.setOnClickListener(null);
        speedBtnView = null;
    }
}
