/*
 * Presenter for the super-sport buy-info layers. It pairs one mask layer with a QYVideoView and
 * exposes that video view through getQYVideoView so the layers can reach buy info and player info
 * while rendering. Plain and parameterised clicks are passed to the listener only when one is set.
 * release hides a showing view and clears both the listener and the video view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.supersport;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class PlayerSuperSportBuyInfoPresenter extends AbsPelraVoPresenter<PlayerSuperSportBuyInfoContract.IPresenter> implements PlayerSuperSportBuyInfoContract.IPresenter {
    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerSuperSportBuyInfoPresenter(AbsPelraVoLayer absPelraVoLayer, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(absPelraVoLayer, "SportButInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Registering lets the layer cast getIPresenter back to this class during rendering.
        mView.setPresenter(this);
    }

    @Override
    public PlayerSuperSportBuyInfoContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public QYVideoView getQYVideoView() {
        // This returns null after release, and the layers' renderWithData skips its data reads in
        // that case.
        return mQYVideoView;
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
        // A null view gives false; otherwise both the config's immersive flag and cutout support
        // for the view must hold.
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
        // Clicks that arrive before setClickListener or after release are dropped.
        if(null != mClickListener) {
            mClickListener.onClickEvent(clickEvent);
        }
    }

    @Override
    public void onClickEventWithParam(int clickEvent, Bundle bundle) {
        if(null != mClickListener) {
            // The bundle is forwarded unchanged, so the listener receives the chosen
            // QYPurchaseInfo under the layer's key.
            mClickListener.onClickEventWithParam(clickEvent, bundle);
        }
    }

    @Override
    public void release() {
        // The view is hidden only if it is showing, and then the references are dropped so nothing
        // is held after release.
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
