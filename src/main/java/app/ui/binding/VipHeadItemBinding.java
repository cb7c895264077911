/*
 * Binds a title text, a custom head view and an avatar image that are inflated directly into a
 * caller-supplied parent, so the parent becomes the binding's root. inflate requires a parent,
 * inflates into it, and then runs bind on it. bind throws for the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

public final class VipHeadItemBinding implements ViewBinding {
        /**
         * This is the parent given to inflate, or whatever view was passed to bind, and it is
         * stored uncast.
         */
        private final View rootView;

        public final FontTextView titleText;

        public final VipHeadView vipHeadView;

        public final FrescoImageView avatarImage;

        private VipHeadItemBinding(
            View rootView,
            FontTextView titleText,
            VipHeadView vipHeadView,
            FrescoImageView avatarImage
        ) {
            this.rootView = rootView;
            this.titleText = titleText;
            this.vipHeadView = vipHeadView;
            this.avatarImage = avatarImage;
        }

        /**
         * If title_text exists but vip_view does not, the exception names vip_view and avatar_icon
         * is never searched.
         */
        public static VipHeadItemBinding bind(View view) {
            int missingId;
            FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, R.id.title_text);
            if (titleText == null) {
                missingId = R.id.title_text;
                return throwMissingView(view, missingId);
            }
            VipHeadView vipHeadView = (VipHeadView) ViewBindings.findChildViewById(view, R.id.vip_view);
            if (vipHeadView == null) {
                missingId = R.id.vip_view;
                return throwMissingView(view, missingId);
            }
            FrescoImageView avatarImage = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.avatar_icon);
            if (avatarImage == null) {
                missingId = R.id.avatar_icon;
                return throwMissingView(view, missingId);
            }
            // The root is passed through without a cast, so any View type is accepted as the root.
            return new VipHeadItemBinding(view, titleText, vipHeadView, avatarImage);
        }

        private static VipHeadItemBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public static VipHeadItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            // The parent cannot be null, because the inflated views are added to it and it is the
            // view that gets bound.
            if (parent == null) {
                throw new NullPointerException("parent");
            }
            // With a non-null parent, this inflate call attaches the inflated content to parent.
            inflater.inflate(2131559599, parent);
            // Lookups cover all of parent's children, so the three ids must not also appear in
            // views that were already inside parent.
            return bind(parent);
        }

        @Override
        public View getRoot() {
            return rootView;
        }
}
