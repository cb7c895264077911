/*
 * Binds the page_title_activity layout: a NotchRelativeLayout root and nine required children,
 * including a RecyclerView list, title, empty-state and footer texts, icons and a top background
 * image. Either inflate overload produces the tree and hands it to bind. bind looks each child up
 * by ID in a fixed order and builds the binding only when all nine exist, so no field is ever
 * null. Otherwise it throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class PageTitleBinding implements ViewBinding {
    public final FrescoImageView btnBack;
    public final FontTextView emptyText;
    public final ImageView footerIcon;
    public final FontTextView footerText;
    public final ImageView icon;
    public final RecyclerView list;
    public final FontTextView pageTitle;
    /**
     * Has the same class as the root but must be a separate descendant, because the child lookup
     * does not match the root view itself.
     */
    public final NotchRelativeLayout contentLayout;
    public final FrescoImageView topBg;
    private final NotchRelativeLayout rootView;

    /**
     * Arguments are stored by position; three FontTextViews, two ImageViews and two
     * FrescoImageViews share types, so reordering the call in bind compiles but binds the wrong
     * views.
     */
    private PageTitleBinding(NotchRelativeLayout rootView, FrescoImageView btnBack, FontTextView emptyText,
                             ImageView icon, FontTextView pageTitle, RecyclerView list,
                             NotchRelativeLayout contentLayout, FrescoImageView topBg, FontTextView footerText,
                             ImageView footerIcon) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.emptyText = emptyText;
        this.icon = icon;
        this.pageTitle = pageTitle;
        this.list = list;
        this.contentLayout = contentLayout;
        this.topBg = topBg;
        this.footerText = footerText;
        this.footerIcon = footerIcon;
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return rootView;
    }

    public static PageTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PageTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is the layout's root; parent, if
        // given, only supplies LayoutParams before the manual addView below, which needs parent to
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.page_title_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PageTitleBinding bind(View rootView) {
        // id always names the lookup in progress for the error message. Example: if btn_back,
        // empty_text and page_icon exist but page_title does not, the message names page_title and
        // list and every later ID are never checked.
        int id = R.id.btn_back;
        FrescoImageView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
        if (btnBack != null) {
            id = R.id.empty_text;
            FontTextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
            if (emptyText != null) {
                id = R.id.page_icon;
                // The icon field is bound from the ID page_icon, not from an ID called icon.
                ImageView icon = ViewBindings.findChildViewById(rootView, R.id.page_icon);
                if (icon != null) {
                    id = R.id.page_title;
                    FontTextView pageTitle = ViewBindings.findChildViewById(rootView, R.id.page_title);
                    if (pageTitle != null) {
                        id = R.id.list;
                        RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
                        if (list != null) {
                            id = R.id.content_layout;
                            NotchRelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
                            if (contentLayout != null) {
                                id = R.id.top_bg;
                                FrescoImageView topBg = ViewBindings.findChildViewById(rootView, R.id.top_bg);
                                if (topBg != null) {
                                    id = R.id.footer_text;
                                    FontTextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
                                    if (footerText != null) {
                                        id = R.id.footer_icon;
                                        ImageView footerIcon = ViewBindings.findChildViewById(rootView, R.id.footer_icon);
                                        if (footerIcon != null) {
                                            // The root must be a NotchRelativeLayout; another root
                                            // type throws ClassCastException after all nine
                                            // children were found.
                                            return new PageTitleBinding((NotchRelativeLayout) rootView, btnBack,
                                                    emptyText, icon, pageTitle, list, contentLayout, topBg,
                                                    footerText, footerIcon);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup; getResourceName turns the failing ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
