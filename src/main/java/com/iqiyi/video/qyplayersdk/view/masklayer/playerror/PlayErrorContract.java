/*
 * Declares both sides of the playback-error mask: the view that PlayErrorLayer implements, which
 * receives a presenter, a background and error data, and the presenter's login entry.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * 播放出错黑屏层
 */
public interface PlayErrorContract {

    public interface IView {

        /**
         * 给框架设置 presenter
         */
        public void setPresenter(PlayErrorPresenter presenter);

        /**
         * 展示背景图片
         */
        public void renderBackGroundView(PlayerInfo playerInfo);

        /**
         * 展示数据
         */
        public void renderWithData(PlayerError error);


        public void renderWithDataNetDoctor(String msg, String errCode);

        public void renderWithDataV2(PlayerErrorV2 error);
    }

    public interface IPresenter {
        /**
         * PlayErrorLayer's login button calls this with needFinish true and the play port mode, or
         * 0 when it has no view status.
         */
        public void login(boolean needFinish, int portMode);
    }
}
