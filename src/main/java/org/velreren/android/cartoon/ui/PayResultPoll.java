package org.velreren.android.cartoon.ui;

/**
 * Asks the QR order's pay result once more.
 */
class PayResultPoll implements Runnable {

    private final CartoonOrderVipFragment page;

    PayResultPoll(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.isAdded()) {
            page.requestPayResult();
        }
    }
}
