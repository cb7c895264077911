/*
 * Connects an IMMsgAudioMineViewHolder to its message layout: the constructor finds the six views
 * by id, stores them in the holder's fields and forwards clicks on the avatar and the audio bubble
 * to the holder's onClick. unbind clears the fields and both listeners and throws if called twice.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.im.view.TouchSmallView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class IMMsgAudioMineViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which is how a second unbind is detected.
   */
  private IMMsgAudioMineViewHolder target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View sessionHeadView;

  private View rlMsgAudioView;

  public IMMsgAudioMineViewHolder_ViewBinding(final IMMsgAudioMineViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // VipHeadView, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.fv_session_head, "field 'fv_session_head' and method 'onClick'");
    target.fv_session_head = Utils.castView(view, R.id.fv_session_head, "field 'fv_session_head'", VipHeadView.class);
    sessionHeadView = view;
    // Debounced so rapid repeat taps are filtered out; the tapped view is passed on so its id
    // picks the branch in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get no click handling; each lookup also throws on a missing id or wrong
    // type.
    target.lottie_session_audio_anim = Utils.findRequiredViewAsType(source, R.id.lottie_session_audio_anim, "field 'lottie_session_audio_anim'", LottieAnimationView.class);
    target.iv_session_audio_anim = Utils.findRequiredViewAsType(source, R.id.iv_session_audio_anim, "field 'iv_session_audio_anim'", ImageView.class);
    target.ft_msg_audio = Utils.findRequiredViewAsType(source, R.id.ft_msg_audio, "field 'ft_msg_audio'", TextView.class);
    target.iv_msg_status = Utils.findRequiredViewAsType(source, R.id.iv_msg_status, "field 'iv_msg_status'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_msg_audio, "field 'rl_msg_audio' and method 'onClick'");
    target.rl_msg_audio = Utils.castView(view, R.id.rl_msg_audio, "field 'rl_msg_audio'", TouchSmallView.class);
    rlMsgAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IMMsgAudioMineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fv_session_head = null;
    target.lottie_session_audio_anim = null;
    target.iv_session_audio_anim = null;
    target.ft_msg_audio = null;
    target.iv_msg_status = null;
    target.rl_msg_audio = null;

    // Removing the listeners drops their references to the holder, so the views no longer keep it
    // reachable.
    sessionHeadView.setOnClickListener(null);
    sessionHeadView = null;
    rlMsgAudioView.setOnClickListener(null);
    rlMsgAudioView = null;
  }
}
