/*
 * Gives typed access to two image views, a text container and two text views under a
 * RelativeLayout root. inflate creates the tree, attaches it if asked, and then calls bind. bind
 * either fills every final field or throws on the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class DoubleImageBinding implements ViewBinding {
        private final RelativeLayout rootView;

        public final FrescoImageView leftImage;

        public final FrescoImageView rightImage;

        public final LinearLayout textContainer;

        public final FontTextView firstText;

        public final FontTextView secondText;

        private DoubleImageBinding(
            RelativeLayout rootView,
            FrescoImageView leftImage,
            FrescoImageView rightImage,
            LinearLayout textContainer,
            FontTextView firstText,
            FontTextView secondText
        ) {
            this.rootView = rootView;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
            this.textContainer = textContainer;
            this.firstText = firstText;
            this.secondText = secondText;
        }

        /**
         * Lookups run in a fixed order. If left_image and right_image exist but text_layout does
         * not, the exception names text_layout, and first_text and second_text are never searched.
         */
        public static DoubleImageBinding bind(View view) {
            int missingId;
            FrescoImageView leftImage = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.left_image);
            if (leftImage == null) {
                missingId = R.id.left_image;
                return throwMissingView(view, missingId);
            }
            FrescoImageView rightImage = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.right_image);
            if (rightImage == null) {
                missingId = R.id.right_image;
                return throwMissingView(view, missingId);
            }
            // The container field is filled from the id text_layout, not from an id matching the
            // field's own name.
            LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.text_layout);
            if (textContainer == null) {
                missingId = R.id.text_layout;
                return throwMissingView(view, missingId);
            }
            FontTextView firstText = (FontTextView) ViewBindings.findChildViewById(view, R.id.first_text);
            if (firstText == null) {
                missingId = R.id.first_text;
                return throwMissingView(view, missingId);
            }
            FontTextView secondText = (FontTextView) ViewBindings.findChildViewById(view, R.id.second_text);
            if (secondText == null) {
                missingId = R.id.second_text;
                return throwMissingView(view, missingId);
            }
            // The root is narrowed to RelativeLayout only after all five children are found; any
            // other root type raises ClassCastException here.
            return new DoubleImageBinding(
                (RelativeLayout) view,
                leftImage,
                rightImage,
                textContainer,
                firstText,
                secondText);
        }

        /**
         * Always throws. The message carries the resource name of the id, not its number, and the
         * return type exists only so bind can return the call.
         */
        private static DoubleImageBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public static DoubleImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // parent is used only to build layout parameters, because attachToRoot is false; a
            // null parent is accepted on this line.
            View view = inflater.inflate(2131559627, parent, false);
            if (attachToParent) {
                // Attaching is manual and happens before bind, so parent must be non-null when
                // attachToParent is true, and a failed bind leaves the view already added.
                parent.addView(view);
            }
            return bind(view);
        }

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }
}
