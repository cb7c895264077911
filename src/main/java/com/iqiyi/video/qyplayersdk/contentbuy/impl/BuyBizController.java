/*
 * Gathers purchase information for a video that needs payment and hands it to the player's
 * content-buy listener, which shows a VIP tip, an unlock layer or a live tip. Play-error callbacks
 * map an error code to a jump type through PlayErrorJumpUtils. For matching codes they go through
 * onVipLayerShow, which may defer to an interceptor or first run a VPlay request, then starts
 * trial-end handling and stops playback. Buy-info requests go either to a plain video content-buy
 * request or to a cloud-ticket request, and the parsed result is cached in mBuyInfo so later
 * triggers show it without asking again. The view, listener and interceptor are shared by all
 * paths, and the listener and interceptor are fetched from the view when they are unset; mCanceled
 * makes late responses be dropped until the next request resets it.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.impl;

import android.content.Context;
import android.text.TextUtils;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import org.velreren.android.coreplayer.utils.PlayDlanUtils;
import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.TkCloudGetContentBuyTask;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.interceptor.INextTkCloudTrailerFetcher;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IContentBuyListener;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

import app.player.capability.PassportHelper2;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.android.corejar.model.AbsBuyInfo;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.android.corejar.model.VipMultipleData;
import org.velreren.context.QyContext;

import app.buy.VipMultipleInterceptRequest;
import app.buy.ContentBuyRequest;
import app.playernetwork.facade.RequestFacade;
import app.talritia.TalriTiaHelper;
import logging.Logger2;
import privacy.PrivacyApi2;

public class BuyBizController implements IBuyBizController {
    private static final String TAG = "ContentBuyController";

    /**
     * Cached result of the last buy request, and null means the next trigger sends a new one. The
     * plain-video path stores either the parsed info or a BuyInfo that carries only networkError;
     * a cloud-ticket failure leaves it unchanged.
     */
    private BuyInfo mBuyInfo;

    private QYVideoView mQYVideoView;

    /**
     * The last task of each kind is kept so a later request can pass it to RequestFacade.cancel,
     * and so its success handler can parse the response with the same task.
     */
    private ContentBuyRequest mRequestContentBuyTask;
    private TkCloudGetContentBuyTask mRequestTkCloudContentBuyTask;
    /**
     * Checked first in every response handler. Set by cancelRequest and release, and cleared each
     * time a new request is built.
     */
    private boolean mCanceled;

    /**
     * May be null. Each request path fetches it from the view when unset and, if intercept()
     * returns true, calls its requestBuyInfo in place of its own flow.
     */
    private IContentBuyInterceptor mContentBuyInterceptor;
    private IContentBuyListener mContentBuyListener;

    /**
     * When unset, getHasNextTkCloudTrailer returns 0.
     */
    private INextTkCloudTrailerFetcher mNextTkCloudTrailerFetcher;

    /**
     * 购买信息请求回调，成功或失败都展示购买信息
     */
    private RequestCallback<AbsBuyInfo> mContentBuyCallback = new RequestCallback<AbsBuyInfo>() {
        @Override
        public void onFail(final int msg, final Object object) {
            showBuyInfo();
        }

        @Override
        public void onSuccess(final int requestcode, AbsBuyInfo mbuyinfo) {
            showBuyInfo();
        }
    };


    /**
     * Most methods dereference this view without a null check, so it must not be null.
     */
    public BuyBizController(QYVideoView qyMediaPlayer) {
        mQYVideoView = qyMediaPlayer;
    }


    @Override
    public BuyInfo getBuyInfo() {
        return mBuyInfo;
    }

    public void setBuyInfo(BuyInfo buyInfo) {
        mBuyInfo = buyInfo;
    }

    @Override
    public void clearBuyInfo() {
        mBuyInfo = null;
    }


    @Override
    public void cancelRequest() {
        // Does not stop the tasks that are in flight; it only makes their handlers return early,
        // so neither mBuyInfo nor the caller's callback is touched.
        mCanceled = true;
    }

    @Override
    public void release() {
        // Setting mCanceled after the cache is cleared keeps a response still in flight from
        // writing mBuyInfo back.
        clearBuyInfo();

        mCanceled = true;
    }


    /**
     * we only call this method when play error happen.
     *
     * @return true : means this error is in our interest.
     */
    @Override
    public boolean onErrorCallback(PlayerError e, boolean hasExternalProcessor) {
        // Without player info the error is left to other handlers by returning false.
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo == null) {
            return false;
        }

        String errorCode = e.getExtraInfo();
        int jumpType = PlayErrorJumpUtils.getJumpType(errorCode);
        PlayerSdkLog.i(TAG, "onErrorCallback. error: ", e, " jumpType is ", jumpType, "");

        boolean showUnlockLayer = false;
        boolean showVipLayer = false;
        boolean showLockLayer = false;

        //match unlock direction
        if (jumpType == 1) {
            showUnlockLayer = true;
        }

        //match vip direction
        if (jumpType == 2) {
            // A jump type of 2 counts only for this one code; any other type-2 code matches no
            // layer, and the method returns false.
            if (StringUtils.equals(errorCode, "3-3-Q00508")) {
                showVipLayer = true;
            }
        }

        //matchMiddleVip direction
        if (jumpType == 6) {
            showLockLayer = true;
        }

        //not match any specify error code , just return.
        if (!showUnlockLayer && !showVipLayer && !showLockLayer) {
            return false;
        }

        // If only the lock layer matched (jump type 6) and an external processor exists, the error
        // is left to it. Unlock and VIP matches are always handled here.
        if (!showUnlockLayer && !showVipLayer && hasExternalProcessor) {
            return false;
        }

        // Returning true tells the caller that this error was consumed.
        onVipLayerShow(playerInfo, errorCode);

        return true;
    }

    @Override
    public boolean onErrorV2Callback(PlayerErrorV2 playerErrorV2, boolean hasExternalProcessor) {
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();

        if (playerInfo == null) {
            return false;
        }

        // V2 errors supply their code through getCodeString instead of the extra info used by
        // onErrorCallback.
        String errorCode = playerErrorV2.getCodeString();
        int jumpType = PlayErrorJumpUtils.getJumpType(errorCode);
        PlayerSdkLog.i(TAG, "onErrorV2Callback. error: ", playerErrorV2, " jumpType is ", jumpType, "");

        boolean showUnlockLayer = jumpType == 1;
        boolean showVipLayer = jumpType == 2 && StringUtils.equals(errorCode, "3-3-Q00508");
        boolean showLockLayer = jumpType == 6;

        // In mini mode this one code shows layer 33 at once, whatever its jump type. If no
        // listener is set, the code falls through to the normal checks.
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            if (TextUtils.equals(errorCode, "3-3-Q00505") && mContentBuyListener != null) {
                mContentBuyListener.showOrHideLayer(33, true);
                return true;
            }
        }

        if (showUnlockLayer || showVipLayer || showLockLayer) {

            // Same rule as in onErrorCallback: a lock-only match gives way to an external
            // processor.
            if (!showUnlockLayer && !showVipLayer && hasExternalProcessor) {
                return false;
            }

            // An unlock match shows layer 37 in place of the VIP flow only when the movie entity's
            // uvt is 55, a listener exists and TalriTiaHelper reports false. Every other match
            // goes through onVipLayerShow.
            if (showUnlockLayer && mQYVideoView.getMovieJsonEntity() != null && mQYVideoView.getMovieJsonEntity().getUvt() == 55
                    && mContentBuyListener != null && !TalriTiaHelper.isTalriTia()) {
                mContentBuyListener.showOrHideLayer(37, true);
            } else {
                onVipLayerShow(playerInfo, errorCode);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setNextTkCloudTrailerFetcher(INextTkCloudTrailerFetcher fetcher) {
        mNextTkCloudTrailerFetcher = fetcher;
    }


    @Override
    public void onUnlockErrorCallback() {
        //if current is dlanMode do not show vip or unlock layer.
        if (PlayDlanUtils.isDlanModel(0)) {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, " onUnlockErrorCallback. isDlanMode");
            return;
        }

        // With nothing cached, the current tv id is passed as both the album id and the tv id. For
        // example, tv id "123" gives requestBuyInfoWithVideoId(callback, "123", "123", hasNext).
        if (null == mBuyInfo) {
            String addPlayTvId = PlayerInfoUtils.getTvId(mQYVideoView.getNullablePlayerInfo());

            requestBuyInfoWithVideoId(mContentBuyCallback, addPlayTvId, addPlayTvId, getHasNextTkCloudTrailer());
        } else {
            showBuyInfo();
        }
    }

    @Override
    public void onTrialWatchingEnd() {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; onTrialWatchingEnd is called.");

        if (null == mBuyInfo) {
            // requestBuyInfo passes a null tv id, which performRequestContentBuy later fills from
            // the player's video info.
            this.requestBuyInfo(mContentBuyCallback);
        } else {
            showBuyInfo();
        }

    }

    @Override
    public void onQimoUnlockLayerShow(final String addPlayTvId) {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; onQimoUnlockLayerShow is called, tvid = ", addPlayTvId);

        if (null == mBuyInfo) {
            String tvid = addPlayTvId;
            // An empty tv id, or the value "0", is replaced by the current player's tv id before
            // the request is made.
            if (TextUtils.isEmpty(tvid) || tvid.equals("0")) {
                PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
                tvid = PlayerInfoUtils.getTvId(playerInfo);
            }

            requestBuyInfoWithVideoId(mContentBuyCallback, tvid, tvid, getHasNextTkCloudTrailer());
        } else {

            showBuyInfo();
        }
    }

    private void onVipLayerShow(final PlayerInfo playerInfo, final String errorCode) {

        // Without album or video info, nothing happens: no request is sent and playback is not
        // stopped.
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null) {
            return;
        }


        if (mContentBuyInterceptor == null) {
            mContentBuyInterceptor = mQYVideoView.getContentBuyInterceptor();
        }
        // When the interceptor takes over, playback is not stopped here; that is left to the
        // interceptor's own flow.
        if (mContentBuyInterceptor != null && mContentBuyInterceptor.intercept()) {
            mContentBuyInterceptor.requestBuyInfo();
            return;
        }
        int jumpType = PlayErrorJumpUtils.getJumpType(errorCode);
        // Lock errors (jump type 6) go to onUnlockErrorCallback, which shows or requests buy info
        // but leaves playback running.
        if (jumpType == 6) {
            onUnlockErrorCallback();
            return;
        }

        // cid 为 -1 时先请求 VPlay，回调后再处理试看结束
        if (playerInfo.getAlbumInfo().getCid() == -1) {
            String openVipFc = "1,2,3";
            IVPlay vPlay = new VPlayHelper(1);
            VPlayParam param = PlayerInfoUtils.constructVPlayParam(playerInfo, openVipFc, PassportHelper2.getAdapter());
            // The VPlay response itself is not read. Both outcomes run onTrialWatchingEnd and then
            // stopPlayback(true), so the buy request is started before playback stops.
            vPlay.requestVPlay(PlayerGlobals.appContext, param, new IVPlay.IVPlayCallback() {
                @Override
                public void onFail(int throwable, Object object) {
                    onTrialWatchingEnd();
                    mQYVideoView.stopPlayback(true);
                }

                @Override
                public void onSuccess(VPlayResponse response) {
                    onTrialWatchingEnd();
                    mQYVideoView.stopPlayback(true);
                }
            }, mQYVideoView.getVPlayInterceptor(), mQYVideoView.getInstanceId());
        } else {
            // Known category: trial-end handling and the stop happen at once, without the VPlay
            // round trip.
            onTrialWatchingEnd();
            mQYVideoView.stopPlayback(true);
        }
    }


    @Override
    public void requestShowVipLayer(PlayerInfo playerInfo) {
        // Incomplete player info falls back to requestBuyInfo, which decides by itself between the
        // cloud-ticket and plain-video requests.
        if (playerInfo == null || playerInfo.getAlbumInfo() == null || playerInfo.getVideoInfo() == null) {
            requestBuyInfo(mContentBuyCallback);
            return;
        }

        // Earlier tasks of both kinds are passed to RequestFacade.cancel before new ones replace
        // the fields.
        if (mRequestContentBuyTask != null) {
            RequestFacade.cancel(mRequestContentBuyTask);
        }
        if (mRequestTkCloudContentBuyTask != null) {
            RequestFacade.cancel(mRequestTkCloudContentBuyTask);
        }

        int cid = PlayerInfoUtils.getCid(playerInfo);
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);

        // Here the route is chosen only by the video's cloud ticket type being -1. This path also
        // skips the interceptor check that requestBuyInfoWithVideoId makes.
        if (playerInfo.getVideoInfo().getCloudTicketType() == -1) {
            performVideoRequestContentBuy(albumId, mContentBuyCallback, cid, tvId);
        } else {
            performCloudTicketRequestContentBuy(mContentBuyCallback, tvId, getHasNextTkCloudTrailer());
        }
    }


    /**
     * Shared entry for the trigger methods: it applies the interceptor, cancels earlier tasks and
     * looks up the category before sending the request.
     */
    private void requestBuyInfoWithVideoId(RequestCallback<AbsBuyInfo> callback, final String addPlayAlbumId, final String addPlayTvId, int hasNext) {
        if (mQYVideoView == null) {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; need request buy info, but mInvokerQYMediaPlayer = null.");
            return;
        }

        if (mContentBuyInterceptor == null) {
            mContentBuyInterceptor = mQYVideoView.getContentBuyInterceptor();
        }
        if (mContentBuyInterceptor != null && mContentBuyInterceptor.intercept()) {
            mContentBuyInterceptor.requestBuyInfo();
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request buy info is intercepted.");
            return;
        }

        if (mRequestContentBuyTask != null) {
            RequestFacade.cancel(mRequestContentBuyTask);
        }
        if (mRequestTkCloudContentBuyTask != null) {
            RequestFacade.cancel(mRequestTkCloudContentBuyTask);
        }
        // The category stays -1 when the player or album info is missing, and that value is passed
        // on to the request.
        int cid = -1;
        if (mQYVideoView != null && mQYVideoView.getNullablePlayerInfo() != null && mQYVideoView.getNullablePlayerInfo().getAlbumInfo() != null) {
            cid = mQYVideoView.getNullablePlayerInfo().getAlbumInfo().getCid();
        }

        performRequestContentBuy(addPlayAlbumId, addPlayTvId, callback, cid, hasNext);
    }

    /**
     * Only the first buy data entry's type is read, and it stays -1 when the list is null or
     * empty. If the player info is null, nothing is shown.
     */
    private void showBuyInfo() {
        if (mContentBuyListener == null) {
            mContentBuyListener = mQYVideoView.getContentBuyListener();
        }
        if (mContentBuyListener == null) {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; mContentBuyListener is null.");
            return;
        }
        int type = -1;
        if (mBuyInfo != null && mBuyInfo.mBuyDataList != null && !mBuyInfo.mBuyDataList.isEmpty()) {
            type = mBuyInfo.mBuyDataList.get(0).type;
        }
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo != null) {
            EPGLiveData epgLiveData = playerInfo.getEPGLiveData();
            // The live tip (code 4) is shown when the EPG failure type reports an episode not yet
            // begun, unless the first buy entry has type 2. Otherwise showVipTip gets mBuyInfo,
            // which may be null.
            if (type != 2 && epgLiveData != null && "eposideNotBegin".equals(epgLiveData.getFailType())) {
                mContentBuyListener.showLivingTip(4);
            } else {
                mContentBuyListener.showVipTip(mBuyInfo);
            }
        }
    }

    /**
     * Holds the last successful result of requestVipMultiInterceptData, or its fallback data, or
     * null after a failure that has no fallback.
     */
    private VipMultipleData vipMultipleData;

    public VipMultipleData getVipMultipleData() {
        return vipMultipleData;
    }

    public void setVipMultipleData(VipMultipleData vipMultipleData) {
        this.vipMultipleData = vipMultipleData;
    }

    /**
     * Sends the request asynchronously. Non-null data is stored, tagged with isVipMultilLock and
     * passed to onSuccess; null data is handled as a failure.
     */
    public void requestVipMultiInterceptData(Context context, final int isVipMultilLock, String albumId, String tvId, String originalCode, String deviceId, String appVersion, String libVersion, final String fc, final RequestCallback<VipMultipleData> requestCallBack) {
        Logger2.log("viptagplayer", "BuyBizController.requestVipMultiInterceptData");
        RequestFacade.sendRequestAsync(context, new VipMultipleInterceptRequest(), new RequestCallback<VipMultipleData>() {
            @Override
            public void onFail(int errorCode, Object data) {

                // On failure, the fallback from getDefaultData is stored and passed to onSuccess
                // with the failure code. For example, a failure with lock value 2 still reports
                // success, while lock value 1 clears the field and calls onFail(code, null).
                VipMultipleData vipMultipleData = getDefaultData(isVipMultilLock);
                if (vipMultipleData != null) {
                    BuyBizController.this.vipMultipleData = vipMultipleData;
                    BuyBizController.this.vipMultipleData.isVipMultilLock = isVipMultilLock;

                    if (requestCallBack != null) {
                        requestCallBack.onSuccess(errorCode, vipMultipleData);
                    }
                } else {
                    BuyBizController.this.vipMultipleData = null;

                    if (requestCallBack != null) {
                        requestCallBack.onFail(errorCode, null);
                    }
                }
            }

            @Override
            public void onSuccess(int errorCode, VipMultipleData videoMultipleData) {

                if (videoMultipleData != null) {
                    BuyBizController.this.vipMultipleData = videoMultipleData;
                    BuyBizController.this.vipMultipleData.isVipMultilLock = isVipMultilLock;
                    if (requestCallBack != null) {
                        requestCallBack.onSuccess(errorCode, videoMultipleData);
                    }
                } else {
                    onFail(errorCode, null);
                }
            }
        }, new VipMultipleInterceptRequest.VipMultipleResponse(), isVipMultilLock, albumId, tvId, originalCode, deviceId, appVersion, libVersion, fc);
    }

    /**
     * 兜底数据
     */
    private VipMultipleData getDefaultData(final int isVipMultilLock) {
        // Only the lock value 2 has fallback data; every other value gets null.
        if (!(isVipMultilLock == 2)) {
            return null;
        }

        // The fallback uses show type 3, a fixed title and two buttons of types "12" and "16" that
        // share one fc value.
        VipMultipleData vipMultipleData = new VipMultipleData();
        vipMultipleData.title = "检测到您的账号当前正在播放的设备达到上限，可进行设备管理或切换账号继续观看";
        vipMultipleData.showType = 3;

        EvveNiaButton evveNiaButton_1 = new EvveNiaButton();
        vipMultipleData.button1 = evveNiaButton_1;
        evveNiaButton_1.text = "设备管理";
        evveNiaButton_1.type = "12";
        evveNiaButton_1.fc = "a8b1fd37da2cd952";

        EvveNiaButton evveNiaButton_2 = new EvveNiaButton();
        vipMultipleData.button2 = evveNiaButton_2;
        evveNiaButton_2.text = "登录新账号";
        evveNiaButton_2.type = "16";
        evveNiaButton_2.fc = "a8b1fd37da2cd952";

        return vipMultipleData;
    }

    /**
     * UGC 或 PPC 直播类型返回 tvId，其他情况下返回 albumId
     */
    private String getBuyVideoId() {
        // For UGC and PPC live types the tv id is used, so the request keys on the single video
        // instead of the album.
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        String livetype = PlayerInfoUtils.getLiveType(playerInfo);
        if ("UGC_TYPE".equals(livetype) || "PPC_TYPE".equals(livetype)) {
            return PlayerInfoUtils.getTvId(playerInfo);
        }
        return PlayerInfoUtils.getAlbumId(playerInfo);
    }

    @Override
    public void requestBuyInfo(RequestCallback<AbsBuyInfo> callback) {
        // The tv id is left null here; performRequestContentBuy replaces it with the player's
        // video id.
        requestBuyInfoWithVideoId(callback, getBuyVideoId(), null, getHasNextTkCloudTrailer());
    }

    private int getHasNextTkCloudTrailer() {
        if (mNextTkCloudTrailerFetcher != null) {
            return mNextTkCloudTrailerFetcher.getHasNextTkCloudTrailer();
        }
        return 0;
    }

    /**
     * 设置通用购买接口的拦截器
     */
    @Override
    public void setContentBuyInterceptor(IContentBuyInterceptor interceptor) {
        mContentBuyInterceptor = interceptor;
    }

    /**
     * 设置购买监听器
     */
    @Override
    public void setContentBuyListener(IContentBuyListener listener) {
        mContentBuyListener = listener;
    }

    /**
     * Fills in a missing tv id, then sends a cloud-ticket request if either the video or its album
     * is a cloud-ticket title, and a plain-video request otherwise.
     */
    private void performRequestContentBuy(String addPlayAlbumId, String addPlayTvId, RequestCallback<AbsBuyInfo> callback, int cid, int hasNextTrailer) {
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        // A null, empty or "0" tv id is replaced. For example, a null id with video info id "456"
        // continues as "456".
        if (playerInfo != null && (TextUtils.isEmpty(addPlayTvId) || "0".equals(addPlayTvId))
                && playerInfo.getVideoInfo() != null) {
            addPlayTvId = playerInfo.getVideoInfo().getId();
        }

        String cldOfficialId = PlayerInfoUtils.getCldOfficialId(playerInfo);

        boolean isCloudTicketVideo = (playerInfo != null && playerInfo.getVideoInfo() != null) ?
                playerInfo.getVideoInfo().isCloudTicketFilm() : false;
        MovieJsonEntity originalJsonData = mQYVideoView.getMovieJsonEntity();
        // The album counts as cloud-ticket when the movie entity's cloud ticket value is anything
        // other than -1.
        boolean isCloudTicketAlbum = originalJsonData != null && originalJsonData.getCloudTicket() != -1;

        //只有在视频（专辑）是云视频的情况下，才请求云视频的购买逻辑
        if (isCloudTicketVideo || isCloudTicketAlbum) {
            //cldOfficialId非空时一定是使用cldOfficialId
            performCloudTicketRequestContentBuy(callback, (!TextUtils.isEmpty(cldOfficialId)) ? cldOfficialId : addPlayTvId, hasNextTrailer);
        } else {
            performVideoRequestContentBuy(addPlayAlbumId, callback, cid, addPlayTvId);
        }
    }

    /**
     * @param addPlayAlbumId  专辑id
     * @param cid             专辑所属分类id
     * @param addPlayTvId     视频id
     */
    private void performVideoRequestContentBuy(String addPlayAlbumId, RequestCallback<AbsBuyInfo> callback, int cid, String addPlayTvId) {

        // The listener is fetched here so its extra parameters can go into the request; without a
        // listener they stay null.
        if (mContentBuyListener == null) {
            mContentBuyListener = mQYVideoView.getContentBuyListener();
        }

        HashMap extendParameters = null;
        if(mContentBuyListener != null){
            extendParameters = mContentBuyListener.getContentBuyExtendParameter();
        }

        mRequestContentBuyTask = new ContentBuyRequest(extendParameters);
        mRequestContentBuyTask.setCategoryId(cid);
        // Each request retries up to 3 times, with 10000 passed as the timeout.
        mRequestContentBuyTask.setMaxRetriesAndTimeout(3, 10000);
        // Clearing the flag here means a cancelRequest only blocks responses that arrive before
        // the next request is built.
        mCanceled = false;
        System.currentTimeMillis();

        RequestCallback<Object> mNet = new RequestCallback<Object>() {
            @Override
            public void onFail(final int msg, final Object object) {
                if (mCanceled) {
                    return;
                }

                // On failure, a placeholder holding the code as text is cached, for example msg
                // 500 gives "500". Because mBuyInfo is then non-null, later triggers show it
                // instead of requesting again.
                BuyInfo buyInfo = new BuyInfo();
                buyInfo.networkError = "" + msg;
                mBuyInfo = buyInfo;
                PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request content buy fail. reason =", msg);
                if (callback != null) {
                    callback.onFail(msg, object);
                }
            }

            @Override
            public void onSuccess(final int requestcode, Object result) {
                if (mCanceled) {
                    return;
                }
                // An empty or missing body is reported to the caller as a failure.
                if (mRequestContentBuyTask == null || result == null || TextUtils.isEmpty((String) result)) {
                    if (callback != null) {
                        callback.onFail(requestcode, result);
                    }
                    return;
                }

                PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request content buy success.");
                // The parsed info is cached and reported to the callback before playback stops.
                BuyInfo buyInfo = mRequestContentBuyTask.parseBuyInfo(result);
                mBuyInfo = buyInfo;

                if (callback != null) {
                    callback.onSuccess(requestcode, buyInfo);
                }

                if (mQYVideoView != null) {
                    // This stop passes false, while the trial-end paths in onVipLayerShow pass
                    // true.
                    mQYVideoView.stopPlayback(false);
                }
            }
        };

        // The task has been built and the flag cleared before this check, so a null view only
        // skips the send.
        if (mQYVideoView == null) {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; need request buy info, but mQYVideoView = null.");
            return;
        }
        
        // The album id, tv id and category are passed with the request.
        RequestFacade.sendRequest(PlayerGlobals.appContext, mRequestContentBuyTask, mNet, addPlayAlbumId, addPlayTvId, cid);

    }

    private void performCloudTicketRequestContentBuy(RequestCallback<AbsBuyInfo> callback, final String tvId, int hasNextTrailer) {

        // Unlike the plain path, this request carries no extra parameters from the listener.
        mRequestTkCloudContentBuyTask = new TkCloudGetContentBuyTask();
        mRequestTkCloudContentBuyTask.setMaxRetriesAndTimeout(3, 10000);
        mCanceled = false;

        RequestCallback<Object> mNet = new RequestCallback<Object>() {
            @Override
            public void onFail(final int msg, final Object object) {
                if (mCanceled) {
                    return;
                }

                PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request TkCloud content buy fail. reason =", msg);
                if (callback != null) {
                    callback.onFail(msg, object);
                }
            }

            @Override
            public void onSuccess(final int requestcode, Object result) {
                if (mCanceled) {
                    return;
                }
                // With no callback, the response is neither parsed nor cached.
                if (callback == null) {
                    return;
                }

                // As in the plain video path, an empty response is reported to the caller as a
                // failure, and mBuyInfo is left unchanged.
                if (mRequestTkCloudContentBuyTask == null || result == null || "".equals(result)) {
                    callback.onFail(requestcode, result);
                    return;
                }

                PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, "; request TkCloud content buy success.");

                // The result is turned into a string by concatenation before it is parsed, and
                // then it replaces mBuyInfo.
                BuyInfo buyInfo = mRequestTkCloudContentBuyTask.parseBuyInfo("" + result);
                mBuyInfo = buyInfo;

                callback.onSuccess(requestcode, buyInfo);

            }
        };

        // Only the chosen id and the next-trailer flag are sent, so the category is not part of
        // this request.
        RequestFacade.sendRequest(PlayerGlobals.appContext, mRequestTkCloudContentBuyTask, mNet, tvId, hasNextTrailer);
    }
}
