package com.velreren.video.child.shortvideo;

import app.globals.AppContext;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import app.util6.ToastUtils;

import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;

/** A recorded file that does not play can't be published: the controls go and the error shows. */
class ErrorListener implements IOnErrorListener {
    private final ShortVideoPlayActivity activity;

    ErrorListener(ShortVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(PlayerError error) {
    }

    @Override
    public void onErrorV2(PlayerErrorV2 error) {
        if (error != null) {
            activity.hidePlayControls();
            ToastUtils.showShortTextDeprecated(AppContext.getContext(), error.getDesc());
        }
    }
}
