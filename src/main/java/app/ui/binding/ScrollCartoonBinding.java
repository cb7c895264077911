/*
 * Binds a scrolling page whose root is a NestedScrollView, giving typed access to a content
 * ConstraintLayout, a FrameLayout, four FrescoImageView views, a CartoonRecyclerView and two text
 * views. inflate creates the page detached, optionally attaches it, and hands it to bind. bind
 * walks eight child lookups in a fixed order and throws, naming the first absent id, if any
 * returns null. The root itself is exposed twice, through getRoot and through the scrollView
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class ScrollCartoonBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * imageOne through imageFour are filled from R.id.imageTop, R.id.imageLeft, R.id.imageRight
     * and R.id.imageBottom in that order. The numbering follows the lookup order, not the id
     * names.
     */
    @NonNull
    public final FrescoImageView imageOne;

    @NonNull
    public final FrescoImageView imageTwo;

    @NonNull
    public final FrescoImageView imageThree;

    @NonNull
    public final FrescoImageView imageFour;

    @NonNull
    public final CartoonRecyclerView listView;

    /**
     * Not a looked-up child: it holds the same NestedScrollView as root, so scrollView and
     * getRoot() return one object.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Only bind calls this. The four FrescoImageView and two TextView parameters are positional,
     * so a reorder here or at the call site would swap fields without any compile error.
     */
    private ScrollCartoonBinding(@NonNull NestedScrollView root,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull FrameLayout frameLayout,
                                 @NonNull FrescoImageView imageOne,
                                 @NonNull FrescoImageView imageTwo,
                                 @NonNull FrescoImageView imageThree,
                                 @NonNull FrescoImageView imageFour,
                                 @NonNull CartoonRecyclerView listView,
                                 @NonNull NestedScrollView scrollView,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.listView = listView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ScrollCartoonBinding bind(@NonNull View view) {
        // id tracks the current lookup. If frameLayout is absent, id is left at R.id.frameLayout
        // even when every later view exists, and the message names frameLayout.
        int id = R.id.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.contentLayout);
        if (contentLayout != null) {
            id = R.id.frameLayout;
            FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.frameLayout);
            if (frameLayout != null) {
                id = R.id.imageTop;
                FrescoImageView imageOne = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageTop);
                if (imageOne != null) {
                    id = R.id.imageLeft;
                    FrescoImageView imageTwo = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageLeft);
                    if (imageTwo != null) {
                        id = R.id.imageRight;
                        FrescoImageView imageThree = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageRight);
                        if (imageThree != null) {
                            id = R.id.imageBottom;
                            FrescoImageView imageFour = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageBottom);
                            if (imageFour != null) {
                                id = R.id.listView;
                                CartoonRecyclerView listView = (CartoonRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.listView);
                                if (listView != null) {
                                    // Taken from the root by a cast rather than a lookup, and id
                                    // is left unchanged. A root of the wrong type therefore throws
                                    // ClassCastException here instead of the missing-view message.
                                    NestedScrollView scrollView = (NestedScrollView) view;
                                    id = R.id.titleText;
                                    TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.titleText);
                                    if (titleText != null) {
                                        id = R.id.subtitleText;
                                        TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.subtitleText);
                                        if (subtitleText != null) {
                                            // The same view goes in as both root and scrollView,
                                            // cast once more to NestedScrollView.
                                            return new ScrollCartoonBinding((NestedScrollView) view, contentLayout, frameLayout, imageOne, imageTwo, imageThree, imageFour, listView, scrollView, titleText, subtitleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName turns the id recorded for that lookup
        // into the name shown in the exception.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ScrollCartoonBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The page is inflated detached. addView runs only when attachToParent is true, and then
        // parent must be non-null.
        View view = inflater.inflate(R.layout.scroll_cartoon, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
