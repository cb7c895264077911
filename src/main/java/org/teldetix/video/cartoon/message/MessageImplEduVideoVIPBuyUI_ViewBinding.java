/*
 * Connects MessageImplEduVideoVIPBuyUI to its layout. Three views are stored as target fields and
 * are also clickable, txt_price_desc is stored without a listener, and vip_buy_action gets a
 * listener with no field. Every listener forwards to onClick through ButterKnife's debouncing
 * listener. unbind clears the four fields, detaches the four listeners, and throws if called a
 * second time.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class MessageImplEduVideoVIPBuyUI_ViewBinding implements Unbinder {
  private MessageImplEduVideoVIPBuyUI target;

  private View viewGoVip;

  private View viewTrialHint;

  private View viewImgGoVip;

  private View viewBuyAction;

  public MessageImplEduVideoVIPBuyUI_ViewBinding(final MessageImplEduVideoVIPBuyUI target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up once, then castView checks its type before it is stored and given its
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_audio_go_vip, "field 'txtAudioGoVip' and method 'onClick'");
    target.txtAudioGoVip = Utils.castView(view, R.id.txt_audio_go_vip, "field 'txtAudioGoVip'", TextView.class);
    viewGoVip = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_trial_hint, "field 'txtTrialHint' and method 'onClick'");
    target.txtTrialHint = Utils.castView(view, R.id.txt_trial_hint, "field 'txtTrialHint'", TextView.class);
    viewTrialHint = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The price text is only read into the target; no click handling is attached.
    target.txt_price_desc = Utils.findRequiredViewAsType(source, R.id.txt_price_desc, "field 'txt_price_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_go_vip, "field 'img_btn_go_vip' and method 'onClick'");
    target.img_btn_go_vip = Utils.castView(view, R.id.img_btn_go_vip, "field 'img_btn_go_vip'", FrescoImageView.class);
    viewImgGoVip = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view exists only to send clicks to onClick, so it is kept solely in viewBuyAction for
    // unbind.
    view = Utils.findRequiredView(source, R.id.vip_buy_action, "method 'onClick'");
    viewBuyAction = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageImplEduVideoVIPBuyUI target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAudioGoVip = null;
    target.txtTrialHint = null;
    target.txt_price_desc = null;
    target.img_btn_go_vip = null;

    viewGoVip.setOnClickListener(null);
    viewGoVip = null;
    viewTrialHint.setOnClickListener(null);
    viewTrialHint = null;
    viewImgGoVip.setOnClickListener(null);
    viewImgGoVip = null;
    viewBuyAction.setOnClickListener(null);
    viewBuyAction = null;
  }
}
