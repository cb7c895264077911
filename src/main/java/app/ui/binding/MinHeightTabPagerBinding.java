/*
 * Binds the min_height_tab_activity layout: a ConstraintLayout root with six required children,
 * among them a MinHeightTabLayout, a DynamicControlViewPager and a NotchRelativeLayout top area.
 * Either inflate overload produces the tree and passes it to bind. bind finds each child by ID in
 * a fixed order and calls the private constructor only once all six are present, so no field is
 * ever null. A missing child is reported by name through a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.DynamicControlViewPager;
import com.velreren.video.child.view.MinHeightTabLayout;

import org.teldetix.video.view.NotchRelativeLayout;

public final class MinHeightTabPagerBinding implements ViewBinding {
    public final FrescoImageView btnBack;
    public final ImageView icon;
    public final MinHeightTabLayout tabLayout;
    public final FrescoImageView topBanner;
    public final NotchRelativeLayout topLayout;
    public final DynamicControlViewPager viewPager;
    private final ConstraintLayout rootView;

    /**
     * Arguments are stored by position; btnBack and topBanner are both FrescoImageViews, so
     * swapping them in the call from bind would compile and wire the wrong view.
     */
    private MinHeightTabPagerBinding(ConstraintLayout rootView, FrescoImageView btnBack, ImageView icon,
                                     MinHeightTabLayout tabLayout, FrescoImageView topBanner,
                                     NotchRelativeLayout topLayout, DynamicControlViewPager viewPager) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.icon = icon;
        this.tabLayout = tabLayout;
        this.topBanner = topBanner;
        this.topLayout = topLayout;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MinHeightTabPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MinHeightTabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the result is the layout's root; a non-null parent
        // still provides its LayoutParams, and attaching happens by hand below.
        View root = inflater.inflate(R.layout.min_height_tab_activity, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MinHeightTabPagerBinding bind(View rootView) {
        // id tracks the lookup in progress so the throw names the first missing view. Example:
        // with btn_back and icon present but tab_layout absent, id ends as R.id.tab_layout and
        // top_banner, top_layout and view_pager are not checked.
        int id = R.id.btn_back;
        FrescoImageView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
        if (btnBack != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.tab_layout;
                MinHeightTabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                if (tabLayout != null) {
                    id = R.id.top_banner;
                    FrescoImageView topBanner = ViewBindings.findChildViewById(rootView, R.id.top_banner);
                    if (topBanner != null) {
                        id = R.id.top_layout;
                        NotchRelativeLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.top_layout);
                        if (topLayout != null) {
                            id = R.id.view_pager;
                            DynamicControlViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
                            if (viewPager != null) {
                                // The root must be a ConstraintLayout; any other root type throws
                                // ClassCastException here even though all children were found.
                                return new MinHeightTabPagerBinding((ConstraintLayout) rootView, btnBack, icon,
                                        tabLayout, topBanner, topLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the ID that failed into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
