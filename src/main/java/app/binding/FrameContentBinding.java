/*
 * Binds the nineteen children of the v2_simple_frame_layout_pad layout, whose root is a
 * FrameLayout, to final public fields. inflate creates the tree and passes its root to bind. bind
 * looks each id up in a fixed order and either builds the binding with every field non-null or
 * throws on the first id it cannot find. Instances come only from these static methods, because
 * the constructor is private.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;

public final class FrameContentBinding implements ViewBinding {
    private final FrameLayout root;
    public final LinearLayout headerLayout;
    /**
     * Filled from R.id.info_layout, the same id that ConstraintContentBinding uses for its
     * headerLayout. Each field's source is the id assigned just before its lookup in bind.
     */
    public final LinearLayout footerLayout;
    public final FrameLayout frameContainer;
    public final LinearGradientView gradientView;
    public final FrescoImageView photoImage;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final FrescoImageView coverImage;
    public final ImageView topImage;
    public final ImageView iconImage;
    public final ImageView badgeImage;
    /**
     * Filled from R.id.name_text, not from an id named after the field.
     */
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    public final FontTextView timeText;
    public final FontTextView countText;
    public final FontTextView priceText;
    public final FontTextView tagText;
    public final FontTextView descriptionText;
    public final FontTextView footerText;

    /**
     * Stores the references bind found; only bind calls this, after all nineteen lookups have
     * succeeded.
     */
    private FrameContentBinding(FrameLayout root, LinearLayout headerLayout, LinearLayout footerLayout,
            FrameLayout frameContainer, LinearGradientView gradientView, FrescoImageView photoImage,
            ImageView leftImage, ImageView rightImage, FrescoImageView coverImage, ImageView topImage,
            ImageView iconImage, ImageView badgeImage, FontTextView titleText, FontTextView subtitleText,
            FontTextView timeText, FontTextView countText, FontTextView priceText, FontTextView tagText,
            FontTextView descriptionText, FontTextView footerText) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.frameContainer = frameContainer;
        this.gradientView = gradientView;
        this.photoImage = photoImage;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.coverImage = coverImage;
        this.topImage = topImage;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.priceText = priceText;
        this.tagText = tagText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false, since parent.addView is called on it
     * otherwise.
     */
    public static FrameContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the inflated root rather than parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.v2_simple_frame_layout_pad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so when bind throws, an attached root stays in parent.
        return bind(root);
    }

    /**
     * Each lookup assigns id first, so a failed lookup leaves exactly that id for the error
     * message.
     */
    public static FrameContentBinding bind(View rootView) {
        int id;
        final LinearLayout headerLayout;
        final LinearLayout footerLayout;
        final FrameLayout frameContainer;
        final LinearGradientView gradientView;
        final FrescoImageView photoImage;
        final ImageView leftImage;
        final ImageView rightImage;
        final FrescoImageView coverImage;
        final ImageView topImage;
        final ImageView iconImage;
        final ImageView badgeImage;
        final FontTextView titleText;
        final FontTextView subtitleText;
        final FontTextView timeText;
        final FontTextView countText;
        final FontTextView priceText;
        final FontTextView tagText;
        final FontTextView descriptionText;
        final FontTextView footerText;

        // Left with id set to the first view that is missing.
        lookup: {
            // Breaking out of the labelled block skips the return, so the final locals need no
            // initial values: the compiler sees them all assigned wherever the return is reached.
            id = R.id.header_layout;
            headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break lookup;
            }

            // If both header_layout and info_layout are absent, only header_layout is reported,
            // because it is checked first.
            id = R.id.info_layout;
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

            id = R.id.left_image;
            leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break lookup;
            }

            id = R.id.right_image;
            rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break lookup;
            }

            id = R.id.cover_image;
            coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break lookup;
            }

            id = R.id.top_image;
            topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break lookup;
            }

            id = R.id.icon_image;
            iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break lookup;
            }

            id = R.id.badge_image;
            badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break lookup;
            }

            // From here down, the text fields take ids matching their names; only titleText
            // differs.
            id = R.id.name_text;
            titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break lookup;
            }

            id = R.id.subtitle_text;
            subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break lookup;
            }

            id = R.id.time_text;
            timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break lookup;
            }

            id = R.id.count_text;
            countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break lookup;
            }

            id = R.id.price_text;
            priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break lookup;
            }

            id = R.id.tag_text;
            tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break lookup;
            }

            id = R.id.description_text;
            descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break lookup;
            }

            id = R.id.footer_text;
            footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break lookup;
            }

            // The FrameLayout cast runs last; any other root type throws ClassCastException after
            // all children were found.
            return new FrameContentBinding((FrameLayout) rootView, headerLayout, footerLayout, frameContainer,
                gradientView, photoImage, leftImage, rightImage, coverImage, topImage, iconImage, badgeImage,
                titleText, subtitleText, timeText, countText, priceText, tagText, descriptionText, footerText);
        }
        // Only reached via break. getResourceName converts the numeric id into a readable resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
