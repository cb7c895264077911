/*
 * Binds a RelativeLayout-rooted tree that has an empty-state text, a list container and its
 * RecyclerView, and two nested bindings. The view under header_bar is passed to
 * ImageOnlyBinding.bind, and the view under search_bar is passed to TitleBarBinding2.bind. inflate
 * creates the tree and calls bind. bind resolves ids in a fixed order and throws for the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class RecyclerPanelBinding implements ViewBinding {
        private final RelativeLayout rootView;

        public final FontTextView emptyText;

        /**
         * A nested binding, so callers reach the header's children through this object.
         */
        public final ImageOnlyBinding headerBar;

        public final LinearLayout listContainer;

        public final RecyclerView recyclerView;

        /**
         * Built from the view with id search_bar, despite the field's name.
         */
        public final TitleBarBinding2 footerBar;

        private RecyclerPanelBinding(
            RelativeLayout rootView,
            FontTextView emptyText,
            ImageOnlyBinding headerBar,
            LinearLayout listContainer,
            RecyclerView recyclerView,
            TitleBarBinding2 footerBar
        ) {
            this.rootView = rootView;
            this.emptyText = emptyText;
            this.headerBar = headerBar;
            this.listContainer = listContainer;
            this.recyclerView = recyclerView;
            this.footerBar = footerBar;
        }

        /**
         * Ids are checked in this order: empty_text, header_bar, list_container, recycler_view,
         * search_bar. The earliest absent one is the only one reported.
         */
        public static RecyclerPanelBinding bind(View view) {
            int missingId;
            FontTextView emptyText = (FontTextView) ViewBindings.findChildViewById(view, R.id.empty_text);
            if (emptyText == null) {
                missingId = R.id.empty_text;
                return throwMissingView(view, missingId);
            }
            // Fetched as a plain View because it is passed to a nested binding instead of being
            // cast.
            View headerView = ViewBindings.findChildViewById(view, R.id.header_bar);
            if (headerView == null) {
                missingId = R.id.header_bar;
                return throwMissingView(view, missingId);
            }
            // The nested bind runs before list_container is looked up, so anything it raises comes
            // ahead of the later checks.
            ImageOnlyBinding headerBar = ImageOnlyBinding.bind(headerView);
            LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.list_container);
            if (listContainer == null) {
                missingId = R.id.list_container;
                return throwMissingView(view, missingId);
            }
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
            if (recyclerView == null) {
                missingId = R.id.recycler_view;
                return throwMissingView(view, missingId);
            }
            View footerView = ViewBindings.findChildViewById(view, R.id.search_bar);
            if (footerView == null) {
                missingId = R.id.search_bar;
                return throwMissingView(view, missingId);
            }
            // The second nested bind runs last, after every other id in this tree has been found.
            TitleBarBinding2 footerBar = TitleBarBinding2.bind(footerView);
            return new RecyclerPanelBinding(
                (RelativeLayout) view,
                emptyText,
                headerBar,
                listContainer,
                recyclerView,
                footerBar);
        }

        /**
         * Always throws with the id's resource name; the return type only lets bind return the
         * call.
         */
        private static RecyclerPanelBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        /**
         * Passes no parent and no attach, so the root is created without parent-generated layout
         * parameters.
         */
        public static RecyclerPanelBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        public static RecyclerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // Inflates without attaching; parent must be non-null if attachToParent is true,
            // because addView is called on it below.
            View view = inflater.inflate(2131558572, parent, false);
            if (attachToParent) {
                parent.addView(view);
            }
            return bind(view);
        }

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }
}
