/*
 * Binds the views of the v2_straight_line_layout_pad layout to typed public fields, so callers can
 * reach each child without repeated findViewById calls. inflate creates the view tree and hands
 * its root to bind. bind looks up all twenty children in a fixed order and either returns a
 * binding whose fields are all non-null or throws. The constructor is private, so these static
 * methods are the only way to get an instance, and every field is fixed once bind has run.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;

public final class ConstraintContentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout root;
    /**
     * Filled from R.id.info_layout, not from an id named after the field. Throughout this class, a
     * field's view comes from the id assigned just before its lookup in bind, and that id does not
     * always match the field name.
     */
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final FrameLayout frameContainer;
    public final LinearGradientView gradientView;
    public final FrescoImageView photoImage;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    /**
     * Filled from R.id.label_text.
     */
    public final FontTextView titleText;
    public final FrescoImageView coverImage;
    public final ImageView badgeImage;
    public final LinearLayout listLayout;
    public final FontTextView nameText;
    public final FontTextView timeText;
    /**
     * countText comes from R.id.total_text, priceText from R.id.tag_text and tagText from
     * R.id.mark_text.
     */
    public final FontTextView countText;
    public final FontTextView priceText;
    public final FontTextView tagText;
    public final FontTextView descriptionText;
    /**
     * Filled from R.id.bottom_text.
     */
    public final FontTextView footerText;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null; it stores
     * the references as given.
     */
    private ConstraintContentBinding(ConstraintLayout root, LinearLayout headerLayout, LinearLayout footerLayout,
            FrameLayout frameContainer, LinearGradientView gradientView, FrescoImageView photoImage,
            ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
            FontTextView titleText, FrescoImageView coverImage, ImageView badgeImage, LinearLayout listLayout,
            FontTextView nameText, FontTextView timeText, FontTextView countText, FontTextView priceText,
            FontTextView tagText, FontTextView descriptionText, FontTextView footerText) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.frameContainer = frameContainer;
        this.gradientView = gradientView;
        this.photoImage = photoImage;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.listLayout = listLayout;
        this.nameText = nameText;
        this.timeText = timeText;
        this.countText = countText;
        this.priceText = priceText;
        this.tagText = tagText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ConstraintContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false because passing true would make inflate return parent instead
        // of the inflated view. The parent is still used to build layout params for the root, and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.v2_straight_line_layout_pad, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException; with false, a null parent is allowed.
            parent.addView(root);
        }
        // bind runs after attaching, so when a child is missing, inflate throws while the root
        // stays added to parent.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds all twenty ids below; that rootView is a ConstraintLayout
     * is checked only by the cast at the end.
     */
    public static ConstraintContentBinding bind(View rootView) {
        // Declared outside the labelled block so that it keeps its value after a break and can be
        // named in the exception.
        int id;
        // Each final local is assigned once inside the block. The return can only be reached after
        // every assignment, so the compiler needs no initial values.
        final LinearLayout headerLayout;
        final LinearLayout footerLayout;
        final FrameLayout frameContainer;
        final LinearGradientView gradientView;
        final FrescoImageView photoImage;
        final ImageView firstImage;
        final ImageView secondImage;
        final ImageView thirdImage;
        final ImageView fourthImage;
        final FontTextView titleText;
        final FrescoImageView coverImage;
        final ImageView badgeImage;
        final LinearLayout listLayout;
        final FontTextView nameText;
        final FontTextView timeText;
        final FontTextView countText;
        final FontTextView priceText;
        final FontTextView tagText;
        final FontTextView descriptionText;
        final FontTextView footerText;

        // Left with id set to the first view that is missing.
        lookup: {
            // Lookups run in this order, so when several views are missing, only the earliest one
            // in this sequence is reported. Reordering the steps changes which id the message
            // names.
            id = R.id.info_layout;
            headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break lookup;
            }

            id = R.id.footer_layout;
            footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break lookup;
            }

            id = R.id.frame_container;
            frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break lookup;
            }

            id = R.id.gradient_view;
            gradientView = ViewBindings.findChildViewById(rootView, id);
            if (gradientView == null) {
                break lookup;
            }

            id = R.id.photo_image;
            photoImage = ViewBindings.findChildViewById(rootView, id);
            if (photoImage == null) {
                break lookup;
            }

            id = R.id.first_image;
            firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break lookup;
            }

            id = R.id.second_image;
            secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break lookup;
            }

            id = R.id.third_image;
            thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break lookup;
            }

            id = R.id.fourth_image;
            fourthImage = ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break lookup;
            }

            id = R.id.label_text;
            titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break lookup;
            }

            id = R.id.cover_image;
            coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break lookup;
            }

            id = R.id.badge_image;
            badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break lookup;
            }

            id = R.id.list_layout;
            listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break lookup;
            }

            id = R.id.name_text;
            nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break lookup;
            }

            id = R.id.time_text;
            timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break lookup;
            }

            id = R.id.total_text;
            countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break lookup;
            }

            id = R.id.tag_text;
            priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break lookup;
            }

            id = R.id.mark_text;
            tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break lookup;
            }

            id = R.id.description_text;
            descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break lookup;
            }

            id = R.id.bottom_text;
            footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break lookup;
            }

            // The cast runs only after all lookups pass. A root that is not a ConstraintLayout
            // throws ClassCastException here instead of the missing-view error.
            return new ConstraintContentBinding((ConstraintLayout) rootView, headerLayout, footerLayout,
                frameContainer, gradientView, photoImage, firstImage, secondImage, thirdImage, fourthImage,
                titleText, coverImage, badgeImage, listLayout, nameText, timeText, countText, priceText,
                tagText, descriptionText, footerText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name; for example, if bottom_text is the first missing id, the message ends
        // with id/bottom_text.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers never receive a partly bound instance: a layout lacking any required child ends
        // here.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
