/*
 * Finds the text and container views of a BVerMaskView under source and stores them in the view's
 * fields, then clears both fields and its own reference on unbind.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class BVerMaskView_ViewBinding implements Unbinder {
    private BVerMaskView target;

    public BVerMaskView_ViewBinding(BVerMaskView target, View source) {
        this.target = target;
        // A missing id or a view of another class makes this throw IllegalStateException during
        // construction.
        target.textView = Utils.findRequiredViewAsType(source, 2131364695, "field 'mMaskTxt'", FontTextView.class);
        target.container = Utils.findRequiredViewAsType(source, 2131364693, "field 'mMaskLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BVerMaskView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
        target.container = null;
    }
}
