/*
 * Looks up UGCFilterViewHolder's four view fields from its inflated layout and releases them in
 * unbind. No click handlers are attached. A second unbind throws, because the first one clears the
 * stored target.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class UGCFilterViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null until the first unbind.
     */
    private UGCFilterViewHolder target;

    @UiThread
    public UGCFilterViewHolder_ViewBinding(UGCFilterViewHolder target, View source) {
        this.target = target;

        // A missing or wrongly typed view fails here with an error naming the field.
        target.model_item = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'model_item'", RelativeLayout.class);
        target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", RelativeLayout.class);
        target.model_name = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'model_name'", FontTextView.class);
        target.model_img = Utils.findRequiredViewAsType(source, R.id.model_img, "field 'model_img'", FrescoImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UGCFilterViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the holder's references to the item views.
        target.model_item = null;
        target.model = null;
        target.model_name = null;
        target.model_img = null;
    }

}
