package com.iqiyi.video.qyplayersdk.debug;

/**
 * 播放器调试信息界面的契约：调试入口、调试信息列表、录屏结束等视图，以及驱动它们的 presenter
 */
public interface IDebugInfoContracts {

    interface IView<T> {
        void show(T info);

        void hide();

        void setPresenter(IPresenter presenter);

        void release();
    }

    interface IPresenter {
        /**
         * 打开播放器 SDK 的调试信息列表
         */
        void showSdkDebugInfos();
    }
}
