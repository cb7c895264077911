/*
 * Binds a CardSub815ViewHolder to views under source: user and child profile widgets, membership
 * and ad images, download and favorite rows with their icons and count, and a bottom button. Eight
 * views get a debounced click listener that forwards to target.onClick. Six of those views are
 * also written into holder fields, and two are kept only here. No long-press handling is bound.
 * unbind nulls the seventeen holder fields, detaches the eight listeners, and throws on a repeated
 * call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub815ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind relies on its null value to reject a second
     * call.
     */
    private CardSub815ViewHolder target;
    private View vipPortraitView;
    private View childAgeView;
    /**
     * clickView and secondClickView get click listeners but no holder field, so these references
     * are the only way unbind can reach them to detach the listeners.
     */
    private View secondClickView;
    private View clickView;
    private View myDownloadView;
    private View myFavorView;
    private View userInfoContainerView;
    private View bottomBtnView;

    public CardSub815ViewHolder_ViewBinding(final CardSub815ViewHolder target, View source) {
        this.target = target;
        // findView and castView act on one view, so mBottomBtn and bottomBtnView refer to the same
        // object.
        View view = ViewFinder.findView(source, 2131368042, "field 'mBottomBtn' and method 'onClick'");
        target.mBottomBtn = ViewFinder.castView(view, 2131368042, "field 'mBottomBtn'", FrescoImageView.class);
        this.bottomBtnView = view;
        // ButterKnife's debounce flag is shared by every DebouncingOnClickListener. A tap on any
        // of these eight views suppresses taps on all of them until its posted re-enable runs on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same target.onClick, so the view passed in is the
                // only thing that tells the taps apart.
                target.onClick(v);
            }
        });
        // The lookups from here to the vip portrait fill fields only; none of these views gets a
        // listener.
        target.mSetTopRightAds = ViewFinder.findViewAsType(source, 2131366611, "field 'mSetTopRightAds'", FrescoImageView.class);
        target.mSetUserDate = ViewFinder.findViewAsType(source, 2131367881, "field 'mSetUserDate'", TextView.class);
        target.user_info_vip = ViewFinder.findViewAsType(source, 2131367897, "field 'user_info_vip'", TextView.class);
        target.user_layout = ViewFinder.findViewAsType(source, 2131367899, "field 'user_layout'", RelativeLayout.class);
        target.fv_membership_logo = ViewFinder.findViewAsType(source, 2131363462, "field 'fv_membership_logo'", FrescoImageView.class);
        view = ViewFinder.findView(source, 2131362576, "field 'child_vip_info_portrait' and method 'onClick'");
        target.child_vip_info_portrait = ViewFinder.castView(view, 2131362576, "field 'child_vip_info_portrait'", VipHeadView.class);
        this.vipPortraitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.child_info_name = ViewFinder.findViewAsType(source, 2131362572, "field 'child_info_name'", TextView.class);
        target.mUserIcon = ViewFinder.findViewAsType(source, 2131368082, "field 'mUserIcon'", FrescoImageView.class);
        // The age text is both a holder field and a click target, so unbind nulls the field and
        // also detaches the listener through childAgeView.
        view = ViewFinder.findView(source, 2131362568, "field 'child_info_age' and method 'onClick'");
        target.child_info_age = ViewFinder.castView(view, 2131362568, "field 'child_info_age'", TextView.class);
        this.childAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_user_info = ViewFinder.findViewAsType(source, 2131364580, "field 'll_user_info'", LinearLayout.class);
        view = ViewFinder.findView(source, 2131366258, "field 'rl_my_download' and method 'onClick'");
        target.rl_my_download = ViewFinder.castView(view, 2131366258, "field 'rl_my_download'", RelativeLayout.class);
        this.myDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findView(source, 2131366259, "field 'rl_my_favor' and method 'onClick'");
        target.rl_my_favor = ViewFinder.castView(view, 2131366259, "field 'rl_my_favor'", RelativeLayout.class);
        this.myFavorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The icons and the download count are display fields only, with no listeners, so unbind
        // just nulls them.
        target.img_download = ViewFinder.findViewAsType(source, 2131363807, "field 'img_download'", ImageView.class);
        target.img_favor = ViewFinder.findViewAsType(source, 2131363812, "field 'img_favor'", ImageView.class);
        target.mDownloadNum = ViewFinder.findViewAsType(source, 2131363095, "field 'mDownloadNum'", TextView.class);
        view = ViewFinder.findView(source, 2131366312, "field 'mUserInfoContainer' and method 'onClick'");
        target.mUserInfoContainer = ViewFinder.castView(view, 2131366312, "field 'mUserInfoContainer'", LinearLayout.class);
        this.userInfoContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view is looked up only for its tap handler; the holder has no field for it.
        this.clickView = ViewFinder.findView(source, 2131364465, "method 'onClick'");
        this.clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // It is handled like clickView: click forwarding only, with the reference kept here for
        // unbind.
        this.secondClickView = ViewFinder.findView(source, 2131363471, "method 'onClick'");
        this.secondClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the holder reachable while its fields are cleared after this.target
        // is nulled.
        CardSub815ViewHolder target = this.target;
        // A second unbind lands here because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulled before any other cleanup, so a repeated call always throws instead of
            // repeating the work.
            this.target = null;
            target.mBottomBtn = null;
            target.mSetTopRightAds = null;
            target.mSetUserDate = null;
            target.user_info_vip = null;
            target.user_layout = null;
            target.fv_membership_logo = null;
            target.child_vip_info_portrait = null;
            target.child_info_name = null;
            target.mUserIcon = null;
            target.child_info_age = null;
            target.ll_user_info = null;
            target.rl_my_download = null;
            target.rl_my_favor = null;
            target.img_download = null;
            target.img_favor = null;
            target.mDownloadNum = null;
            target.mUserInfoContainer = null;
            // Each anonymous listener captured target. Detaching all eight stops the views from
            // keeping the holder reachable through them.
            this.bottomBtnView.setOnClickListener(null);
            this.bottomBtnView = null;
            this.vipPortraitView.setOnClickListener(null);
            this.vipPortraitView = null;
            this.childAgeView.setOnClickListener(null);
            this.childAgeView = null;
            this.myDownloadView.setOnClickListener(null);
            this.myDownloadView = null;
            this.myFavorView.setOnClickListener(null);
            this.myFavorView = null;
            this.userInfoContainerView.setOnClickListener(null);
            this.userInfoContainerView = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.secondClickView.setOnClickListener(null);
            this.secondClickView = null;
        }
    }
}
