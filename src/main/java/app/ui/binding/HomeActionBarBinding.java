/*
 * Binds a home header whose root is a ConstraintLayout. Its children are an action bar, a content
 * container, a tab strip, a banner image and a view pager. inflate creates the tree, and bind
 * looks up each child by ID in a fixed order and stores it in a final field. The first missing
 * child stops the lookups and raises an exception naming its resource. So a binding object always
 * holds all five children, never only some of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.npad.view.HomeActionBarView;
import com.velreren.video.child.npad.view.NPadHomeTopTabLayout;
import com.velreren.video.child.view.DynamicControlViewPager;

public final class HomeActionBarBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final FrescoImageView bannerImage;

    public final RelativeLayout contentLayout;

    public final HomeActionBarView actionBar;

    public final DynamicControlViewPager viewPager;

    public final NPadHomeTopTabLayout tabLayout;

    private HomeActionBarBinding(ConstraintLayout rootView,
            FrescoImageView bannerImage, RelativeLayout contentLayout,
            HomeActionBarView actionBar, DynamicControlViewPager viewPager,
            NPadHomeTopTabLayout tabLayout) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
        this.contentLayout = contentLayout;
        this.actionBar = actionBar;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeActionBarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating detached lets parent supply layout parameters without attaching. The separate
        // addView then requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(2131559408, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeActionBarBinding bind(View rootView) {
        int id;
        // Each step stores the ID in id before the lookup, so after any break, id is exactly the
        // ID that was not found. A child found with a different class makes its cast throw
        // ClassCastException instead.
        missingId: {
            id = 2131364161;
            HomeActionBarView actionBar = (HomeActionBarView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = 2131367786;
            RelativeLayout contentLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131369016;
            NPadHomeTopTabLayout tabLayout = (NPadHomeTopTabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.top_banner;
            FrescoImageView bannerImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = 2131370200;
            DynamicControlViewPager viewPager = (DynamicControlViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root itself is cast here, so bind also requires rootView to be a
            // ConstraintLayout.
            return new HomeActionBarBinding((ConstraintLayout) rootView, bannerImage, contentLayout,
                    actionBar, viewPager, tabLayout);
        }
        // getResourceName turns the numeric ID into its resource name for the message. For
        // example, a missing banner reports the name of R.id.top_banner rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
