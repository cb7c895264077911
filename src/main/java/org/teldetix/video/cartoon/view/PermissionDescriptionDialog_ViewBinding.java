/*
 * Looks up the five required views of a PermissionDescriptionDialog and stores them in its fields,
 * binding no click listeners. unbind clears those fields and throws if called again, and
 * afterwards the dialog's layout and show methods must not run.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import org.teldetix.video.view.ShadowLayout;

public class PermissionDescriptionDialog_ViewBinding implements Unbinder {
    private PermissionDescriptionDialog target;


    public PermissionDescriptionDialog_ViewBinding(final PermissionDescriptionDialog target, View source) {
        this.target = target;

        target.ll_permission_desc = binding.ViewFinder.findRequiredViewAs(source, R.id.ll_permission_desc,
                "field 'll_permission_desc'", LinearLayout.class);

        target.tv_p_desc = binding.ViewFinder.findRequiredViewAs(source, R.id.tv_p_desc,
                "field 'tv_p_desc'", TextView.class);

        target.tv_p_title = binding.ViewFinder.findRequiredViewAs(source, R.id.tv_p_title,
                "field 'tv_p_title'", TextView.class);

        // The view id rl_share_bg fills the field rl_shadow_layout, so the id and the field name
        // differ here.
        target.rl_shadow_layout = binding.ViewFinder.findRequiredViewAs(source, R.id.rl_share_bg,
                "field 'rl_shadow_layout'", ShadowLayout.class);

        target.share_root = binding.ViewFinder.findRequiredViewAs(source, R.id.share_root,
                "field 'share_root'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets target be cleared before the fields, so a repeat call fails at the
        // null check.
        PermissionDescriptionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.ll_permission_desc = null;
            target.tv_p_desc = null;
            target.tv_p_title = null;
            target.share_root = null;
            target.rl_shadow_layout = null;
        }
    }
}
