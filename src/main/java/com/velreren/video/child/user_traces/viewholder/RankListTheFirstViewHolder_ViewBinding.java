/*
 * Binds a RankListTheFirstViewHolder to its five row views. The head image, name and add-friend
 * button each get a debouncing listener that forwards to target.onClick, while the rank-position
 * image and like count are fields only. unbind nulls the five fields, detaches the three
 * listeners, and throws on a second call.
 */
package com.velreren.video.child.user_traces.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class RankListTheFirstViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once it is null, any later unbind throws.
   */
  private RankListTheFirstViewHolder target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view2131363618;

  private View view2131366459;

  private View view2131362253;

  /**
   * The lookups throw on a missing id or a view of another class, which stops the binding midway
   * with earlier fields already set.
   */
  public RankListTheFirstViewHolder_ViewBinding(final RankListTheFirstViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.fv_rank_position = Utils.findRequiredViewAsType(source, R.id.fv_rank_position, "field 'fv_rank_position'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_list_user_head, "field 'iv_list_user_head' and method 'onClick'");
    target.iv_list_user_head = Utils.castView(view, R.id.iv_list_user_head, "field 'iv_list_user_head'", FrescoImageView.class);
    view2131363618 = view;
    // Captures target, so the view keeps the holder reachable until unbind runs; every tapped view
    // reaches the same onClick.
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
    target.tv_list_like_count = Utils.findRequiredViewAsType(source, R.id.tv_list_like_count, "field 'tv_list_like_count'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListTheFirstViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fv_rank_position = null;
    target.iv_list_user_head = null;
    target.tv_list_user_name = null;
    target.btn_list_add_friend = null;
    target.tv_list_like_count = null;

    // Every slot is non-null here because the constructor filled it or threw; removing the
    // listener drops the view's reference to target.
    view2131363618.setOnClickListener(null);
    view2131363618 = null;
    view2131366459.setOnClickListener(null);
    view2131366459 = null;
    view2131362253.setOnClickListener(null);
    view2131362253 = null;
  }
}
