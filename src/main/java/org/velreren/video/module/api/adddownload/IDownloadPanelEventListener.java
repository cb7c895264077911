package org.velreren.video.module.api.adddownload;

import keep.KeepAnnotation;

/**
 * Callers switch on EVNET_TYPE; what param1 holds depends on the event type.
 */
@KeepAnnotation
public interface IDownloadPanelEventListener {
    /**下载面板事件回调
     *
     * @param type 事件类型
     * @param param1 事件参数
     */
    void onDownloadPanelEvent(EVNET_TYPE type, Object param1);

    /**
     * Enum name and constant names are referenced as written; renaming breaks callers.
     */
    enum EVNET_TYPE {
        /**
         * 面板收起
         */
        DISMISS,
        /**
         * 下载状态变化通知
         */
        DOWNLOAD_CHANGED
    }
}
