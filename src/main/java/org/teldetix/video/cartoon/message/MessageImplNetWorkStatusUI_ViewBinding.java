/*
 * Finds the views of a network-status panel under one root view, stores them in fields of a
 * MessageImplNetWorkStatusUI, and sends clicks on three of them to its onClick. The constructor
 * does every lookup at once and keeps each clickable view here, so unbind can detach it later.
 * unbind nulls the target's four fields and works only once per binding.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;
import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageImplNetWorkStatusUI_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which tests it to tell whether bindings
   * were already cleared.
   */
  private MessageImplNetWorkStatusUI target;
  private View viewVideoModelTxt;
  private View viewPanelMaskTipOk;
  private View viewAudioModelTxt;

  public MessageImplNetWorkStatusUI_ViewBinding(final MessageImplNetWorkStatusUI target, View source) {
    this.target = target;
    target.mPanelMaskTip = ViewFinder.findRequiredViewAsType(source, R.id.panel_mask_tip, "field 'mPanelMaskTip'", TextView.class);
    // Fetched as a plain View first, so the same object goes both to the typed target field and to
    // the stored copy that unbind uses.
    View view = ViewFinder.findRequiredView(source, R.id.panel_mask_tip_ok, "field 'mPanelMaskTipOk' and method 'onClick'");
    target.mPanelMaskTipOk = ViewFinder.castView(view, R.id.panel_mask_tip_ok, "field 'mPanelMaskTipOk'", TextView.class);
    this.viewPanelMaskTipOk = view;
    // Butter Knife's debouncing listener drops a click that arrives while another debounced click
    // is pending. The anonymous class captures target until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view1 = ViewFinder.findRequiredView(source, R.id.video_mode_txt, "field 'mVideoModelTxt' and method 'onClick'");
    target.mVideoModelTxt = ViewFinder.castView(view1, R.id.video_mode_txt, "field 'mVideoModelTxt'", TextView.class);
    this.viewVideoModelTxt = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view2 = ViewFinder.findRequiredView(source, R.id.audio_mode_txt, "field 'mAudioModelTxt' and method 'onClick'");
    target.mAudioModelTxt = ViewFinder.castView(view2, R.id.audio_mode_txt, "field 'mAudioModelTxt'", TextView.class);
    this.viewAudioModelTxt = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
  }
  
  @Override
  public void unbind() {
    MessageImplNetWorkStatusUI messageImplNetWorkStatusUI = this.target;
    if (messageImplNetWorkStatusUI != null) {
      this.target = null;
      messageImplNetWorkStatusUI.mPanelMaskTip = null;
      messageImplNetWorkStatusUI.mPanelMaskTipOk = null;
      messageImplNetWorkStatusUI.mVideoModelTxt = null;
      messageImplNetWorkStatusUI.mAudioModelTxt = null;
      this.viewPanelMaskTipOk.setOnClickListener(null);
      this.viewPanelMaskTipOk = null;
      this.viewVideoModelTxt.setOnClickListener(null);
      this.viewVideoModelTxt = null;
      this.viewAudioModelTxt.setOnClickListener(null);
      this.viewAudioModelTxt = null;
      return;
    } 
    // Reached only when target is already null, so a repeated unbind fails instead of passing
    // silently.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
