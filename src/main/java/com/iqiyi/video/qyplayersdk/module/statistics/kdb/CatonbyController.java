/*
 * Turns player statistics events into a per-session Catonby record and posts the finished record
 * over HTTP. A prepared event creates a fresh record, or none for core type 4. Movie-start and
 * ad-state events fill in the resolution and the ad flag. Buffer events open and close stalls
 * unless a user seek is under way, and an end-play event stores the play position and uploads the
 * record. mCatonby and mIsBufferCauseByUser are the state shared by these handlers, and every
 * handler except the seek handler returns early when no record exists.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnBufferStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPreparedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UserSeekStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.teldetix.video.mode.FenleNex;
import logging.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * collect and deal with data for KDB module
 */
public class CatonbyController implements IStatisticsEventObserver, ICatonby {
    private static final String TAG = "{CatonbyController}";

    /**
     * Record for the current session, replaced on each prepared event; while it is null,
     * collection and upload are skipped.
     */
    private Catonby mCatonby;

    /**
     * Set by a seek-start event and cleared by the next seek event; while it is set, buffer events
     * are dropped so stalls caused by seeking are not counted.
     */
    private boolean mIsBufferCauseByUser;

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event) {
        // Each case casts the event to the class that goes with its type number; types not listed
        // are ignored.
        switch (event.getStatisticsEventType()) {
            case 700: {
                OnPreparedStatisticsEvent onPreparedEvent = (OnPreparedStatisticsEvent) event;
                initCatonbyIfNeeded(onPreparedEvent.getPlayerInfo(), onPreparedEvent.getCurrentCoreType());
                break;
            }
            case 800: {
                OnMovieStartStatisticsEvent onMovieStartedEvent = (OnMovieStartStatisticsEvent) event;
                BitRateInfo bitRateInfo = onMovieStartedEvent.getBitRateInfo();
                collectRate(bitRateInfo);
                break;
            }
            case 1100: {
                OnBufferStatisticsEvent bufferStatisticsEvent = (OnBufferStatisticsEvent) event;
                collectNatureBufferData(bufferStatisticsEvent.getBuffer());
                break;
            }
            case 1200: {
                handleUserSeekEvent((UserSeekStatisticsEvent) event);
                break;
            }
            case 1300: {
                OnAdStateChangeStatisticsEvent onAdStateChangeEvent = (OnAdStateChangeStatisticsEvent) event;
                onAdStateChange(onAdStateChangeEvent.getAdState());
                break;
            }
            case 2300: {
                EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent = (EndPlayVideoStatisticsEvent) event;
                uploadCatonbyIfNeeded(endPlayVideoStatisticsEvent.getCurrentPlayPosition());

                break;
            }

        }
    }

    private void initCatonbyIfNeeded(PlayerInfo playerInfo, int currentPlayerType) {
        // 4: system core
        if (currentPlayerType == 4) {
            DebugLog.i("PLAY_SDK_ST", TAG,
                    "doesn't need init catonby, because current is systemCore.");
            // Clearing the record stops an earlier session's record from collecting or uploading
            // during this one.
            mCatonby = null;
            return;
        }

        DebugLog.i("PLAY_SDK_ST", TAG, " init Catonby.");
        String aid = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvid = PlayerInfoUtils.getTvId(playerInfo);
        mCatonby = new Catonby(aid, tvid);
        mCatonby.setMkey(AppConstants.param_mkey_phone);
        // A null playerInfo gives codec 0, which setVideoPlayerType maps to codec digit 2.
        int codecType = playerInfo != null ? playerInfo.getCodecType() : 0;
        mCatonby.setVideoPlayerType(currentPlayerType, codecType);
    }

    private void onAdStateChange(CupidAdState state) {
        if (mCatonby != null && state != null) {
            DebugLog.i("PLAY_SDK_ST", TAG, " setAd.");
            // Only state 1 sets the ad flag; other states leave it as it was.
            if (state.getAdState() == 1) {
                mCatonby.setAd();
            }
        }
    }

    private void collectRate(BitRateInfo bitRateInfo) {
        if (mCatonby == null || bitRateInfo == null) {
            return;
        }

        FenleNex fenleNex = bitRateInfo.getCurrentBitRate();

        DebugLog.i("PLAY_SDK_ST", TAG, " collectRate; rate=", fenleNex);
        // If there is no current rate, the resolution column keeps its default of 0.
        if (fenleNex != null) {
            mCatonby.setResType(fenleNex.getRate());
        }
    }

    private void collectNatureBufferData(Buffer buffer) {
        // The seek check comes first, so buffer events during a seek are dropped whether or not a
        // record exists.
        if (mIsBufferCauseByUser) {
            return;
        }
        if (mCatonby == null) {
            return;
        }

        DebugLog.v("PLAY_SDK_ST", TAG, "  handle bufferStatisticsEvent, buffer=", buffer);

        // A buffering event opens a stall; otherwise the stall is closed into the video lists for
        // video type 3 and into the ad lists for any other type.
        if (buffer.isBuffering()) {
            mCatonby.onBufferStart();
        } else {
            // video type, simple means video
            if (buffer.getVideoType() == 3) {
                mCatonby.onBufferFinish();
            } else {
                mCatonby.updateAdBufferCount();
            }
        }
    }

    private void handleUserSeekEvent(UserSeekStatisticsEvent userSeekStateEvent) {
        DebugLog.v("PLAY_SDK_ST", TAG, "handle user seek statisticsevnt.");
        // Any seek event that is not a start clears the flag.
        if (userSeekStateEvent.isSeekStart()) {
            mIsBufferCauseByUser = true;
        } else {
            mIsBufferCauseByUser = false;
        }
    }

    private void uploadCatonbyIfNeeded(long playPosition) {
        if (mCatonby == null) {
            return;
        }

        // 更新duration
        mCatonby.setPlayDuration(playPosition);

        // The string is built here, before posting, so later changes to the record do not affect
        // what is sent.
        final String catonbyString = mCatonby.toString();
        DebugLog.v("PLAY_SDK_ST", TAG, "catonby data=", catonbyString);

        if (!TextUtils.isEmpty(catonbyString)) {
            // The network request goes through JobManagerUtils.postRunnable rather than being sent
            // inline, and only when the record string is non-empty.
            JobManagerUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    doPostForKDB(catonbyString);
                }
            }, "PushSdkUtils");
        }
    }

    public void doPostForKDB(String kdb) {
        // Posts the record as one parameter named kdb to the KDB log URL; an empty string sends
        // the POST with no parameters.
        Request.Builder builder = new Request.Builder<String>()
                .url(URLConstants.getKDB_LOG_URI())
                .method(Request.Method.POST);

        if (!TextUtils.isEmpty(kdb)) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("kdb", kdb));
            for (NameValuePair nvp : nvps) {
                if (nvp == null) {
                    continue;
                }
                builder.addParam(nvp.getName(), nvp.getValue());
            }
        }
        Request<String> request = builder.build(String.class);
        // Both callbacks are empty, so the upload result is not observed.
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrorResponse(HttpException e) {

            }
        });
    }
}
