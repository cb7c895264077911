/*
 * Connects a FriendApplyViewHolder to its row layout: the constructor finds each view by id,
 * stores it in the holder's fields and routes clicks on the accept button, the intro button and
 * the info area to the holder's onClick. unbind reverses this and may be called only once.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

public class FriendApplyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private FriendApplyViewHolder target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View authPassView;

  private View audioIntroView;

  private View rlInfoView;

  public FriendApplyViewHolder_ViewBinding(final FriendApplyViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch shows at bind time.
    target.mVipHeadView = Utils.findRequiredViewAsType(source, R.id.im_user_head, "field 'mVipHeadView'", VipHeadView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_auth_pass, "field 'btnAuthPass' and method 'onClick'");
    target.btnAuthPass = Utils.castView(view, R.id.btn_auth_pass, "field 'btnAuthPass'", Button.class);
    authPassView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, then forwards the tapped view to
    // onClick, whose id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_intro, "field 'btn_audio_intro' and method 'onClick'");
    target.btn_audio_intro = Utils.castView(view, R.id.btn_audio_intro, "field 'btn_audio_intro'", Button.class);
    audioIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info, "field 'rlInfo' and method 'onClick'");
    target.rlInfo = Utils.castView(view, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    rlInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendApplyViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of failing on the already cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing fields and listeners breaks the references between the views and the holder.
    target.mVipHeadView = null;
    target.tvUserName = null;
    target.btnAuthPass = null;
    target.btn_audio_intro = null;
    target.rlInfo = null;

    authPassView.setOnClickListener(null);
    authPassView = null;
    audioIntroView.setOnClickListener(null);
    audioIntroView = null;
    rlInfoView.setOnClickListener(null);
    rlInfoView = null;
  }
}
