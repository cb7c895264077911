package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import java.util.HashMap;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * Presenter of the cloud-ticket buy layer: it draws the layer from the content-buy controller's
 * buy info and hands the layer's clicks (1 closes, 45 buys with its bundle ...) to the page.
 */
public class TkCloudBuyPresenter extends AbsPelraVoPresenter<TKCloudExtraContract.IPresenter> implements TKCloudExtraContract.IPresenter {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;
    private TKCloudExtraContract.IView mExpandView;

    public TkCloudBuyPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "TkCloudBuyLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
        if (mView.getIView() instanceof TKCloudExtraContract.IView) {
            mExpandView = (TKCloudExtraContract.IView) mView.getIView();
        }
    }

    @Override
    public TKCloudExtraContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return mQYVideoView != null ? mQYVideoView.getNullablePlayerInfo() : null;
    }

    @Override
    public String getStatistics2(String key) {
        PlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null || playerInfo.getStatistics() == null) {
            return "";
        }
        HashMap<String, String> vv2Map = playerInfo.getStatistics().getVV2Map();
        String value = vv2Map != null ? vv2Map.get(key) : null;
        return value != null ? value : "";
    }

    @Override
    public String getTKCloudRank() {
        return mClickListener != null ? mClickListener.getTKCloudRank() : "";
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClickEvent(int clickEvent) {
        if (mClickListener != null) {
            mClickListener.onClickEvent(clickEvent);
        }
    }

    @Override
    public void onClickEventWithParam(int clickEvent, Bundle param) {
        if (mClickListener != null) {
            mClickListener.onClickEventWithParam(clickEvent, param);
        }
    }

    @Override
    public void renderWithData() {
        if (mQYVideoView == null || mExpandView == null) {
            return;
        }
        IContentBuy contentBuy = mQYVideoView.getContentBuy();
        IBuyBizController buyController = contentBuy != null ? (IBuyBizController) contentBuy.getBizController() : null;
        BuyInfo buyInfo = buyController != null ? (BuyInfo) buyController.getBuyInfo() : null;
        if (buyInfo != null) {
            mExpandView.renderWithData(buyInfo);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void release() {
        hide();
        mClickListener = null;
    }
}
