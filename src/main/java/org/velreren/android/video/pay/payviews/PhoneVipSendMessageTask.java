package org.velreren.android.video.pay.payviews;

/**
 * The VIP SMS success page's resend: the tree names no protocol or address for the SMS resend
 * request, so it fails at once and tells the page's handler (message 0); nothing is sent or paid.
 */
class PhoneVipSendMessageTask implements Runnable {

    private final PhoneVipSendMessageSuccess page;

    PhoneVipSendMessageTask(PhoneVipSendMessageSuccess page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.handler.sendEmptyMessage(PhoneVipSendMessageHandler.MSG_RESEND_FAILED);
    }
}
