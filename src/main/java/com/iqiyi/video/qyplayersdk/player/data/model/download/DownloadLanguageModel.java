package com.iqiyi.video.qyplayersdk.player.data.model.download;

/**
 * One audio language a video can be downloaded with: its language id (lid) and display name.
 */
public class DownloadLanguageModel {

    public final int lid;
    public final String name;

    public DownloadLanguageModel(int lid, String name) {
        this.lid = lid;
        this.name = name;
    }
}
