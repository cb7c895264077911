/*
 * Binds a full-page layout, with a RelativeLayout root, to eight children found by id plus the
 * root itself exposed as a field. The children are a notch-aware layout, a content frame, a header
 * title, an empty view, a top background, a footer text, a back button and a recycler list.
 * inflate builds the tree and calls bind, which resolves the children in order. A missing child
 * produces a NullPointerException naming it, and success yields an immutable holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NotchRelativeLayout notchLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FontTextView headerTitle;

    @NonNull
    public final EmptyView emptyView;

    /**
     * Not looked up by id: bind sets it to the root view itself, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout pageRoot;

    @NonNull
    public final FrescoImageView topBackground;

    @NonNull
    public final FontTextView footerText;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final BaseRecyclerView recyclerView;

    private NotchPageBinding(@NonNull RelativeLayout rootView,
            @NonNull NotchRelativeLayout notchLayout, @NonNull FrameLayout contentFrame,
            @NonNull FontTextView headerTitle, @NonNull EmptyView emptyView,
            @NonNull RelativeLayout pageRoot, @NonNull FrescoImageView topBackground,
            @NonNull FontTextView footerText, @NonNull ImageView backButton,
            @NonNull BaseRecyclerView recyclerView) {
        this.rootView = rootView;
        this.notchLayout = notchLayout;
        this.contentFrame = contentFrame;
        this.headerTitle = headerTitle;
        this.emptyView = emptyView;
        this.pageRoot = pageRoot;
        this.topBackground = topBackground;
        this.footerText = footerText;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation never attaches; the parent, if any, only sets layout parameters, and addView
     * attaches when requested. A null parent with attachToParent true is not supported.
     */
    @NonNull
    public static NotchPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559004, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotchPageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks to the throw, and id then names it. For example, if
        // notchLayout, contentFrame and headerTitle are found but emptyView is not, the message
        // names emptyView's id.
        missingId: {
            id = 2131363731;
            NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, 2131363731);
            if (notchLayout == null) {
                break missingId;
            }

            id = 2131363794;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, 2131363794);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131363889;
            FontTextView headerTitle = ViewBindings.findChildViewById(rootView, 2131363889);
            if (headerTitle == null) {
                break missingId;
            }

            id = 2131365943;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, 2131365943);
            if (emptyView == null) {
                break missingId;
            }

            // The cast happens here, before the remaining lookups. A root that is not a
            // RelativeLayout therefore fails with ClassCastException even when later children
            // would also be missing.
            RelativeLayout pageRoot = (RelativeLayout) rootView;

            // Resolved through a named constant from an imported R class, while the other ids are
            // literals.
            id = R.id.top_bg;
            FrescoImageView topBackground = ViewBindings.findChildViewById(rootView, R.id.top_bg);
            if (topBackground == null) {
                break missingId;
            }

            id = 2131369106;
            FontTextView footerText = ViewBindings.findChildViewById(rootView, 2131369106);
            if (footerText == null) {
                break missingId;
            }

            id = 2131369107;
            ImageView backButton = ViewBindings.findChildViewById(rootView, 2131369107);
            if (backButton == null) {
                break missingId;
            }

            id = 2131369906;
            BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131369906);
            if (recyclerView == null) {
                break missingId;
            }

            // rootView and pageRoot are passed the same object, one for getRoot and one as a
            // public field.
            return new NotchPageBinding((RelativeLayout) rootView, notchLayout, contentFrame,
                    headerTitle, emptyView, pageRoot, topBackground, footerText, backButton,
                    recyclerView);
        }
        // Builds the message from the id's resource name. getResourceName throws
        // Resources.NotFoundException if the id has no entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
