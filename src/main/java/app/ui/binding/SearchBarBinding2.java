/*
 * Binds a layout rooted in a RelativeLayout that holds back, secondary and clear images, a search
 * bar, a content frame, a toolbar, an EditText for input and a linear list container. The
 * one-argument inflate delegates with no parent and no attach, and the three-argument form
 * inflates and calls bind. bind resolves all eight children by ID in a fixed order and throws on
 * the first missing one, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;

public final class SearchBarBinding2 implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView backImage;
    public final ImageView secondaryImage;
    public final RelativeLayout searchBar;
    public final ImageView clearImage;
    public final FrameLayout contentFrame;
    public final RelativeLayout toolbar;
    public final EditText searchInput;
    public final LinearLayout listContainer;

    private SearchBarBinding2(
            RelativeLayout rootView,
            ImageView backImage,
            ImageView secondaryImage,
            RelativeLayout searchBar,
            ImageView clearImage,
            FrameLayout contentFrame,
            RelativeLayout toolbar,
            EditText searchInput,
            LinearLayout listContainer
    ) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.secondaryImage = secondaryImage;
        this.searchBar = searchBar;
        this.clearImage = clearImage;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
        this.listContainer = listContainer;
    }

    /**
     * With a null parent, the inflated root gets no layout parameters from a container, and with
     * attach false the caller must add getRoot to a container itself.
     */
    public static SearchBarBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so the inflater always returns the
        // layout root that bind expects; the optional addView comes after.
        View view = inflater.inflate(2131558575, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups run in field order and stop at the first failure. For example, a layout without the
     * EditText resolves six views and then throws for the seventh ID, naming it in the message.
     * The back image ID comes from a generated R class in another package.
     */
    public static SearchBarBinding2 bind(View view) {
        int id = R.id.back_img;
        ImageView backImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (backImage == null) {
            throw missing(view, id);
        }

        id = 2131362601;
        ImageView secondaryImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (secondaryImage == null) {
            throw missing(view, id);
        }

        id = 2131363556;
        RelativeLayout searchBar = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (searchBar == null) {
            throw missing(view, id);
        }

        id = 2131363642;
        ImageView clearImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (clearImage == null) {
            throw missing(view, id);
        }

        id = 2131365030;
        FrameLayout contentFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (contentFrame == null) {
            throw missing(view, id);
        }

        id = 2131367577;
        RelativeLayout toolbar = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw missing(view, id);
        }

        id = 2131368100;
        EditText searchInput = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (searchInput == null) {
            throw missing(view, id);
        }

        id = 2131369039;
        LinearLayout listContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (listContainer == null) {
            throw missing(view, id);
        }

        // The root is cast rather than found by ID, so the layout must be rooted in a
        // RelativeLayout or this line throws ClassCastException.
        return new SearchBarBinding2(
                (RelativeLayout) view,
                backImage,
                secondaryImage,
                searchBar,
                clearImage,
                contentFrame,
                toolbar,
                searchInput,
                listContainer
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        // Converts the ID to its resource name; this call itself throws if the ID is unknown to
        // view's Resources.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
