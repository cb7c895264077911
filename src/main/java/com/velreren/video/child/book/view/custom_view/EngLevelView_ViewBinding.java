/*
 * Wires the four child views of an EngLevelView by id through ButterKnife's required-view lookup,
 * and releases them again on unbind.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.DividerView;

public class EngLevelView_ViewBinding implements Unbinder {
    private EngLevelView target;

    public EngLevelView_ViewBinding(EngLevelView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from source or the view found
        // has a different type.
        target.fivEngLevel = Utils.findRequiredViewAsType(source, R.id.fiv_eng_level, "field 'fivEngLevel'", ImageView.class);
        target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
        target.bgChecked = Utils.findRequiredViewAsType(source, R.id.bg_checked, "field 'bgChecked'", ImageView.class);
        target.bottom_line = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottom_line'", DividerView.class);
    }

    @Override
    public void unbind() {
        // Each binding can be unbound once. A second call finds target null and throws.
        EngLevelView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the fields marks the binding as cleared even though the
        // fields are released afterwards.
        this.target = null;

        target.fivEngLevel = null;
        target.ivChecked = null;
        target.bgChecked = null;
        target.bottom_line = null;
    }
}
