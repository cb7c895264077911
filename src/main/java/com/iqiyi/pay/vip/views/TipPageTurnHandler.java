package com.iqiyi.pay.vip.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.basepay.timer.TimerTaskManager;

import java.util.List;

/**
 * Page turns of the tip label's image pager: each TimerTaskManager tick moves the pager to the
 * next page, from the last back to the first.
 */
class TipPageTurnHandler extends Handler {
    private final VipTipLabelView labelView;
    private final List<?> pages;

    TipPageTurnHandler(VipTipLabelView labelView, Looper looper, List<?> pages) {
        super(looper);
        this.labelView = labelView;
        this.pages = pages;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != TimerTaskManager.ACTION_UNDATE_TIMER || labelView.pager == null
                || pages == null || pages.size() < 2) {
            return;
        }
        int next = (labelView.pager.getCurrentItem() + 1) % pages.size();
        labelView.pager.setCurrentItem(next, next != 0);
    }
}
