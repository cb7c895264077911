/*
 * Implements ButterKnife's Unbinder for PlayerIPCollectUIMgr. The constructor looks up each
 * annotated view by id in the source view and assigns it to the manager's package-visible field.
 * unbind clears the same eight fields.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CustomCircleProgressBar;

import res.R;

public class PlayerIPCollectUIMgr_ViewBinding implements Unbinder {
  private PlayerIPCollectUIMgr target;

  public PlayerIPCollectUIMgr_ViewBinding(PlayerIPCollectUIMgr target, View source) {
    this.target = target;

    // Each lookup passes the id, a description naming the field, and, for typed fields, the
    // expected class.
    target.ip_loading_img = ViewFinder.findViewAsType(source, R.id.ip_loading_img, "field 'ip_loading_img'", FrescoImageView.class);
    target.custom_circle_progress_bar_1 = ViewFinder.findViewAsType(source, R.id.custom_circle_progress_bar_1, "field 'custom_circle_progress_bar_1'", CustomCircleProgressBar.class);
    target.fl_ip_collect_progress = ViewFinder.findViewAsType(source, R.id.fl_ip_collect_progress, "field 'fl_ip_collect_progress'", FrameLayout.class);
    target.mNewRoleLayer = ViewFinder.findViewAsType(source, R.id.cartoon_new_role_layer, "field 'mNewRoleLayer'", RelativeLayout.class);
    target.timeCountView = ViewFinder.findViewAsType(source, R.id.player_time_count, "field 'timeCountView'", FontTextView.class);
    // ipNumView is declared as a plain View, so it uses findView with no type.
    target.ipNumView = ViewFinder.findView(source, R.id.ip_num, "field 'ipNumView'");
    target.ip_role_bg = ViewFinder.findViewAsType(source, R.id.ip_role_bg, "field 'ip_role_bg'", FrescoImageView.class);
    target.txt_ip_role = ViewFinder.findViewAsType(source, R.id.txt_ip_role, "field 'txt_ip_role'", FontTextView.class);
  }

  @Override
  public void unbind() {
    PlayerIPCollectUIMgr target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ip_loading_img = null;
    target.custom_circle_progress_bar_1 = null;
    target.fl_ip_collect_progress = null;
    target.mNewRoleLayer = null;
    target.timeCountView = null;
    target.ipNumView = null;
    target.ip_role_bg = null;
    target.txt_ip_role = null;
  }
}
