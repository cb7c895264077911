/*
 * Picture-in-picture layer that tracks visibility with its own mIsShowing flag rather than the
 * base class's. show runs the base show, then this class's overridden hide, which hides the pip
 * view and the base view, and only then sets the flag. So after show, isShowing reports true
 * although the base hide has already run.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.pipmode;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

public class PlayerPipModeLayer extends AbsPelraVoLayer {

    private PlayerPipModePresenter mPresenter;

    public PlayerPipModeLayer(ViewGroup parentLayout, QYPelraVoLayerConfig config) {
        super(parentLayout, config);
    }

    @Override
    public Object getIView() {
        return this;
    }

    @Override
    public void hide() {
        // The flag reads true while the two base hide calls run and false once they return.
        mIsShowing = true;
        super.hidePipView();
        super.hide();
        mIsShowing = false;
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = (PlayerPipModePresenter) presenter;
    }

    @Override
    public void show() {
        super.show();
        hide();
        mIsShowing = true;
    }
}
