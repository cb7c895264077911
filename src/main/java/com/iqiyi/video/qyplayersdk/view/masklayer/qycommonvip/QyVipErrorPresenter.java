/*
 * Presenter for QyVipErrorLayer that runs the base error rendering and then shows a VIP error
 * text. It reads that text from the buy info held by the player's content-buy controller. It
 * prefers the network error and falls back to the buy code, or "NULL" when there is no buy info.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorPresenter;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * Vip Error Mask Layer Presenter
 *
 */
public class QyVipErrorPresenter extends PlayErrorPresenter {

    private QYVideoView mQYVideoView;
    private QyVipErrorLayer mQyVipErrorLayer;

    public QyVipErrorPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        super(view, qyVideoView);
        mQYVideoView = qyVideoView;
        if (view instanceof QyVipErrorLayer) {
            mQyVipErrorLayer = (QyVipErrorLayer) view;
        }
    }

    public BuyInfo getBuyInfo() {
        // Each link in the chain may be missing; any null link makes the result null.
        IContentBuy iContentBuy = mQYVideoView != null ? mQYVideoView.getContentBuy() : null;
        IBuyBizController iBuyBizController = iContentBuy != null ? (IBuyBizController) iContentBuy.getBizController() : null;
        if (iBuyBizController != null) {
            return (BuyInfo) iBuyBizController.getBuyInfo();
        } else {
            return null;
        }
    }

    @Override
    public void renderWithData() {
        super.renderWithData();
        // The extra rendering only happens when the presenter was built with a QyVipErrorLayer.
        if (mQyVipErrorLayer == null) {
            return;
        }
        BuyInfo buyInfo = getBuyInfo();
        if (buyInfo != null) {
            // A non-empty network error wins; with it empty, the buy code is shown instead.
            if (!TextUtils.isEmpty(buyInfo.networkError)) {
                mQyVipErrorLayer.renderWithVipError(buyInfo.networkError);
            } else {
                mQyVipErrorLayer.renderWithVipError(buyInfo.code);
            }
        } else {
            // The literal "NULL" is shown because renderWithVipError ignores empty text, so this
            // marks missing buy info on screen.
            mQyVipErrorLayer.renderWithVipError("NULL");
        }
    }

}
