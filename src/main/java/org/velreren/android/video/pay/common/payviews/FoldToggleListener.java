package org.velreren.android.video.pay.common.payviews;

import android.view.View;

/** The older common pay page's "more pay types" row: unfolds the folded pay types and hides itself. */
class FoldToggleListener implements View.OnClickListener {

    private final CommonPayFragment page;
    private final View foldedLayout;
    private final View moreRow;

    FoldToggleListener(CommonPayFragment page, View foldedLayout, View moreRow) {
        this.page = page;
        this.foldedLayout = foldedLayout;
        this.moreRow = moreRow;
    }

    @Override
    public void onClick(View v) {
        foldedLayout.setVisibility(View.VISIBLE);
        moreRow.setVisibility(View.GONE);
    }
}
