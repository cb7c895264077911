/*
 * Binds a RankListAfterThirdViewHolder to its row views. The constructor finds the six required
 * views by R.id, and the head image, name and add-friend button also get debouncing click
 * listeners that forward to target.onClick. unbind undoes this once, nulling those six fields and
 * detaching the three listeners; a second call throws.
 */
package com.velreren.video.child.user_traces.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class RankListAfterThirdViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as spent.
   */
  private RankListAfterThirdViewHolder target;

  /**
   * Views that received a listener, kept so unbind can detach it.
   */
  private View view2131363618;

  private View view2131366459;

  private View view2131362253;

  /**
   * Throws from the Utils lookups if source lacks any of the ids or holds a view of another class;
   * fields assigned before the failure stay set.
   */
  public RankListAfterThirdViewHolder_ViewBinding(final RankListAfterThirdViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_list_user_head, "field 'iv_list_user_head' and method 'onClick'");
    target.iv_list_user_head = Utils.castView(view, R.id.iv_list_user_head, "field 'iv_list_user_head'", FrescoImageView.class);
    view2131363618 = view;
    // The listener captures target, so the view keeps the holder reachable until unbind clears it.
    // All three listeners call the same onClick, which ignores which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_user_name, "field 'tv_list_user_name' and method 'onClick'");
    target.tv_list_user_name = Utils.castView(view, R.id.tv_list_user_name, "field 'tv_list_user_name'", TextView.class);
    view2131366459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_add_friend, "field 'btn_list_add_friend' and method 'onClick'");
    target.btn_list_add_friend = Utils.castView(view, R.id.btn_list_add_friend, "field 'btn_list_add_friend'", Button.class);
    view2131362253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound as fields only and get no listener.
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content,  "field 'rl_content'", RelativeLayout.class);
    target.tv_list_like_position = Utils.findRequiredViewAsType(source, R.id.tv_list_like_position, "field 'tv_list_like_position'", TextView.class);
    target.tv_list_like_count = Utils.findRequiredViewAsType(source, R.id.tv_list_like_count, "field 'tv_list_like_count'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListAfterThirdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_list_user_head = null;
    target.tv_list_user_name = null;
    target.btn_list_add_friend = null;
    target.rl_content = null;
    target.tv_list_like_position = null;
    target.tv_list_like_count = null;

    // Listeners are removed before the slots are nulled; the slots are non-null because the
    // constructor set them or threw.
    view2131363618.setOnClickListener(null);
    view2131363618 = null;
    view2131366459.setOnClickListener(null);
    view2131366459 = null;
    view2131362253.setOnClickListener(null);
    view2131362253 = null;
  }
}
