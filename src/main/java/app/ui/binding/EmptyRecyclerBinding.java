/*
 * Binds seven views of a RelativeLayout-rooted tree, including one nested binding. The search_bar
 * view is not stored directly; it is passed to TitleBarBinding.bind, and the resulting sub-binding
 * is kept. inflate creates the tree and calls bind. bind resolves ids in a fixed order and throws
 * a NullPointerException for the first one that is missing.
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

public final class EmptyRecyclerBinding implements ViewBinding {
        private final RelativeLayout rootView;

        public final FontTextView emptyText;

        public final LinearLayout listContainer;

        public final RecyclerView recyclerView;

        /**
         * Holds a nested binding rather than a view, so callers reach the bar's own children
         * through it.
         */
        public final TitleBarBinding searchBar;

        public final RelativeLayout footerLayout;

        public final FontTextView leftButton;

        public final FontTextView rightButton;

        private EmptyRecyclerBinding(
            RelativeLayout rootView,
            FontTextView emptyText,
            LinearLayout listContainer,
            RecyclerView recyclerView,
            TitleBarBinding searchBar,
            RelativeLayout footerLayout,
            FontTextView leftButton,
            FontTextView rightButton
        ) {
            this.rootView = rootView;
            this.emptyText = emptyText;
            this.listContainer = listContainer;
            this.recyclerView = recyclerView;
            this.searchBar = searchBar;
            this.footerLayout = footerLayout;
            this.leftButton = leftButton;
            this.rightButton = rightButton;
        }

        /**
         * Lookups stop at the first absent id. For example, a tree lacking both list_container and
         * left_button reports only list_container, because it is checked earlier.
         */
        public static EmptyRecyclerBinding bind(View view) {
            int missingId;
            FontTextView emptyText = (FontTextView) ViewBindings.findChildViewById(view, R.id.empty_text);
            if (emptyText == null) {
                missingId = R.id.empty_text;
                return throwMissingView(view, missingId);
            }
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
            // This view is fetched untyped because it is handed to a nested binding instead of
            // being cast to a widget class.
            View searchBarView = ViewBindings.findChildViewById(view, R.id.search_bar);
            if (searchBarView == null) {
                missingId = R.id.search_bar;
                return throwMissingView(view, missingId);
            }
            // The nested bind runs before footer_layout is looked up, so anything it raises
            // surfaces ahead of the later missing-view checks.
            TitleBarBinding searchBar = TitleBarBinding.bind(searchBarView);
            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.footer_layout);
            if (footerLayout == null) {
                missingId = R.id.footer_layout;
                return throwMissingView(view, missingId);
            }
            FontTextView leftButton = (FontTextView) ViewBindings.findChildViewById(view, R.id.left_button);
            if (leftButton == null) {
                missingId = R.id.left_button;
                return throwMissingView(view, missingId);
            }
            FontTextView rightButton = (FontTextView) ViewBindings.findChildViewById(view, R.id.right_button);
            if (rightButton == null) {
                missingId = R.id.right_button;
                return throwMissingView(view, missingId);
            }
            // The root is cast to RelativeLayout after every lookup has succeeded.
            return new EmptyRecyclerBinding(
                (RelativeLayout) view,
                emptyText,
                listContainer,
                recyclerView,
                searchBar,
                footerLayout,
                leftButton,
                rightButton);
        }

        /**
         * Always throws a NullPointerException built from the id's resource name; the return type
         * only lets bind return the call.
         */
        private static EmptyRecyclerBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        /**
         * This overload passes a null parent and no attach, so the root gets no layout parameters
         * from any parent and is left detached.
         */
        public static EmptyRecyclerBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        public static EmptyRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // Inflates without attaching; a non-null parent only supplies layout parameters to the
            // new root.
            View view = inflater.inflate(2131558571, parent, false);
            if (attachToParent) {
                // parent must be non-null when attachToParent is true, since addView is called on
                // it directly.
                parent.addView(view);
            }
            return bind(view);
        }

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }
}
