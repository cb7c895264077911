/*
 * Error mask that offers retry. initView also attaches the refresh listener, and each render
 * method calls showRefreshBtn after the base render. That shows refresh and hides feedback while
 * the click count is under the threshold, and does nothing past it.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import android.view.ViewGroup;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;

public class PlayErrorLayerWithRetry extends PlayErrorLayer {

    public PlayErrorLayerWithRetry(ViewGroup viewContainer, QYPelraVoLayerConfig config, IVideoViewStatus status) {
        super(viewContainer, config, status);
    }

    @Override
    public void initView() {
        super.initView();
        initRefreshBtn();
    }

    @Override
    public void renderWithData(PlayerError error) {
        super.renderWithData(error);
        showRefreshBtn();
    }

    @Override
    public void renderWithDataNetDoctor(String msg, String errCode) {
        super.renderWithDataNetDoctor(msg, errCode);
        showRefreshBtn();
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 error) {
        super.renderWithDataV2(error);
        // Runs after the base V2 render, so below the threshold refresh ends up visible even for
        // codes where that render hid it.
        showRefreshBtn();
    }
}
