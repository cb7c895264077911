/*
 * Binds five views of a RelativeLayout-rooted tree: an empty-state view, a back icon, a list, a
 * top image and a message text. inflate creates the tree and may attach it to a parent before
 * calling bind. bind resolves each id in a fixed order and either builds the immutable binding or
 * throws for the first id it cannot find.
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
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;

public final class EmptyViewBinding implements ViewBinding {
        private final RelativeLayout rootView;

        public final EmptyView emptyView;

        public final ImageView backIcon;

        public final BaseRecyclerView listView;

        /**
         * Filled from the id top_bg.
         */
        public final FrescoImageView topBackground;

        public final FontTextView messageText;

        private EmptyViewBinding(
            RelativeLayout rootView,
            EmptyView emptyView,
            ImageView backIcon,
            BaseRecyclerView listView,
            FrescoImageView topBackground,
            FontTextView messageText
        ) {
            this.rootView = rootView;
            this.emptyView = emptyView;
            this.backIcon = backIcon;
            this.listView = listView;
            this.topBackground = topBackground;
            this.messageText = messageText;
        }

        /**
         * The order of lookups determines which id is reported. If only list_view and message_text
         * are missing, the exception names list_view and message_text is never searched.
         */
        public static EmptyViewBinding bind(View view) {
            int missingId;
            // The cast makes a view with the right id but a different class fail with
            // ClassCastException rather than with the missing-view message.
            EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(view, R.id.empty_view);
            if (emptyView == null) {
                missingId = R.id.empty_view;
                return throwMissingView(view, missingId);
            }
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.back_icon);
            if (backIcon == null) {
                missingId = R.id.back_icon;
                return throwMissingView(view, missingId);
            }
            BaseRecyclerView listView = (BaseRecyclerView) ViewBindings.findChildViewById(view, R.id.list_view);
            if (listView == null) {
                missingId = R.id.list_view;
                return throwMissingView(view, missingId);
            }
            FrescoImageView topBackground = (FrescoImageView) ViewBindings.findChildViewById(view, R.id.top_bg);
            if (topBackground == null) {
                missingId = R.id.top_bg;
                return throwMissingView(view, missingId);
            }
            FontTextView messageText = (FontTextView) ViewBindings.findChildViewById(view, R.id.message_text);
            if (messageText == null) {
                missingId = R.id.message_text;
                return throwMissingView(view, missingId);
            }
            // The root is narrowed to RelativeLayout only after all five children are found.
            return new EmptyViewBinding(
                (RelativeLayout) view,
                emptyView,
                backIcon,
                listView,
                topBackground,
                messageText);
        }

        /**
         * Never returns; it reports the id by resource name, so the message stays readable when
         * ids are renumbered.
         */
        private static EmptyViewBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public static EmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // Inflation does not attach; parent, which may be null, is used only to build the
            // root's layout parameters.
            View view = inflater.inflate(2131559007, parent, false);
            if (attachToParent) {
                // Manual attach, before binding, which requires a non-null parent whenever
                // attachToParent is true.
                parent.addView(view);
            }
            return bind(view);
        }

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }
}
