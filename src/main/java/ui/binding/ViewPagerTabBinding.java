/*
 * Inflates the view_pager_tab layout and binds its pager and tab children to final fields. Both
 * inflate overloads end in bind. bind finds view_pager and then tab_view beneath a RelativeLayout
 * root and builds the binding only when both exist.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import org.teldetix.video.view.CustomViewPager;
import org.teldetix.video.view.NPhoneTabView;

public final class ViewPagerTabBinding implements ViewBinding {
    private final RelativeLayout root;
    public final CustomViewPager viewPager;
    public final NPhoneTabView tabView;

    private ViewPagerTabBinding(RelativeLayout root,CustomViewPager viewPager, NPhoneTabView tabView) {
        this.root = root;
        this.viewPager = viewPager;
        this.tabView = tabView;
    }

    public static ViewPagerTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewPagerTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attach stays false so the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.view_pager_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPagerTabBinding bind(View view) {
        // Set to view_pager when the pager is missing, or to tab_view when the pager exists but
        // the tab view does not. If the pager is absent, the tab view is never searched.
        int i;
        CustomViewPager viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
        if (viewPager == null) {
            i = R.id.view_pager;
        } else {
            NPhoneTabView tabView = ViewBindings.findChildViewById(view, R.id.tab_view);
            if (tabView != null) {
               return new ViewPagerTabBinding((RelativeLayout) view, viewPager, tabView);
            }
            i = R.id.tab_view;
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
