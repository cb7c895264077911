/*
 * Binds the agent_music_house_activity layout: a ConstraintLayout root with six required children,
 * a back button, an icon, a TabLayout, a top banner, a NotchRelativeLayout top area and a
 * DynamicControlViewPager. It looks up the same IDs in the same order as MinHeightTabPagerBinding;
 * it differs in the layout resource and in typing tab_layout as the Material Components TabLayout.
 * bind creates the binding only when every child is found, so no field is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.DynamicControlViewPager;

import org.teldetix.video.view.NotchRelativeLayout;

public final class TabbedPagerBinding implements ViewBinding {
    public final FrescoImageView btnBack;
    public final ImageView icon;
    public final TabLayout tabLayout;
    public final FrescoImageView topBanner;
    public final NotchRelativeLayout topLayout;
    public final DynamicControlViewPager viewPager;
    private final ConstraintLayout rootView;

    /**
     * Stored by position; btnBack and topBanner share the FrescoImageView type, so swapping them
     * in the call from bind compiles but swaps the views.
     */
    private TabbedPagerBinding(ConstraintLayout rootView, FrescoImageView btnBack, ImageView icon,
                               TabLayout tabLayout, FrescoImageView topBanner,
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

    public static TabbedPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is the layout root; a non-null parent
        // supplies LayoutParams, and attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.agent_music_house_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabbedPagerBinding bind(View rootView) {
        // id tracks the lookup in progress so the throw names the first missing view. Example: if
        // tab_layout is absent, id is R.id.tab_layout and the three later IDs are never checked.
        int id = R.id.btn_back;
        FrescoImageView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
        if (btnBack != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = R.id.tab_layout;
                // The view found under tab_layout must be assignable to TabLayout, or this
                // assignment throws ClassCastException.
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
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
                                // The root must be a ConstraintLayout; another root type throws
                                // ClassCastException even though all six children were found.
                                return new TabbedPagerBinding((ConstraintLayout) rootView, btnBack, icon, tabLayout,
                                        topBanner, topLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
