/*
 * Binds the view fields of PortPlayerIPCollectUIMgr to child views of a given root and releases
 * them again through the ButterKnife Unbinder contract. The constructor resolves every field by
 * resource id as soon as it runs, so the binding either completes in full or fails on the first
 * view that is absent. The single target field is the shared state: it is set by the constructor
 * and cleared by unbind, which lets unbind run only once.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import org.teldetix.video.view.CustomCircleProgressBar;

public class PortPlayerIPCollectUIMgr_ViewBinding implements Unbinder {
    /**
     * Holds the bound manager until unbind; null afterwards marks the binding as spent.
     */
    private PortPlayerIPCollectUIMgr target;

    public PortPlayerIPCollectUIMgr_ViewBinding(PortPlayerIPCollectUIMgr portPlayerIPCollectUIMgr, View view) {
        this.target = portPlayerIPCollectUIMgr;
        // Each lookup fails with an exception naming the quoted field if the id is not under the
        // root or the view is not of the given type, so a layout change surfaces here.
        portPlayerIPCollectUIMgr.ip_loading_img = Utils.findRequiredViewAsType(view, R.id.ip_loading_img, "field 'ip_loading_img'", FrescoImageView.class);
        portPlayerIPCollectUIMgr.custom_circle_progress_bar_1 = Utils.findRequiredViewAsType(view, R.id.custom_circle_progress_bar_1, "field 'custom_circle_progress_bar_1'", CustomCircleProgressBar.class);
        portPlayerIPCollectUIMgr.fl_ip_collect_progress = Utils.findRequiredViewAsType(view, R.id.fl_ip_collect_progress, "field 'fl_ip_collect_progress'", FrameLayout.class);
        portPlayerIPCollectUIMgr.mNewRoleLayer = Utils.findRequiredViewAsType(view, R.id.new_role_layer, "field 'mNewRoleLayer'", RelativeLayout.class);
        portPlayerIPCollectUIMgr.timeCountView = Utils.findRequiredViewAsType(view, R.id.time_count_view, "field 'timeCountView'", FontTextView.class);
        // Looked up without a type, so ipNumView receives a plain View with no cast check.
        portPlayerIPCollectUIMgr.ipNumView = Utils.findRequiredView(view, R.id.ip_num_view, "field 'ipNumView'");
        portPlayerIPCollectUIMgr.ip_role_bg = Utils.findRequiredViewAsType(view, R.id.ip_role_bg, "field 'ip_role_bg'", FrescoImageView.class);
        portPlayerIPCollectUIMgr.txt_ip_role = Utils.findRequiredViewAsType(view, R.id.txt_ip_role, "field 'txt_ip_role'", FontTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PortPlayerIPCollectUIMgr portPlayerIPCollectUIMgr = this.target;
        // A second unbind call finds target already null and throws instead of silently doing
        // nothing.
        if (portPlayerIPCollectUIMgr == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so this binding no longer references the manager even while it
        // is nulling its views.
        this.target = null;
        portPlayerIPCollectUIMgr.ip_loading_img = null;
        portPlayerIPCollectUIMgr.custom_circle_progress_bar_1 = null;
        portPlayerIPCollectUIMgr.fl_ip_collect_progress = null;
        portPlayerIPCollectUIMgr.mNewRoleLayer = null;
        portPlayerIPCollectUIMgr.timeCountView = null;
        portPlayerIPCollectUIMgr.ipNumView = null;
        portPlayerIPCollectUIMgr.ip_role_bg = null;
        portPlayerIPCollectUIMgr.txt_ip_role = null;
    }
}
