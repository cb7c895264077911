/*
 * Binds the views of an EduV2SettingViewMgrNew from a source view tree onto its fields, and sends
 * clicks on thirteen of them to the target's single onClick(View). The constructor looks up each
 * view by id. The required lookups fail with an exception if the layout lacks the id or the view
 * has a different type, so the layout must contain every one of them. Each clickable view is also
 * kept in a private field of this class so that unbind() can detach its listener later. unbind()
 * works once: it clears the target's fields, removes the listeners and drops the stored views, and
 * a second call throws.
 */
package org.teldetix.video.cartoon.eduv2.rightarea.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

public class EduV2SettingViewMgrNew_ViewBinding implements Unbinder {
  /**
   * The object whose fields are filled. unbind() sets it to null, which is how a repeated unbind
   * is detected.
   */
  private EduV2SettingViewMgrNew target;

  /**
   * Each of these private View fields exists only so unbind() can remove a listener. Each holds
   * the same object that is written into the matching target field, except clickAreaView, which
   * has no target field.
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

  private View clickAreaView;

  /**
   * The quoted strings are descriptions used in the exception message when a lookup fails. They
   * name the field and method that need the view.
   */
  public EduV2SettingViewMgrNew_ViewBinding(final EduV2SettingViewMgrNew target,
      View source) {
    this.target = target;

    // Reused as a temporary. It is assigned inside each findRequiredView call, so the same found
    // view is both cast into the target field and saved in this class's own field for listener
    // cleanup.
    View view;
    target.cartoon_player_btn_favor = Utils.castView(view = Utils.findRequiredView(source, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor' and method 'onClick'"), R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor'", TextView.class);
    favorBtnView = view;
    // Clicks are debounced before doClick runs, so a rapid double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same target method. The target must tell them apart, for
        // example by v.getId().
        target.onClick(v);
      }
    });
    target.mDownloadBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onClick'"), R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSingleRecBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.single_rec_btn, "field 'mSingleRecBtn' and method 'onClick'"), R.id.single_rec_btn, "field 'mSingleRecBtn'", TextView.class);
    singleRecBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAudioImg = Utils.castView(view = Utils.findRequiredView(source, R.id.audio_img, "field 'mAudioImg' and method 'onClick'"), R.id.audio_img, "field 'mAudioImg'", FontTextView.class);
    audioImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields bound with Utils.findRequiredViewAsType get no listener, so clicks on them never reach onClick.
    target.mTimmerTxt = Utils.findRequiredViewAsType(source, R.id.timmer_txt, "field 'mTimmerTxt'", TextView.class);
    target.mBrightnessBar = Utils.findRequiredViewAsType(source, R.id.brightness_bar, "field 'mBrightnessBar'", SeekBar.class);
    target.mReportTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.report_txt, "field 'mReportTxt' and method 'onClick'"), R.id.report_txt, "field 'mReportTxt'", TextView.class);
    reportTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBrightnessLayout = Utils.findRequiredViewAsType(source, R.id.brightness_layout, "field 'mBrightnessLayout'", RelativeLayout.class);
    target.mTimmerBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.timmer_btn, "field 'mTimmerBtn' and method 'onClick'"), R.id.timmer_btn, "field 'mTimmerBtn'", TextView.class);
    timmerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mForbitTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.forbit_txt, "field 'mForbitTxt' and method 'onClick'"), R.id.forbit_txt, "field 'mForbitTxt'", TextView.class);
    forbitTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
    target.mEyesProtected = Utils.castView(view = Utils.findRequiredView(source, R.id.eyes_protected, "field 'mEyesProtected' and method 'onClick'"), R.id.eyes_protected, "field 'mEyesProtected'", TextView.class);
    eyesProtectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShareBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onClick'"), R.id.share_btn, "field 'mShareBtn'", TextView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDlanTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.dlan_txt, "field 'mDlanTxt' and method 'onClick'"), R.id.dlan_txt, "field 'mDlanTxt'", TextView.class);
    dlanTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btn_danmu_switch = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_danmu_switch, "field 'btn_danmu_switch' and method 'onClick'"), R.id.btn_danmu_switch, "field 'btn_danmu_switch'", TextView.class);
    danmuSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTimmerLayout = Utils.findRequiredViewAsType(source, R.id.timmer_layout, "field 'mTimmerLayout'", LinearLayout.class);
    // Unlike the other buttons, speed_btn is cast to a LinearLayout. Its label is the separate
    // speed_txt view bound just below.
    target.mSpeedBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'onClick'"), R.id.speed_btn, "field 'mSpeedBtn'", LinearLayout.class);
    speedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSpeedTxt = Utils.findRequiredViewAsType(source, R.id.speed_txt, "field 'mSpeedTxt'", TextView.class);
    // The close view is fetched with Utils.findOptionalViewAsType rather than Utils.findRequiredViewAsType, unlike every other field here.
    target.close = Utils.findOptionalViewAsType(source, R.id.close, "field 'close'", FrescoImageView.class);
    // click_area is looked up only to attach the click handler. No target field receives it, so
    // unbind() has nothing of the target's to clear for it.
    view = Utils.findRequiredView(source, R.id.click_area, "method 'onClick'");
    clickAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once per binding.
   */
  @Override
  public void unbind() {
    EduV2SettingViewMgrNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a later call hits the guard above even if this call fails
    // partway.
    this.target = null;

    // Nulling the target's fields stops the manager from holding views after the layout is
    // discarded. Code that touches these fields after unbind sees null.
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
    // close may already be null here, because its lookup was optional.
    target.close = null;

    // Each stored view is non-null at this point, because the constructor found it with a required
    // lookup. Removing the listener drops the anonymous listener's reference to the target.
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

    clickAreaView.setOnClickListener(null);
    clickAreaView = null;
  }
}
