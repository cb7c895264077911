/*
 * Binds a RankListAtScrawlViewHolder to its seven row views, cast to the classes the holder
 * declares. It attaches one debouncing click listener, on the content container, which forwards to
 * target.onClick. unbind clears the holder's seven fields and that listener, and throws if called
 * again.
 */
package com.velreren.video.child.user_traces.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class RankListAtScrawlViewHolder_ViewBinding implements Unbinder {
  private RankListAtScrawlViewHolder target;

  /**
   * The only view with a listener, kept so unbind can detach it.
   */
  private View viewRlContent;

  /**
   * A missing id or a view of the wrong class makes the lookup throw; here the head must be a
   * VipHeadView and the container a LinearLayout.
   */
  public RankListAtScrawlViewHolder_ViewBinding(final RankListAtScrawlViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.iv_list_user_head = Utils.findRequiredViewAsType(source, R.id.iv_list_user_head, "field 'iv_list_user_head'", VipHeadView.class);
    target.tv_list_user_name = Utils.findRequiredViewAsType(source, R.id.tv_list_user_name, "field 'tv_list_user_name'", TextView.class);
    target.btn_list_add_friend = Utils.findRequiredViewAsType(source, R.id.btn_list_add_friend, "field 'btn_list_add_friend'", Button.class);
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rl_content' and method 'onClick'");
    target.rl_content = Utils.castView(view, R.id.rl_content, "field 'rl_content'", LinearLayout.class);
    viewRlContent = view;
    // The anonymous listener captures target, so the container keeps the holder reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_list_like_count = Utils.findRequiredViewAsType(source, R.id.tv_list_like_count, "field 'tv_list_like_count'", TextView.class);
    target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
    target.fv_rank = Utils.findRequiredViewAsType(source, R.id.fv_rank, "field 'fv_rank'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    RankListAtScrawlViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_list_user_head = null;
    target.tv_list_user_name = null;
    target.btn_list_add_friend = null;
    target.rl_content = null;
    target.tv_list_like_count = null;
    target.tv_rank = null;
    target.fv_rank = null;

    // Non-null at this point, since the constructor either set it or threw.
    viewRlContent.setOnClickListener(null);
    viewRlContent = null;
  }
}
