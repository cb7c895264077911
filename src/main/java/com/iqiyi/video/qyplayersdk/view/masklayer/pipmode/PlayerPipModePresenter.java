/*
 * Presenter that registers itself with the given pip-mode layer and forwards show, hide and
 * isShowing to it; isShowing is false when there is no layer.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.pipmode;

import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

public class PlayerPipModePresenter extends AbsPelraVoPresenter {


    public PlayerPipModePresenter(AbsPelraVoLayer view) {
        // The view is not null-checked, so a null view throws at setPresenter.
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public Object getIPresenter() {
        return this;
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
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

}
