/*
 * Binds a page with a header panel, a content layout, two icons, a title, a RecyclerView and a
 * footer text under a RelativeLayout root. inflate creates the layout detached, optionally adds it
 * to a parent, and calls bind. bind looks up seven children in order and throws a
 * NullPointerException naming the first missing one, so a returned binding has every field set.
 * Here contentLayout is a separate child found under pageContentLayout, not the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class RecyclerPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout headerPanel;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FontTextView footerText;

    private RecyclerPageBinding(
        @NonNull RelativeLayout rootView,
        @NonNull LinearLayout headerPanel,
        @NonNull RelativeLayout contentLayout,
        @NonNull ImageView icon,
        @NonNull FontTextView titleText,
        @NonNull ImageView arrowIcon,
        @NonNull RecyclerView recyclerView,
        @NonNull FontTextView footerText
    ) {
        this.rootView = rootView;
        this.headerPanel = headerPanel;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.titleText = titleText;
        this.arrowIcon = arrowIcon;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPageBinding bind(@NonNull View view) {
        int id = R.id.pageHeaderPanel;
        LinearLayout headerPanel = ViewBindings.findChildViewById(view, id);
        if (headerPanel != null) {
            id = R.id.pageContentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = R.id.pageIcon;
                ImageView icon = ViewBindings.findChildViewById(view, id);
                if (icon != null) {
                    id = R.id.pageTitleText;
                    FontTextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = R.id.pageArrowIcon;
                        ImageView arrowIcon = ViewBindings.findChildViewById(view, id);
                        if (arrowIcon != null) {
                            id = R.id.pageRecyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                id = R.id.pageFooterText;
                                FontTextView footerText = ViewBindings.findChildViewById(view, id);
                                if (footerText != null) {
                                    // The bound view is cast to RelativeLayout only after all
                                    // seven lookups succeed, so a missing child is reported before
                                    // a wrong root type.
                                    return new RecyclerPageBinding(
                                        (RelativeLayout) view, headerPanel,
                                        contentLayout, icon, titleText, arrowIcon,
                                        recyclerView, footerText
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
    public static RecyclerPageBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated without attaching so that bind gets this page's root. Attaching then happens
        // through addView, which needs a non-null root.
        View view = inflater.inflate(R.layout.recyclerPage, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
