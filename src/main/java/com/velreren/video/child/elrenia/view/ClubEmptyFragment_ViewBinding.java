/*
 * Binds the empty_tips TextView into a ClubEmptyFragment and clears it again on unbind.
 */
package com.velreren.video.child.elrenia.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ClubEmptyFragment_ViewBinding<T extends ClubEmptyFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ClubEmptyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at bind time if the source has no empty_tips view, or if that view is not a
        // TextView.
        target.mEmptyTipsTxt = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'mEmptyTipsTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEmptyTipsTxt = null;

        this.target = null;
    }
}
