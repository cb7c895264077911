/*
 * Connects MessageImplEduAudioVIPBuyUI to two text views in its layout. Each view is stored into a
 * field of the target and sends its clicks to onClick through a debouncing listener, and unbind
 * reverses this once.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class MessageImplEduAudioVIPBuyUI_ViewBinding implements Unbinder {
  private MessageImplEduAudioVIPBuyUI target;

  private View viewGoVip;

  private View viewTrialHint;

  public MessageImplEduAudioVIPBuyUI_ViewBinding(final MessageImplEduAudioVIPBuyUI target,
      View source) {
    this.target = target;

    View view;
    // The quoted names appear only in the exception text when the lookup fails; the views are
    // actually assigned to vipButton and loginButton.
    view = Utils.findRequiredView(source, R.id.txt_audio_go_vip, "field 'txtAudioGoVip' and method 'onClick'");
    // castView throws if the found view is not a FontTextView.
    target.vipButton = Utils.castView(view, R.id.txt_audio_go_vip, "field 'txtAudioGoVip'", FontTextView.class);
    viewGoVip = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_trial_hint, "field 'txtTrialHint' and method 'onClick'");
    target.loginButton = Utils.castView(view, R.id.txt_trial_hint, "field 'txtTrialHint'", FontTextView.class);
    viewTrialHint = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageImplEduAudioVIPBuyUI target = this.target;
    // A second unbind throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipButton = null;
    target.loginButton = null;

    viewGoVip.setOnClickListener(null);
    viewGoVip = null;
    viewTrialHint.setOnClickListener(null);
    viewTrialHint = null;
  }
}
