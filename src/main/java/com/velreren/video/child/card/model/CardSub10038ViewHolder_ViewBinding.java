/*
 * Connects CardSub10038ViewHolder to its layout through ButterKnife. The constructor looks up each
 * required view by id and casts it into the holder's field. For seven views it also installs a
 * debouncing click listener that forwards to the holder's onClick. The clickable views are also
 * kept here so unbind can detach their listeners. unbind nulls the holder's fields and those
 * references; a second call throws IllegalStateException because target is already null.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class CardSub10038ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; null after unbind, which is how a repeated unbind is detected.
     */
    private CardSub10038ViewHolder target;
    private View userInfoImgView;
    private View bottomBtnView;
    private View portraitView;
    private View childInfoAgeView;
    private View changeCardBgView;
    private View vipBottomView;
    private View childInfoTextView;
    
    public CardSub10038ViewHolder_ViewBinding(final CardSub10038ViewHolder target, View source) {
        this.target = target;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so a missing view is reported at bind time rather than as a later null.
        View source2 = Utils.findRequiredView(source, R.id.bt_vip_more, "field 'mSetUserInfoImg' and method 'onClick'");
        target.mSetUserInfoImg = Utils.castView(source2, R.id.bt_vip_more, "field 'mSetUserInfoImg'", FrescoImageView.class);
        this.userInfoImgView = source2;
        // The debouncing listener drops clicks that follow another too closely, then passes the
        // view to onClick, where its id selects the action.
        source2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View source3 = Utils.findRequiredView(source, R.id.bt_vip_up, "field 'mBottomBtn' and method 'onClick'");
        target.mBottomBtn = Utils.castView(source3, R.id.bt_vip_up, "field 'mBottomBtn'", TextView.class);
        this.bottomBtnView = source3;
        source3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are bound without listeners.
        target.mSetTopRightAds = Utils.findRequiredViewAsType(source, R.id.iv_vip_up_img, "field 'mSetTopRightAds'", FrescoImageView.class);
        target.mSetUserDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_up_date, "field 'mSetUserDate'", TextView.class);
        target.user_info_vip = Utils.findRequiredViewAsType(source, R.id.user_info_vip, "field 'user_info_vip'", TextView.class);
        target.mSetVipInfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'mSetVipInfo'", TextView.class);
        target.mVipBottom = Utils.findRequiredViewAsType(source, R.id.rl_vip_bottom, "field 'mVipBottom'", RelativeLayout.class);
        target.fv_membership_bg = Utils.findRequiredViewAsType(source, R.id.iv_membership_bg, "field 'fv_membership_bg'", FrescoImageView.class);
        target.rlVipUpBg = Utils.findRequiredViewAsType(source, R.id.rl_vip_up_bg, "field 'rlVipUpBg'", ImageView.class);
        View source4 = Utils.findRequiredView(source, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait' and method 'onClick'");
        target.child_vip_info_portrait = Utils.castView(source4, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait'", VipHeadView.class);
        this.portraitView = source4;
        source4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.child_info_name = Utils.findRequiredViewAsType(source, R.id.child_info_name, "field 'child_info_name'", TextView.class);
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon_level, "field 'mUserIcon'", FrescoImageView.class);
        View source5 = Utils.findRequiredView(source, R.id.child_info_age, "field 'child_info_age' and method 'onClick'");
        target.child_info_age = Utils.castView(source5, R.id.child_info_age, "field 'child_info_age'", TextView.class);
        this.childInfoAgeView = source5;
        source5.setOnClickListener(new DebouncingOnClickListener() {
            
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View source6 = Utils.findRequiredView(source, R.id.iv_change_card_bg, "field 'iv_change_card_bg' and method 'onClick'");
        target.iv_change_card_bg = Utils.castView(source6, R.id.iv_change_card_bg, "field 'iv_change_card_bg'", ImageView.class);
        this.changeCardBgView = source6;
        source6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_vip_bottom and change_child_info_textview have no field in the holder; they are bound
        // only to route their clicks and kept here so unbind can clear them.
        this.vipBottomView = Utils.findRequiredView(source, R.id.fl_vip_bottom, "method 'onClick'");
        this.vipBottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.childInfoTextView = Utils.findRequiredView(source, R.id.change_child_info_textview, "method 'onClick'");
        this.childInfoTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    
    
    @Override
    public void unbind() {
        CardSub10038ViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else{
            // Clearing target first marks the binding as released, so any later unbind throws.
            this.target = null;
            target.mSetUserInfoImg = null;
            target.mBottomBtn = null;
            target.mSetTopRightAds = null;
            target.mSetUserDate = null;
            target.user_info_vip = null;
            target.mSetVipInfo = null;
            target.mVipBottom = null;
            target.fv_membership_bg = null;
            target.rlVipUpBg = null;
            target.child_vip_info_portrait = null;
            target.child_info_name = null;
            target.mUserIcon = null;
            target.child_info_age = null;
            target.iv_change_card_bg = null;
            // Removing the listeners drops the click callbacks' references to the holder.
            this.userInfoImgView.setOnClickListener(null);
            this.userInfoImgView = null;
            this.bottomBtnView.setOnClickListener(null);
            this.bottomBtnView = null;
            this.portraitView.setOnClickListener(null);
            this.portraitView = null;
            this.childInfoAgeView.setOnClickListener(null);
            this.childInfoAgeView = null;
            this.changeCardBgView.setOnClickListener(null);
            this.changeCardBgView = null;
            this.vipBottomView.setOnClickListener(null);
            this.vipBottomView = null;
            this.childInfoTextView.setOnClickListener(null);
            this.childInfoTextView = null;
            return;
        }
    }
}
