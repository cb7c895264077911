/*
 * Binds the rv_tags RecyclerView found in source to a TagPopupWindow and clears it again in
 * unbind, which throws if called a second time.
 */
package com.velreren.video.child.shortvideo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class TagPopupWindow_ViewBinding implements Unbinder {
    private TagPopupWindow target;

    @UiThread
    public TagPopupWindow_ViewBinding(TagPopupWindow target, View source) {
        this.target = target;
        // Throws if rv_tags is absent from source or is not a RecyclerView.
        target.rv_tags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rv_tags'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagPopupWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rv_tags = null;
        }
    }
}
