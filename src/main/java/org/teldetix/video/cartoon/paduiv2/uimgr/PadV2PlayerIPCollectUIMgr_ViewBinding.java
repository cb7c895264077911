/*
 * Looks up each required view of the IP collect box in source by id and assigns it into the
 * matching field of PadV2PlayerIPCollectUIMgr, cast to its widget type; ipNumView stays a plain
 * View. No click listeners are set here, because the progress box listener is attached in the
 * manager's initViews.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

import resource.IdRes;

import org.teldetix.video.view.CustomCircleProgressBar;

public class PadV2PlayerIPCollectUIMgr_ViewBinding implements Unbinder {
    private PadV2PlayerIPCollectUIMgr target;

    public PadV2PlayerIPCollectUIMgr_ViewBinding(PadV2PlayerIPCollectUIMgr target, View source) {
        this.target = target;

        target.ip_loading_img = ViewFinder.findRequiredViewAsType(source, IdRes.ip_loading_img, "field 'ip_loading_img'", FrescoImageView.class);
        target.custom_circle_progress_bar_1 = ViewFinder.findRequiredViewAsType(source, IdRes.custom_circle_progress_bar_1, "field 'custom_circle_progress_bar_1'", CustomCircleProgressBar.class);
        target.fl_ip_collect_progress = ViewFinder.findRequiredViewAsType(source, IdRes.fl_ip_collect_progress, "field 'fl_ip_collect_progress'", FrameLayout.class);
        // The field and the id differ in name here: mNewRoleLayer is bound from new_role_layer.
        target.mNewRoleLayer = ViewFinder.findRequiredViewAsType(source, IdRes.new_role_layer, "field 'mNewRoleLayer'", RelativeLayout.class);
        target.timeCountView = ViewFinder.findRequiredViewAsType(source, IdRes.time_count_view, "field 'timeCountView'", FontTextView.class);
        target.ipNumView = ViewFinder.findRequiredView(source, IdRes.ip_num_view, "field 'ipNumView'");
        target.ip_role_bg = ViewFinder.findRequiredViewAsType(source, IdRes.ip_role_bg, "field 'ip_role_bg'", FrescoImageView.class);
        target.txt_ip_role = ViewFinder.findRequiredViewAsType(source, IdRes.txt_ip_role, "field 'txt_ip_role'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PadV2PlayerIPCollectUIMgr target = this.target;
        // unbind may run only once. It clears target first, so a second call throws, and it then
        // nulls every bound field, after which the manager's view fields are unusable until the
        // views are bound again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
