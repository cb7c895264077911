/*
 * Binds a FrameLayout-rooted layout with a back button, an EmptyView and image, a RecyclerView, a
 * title bar, a second RelativeLayout and a title text. It follows the same inflate-then-bind path
 * and the same lookup order as EmptyListBinding, with titleBarEnd checked between titleBar and
 * pageTitle. bind either returns a holder with all seven views set or throws, naming the first id
 * it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;

public final class EmptyListTitleBinding implements ViewBinding {
    /**
     * Exposed through getRoot as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final RelativeLayout titleBar;

    /**
     * Located by a numeric id that SwipeListPageBinding binds under the name contentContainer; the
     * lookup is identical and only the field name differs.
     */
    @NonNull
    public final RelativeLayout titleBarEnd;

    @NonNull
    public final FontTextView pageTitle;

    private EmptyListTitleBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
            @NonNull EmptyView emptyView, @NonNull ImageView emptyImage,
            @NonNull RecyclerView recyclerList, @NonNull RelativeLayout titleBar,
            @NonNull RelativeLayout titleBarEnd, @NonNull FontTextView pageTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.emptyView = emptyView;
        this.emptyImage = emptyImage;
        this.recyclerList = recyclerList;
        this.titleBar = titleBar;
        this.titleBarEnd = titleBarEnd;
        this.pageTitle = pageTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyListTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root stays detached and gets no parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyListTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns this layout's root, which is what bind expects.
        View root = inflater.inflate(2131558525, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyListTitleBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup stores its id before searching, so on a break the id left here is the one
        // that failed. If only titleBarEnd were missing, the message would name that id, and
        // pageTitle would never be searched.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = 2131364984;
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            id = 2131367603;
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            id = com.norvabex.cupid.R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // A layout whose root lacks this RelativeLayout cannot be bound here, even if it
            // satisfies EmptyListBinding.
            id = 2131368975;
            RelativeLayout titleBarEnd = ViewBindings.findChildViewById(rootView, id);
            if (titleBarEnd == null) {
                break missingId;
            }

            id = 2131369604;
            FontTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException when the root is another type.
            return new EmptyListTitleBinding((FrameLayout) rootView, btnBack, emptyView, emptyImage,
                    recyclerList, titleBar, titleBarEnd, pageTitle);
        }
        // Reports the first missing view by resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
