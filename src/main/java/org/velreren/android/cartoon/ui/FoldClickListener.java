package org.velreren.android.cartoon.ui;

import android.view.View;

import org.velreren.android.video.pay.models.PayProduct;

/**
 * The title of the folded pay types: shows them and keeps the plan expanded.
 */
class FoldClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;
    private final View foldSection;
    private final View foldTitle;
    private final PayProduct plan;

    FoldClickListener(CartoonOrderVipFragment page, View foldSection, View foldTitle, PayProduct plan) {
        this.page = page;
        this.foldSection = foldSection;
        this.foldTitle = foldTitle;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        foldSection.setVisibility(View.VISIBLE);
        foldTitle.setVisibility(View.GONE);
        plan.expanded = true;
        page.updatePlanPromotion(plan);
    }
}
