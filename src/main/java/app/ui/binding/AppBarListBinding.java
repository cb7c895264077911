/*
 * Gives typed access to nine views of one LinearLayout-rooted tree, so callers look each view up
 * only once. inflate creates the tree, may attach it to a parent, and passes it to bind. bind
 * looks up each id in a fixed order. It then builds the binding, or it stops at the first missing
 * id and throws a NullPointerException that names that resource. All fields are final and set once
 * in the private constructor, so a binding always refers to the views of a single tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.npad.view.SearchFilterView;
import com.velreren.video.child.view.FontTextView;

public final class AppBarListBinding implements ViewBinding {
        /**
         * This is the same object that was passed to bind, narrowed to LinearLayout, and it is
         * exposed only through getRoot.
         */
        private final LinearLayout rootView;

        public final AppBarLayout appBar;

        public final CoordinatorLayout coordinator;

        public final ImageView closeIcon;

        public final LinearLayout headerLayout;

        public final LinearLayout filterLayout;

        public final BaseRecyclerView resultList;

        public final SearchFilterView firstFilter;

        public final SearchFilterView secondFilter;

        public final FontTextView hintText;

        private AppBarListBinding(
            LinearLayout rootView,
            AppBarLayout appBar,
            CoordinatorLayout coordinator,
            ImageView closeIcon,
            LinearLayout headerLayout,
            LinearLayout filterLayout,
            BaseRecyclerView resultList,
            SearchFilterView firstFilter,
            SearchFilterView secondFilter,
            FontTextView hintText
        ) {
            this.rootView = rootView;
            this.appBar = appBar;
            this.coordinator = coordinator;
            this.closeIcon = closeIcon;
            this.headerLayout = headerLayout;
            this.filterLayout = filterLayout;
            this.resultList = resultList;
            this.firstFilter = firstFilter;
            this.secondFilter = secondFilter;
            this.hintText = hintText;
        }

        /**
         * Ids are looked up in field order, and the first absent one ends the call. For example,
         * if app_bar and coordinator are found but close_icon is not, the exception names
         * close_icon and the remaining six lookups never run.
         */
        public static AppBarListBinding bind(View view) {
            int missingId;
            // ViewBindings.findChildViewById searches beneath view, not view itself. Each result
            // is cast to its field's type, so a view with the right id but the wrong class fails
            // with ClassCastException instead of the missing-view message.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.app_bar);
            if (appBar == null) {
                missingId = R.id.app_bar;
                // throwMissingView never returns normally; the return statement only lets this
                // branch count as an exit from bind.
                return throwMissingView(view, missingId);
            }
            CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.coordinator);
            if (coordinator == null) {
                missingId = R.id.coordinator;
                return throwMissingView(view, missingId);
            }
            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.close_icon);
            if (closeIcon == null) {
                missingId = R.id.close_icon;
                return throwMissingView(view, missingId);
            }
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header_layout);
            if (headerLayout == null) {
                missingId = R.id.header_layout;
                return throwMissingView(view, missingId);
            }
            LinearLayout filterLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.filter_layout);
            if (filterLayout == null) {
                missingId = R.id.filter_layout;
                return throwMissingView(view, missingId);
            }
            BaseRecyclerView resultList = (BaseRecyclerView) ViewBindings.findChildViewById(view, R.id.result_list);
            if (resultList == null) {
                missingId = R.id.result_list;
                return throwMissingView(view, missingId);
            }
            SearchFilterView firstFilter = (SearchFilterView) ViewBindings.findChildViewById(view, R.id.first_item_filter);
            if (firstFilter == null) {
                missingId = R.id.first_item_filter;
                return throwMissingView(view, missingId);
            }
            SearchFilterView secondFilter = (SearchFilterView) ViewBindings.findChildViewById(view, R.id.second_item_filter);
            if (secondFilter == null) {
                missingId = R.id.second_item_filter;
                return throwMissingView(view, missingId);
            }
            FontTextView hintText = (FontTextView) ViewBindings.findChildViewById(view, R.id.hint_text);
            if (hintText == null) {
                missingId = R.id.hint_text;
                return throwMissingView(view, missingId);
            }
            // The root is cast only after every child has been found, so a root that is not a
            // LinearLayout fails here rather than earlier.
            return new AppBarListBinding(
                (LinearLayout) view,
                appBar,
                coordinator,
                closeIcon,
                headerLayout,
                filterLayout,
                resultList,
                firstFilter,
                secondFilter,
                hintText);
        }

        /**
         * Converts the numeric id into its resource name for the message. It is declared to return
         * the binding type only so that bind can write return throwMissingView(...).
         */
        private static AppBarListBinding throwMissingView(View view, int missingId) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public static AppBarListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            // Passing parent with attachToRoot false gives the new root layout parameters
            // generated by parent without adding it to parent; parent may be null on this line.
            View view = inflater.inflate(2131559432, parent, false);
            if (attachToParent) {
                // The view is attached by hand, so parent must be non-null whenever attachToParent
                // is true.
                parent.addView(view);
            }
            // Binding runs after any attach, so if a child is missing, the exception is thrown
            // after the view has already joined parent.
            return bind(view);
        }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }
}
