/*
 * Binds the dialog's container and three text views to its fields and routes the close icon's
 * clicks to onClick, which dismisses the dialog. The close view is kept in this binding only so
 * that unbind can remove its listener. Unbind clears the fields and throws if it is called a
 * second time.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class VipRightDescDialog_ViewBinding implements Unbinder {
    private VipRightDescDialog target;
    private View closeView;

    public VipRightDescDialog_ViewBinding(final VipRightDescDialog vipRightDescDialog, View view) {
        this.target = vipRightDescDialog;
        vipRightDescDialog.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", LinearLayout.class);
        // The title id comes from a different R class than the other ids, so the dialog layout
        // must use that id for its title view.
        vipRightDescDialog.title = Utils.findRequiredViewAsType(view, com.norvabex.cupid.R.id.title, "field 'title'", TextView.class);
        vipRightDescDialog.service_user_desc = Utils.findRequiredViewAsType(view, R.id.service_user_desc, "field 'service_user_desc'", TextView.class);
        vipRightDescDialog.right_desc = Utils.findRequiredViewAsType(view, R.id.right_desc, "field 'right_desc'", TextView.class);
        // The close view has no field on the dialog and serves only as a click source, yet it is
        // still required, so a layout without it fails here.
        View closeBtn = Utils.findRequiredView(view, R.id.iv_close, "method 'onClick'");
        this.closeView = closeBtn;
        // Debounced, so taps that follow too closely are dropped.
        closeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                vipRightDescDialog.onClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        VipRightDescDialog vipRightDescDialog = this.target;
        if (vipRightDescDialog != null) {
            this.target = null;
            vipRightDescDialog.container = null;
            vipRightDescDialog.title = null;
            vipRightDescDialog.service_user_desc = null;
            vipRightDescDialog.right_desc = null;
            // Removing the listener before dropping the reference stops the close view from
            // keeping a listener that points at the dialog.
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
