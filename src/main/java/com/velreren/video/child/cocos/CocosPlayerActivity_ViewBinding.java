/*
 * Binds a CocosPlayerActivity's card view and routes clicks on one more view to the activity's
 * onClick through a debouncing listener. The clicked view is kept in a field so unbind can detach
 * the listener after clearing the activity's field; a second unbind throws.
 */
package com.velreren.video.child.cocos;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CocosPlayerActivity_ViewBinding implements Unbinder {
    private CocosPlayerActivity target;
    private View clickView;

    public CocosPlayerActivity_ViewBinding(final CocosPlayerActivity target, View source) {
        this.target = target;
        target.mCardView = Utils.findRequiredViewAsType(source, 2131367972, "field 'mCardView'", CardView.class);
        // No activity field receives this view, so clickView is its only reference and is what
        // unbind uses to remove the listener.
        View view = Utils.findRequiredView(source, 2131368201, "method 'onClick'");
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CocosPlayerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCardView = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
