package org.teldetix.video.download;

/**
 * 下载面板事件监听器
 * 
 */
public interface AbsDownloadPanel$IDownloadPanelEventListener {

}
