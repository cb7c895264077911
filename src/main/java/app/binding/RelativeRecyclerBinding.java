/*
 * Binds a RelativeLayout page with back and close icons, a RecyclerView, a content frame, left and
 * right layouts and a title text. inflate creates the layout detached, optionally adds it to a
 * parent, and calls bind. bind checks seven children in order and throws a NullPointerException
 * naming the first missing ID. The root is exposed both through getRoot and as topLayout, and the
 * two are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class RelativeRecyclerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backIcon;

    /**
     * Not a child lookup: bind stores the bound root itself here.
     */
    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final RelativeLayout leftLayout;

    @NonNull
    public final RelativeLayout rightLayout;

    @NonNull
    public final FontTextView titleText;

    private RelativeRecyclerBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ImageView backIcon,
        @NonNull RelativeLayout topLayout,
        @NonNull ImageView closeIcon,
        @NonNull RecyclerView recyclerView,
        @NonNull FrameLayout contentFrame,
        @NonNull RelativeLayout leftLayout,
        @NonNull RelativeLayout rightLayout,
        @NonNull FontTextView titleText
    ) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.topLayout = topLayout;
        this.closeIcon = closeIcon;
        this.recyclerView = recyclerView;
        this.contentFrame = contentFrame;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeRecyclerBinding bind(@NonNull View view) {
        // id names the view being searched, and any null result falls through to the throw with id
        // still naming it, for example R.id.relativeContentFrame when the content frame is absent.
        int id = R.id.relativeBackIcon;
        ImageView backIcon = ViewBindings.findChildViewById(view, id);
        if (backIcon != null) {
            // The root cast sits after the first lookup and before the rest. A missing
            // relativeBackIcon is reported first, but once the back icon is found, a root that is
            // not a RelativeLayout fails with ClassCastException before any other child is
            // checked.
            RelativeLayout topLayout = (RelativeLayout) view;
            id = R.id.relativeCloseIcon;
            ImageView closeIcon = ViewBindings.findChildViewById(view, id);
            if (closeIcon != null) {
                id = R.id.relativeRecyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.relativeContentFrame;
                    FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
                    if (contentFrame != null) {
                        id = R.id.relativeLeftLayout;
                        RelativeLayout leftLayout = ViewBindings.findChildViewById(view, id);
                        if (leftLayout != null) {
                            id = R.id.relativeRightLayout;
                            RelativeLayout rightLayout = ViewBindings.findChildViewById(view, id);
                            if (rightLayout != null) {
                                id = R.id.relativeTitleText;
                                FontTextView titleText = ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    // topLayout is passed twice, as the root and as the topLayout
                                    // field.
                                    return new RelativeRecyclerBinding(
                                        topLayout, backIcon, topLayout,
                                        closeIcon, recyclerView, contentFrame, leftLayout,
                                        rightLayout, titleText
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing numeric id to its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RelativeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeRecyclerBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated detached so that bind receives the page root; addView then attaches it and
        // needs a non-null root whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.relativeRecyclerPage, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
