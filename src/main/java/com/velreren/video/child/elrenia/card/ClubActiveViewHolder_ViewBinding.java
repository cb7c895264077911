/*
 * Binds nine view fields of a ClubActiveViewHolder from the item's root view. Four of those views
 * (the title, the preview image, the share layout and the active info layout) are wired to the
 * holder's single onClick method. Each clickable view is also kept in its own view field of this
 * binding, which stays set after the holder's fields are nulled, so unbind can detach the
 * listeners last. Every listener captures the holder, so the holder stays reachable from these
 * views until unbind runs.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import resource.ResourceIds;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubActiveViewHolder_ViewBinding implements Unbinder {
    private ClubActiveViewHolder target;
    private View view2131362004;
    private View view2131364266;
    private View view2131369401;
    private View view2131369416;

    public ClubActiveViewHolder_ViewBinding(final ClubActiveViewHolder clubActiveViewHolder, View view) {
        this.target = clubActiveViewHolder;
        // Clickable views are found as a plain View, kept for the listener, and then cast to the
        // field's type. Their description string names both the field and the method.
        View titleView = ViewFinder.findRequiredView(view, ResourceIds.title, "field 'mTitle' and method 'onClick'");
        clubActiveViewHolder.titleView = ViewFinder.castView(titleView, ResourceIds.title, "field 'mTitle'", TextView.class);
        this.view2131369416 = titleView;
        // All four listeners call the same onClick, so the view passed in is the only thing that
        // tells the clicks apart. The debouncing listener ignores further clicks until its
        // re-enable runs, so a double tap produces one call.
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActiveViewHolder.onClick(v);
            }
        });
        View previewView = ViewFinder.findRequiredView(view, ResourceIds.preview_img, "field 'mPreviewImg' and method 'onClick'");
        clubActiveViewHolder.logoImage = ViewFinder.castView(previewView, ResourceIds.preview_img, "field 'mPreviewImg'", FrescoImageView.class);
        this.view2131364266 = previewView;
        previewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActiveViewHolder.onClick(v);
            }
        });
        clubActiveViewHolder.viewCountView = ViewFinder.findRequiredViewAsType(view, ResourceIds.browse_attention, "field 'mBrowseText'", TextView.class);
        clubActiveViewHolder.descView = ViewFinder.findRequiredViewAsType(view, ResourceIds.descp, "field 'mDescpText'", TextView.class);
        clubActiveViewHolder.audienceView = ViewFinder.findRequiredViewAsType(view, ResourceIds.partic, "field 'mParticText'", TextView.class);
        // Unlike the other clickable views, the share layout is stored without a cast, so
        // shareButton receives the looked-up View as it is.
        View shareView = ViewFinder.findRequiredView(view, ResourceIds.share_layout, "field 'mShareLayout' and method 'onClick'");
        clubActiveViewHolder.shareButton = shareView;
        this.view2131369401 = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActiveViewHolder.onClick(v);
            }
        });
        clubActiveViewHolder.statusIcon = ViewFinder.findRequiredViewAsType(view, ResourceIds.state_img, "field 'mStateImg'", ImageView.class);
        clubActiveViewHolder.joinIcon = ViewFinder.findRequiredViewAsType(view, ResourceIds.vip_flag, "field 'mVipLogoImg'", FrescoImageView.class);
        View activeInfoView = ViewFinder.findRequiredView(view, ResourceIds.active_info_layout, "field 'active_info_layout' and method 'onClick'");
        clubActiveViewHolder.itemLayout = ViewFinder.castView(activeInfoView, ResourceIds.active_info_layout, "field 'active_info_layout'", RelativeLayout.class);
        this.view2131362004 = activeInfoView;
        activeInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActiveViewHolder.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClubActiveViewHolder clubActiveViewHolder = this.target;
        if (clubActiveViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so even if the clearing stops part way, a repeat
        // call throws instead of running again.
        this.target = null;
        clubActiveViewHolder.titleView = null;
        clubActiveViewHolder.logoImage = null;
        clubActiveViewHolder.viewCountView = null;
        clubActiveViewHolder.descView = null;
        clubActiveViewHolder.audienceView = null;
        clubActiveViewHolder.shareButton = null;
        clubActiveViewHolder.statusIcon = null;
        clubActiveViewHolder.joinIcon = null;
        clubActiveViewHolder.itemLayout = null;
        // Listeners are removed through the kept views, because the holder's own fields are
        // already null at this point.
        this.view2131369416.setOnClickListener(null);
        this.view2131369416 = null;
        this.view2131364266.setOnClickListener(null);
        this.view2131364266 = null;
        this.view2131369401.setOnClickListener(null);
        this.view2131369401 = null;
        this.view2131362004.setOnClickListener(null);
        this.view2131362004 = null;
    }
}
