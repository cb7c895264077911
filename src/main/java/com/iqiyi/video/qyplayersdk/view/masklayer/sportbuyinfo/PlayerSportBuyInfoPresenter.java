/*
 * Presenter that binds one mask-layer view to a QYVideoView for the sport buy-info screen. The
 * constructor registers itself with the view, after which show, hide and isShowing simply pass
 * through to that view. Clicks from the layer go to whichever listener setClickListener last
 * stored. release hides the view if it is showing and then drops the listener and the video view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class PlayerSportBuyInfoPresenter extends AbsPelraVoPresenter<PlayerSportBuyInfoContract.IPresenter> implements PlayerSportBuyInfoContract.IPresenter {
    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerSportBuyInfoPresenter(AbsPelraVoLayer absPelraVoLayer, QYVideoView qyVideoView) {
        // Both arguments must be non-null. The layer stored here becomes the target of every show,
        // hide and isShowing call below.
        mView = PreconditionUtils.requireNonNull(absPelraVoLayer, "SportButInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Registering here is what lets the layer send its click events back through this
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public PlayerSportBuyInfoContract.IPresenter getIPresenter() {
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
        // A null view gives false without reading any config. Otherwise the result is true only
        // when the player's function config enables immersive mode and the view supports a display
        // cutout.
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
    public void onClickEvent(int clickEvent) {
        mClickListener.onClickEvent(clickEvent);
    }

    @Override
    public void release() {
        // The view is hidden only if it is currently shown. The references are then cleared so the
        // presenter no longer holds the listener or the video view.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        mQYVideoView = null;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }
}
