/*
 * Error mask that always offers feedback. initView also sets up the feedback button, and each
 * render method calls showFeedback after the base render, which shows feedback and hides refresh.
 * Passing false marks these shows as not caused by the refresh limit.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import android.view.ViewGroup;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;

public class PlayErrorLayerWithFeedback extends PlayErrorLayer {

    public PlayErrorLayerWithFeedback(ViewGroup viewContainer, QYPelraVoLayerConfig config, IVideoViewStatus status) {
        super(viewContainer, config, status);
    }

    @Override
    public void initView() {
        super.initView();
        initFeedback();
    }

    @Override
    public void renderWithData(PlayerError error) {
        super.renderWithData(error);
        showFeedback(false);
    }

    @Override
    public void renderWithDataNetDoctor(String msg, String errCode) {
        super.renderWithDataNetDoctor(msg, errCode);
        showFeedback(false);
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 error) {
        super.renderWithDataV2(error);
        showFeedback(false);
    }
}
