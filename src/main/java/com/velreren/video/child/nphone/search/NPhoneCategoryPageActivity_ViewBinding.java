/*
 * Binds a category page activity's back button, filter bar, result list, empty-state, title and
 * image views from a source view. Two of these views, the filter back button and the all-tags
 * layout, send clicks to the activity's shared onClick through debouncing listeners. Both are also
 * held here for later cleanup. unbind nulls the twelve bound activity fields, then detaches both
 * listeners, and refuses a second call.
 */
package com.velreren.video.child.nphone.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.EmptyView;

public class NPhoneCategoryPageActivity_ViewBinding implements Unbinder {
    private NPhoneCategoryPageActivity target;

    /**
     * References to the two clickable views, needed because their target fields are already null
     * by the time unbind removes the listeners.
     */
    private View viewFilterBack;

    private View viewAllTagsLayout;

    public NPhoneCategoryPageActivity_ViewBinding(NPhoneCategoryPageActivity target, View source) {
        this.target = target;

        View view;
        // The view is fetched untyped first so that the same instance can be cast into backButton
        // and also given a listener.
        view = ViewFinder.findView(source, 2131363325, "field 'filter_back' and method 'onClick'");
        target.backButton = ViewFinder.castView(view, 2131363325, "field 'filter_back'", ImageView.class);
        viewFilterBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.resultLayout = ViewFinder.findViewAsType(source, 2131366223, "field 'rl_empty'", RelativeLayout.class);
        target.recyclerView = ViewFinder.findViewAsType(source, 2131366383, "field 'rv_content'", RecyclerView.class);
        target.emptyView = ViewFinder.findViewAsType(source, 2131363326, "field 'filter_empty_view'", EmptyView.class);
        target.bannerImage = ViewFinder.findViewAsType(source, 2131361925, "field 'ads_float_img'", FrescoImageView.class);
        target.tagText = ViewFinder.findViewAsType(source, 2131367635, "field 'tv_title_tag'", TextView.class);
        target.topIcon = ViewFinder.findViewAsType(source, 2131363069, "field 'down_arrow'", ImageView.class);
        // The listener sits on the filter bar layout itself, so this single view both fills
        // filterBar and triggers onClick.
        view = ViewFinder.findView(source, 2131362035, "field 'all_tags_layout' and method 'onClick'");
        target.filterBar = ViewFinder.castView(view, 2131362035, "field 'all_tags_layout'", LinearLayout.class);
        viewAllTagsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.contentContainer = ViewFinder.findViewAsType(source, 2131367172, "field 'title_tag_layout'", LinearLayout.class);
        target.expandedFilterContainer = ViewFinder.findViewAsType(source, 2131364572, "field 'll_top_title'", LinearLayout.class);
        target.titleLayout = ViewFinder.findViewAsType(source, R.id.title_layout, "field 'title_layout'", RelativeLayout.class);
        target.backgroundImage = ViewFinder.findViewAsType(source, 2131362153, "field 'background_img'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        NPhoneCategoryPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this.target first makes any later unbind call fail the check above instead of
        // touching fields that are already cleared.
        this.target = null;

        target.backButton = null;
        target.resultLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.bannerImage = null;
        target.tagText = null;
        target.topIcon = null;
        target.filterBar = null;
        target.contentContainer = null;
        target.expandedFilterContainer = null;
        target.titleLayout = null;
        target.backgroundImage = null;

        // Removing the listeners also releases the anonymous classes' captured reference to the
        // activity, which they hold through the target parameter.
        viewFilterBack.setOnClickListener(null);
        viewFilterBack = null;
        viewAllTagsLayout.setOnClickListener(null);
        viewAllTagsLayout = null;
    }
}
