/*
 * Storage interface for mask-layer data. Paired getters and setters hold live EPG data, the
 * episode message type, both versions of the player error, and the app-download tip whitelist; the
 * error tracker has only a getter.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import maskdata.BizWhitelist;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import app.merch.PlayerErrorTracker;

import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

public interface IMaskLayerDataSource {

    //获取当前ep直播信息
    EPGLiveData getEpgLiveData();
    //保存当前ep直播信息
    void saveEpgLiveData(EPGLiveData data);

    int getEpisodeMessageType();
    void saveEpisodeMessageType(int messageType);


    void savePlayerErrorData(PlayerError data);
    PlayerError getPlayerErrorData();

    //v2 接口
    void savePlayerErrorV2Data(PlayerErrorV2 data);
    PlayerErrorV2 getPlayerErrorV2Data();

    PlayerErrorTracker getmPlayerNetStatus();

    void setAppDownloadTipLayerData(BizWhitelist data);
    BizWhitelist getAppDownloadTipLayerData();
}
