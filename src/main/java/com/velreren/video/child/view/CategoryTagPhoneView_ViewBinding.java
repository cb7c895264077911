/*
 * Binds a CategoryTagPhoneView's root view, its four TabLayout rows and its collapse button by id,
 * and routes taps on the button through a debouncing listener to the view's onClick. unbind nulls
 * these fields and detaches that listener. It may be called only once; a second call throws
 * IllegalStateException.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.norvabex.cupid.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CategoryTagPhoneView_ViewBinding implements Unbinder {
    private CategoryTagPhoneView target;

    private View viewCollapse;

    public CategoryTagPhoneView_ViewBinding(final CategoryTagPhoneView target, View source) {
        this.target = target;

        // root_view is bound untyped as a plain View, and that is what getRootLayout hands out.
        target.root_view = ViewFinder.findRequiredView(source, R.id.root, "field 'root_view'");
        target.tab_category_choice = ViewFinder.findRequiredViewAsType(source, R.id.tab_category_choice, "field 'tab_category_choice'", TabLayout.class);
        target.tab_charge_choice = ViewFinder.findRequiredViewAsType(source, R.id.tab_charge_choice, "field 'tab_charge_choice'", TabLayout.class);
        target.tab_eng_tag = ViewFinder.findRequiredViewAsType(source, R.id.tab_eng_tag, "field 'tab_eng_tag'", TabLayout.class);
        target.tab_age_choice = ViewFinder.findRequiredViewAsType(source, R.id.tab_age_choice, "field 'tab_age_choice'", TabLayout.class);
        // The button is looked up once and reused for the typed field, for the click listener and
        // for viewCollapse, which unbind needs to remove that listener.
        View collapseView = ViewFinder.findRequiredView(source, R.id.collapse_tv, "field 'collapse_tv' and method 'onClick'");
        target.collapse_tv = ViewFinder.castView(collapseView, R.id.collapse_tv, "field 'collapse_tv'", FontTextView.class);
        viewCollapse = collapseView;
        viewCollapse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CategoryTagPhoneView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
        target.tab_category_choice = null;
        target.tab_charge_choice = null;
        target.tab_eng_tag = null;
        target.tab_age_choice = null;
        target.collapse_tv = null;

        // The listener is removed through viewCollapse first; the reference is then dropped, so
        // the binding keeps no view alive.
        viewCollapse.setOnClickListener(null);
        viewCollapse = null;
    }
}
