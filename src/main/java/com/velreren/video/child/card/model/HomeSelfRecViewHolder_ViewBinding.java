/*
 * Fills HomeSelfRecViewHolder's grid and title fields from a source view by id. Butterknife's
 * required lookup fails if either view is missing or has the wrong type. unbind clears both fields
 * and drops the target, and a second unbind throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class HomeSelfRecViewHolder_ViewBinding<T extends HomeSelfRecViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HomeSelfRecViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentGridView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentGridView'", GridLayout.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mContentGridView = null;
        target.mTitleTxt = null;
        this.target = null;
    }

}
