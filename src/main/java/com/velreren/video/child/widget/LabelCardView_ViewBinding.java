/*
 * Finds the title text and the container layout of a LabelCardView under source when constructed.
 * On unbind it nulls both fields and its own target, so a later unbind throws.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class LabelCardView_ViewBinding implements Unbinder {
    private LabelCardView target;

    public LabelCardView_ViewBinding(LabelCardView target, View source) {
        this.target = target;
        // Throws IllegalStateException naming the quoted field if the id is missing or the view is
        // not a TextView.
        target.titleView = Utils.findRequiredViewAsType(source, 2131367427, "field 'tv_label'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, 2131366250, "field 'rl_label'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LabelCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleView = null;
        target.container = null;
    }
}
