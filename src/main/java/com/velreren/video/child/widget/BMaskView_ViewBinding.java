/*
 * Binds the text, icon and container views of a BMaskView from a source view in its constructor
 * and nulls those three fields when unbind runs.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class BMaskView_ViewBinding implements Unbinder {
    private BMaskView target;

    public BMaskView_ViewBinding(BMaskView target, View source) {
        this.target = target;
        // Construction throws if any of the three ids is missing or has another view class.
        target.textView = Utils.findRequiredViewAsType(source, 2131364695, "field 'mMaskTxt'", FontTextView.class);
        target.iconImage = Utils.findRequiredViewAsType(source, 2131364690, "field 'mMaskIcon'", FrescoImageView.class);
        target.container = Utils.findRequiredViewAsType(source, 2131364693, "field 'mMaskLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BMaskView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this.target first is what turns any repeat call into the 'Bindings already
        // cleared' exception.
        this.target = null;
        target.textView = null;
        target.iconImage = null;
        target.container = null;
    }
}
