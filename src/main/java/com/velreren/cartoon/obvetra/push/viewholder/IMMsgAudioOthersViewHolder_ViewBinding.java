/*
 * Wires the views of an IMMsgAudioOthersViewHolder to its fields and sends clicks on two of them
 * to its onClick. The constructor looks up each view in the item layout and stores it on the
 * holder. It also keeps the two clickable views in its own fields so that unbind can detach their
 * listeners. Unbind then clears every reference and may run only once.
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

public class IMMsgAudioOthersViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private IMMsgAudioOthersViewHolder target;

  private View fvSessionHeadView;

  private View rlMsgAudioView;

  public IMMsgAudioOthersViewHolder_ViewBinding(final IMMsgAudioOthersViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when source has no view with this
    // id; a missing view throws instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.fv_session_head, "field 'fv_session_head' and method 'onClick'");
    target.fv_session_head = Utils.castView(view, R.id.fv_session_head, "field 'fv_session_head'", VipHeadView.class);
    fvSessionHeadView = view;
    // The debouncing listener drops clicks that come too soon after an earlier one, so a double
    // tap on the avatar reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views have no click handler, so they are stored only on the holder and need no
    // field here for unbind.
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
    IMMsgAudioOthersViewHolder target = this.target;
    // A second unbind call throws here before it can touch fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fv_session_head = null;
    target.lottie_session_audio_anim = null;
    target.iv_session_audio_anim = null;
    target.ft_msg_audio = null;
    target.iv_msg_status = null;
    target.rl_msg_audio = null;

    // Listeners are removed before the references are dropped, so the views stop holding an
    // anonymous listener that captures target.
    fvSessionHeadView.setOnClickListener(null);
    fvSessionHeadView = null;
    rlMsgAudioView.setOnClickListener(null);
    rlMsgAudioView = null;
  }
}
