/*
 * Adapter over feature data that keeps its footer on: each refresh sets the footer flags before
 * reloading, and the row count adds one for the footer.
 */
package com.velreren.video.child.adapter;

import com.velreren.video.child.common.CardDataUtils;

public class VipCardAdapter extends ChildAbstractAdapter {

    @Override
    public void notifyChange() {
        isShowFooter = true;
        isFooterInVisible.set(true);
        mTotalDatas = CardDataUtils.getFeatureDatas(null);
        super.notifyChange();
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public void setShowFooter(boolean isShowFooter) {
        this.isShowFooter = true;
    }

}
