/*
 * Binds a custom mask layer to a QYVideoView with minimal presenter behaviour: show, hide and
 * isShowing go to the layer, and getIPresenter returns this object. Both constructor arguments
 * must be non-null, and the layer receives this presenter at once.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.customlayer;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.velreren.baselib.immersion.ImmersionUtils;

public class CustomMaskPresenter extends AbsPelraVoPresenter {

    private QYVideoView mQYVideoView;

    public CustomMaskPresenter(AbsPelraVoLayer customView, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(customView, "AbsPelraVoLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");

        mView.setPresenter(this);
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
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // Immersive mode needs a non-null view, a function config that allows it and a view that
        // supports it.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersionUtils.supportsImmersive(view);
    }

    @Override
    public Object getIPresenter() {
        return this;
    }
}
