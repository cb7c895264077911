/*
 * Gives typed access to six children of the list fragment layout: two images, a header panel, a
 * content container, a recycler view and an empty-state text. inflate or inflateWithParent
 * inflates the layout and calls bind. bind looks up the six IDs in order and builds the binding
 * only if all are present; otherwise it throws, naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

/**
 * Binds the list fragment layout, whose root is a FrameLayout. It uses the same IDs and fields as
 * ListPageBinding4 but inflates R.layout.list_fragment.
 */
public final class ListFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * topImage and bottomImage are both FrescoImageView. The constructor tells them apart only by
     * position, frescoImageView before frescoImageView2.
     */
    @NonNull
    public final FrescoImageView topImage;

    @NonNull
    public final FrescoImageView bottomImage;

    @NonNull
    public final LinearLayout headerPanel;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * Typed as the app's BaseRecyclerView, so the list_recycler_view element must be that class or
     * a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final BaseRecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    /**
     * Stores the seven views as given. bind has already checked each lookup for null before
     * calling, so no checks repeat here.
     */
    private ListFragmentBinding(@NonNull FrameLayout frameLayout, @NonNull FrescoImageView frescoImageView,
                              @NonNull FrescoImageView frescoImageView2, @NonNull LinearLayout linearLayout,
                              @NonNull FrameLayout frameLayout2, @NonNull BaseRecyclerView baseRecyclerView,
                              @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.topImage = frescoImageView;
        this.bottomImage = frescoImageView2;
        this.headerPanel = linearLayout;
        this.contentContainer = frameLayout2;
        this.recyclerView = baseRecyclerView;
        this.emptyText = textView;
    }

    @NonNull
    public static ListFragmentBinding bind(@NonNull View view) {
        // i follows the lookup under way. For example, with list_header_panel missing, the two
        // image lookups have passed and the throw reports R.id.list_header_panel.
        int i = R.id.list_top_image;
        FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, i);
        if (frescoImageView != null) {
            i = R.id.list_bottom_image;
            FrescoImageView frescoImageView2 = (FrescoImageView) ViewBindings.findChildViewById(view, i);
            if (frescoImageView2 != null) {
                i = R.id.list_header_panel;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.list_content_container;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                    if (frameLayout != null) {
                        i = R.id.list_recycler_view;
                        BaseRecyclerView baseRecyclerView = (BaseRecyclerView) ViewBindings.findChildViewById(view, i);
                        if (baseRecyclerView != null) {
                            i = R.id.list_empty_text;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                // The root is cast to FrameLayout only here, after all six
                                // children were found, so a wrong root type surfaces as a
                                // ClassCastException, not the missing-view message.
                                return new ListFragmentBinding((FrameLayout) view, frescoImageView, frescoImageView2,
                                    linearLayout, frameLayout, baseRecyclerView, textView);
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup; the message carries the full resource name of the ID
        // held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Produces an unattached view tree; the caller must add getRoot() to a hierarchy.
     */
    @NonNull
    public static ListFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * A null viewGroup is allowed only with attachToParent false, because attaching calls addView
     * on it.
     */
    @NonNull
    public static ListFragmentBinding inflateWithParent(@NonNull LayoutInflater layoutInflater,
                                                       @Nullable ViewGroup viewGroup,
                                                       boolean attachToParent) {
        // attachToRoot is false, so viewGroup only supplies layout parameters; adding happens
        // below when requested.
        View inflate = layoutInflater.inflate(R.layout.list_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a failed lookup leaves the root already attached to
        // viewGroup.
        return bind(inflate);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
