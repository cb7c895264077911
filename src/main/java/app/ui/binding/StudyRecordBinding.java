/*
 * Binds a ConstraintLayout-rooted layout with a back button, an image, a content linear layout, a
 * nested scroll view, a NotchRelativeLayout, a swipe refresh layout, a title and three area
 * content views. The one-argument inflate passes a null parent; the three-argument form inflates
 * and hands the root to bind. bind resolves the children by ID in order and throws at the first
 * one absent. constraintContent is the root itself, not a child, so it and getRoot are the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.studyrecoard.AreaRecentRecordContentView;
import com.velreren.video.child.studyrecoard.AreaStudyWeeklyContentView;
import com.velreren.video.child.studyrecoard.AreaUserInfoContentView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class StudyRecordBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnBack;
    public final ImageView imageView;
    /**
     * Aliases rootView: bind casts the root into it instead of finding it by ID.
     */
    public final ConstraintLayout constraintContent;
    public final LinearLayout llContent;
    public final NestedScrollView scrollContent;
    public final NotchRelativeLayout notchLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final FontTextView titleText;
    public final AreaRecentRecordContentView recentRecordArea;
    public final AreaUserInfoContentView viewUserInfoContent;
    public final AreaStudyWeeklyContentView studyWeeklyArea;

    /**
     * Some parameter names differ from their fields: nestedScrollView goes to scrollContent,
     * notchContainer to notchLayout, and the three area views to recentRecordArea,
     * viewUserInfoContent and studyWeeklyArea. Keep the argument order in bind in step with this
     * list.
     */
    private StudyRecordBinding(
            ConstraintLayout rootView,
            ImageView btnBack,
            ImageView imageView,
            ConstraintLayout constraintContent,
            LinearLayout llContent,
            NestedScrollView nestedScrollView,
            NotchRelativeLayout notchContainer,
            SwipeRefreshLayout refreshLayout,
            FontTextView titleText,
            AreaRecentRecordContentView recentRecordView,
            AreaUserInfoContentView userInfoView,
            AreaStudyWeeklyContentView studyWeeklyView
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.imageView = imageView;
        this.constraintContent = constraintContent;
        this.llContent = llContent;
        this.scrollContent = nestedScrollView;
        this.notchLayout = notchContainer;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.recentRecordArea = recentRecordView;
        this.viewUserInfoContent = userInfoView;
        this.studyWeeklyArea = studyWeeklyView;
    }

    /**
     * With no parent, no layout parameters come from a container and nothing is attached; the
     * caller adds getRoot where needed.
     */
    public static StudyRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StudyRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root that bind
        // needs; attaching is done separately below.
        View view = inflater.inflate(2131558530, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Ten children are looked up with findChildViewById, which searches only below view. The first
     * missing ID throws NullPointerException with its name, and a view of another class throws
     * ClassCastException at its cast. btn_back and ll_content come from a generated R class in
     * another package.
     */
    public static StudyRecordBinding bind(View view) {
        int id = R.id.btn_back;
        ImageView btnBack = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (btnBack == null) {
            throw missing(view, id);
        }

        id = 2131364985;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            throw missing(view, id);
        }

        // The root cannot be found by findChildViewById, so it is cast directly. A root that is
        // not a ConstraintLayout fails here, after the first two lookups have already run.
        ConstraintLayout constraintContent = (ConstraintLayout) view;

        id = R.id.ll_content;
        LinearLayout llContent = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (llContent == null) {
            throw missing(view, id);
        }

        id = 2131365909;
        NestedScrollView nestedScrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (nestedScrollView == null) {
            throw missing(view, id);
        }

        id = 2131367835;
        NotchRelativeLayout notchContainer = (NotchRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (notchContainer == null) {
            throw missing(view, id);
        }

        id = 2131368701;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (refreshLayout == null) {
            throw missing(view, id);
        }

        id = 2131369582;
        FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }

        id = 2131370039;
        AreaRecentRecordContentView recentRecordView = (AreaRecentRecordContentView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recentRecordView == null) {
            throw missing(view, id);
        }

        id = 2131370051;
        AreaUserInfoContentView userInfoView = (AreaUserInfoContentView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (userInfoView == null) {
            throw missing(view, id);
        }

        id = 2131370056;
        AreaStudyWeeklyContentView studyWeeklyView = (AreaStudyWeeklyContentView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (studyWeeklyView == null) {
            throw missing(view, id);
        }

        return new StudyRecordBinding(
                (ConstraintLayout) view,
                btnBack,
                imageView,
                constraintContent,
                llContent,
                nestedScrollView,
                notchContainer,
                refreshLayout,
                titleText,
                recentRecordView,
                userInfoView,
                studyWeeklyView
        );
    }

    // Builds the exception for a required child view that was not found.
    private static NullPointerException missing(View view, int id) {
        // Resolves the ID to a resource name for the message; an ID absent from these Resources
        // makes this call throw instead.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
