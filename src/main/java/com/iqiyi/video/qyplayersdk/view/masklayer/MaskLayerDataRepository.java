package com.iqiyi.video.qyplayersdk.view.masklayer;

import maskdata.BizWhitelist;
import app.merch.PlayerError;
import app.merch.PlayerErrorTracker;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;

/**
 * The mask layers' data of one player: each get returns what its matching save kept last. Saving
 * a v2 error also hands it to the error tracker, which latches the network-error flag.
 */
public class MaskLayerDataRepository implements IMaskLayerDataSource {

    private volatile EPGLiveData mEpgLiveData;
    private volatile int mEpisodeMessageType;
    private volatile PlayerError mPlayerError;
    private volatile PlayerErrorV2 mPlayerErrorV2;
    private volatile BizWhitelist mAppDownloadTipLayerData;
    private final PlayerErrorTracker mPlayerNetStatus = new PlayerErrorTracker();

    @Override
    public EPGLiveData getEpgLiveData() {
        return mEpgLiveData;
    }

    @Override
    public void saveEpgLiveData(EPGLiveData data) {
        mEpgLiveData = data;
    }

    @Override
    public int getEpisodeMessageType() {
        return mEpisodeMessageType;
    }

    @Override
    public void saveEpisodeMessageType(int messageType) {
        mEpisodeMessageType = messageType;
    }

    @Override
    public void savePlayerErrorData(PlayerError data) {
        mPlayerError = data;
    }

    @Override
    public PlayerError getPlayerErrorData() {
        return mPlayerError;
    }

    @Override
    public void savePlayerErrorV2Data(PlayerErrorV2 data) {
        mPlayerErrorV2 = data;
        mPlayerNetStatus.setError(data);
    }

    @Override
    public PlayerErrorV2 getPlayerErrorV2Data() {
        return mPlayerErrorV2;
    }

    @Override
    public PlayerErrorTracker getmPlayerNetStatus() {
        return mPlayerNetStatus;
    }

    @Override
    public void setAppDownloadTipLayerData(BizWhitelist data) {
        mAppDownloadTipLayerData = data;
    }

    @Override
    public BizWhitelist getAppDownloadTipLayerData() {
        return mAppDownloadTipLayerData;
    }
}
