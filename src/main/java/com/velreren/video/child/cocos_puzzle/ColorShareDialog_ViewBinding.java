/*
 * Fills the thirteen view fields of a ColorShareDialog from its layout and connects five of them
 * to its onClick: the publish image, homepage, square, save-local and close views. Each of those
 * five is found once, cast into its field, kept in its own click-view field and given a debouncing
 * listener. unbind() nulls every field first, then detaches and drops the five listeners, and
 * throws if called again.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ColorShareDialog_ViewBinding implements Unbinder {
  private ColorShareDialog target;

  /**
   * Kept so unbind can remove each listener. All five are set in the constructor, and unbind uses
   * them without a null check.
   */
  private View squareClickView;

  private View saveLocalClickView;

  private View closeClickView;

  private View homepageClickView;

  private View publishImgClickView;

  public ColorShareDialog_ViewBinding(final ColorShareDialog target, View source) {
    this.target = target;

    // Plain fields are looked up by type; a missing view or a mismatched type throws, so the
    // layout must contain all of them.
    target.share_root = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'share_root'", RelativeLayout.class);
    target.rela_content = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'rela_content'", RelativeLayout.class);
    target.img_share_content = Utils.findRequiredViewAsType(source, R.id.img_share_content, "field 'img_share_content'", ImageView.class);
    target.user_work_index = Utils.findRequiredViewAsType(source, R.id.user_work_index, "field 'user_work_index'", TextView.class);
    target.user_nickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'user_nickname'", TextView.class);
      // clickView is reused for each clickable view. Storing it in the matching field before the
      // next lookup is what keeps the reference for unbind.
      View clickView = Utils.findRequiredView(source, R.id.iv_publish_img, "field 'iv_publish_img' and method 'onClick'");
    target.iv_publish_img = Utils.castView(clickView, R.id.iv_publish_img, "field 'iv_publish_img'", ImageView.class);
    publishImgClickView = clickView;
      // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to the
      // view after the previous click. That state is shared by all such listeners, so two quick
      // taps on any of these views give one onClick call.
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
          // Every handler forwards the click to the dialog's onClick.
        }
      });
      clickView = Utils.findRequiredView(source, R.id.fv_my_homepage, "field 'fv_my_homepage' and method 'onClick'");
    target.fv_my_homepage = Utils.castView(clickView, R.id.fv_my_homepage, "field 'fv_my_homepage'", TextView.class);
    homepageClickView = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      clickView = Utils.findRequiredView(source, R.id.fv_color_square, "field 'fv_color_square' and method 'onClick'");
    target.fv_color_square = Utils.castView(clickView, R.id.fv_color_square, "field 'fv_color_square'", TextView.class);
    squareClickView = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      clickView = Utils.findRequiredView(source, R.id.fv_color_save_local, "field 'fv_color_save_local' and method 'onClick'");
    target.fv_color_save_local = Utils.castView(clickView, R.id.fv_color_save_local, "field 'fv_color_save_local'", TextView.class);
    saveLocalClickView = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These three views have no click handler and are kept only in their fields.
    target.iv_share_head_img = Utils.findRequiredViewAsType(source, R.id.iv_share_head_img, "field 'iv_share_head_img'", FrescoImageView.class);
    target.rv_ranking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'rv_ranking'", RecyclerView.class);
    target.rg_color_rank_list = Utils.findRequiredViewAsType(source, R.id.rg_color_rank_list, "field 'rg_color_rank_list'", RadioGroup.class);
      // The close view is wired last; its listener forwards to the same onClick as the other four.
      clickView = Utils.findRequiredView(source, R.id.iv_close_btn, "field 'iv_close_btn' and method 'onClick'");
    target.iv_close_btn = Utils.castView(clickView, R.id.iv_close_btn, "field 'iv_close_btn'", ImageView.class);
    closeClickView = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind() {
    ColorShareDialog target = this.target;
    // target is cleared on the first unbind, so a second call fails before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed; until the lines below run, the click-view
    // fields still hold the views.
    target.share_root = null;
    target.rela_content = null;
    target.img_share_content = null;
    target.user_work_index = null;
    target.user_nickname = null;
    target.iv_publish_img = null;
    target.fv_my_homepage = null;
    target.fv_color_square = null;
    target.fv_color_save_local = null;
    target.iv_share_head_img = null;
    target.rv_ranking = null;
    target.rg_color_rank_list = null;
    target.iv_close_btn = null;

      // Removing each listener drops the view's reference to the dialog, and each click-view field
      // is then cleared too.
      publishImgClickView.setOnClickListener(null);
      publishImgClickView=null;
      homepageClickView.setOnClickListener(null);
      homepageClickView=null;
      squareClickView.setOnClickListener(null);
      squareClickView=null;
      saveLocalClickView.setOnClickListener(null);
      saveLocalClickView=null;
      closeClickView.setOnClickListener(null);
      closeClickView=null;
  }
}
