/*
 * Binds a label and a container view of a BVerMaskViewForPicBook from a source view and releases
 * them on unbind. It uses the same two ids as BVerMaskView's binding, so both views expect the
 * same child ids in their layouts.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class BVerMaskViewForPicBook_ViewBinding implements Unbinder {
    private BVerMaskViewForPicBook target;

    public BVerMaskViewForPicBook_ViewBinding(BVerMaskViewForPicBook target, View source) {
        this.target = target;
        target.label = Utils.findRequiredViewAsType(source, 2131364695, "field 'mMaskTxt'", FontTextView.class);
        target.container = Utils.findRequiredViewAsType(source, 2131364693, "field 'mMaskLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BVerMaskViewForPicBook target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A second call finds target null and throws.
        this.target = null;
        target.label = null;
        target.container = null;
    }
}
