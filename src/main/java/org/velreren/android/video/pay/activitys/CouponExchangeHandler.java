package org.velreren.android.video.pay.activitys;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The coupon exchange page's handler: the captcha picture (10001), an exchange answer without a coupon (10002), no network (10003) and a message text (10004).
 */
class CouponExchangeHandler extends Handler {

    static final int MSG_CAPTCHA = 10001;
    static final int MSG_RESULT = 10002;
    static final int MSG_NO_NETWORK = 10003;
    static final int MSG_TEXT = 10004;

    private final PayCouponExchangeActivity page;

    CouponExchangeHandler(PayCouponExchangeActivity page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_CAPTCHA:
                page.progressBar.setVisibility(View.GONE);
                if (msg.obj instanceof Bitmap) {
                    page.captchaImage.setImageBitmap((Bitmap) msg.obj);
                    page.captchaImage.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_RESULT:
                page.exchanging = false;
                page.handleCouponResult(msg.obj);
                break;
            case MSG_NO_NETWORK:
                page.exchanging = false;
                page.showErrorToast();
                break;
            case MSG_TEXT:
                page.messageView.setText(msg.obj == null ? "" : String.valueOf(msg.obj));
                break;
            default:
                break;
        }
    }
}
