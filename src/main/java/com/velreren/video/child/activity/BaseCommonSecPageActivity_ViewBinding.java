/*
 * Attaches the shared views of a list page to a BaseCommonSecPageActivity. These are a list, a
 * refresh layout, a title bar with a background image and title text, and two clickable buttons.
 * Both buttons send clicks to the single onClick on the activity, so that method has to tell them
 * apart by the view it receives. NpadCommonSecPageActivity_ViewBinding extends this class: its
 * constructor runs this one first, and its unbind calls this unbind last. unbind clears every
 * field and listener set here and throws if called again.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class BaseCommonSecPageActivity_ViewBinding implements Unbinder {
    /**
     * Private, so a subclass binding keeps its own reference to the same activity for its own
     * unbind check.
     */
    private BaseCommonSecPageActivity target;
    /**
     * Saved so unbind can remove the back button's listener. The activity also holds the same view
     * as backButton.
     */
    private View viewBackImg;
    /**
     * Saved for the same reason as viewBackImg, for the view that is also stored as shareButton.
     */
    private View viewRankExplanation;

    /**
     * The activity parameter is final because both anonymous listeners capture it.
     */
    public BaseCommonSecPageActivity_ViewBinding(final BaseCommonSecPageActivity baseCommonSecPageActivity, View view) {
        this.target = baseCommonSecPageActivity;
        baseCommonSecPageActivity.contentList = ViewFinder.findRequiredViewAsType(view, R.id.content_list, "field 'content_list'", RecyclerView.class);
        // Fully qualified because the imported R class is a different one. The back button is
        // found once and then both cast into a field and wired for clicks.
        View backView = ViewFinder.findRequiredView(view, com.iqiyi.video.upload.R.id.btn_back, "field 'mBackImg' and method 'onClick'");
        // castView reuses the view found just above and gives it the FrescoImageView type, so the
        // id is not looked up a second time.
        baseCommonSecPageActivity.backButton = ViewFinder.castView(backView, com.iqiyi.video.upload.R.id.btn_back, "field 'mBackImg'", FrescoImageView.class);
        this.viewBackImg = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                baseCommonSecPageActivity.onClick(clickedView);
            }
        });
        // The top background and the title also use the fully qualified R, like the back button.
        baseCommonSecPageActivity.topBg = ViewFinder.findRequiredViewAsType(view, com.iqiyi.video.upload.R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
        baseCommonSecPageActivity.titleView = ViewFinder.findRequiredViewAsType(view, com.iqiyi.video.upload.R.id.page_title, "field 'mPageTitleTxt'", FontTextView.class);
        baseCommonSecPageActivity.refreshLayout = ViewFinder.findRequiredViewAsType(view, 2131366932, "field 'refreshLayout'", SwipeRefreshLayout.class);
        baseCommonSecPageActivity.overlayLayout = ViewFinder.findRequiredViewAsType(view, com.iqiyi.video.upload.R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        // Same find-then-cast pattern as the back button, with the cast here to LinearLayout.
        View rankExplanationView = ViewFinder.findRequiredView(view, 2131362376, "field 'btnRankExplanation' and method 'onClick'");
        baseCommonSecPageActivity.shareButton = ViewFinder.castView(rankExplanationView, 2131362376, "field 'btnRankExplanation'", LinearLayout.class);
        this.viewRankExplanation = rankExplanationView;
        // Both listeners call the same onClick, so a click here and a click on the back button
        // differ only in the view passed.
        rankExplanationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                baseCommonSecPageActivity.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BaseCommonSecPageActivity baseCommonSecPageActivity = this.target;
        if (baseCommonSecPageActivity != null) {
            // Clearing target first makes any later unbind throw instead of working on stale
            // state.
            this.target = null;
            baseCommonSecPageActivity.contentList = null;
            baseCommonSecPageActivity.backButton = null;
            baseCommonSecPageActivity.topBg = null;
            baseCommonSecPageActivity.titleView = null;
            baseCommonSecPageActivity.refreshLayout = null;
            baseCommonSecPageActivity.overlayLayout = null;
            baseCommonSecPageActivity.shareButton = null;
            // Listeners are removed through the saved views because the activity fields that point
            // at them were already nulled above.
            this.viewBackImg.setOnClickListener(null);
            this.viewBackImg = null;
            this.viewRankExplanation.setOnClickListener(null);
            this.viewRankExplanation = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
