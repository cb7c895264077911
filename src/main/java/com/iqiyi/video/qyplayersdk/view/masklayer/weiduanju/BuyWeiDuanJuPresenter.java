/*
 * A presenter that ties itself to a mask layer when constructed and forwards the layer's integer
 * click codes to an externally set IMaskLayerEventClickListener. show, hide and isShowing delegate
 * to the layer. It also exposes the video view and its player info. release hides a visible layer
 * and drops the video view, after which getPlayerInfo returns null.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class BuyWeiDuanJuPresenter extends AbsPelraVoPresenter {
    private static final String TAG = "{BuyWeiDuanJuPresenter}";
    protected IMaskLayerEventClickListener mClickListener;
    protected QYVideoView mQYVideoView;

    public BuyWeiDuanJuPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView){
        super();
        mView = PreconditionUtils.requireNonNull(view, "View cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Registering here lets the layer's button clicks and its automatic click reach
        // onClickEvent.
        mView.setPresenter(this);
    }
    @Override
    public Object getIPresenter() {
        return this;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClickEvent(int type) {
        // Clicks that arrive before setClickListener has been called are dropped.
        if (mClickListener != null) {
            mClickListener.onClickEvent(type);
        }
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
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

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (mView != null) {
            if (mView.isShowing()) {
                mView.hide();
            }
        }
        // The layer reference is kept, so only the video-backed getters change after release.
        mQYVideoView = null;
    }

    public PlayerInfo getPlayerInfo() {
        if (mQYVideoView != null) {
            return mQYVideoView.getNullablePlayerInfo();
        }
        return null;
    }

    public QYVideoView getVideoView() {
        return mQYVideoView;
    }

}
