/*
 * Binds the special-page layout to a SpecialActivity. Fourteen activity fields are assigned from
 * views under the given root, and seven of those views also send taps to the activity's
 * onClick(View). The constructor does all lookups in one pass and keeps its own reference to each
 * clickable view, and unbind() later reverses the whole wiring. A binding is single-use: once
 * unbind() has nulled target, another call throws rather than repeat the cleanup.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.DynamicControlViewPager;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SpecialActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); whether it is null is the only record of whether
     * cleanup has happened.
     */
    private SpecialActivity target;
    /**
     * Clickable views are held separately from the activity's fields so their listeners can still
     * be removed after those fields are nulled.
     */
    private View backImgView;
    private View vipTryUseView;
    private View productLogoImgView;
    private View jumpSubjectListView;
    private View audioHistoryView;
    private View audioCollectionView;
    private View rankExplanationView;

    /**
     * specialActivity is final so the seven anonymous listeners can capture it. view must be the
     * root that contains every id used here.
     */
    public SpecialActivity_ViewBinding(final SpecialActivity specialActivity, View view) {
        this.target = specialActivity;
        // Views that only need a field, like this container, are found and typed in a single call
        // and are never stored on this binding.
        specialActivity.rootLayout = ViewFinder.findRequiredViewAsType(view, R.id.special_container, "field 'mSpecialContainer'", RelativeLayout.class);
        specialActivity.tabLayout = ViewFinder.findRequiredViewAsType(view, R.id.special_tablayout, "field 'mTabLayou'", TabLayout.class);
        // Fetched as an untyped View, then cast for the activity's backButton field, so the typed
        // field and backImgView refer to one object.
        View backImg = ViewFinder.findRequiredView(view, R.id.btn_back, "field 'mBackImg' and method 'onClick'");
        specialActivity.backButton = ViewFinder.castView(backImg, R.id.btn_back, "field 'mBackImg'", FrescoImageView.class);
        this.backImgView = backImg;
        // The debouncing base class drops a tap that arrives before the shared guard left by an
        // earlier tap is reset. The guard is shared across instances, so a quick double press
        // anywhere on the screen calls onClick once.
        backImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same onClick with the tapped view, so the activity
                // must tell taps apart by that argument.
                specialActivity.onClick(v);
            }
        });
        specialActivity.headerBackground = ViewFinder.findRequiredViewAsType(view, R.id.bg_img, "field 'mBgImg'", ImageView.class);
        specialActivity.topBgImage = ViewFinder.findRequiredViewAsType(view, R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
        specialActivity.viewPager = ViewFinder.findRequiredViewAsType(view, R.id.special_viewpager, "field 'mViewPager'", DynamicControlViewPager.class);
        specialActivity.titleView = ViewFinder.findRequiredViewAsType(view, R.id.page_title, "field 'mPageTitleTxt'", FontTextView.class);
        View vipTryUse = ViewFinder.findRequiredView(view, R.id.tv_vip_try_use, "field 'mVipTryUse' and method 'onClick'");
        specialActivity.bannerImage = ViewFinder.castView(vipTryUse, R.id.tv_vip_try_use, "field 'mVipTryUse'", FrescoImageView.class);
        this.vipTryUseView = vipTryUse;
        vipTryUse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                specialActivity.onClick(v);
            }
        });
        View productLogoImg = ViewFinder.findRequiredView(view, R.id.iv_product_logo, "field 'mProductLogoImg' and method 'onClick'");
        specialActivity.brandImage = ViewFinder.castView(productLogoImg, R.id.iv_product_logo, "field 'mProductLogoImg'", FrescoImageView.class);
        this.productLogoImgView = productLogoImg;
        productLogoImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                specialActivity.onClick(v);
            }
        });
        View jumpSubjectList = ViewFinder.findRequiredView(view, R.id.btn_jump_to_subject_list, "field 'mJumpSubjectListButton' and method 'onClick'");
        specialActivity.jumpText = ViewFinder.castView(jumpSubjectList, R.id.btn_jump_to_subject_list, "field 'mJumpSubjectListButton'", FontTextView.class);
        this.jumpSubjectListView = jumpSubjectList;
        jumpSubjectList.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                specialActivity.onClick(v);
            }
        });
        specialActivity.audioLayout = ViewFinder.findRequiredViewAsType(view, R.id.ll_history_collection_entrance, "field 'll_history_collection_entrance'", LinearLayout.class);
        View audioHistory = ViewFinder.findRequiredView(view, R.id.audio_history, "field 'audio_history' and method 'onClick'");
        specialActivity.historyButton = ViewFinder.castView(audioHistory, R.id.audio_history, "field 'audio_history'", ImageView.class);
        this.audioHistoryView = audioHistory;
        audioHistory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                specialActivity.onClick(v);
            }
        });
        View audioCollection = ViewFinder.findRequiredView(view, R.id.audio_collection, "field 'audio_collection' and method 'onClick'");
        specialActivity.collectButton = ViewFinder.castView(audioCollection, R.id.audio_collection, "field 'audio_collection'", ImageView.class);
        this.audioCollectionView = audioCollection;
        audioCollection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                specialActivity.onClick(v);
            }
        });
        View rankExplanation = ViewFinder.findRequiredView(view, R.id.rank_explanation, "field 'btnRankExplanation' and method 'onClick'");
        // Giving this LinearLayout a click listener makes it clickable, so a tap on it that a
        // child does not consume goes to onClick.
        specialActivity.rankNoteLayout = ViewFinder.castView(rankExplanation, R.id.rank_explanation, "field 'btnRankExplanation'", LinearLayout.class);
        this.rankExplanationView = rankExplanation;
        rankExplanation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                specialActivity.onClick(v);
            }
        });
    }

    /**
     * Must follow the constructor and run at most once per binding.
     */
    @Override
    public void unbind() {
        SpecialActivity specialActivity = this.target;
        if (specialActivity != null) {
            // Cleared first, so a second unbind() sees null and throws instead of calling
            // setOnClickListener on view fields this call has already set to null.
            this.target = null;
            specialActivity.rootLayout = null;
            specialActivity.tabLayout = null;
            // The activity fields are nulled before the listeners below are removed, which is why
            // the binding keeps its own view references.
            specialActivity.backButton = null;
            specialActivity.headerBackground = null;
            specialActivity.topBgImage = null;
            specialActivity.viewPager = null;
            specialActivity.titleView = null;
            specialActivity.bannerImage = null;
            specialActivity.brandImage = null;
            specialActivity.jumpText = null;
            specialActivity.audioLayout = null;
            specialActivity.historyButton = null;
            specialActivity.collectButton = null;
            specialActivity.rankNoteLayout = null;
            // Each removal drops the anonymous listener that captured specialActivity, so the
            // views stop referencing the activity.
            this.backImgView.setOnClickListener(null);
            this.backImgView = null;
            this.vipTryUseView.setOnClickListener(null);
            this.vipTryUseView = null;
            this.productLogoImgView.setOnClickListener(null);
            this.productLogoImgView = null;
            this.jumpSubjectListView.setOnClickListener(null);
            this.jumpSubjectListView = null;
            this.audioHistoryView.setOnClickListener(null);
            this.audioHistoryView = null;
            this.audioCollectionView.setOnClickListener(null);
            this.audioCollectionView = null;
            this.rankExplanationView.setOnClickListener(null);
            this.rankExplanationView = null;
            return;
        }
        // Only reached when target was already null, for example on the second of two unbind()
        // calls.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
