/*
 * Binds the pager_content layout, which is inflated directly into a caller's parent so that the
 * parent itself serves as the root. inflate requires a non-null parent, inflates into it with
 * attachment, and binds the parent. bind then finds the eight child views in order and throws,
 * naming the first one missing. The root is typed as plain View because it is whatever container
 * the caller supplies.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PagerContentBinding implements ViewBinding {
    public final FrescoImageView coverImage;
    public final RelativeLayout contentLayout;
    public final LinearLayout leftPanel;
    public final ViewPager2 pager;
    public final LinearLayout rightPanel;
    public final FontTextView subtitleText;
    public final FontTextView titleText;
    /**
     * Filled from the extra_text id, which the webp_card binding also looks up.
     */
    public final FontTextView footerText;

    /**
     * Holds whatever view bind was given. After inflate, this is the caller's parent rather than a
     * view created from the layout.
     */
    private final View root;

    private PagerContentBinding(View root2, LinearLayout leftPanel2, LinearLayout rightPanel2, FrescoImageView coverImage2, RelativeLayout contentLayout2, FontTextView titleText2, ViewPager2 pager2, FontTextView subtitleText2, FontTextView footerText2) {
        this.root = root2;
        this.leftPanel = leftPanel2;
        this.rightPanel = rightPanel2;
        this.coverImage = coverImage2;
        this.contentLayout = contentLayout2;
        this.titleText = titleText2;
        this.pager = pager2;
        this.subtitleText = subtitleText2;
        this.footerText = footerText2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * No cast is applied to the root, so any view is accepted as long as all eight ids are found
     * beneath it. As in the other bindings, id is reassigned before each search, so the message
     * names the first missing view.
     */
    public static PagerContentBinding bind(View root2) {
        int id = R.id.pager_left_panel;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root2, id);
        if (linearLayout != null) {
            id = R.id.pager_right_panel;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root2, id);
            if (linearLayout2 != null) {
                id = R.id.pager_cover;
                FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(root2, id);
                if (frescoImageView != null) {
                    id = R.id.pager_content;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(root2, id);
                    if (relativeLayout != null) {
                        id = R.id.pager_title;
                        FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(root2, id);
                        if (fontTextView != null) {
                            id = R.id.pager_view;
                            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(root2, id);
                            if (viewPager2 != null) {
                                id = R.id.pager_subtitle;
                                FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(root2, id);
                                if (fontTextView2 != null) {
                                    // The footer field is bound from extra_text, not from a
                                    // pager-prefixed id.
                                    id = R.id.extra_text;
                                    FontTextView fontTextView3 = (FontTextView) ViewBindings.findChildViewById(root2, id);
                                    if (fontTextView3 != null) {
                                        return new PagerContentBinding(root2, linearLayout, linearLayout2, frescoImageView, relativeLayout, fontTextView, viewPager2, fontTextView2, fontTextView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root2.getResources().getResourceName(id)));
    }

    // The layout is inflated straight into the parent, which then serves as the root view.
    public static PagerContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            // The two-argument inflate attaches the layout to parent and returns parent, which is
            // why bind receives parent and not a new view.
            inflater.inflate(R.layout.pager_content, parent);
            return bind(parent);
        }
        // A null parent is rejected before inflation, with a NullPointerException whose message is
        // just the word parent.
        throw new NullPointerException("parent");
    }
}
