/*
 * Single callback that hands over a rate, the original sale text and coupon data once they are
 * ready.
 */
package app.coupon;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;

import org.teldetix.video.mode.FenleNex;

public interface CouponsCallback {

    /**
     * 商品信息准备就绪
     */
    void onCouponsReady(FenleNex rate, String originSaleTxt,
                        CouponsData couponsData);
}
