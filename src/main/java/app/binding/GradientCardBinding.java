/*
 * Binds a gradient card layout: a LinearGradientView, a cover image, a badge icon, left and right
 * icons, an info container and title, subtitle and action texts. inflateInto attaches the layout
 * to a parent and binds that parent as root. bind alone works on any view containing the nine IDs.
 * bind looks the views up one by one in a fixed order and throws on the first one missing. On
 * success every field holds a non-null view, which callers can use without checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;

import com.velreren.video.child.R;

public final class GradientCardBinding implements ViewBinding {
    private final View root;
    public final FrescoImageView coverImage;
    public final LinearLayout infoLayout;
    public final FontTextView subtitleText;
    public final ImageView leftIcon;
    public final LinearGradientView gradientView;
    public final FontTextView actionText;
    public final ImageView rightIcon;
    public final FontTextView titleText;
    /**
     * badgeIcon is declared as AppCompatImageView while the side icons are plain ImageView. The
     * generic lookup result is cast to each variable's declared type, so a layout view of a
     * different class throws ClassCastException in bind.
     */
    public final AppCompatImageView badgeIcon;

    /**
     * Private, so instances come only from bind, which passes each view only after its null check.
     */
    private GradientCardBinding(View root, LinearGradientView gradientView, FrescoImageView coverImage,
                               AppCompatImageView badgeIcon, ImageView leftIcon, ImageView rightIcon,
                               LinearLayout infoLayout, FontTextView titleText, FontTextView subtitleText,
                               FontTextView actionText) {
        this.root = root;
        this.gradientView = gradientView;
        this.coverImage = coverImage;
        this.badgeIcon = badgeIcon;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    // Inflates the layout directly into the parent and binds it.
    public static GradientCardBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a parent given, inflate attaches and returns the parent, so the binding's root is
        // the parent itself and not a new child view.
        inflater.inflate(R.layout.layout_gradient_card, parent);
        return bind(parent);
    }

    public static GradientCardBinding bind(View view) {
        // Lookups stop at the first missing ID. For example, a layout lacking both card_title_text
        // and card_action_text fails at the title lookup, and its message names only
        // card_title_text.
        int id = R.id.gradient_view;
        LinearGradientView gradientView = ViewBindings.findChildViewById(view, id);
        if (gradientView == null) {
            // getResourceName yields the full resource name of the ID, which is appended to the
            // fixed message text.
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_cover_image;
        FrescoImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.badge_icon;
        AppCompatImageView badgeIcon = ViewBindings.findChildViewById(view, id);
        if (badgeIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_left_icon;
        ImageView leftIcon = ViewBindings.findChildViewById(view, id);
        if (leftIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_right_icon;
        ImageView rightIcon = ViewBindings.findChildViewById(view, id);
        if (rightIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_info_layout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
        if (infoLayout == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_subtitle_text;
        FontTextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.card_action_text;
        FontTextView actionText = ViewBindings.findChildViewById(view, id);
        if (actionText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // The argument order here differs from the field declaration order and must match the
        // constructor parameters by position. Title, subtitle and action are all FontTextView, so
        // swapping two of them would still compile but bind the wrong views.
        return new GradientCardBinding(view, gradientView, coverImage, badgeIcon, leftIcon,
                rightIcon, infoLayout, titleText, subtitleText, actionText);
    }
}
