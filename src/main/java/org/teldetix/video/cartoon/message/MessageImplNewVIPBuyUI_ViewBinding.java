/*
 * Finds the four views of a VIP purchase prompt under one root view, stores them in fields of a
 * MessageImplNewVIPBuyUI, and makes two of them clickable, both sending clicks to the target's
 * onClick(View). The clickable views are also held here so unbind can remove their listeners after
 * nulling the target's fields. unbind works once and throws IllegalStateException after that.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageImplNewVIPBuyUI_ViewBinding implements Unbinder {
  private MessageImplNewVIPBuyUI target;
  
  private View viewAudioGoVip;
  
  private View viewTrialHint;
  
  public MessageImplNewVIPBuyUI_ViewBinding(final MessageImplNewVIPBuyUI target, View source) {
    this.target = target;
    target.mVipHint = ViewFinder.findRequiredViewAsType(source, R.id.vip_hint, "field 'mVipHint'", FrescoImageView.class);
    // Both clickable views are FontTextViews fetched as a plain View first. The kept reference is
    // what unbind uses later, and onClick receives that same view object.
    View view = ViewFinder.findRequiredView(source, R.id.txt_audio_go_vip, "field 'txtAudioGoVip' and method 'onClick'");
    target.txtAudioGoVip = ViewFinder.castView(view, R.id.txt_audio_go_vip, "field 'txtAudioGoVip'", FontTextView.class);
    this.viewAudioGoVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    View view1 = ViewFinder.findRequiredView(source, R.id.txt_trial_hint, "field 'txtTrialHint' and method 'onClick'");
    target.txtTrialHint = ViewFinder.castView(view1, R.id.txt_trial_hint, "field 'txtTrialHint'", FontTextView.class);
    this.viewTrialHint = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    // Both FrescoImageView fields are only looked up and get no listener.
    target.img_vip_deer = ViewFinder.findRequiredViewAsType(source, R.id.img_vip_deer, "field 'img_vip_deer'", FrescoImageView.class);
  }
  
  @Override
  public void unbind() {
    MessageImplNewVIPBuyUI messageImplNewVIPBuyUI = this.target;
    if (messageImplNewVIPBuyUI != null) {
      this.target = null;
      messageImplNewVIPBuyUI.mVipHint = null;
      messageImplNewVIPBuyUI.txtAudioGoVip = null;
      messageImplNewVIPBuyUI.txtTrialHint = null;
      messageImplNewVIPBuyUI.img_vip_deer = null;
      // Removing these two listeners drops the anonymous classes that captured target.
      this.viewAudioGoVip.setOnClickListener(null);
      this.viewAudioGoVip = null;
      this.viewTrialHint.setOnClickListener(null);
      this.viewTrialHint = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
