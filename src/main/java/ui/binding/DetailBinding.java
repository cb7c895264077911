/*
 * Binds the detail layout: inflate builds the view tree and bind resolves eleven required
 * descendants plus the root FrameLayout into final fields. The lookups run strictly in sequence
 * and stop at the first missing id, whose resource name becomes the message of a
 * NullPointerException. The same FrameLayout object is stored as both root and frame, so getRoot()
 * and frame always refer to one view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.view.ExpandImageView;
import org.teldetix.video.view.EllipseTextViewCompat;

import com.velreren.video.child.R;

public final class DetailBinding implements ViewBinding {
    public final FrescoImageView coverImage;

    /**
     * Holds the same object as frame, because both are assigned the view passed to bind.
     */
    private final FrameLayout root;

    public final ExpandImageView expandImage;

    public final FrameLayout frame;

    public final FlexboxLayout flexLayout;

    public final FontTextView footerText;

    public final NestedScrollView scrollView;

    public final EllipseTextViewCompat ellipseText;

    public final FontTextView infoText;

    public final RecyclerView recyclerView;

    /**
     * Bound from label_text rather than from a detail_ id; ListBinding looks up the same id for
     * its title.
     */
    public final FontTextView tagText;

    public final FontTextView titleText;

    /**
     * Parameter order differs from field order: root comes first, frame ninth and the footer last,
     * and callers must match that order exactly.
     */
    private DetailBinding(final FrameLayout root, final FrescoImageView coverImage, final FontTextView titleText, final RecyclerView recyclerView, final EllipseTextViewCompat ellipseText, final FontTextView infoText, final ExpandImageView expandImage, final FontTextView tagText, final FrameLayout frame, final NestedScrollView scrollView, final FlexboxLayout flexLayout, final FontTextView footerText) {
        this.root = root;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.ellipseText = ellipseText;
        this.infoText = infoText;
        this.expandImage = expandImage;
        this.tagText = tagText;
        this.frame = frame;
        this.scrollView = scrollView;
        this.flexLayout = flexLayout;
        this.footerText = footerText;
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches the given view's descendants
     * but not the view itself. Order decides what is reported: with detail_cover present but
     * detail_title missing, the message names detail_title and none of the nine later ids are
     * looked up.
     */
    public static DetailBinding bind(final View view) {
        final int missingId;
        final FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.detail_cover);
        if (frescoImageView == null) {
            missingId = R.id.detail_cover;
        } else {
            final FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, R.id.detail_title);
            if (fontTextView == null) {
                missingId = R.id.detail_title;
            } else {
                final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.detail_recycler);
                if (recyclerView == null) {
                    missingId = R.id.detail_recycler;
                } else {
                    final EllipseTextViewCompat ellipseTextViewCompat = (EllipseTextViewCompat) ViewBindings.findChildViewById(view, R.id.detail_ellipse_text);
                    if (ellipseTextViewCompat == null) {
                        missingId = R.id.detail_ellipse_text;
                    } else {
                        final FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, R.id.detail_info);
                        if (fontTextView2 == null) {
                            missingId = R.id.detail_info;
                        } else {
                            final ExpandImageView expandImageView = (ExpandImageView) ViewBindings.findChildViewById(view, R.id.detail_expand_image);
                            if (expandImageView == null) {
                                missingId = R.id.detail_expand_image;
                            } else {
                                final FontTextView fontTextView3 = (FontTextView) ViewBindings.findChildViewById(view, R.id.label_text);
                                if (fontTextView3 == null) {
                                    missingId = R.id.label_text;
                                } else {
                                    // The cast sits in the middle of the chain, so a root that is
                                    // not a FrameLayout throws ClassCastException once the first
                                    // seven lookups succeed, before detail_scroll, detail_flex or
                                    // detail_footer are checked.
                                    final FrameLayout frameLayout = (FrameLayout) view;
                                    final NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.detail_scroll);
                                    if (nestedScrollView == null) {
                                        missingId = R.id.detail_scroll;
                                    } else {
                                        final FlexboxLayout flexboxLayout = (FlexboxLayout) ViewBindings.findChildViewById(view, R.id.detail_flex);
                                        if (flexboxLayout == null) {
                                            missingId = R.id.detail_flex;
                                        } else {
                                            final FontTextView fontTextView4 = (FontTextView) ViewBindings.findChildViewById(view, R.id.detail_footer);
                                            if (fontTextView4 == null) {
                                                missingId = R.id.detail_footer;
                                            } else {
                                                return new DetailBinding(frameLayout, frescoImageView, fontTextView, recyclerView, ellipseTextViewCompat, fontTextView2, expandImageView, fontTextView3, frameLayout, nestedScrollView, flexboxLayout, fontTextView4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is always assigned by the time control reaches this line, because every
        // successful path returns first; getResourceName expands it into a full resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static DetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // With attachToRoot false the parent only supplies layout params. When b is true the view
        // is added afterwards, so the parent must then be non-null; bind always runs on the
        // inflated view, never on the parent.
        final View inflate = layoutInflater.inflate(R.layout.detail, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
