/*
 * Binds the four widgets of a merchandise view and wires two of them, the benefit button and the
 * surrounding layout, to one click handler. The two clickable views are also kept in this binding
 * so that unbind can detach their listeners after it clears the target's fields. Unbind must
 * follow construction and may run only once.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class VipMerchandiseView_ViewBinding implements Unbinder {
    private VipMerchandiseView target;
    /**
     * Held only so unbind can remove the listener set on this view.
     */
    private View getBenefitBtnView;
    private View vipBenefitRlView;

    public VipMerchandiseView_ViewBinding(final VipMerchandiseView vipMerchandiseView, View view) {
        this.target = vipMerchandiseView;
        vipMerchandiseView.imageView = Utils.findRequiredViewAsType(view, 2131364756, "field 'merchandise_icon'", FrescoImageView.class);
        vipMerchandiseView.titleView = Utils.findRequiredViewAsType(view, 2131364758, "field 'merchandise_text'", FontTextView.class);
        // The view is found once and then cast, so the same object serves as the actionButton
        // field and as a click source.
        View benefitBtn = Utils.findRequiredView(view, 2131363505, "field 'get_benefit_btn' and method 'onClick'");
        vipMerchandiseView.actionButton = Utils.castView(benefitBtn, 2131363505, "field 'get_benefit_btn'", FontTextView.class);
        this.getBenefitBtnView = benefitBtn;
        // Both listeners pass the clicked view to onItemClick, so the handler can tell the button
        // from the layout by the view it receives. The debouncing base class drops a tap that
        // follows too closely.
        benefitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                vipMerchandiseView.onItemClick(v);
            }
        });
        View benefitLayout = Utils.findRequiredView(view, 2131368040, "field 'vip_benefit_rl' and method 'onClick'");
        vipMerchandiseView.clickArea = Utils.castView(benefitLayout, 2131368040, "field 'vip_benefit_rl'", RelativeLayout.class);
        this.vipBenefitRlView = benefitLayout;
        benefitLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                vipMerchandiseView.onItemClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        VipMerchandiseView vipMerchandiseView = this.target;
        if (vipMerchandiseView != null) {
            this.target = null;
            vipMerchandiseView.imageView = null;
            vipMerchandiseView.titleView = null;
            vipMerchandiseView.actionButton = null;
            vipMerchandiseView.clickArea = null;
            // Listeners are removed before the references are dropped, so the views no longer hold
            // listeners that reach the target.
            this.getBenefitBtnView.setOnClickListener(null);
            this.getBenefitBtnView = null;
            this.vipBenefitRlView.setOnClickListener(null);
            this.vipBenefitRlView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
