/*
 * Binds ChildManageFragment's user list and title view and sends taps on the add-child button to
 * the fragment's onClick. The button is held in a field here only so unbind can detach its
 * listener, and unbind may run only once. This field is separate from the fragment's own
 * anchorView.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChildManageFragment_ViewBinding implements Unbinder {
    private ChildManageFragment target;

    private View anchorView;

    public ChildManageFragment_ViewBinding(ChildManageFragment target, View source) {
        this.target = target;

        target.mUserList = Utils.findRequiredViewAsType(source,R.id.user_list, "field 'mUserList'", RecyclerView.class);
        target.mManageTitle = Utils.findRequiredView(source, 2131362575, "field 'mManageTitle'");
        anchorView = Utils.findRequiredView(source, R.id.add_child, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps before they reach the fragment.
        anchorView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
    }

    @Override
    public void unbind() {
        ChildManageFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserList = null;
        target.mManageTitle = null;

        anchorView.setOnClickListener(null);
        anchorView = null;
    }
}
