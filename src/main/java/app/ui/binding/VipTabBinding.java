/*
 * Binds a tab screen whose root is a ConstraintLayout. Its children are a content container, a
 * NotchRelativeLayout, a tab strip, a banner image, a view pager and a divider. inflate creates
 * the tree and calls bind, which resolves the six children in a fixed order and casts each to its
 * expected class. Construction happens only after every lookup succeeds. Otherwise bind throws,
 * naming the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.NPhoneVipTopTabLayout;
import com.velreren.video.child.view.DynamicControlViewPager;

import org.teldetix.video.view.NotchRelativeLayout;

public final class VipTabBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final View dividerView;

    public final FrescoImageView bannerImage;

    public final RelativeLayout contentLayout;

    public final NotchRelativeLayout notchLayout;

    public final DynamicControlViewPager viewPager;

    public final NPhoneVipTopTabLayout tabLayout;

    private VipTabBinding(ConstraintLayout rootView, View dividerView,
            FrescoImageView bannerImage, RelativeLayout contentLayout,
            NotchRelativeLayout notchLayout, DynamicControlViewPager viewPager,
            NPhoneVipTopTabLayout tabLayout) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.bannerImage = bannerImage;
        this.contentLayout = contentLayout;
        this.notchLayout = notchLayout;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VipTabBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, and it is attached to parent only when attachToParent
        // is true. That case requires parent to be non-null.
        View root = inflater.inflate(2131559453, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VipTabBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so whichever lookup breaks out leaves its own ID
        // there for the error message.
        missingId: {
            id = 2131365485;
            RelativeLayout contentLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131367852;
            // The notch layout here is a child found by ID, not the root, so the root's class is
            // checked separately by the cast at construction.
            NotchRelativeLayout notchLayout = (NotchRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (notchLayout == null) {
                break missingId;
            }

            id = 2131369017;
            NPhoneVipTopTabLayout tabLayout = (NPhoneVipTopTabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The banner uses a named resource constant, and a null result breaks out like the
            // literal-ID lookups do.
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

            id = 2131370242;
            // The divider is held as a plain View, so its lookup can fail only by being absent,
            // never by a cast.
            View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // The root cast happens last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all six children are found.
            return new VipTabBinding((ConstraintLayout) rootView, dividerView, bannerImage,
                    contentLayout, notchLayout, viewPager, tabLayout);
        }
        // For example, if only the view pager is missing, id ends on the pager's ID, the divider
        // lookup never runs, and the pager's resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
