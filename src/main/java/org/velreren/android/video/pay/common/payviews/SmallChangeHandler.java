package org.velreren.android.video.pay.common.payviews;

/**
 * The small-change recharge page's handler: the same amount choices and order failures as the
 * Qidou page's, with the page's own upper limit (its channel's recharge limit).
 */
class SmallChangeHandler extends RechargeHandler {

    SmallChangeHandler(SmallChangeRechargeFragment page) {
        super(page);
    }
}
