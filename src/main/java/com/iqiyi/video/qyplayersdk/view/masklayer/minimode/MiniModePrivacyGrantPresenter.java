/*
 * Presenter for the mini-mode privacy layer. It registers itself on the layer, delegates show,
 * hide and isShowing to it, and forwards click codes to an optional listener. It offers two ways
 * out of mini mode. goToFullMode opens the license confirmation route with forceDark.
 * goToFullModeWithOutConfirm asks the "qiyi_client" module to close mini mode for an Activity,
 * passing the same page, block and seat values the layer uses in its pingback.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.minimode;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class MiniModePrivacyGrantPresenter extends AbsPelraVoPresenter {
    private IMaskLayerEventClickListener mClickListener;

    public MiniModePrivacyGrantPresenter(AbsPelraVoLayer view) {
        mView = view;
        // There is no null check, so a null view throws NullPointerException here.
        mView.setPresenter(this);
    }

    @Override
    public void release() {
        // release only hides a visible layer; the listener stays set.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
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

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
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
    public void onClickEvent(int type) {
        // Clicks are dropped when no listener has been set.
        if (mClickListener != null) {
            mClickListener.onClickEvent(type);
        }
    }

    @Override
    public AbsPelraVoPresenter getIPresenter() {
        return this;
    }

    public void goToFullMode() {
        // Started from the application context, not from the context of the clicked view.
        QYIntent qyIntent = new QYIntent("iqiyi://router/license_confirm");
        qyIntent.withParams("forceDark", true);
        ActivityRouter.getInstance().start(QyContext.getAppContext(), qyIntent);
    }

    public void goToFullModeWithOutConfirm(Context context) {
        // A context that is not an Activity, including null, does nothing.
        if (context instanceof Activity) {
            IClientApi module = ModuleManager.getModule("qiyi_client", IClientApi.class);
            module.closeMiniMode((Activity) context, "full_ply", "block_layer", "agree_button");
        }
    }
}
