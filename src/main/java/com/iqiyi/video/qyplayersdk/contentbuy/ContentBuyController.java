/*
 * Fetches purchase information for the current video, caches it as a BuyInfo and asks the player
 * invoker to show either a VIP tip or a live tip. The public entry points (trial end, unlock
 * layer, unlock error, VIP layer request) reuse the cached BuyInfo when one exists and otherwise
 * start a request. A request runs through one of two tasks: a ticket-cloud task when the movie
 * data carries a cloud ticket, otherwise a video task. One mCanceled flag is shared by both tasks;
 * each new task resets it, and cancelRequest or release sets it so that late callbacks drop their
 * results.
 */
package com.iqiyi.video.qyplayersdk.contentbuy;

import android.text.TextUtils;

import org.velreren.android.coreplayer.utils.PlayDlanUtils;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.TkCloudGetContentBuyTask;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.teldetix.video.playernetwork.a.aux;
import org.teldetix.video.playernetwork.b.a.prn;
import org.teldetix.video.playernetwork.b.con;
import org.velreren.android.corejar.model.BuyInfo;

public class ContentBuyController implements IContentBuy
{
    private final static String TAG = "ContentBuyController";
    /**
     * QYMediaPlayer will be set in constructor
     */
    private IContentBuyInvoker mInvokerQYMediaPlayer;

    /**
     * Content Buy Info
     */
    BuyInfo mBuyInfo;

    /**
     * Tasks requesting the content buy info
     */
    prn mRequestContentBuyTask;
    TkCloudGetContentBuyTask mRequestTkCloudContentBuyTask;

    /**
     * Flag for determine if current RequestContentBuyTask has been cancelled.
     */
    boolean mCanceled;

    /**
     * Default callback for the entry points: a failure is ignored, and a success just calls
     * showBuyInfo, which works because both task callbacks store mBuyInfo before invoking this
     * one.
     */
    private con<BuyInfo> mContentBuyCallback = new con<BuyInfo>()
    {
        @Override
        public void onFail(int code, Object msg)
        {
        }

        @Override
        public void onSuccess(int code, BuyInfo buyInfo)
        {
            showBuyInfo();
        }
    };

    public ContentBuyController(IContentBuyInvoker invoker)
    {
        mInvokerQYMediaPlayer = invoker;
    }

    @Override
    public void requestBuyInfo(final con<BuyInfo> callback)
    {
        requestBuyInfoWithVideoId(callback, getBuyVideoId());
    }

    /**
     * Gate for every request: nothing happens without an invoker, and an invoker that asks for
     * interception gets contentBuyIntecept instead of a request; any existing earlier tasks go to
     * aux.a before the new one is built.
     */
    private void requestBuyInfoWithVideoId(final con<BuyInfo> callback, final String videoId)
    {
        if(mInvokerQYMediaPlayer == null)
        {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; need request buy info, but mInvokerQYMediaPlayer = null.");
            return;
        }

        if (mInvokerQYMediaPlayer.needInterceptContentBuy())
        {
            mInvokerQYMediaPlayer.contentBuyIntecept();
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request buy info is intercepted.");
            return;
        }

        if (mRequestContentBuyTask != null)
        {
            aux.a(mRequestContentBuyTask);
        }

        if (mRequestTkCloudContentBuyTask != null)
        {
            aux.a(mRequestTkCloudContentBuyTask);
        }
        // Stays -1 when the player info or its album info is missing, and is then passed on
        // unchanged as the category for the video task.
        int cid = -1;
        if (mInvokerQYMediaPlayer != null && mInvokerQYMediaPlayer.getNullablePlayerInfo() != null && mInvokerQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo() != null)
        {
            cid = mInvokerQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo().getCid();
        }
        performRequestContentBuy(videoId, callback, cid);
    }

    /**
     * Picks the album id or the tv id of the current player info, depending on the live type that
     * PlayerInfoUtils reports for it.
     */
    private String getBuyVideoId()
    {
        String buyVideoId;
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
        String liveType = PlayerInfoUtils.getLiveType(playerInfo);
        if (!("").equals(liveType) && !("").equals(liveType))
        {
            buyVideoId = PlayerInfoUtils.getAlbumId(playerInfo);
        }
        else
        {
            buyVideoId = PlayerInfoUtils.getTvId(playerInfo);
        }
        return buyVideoId;
    }

    /**
     * The tv id falls back to an empty string when there is no video info; the task kind is chosen
     * by the movie data, where a missing entity or a cloud ticket of -1 selects the plain video
     * task.
     */
    private void performRequestContentBuy(final String buyVideoId, final con<BuyInfo> callback, final int cid)
    {
        final String tvId;
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
        if (playerInfo != null && playerInfo.getVideoInfo() != null)
        {
            tvId = playerInfo.getVideoInfo().getId();
        }
        else
        {
            tvId = "";
        }
        MovieJsonEntity movieJsonEntity = mInvokerQYMediaPlayer.getMovieJsonEntity();
        if (movieJsonEntity != null && movieJsonEntity.getCloudTicket() != -1)
        {
            performCloudTicketRequestContentBuy(buyVideoId, callback, cid, tvId);
        }
        else
        {
            performVideoRequestContentBuy(buyVideoId, callback, cid, tvId);
        }
    }

    /**
     * Ticket-cloud path; both ids are passed in, but only the task, the retry settings and the
     * callback are handed to aux.a here.
     */
    private void performCloudTicketRequestContentBuy(String buyVideoId, final con<BuyInfo> callback, int cid, String tvId)
    {
        mRequestTkCloudContentBuyTask = new TkCloudGetContentBuyTask();
        mRequestTkCloudContentBuyTask.setMaxRetriesAndTimeout(3, 10000);
        mCanceled = false;
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
        aux.a(org.teldetix.video.mode.prn.a, mRequestTkCloudContentBuyTask, new con<Object>()
        {
            @Override
            public void onSuccess(int action,final Object msg)
            {
                if(mCanceled)
                {
                    return;
                }
                if(callback == null)
                {
                    return;
                }
                else if (mRequestTkCloudContentBuyTask != null && msg != null && !("").equals(msg))
                {
                    PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request TkCloud content buy success.");
                    // mBuyInfo is assigned before the callback runs, so a callback that reads the
                    // cache, such as the default one, sees the new result.
                    mBuyInfo = mRequestTkCloudContentBuyTask.parseBuyInfo("" + msg);
                    callback.onSuccess(action, mBuyInfo);
                }
                else
                {
                    callback.onFail(action, msg);
                }
            }

            @Override
            public void onFail(int action,final Object msg)
            {
                if(mCanceled)
                {
                    return;
                }

                PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request TkCloud content buy fail. reason =", action);

                if (callback != null)
                {
                    callback.onFail(action, msg);
                }
            }
        }, new Object[]{});
    }

    /**
     * Video path; the task is built from the invoker's extended parameters and the category id,
     * with three retries and a 10000 timeout, matching the ticket-cloud task.
     */
    private void performVideoRequestContentBuy(String buyVideoId, final con<BuyInfo> callback, int cid, String tvId)
    {
        mRequestContentBuyTask = new prn(mInvokerQYMediaPlayer == null ? null : mInvokerQYMediaPlayer.getContentBuyExtendParameter());
        mRequestContentBuyTask.a(cid);
        mRequestContentBuyTask.setMaxRetriesAndTimeout(3, 10000);
        mCanceled = false;

        con contentBuyCallback = new con<Object>()
        {
            @Override
            public void onSuccess(int action,final Object msg)
            {
                if(mCanceled)
                {
                    return;
                }

                if (mRequestContentBuyTask == null)
                {
                    return;
                }

                if (msg != null)
                {
                    // Unlike the ticket-cloud path, a null or empty message reaches neither
                    // onSuccess nor onFail, so the caller gets no answer at all.
                    if(TextUtils.isEmpty((String)msg)) return;

                    PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request content buy success.");

                    BuyInfo buyInfo = mRequestContentBuyTask.a(msg);
                    mBuyInfo = buyInfo;
                    if(callback != null)
                    {
                        callback.onSuccess(action, buyInfo);
                    }
                }
            }

            @Override
            public void onFail(int code, Object msg)
            {
                if(mCanceled)
                {
                    return;
                }
                PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request content buy fail. reason =", code);

                if (callback != null)
                {
                    callback.onFail(code, msg);
                }
            }
        };
        if(mInvokerQYMediaPlayer == null)
        {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; need request buy info, but mInvokerQYMediaPlayer = null.");
            return;
        }
        aux.a(org.teldetix.video.mode.prn.a, mRequestContentBuyTask, contentBuyCallback, new Object[]{});
    }

    /**
     * Shows the cached info if present; otherwise requests it for the id chosen by getBuyVideoId,
     * and the default callback shows it on success.
     */
    @Override
    public void onTrialWatchingEnd()
    {
        if (mBuyInfo == null)
        {
            requestBuyInfo(mContentBuyCallback);
        }
        else
        {
            showBuyInfo();
        }
    }

    @Override
    public void onQimoUnlockLayerShow(String buyVideoId)
    {
        if (mBuyInfo == null)
        {
            // An empty id or "0" is replaced by the current tv id before the request.
            if (TextUtils.isEmpty(buyVideoId) || buyVideoId.equals("0"))
            {
                buyVideoId = PlayerInfoUtils.getTvId(mInvokerQYMediaPlayer.getNullablePlayerInfo());
            }
            requestBuyInfoWithVideoId(mContentBuyCallback, buyVideoId);
        }
        else
        {
            showBuyInfo();
        }
    }

    /**
     * Incomplete player info falls back to a normal request; otherwise the ids come from the given
     * player info, the album id is used as the buy id, and the task kind is chosen by the video's
     * cloud ticket type instead of the movie data. The cache is not consulted here.
     */
    @Override
    public void requestShowVipLayer(PlayerInfo playerInfo)
    {
        int cid;
        String tvId;
        String albumId;
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null)
        {
            requestBuyInfo(mContentBuyCallback);
            return;
        }
        if (mRequestContentBuyTask != null)
        {
            aux.a(mRequestContentBuyTask);
        }
        if (mRequestTkCloudContentBuyTask != null)
        {
            aux.a(mRequestTkCloudContentBuyTask);
        }
        cid = PlayerInfoUtils.getCid(playerInfo);
        albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        tvId = PlayerInfoUtils.getTvId(playerInfo);
        if (playerInfo.getVideoInfo().getCloudTicketType() == -1)
        {
            performVideoRequestContentBuy(albumId, mContentBuyCallback, cid, tvId);
        }
        else
        {
            performCloudTicketRequestContentBuy(albumId, mContentBuyCallback, cid, tvId);
        }
    }

    /**
     * In DLNA mode this returns without requesting or showing anything; otherwise it shows the
     * cached info or requests it for the current tv id.
     */
    @Override
    public void onUnlockErrorCallback()
    {
        // In DLNA mode the buy info is not requested
        if (PlayDlanUtils.isDlanModel(0))
        {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, " onUnlockErrorCallback. isDlanMode");
            return;
        }
        if (mBuyInfo == null)
        {
            String unlockedId = PlayerInfoUtils.getTvId(mInvokerQYMediaPlayer.getNullablePlayerInfo());
            requestBuyInfoWithVideoId(mContentBuyCallback, unlockedId);
        }
        else
        {
            showBuyInfo();
        }
    }

    /**
     * The buy type is read from the first entry of the buy data list and stays -1 when there is no
     * info or the list is empty. Nothing is shown when the player info is null.
     */
    final void showBuyInfo()
    {
        int buyType = -1;
        if (mBuyInfo != null)
        {
            if (mBuyInfo.mBuyDataList != null && !mBuyInfo.mBuyDataList.isEmpty())
            {
                buyType = mBuyInfo.mBuyDataList.get(0).type;
            }
        }

        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
        if (playerInfo != null)
        {
            EPGLiveData epgLiveData = playerInfo.getEPGLiveData();

            // Example: an EPG fail type of "eposideNotBegin" with buy type -1 shows live tip 4,
            // while the same fail type with buy type 2 falls through to the VIP tip.
            if (buyType != 2 && epgLiveData != null && "eposideNotBegin".equals(epgLiveData.getFailType()))
            {
                mInvokerQYMediaPlayer.showLivingTip(4);
            }
            else
            {
                mInvokerQYMediaPlayer.showVipTip(mBuyInfo);
            }
        }
    }

    /**
     * Only sets the flag; the running task is not touched, and its callbacks simply return early
     * when they fire.
     */
    @Override
    public void cancelRequest()
    {
        mCanceled = true;
    }

    @Override
    public BuyInfo getBuyInfo()
    {
        return mBuyInfo;
    }
    @Override
    public void clearBuyInfo()
    {
        mBuyInfo = null;
    }

    /**
     * Clears the cache and drops the invoker first, then marks any in-flight request as cancelled
     * so its callbacks return before they touch mBuyInfo or the caller's callback.
     */
    @Override
    public void release()
    {
        clearBuyInfo();
        mInvokerQYMediaPlayer = null;
        cancelRequest();
    }
}
