/*
 * Presenter that binds itself to the layer in its constructor and forwards the layer's click
 * events to the listener given by setClickListener. renderWithData pulls VipMultipleData from the
 * video view's content-buy controller and passes it to the layer. It also supplies the current
 * tvid and the s2/s3/s4 statistics used in the layer's pingbacks. After release the listener and
 * video view are gone, so clicks are dropped, renderWithData does nothing and the getters return
 * empty values.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.contentbuy.impl.BuyBizController;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.model.VipMultipleData;

import logging.Logger2;

public class VipMultipleInterceptPresenter extends AbsPelraVoPresenter {
    protected IMaskLayerEventClickListener mClickListener;

    protected QYVideoView mQYVideoView;

    public VipMultipleInterceptPresenter(AbsPelraVoLayer maskLayer, QYVideoView videoView) {


        // Both arguments pass through PreconditionUtils.requireNonNull. The layer then receives
        // this presenter so its clicks and helpers can reach back here.
        mView = PreconditionUtils.requireNonNull(maskLayer, "PlayerVipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
    }

    /**
     * 获取当前播放视频的tvid
     */
    public String getCurrentPlayVideoTvId() {
        // Returns an empty string after release.
        if (mQYVideoView == null) {
            return "";
        }
        return String.valueOf(PlayerInfoUtils.getTvId(mQYVideoView.getNullablePlayerInfo()));
    }


    @Override
    public Object getIPresenter() {
        return this;
    }


    public Map<String, String> getS234() {

        // Returns null when there is no video view or no player info. Otherwise it builds a new
        // map with s2, s3 and s4 taken from the player statistics.
        if (this.mQYVideoView == null) {

            return null;
        }

        PlayerInfo playerInfo = this.mQYVideoView.getNullablePlayerInfo();
        if (playerInfo == null) {
            return null;
        }

        Map<String, String> data = new HashMap<>();
        data.put("s2", PlayerInfoUtils.getFromPage(playerInfo.getStatistics()));
        data.put("s3", PlayerInfoUtils.getFromBlock(playerInfo.getStatistics()));
        data.put("s4", PlayerInfoUtils.getFromRseat(playerInfo.getStatistics()));
        return data;
    }

    @Override
    public void hide() {
        Logger2.log("viptagplayer", "VipMultipleInterceptPresenter hide()");
        if (mView != null ) {
            // The layer's hide runs only when it reports showing.
            if(isShowing())
            {
                mView.hide();
            }

        }
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void onClickEvent(int clickEvent) {

        // Events are dropped while no listener is set, for example after release.
        if (mClickListener != null) {
            mClickListener.onClickEvent(clickEvent);
        }
    }

    @Override
    public void onClickEventWithParam(int clickEvent, Bundle bundle) {

        if (mClickListener != null) {
            mClickListener.onClickEventWithParam(clickEvent, bundle);
        }
    }

    @Override
    public void onOutPipShow() {
        super.onOutPipShow();
        // Re-renders after leaving picture-in-picture, since the layer's in-pip display replaced
        // its normal content.
        renderWithData();
    }



    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {

            mView.hide();
        }
        mClickListener = null;

        mQYVideoView = null;
    }

    @Override
    public void renderWithData() {

        // Renders only for a VipMultipleInterceptLayer. The controller is cast to
        // BuyBizController, and nothing is rendered when the content buy, controller or data is
        // missing.
        if (mQYVideoView != null && mView != null && mView instanceof VipMultipleInterceptLayer) {
            BuyBizController buyBizController = null;
            if (mQYVideoView.getContentBuy() != null) {
                buyBizController = (BuyBizController) mQYVideoView.getContentBuy().getBizController();
            }
            if (buyBizController != null) {
                VipMultipleData vipMultipleData = buyBizController.getVipMultipleData();
                if (vipMultipleData != null) {
                    ((VipMultipleInterceptLayer) mView).renderWithData(vipMultipleData);
                }
            }
        }

    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener mClickListener) {

        this.mClickListener = mClickListener;
    }


    @Override
    public void show() {

        if (mView != null) {
            mView.show();
        }
    }
}
