/*
 * Fills four fields of a VipBenefitsPageActivity from views under a root. Taps on the back view,
 * the only one with a listener, go to the activity's onClick(View). unbind() clears the fields,
 * detaches that listener and then refuses any further calls.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class VipBenefitsPageActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind() can detach the listener after the activity's backButton is already null.
     */
    private View vipBackView;
    private VipBenefitsPageActivity target;

    public VipBenefitsPageActivity_ViewBinding(final VipBenefitsPageActivity vipBenefitsPageActivity, View view) {
        this.target = vipBenefitsPageActivity;
        vipBenefitsPageActivity.recyclerView = ViewFinder.findRequiredViewAsType(view, R.id.rv_vip_benifits, "field 'recyclerView'", RecyclerView.class);
        View vipBack = ViewFinder.findRequiredView(view, R.id.iv_vip_back, "field 'iv_vip_back' and method 'onClick'");
        vipBenefitsPageActivity.backButton = ViewFinder.castView(vipBack, R.id.iv_vip_back, "field 'iv_vip_back'", ImageView.class);
        this.vipBackView = vipBack;
        // Debounced through a guard shared with every DebouncingOnClickListener, so a second tap
        // arriving before the guard resets is dropped.
        vipBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                vipBenefitsPageActivity.onClick(v);
            }
        });
        vipBenefitsPageActivity.titleView = ViewFinder.findRequiredViewAsType(view, R.id.page_title, "field 'page_title'", FontTextView.class);
        vipBenefitsPageActivity.topBgImage = ViewFinder.findRequiredViewAsType(view, R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        VipBenefitsPageActivity vipBenefitsPageActivity = this.target;
        // target is null only after an earlier unbind(); that call then throws below instead of
        // failing on a null vipBackView.
        if (vipBenefitsPageActivity != null) {
            this.target = null;
            vipBenefitsPageActivity.recyclerView = null;
            vipBenefitsPageActivity.backButton = null;
            vipBenefitsPageActivity.titleView = null;
            vipBenefitsPageActivity.topBgImage = null;
            this.vipBackView.setOnClickListener(null);
            this.vipBackView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
