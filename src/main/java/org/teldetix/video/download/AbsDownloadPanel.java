package org.teldetix.video.download;

/**
 * 下载面板的抽象类
 */
public abstract class AbsDownloadPanel {

}
