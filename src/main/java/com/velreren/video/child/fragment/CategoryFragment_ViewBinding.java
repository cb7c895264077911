/*
 * Binds CategoryFragment's RecyclerView and sends taps on both the close and confirm buttons to
 * the same onClick, which tells them apart by view id. unbind nulls the list field and detaches
 * both listeners, and it may run only once.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    /**
     * Both button views are held only so that unbind can remove their listeners.
     */
    private View firstButton;
    private View secondButton;

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131362528, "field 'mRecyclerView'", RecyclerView.class);
        firstButton = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps before they reach the fragment.
        firstButton.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
        secondButton = Utils.findRequiredView(source, R.id.yes, "method 'onClick'");
        secondButton.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        firstButton.setOnClickListener(null);
        firstButton = null;
        secondButton.setOnClickListener(null);
        secondButton = null;
    }
}
