/*
 * Holds the state shared by preload implementations: the invoker and fetcher, the next video's
 * PlayData, PlayerInfo, config and sigt, and the mStarted and mCanceled flags. Subclasses
 * implement doPreload() and fill these fields. The getters expose them, release() drops the
 * references so later preload calls return early, and cancel() sets a flag that subclass callbacks
 * check. reFetchVplay and doPreload(PlayData, ...) do nothing here.
 */
package com.iqiyi.video.qyplayersdk.preload;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay.IVPlayCallback;

import java.util.Date;

import org.teldetix.video.mode.PlayData;

abstract class PreLoad {
    protected IPreloadInvoker mInvokerMediaPlayer;

    protected PlayerInfo mPlayerInfo;
    /**
     * Starts as DEFAULT, and the subclass also replaces a null config with DEFAULT.
     */
    protected QYPlayerConfig mPlayerConfig = QYPlayerConfig.DEFAULT;
    protected PlayData mPlayData;
    protected Date mVplayResponseDate;
    protected String mSigt;
    protected INetWorkReqInterceptor mVplayInterceptor;
    protected String mInstanceId;

    protected final IPassportAdapter mPassportAdapter;
    protected IFetchNextVideoInfo mIFetchVideoInfo;
    protected PlayerRecordAdapter mPlayerRecordAdapter;

    /**
     * Set by cancel(); release() does not reset it.
     */
    protected boolean mCanceled;
    /**
     * True while a subclass vplay request is in flight.
     */
    protected boolean mStarted;

    abstract void doPreload();

    PreLoad(IPreloadInvoker invoker, IPassportAdapter passportAdapter,
            INetWorkReqInterceptor interceptor) {
        mInvokerMediaPlayer = invoker;
        mPassportAdapter = passportAdapter;
        mVplayInterceptor = interceptor;
    }

    public void setVplayInterceptor(INetWorkReqInterceptor interceptor) {
        mVplayInterceptor = interceptor;
    }

    public void setFetchVideoInfo(IFetchNextVideoInfo fetchVideoInfo) {
        mIFetchVideoInfo = fetchVideoInfo;
    }

    /**
     * 按播放记录检查策略，必要时用播放记录更新播放数据
     */
    public PlayData checkRcIfRcStrategyNeeded(PlayData playData) {
        // A null PlayData is returned as is, before the record adapter is created.
        if (playData == null) {
            return playData;
        }

        int rcCheckPolicy = playData.getRCCheckPolicy();
        if (mPlayerRecordAdapter == null) {
            mPlayerRecordAdapter = new PlayerRecordAdapter();
        }

        // Policy 2, or any value other than 0 and 1, leaves the data unchanged. Policies 0 and 1
        // merge the stored play record. Example: policy 5 returns the input untouched.
        if (rcCheckPolicy == 2
                || (rcCheckPolicy != 1
                && rcCheckPolicy != 0)) {
            return playData;
        } else {
            return PlayDataUtils.updateRC2PlayData(playData,
                    mPlayerRecordAdapter.retrievePlayerRecord(playData));
        }
    }

    public void reFetchVplay(PlayerInfo currentPlayerInfo, IVPlayCallback vPlayCallback) {
    }

    public void doPreload(PlayData playData, QYPlayerConfig playerConfig,
            IVPlayCallback vPlayCallback) {
    }

    /**
     * An empty tv id never counts as already preloaded.
     */
    protected boolean checkSuccessed(String tvId) {
        if (TextUtils.isEmpty(tvId)) {
            return false;
        }

        if (TextUtils.equals(tvId, PlayerInfoUtils.getTvId(mPlayerInfo))) {
            return true;
        }

        return false;
    }

    /**
     * Clearing the invoker and fetcher makes later doPreload() and asyncPreload calls return
     * early. The flags, config and interceptor are kept.
     */
    public void release() {
        mInvokerMediaPlayer = null;
        mIFetchVideoInfo = null;
        mPlayData = null;
        mPlayerInfo = null;
        mVplayResponseDate = null;
        mSigt = null;
    }

    public void cancel() {
        mCanceled = true;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public String getNextSigt() {
        return mSigt;
    }

    public QYPlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public String getNextTvId() {
        if (mIFetchVideoInfo != null) {
            return mIFetchVideoInfo.fetchNextTvId();
        }
        // Returns an empty string when no fetcher is set or after release().
        return "";
    }

    public PlayData getPlayData() {
        return mPlayData;
    }

    protected boolean isdownloadFinished(String albumId, String tvId) {
        return PlayerDownloadHelper.hasDownloadFinished(albumId, tvId);
    }


    /**
     * Once cleared, checkSuccessed no longer matches, so the same tv id can be preloaded again.
     */
    public void clearPlayerInfo() {
        this.mPlayerInfo = null;
    }


    public void clearSigt() {
        this.mSigt = null;
    }
}
