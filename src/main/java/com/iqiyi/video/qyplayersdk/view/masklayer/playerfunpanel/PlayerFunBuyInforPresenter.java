/*
 * Presenter for a buy-info panel shown over playback. The constructor rejects a null layer or
 * video view, registers itself with the layer, and keeps the layer's view as mExpandView only if
 * it implements the contract's IView. Continue, pause, stop and the VIP check act on the video
 * view. renderWithData fetches BuyInfo through the video view's content-buy controller and hands
 * it to mExpandView. Clicks go to the listener stored by setClickListener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel;

import android.content.Context;
import android.view.View;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

import org.velreren.android.corejar.model.BuyInfo;

@Deprecated
public class PlayerFunBuyInforPresenter extends AbsPelraVoPresenter<PlayerFunBuyInfoContract.IPresenter>
        implements PlayerFunBuyInfoContract.IPresenter {

    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;
    private PlayerFunBuyInfoContract.IView mExpandView;

    public PlayerFunBuyInforPresenter(AbsPelraVoLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerConcurrentInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
        // If getIView returns another type, mExpandView stays null and renderWithData never passes
        // buy info on.
        if (mView.getIView() instanceof PlayerFunBuyInfoContract.IView) {
            mExpandView = (PlayerFunBuyInfoContract.IView) mView.getIView();
        }
    }

    @Override
    public void continuePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    @Override
    public PlayerFunBuyInfoContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }


    @Override
    public boolean isEnableImmersive(View view) {
        if (view == null) {
            return false;
        }
        // Immersive mode needs both the function-config switch and cutout support on the view; a
        // null view gives false.
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(view);
    }


    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public boolean isVipVideo() {
        if (mQYVideoView == null) {
            return false;
        }

        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo == null) {
            return false;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        // A video counts as VIP only when album info exists and its pc is above zero: pc 0, no
        // album info or no player info all give false.
        return albumInfo != null && albumInfo.getPc() > 0;
    }

    @Override
    public void launchActivity(Context context, String url) {

    }

    @Override
    public void launchAdActivity(Context context, String url) {

    }

    @Override
    public void onClickEvent(int Type) {
        if (mClickListener != null) {
            mClickListener.onClickEvent(Type);
        }
    }


    @Override
    public void pausePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }

    @Override
    public void release() {

    }


    @Override
    public void renderWithData() {
        // The base rendering runs first, even when the video view turns out to be null.
        super.renderWithData();
        if (mQYVideoView == null) {
            return;
        }
        IContentBuy contentBuy = mQYVideoView.getContentBuy();
        // Each step may yield null, and any null ends with buyInfo null and an early return. The
        // casts assume the controller is an IBuyBizController and the info a BuyInfo; any other
        // type throws ClassCastException.
        IBuyBizController buyBizController = contentBuy != null ? (IBuyBizController) contentBuy.getBizController() : null;
        BuyInfo buyInfo = buyBizController != null ? (BuyInfo) buyBizController.getBuyInfo() : null;

        if (buyInfo == null || mExpandView == null) {
            return;
        }

        mExpandView.renderWithData(buyInfo);
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener qyMaskLayerListener) {
        this.mClickListener = qyMaskLayerListener;
    }


    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }


    @Override
    public void stopPlayBack() {
        if (mQYVideoView != null) {
            // Playback is stopped with the flag passed as true.
            mQYVideoView.stopPlayback(true);
        }
    }
}
