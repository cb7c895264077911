package com.iqiyi.video.qyplayersdk.cupid.data.model;

import java.io.Serializable;

/**
 * 广告各点击区域（图片 graphic、按钮 button，以及二级的 extGraphic2nd / extButton2nd）点击后允许的动作：
 * 下载、打开落地页、退出全屏、云游戏、查看下载状态、激励详情页。由广告数据里的 click 配置解析而来，
 * 随 CupidAD 序列化。
 */
public class ClickAreaEvent implements Serializable {
    public boolean graphicCheckDownloadStatus;
    public boolean graphicCloudGame;
    public boolean graphicDownload;
    public boolean graphicQuitFullScreen;
    public boolean graphicWebview;
    public boolean buttonAwardDetailPage;
    public boolean buttonCheckDownloadStatus;
    public boolean buttonCloudGame;
    public boolean buttonDownload;
    public boolean buttonQuitFullScreen;
    public boolean buttonWebview;
    public boolean extButton2ndCloudGame;
    public boolean extButton2ndDownload;
    public boolean extButton2ndWebview;
    public boolean extGraphic2ndCloudGame;
    public boolean extGraphic2ndDownload;
    public boolean extGraphic2ndWebview;
}
