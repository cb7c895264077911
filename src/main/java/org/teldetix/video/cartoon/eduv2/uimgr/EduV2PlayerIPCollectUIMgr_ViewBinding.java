/*
 * ButterKnife view binding for EduV2PlayerIPCollectUIMgr: the constructor looks up each bound id
 * in the source view and assigns it to the matching field, and unbind clears them.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import org.teldetix.video.view.CustomCircleProgressBar;

public class EduV2PlayerIPCollectUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerIPCollectUIMgr target;

  public EduV2PlayerIPCollectUIMgr_ViewBinding(EduV2PlayerIPCollectUIMgr target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must contain all eight views.
    target.ip_loading_img = Utils.findRequiredViewAsType(source, R.id.ip_loading_img, "field 'ip_loading_img'", FrescoImageView.class);
    target.custom_circle_progress_bar_1 = Utils.findRequiredViewAsType(source, R.id.custom_circle_progress_bar_1, "field 'custom_circle_progress_bar_1'", CustomCircleProgressBar.class);
    target.fl_ip_collect_progress = Utils.findRequiredViewAsType(source, R.id.fl_ip_collect_progress, "field 'fl_ip_collect_progress'", FrameLayout.class);
    target.mNewRoleLayer = Utils.findRequiredViewAsType(source, R.id.new_role_layer, "field 'mNewRoleLayer'", RelativeLayout.class);
    target.timeCountView = Utils.findRequiredViewAsType(source, R.id.time_count, "field 'timeCountView'", FontTextView.class);
    // ip_num is bound as a plain View, so no cast is checked.
    target.ipNumView = Utils.findRequiredView(source, R.id.ip_num, "field 'ipNumView'");
    target.ip_role_bg = Utils.findRequiredViewAsType(source, R.id.ip_role_bg, "field 'ip_role_bg'", FrescoImageView.class);
    target.txt_ip_role = Utils.findRequiredViewAsType(source, R.id.txt_ip_role, "field 'txt_ip_role'", FontTextView.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerIPCollectUIMgr target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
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
