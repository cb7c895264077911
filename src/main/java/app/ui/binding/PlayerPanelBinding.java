/*
 * Gives typed access to fifteen views of a RelativeLayout-rooted panel: layouts, rows, text views,
 * icons and two image views. inflate creates the tree, optionally attaches it, and passes it to
 * bind. bind looks up each id in a fixed order and builds the immutable binding only when all
 * fifteen are present; otherwise it throws a NullPointerException that names the first missing
 * resource. The fields are set once and never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class PlayerPanelBinding implements ViewBinding {
        /**
         * The root that was passed to bind, exposed only through getRoot.
         */
        private final RelativeLayout rootView;

        public final ConstraintLayout contentLayout;

        /**
         * Filled from the id panel_title_text.
         */
        public final FontTextView titleText;

        public final ImageView iconView;

        public final RelativeLayout topRow;

        public final RelativeLayout bottomRow;

        public final FontTextView subtitleText;

        public final FontTextView descriptionText;

        /**
         * Filled from the id panel_footer_layout, not from footer_layout.
         */
        public final ConstraintLayout footerLayout;

        /**
         * coverImage and thumbnail share a type but come from the separate ids cover_image and
         * thumbnail.
         */
        public final FrescoImageView coverImage;

        public final ImageView playIcon;

        public final FrescoImageView thumbnail;

        public final FontTextView durationText;

        public final FontTextView countText;

        public final ImageView moreIcon;

        /**
         * Filled from the id action_txt.
         */
        public final FontTextView actionText;

        private PlayerPanelBinding(
            RelativeLayout rootView,
            ConstraintLayout contentLayout,
            FontTextView titleText,
            ImageView iconView,
            RelativeLayout topRow,
            RelativeLayout bottomRow,
            FontTextView subtitleText,
            FontTextView descriptionText,
            ConstraintLayout footerLayout,
            FrescoImageView coverImage,
            ImageView playIcon,
            FrescoImageView thumbnail,
            FontTextView durationText,
            FontTextView countText,
            ImageView moreIcon,
            FontTextView actionText
        ) {
            this.rootView = rootView;
            this.contentLayout = contentLayout;
            this.titleText = titleText;
            this.iconView = iconView;
            this.topRow = topRow;
            this.bottomRow = bottomRow;
            this.subtitleText = subtitleText;
            this.descriptionText = descriptionText;
            this.footerLayout = footerLayout;
            this.coverImage = coverImage;
            this.playIcon = playIcon;
            this.thumbnail = thumbnail;
            this.durationText = durationText;
            this.countText = countText;
            this.moreIcon = moreIcon;
            this.actionText = actionText;
        }

        /**
         * Fifteen lookups run in field order, and the first failure ends the call. If everything
         * up to play_icon is found but thumbnail is missing, the exception names thumbnail, and
         * the four later ids are never searched.
         */
        public static PlayerPanelBinding bind(View view) {
            int missingId;
            // findChildViewById searches beneath view, not view itself. The cast means a view
            // found under the right id but of another class raises ClassCastException instead.
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
            if (contentLayout == null) {
                missingId = R.id.content_layout;
                // throwMissingView never returns; the return only lets this branch count as an
                // exit.
                return throwMissingView(view, missingId);
            }
            FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, R.id.panel_title_text);
            if (titleText == null) {
                missingId = R.id.panel_title_text;
                return throwMissingView(view, missingId);
            }
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, R.id.icon_view);
            if (iconView == null) {
                missingId = R.id.icon_view;
                return throwMissingView(view, missingId);
            }
            RelativeLayout topRow = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.top_row);
            if (topRow == null) {
                missingId = R.id.top_row;
                return throwMissingView(view, missingId);
            }
            RelativeLayout bottomRow = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.bottom_row);
            if (bottomRow == null) {
                missingId = R.id.bottom_row;
                return throwMissingView(view, missingId);
            }
            FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(view, R.id.subtitle_text);
            if (subtitleText == null) {
                missingId = R.id.subtitle_text;
                return throwMissingView(view, missingId);
            }
            FontTextView descriptionText = (FontTextView) ViewBindings.findChildViewById(view, R.id.description_text);
            if (descriptionText == null) {
                missingId = R.id.description_text;
                return throwMissingView(view, missingId);
            }
            // This lookup uses panel_footer_layout, so a tree that uses footer_layout instead is
            // reported as missing this id.
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.panel_footer_layout);
            if (footerLayout == null) {
                missingId = R.id.panel_footer_layout;
                return throwMissingView(view, missingId);
            }
            FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.cover_image);
            if (coverImage == null) {
                missingId = R.id.cover_image;
                return throwMissingView(view, missingId);
            }
            ImageView playIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.play_icon);
            if (playIcon == null) {
                missingId = R.id.play_icon;
                return throwMissingView(view, missingId);
            }
            FrescoImageView thumbnail = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.thumbnail);
            if (thumbnail == null) {
                missingId = R.id.thumbnail;
                return throwMissingView(view, missingId);
            }
            FontTextView durationText = (FontTextView) ViewBindings.findChildViewById(view, R.id.duration_text);
            if (durationText == null) {
                missingId = R.id.duration_text;
                return throwMissingView(view, missingId);
            }
            FontTextView countText = (FontTextView) ViewBindings.findChildViewById(view, R.id.count_text);
            if (countText == null) {
                missingId = R.id.count_text;
                return throwMissingView(view, missingId);
            }
            ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.more_icon);
            if (moreIcon == null) {
                missingId = R.id.more_icon;
                return throwMissingView(view, missingId);
            }
            // Last lookup; it is reached only after the fourteen earlier ids have all been found.
            FontTextView actionText = (FontTextView) ViewBindings.findChildViewById(view, R.id.action_txt);
            if (actionText == null) {
                missingId = R.id.action_txt;
                return throwMissingView(view, missingId);
            }
            // The root is narrowed to RelativeLayout only after all children are found, so a root
            // of a different type fails here with ClassCastException.
            return new PlayerPanelBinding(
                (RelativeLayout) view,
                contentLayout,
                titleText,
                iconView,
                topRow,
                bottomRow,
                subtitleText,
                descriptionText,
                footerLayout,
                coverImage,
                playIcon,
                thumbnail,
                durationText,
                countText,
                moreIcon,
                actionText);
        }

        /**
         * Converts the id into its resource name for the exception message. The return type is
         * only there so that bind can return the call.
         */
        private static PlayerPanelBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public static PlayerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // attachToRoot is false, so parent, which may be null, only supplies the root's layout
            // parameters.
            View view = inflater.inflate(2131560679, parent, false);
            if (attachToParent) {
                // The attach is manual, so parent must be non-null whenever attachToParent is
                // true.
                parent.addView(view);
            }
            // bind runs after any attach, so a missing child throws while the view is already
            // inside parent.
            return bind(view);
        }

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }
}
