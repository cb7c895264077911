/*
 * Presenter connecting a tip layer to a QYVideoView. The constructor registers itself with the
 * layer and keeps the layer as the typed IView when it implements the contract. renderWithData
 * pulls the tip data from the video view's mask-layer data source and hands it to the view, then
 * hands over the player info for the background. Click events go to the listener unchanged, and
 * release hides the layer and drops that listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.appdownloadtip;

import android.view.View;

import maskdata.BizWhitelist;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class AppDownloadTipPresenter extends AbsPelraVoPresenter<AppDownloadTipContract.IPresenter> implements AppDownloadTipContract.IPresenter {
    private AppDownloadTipContract.IView mExpandView;
    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public AppDownloadTipPresenter(AbsPelraVoLayer view, QYVideoView pangolinVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "AppDownloadTipPresenter cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(pangolinVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
        // Unlike AdBlockInfoPresenter, this checks the layer object itself, not its getIView()
        // result.
        if (view instanceof AppDownloadTipContract.IView) {
            mExpandView = (AppDownloadTipContract.IView) view;
        }
    }

    @Override
    public AppDownloadTipContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isEnableImmersive(View adImmersiveView) {
        if (adImmersiveView == null) {
            return false;
        }
        // Both the player config flag and cutout support of the given view are needed; a null view
        // gives false.
        boolean enableImmersive = mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive();
        return enableImmersive && CutoutUtil.supportsCutout(adImmersiveView);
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
        if (mClickListener != null) {
            mClickListener.onClickEvent(clickEvent);
        }
    }

    @Override
    public void release() {
        // The layer is hidden even when not showing; AppDownloadTipLayer.hide does nothing in that
        // case.
        if (mView != null) {
            mView.hide();
        }
        mClickListener = null;
    }

    @Override
    public void renderWithData() {
        // The data source is fetched even when mExpandView is null; the text and button are
        // rendered before the background.
        IMaskLayerDataSource dataSource = mQYVideoView.getMaskLayerDataSource();
        if (mExpandView != null) {
            BizWhitelist bizWhitelist = dataSource.getAppDownloadTipLayerData();
            mExpandView.renderWithData(bizWhitelist);
            mExpandView.renderBackGroundView(mQYVideoView.getNullablePlayerInfo());
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener onClickListener) {
        mClickListener = onClickListener;
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }
}
