/*
 * Attaches a detail page's views to an IpDetailActivity. These are a tab layout and a view pager,
 * two text views, a background image and a back button. Only the back button is clickable, and it
 * calls onClick on the activity. unbind nulls all six fields and removes the button's listener. A
 * binding can be unbound only once, and later calls throw.
 */
package com.velreren.video.child.activity;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.CustomViewPager;

public class IpDetailActivity_ViewBinding implements Unbinder {
    private IpDetailActivity target;
    /**
     * Saved so unbind can remove the back button's listener after the activity's backButton field
     * is gone.
     */
    private View viewBackImg;

    /**
     * final because the anonymous listener captures the activity.
     */
    public IpDetailActivity_ViewBinding(final IpDetailActivity ipDetailActivity, View view) {
        this.target = ipDetailActivity;
        // The tab layout and the pager below are only assigned here. This binding does not link
        // them to each other.
        ipDetailActivity.tabLayout = ViewFinder.findRequiredViewAsType(view, 2131366959, "field 'mTabLayout'", TabLayout.class);
        ipDetailActivity.viewPager = ViewFinder.findRequiredViewAsType(view, 2131362782, "field 'mViewPager'", CustomViewPager.class);
        ipDetailActivity.nameView = ViewFinder.findRequiredViewAsType(view, 2131363961, "field 'ipRoleTitle'", FontTextView.class);
        ipDetailActivity.countView = ViewFinder.findRequiredViewAsType(view, 2131363959, "field 'ipAlbumNum'", FontTextView.class);
        ipDetailActivity.blurBackground = ViewFinder.findRequiredViewAsType(view, 2131363774, "field 'mBgImg'", FrescoImageView.class);
        // Found once and reused: cast into backButton and also given the click listener.
        View backView = ViewFinder.findRequiredView(view, R.id.btn_back, "field 'mBackImg' and method 'onClick'");
        ipDetailActivity.backButton = ViewFinder.castView(backView, R.id.btn_back, "field 'mBackImg'", FrescoImageView.class);
        this.viewBackImg = backView;
        // Clicks reach onClick on the activity only through doClick, after the debouncing listener
        // has let them through.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                ipDetailActivity.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        IpDetailActivity ipDetailActivity = this.target;
        if (ipDetailActivity != null) {
            // target is nulled before the fields, so a second call throws instead of clearing
            // twice.
            this.target = null;
            ipDetailActivity.tabLayout = null;
            ipDetailActivity.viewPager = null;
            ipDetailActivity.nameView = null;
            ipDetailActivity.countView = null;
            ipDetailActivity.blurBackground = null;
            ipDetailActivity.backButton = null;
            this.viewBackImg.setOnClickListener(null);
            this.viewBackImg = null;
            return;
        }
        // Signals a repeated unbind. There is nothing left to clear once target is null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
