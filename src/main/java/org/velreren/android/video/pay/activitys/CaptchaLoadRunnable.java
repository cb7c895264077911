package org.velreren.android.video.pay.activitys;

/**
 * Fetches the exchange page's captcha picture off the main thread and hands it to the page's handler.
 */
class CaptchaLoadRunnable implements Runnable {

    private final PayCouponExchangeActivity page;
    private final String url;

    CaptchaLoadRunnable(PayCouponExchangeActivity page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        page.uiHandler.obtainMessage(CouponExchangeHandler.MSG_CAPTCHA, page.downloadBitmap(url)).sendToTarget();
    }
}
