/*
 * Connects an IMMsgEmoMineViewHolder to its layout by finding the avatar, emoji and status views
 * and storing them on the holder. The avatar and status views also get debouncing click listeners
 * that forward to the holder's onClick, and unbind undoes all of this once.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class IMMsgEmoMineViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value makes a later unbind throw.
   */
  private IMMsgEmoMineViewHolder target;

  private View fvSessionHeadView;

  private View ivMsgStatusView;

  public IMMsgEmoMineViewHolder_ViewBinding(final IMMsgEmoMineViewHolder target, View source) {
    this.target = target;

    View view;
    // If source has no view with this id, the lookup throws and names this field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.fv_session_head, "field 'fv_session_head' and method 'onClick'");
    target.fv_session_head = Utils.castView(view, R.id.fv_session_head, "field 'fv_session_head'", VipHeadView.class);
    fvSessionHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_msg_emotion = Utils.findRequiredViewAsType(source, R.id.iv_msg_emotion, "field 'iv_msg_emotion'", FrescoImageView.class);
    // The view id iv_msg_emotion_status is bound to the holder field named iv_msg_status.
    view = Utils.findRequiredView(source, R.id.iv_msg_emotion_status, "field 'iv_msg_status' and method 'onClick'");
    target.iv_msg_status = Utils.castView(view, R.id.iv_msg_emotion_status, "field 'iv_msg_status'", FrescoImageView.class);
    ivMsgStatusView = view;
    // Clicks arriving in quick succession are collapsed into one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IMMsgEmoMineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fv_session_head = null;
    target.iv_msg_emotion = null;
    target.iv_msg_status = null;

    // Detaching the listeners releases the anonymous classes that hold the captured target.
    fvSessionHeadView.setOnClickListener(null);
    fvSessionHeadView = null;
    ivMsgStatusView.setOnClickListener(null);
    ivMsgStatusView = null;
  }
}
