/*
 * Exposes six typed children of the list_page_4 layout under a FrameLayout root. The inflate
 * methods create the view tree and pass it to bind, which checks the IDs one at a time, from the
 * top image down to the empty text. bind constructs the binding only when every lookup has found a
 * view. Otherwise it throws a NullPointerException naming the ID that was absent.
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
 * Binds the list page layout, with its root as a FrameLayout. It uses the same IDs and field set
 * as ListFragmentBinding but inflates R.layout.list_page_4.
 */
public final class ListPageBinding4 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The two image fields share the FrescoImageView type and are distinguished only by
     * constructor position; frescoImageView is the top image.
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
     * Cast to BaseRecyclerView in bind, so the layout must declare that class, or a subclass, at
     * list_recycler_view.
     */
    @NonNull
    public final BaseRecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    /**
     * Stores each argument directly. Non-null values are ensured by bind, the only caller.
     */
    private ListPageBinding4(@NonNull FrameLayout frameLayout, @NonNull FrescoImageView frescoImageView,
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
    public static ListPageBinding4 bind(@NonNull View view) {
        // Each lookup first records its ID in i. For example, with list_content_container absent,
        // the images and header panel were found and the exception names
        // R.id.list_content_container.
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
                                // The cast of view to FrameLayout happens only once all six
                                // lookups have succeeded.
                                return new ListPageBinding4((FrameLayout) view, frescoImageView, frescoImageView2,
                                    linearLayout, frameLayout, baseRecyclerView, textView);
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here; getResourceName gives the readable resource name of the
        // ID in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Delegates with a null parent and attachToParent false, leaving the caller to place getRoot()
     * in a hierarchy.
     */
    @NonNull
    public static ListPageBinding4 inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * Passing attachToParent true with a null viewGroup fails at the addView call, so callers that
     * attach must supply a parent.
     */
    @NonNull
    public static ListPageBinding4 inflateWithParent(@NonNull LayoutInflater layoutInflater, 
                                                    @Nullable ViewGroup viewGroup, 
                                                    boolean attachToParent) {
        // Inflating with attachToRoot false lets viewGroup provide layout parameters while the
        // root stays detached until the addView below.
        View inflate = layoutInflater.inflate(R.layout.list_page_4, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Because bind comes after the attach, a missing ID throws with the root already inside
        // viewGroup when attachToParent is true.
        return bind(inflate);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
