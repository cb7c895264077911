/*
 * Binds the views of a layout whose top-level view is a RelativeLayout. inflate builds the tree
 * from a layout resource, and bind looks up eight required descendants in a fixed order. The first
 * absent id is reported in a NullPointerException. One of those descendants is not stored as a
 * view but wrapped in a nested LinearItemBinding, so its inner views are resolved by that class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;

public final class EmptyStateListBinding implements ViewBinding {

    private final RelativeLayout rootLayout;
    public final ImageView backButton;
    public final ImageView moreButton;
    public final RelativeLayout headerLayout;
    /**
     * Holds a nested binding instead of a view. Reach its views through the LinearItemBinding
     * object.
     */
    public final LinearItemBinding emptyLayout;
    public final ImageView coverImage;
    public final BaseRecyclerView listView;
    public final TextView titleText;
    public final LinearLayout footerLayout;

    private EmptyStateListBinding(
        RelativeLayout rootLayout,
        ImageView backButton,
        ImageView moreButton,
        RelativeLayout headerLayout,
        LinearItemBinding emptyLayout,
        ImageView coverImage,
        BaseRecyclerView listView,
        TextView titleText,
        LinearLayout footerLayout
    ) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.headerLayout = headerLayout;
        this.emptyLayout = emptyLayout;
        this.coverImage = coverImage;
        this.listView = listView;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
    }

    public static EmptyStateListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false, so parent supplies only layout params and the inflater returns
     * the layout root for bind. A true flag with a null parent fails at addView.
     */
    public static EmptyStateListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558543, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups nest in a fixed order. backButtonId begins as the id for backButton and is
     * overwritten by whichever id is found missing.
     */
    public static EmptyStateListBinding bind(View view) {
        int backButtonId = 2131362601;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, backButtonId);
        if (backButton != null) {
            int moreButtonId = 2131363264;
            ImageView moreButton = (ImageView) ViewBindings.findChildViewById(view, moreButtonId);
            if (moreButton != null) {
                int headerId = 2131363556;
                RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, headerId);
                if (headerLayout != null) {
                    int emptyId = R.id.empty_layout;
                    // Fetched as a plain View because it is passed to LinearItemBinding.bind
                    // instead of being cast.
                    View emptyView = ViewBindings.findChildViewById(view, emptyId);
                    if (emptyView != null) {
                        // The nested bind runs before coverImage and the other later views are
                        // checked. Anything it throws is not caught here, so that exception
                        // surfaces first.
                        LinearItemBinding emptyLayout = LinearItemBinding.bind(emptyView);
                        int coverId = 2131363642;
                        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, coverId);
                        if (coverImage != null) {
                            int listId = 2131364167;
                            BaseRecyclerView listView = (BaseRecyclerView) ViewBindings.findChildViewById(view, listId);
                            if (listView != null) {
                                int titleId = 2131368100;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, titleId);
                                if (titleText != null) {
                                    int footerId = 2131369039;
                                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, footerId);
                                    if (footerLayout != null) {
                                        // The root is cast to RelativeLayout. A different
                                        // top-level type throws ClassCastException after all
                                        // children were found.
                                        return new EmptyStateListBinding(
                                            (RelativeLayout) view,
                                            backButton,
                                            moreButton,
                                            headerLayout,
                                            emptyLayout,
                                            coverImage,
                                            listView,
                                            titleText,
                                            footerLayout
                                        );
                                    }
                                    backButtonId = footerId;
                                } else {
                                    backButtonId = titleId;
                                }
                            } else {
                                backButtonId = listId;
                            }
                        } else {
                            backButtonId = coverId;
                        }
                    } else {
                        // Example: with no view under R.id.empty_layout, this branch records that
                        // id. The nested bind never runs, and the message names empty_layout.
                        backButtonId = emptyId;
                    }
                } else {
                    backButtonId = headerId;
                }
            } else {
                backButtonId = moreButtonId;
            }
        }
        // getResourceName turns the recorded id into its resource name for the message. An id the
        // resources do not know throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(backButtonId)));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
