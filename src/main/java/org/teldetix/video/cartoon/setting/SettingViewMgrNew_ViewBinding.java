/*
 * Binds a SettingViewMgrNew to its settings panel. The constructor looks up nineteen views by
 * resource id into the manager's fields and puts a debouncing click listener on thirteen views.
 * Each listener forwards to the manager's one onClick(View), which has to tell the views apart by
 * the view it receives. The clicked views are also kept in this binding's own fields so unbind can
 * detach their listeners. unbind nulls the manager's view fields, removes each listener and drops
 * the target, and it works only once.
 */
package org.teldetix.video.cartoon.setting;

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

public class SettingViewMgrNew_ViewBinding implements Unbinder {
  private SettingViewMgrNew target;

  /**
   * One reference per clickable view, kept so unbind can remove its listener; close_click has no
   * field on the target, so only this binding holds it.
   */
  private View favorClickView;
  private View downloadClickView;
  private View singleRecClickView;
  private View audioClickView;
  private View reportClickView;
  private View timmerClickView;
  private View forbitClickView;
  private View eyesProtectedClickView;
  private View shareClickView;
  private View dlanClickView;
  private View danmuSwitchClickView;
  private View speedClickView;
  private View closeClickView;

  /**
   * target is final so the anonymous listeners can capture it; the listeners call the manager
   * directly, so clicks keep reaching target.onClick until unbind removes them.
   */
  public SettingViewMgrNew_ViewBinding(final SettingViewMgrNew target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and then cast, because the same instance fills the
    // target field, is stored for unbind and gets the listener.
    view = ViewFinder.findRequiredView(source, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor' and method 'onClick'");
    target.cartoon_player_btn_favor = ViewFinder.castView(view, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor'", TextView.class);
    favorClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself on the main thread, so a quick double tap normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = ViewFinder.castView(view, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.single_rec_btn, "field 'mSingleRecBtn' and method 'onClick'");
    target.mSingleRecBtn = ViewFinder.castView(view, R.id.single_rec_btn, "field 'mSingleRecBtn'", TextView.class);
    singleRecClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.audio_img, "field 'mAudioImg' and method 'onClick'");
    target.mAudioImg = ViewFinder.castView(view, R.id.audio_img, "field 'mAudioImg'", FontTextView.class);
    audioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The timer text and the brightness bar are only assigned to fields; no click listener is
    // attached to them here.
    target.mTimmerTxt = ViewFinder.findRequiredViewAsType(source, R.id.timmer_txt, "field 'mTimmerTxt'", TextView.class);
    target.mBrightnessBar = ViewFinder.findRequiredViewAsType(source, R.id.brightness_bar, "field 'mBrightnessBar'", SeekBar.class);
    view = ViewFinder.findRequiredView(source, R.id.report_txt, "field 'mReportTxt' and method 'onClick'");
    target.mReportTxt = ViewFinder.castView(view, R.id.report_txt, "field 'mReportTxt'", TextView.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the grid, timer and speed text lookups further down, this one gets a field but no
    // listener.
    target.mBrightnessLayout = ViewFinder.findRequiredViewAsType(source, R.id.brightness_layout, "field 'mBrightnessLayout'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.timmer_btn, "field 'mTimmerBtn' and method 'onClick'");
    target.mTimmerBtn = ViewFinder.castView(view, R.id.timmer_btn, "field 'mTimmerBtn'", TextView.class);
    timmerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.forbit_txt, "field 'mForbitTxt' and method 'onClick'");
    target.mForbitTxt = ViewFinder.castView(view, R.id.forbit_txt, "field 'mForbitTxt'", TextView.class);
    forbitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGridLayout = ViewFinder.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.eyes_protected, "field 'mEyesProtected' and method 'onClick'");
    target.mEyesProtected = ViewFinder.castView(view, R.id.eyes_protected, "field 'mEyesProtected'", TextView.class);
    eyesProtectedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onClick'");
    target.mShareBtn = ViewFinder.castView(view, R.id.share_btn, "field 'mShareBtn'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.dlan_txt, "field 'mDlanTxt' and method 'onClick'");
    target.mDlanTxt = ViewFinder.castView(view, R.id.dlan_txt, "field 'mDlanTxt'", TextView.class);
    dlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_danmu_switch, "field 'btn_danmu_switch' and method 'onClick'");
    target.btn_danmu_switch = ViewFinder.castView(view, R.id.btn_danmu_switch, "field 'btn_danmu_switch'", TextView.class);
    danmuSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTimmerLayout = ViewFinder.findRequiredViewAsType(source, R.id.timmer_layout, "field 'mTimmerLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'onClick'");
    // The speed button is a LinearLayout, not a TextView, so the manager's field for it must have
    // a matching type.
    target.mSpeedBtn = ViewFinder.castView(view, R.id.speed_btn, "field 'mSpeedBtn'", LinearLayout.class);
    speedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSpeedTxt = ViewFinder.findRequiredViewAsType(source, R.id.speed_txt, "field 'mSpeedTxt'", TextView.class);
    // Unlike every other field, close is looked up as optional, so the layout may leave this id
    // out and the manager may then find close null.
    target.close = ViewFinder.findOptionalViewAsType(source, R.id.close, "field 'close'", FrescoImageView.class);
    // close_click has a listener but no field on the target, which is why its description names
    // only the method.
    view = ViewFinder.findRequiredView(source, R.id.close_click, "method 'onClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingViewMgrNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any clearing, so a repeat call throws IllegalStateException instead
    // of clearing a second time.
    this.target = null;

    // Nulling these fields lets the panel's views be freed even if the manager lives on after its
    // layout is gone.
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

    // Each listener captures target, so removing them stops the views from keeping the manager
    // reachable and stops later clicks from reaching onClick.
    favorClickView.setOnClickListener(null);
    favorClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    singleRecClickView.setOnClickListener(null);
    singleRecClickView = null;
    audioClickView.setOnClickListener(null);
    audioClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    timmerClickView.setOnClickListener(null);
    timmerClickView = null;
    forbitClickView.setOnClickListener(null);
    forbitClickView = null;
    eyesProtectedClickView.setOnClickListener(null);
    eyesProtectedClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    dlanClickView.setOnClickListener(null);
    dlanClickView = null;
    danmuSwitchClickView.setOnClickListener(null);
    danmuSwitchClickView = null;
    speedClickView.setOnClickListener(null);
    speedClickView = null;
    // close_click is detached like the others, though there is no target field to clear for it.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
