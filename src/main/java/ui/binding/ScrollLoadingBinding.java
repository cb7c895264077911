/*
 * Inflates the scroll_loading layout and holds typed references to eight children: a content
 * container, title and subtitle text, a loading view, a scroll view, empty and error text, and a
 * footer. Both inflate overloads end in bind, which looks up the children one after another
 * beneath a RelativeLayout root. Every lookup must succeed for the binding to be built. The first
 * one that returns null decides which resource name appears in the thrown exception, and later
 * children are not searched.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.FontTextView;

public final class ScrollLoadingBinding implements ViewBinding {
    public final CommonAnimLoadingView loadingView;
    private final RelativeLayout root;
    public final FontTextView subtitleText;
    public final FontTextView titleText;
    public final LinearLayout container;
    public final FontTextView emptyText;
    public final FontTextView errorText;
    public final ScrollView scrollView;
    public final LinearLayout footer;

    /**
     * Parameters follow the lookup order in bind rather than the order the fields are declared, so
     * all nine arguments must be passed in that sequence.
     */
    private ScrollLoadingBinding(RelativeLayout root, LinearLayout container, FontTextView titleText,
            FontTextView subtitleText, CommonAnimLoadingView loadingView, ScrollView scrollView,
            FontTextView emptyText, FontTextView errorText, LinearLayout footer) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.loadingView = loadingView;
        this.scrollView = scrollView;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.footer = footer;
    }

    /**
     * Delegates with a null parent and false, so the root is returned detached and without layout
     * params from a container.
     */
    public static ScrollLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.scroll_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollLoadingBinding bind(View view) {
        // Holds the id for the error message. The chain checks scroll_content, scroll_title,
        // text_second, loading_view, scroll_view, empty_text, error_text and footer_layout. For
        // example, if the first four are found but scroll_view is missing, i is scroll_view and
        // the last three are never looked up.
        int i;
        LinearLayout container = ViewBindings.findChildViewById(view, R.id.scroll_content);
        if (container == null) {
            i = R.id.scroll_content;
        } else {
            FontTextView titleText = ViewBindings.findChildViewById(view, R.id.scroll_title);
            if (titleText == null) {
                i = R.id.scroll_title;
            } else {
                // subtitleText is bound to the text_second id.
                FontTextView subtitleText = ViewBindings.findChildViewById(view, R.id.text_second);
                if (subtitleText == null) {
                    i = R.id.text_second;
                } else {
                    CommonAnimLoadingView loadingView = ViewBindings.findChildViewById(view, R.id.loading_view);
                    if (loadingView == null) {
                        i = R.id.loading_view;
                    } else {
                        ScrollView scrollView = ViewBindings.findChildViewById(view, R.id.scroll_view);
                        if (scrollView == null) {
                            i = R.id.scroll_view;
                        } else {
                            FontTextView emptyText = ViewBindings.findChildViewById(view, R.id.empty_text);
                            if (emptyText == null) {
                                i = R.id.empty_text;
                            } else {
                                FontTextView errorText = ViewBindings.findChildViewById(view, R.id.error_text);
                                if (errorText == null) {
                                    i = R.id.error_text;
                                } else {
                                    LinearLayout footer = ViewBindings.findChildViewById(view, R.id.footer_layout);
                                    if (footer == null) {
                                        i = R.id.footer_layout;
                                    } else {
                                        // Reached only when all eight lookups returned views, so
                                        // every public field of the result is non-null.
                                        return new ScrollLoadingBinding((RelativeLayout) view, container, titleText, subtitleText, loadingView, scrollView, emptyText, errorText, footer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
