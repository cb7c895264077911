/*
 * Binds a coupon view from a source view: its amount, name, rule and validity text views, the two
 * layouts holding them, an ImageView and a FrescoImageView. No click handling is attached. unbind
 * nulls all eight fields once and throws if it is called again.
 */
package com.velreren.video.child.nphone.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class NPhoneHorizontalCouponView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Whether it is null is the only record of
     * whether unbind has already run.
     */
    private NPhoneHorizontalCouponView target;

    public NPhoneHorizontalCouponView_ViewBinding(NPhoneHorizontalCouponView target, View source) {
        this.target = target;

        target.amountView = ViewFinder.findViewAsType(source, 2131368150, "field 'voucher_amount'", TextView.class);
        target.nameView = ViewFinder.findViewAsType(source, 2131368152, "field 'voucher_name'", TextView.class);
        target.ruleView = ViewFinder.findViewAsType(source, 2131368154, "field 'voucher_rule'", TextView.class);
        target.validTimeView = ViewFinder.findViewAsType(source, 2131368155, "field 'voucher_valid_time'", TextView.class);
        target.amountContainer = ViewFinder.findViewAsType(source, 2131368151, "field 'leftLayout'", RelativeLayout.class);
        target.infoContainer = ViewFinder.findViewAsType(source, 2131368153, "field 'rightLayout'", LinearLayout.class);
        target.placeholderView = ViewFinder.findViewAsType(source, 2131362833, "field 'coupon_bg'", ImageView.class);
        target.bannerImage = ViewFinder.findViewAsType(source, 2131363795, "field 'imgCoupon'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        NPhoneHorizontalCouponView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind stops at the check above.
        this.target = null;

        // Nulling the view fields lets the coupon view drop its references to the found views once
        // it is unbound.
        target.amountView = null;
        target.nameView = null;
        target.ruleView = null;
        target.validTimeView = null;
        target.amountContainer = null;
        target.infoContainer = null;
        target.placeholderView = null;
        target.bannerImage = null;
    }
}
