/*
 * Wires the views of the VIP header layout into the holder's fields, looking each one up by ID.
 * Six views get a debouncing click listener that forwards to the holder's onClick, which branches
 * on the view ID. Two of them, tv_bottom_btn and tv_dhw_jz, get a listener but no field. The click
 * views are kept in the fields here so unbind can detach their listeners, and unbind also nulls
 * every bound field on the holder. A second unbind call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class CardSub10638ViewHolder_ViewBinding implements Unbinder {
    /**
     * The bound holder. It is nulled by unbind, which then reports any further call as already
     * cleared.
     */
    private CardSub10638ViewHolder target;

    private View viewPortrait;

    private View viewAge;

    private View viewChangeCardBg;

    private View viewBottomBtn;

    private View viewBuyVip;

    private View viewDhwJz;

    /**
     * Each required lookup fails with the quoted field or method description when the ID is absent
     * from the source view, so the layout must contain all ten bound views and both click-only
     * views.
     */
    public CardSub10638ViewHolder_ViewBinding(final CardSub10638ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_buy_vip, "field 'mBottomBtn' and method 'onClick'");
        target.mBottomBtn = Utils.castView(view, R.id.tv_buy_vip, "field 'mBottomBtn'", TextView.class);
        viewBuyVip = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after an earlier one. The
        // background view also has its own 500 ms throttle in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSetTopRightAds = Utils.findRequiredViewAsType(source, R.id.iv_prize_vip, "field 'mSetTopRightAds'", FrescoImageView.class);
        target.mSetUserDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_end_date, "field 'mSetUserDate'", TextView.class);
        target.user_info_vip = Utils.findRequiredViewAsType(source, R.id.child_info_vip, "field 'user_info_vip'", TextView.class);
        target.fv_membership_bg = Utils.findRequiredViewAsType(source, R.id.membership_bg_img, "field 'fv_membership_bg'", FrescoImageView.class);
        view = Utils.findRequiredView(source, R.id.vip_info_portrait, "field 'child_vip_info_portrait' and method 'onClick'");
        target.child_vip_info_portrait = Utils.castView(view, R.id.vip_info_portrait, "field 'child_vip_info_portrait'", VipHeadView.class);
        viewPortrait = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.child_info_name = Utils.findRequiredViewAsType(source, R.id.child_info_name, "field 'child_info_name'", TextView.class);
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_Img, "field 'mUserIcon'", FrescoImageView.class);
        view = Utils.findRequiredView(source, R.id.child_info_age, "field 'child_info_age' and method 'onClick'");
        target.child_info_age = Utils.castView(view, R.id.child_info_age, "field 'child_info_age'", TextView.class);
        viewAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_change_card_bg, "field 'iv_change_card_bg' and method 'onClick'");
        target.iv_change_card_bg = Utils.castView(view, R.id.iv_change_card_bg, "field 'iv_change_card_bg'", ImageView.class);
        viewChangeCardBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view has no field; it only routes clicks to onClick, which starts a purchase for
        // this ID.
        view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onClick'");
        viewBottomBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view has no field; a click sends a pingback and prompts login when logged out.
        view = Utils.findRequiredView(source, R.id.tv_dhw_jz, "method 'onClick'");
        viewDhwJz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CardSub10638ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBtn = null;
        target.mSetTopRightAds = null;
        target.mSetUserDate = null;
        target.user_info_vip = null;
        target.fv_membership_bg = null;
        target.child_vip_info_portrait = null;
        target.child_info_name = null;
        target.mUserIcon = null;
        target.child_info_age = null;
        target.iv_change_card_bg = null;

        // Listeners are removed so the views no longer hold references to the holder.
        viewBuyVip.setOnClickListener(null);
        viewBuyVip = null;
        viewPortrait.setOnClickListener(null);
        viewPortrait = null;
        viewAge.setOnClickListener(null);
        viewAge = null;
        viewChangeCardBg.setOnClickListener(null);
        viewChangeCardBg = null;
        viewBottomBtn.setOnClickListener(null);
        viewBottomBtn = null;
        viewDhwJz.setOnClickListener(null);
        viewDhwJz = null;
    }
}
