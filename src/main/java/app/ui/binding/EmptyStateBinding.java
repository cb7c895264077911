/*
 * Binds an empty-state screen layout, with a RelativeLayout root, to five typed children: an empty
 * view, a close button, a recycler list, a top background image and a message text. inflate
 * creates the tree from a layout resource and passes its root to bind. bind resolves each child in
 * order and builds the immutable holder only if none is missing; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final BaseRecyclerView listView;

    @NonNull
    public final FrescoImageView topBackground;

    @NonNull
    public final FontTextView messageText;

    private EmptyStateBinding(@NonNull RelativeLayout rootView, @NonNull EmptyView emptyView,
            @NonNull ImageView closeButton, @NonNull BaseRecyclerView listView,
            @NonNull FrescoImageView topBackground, @NonNull FontTextView messageText) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.closeButton = closeButton;
        this.listView = listView;
        this.topBackground = topBackground;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation never attaches; a supplied parent only provides layout parameters. addView
     * attaches when attachToParent is true, so a null parent is then not allowed.
     */
    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559006, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so after a break it still holds the id of the view
        // that was not found.
        int id;
        missingId: {
            // This id comes from a named constant in an imported R class, unlike the literal ids
            // elsewhere. Both forms are plain int resource ids to findChildViewById.
            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
            if (emptyView == null) {
                break missingId;
            }

            id = 2131364331;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, 2131364331);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131367968;
            BaseRecyclerView listView = ViewBindings.findChildViewById(rootView, 2131367968);
            if (listView == null) {
                break missingId;
            }

            id = R.id.top_bg;
            FrescoImageView topBackground = ViewBindings.findChildViewById(rootView, R.id.top_bg);
            if (topBackground == null) {
                break missingId;
            }

            id = 2131369225;
            FontTextView messageText = ViewBindings.findChildViewById(rootView, 2131369225);
            if (messageText == null) {
                break missingId;
            }

            // The root cast runs only after every child was found, so a non-RelativeLayout root
            // surfaces as ClassCastException only for otherwise complete trees.
            return new EmptyStateBinding((RelativeLayout) rootView, emptyView, closeButton,
                    listView, topBackground, messageText);
        }
        // The message uses the resource's full name, and getResourceName throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
