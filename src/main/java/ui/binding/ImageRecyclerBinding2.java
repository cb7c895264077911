/*
 * Inflates the image_recycler layout and holds typed references to five children: header title,
 * content layout, cover image, content list and footer text. Both inflate overloads end in bind,
 * which walks the five ids in that fixed order under a RelativeLayout root. The binding is built
 * only when every lookup succeeds; the first failure fixes the id named in the thrown exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ImageRecyclerBinding2 implements ViewBinding {
    public final FrescoImageView image;
    private final RelativeLayout root;
    public final FontTextView footerText;
    public final RelativeLayout contentLayout;
    public final RecyclerView recyclerView;
    public final FontTextView titleText;

    /**
     * Parameter order follows the lookup order in bind, not the field declaration order. Callers
     * must therefore pass title, content layout, image, list, footer.
     */
    private ImageRecyclerBinding2(RelativeLayout root, FontTextView titleText,
            RelativeLayout contentLayout, FrescoImageView image, RecyclerView recyclerView,
            FontTextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.image = image;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    /**
     * Overload with no parent: the root is neither attached nor given layout params from a
     * container.
     */
    public static ImageRecyclerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageRecyclerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attach is false here so inflate returns the layout root for bind, not the parent.
        View root = inflater.inflate(R.layout.image_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageRecyclerBinding2 bind(View view) {
        // Tracks the first missing id. For example, with header_title and content_layout present
        // but cover_image absent, i becomes cover_image and the list and footer are not searched.
        int i;
        FontTextView titleText = ViewBindings.findChildViewById(view, R.id.header_title);
        if (titleText == null) {
            i = R.id.header_title;
        } else {
            RelativeLayout contentLayout = ViewBindings.findChildViewById(view, R.id.content_layout);
            if (contentLayout == null) {
                i = R.id.content_layout;
            } else {
                FrescoImageView image = ViewBindings.findChildViewById(view, R.id.cover_image);
                if (image == null) {
                    i = R.id.cover_image;
                } else {
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.content_list);
                    if (recyclerView == null) {
                        i = R.id.content_list;
                    } else {
                        FontTextView footerText = ViewBindings.findChildViewById(view, R.id.footer_text);
                        if (footerText == null) {
                            i = R.id.footer_text;
                        } else {
                            return new ImageRecyclerBinding2((RelativeLayout) view, titleText, contentLayout, image, recyclerView, footerText);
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
