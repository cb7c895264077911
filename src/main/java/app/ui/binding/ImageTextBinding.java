/*
 * Binds two text views, two icons and a container that are inflated directly into a
 * caller-supplied parent. Because of this, the parent itself becomes the binding's root. inflate
 * requires a parent, inflates into it, and then runs bind on that parent. bind resolves ids in
 * order and throws for the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class ImageTextBinding implements ViewBinding {
        /**
         * Kept as a plain View because bind stores whatever view it was given, without casting it.
         */
        private final View rootView;

        /**
         * Filled from the id category_text, while subtitleText below comes from desc_text.
         */
        public final FontTextView titleText;

        public final ImageView leftIcon;

        public final FontTextView subtitleText;

        public final ImageView rightIcon;

        public final RelativeLayout container;

        private ImageTextBinding(
            View rootView,
            FontTextView titleText,
            ImageView leftIcon,
            FontTextView subtitleText,
            ImageView rightIcon,
            RelativeLayout container
        ) {
            this.rootView = rootView;
            this.titleText = titleText;
            this.leftIcon = leftIcon;
            this.subtitleText = subtitleText;
            this.rightIcon = rightIcon;
            this.container = container;
        }

        /**
         * The first absent id ends the call. For example, if category_text and left_icon exist but
         * desc_text does not, the exception names desc_text.
         */
        public static ImageTextBinding bind(View view) {
            int missingId;
            FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, R.id.category_text);
            if (titleText == null) {
                missingId = R.id.category_text;
                return throwMissingView(view, missingId);
            }
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.left_icon);
            if (leftIcon == null) {
                missingId = R.id.left_icon;
                return throwMissingView(view, missingId);
            }
            FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(view, R.id.desc_text);
            if (subtitleText == null) {
                missingId = R.id.desc_text;
                return throwMissingView(view, missingId);
            }
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.right_icon);
            if (rightIcon == null) {
                missingId = R.id.right_icon;
                return throwMissingView(view, missingId);
            }
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.container_layout);
            if (container == null) {
                missingId = R.id.container_layout;
                return throwMissingView(view, missingId);
            }
            // The root is passed through uncast, so any View type can serve as the root here.
            return new ImageTextBinding(view, titleText, leftIcon, subtitleText, rightIcon, container);
        }

        /**
         * Always throws, naming the id by its resource name; the return type exists only so bind
         * can return the call.
         */
        private static ImageTextBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
            // A parent is mandatory because the inflated views go straight into it and it then
            // becomes the root to bind.
            if (parent == null) {
                throw new NullPointerException("parent");
            }
            // With a non-null parent, this two-argument inflate attaches the inflated content to
            // parent.
            inflater.inflate(2131560720, parent);
            // Binding parent means the lookups cover all of parent's children, including any added
            // before. Ids must therefore be unique there, or an earlier child holding the same id
            // would be matched.
            return bind(parent);
        }

        @Override
        public View getRoot() {
            return rootView;
        }
}
