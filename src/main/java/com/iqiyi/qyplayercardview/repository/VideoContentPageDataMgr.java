/*
 * Keeps the card data of a video content page up to date and fetches that page in numbered parts.
 * updateWithPage takes each card of a parsed Page, routes it by internal name to its own card
 * manager, and registers that manager in the inherited cardDataMgrs map. The two job classes run
 * on a worker. Each first tries a disk cache, which is consulted only for part 2, then always
 * sends the network request for its part. In-flight requests are kept in two lists until reset(),
 * which marks the object released, cancels those requests, closes the cache and drops the
 * managers.
 */
package com.iqiyi.qyplayercardview.repository;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.teldetix.video.constants.RpageConstants;
import org.teldetix.video.data.CacheSnapshot;
import org.teldetix.video.data.DataDiskCache;
import org.teldetix.video.data.INetReqCallback;
import org.teldetix.video.data.NetRequestHelper;
import org.teldetix.video.data.ReflactionQosHelper;
import org.teldetix.video.event.PlayerEventSender;
import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.request.PaoPaoPartRequest;
import org.teldetix.video.request.PaoPaoPartRequestParams;
import org.teldetix.video.request.PartRequestManager;
import org.teldetix.video.request.PlayerPartRequest;
import org.teldetix.video.request.PlayerPartRequestParams;
import org.json.JSONObject;
import logging.AppLogger;
import org.velreren.android.coreplayer.utils.PerfTrace;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.CardPageDataMgr;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.PageParser;
import org.velreren.basecore.platform.PlatformUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * Builds on CardPageDataMgr for the inherited cardPage and cardDataMgrs. Part requests, the disk
 * cache and the card managers all feed updateWithPage, which fills that map. Other code then looks
 * managers up in it.
 */
public class VideoContentPageDataMgr extends CardPageDataMgr {

    private static final String TAG = "VideoContentPageDataMgr";
    /**
     * Directory name under the app's internal cache dir where the cached part responses live.
     */
    private final static String CACHE_NAME = "ReflectionDataCache";

    /**
     * When false, loadCachedReflection never opens or reads the cache, so every part goes straight
     * to the network.
     */
    boolean cacheEnabled;
    /**
     * Opened lazily by initCache on the first part-2 lookup. It stays null if opening fails, and
     * reset() closes it and sets it back to null.
     */
    DataDiskCache reflectionCache;

    private PlayDetailMgr playDetailMgr;
    private PlayPresenterMgr playPresenterMgr;
    private PlayLimitFreeMgr playLimitFreeMgr;
    private PlayFocusMgr playFocusMgr;

    private PlaySeriesMgr playSeriesMgr;
    private RenewMgr renewMgr;
    private EpisodeRepository playCollectionMgr;
    private PlayRecMgr playRecMgr;
    private PlayAroundMgr playAroundMgr;
    private PlayCommentMgr playCommentMgr;
    private PlayReadMgr playReadMgr;
    private PlaySubscribe2Mgr playSubscribe2Mgr;
    private PlayRewardMgr playRewardMgr;
    private PlayAdMgr playAdMgr;
    private PlayRecMgr playTaVideoMgr;
    private PlayStarMgr playStarMgr;
    private PlayIpMgr17 playIpMgr17;
    private PlayIpMgr18 playIpMgr18;
    private PlayIpMgr19 playIpMgr19;
    private PlayIpMgr20 playIpMgr20;
    private PaopaoPlayVideoListMgr paopaoPlayVideoListMgr;
    private PaopaoPlayDetailMgr paopaoPlayDetailMgr;
    private PaopaoPlayStarMgr paopaoPlayStarMgr;
    private PlayCommodityMgr commodityMgr;
    private RelateCircleMgr relateCircleMgr;
    private HotVideoMgr hotVideoMgr;
    private AnchorMgr anchorMgr;
    private LiveBroadcastMgr liveBroadcastMgr;


    private GameTopicMgr gameTopicMgr;

    private PaopaoStar1Mgr paopaoStar1Mgr;
    private PaopaoStar2Mgr paopaoStar2Mgr;
    private StarVoteMgr starVoteMgr;

    private MultiCameraMgr multiCameraMgr;
    private PollTimer pollTimer;


    /**
     * Written by updateWithPage after each non-empty page. It holds the tvId argument, and
     * currentTvid holds albumId.
     */
    protected String currentAid;
    protected String currentTvid;

    private Context context;

    /**
     * Used to deliver cache hits to the caller's callback. reset() releases it and sets it to
     * null.
     */
    NetRequestHelper netRequest;

    private int playerId;

    /**
     * Requests sent by requestPlayerPart and requestPaoPaoPart, held so reset() can cancel them.
     * Vector gives synchronized add and get, since the jobs add from a worker thread.
     */
    private Vector<PlayerPartRequest> pendingRequests;
    private Vector<PaoPaoPartRequest> pendingPartRequests;
    private PartRequestManager requestManager;


    /**
     * One flag per part number 1 to 3, set by setFlag from the job's cache result and cleared by
     * resetFlags.
     */
    private boolean part2Requested;
    private boolean part1Requested;
    private boolean part3Requested;

    private PageInfoMgr pageInfoMgr;
    /**
     * Set first thing in reset(). Requests sent after that are not added to the pending lists.
     */
    boolean released;

    /**
     * Makes sure event 14 is sent at most once per instance. reset() does not clear it.
     */
    private boolean zsBroadcastSent;

    /**
     * Only parts 1, 2 and 3 have a flag. Any other number, such as the 4 used by
     * PaoPaoPartRequestJob, changes nothing.
     */
    private void setFlag(int part, boolean enable) {
        if (part == 1) {
            part1Requested = enable;
        }
        if (part == 2) {
            part2Requested = enable;
        }
        if (part == 3) {
            part3Requested = enable;
        }
    }

    /**
     * 用页面数据更新各卡片manager
     */
    public void updateWithPage(String tvId, String albumId, Page currentPage,
                               boolean isRemote) {
        // Paired with PerfTrace.end() at the bottom, so the whole update, statistics included, is
        // timed as one section.
        PerfTrace.begin("VideoContentPageDataMgr.upateWithPage");
        // The page is stored even when it is null or has no cards. In that case only
        // applyStatistics runs after this.
        super.setPage(currentPage);
        // Cards are walked by index, not with an iterator, because the collection branch may
        // replace the entry at index i.
        if (null != currentPage && !StringUtils.isEmptyList(currentPage.cards)) {
            for (int i = 0; i < currentPage.cards.size(); i++) {
                Card card = currentPage.cards.get(i);
                if (card == null) {
                    continue;
                }
                AppLogger.trace("abc_card_order", card.internal_name, "*******", card.order);

                // An internal name the enum does not know maps to a default value and falls into
                // the default branch, so that card gets no manager.
                CardInternalNameEnum cardEnum = CardInternalNameEnum
                        .valueOfwithDefault(card.internal_name);
                // Each card is handled in its own try. A manager that throws only loses its own
                // card, and the loop goes on with the rest.
                try {
                    switch (cardEnum) {
                        case play_detail:
                        case play_detail_float:
                            playDetailMgr.updateWithCard(tvId, albumId, card);
                            // Registering under cardEnum means play_detail and play_detail_float
                            // both map to the same manager when both are present. The later card
                            // in the page overwrites the earlier one's data.
                            cardDataMgrs.put(cardEnum, playDetailMgr);
                            if (PlatformUtils.isCardProcessEnabled()) {
                                processCard(playDetailMgr.getCard());
                            }
                            break;
                        case play_presenter:
                            playPresenterMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, playPresenterMgr);
                            break;
                        case play_limit_free:
                            playLimitFreeMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, playLimitFreeMgr);
                            break;
                        case play_collection:
                        case play_old_program:
                        case play_dm_collection:
                            // When the collection manager already holds a card, that card is kept
                            // and the incoming one is discarded. The page list slot is overwritten
                            // so the page shows the cached card instead of the server's.
                            if (playCollectionMgr.hasCachedCard()) {
                                processCard(playCollectionMgr.getCard());
                                currentPage.cards.set(i, playCollectionMgr.getCard());
                            } else {
                                playCollectionMgr.updateWithCard(tvId, albumId, card);
                            }
                            cardDataMgrs.put(cardEnum, playCollectionMgr);
                            break;
                        case play_rec:
                        case play_like:
                        case play_subject:
                            playRecMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, playRecMgr);
                            break;
                        case paopao_play_detail:
                            paopaoPlayDetailMgr.updateCard(card);
                            cardDataMgrs.put(cardEnum, paopaoPlayDetailMgr);
                            break;
                        case paopao_play_video_list:
                            paopaoPlayVideoListMgr.updateCard(card);
                            cardDataMgrs.put(cardEnum, paopaoPlayVideoListMgr);
                            break;
                        case play_ta_video:
                            playTaVideoMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, playTaVideoMgr);
                            break;
                        case play_series:
                            playSeriesMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, playSeriesMgr);
                            break;
                        case play_around:
                            playAroundMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, playAroundMgr);
                            break;
                        case play_subscribe2:
                            playSubscribe2Mgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_subscribe2, playSubscribe2Mgr);
                            break;
                        case play_reward:
                            playRewardMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_reward,
                                    playRewardMgr);
                            break;
                        case play_focus:
                            playFocusMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_focus, playFocusMgr);
                            if (PlatformUtils.isCardProcessEnabled()) {
                                processCard(playFocusMgr.getCard());
                            }
                            break;
                        case play_ip:
                            // The subshow_type picks one of four managers, all stored under the
                            // same play_ip key. A page with two play_ip cards keeps only the last
                            // one's manager in the map. A subshow_type outside 17 to 20 registers
                            // nothing.
                            if (card.subshow_type == 17) {
                                playIpMgr17.updateWithCard(tvId, albumId, card);
                                cardDataMgrs.put(CardInternalNameEnum.play_ip, playIpMgr17);
                            } else if (card.subshow_type == 18) {
                                playIpMgr18.updateWithCard(tvId, albumId, card);
                                cardDataMgrs.put(CardInternalNameEnum.play_ip, playIpMgr18);
                            } else if (card.subshow_type == 19) {
                                playIpMgr19.updateWithCard(tvId, albumId, card);
                                cardDataMgrs.put(CardInternalNameEnum.play_ip, playIpMgr19);
                            } else if (card.subshow_type == 20) {
                                playIpMgr20.updateWithCard(tvId, albumId, card);
                                cardDataMgrs.put(CardInternalNameEnum.play_ip, playIpMgr20);
                            }
                            break;
                        case play_ad:
                            playAdMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_ad, playAdMgr);
                            break;
                        case play_comment:
                            playCommentMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_comment, playCommentMgr);
                            // Event 15 is sent after the comment manager has its data, so a
                            // listener that reacts to it can read the new card.
                            PlayerEventSender.send(15, null, playerId);
                            break;
                        case play_read:
                            playReadMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_read, playReadMgr);
                            break;
                        case play_star:
                            playStarMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(CardInternalNameEnum.play_star, playStarMgr);
                            break;
                        case play_renew:
                            renewMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, renewMgr);
                            break;
                        case paopao_play_star:
                            paopaoPlayStarMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, paopaoPlayStarMgr);
                            break;
                        case paopao_play_star_1:
                            paopaoStar1Mgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, paopaoStar1Mgr);
                            break;
                        case paopao_play_star_2:
                            paopaoStar2Mgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, paopaoStar2Mgr);
                            break;
                        case play_star_vote:
                            starVoteMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum, starVoteMgr);
                            break;
                        case play_game_topic:
                            gameTopicMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum,gameTopicMgr);
                            break;
                        case play_multi_camera:
                            multiCameraMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum,multiCameraMgr);
                            break;
                        case play_relate_circle:
                            relateCircleMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum,relateCircleMgr);
                            break;
                        case play_hot_video:
                            hotVideoMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum,hotVideoMgr);
                            break;
                        case play_host:
                            anchorMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum,anchorMgr);
                            AppLogger.debug(TAG,"getHeadUrl anchor card data back");
                            break;
                        case play_live_broadcast:
                            liveBroadcastMgr.updateWithCard(tvId, albumId, card);
                            cardDataMgrs.put(cardEnum,liveBroadcastMgr);
                            break;
                        case play_commodity:
                            // Types 29 and 30 are handled the same way. Any other subshow_type
                            // leaves the commodity card without a manager.
                            if (card.subshow_type == 29) {
                                commodityMgr.updateWithCard(tvId, albumId, card);
                                cardDataMgrs.put(cardEnum, commodityMgr);
                            } else if (card.subshow_type == 30) {
                                commodityMgr.updateWithCard(tvId, albumId, card);
                                cardDataMgrs.put(cardEnum, commodityMgr);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recorded only when the page had cards, so a null or empty page keeps the previous
            // values.
            currentAid = tvId;
            currentTvid = albumId;

            // Page info is updated only when the player's play type is zero or negative. Event 14
            // also needs the info to be loaded and valid, and the page to come from the network
            // rather than the disk cache.
            if (PlayerInstanceManager.getInstance(playerId).getPlayType() <= 0) {
                pageInfoMgr.update(currentPage);
                if (pageInfoMgr.isLoaded() && pageInfoMgr.isValid() && isRemote) {
                    // The flag is set before sending, so a second remote page for the same
                    // instance sends nothing.
                    if (!zsBroadcastSent) {
                        zsBroadcastSent = true;
                        PlayerEventSender.send(14, null, playerId);
                        AppLogger.trace(TAG, "xy1215 broadcast : ", zsBroadcastSent,
                                ", hashCode = ", this);
                    }
                }
            }

        }
        // Runs for every call, including null pages, because applyStatistics does its own null
        // checks.
        applyStatistics(currentPage);
        PerfTrace.end();
    }

    /**
     * Returns true only when a non-empty cached response for part 2 was read, parsed and applied.
     * For example aid "100", tvid "200", part 2 gives key "100_200_2". Any other part returns
     * false at once.
     */
    private boolean loadCachedReflection(String requestAid, String requestTvid, int part,
                                         INetReqCallback callback) {
        boolean cacheHit = false;
        // isSecondPart is the only gate besides cacheEnabled, so the PaoPao job's part 4 never
        // reads the cache.
        if (cacheEnabled && isSecondPart(part)) {
            try {
                StringBuilder key = new StringBuilder(requestAid).append("_").append(requestTvid)
                        .append("_").append(part);
                AppLogger.trace(TAG, "requestReflactionInfo test cache: ", key.toString());

                // If opening fails, reflectionCache stays null and the get below throws. The inner
                // catch absorbs that, data stays "", and the method returns false.
                initCache(context, CACHE_NAME);

                String data = "";
                try {
                    // The snapshot's stream at index 0 holds the whole response body as UTF-8
                    // JSON.
                    CacheSnapshot editor = reflectionCache.get(key.toString());
                    if (null != editor) {
                        AppLogger.trace(TAG, "requestReflactionInfo hit cache: ", key.toString());

                        InputStream in = editor.getInputStream(0);
                        data = readStream(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The hit is counted before parsing. If the JSON fails to parse, the outer catch
                // runs and true is still returned.
                if (!StringUtils.isEmpty(data)) {
                    cacheHit = true;

                    Page page = PageParser.getInstance().parse(new JSONObject(data));
                    // isRemote is false, so data from the cache never triggers the one-time event
                    // 14.
                    updateWithPage(requestAid, requestTvid, page, false);

                    // The caller's callback gets SUCCESS with the cached page on this worker
                    // thread, before the network request for the same part is sent.
                    netRequest.notifyCallback(callback, INetReqCallback.ResultCode.SUCCESS, page);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The job callers pass this value on as isCleared to the request and to setFlag.
        return cacheHit;
    }

    /**
     * Fills the request parameters and sends one network request for a part. The response goes to
     * a PlayerRequestCallback that carries the part, the QoS task, the cache key, the ids and the
     * isCleared flag. A null reqParam is replaced by a fresh one. A supplied one is changed in
     * place.
     */
    private void requestPlayerPart(String reqTvid, String albumId, int partNumber,
                                   INetReqCallback callback, boolean isCleared,
                                   PlayerPartRequestParams reqParam) {
        if (reqParam == null) {
            reqParam = new PlayerPartRequestParams();
        }
        reqParam.aid = reqTvid;
        reqParam.tvid = albumId;
        // The plist id and extra data are read fresh from the player instance on every request, so
        // they follow the current playback.
        reqParam.plistId = PlayerInstanceManager.getInstance(playerId).getPlistId();
        reqParam.requestExtra = PlayerInstanceManager.getInstance(playerId).getRequestExtra();
        reqParam.part = partNumber;
        // When the instance has no plist id but has play data, the play data's plist id is used.
        // It is also written back into the video info so later readers of plist_id get the same
        // value.
        if (StringUtils.isEmpty(reqParam.plistId)
                && PlayerInstanceManager.getInstance(playerId).getPlayData() != null) {
            reqParam.plistId = PlayerInstanceManager.getInstance(playerId).getPlayData().plistId;
            if (PlayerInstanceManager.getInstance(playerId).getVideoInfo() != null) {
                PlayerInstanceManager.getInstance(playerId).getVideoInfo().plist_id = reqParam.plistId;
            }
        }

        // The QoS task for this part is fetched once and passed both to recordStart and to the
        // callback.
        final ReflactionQosHelper.TASK task = ReflactionQosHelper.getInstance().getTask(partNumber);
        // Same aid_tvid_part form as the key read in loadCachedReflection. For example
        // "100_200_2".
        final String cacheKey = reqTvid + "_" + albumId + "_" + partNumber;
        // For part 3 this raises the request count on the play_renew and play_subscribe2 managers
        // before the request leaves. Other parts do nothing here.
        startVipRequest(partNumber);

        ReflactionQosHelper.getInstance().recordStart(task,
                ReflactionQosHelper.TASK_TYPE.TASK_TYPE_NET_REQUEST);
        PlayerPartRequest request = new PlayerPartRequest();
        PlayerRequestCallback wrappedCallback = new PlayerRequestCallback(this, partNumber, task,
                cacheKey, reqTvid, albumId, callback, isCleared);
        request.sendRequest(context, wrappedCallback, reqParam);
        // After reset() has run, the request is still sent but not tracked, so it cannot be
        // cancelled through pendingRequests.
        if (!released) {
            pendingRequests.add(request);
        }
    }

    /**
     * 先尝试读取缓存，再发起播放器part请求
     */
    public class PlayerPartRequestJob extends PlayerJob {
        /**
         * The ids and part number handed to requestPlayerPart. Note that mAid goes in as reqTvid
         * and mTvid as albumId.
         */
        private String mAid;
        private String mTvid;
        private int mPart;
        private INetReqCallback mCallBack;
        private PlayerPartRequestParams mRequestParams;

        /**
         * The first argument goes to the PlayerJob constructor. partNumber is the part that gets
         * fetched.
         */
        private PlayerPartRequestJob(int part, String aid, String tvid, int partNumber,
                                     INetReqCallback callback, PlayerPartRequestParams requestParams) {
            super(part);
            this.mAid = aid;
            this.mTvid = tvid;
            this.mPart = partNumber;
            this.mCallBack = callback;
            this.mRequestParams = requestParams;
        }

        @Override
        public Object onRun(Object... arg0) throws Throwable {
            // The cache step runs first. On a hit the callback has already had SUCCESS before the
            // network request below is sent.
            boolean isCleared = loadCachedReflection(mAid, mTvid, mPart, mCallBack);
            setFlag(mPart, isCleared);
            // The network request is sent whether or not the cache hit, with isCleared telling the
            // callback which case it was.
            requestPlayerPart(mAid, mTvid, mPart, mCallBack, isCleared, mRequestParams);
            return null;
        }

        /**
         * Nothing is done after the job, because all results reach the caller through the
         * INetReqCallback.
         */
        @Override
        public void onPostExecutor(Object result) {
        }
    }

    /**
     * Part 2 is the only part whose responses are read from the disk cache.
     */
    final boolean isSecondPart(int partNumber) {
        return partNumber == 2;
    }

    /**
     * paopao part service 单独做
     */
    public class PaoPaoPartRequestJob extends PlayerJob {

        /**
         * Values for requestPaoPaoPart. This job always uses part number 4, whatever part is given
         * to the constructor.
         */
        private String mAid;
        private String mTvid;
        private INetReqCallback mCallBack;
        private PaoPaoPartRequestParams mRequestParams;

        public PaoPaoPartRequestJob(int part, String aid, String tvid, INetReqCallback callback,
                                    PaoPaoPartRequestParams requestParams) {
            super(part);
            this.mAid = aid;
            this.mTvid = tvid;
            this.mCallBack = callback;
            this.mRequestParams = requestParams;
        }

        @Override
        public Object onRun(Object... arg0) throws Throwable {
            PerfTrace.begin("requestPart_4");
            // Part 4 fails the isSecondPart check, so this always returns false and nothing is
            // read from the cache.
            boolean isCleared = loadCachedReflection(mAid, mTvid, 4, mCallBack);
            // setFlag has no branch for part 4, so none of the three part flags change here.
            setFlag(4, isCleared);
            requestPaoPaoPart(mAid, mTvid, 4, mCallBack, isCleared, mRequestParams);
            PerfTrace.end();
            return null;
        }

        @Override
        public void onPostExecutor(Object result) {
        }

    }

    /**
     * Works like requestPlayerPart but also sends the play type and subtype. It has no plist-id
     * fallback to play data, and it tracks the request in pendingPartRequests.
     */
    private void requestPaoPaoPart(String aid, String tvid, int partNumber,
                                   INetReqCallback callback, boolean isCleared,
                                   PaoPaoPartRequestParams reqParam) {
        if (reqParam == null) {
            reqParam = new PaoPaoPartRequestParams();
        }
        reqParam.aid = aid;
        reqParam.tvid = tvid;
        reqParam.plistId = PlayerInstanceManager.getInstance(playerId).getPlistId();
        reqParam.requestExtra = PlayerInstanceManager.getInstance(playerId).getRequestExtra();
        reqParam.part = partNumber;
        // Play type and subtype are read when the request is built, so they reflect the player's
        // state at send time.
        reqParam.playType = PlayerInstanceManager.getInstance(playerId).getPlayType();
        reqParam.playSubType = PlayerInstanceManager.getInstance(playerId).getPlaySubType();
        final ReflactionQosHelper.TASK task = ReflactionQosHelper.getInstance().getTask(partNumber);
        final String cacheKey = aid + "_" + tvid + "_" + partNumber;
        startVipRequest(partNumber);
        ReflactionQosHelper.getInstance().recordStart(task,
                ReflactionQosHelper.TASK_TYPE.TASK_TYPE_NET_REQUEST);
        PaoPaoPartRequest request = new PaoPaoPartRequest();
        PaoPaoRequestCallback wrappedCallback = new PaoPaoRequestCallback(this, partNumber, task,
                cacheKey, aid, tvid, callback, isCleared);
        request.sendRequest(context, wrappedCallback, reqParam);
        // Same rule as the player requests: once released, new requests are not tracked for
        // cancelling.
        if (!released) {
            pendingPartRequests.add(request);
        }
    }

    /**
     * readcontent
     */
    private String readStream(InputStream inputStream) {
        // Reads the whole stream as UTF-8 text in chunks of 2048 chars. For example a 5000-char
        // body takes reads of 2048, 2048 and 904, then -1. It returns null if reading fails.
        StringWriter stringWriter = new StringWriter();
        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(inputStream, "UTF-8");
            char[] buffer = new char[2048];
            int byteNum;
            while (-1 != (byteNum = streamReader.read(buffer))) {
                stringWriter.write(buffer, 0, byteNum);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringWriter.toString();
    }

    //写入缓存文件
    private void writeToStream(OutputStream outputStream, String content) {
        // Writes content as UTF-8 through a buffered writer. Closing in finally flushes the buffer
        // and closes the given stream. Errors are only printed.
        BufferedWriter fout = null;
        try {
            fout = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            fout.write(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建CacheFile
     *
     * @param context
     * @param uniqueName
     * @return
     */
    private File getCacheFile(Context context, String uniqueName) {
        // The path is under Context.getCacheDir(), for example <cacheDir>/ReflectionDataCache, so
        // the files are private to the app.
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    private int getVersionCode(Context context) {
        // Starts at 1, so a failed package lookup still gives DataDiskCache a version to open
        // with.
        int versionCode = 1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 初始化缓存
     *
     * @param context
     */
    private void initCache(Context context, String uniqueName) {
        // Opens the cache only once. Later calls return at once while reflectionCache is set, even
        // if a different uniqueName is given.
        if (reflectionCache == null) {
            try {
                File cacheDir = getCacheFile(context, uniqueName);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                reflectionCache = DataDiskCache.open(cacheDir, getVersionCode(context),
                        1, 10 * 8 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 移除指定卡片并释放对应的manager
    private void removeCards(List<CardInternalNameEnum> cardEnums) {
        // For each given enum, removes its manager from the map, drops the manager's card from the
        // page, then releases the manager. An enum with no manager is skipped. Nothing happens
        // when there is no page.
        if (cardPage != null && !StringUtils.isEmptyList(cardEnums)) {
            for (int i = 0; i < cardEnums.size(); i++) {
                CardInternalNameEnum cardEnum = cardEnums.get(i);
                AbsCardDataMgr cardDataMgr = cardDataMgrs.remove(cardEnum);
                if (cardDataMgr != null) {
                    cardPage.removeCard(cardDataMgr.getCard());
                    cardDataMgr.release();
                }
            }
        }
    }

    /**
     * Releases every registered manager, then empties the map. If the map changes during the loop,
     * the exception is logged, the map is not cleared, and cardPage is still set to null.
     */
    public void releaseAllCards() {
        try {
            for (Map.Entry<CardInternalNameEnum, AbsCardDataMgr> entry : cardDataMgrs
                    .entrySet()) {
                entry.getValue().release();
            }
            cardDataMgrs.clear();
        } catch (ConcurrentModificationException e) {
            AppLogger.debug(TAG, "ConcurrentModificationException");
        }

        super.cardPage = null;
    }

    /**
     * part 3 时增加vip卡片的请求计数
     */
    public void startVipRequest(int part) {
        // Only part 3 counts as a request for the play_renew and play_subscribe2 cards. A manager
        // missing from the map is skipped. Every increase here is meant to be matched by
        // stopVipRequest or stopCardRequest.
        switch (part) {
            case 3:
                AbsCardDataMgr vipDataMgr = getCardDataMgr(CardInternalNameEnum.play_renew);
                if (vipDataMgr != null) {
                    vipDataMgr.increaseRequest();
                    AppLogger.debug("vipCard", " part3 vip request add 1");
                }
                if (getCardDataMgr(CardInternalNameEnum.play_subscribe2) != null) {
                    getCardDataMgr(CardInternalNameEnum.play_subscribe2).increaseRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 目前只有vip部分请求，可以停止增量
     */
    public void stopVipRequest(int part) {
        // Mirror of startVipRequest: for part 3 it lowers the counts that startVipRequest raised.
        // Other parts do nothing.
        switch (part) {
            case 3:
                AbsCardDataMgr vipDataMgr = getCardDataMgr(CardInternalNameEnum.play_renew);
                if (vipDataMgr != null) {
                    vipDataMgr.decreaseRequest();
                    AppLogger.debug("vipCard", " part3 vip request - 1");
                }
                if (getCardDataMgr(CardInternalNameEnum.play_subscribe2) != null) {
                    getCardDataMgr(CardInternalNameEnum.play_subscribe2).decreaseRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty list does nothing. Otherwise each enum is passed to stopCardRequest in list
     * order.
     */
    public void stopCards(List<CardInternalNameEnum> cardEnums) {
        if (!StringUtils.isEmptyList(cardEnums)) {
            for (int i = 0; i < cardEnums.size(); i++) {
                stopCardRequest(cardEnums.get(i));
            }
        }
    }

    /**
     * 停止card 的网络请求
     *
     * @param cardInternalName 对应card里面的internal_name
     */

    public void stopCardRequest(CardInternalNameEnum cardInternalName) {

        // A null name returns at once. play_subscribe2 and play_renew each lower their own
        // manager's count, and all_card lowers both. Any other name does nothing.
        if (null == cardInternalName) {
            return;
        }
        switch (cardInternalName) {
            case play_subscribe2:
                AbsCardDataMgr playSubscribe2Mgr = getCardDataMgr(CardInternalNameEnum.play_subscribe2);
                if (playSubscribe2Mgr != null) {
                    playSubscribe2Mgr.decreaseRequest();
                }
                break;
            case play_renew:
                AbsCardDataMgr vipDataMgr = getCardDataMgr(
                        CardInternalNameEnum.play_renew);
                if (vipDataMgr != null) {
                    vipDataMgr.decreaseRequest();
                    AppLogger.debug("vipCard", " card vip request - 1");
                }
                break;
            case all_card:
                AbsCardDataMgr allvipDataMgr = getCardDataMgr(
                        CardInternalNameEnum.play_renew);
                if (allvipDataMgr != null) {
                    allvipDataMgr.decreaseRequest();
                    AppLogger.debug("vipCard", " all card vip request - 1");
                }
                AbsCardDataMgr playSubscribe2allMgr = getCardDataMgr(CardInternalNameEnum.play_subscribe2);
                if (playSubscribe2allMgr != null) {
                    playSubscribe2allMgr.decreaseRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置状态
     */
    private void resetFlags() {
        // Clears all three part flags, which reset() does after releasing the cards.
        part3Requested = false;
        part2Requested = false;
        part1Requested = false;
    }

    /**
     * 配置的rpage
     * @param currentPage
     */
    private void applyStatistics(Page currentPage) {
        // Copies the page's half-screen and full-screen rpage names into the static
        // RpageConstants, so the value holds across the app until the next page. An empty value
        // falls back to "half_ply" or "full_ply". Without rpage_dict the old static values stay.
        if (currentPage != null && currentPage.statistics != null && currentPage.statistics.rpage_dict != null) {
            if (StringUtils.isEmpty(currentPage.statistics.rpage_dict.half )) {
                RpageConstants.halfPlyRpage = "half_ply";
                AppLogger.warn(TAG,
                        "rpage servier return half is null");
            } else {
                RpageConstants.halfPlyRpage = currentPage.statistics.rpage_dict.half;
                AppLogger.debug(TAG,
                        new Object[]{"rpage servier return half is ", RpageConstants.halfPlyRpage});
            }
            if (StringUtils.isEmpty(currentPage.statistics.rpage_dict.full)) {
                RpageConstants.fullPlyRpage = "full_ply";
                AppLogger.warn(TAG,
                        "rpage servier return full is null");
            } else {
                RpageConstants.fullPlyRpage = currentPage.statistics.rpage_dict.full;
                AppLogger.debug(TAG,
                        new Object[]{"rpage servier return full is ", RpageConstants.fullPlyRpage});
            }
        }
    }

    /**
     * 重置数据并释放请求与缓存
     */
    @Override
    public void reset() {
        // Set first, so any part request sent while teardown is running is not added to the lists
        // about to be cancelled.
        released = true;
        // Managers are released through the map before the fields holding them are set to null, so
        // each registered one gets its release call.
        releaseAllCards();
        resetFlags();
        anchorMgr = null;
        playDetailMgr = null;
        playPresenterMgr = null;
        playLimitFreeMgr = null;
        playFocusMgr = null;
        playIpMgr17 = null;
        playIpMgr20 = null;
        playAdMgr = null;
        playIpMgr19 = null;
        playIpMgr18 = null;
        playAroundMgr = null;
        playCommentMgr = null;
        playReadMgr = null;
        playSubscribe2Mgr = null;
        relateCircleMgr = null;

        // The cache is closed and set to null, so a later part-2 lookup would reopen it through
        // initCache.
        if (reflectionCache != null) {
            try {
                reflectionCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reflectionCache = null;
        }

        renewMgr = null;
        playTaVideoMgr = null;
        pageInfoMgr = null;
        gameTopicMgr = null;

        paopaoPlayStarMgr = null;
        paopaoStar1Mgr = null;
        paopaoStar2Mgr = null;
        starVoteMgr = null;
        liveBroadcastMgr = null;
        commodityMgr = null;
        playIpMgr20 = null;
        // The collection manager is destroyed, not just dropped, because it can hold a cached card
        // that updateWithPage reuses.
        if(playCollectionMgr != null){
            playCollectionMgr.destroy();
            playCollectionMgr = null;
        }

        if (netRequest != null) {
            netRequest.release();
            netRequest = null;
        }

        // Every tracked request is cancelled and the list emptied. The released flag set above
        // keeps new ones out.
        if (!StringUtils.isEmptyList(pendingRequests)) {
            for (int i = 0; i < pendingRequests.size(); i++) {
                pendingRequests.get(i).cancel();
            }
            pendingRequests.clear();
        }
        if (!StringUtils.isEmptyList(pendingPartRequests)) {
            for (int i = 0; i < pendingPartRequests.size(); i++) {
                pendingPartRequests.get(i).cancel();
            }
            pendingPartRequests.clear();
        }
        if (requestManager != null) {
            requestManager.release();
            requestManager = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer=null;
        }

        // Clears the QoS task state that each part request started with recordStart.
        ReflactionQosHelper.getInstance().clear();

        // The context and page are dropped last, after every step that might still use them.
        context = null;

        cardPage = null;
    }

}
