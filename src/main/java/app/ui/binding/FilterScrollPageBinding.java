/*
 * Binds a RelativeLayout-rooted layout and exposes seventeen views: a back button, two horizontal
 * scrollers, two images, header and notch layouts, a linear container, a content list inside a
 * nested scroll, three text views, two filter views, a divider and the root again as footerLayout.
 * inflate builds the tree and passes its root to bind. bind finds sixteen views by id in a fixed
 * order, takes footerLayout directly from the root, and returns the holder only if no lookup came
 * back null. The holder keeps only references into that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.VideoFilterNPhoneView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class FilterScrollPageBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same object is also exposed publicly as footerLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final HorizontalScrollView scrollTabs;

    @NonNull
    public final FrescoImageView imageOne;

    @NonNull
    public final FrescoImageView imageTwo;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final NotchRelativeLayout notchLayout;

    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final BaseRecyclerView contentList;

    @NonNull
    public final NestedScrollView nestedScroll;

    /**
     * The same object as rootView: bind assigns the root itself rather than looking up a child.
     */
    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final FontTextView textOne;

    @NonNull
    public final FontTextView textTwo;

    @NonNull
    public final FontTextView textThree;

    @NonNull
    public final VideoFilterNPhoneView filterOne;

    @NonNull
    public final VideoFilterNPhoneView filterTwo;

    @NonNull
    public final HorizontalScrollView scrollBottom;

    /**
     * Typed as plain View, so bind accepts any view class carrying this id.
     */
    @NonNull
    public final View divider;

    private FilterScrollPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
            @NonNull HorizontalScrollView scrollTabs, @NonNull FrescoImageView imageOne,
            @NonNull FrescoImageView imageTwo, @NonNull RelativeLayout headerLayout,
            @NonNull NotchRelativeLayout notchLayout, @NonNull LinearLayout linearContainer,
            @NonNull BaseRecyclerView contentList, @NonNull NestedScrollView nestedScroll,
            @NonNull RelativeLayout footerLayout, @NonNull FontTextView textOne,
            @NonNull FontTextView textTwo, @NonNull FontTextView textThree,
            @NonNull VideoFilterNPhoneView filterOne, @NonNull VideoFilterNPhoneView filterTwo,
            @NonNull HorizontalScrollView scrollBottom, @NonNull View divider) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.scrollTabs = scrollTabs;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.headerLayout = headerLayout;
        this.notchLayout = notchLayout;
        this.linearContainer = linearContainer;
        this.contentList = contentList;
        this.nestedScroll = nestedScroll;
        this.footerLayout = footerLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
        this.scrollBottom = scrollBottom;
        this.divider = divider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterScrollPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterScrollPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching makes the inflater return this layout's root, which bind requires. A given
        // parent only supplies LayoutParams.
        View root = inflater.inflate(2131558528, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterScrollPageBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup exits this block with id holding the failing id. Because lookups run in
        // the written order, when several views are missing, only the one reached first is
        // reported.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = 2131363844;
            HorizontalScrollView scrollTabs = ViewBindings.findChildViewById(rootView, id);
            if (scrollTabs == null) {
                break missingId;
            }

            id = 2131364333;
            FrescoImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = 2131364388;
            FrescoImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = 2131364678;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // headerLayout and notchLayout use adjacent ids but are separate lookups; each must be
            // present on its own.
            id = 2131364679;
            NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, id);
            if (notchLayout == null) {
                break missingId;
            }

            id = 2131364692;
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = 2131365286;
            BaseRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = 2131365909;
            NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (nestedScroll == null) {
                break missingId;
            }

            // Taken from the root instead of looked up, because findChildViewById only searches
            // beneath the root and could not return the root itself. The step has no null check,
            // and id still holds the nestedScroll id at this point.
            RelativeLayout footerLayout = (RelativeLayout) rootView;

            // The three text views use consecutive ids; NotchFilterBinding binds the first and
            // third of these ids as titleText and subtitleText.
            id = 2131369340;
            FontTextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = 2131369341;
            FontTextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = 2131369342;
            FontTextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            // This id is bound as filterView in AppBarPageBinding with the same
            // VideoFilterNPhoneView type, and in NotchFilterBinding as a VideoFilterView.
            id = 2131369971;
            VideoFilterNPhoneView filterOne = ViewBindings.findChildViewById(rootView, id);
            if (filterOne == null) {
                break missingId;
            }

            id = 2131369972;
            VideoFilterNPhoneView filterTwo = ViewBindings.findChildViewById(rootView, id);
            if (filterTwo == null) {
                break missingId;
            }

            id = 2131369973;
            HorizontalScrollView scrollBottom = ViewBindings.findChildViewById(rootView, id);
            if (scrollBottom == null) {
                break missingId;
            }

            // The last lookup; reaching the constructor means all sixteen searched views were
            // found.
            id = 2131370017;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The RelativeLayout cast throws ClassCastException for any other root type, and
            // footerLayout passes the same root a second time.
            return new FilterScrollPageBinding((RelativeLayout) rootView, btnBack, scrollTabs,
                    imageOne, imageTwo, headerLayout, notchLayout, linearContainer, contentList,
                    nestedScroll, footerLayout, textOne, textTwo, textThree, filterOne, filterTwo,
                    scrollBottom, divider);
        }
        // Names the first unresolved id in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
