/*
 * Binds a FrameLayout-rooted layout holding a back button, an EmptyView with an image, a
 * RecyclerView list, a title bar and a title text. inflate creates the tree and hands its root to
 * bind. bind looks the six views up in order and either builds the holder or throws, naming the
 * first missing id. Each instance only holds references into the tree it was bound from.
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

public final class EmptyListBinding implements ViewBinding {
    /**
     * Private; callers reach the root only through getRoot.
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

    @NonNull
    public final FontTextView pageTitle;

    private EmptyListBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
            @NonNull EmptyView emptyView, @NonNull ImageView emptyImage,
            @NonNull RecyclerView recyclerList, @NonNull RelativeLayout titleBar,
            @NonNull FontTextView pageTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.emptyView = emptyView;
        this.emptyImage = emptyImage;
        this.recyclerList = recyclerList;
        this.titleBar = titleBar;
        this.pageTitle = pageTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachment off, the inflater returns the layout root itself; any attachment happens
        // in the next step.
        View root = inflater.inflate(2131558524, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyListBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still naming the view that failed, so the error reports
        // that view and no later ones are searched.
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

            // emptyImage and emptyView are each searched from the root; nothing here checks where
            // one sits relative to the other.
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

            // titleBar and pageTitle use the same ids in EmptyListTitleBinding and
            // SwipeListPageBinding.
            id = com.norvabex.cupid.R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = 2131369604;
            FontTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException if the root has another type.
            return new EmptyListBinding((FrameLayout) rootView, btnBack, emptyView, emptyImage,
                    recyclerList, titleBar, pageTitle);
        }
        // Converts the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
