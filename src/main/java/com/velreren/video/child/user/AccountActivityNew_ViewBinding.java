/*
 * Connects AccountActivityNew to its views. The constructor looks up the title TextView and the
 * clickable view in source and routes clicks to target.onClick, and unbind releases those
 * references. findRequiredView throws if an id is absent from source, so the layout must contain
 * both views.
 */
package com.velreren.video.child.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountActivityNew_ViewBinding implements Unbinder {
    private AccountActivityNew target;
    private View sourceView;

    public AccountActivityNew_ViewBinding(AccountActivityNew target, View source) {
        this.target = target;

        target.mTitleTxt = Utils.findRequiredViewAsType(source, 2131366285, "field 'mTitleTxt'", TextView.class);
        sourceView = Utils.findRequiredView(source, 2131366282, "method 'onClick'");
        // DebouncingOnClickListener suppresses repeated clicks delivered in quick succession, so
        // rapid taps reach onClick once.
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountActivityNew target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleTxt = null;
            sourceView.setOnClickListener(null);
            sourceView = null;
        }
    }
}
