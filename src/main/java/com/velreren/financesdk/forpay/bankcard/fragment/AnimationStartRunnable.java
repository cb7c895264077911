package com.velreren.financesdk.forpay.bankcard.fragment;

/**
 * Runs once the pop-up card list has slid in (500 ms): the backdrop behind the panel is dimmed.
 * The exit slide clears it again (background 0) before the panel moves out.
 */
class AnimationStartRunnable implements Runnable {
    /** Half-transparent black behind the panel. */
    private static final int DIM_BACKDROP = 0x80000000;

    private final WPopBankCardListState page;

    AnimationStartRunnable(WPopBankCardListState page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.animationLayout != null && page.isActive()) {
            page.animationLayout.setBackgroundColor(DIM_BACKDROP);
        }
    }
}
