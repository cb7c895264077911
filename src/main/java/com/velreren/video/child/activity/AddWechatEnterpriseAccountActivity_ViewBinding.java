/*
 * Attaches views from an inflated layout to an AddWechatEnterpriseAccountActivity. The constructor
 * looks up two image views by id, stores them in the activity's fields, and sends clicks on the
 * close button to the activity's onClick. unbind undoes this once: it clears those fields and
 * removes the listener. A second call throws.
 */
package com.velreren.video.child.activity;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

/**
 * Pairs one activity with one layout. Its state is valid from the constructor until the first
 * unbind.
 */
public class AddWechatEnterpriseAccountActivity_ViewBinding implements Unbinder {
    private AddWechatEnterpriseAccountActivity target;
    /**
     * Held only so unbind can remove the listener later, since the close button has no field on
     * the activity.
     */
    private View viewCloseBtn;

    /**
     * The parameter is final because the anonymous listener below captures it and calls back into
     * it.
     */
    public AddWechatEnterpriseAccountActivity_ViewBinding(final AddWechatEnterpriseAccountActivity addWechatEnterpriseAccountActivity, View view) {
        this.target = addWechatEnterpriseAccountActivity;
        addWechatEnterpriseAccountActivity.qrCodeImage = ViewFinder.findRequiredViewAsType(view, 2131368186, "field 'wechat_qr_code_image'", FrescoImageView.class);
        addWechatEnterpriseAccountActivity.topImage = ViewFinder.findRequiredViewAsType(view, R.id.top_image, "field 'top_image'", FrescoImageView.class);
        // This view is looked up only to attach a click handler, so nothing is assigned to the
        // activity here.
        View closeView = ViewFinder.findRequiredView(view, R.id.common_close_btn, "method 'onClick'");
        this.viewCloseBtn = closeView;
        // DebouncingOnClickListener from butterknife drops rapid repeat clicks before they reach
        // doClick.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                addWechatEnterpriseAccountActivity.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AddWechatEnterpriseAccountActivity addWechatEnterpriseAccountActivity = this.target;
        if (addWechatEnterpriseAccountActivity != null) {
            // target is nulled first, so a repeated unbind takes the throwing branch below.
            this.target = null;
            addWechatEnterpriseAccountActivity.qrCodeImage = null;
            addWechatEnterpriseAccountActivity.topImage = null;
            this.viewCloseBtn.setOnClickListener(null);
            this.viewCloseBtn = null;
            return;
        }
        // Reached when an earlier unbind already cleared target, so each binding can be cleared
        // only once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
