/*
 * Per-screen cache of player page data, keeping one instance per activity id, with card managers
 * registered by card name in the inherited dataMgrs map. Request methods clear the cards they are
 * about to refresh, send a request keyed by the current id, and parse the JSON reply into a Page.
 * dispatchCards then routes the cards to their managers by internal name and copies detail and
 * playlist fields into local and session state. The main content request parses on a background
 * job and delivers on the main thread through PageParseCallback, ParseTask and DeliverTask. reset
 * marks the instance released, cancels pending requests and drops it from the cache.
 */
package app.child.growth;

import android.content.Context;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.condition.SubjectInfo;
import app.globals.AppContext;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.player.config.PlayerUiConfig;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import app.card.cache.CardDataCache;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import logging.Logger2;
import player.tabs.PlayerTabsRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.data.PlayerAgentRoleInfo;
import org.velreren.child.datahelper.INetReqCallback;

/**
 * 播放页数据管理类
 */
public class PlayerDataManager extends CardDataCache {

    /**
     * Holds only an application context, set by setContext; reset sets it back to null.
     */
    private Context context;

    /**
     * 专辑详情
     */
    private CartoonDetailRequest playDetailMgr;

    /**
     * 选集列表。
     */
    private EpisodeCardDataManager playOldProgramMgr;

    /**
     * 全集列表。
     */
    private CardItemHelper playSeriesMgr;

    /**
     * 猜你喜欢
     */
    private EpisodeCardDataManager playLikeMgr;

    /**
     * 推荐短视频
     */
    private EpisodeCardDataManager hotShortVideo1Mgr;

    /**
     * 个性化推荐播单
     */
    private EpisodeCardDataManager customPlayMgr;

    /**
     * 俱乐部推荐
     */
    private EpisodeCardDataManager clubVideoMgr;

    /**
     * 推荐短视频
     */
    private EpisodeCardDataManager hotShortVideo4Mgr;

    /**
     * 活动图卡
     */
    private PlayerCardDataManager activityEntranceMgr;

    /**
     * 相关视频。
     */
    EpisodeCardDataManager relativeVideoMgr;

    /**
     * 漫画播放猜你喜欢
     */
    private EpisodeCardDataManager comicPlayLikeFreeMgr;

    /**
     * 综合推荐knowledge_recommend
     */
    private EpisodeCardDataManager knowledgeRecommendMgr;

    /**
     * 知识讲堂：V2综合推荐knowledge_recommend_v2
     */
    private EpisodeCardDataManager knowledgeRecommendV2Mgr;

    /**
     * 知识讲堂：选集列表knowledge_episode_list
     */
    private EpisodeCardDataManager knowledgeEpisodeMgr;

    /**
     * Created with the screen id but not registered in dataMgrs, so it is reached only through
     * getProgramAgentMgr; reset calls release on it rather than reset.
     */
    private OfflineCardData programAgentMgr;

    /**
     * 是否已经释放。（释放后不再处理网络请求的回调）
     */
    private boolean released;

    /**
     * 额外数据。
     * 一般是内容接口携带进来的配置数据。如vipTimesLimit对应的值
     */
    public JSONObject pageExtra;

    //每个界面id对应的数据
    private static Map<Integer, PlayerDataManager> instanceMap = new HashMap<Integer, PlayerDataManager>();
    /**
     * Id of the screen whose instance InstanceHolder currently holds. The constructor and every
     * request method read it, so it must be set before a new instance is built. instanceMap keeps
     * one instance per id until reset removes it.
     */
    private static int currentId = 0;//当前界面id

    /**
     * Both are set from the detail card's gain_score_album and medal_album fields. Only the value
     * "1" makes either true, and a missing field counts as "0".
     */
    private boolean gainScoreAlbum;
    private boolean medalAlbum;
    /**
     * Both are rebuilt from scratch each time a detail card is dispatched, and are null until the
     * first one arrives.
     */
    private IpCollectInfo ipCollectInfo;
    private PlayerAgentRoleInfo roleInfo;


    /**
     * Switches the held instance when the screen id changes and creates one when none is cached.
     * Example: getInstance(5) builds and caches A, getInstance(7) builds B, and getInstance(5)
     * again finds A in instanceMap and makes it current; if reset removed A, a new instance is
     * built instead.
     */
    public static PlayerDataManager getInstance(int activityId) {
        if (currentId != activityId) {
            InstanceHolder.set(instanceMap.get(activityId));   //切换界面时切换到之前缓存的数据
            // This is updated before the construction below so the new instance's sub-managers
            // receive this screen's id.
            currentId = activityId;
        }
        // Null when the id had no cached instance, for example after reset removed it.
        if (InstanceHolder.get() == null) {
            InstanceHolder.set(new PlayerDataManager());
            instanceMap.put(activityId, InstanceHolder.get());
        }
        return InstanceHolder.get();
    }


    /**
     * Builds one manager per card type, each tied to the current screen id, and registers each
     * under its card name in dataMgrs; dispatchCards fills them later.
     */
    private PlayerDataManager() {
        playDetailMgr = new CartoonDetailRequest(context, currentId);
        dataMgrs.put(CardInternalNameEnum.play_detail, playDetailMgr);

        playOldProgramMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.play_old_program, playOldProgramMgr);

        playSeriesMgr = new CardItemHelper(context, currentId);
        dataMgrs.put(CardInternalNameEnum.play_series, playSeriesMgr);

        playLikeMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.play_like, playLikeMgr);

        hotShortVideo1Mgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.hot_short_video_1, hotShortVideo1Mgr);

        customPlayMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.custom_play, customPlayMgr);

        clubVideoMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.player_club_video, clubVideoMgr);

        hotShortVideo4Mgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.hot_short_video_4, hotShortVideo4Mgr);

        activityEntranceMgr = new PlayerCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.comic_play_activity_entrance, activityEntranceMgr);

        relativeVideoMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.relative_video_list, relativeVideoMgr);

        comicPlayLikeFreeMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.comic_play_like_free, comicPlayLikeFreeMgr);

        knowledgeRecommendMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.knowledge_recommend, knowledgeRecommendMgr);

        knowledgeRecommendV2Mgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.knowledge_recommend_v2, knowledgeRecommendV2Mgr);

        knowledgeEpisodeMgr = new EpisodeCardDataManager(context, currentId);
        dataMgrs.put(CardInternalNameEnum.knowledge_episode_list, knowledgeEpisodeMgr);

        programAgentMgr = new OfflineCardData(currentId);

        released = false;
    }

    @Override
    public void reset() {
        // Set before anything else so a reply arriving during teardown sees the flag and is
        // dropped.
        released = true;
        if (playSeriesMgr != null) {
            playSeriesMgr.reset();
            playSeriesMgr = null;
        }

        if (playDetailMgr != null) {
            playDetailMgr.reset();
            playDetailMgr = null;
        }

        if (playOldProgramMgr != null) {
            playOldProgramMgr.reset();
            playOldProgramMgr = null;
        }

        if (playLikeMgr != null) {
            playLikeMgr.reset();
            playLikeMgr = null;
        }

        if (hotShortVideo1Mgr != null) {
            hotShortVideo1Mgr.reset();
            hotShortVideo1Mgr = null;
        }

        if (clubVideoMgr != null) {
            clubVideoMgr.reset();
            clubVideoMgr = null;
        }

        if (customPlayMgr != null) {
            customPlayMgr.reset();
            customPlayMgr = null;
        }

        if (hotShortVideo4Mgr != null) {
            hotShortVideo4Mgr.reset();
            hotShortVideo4Mgr = null;
        }

        if (relativeVideoMgr != null) {
            relativeVideoMgr.reset();
            relativeVideoMgr = null;
        }

        if (null != activityEntranceMgr) {
            activityEntranceMgr.reset();
        }

        if (null != programAgentMgr) {
            programAgentMgr.release();
            programAgentMgr = null;
        }

        if (comicPlayLikeFreeMgr != null) {
            comicPlayLikeFreeMgr.reset();
            comicPlayLikeFreeMgr = null;
        }

        if (knowledgeRecommendMgr != null) {
            knowledgeRecommendMgr.reset();
            knowledgeRecommendMgr = null;
        }

        if (knowledgeRecommendV2Mgr != null) {
            knowledgeRecommendV2Mgr.reset();
            knowledgeRecommendV2Mgr = null;
        }

        if (knowledgeEpisodeMgr != null) {
            knowledgeEpisodeMgr.reset();
            knowledgeEpisodeMgr = null;
        }

        // Cancels the requests that the methods here sent directly with currentId as their key.
        CartoonRequestManager.getInstance().cancelByKey(currentId);

        super.reset();

        this.pageExtra = null;

        // Removes the cache entry for the current screen id, so switching back to that id later
        // builds a fresh instance.
        if (instanceMap != null) {
            instanceMap.remove(currentId);
        }

        context = null;
        Logger2.log("Cartoon.DataRequest", "Release Time = " + System.currentTimeMillis());
    }

    /**
     * Example: {"collect_switch":"0"} still returns true, and a missing key also returns true,
     * because optString gives "" for an absent key.
     */
    public boolean isCollectSwitchOn() {
        // 收藏开关打开（除非后台明确关掉）
        return pageExtra == null || !Objects.equals(pageExtra.optString("collect_switch"), "false");
    }

    /**
     * Fetches the club video page for one album and episode. The club card is cleared before
     * sending, and the reply goes through dispatchCards, which also replaces the stored page.
     */
    public void requestAlbumDetail(final String albumId, String tvId, final INetReqCallback listener) {
        if (clubVideoMgr != null) {
            clubVideoMgr.clearCard();
        }

        StringBuffer sb = new StringBuffer(CartoonApi.clubVideosUrl());
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&").append("album_id").append("=").append(albumId).append("&").append("tv_id").append("=").append(tvId);
        RequestParams params = new RequestParams();
        params.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(currentId, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, String data) {
                // Replies after reset, or with no listener, are dropped silently; null data
                // becomes EMPTY and unparsable JSON becomes ERROR.
                if (listener == null || released) {
                    return;
                }
                if (data != null) {
                    try {
                        JSONObject temp = new JSONObject(data);
                        Page page = ParserHolder.getInstance().parsePageObject(temp);
                        dispatchCards(albumId, tvId, page);
                        listener.onSuccess(page);
                    } catch (JSONException e) {
                        listener.onFail(INetReqCallback.ResultCode.ERROR, null);
                    }
                } else {
                    listener.onFail(INetReqCallback.ResultCode.EMPTY, null);
                }
            }


            @Override
            public void onFail(int id, Object ext) {
                // Failures are forwarded even after reset, because only onSuccess checks released.
                if (null != listener) {
                    listener.onFail(INetReqCallback.ResultCode.NET_EXCEPTION, ext);
                }
            }
        });
    }

    /**
     * 根据albumId、tvId请求播放页数据，needDataType决定需要刷新的卡片。
     */
    public void requestContentData(String albumId, String tvId, int needDataType, INetReqCallback listener, PlayerTabsRequester.TabsParams tabsParams) {
        // Captured once so the tag, the session tag and the request id all use the screen that was
        // current when the call was made.
        int activityId = currentId;

        // Tag given to the background parse job that PageParseCallback schedules.
        final String tag = "player-page-" + activityId;
        // A fresh requester for each call; both callback stages drop the reply once it reports
        // idle.
        final PlayerTabsRequester request = new PlayerTabsRequester();

        // When the caller passes a params object, it is filled in place, so the caller's object
        // changes too.
        if (tabsParams == null) {
            tabsParams = new PlayerTabsRequester.TabsParams();
        }
        tabsParams.albumId = albumId;
        tabsParams.tvId = tvId;
        tabsParams.fullPlay = 1; // 全集
        tabsParams.playlistId = PlayerSessionManager.sharedInstance().getSessionTag(activityId);
        tabsParams.pagePart = 2; // 请求 playerPage
        tabsParams.needDataType = needDataType;

        // 非Pad模式时清空猜你喜欢
        if (!PlayerUiConfig.isPadPlayerUiEnabled()) {
            if (playLikeMgr != null) {
                playLikeMgr.clearCard();
            }
        }

        // 推荐短视频需要刷新
        if (hotShortVideo4Mgr != null) {
            hotShortVideo4Mgr.clearCard();
        }

        // 活动图卡清空
        if (activityEntranceMgr != null) {
            activityEntranceMgr.clearCard();
        }

        // 相关视频清空
        if (relativeVideoMgr != null) {
            relativeVideoMgr.clearCard();
        }

        // Which extra cards are cleared depends on needDataType. Type 1 clears the episode and
        // knowledge episode lists, and 8 the comic like card. Type 9 clears the episode list and
        // knowledge recommend, 6 knowledge recommend v2 and the series list, and 2 the series list
        // plus, on pad, the like card. Any other value clears only the cards above.
        if (1 == needDataType) {
            // 选集列表需要刷新
            if (playOldProgramMgr != null) {
                playOldProgramMgr.clearCard();
            }

            // 知识讲堂选集
            if (knowledgeEpisodeMgr != null) {
                knowledgeEpisodeMgr.clearCard();
            }

        } else if (8 == needDataType) {
            // 漫画猜你喜欢
            if (comicPlayLikeFreeMgr != null) {
                comicPlayLikeFreeMgr.clearCard();
            }

        } else if (9 == needDataType) {
            // 选集列表需要刷新
            if (playOldProgramMgr != null) {
                playOldProgramMgr.clearCard();
            }

            // 知识讲堂综合推荐
            if (knowledgeRecommendMgr != null) {
                knowledgeRecommendMgr.clearCard();
            }

        } else if (6 == needDataType) {
            // 知识讲堂综合推荐 v2
            if (knowledgeRecommendV2Mgr != null) {
                knowledgeRecommendV2Mgr.clearCard();
            }

            if (playSeriesMgr != null) {
                playSeriesMgr.clearCard();
            }
        } else if (2 == needDataType) {
            // 全集列表需要刷新
            if (playSeriesMgr != null) {
                playSeriesMgr.clearCard();
            }

            // Pad模式时清空猜你喜欢
            if (PlayerUiConfig.isPadPlayerUiEnabled()) {
                if (playLikeMgr != null) {
                    playLikeMgr.clearCard();
                }
            }
        }

        // The inner callback runs on the main thread after ParseTask and DeliverTask, or directly
        // with null when the body was null. It repeats the released and idle checks because either
        // can change while parsing runs in the background.
        PageParseCallback pageParseCallback = new PageParseCallback(this, listener, request, new ResponseCallback<ParseResult>() {
            @Override
            public void onSuccess(int id, ParseResult parseResult) {
                if (listener == null || released) {
                    return;
                }
                if (request.isIdle()) {
                    return;
                }
                if (parseResult == null) {//返回为空处理
                    listener.onFail(INetReqCallback.ResultCode.EMPTY, null);
                    return;
                }

                // failed means the JSON could not be parsed. A null page with failed false still
                // reaches dispatchCards and the listener.
                if (parseResult.failed) {
                    listener.onFail(INetReqCallback.ResultCode.ERROR, null);
                    return;
                }

                Logger2.logParts("Cartoon.DataRequest", "getContentDataFromNet #I", "afterGetAlbum not null!", "needDataType=", needDataType);
                Page pageData = parseResult.page;
                // Only type 1 asks ParseTask to extract extras, so pageExtra is replaced only here
                // and other types keep the previous value.
                if (needDataType == 1) {
                    pageExtra = parseResult.extraJson;
                    //保存vip登录提示的最大展示次数
                    if (pageExtra != null) {
                        String typeMaxByQipu = pageExtra.optString("vipTimesLimit");
                        if (typeMaxByQipu != null && !typeMaxByQipu.isEmpty()) {
                            // Example: vipTimesLimit "3" with 0 stored writes 3, while with 3
                            // already stored nothing is written; the comparison unboxes value to
                            // an int.
                            Integer value = Integer.valueOf(typeMaxByQipu);
                            if (PrefsStore.getInt(AppContext.getContext(), "key_num_def_max_show_vip_login", 0) != value) {
                                PrefsStore.put(AppContext.getContext(), "key_num_def_max_show_vip_login", value);
                            }
                        }
                    }
                }
                // Dispatch happens before the listener is told, so the managers already hold the
                // new cards when onSuccess runs.
                dispatchCards(albumId, tvId, pageData);
                listener.onSuccess(pageData);
            }

            @Override
            public void onFail(int id, Object ext) {
                if (null != listener) {
                    listener.onFail(INetReqCallback.ResultCode.NET_EXCEPTION, ext);
                }
            }
        }, needDataType, tag);

        // The reply first reaches PageParseCallback, which filters it and schedules the parse.
        request.request(activityId, pageParseCallback, tabsParams);
    }

    /**
     * 根据albumId、tvId请求播放页完整数据。
     */
    public void requestContent(String albumId, String tvId, INetReqCallback listener, PlayerTabsRequester.TabsParams tabsParams) {
        // Full page request. Type 1 is the only one that refreshes pageExtra and the stored VIP
        // prompt limit, and it also clears the episode lists.
        requestContentData(albumId, tvId, 1, listener, tabsParams);
    }

    /**
     * 播放页个性化推荐播单网络请求
     */
    public void requestHotRecommend(final String albumId, final String tvId, int pgNum, final INetReqCallback listener) {
        // Fetches one page of the personalised playlist at 20 items per page; pgNum picks the
        // page.
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_plt/player/customized_play_list");
        UrlParamBuilder.appendDefaultParams(sb);
        int size = 20;
        sb.append("&pg_size=").append(size).append("&pg_num=").append(pgNum);
        RequestParams params = new RequestParams();
        params.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(currentId, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, String data) {
                if (listener == null || released) {
                    return;
                }
                if (null != data) {
                    try {
                        Logger2.log("Cartoon.DataRequest", "getHotRecommendDataFromNet");
                        JSONObject temp = new JSONObject(data);
                        Page pageData = ParserHolder.getInstance().parsePageObject(temp);
                        // Goes to dispatchBItems, not dispatchCards, so the stored page is left as
                        // it is and each item is added to customPlayMgr; nothing here clears that
                        // manager first.
                        dispatchBItems(pageData);
                        listener.onSuccess(pageData);
                    } catch (JSONException e) {
                        listener.onFail(INetReqCallback.ResultCode.ERROR, null);
                    }
                } else {
                    listener.onFail(INetReqCallback.ResultCode.EMPTY, null);
                }
            }

            @Override
            public void onFail(int id, Object ext) {
                if (null != listener) {
                    listener.onFail(INetReqCallback.ResultCode.NET_EXCEPTION, ext);
                }
            }
        });
    }

    /**
     * 播单推荐专辑网络请求
     */
    public void requestPlaylistRecommend(final String albumId, final String tvId, final INetReqCallback listener) {
        // Cleared before sending; dispatchCards refills it if the reply holds a hot_short_video_1
        // card, and the reply replaces the stored page.
        if (null != hotShortVideo1Mgr) {
            hotShortVideo1Mgr.clearCard();
        }

        StringBuffer sb = new StringBuffer(CartoonApi.secondPageUrl());
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&").append("album_id").append("=").append(albumId).append("&").append("tv_id").append("=").append(tvId);
        RequestParams params = new RequestParams();
        params.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(currentId, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, String data) {
                if (null == listener || released) {
                    return;
                }
                if (null != data) {
                    try {
                        Logger2.log("Cartoon.DataRequest", "getHotRecommendDataFromNet");
                        JSONObject temp = new JSONObject(data);
                        Page pageData = ParserHolder.getInstance().parsePageObject(temp);
                        dispatchCards(albumId, tvId, pageData);
                        listener.onSuccess(pageData);
                    } catch (JSONException e) {
                        listener.onFail(INetReqCallback.ResultCode.ERROR, null);
                    }
                } else {
                    listener.onFail(INetReqCallback.ResultCode.EMPTY, null);
                }
            }

            @Override
            public void onFail(int id, Object ext) {
                if (null != listener) {
                    listener.onFail(INetReqCallback.ResultCode.NET_EXCEPTION, ext);
                }
            }
        });
    }

    public IpCollectInfo getIpCollectInfo() {
        return ipCollectInfo;
    }

    public OfflineCardData getProgramAgentMgr() {
        return programAgentMgr;
    }

    public void setContext(Context context) {
        // Keeps only the application context; a null argument throws NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public boolean isMedalAlbum() {
        return medalAlbum;
    }

    public boolean isGainScoreAlbum() {
        return gainScoreAlbum;
    }

    /**
     * 将接口所得数据分发到各子类Mgr上
     *
     * @param albumId  专辑id
     * @param tvId     剧集id
     * @param pageData 页面数据实体对象
     */
    public void dispatchCards(String albumId, String tvId, Page pageData) {
        // The page is stored before the empty check, so a null or card-less page still replaces
        // the previous one.
        super.setPage(pageData);
        if (pageData == null || TextHelper.isListEmpty(pageData.cards)) {
            return;
        }

        for (int i = 0; i < pageData.cards.size(); i++) {
            Card item = pageData.cards.get(i);
            if (item == null) {
                continue;
            }

            // Card names map to managers through this enum; names with no case below are skipped.
            CartoonInternalNameEnum internalNameEnum = CartoonInternalNameEnum.valueOfwithDefault(item.internal_name);
            // Each card is handled in its own try, so an exception from one manager is printed and
            // the loop goes on with the next card.
            try {
                switch (internalNameEnum) {
                    case comic_play_series:
                        playSeriesMgr.initData(albumId, tvId, item);
                        // Each case puts its manager back into dataMgrs under the same key the
                        // constructor registered it with.
                        dataMgrs.put(CardInternalNameEnum.play_series, playSeriesMgr);
                        break;

                    case comic_play_detail:
                        playDetailMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.play_detail, playDetailMgr);
                        // Only the exact string "1" counts, so the default "0" makes a missing
                        // field false.
                        gainScoreAlbum = "1".equals(item.getOtherStr("gain_score_album", "0"));
                        medalAlbum = TextHelper.contentEquals("1", item.getOtherStr("medal_album", "0"));
                        // Rebuilt on every detail card, so values from an earlier page never mix
                        // with new ones; text fields default to "" and the flags to false.
                        ipCollectInfo = new IpCollectInfo();
                        ipCollectInfo.setIpCollectTheme(item.getOtherStr("ip_collect_theme", ""));
                        ipCollectInfo.setIpCollectTimeLimit(item.getOtherStr("ip_collect_time_limit", ""));
                        ipCollectInfo.setCollectedToday(TextHelper.toBoolean(item.getOtherStr("ip_collect_collected_today", ""), false));
                        ipCollectInfo.setThemeComplete(TextHelper.toBoolean(item.getOtherStr("ip_collect_theme_complete", ""), false));
                        ipCollectInfo.setIpBgImg(item.getOtherStr("ip_bg_img", ""));
                        // has_product counts as true only when it is exactly "1".
                        roleInfo = new PlayerAgentRoleInfo(item.getOtherStr("role_id", ""), item.getOtherStr("role_img", ""),"1".equals(item.getOtherStr("has_product",""))) ;
                        break;

                    case comic_playlist:
                        playOldProgramMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.play_old_program, playOldProgramMgr);
                        // Copies playlist card fields into the shared session singleton. Each
                        // setter gets an empty default except two, which fall back to fixed text.
                        PlayerSessionManager.sharedInstance().setPlaybackKey(item.getOtherStr("vip_img_middle_audio", ""));
                        PlayerSessionManager.sharedInstance().setReferrer(item.getOtherStr("introduce_album_name", "推荐理由"));
                        PlayerSessionManager.sharedInstance().setSourceChannel(item.getOtherStr("introduce_info", ""));
                        PlayerSessionManager.sharedInstance().setEntryPoint(item.getOtherStr("introduce_ip_role", ""));
                        PlayerSessionManager.sharedInstance().setPlaySource(item.getOtherStr("introduce_title", "星河会员专享，优质动画随心看"));
                        PlayerSessionManager.sharedInstance().setPingbackRpage(item.getOtherStr("fc", ""));
                        PlayerSessionManager.sharedInstance().setPingbackRseat(item.getOtherStr("login_title", ""));
                        PlayerSessionManager.sharedInstance().setPlaybackId(item.getOtherStr("button_img_phone", ""));
                        PlayerSessionManager.sharedInstance().setPlaybackCategory(item.getOtherStr("button_img_pad", ""));
                        PlayerSessionManager.sharedInstance().setPlaybackEntry(item.getOtherStr("vip_img_bottom", ""));
                        break;

                    // Both like card names feed the same manager and key.
                    case play_like:
                    case play_like_new:
                        playLikeMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.play_like, playLikeMgr);
                        break;

                    case hot_short_video_1:
                        hotShortVideo1Mgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.hot_short_video_1, hotShortVideo1Mgr);
                        break;

                    case hot_short_video_4:
                        hotShortVideo4Mgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.hot_short_video_4, hotShortVideo4Mgr);
                        break;

                    case comic_play_activity_entrance:
                        activityEntranceMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.comic_play_activity_entrance, activityEntranceMgr);
                        break;

                    case relative_video_list:
                        relativeVideoMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.relative_video_list, relativeVideoMgr);
                        break;

                    case comic_play_like_free:
                        comicPlayLikeFreeMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.comic_play_like_free, comicPlayLikeFreeMgr);
                        break;

                    case knowledge_recommend:
                        knowledgeRecommendMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.knowledge_recommend, knowledgeRecommendMgr);
                        break;

                    case knowledge_recommend_v2:
                        knowledgeRecommendV2Mgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.knowledge_recommend_v2, knowledgeRecommendV2Mgr);
                        break;

                    case knowledge_episode_list:
                        knowledgeEpisodeMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.knowledge_episode_list, knowledgeEpisodeMgr);
                        break;

                    // club_video is stored under the player_club_video key.
                    case club_video:
                        clubVideoMgr.initData(albumId, tvId, item);
                        dataMgrs.put(CardInternalNameEnum.player_club_video, clubVideoMgr);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits each item of each card into its own one-item Card, tagged with album_id equal to the
     * item id, and adds it to customPlayMgr under that id. A null or non-Page argument returns at
     * once, and the do-while(false) lets a null card list break out. Example: two cards holding
     * items A, B and C give three single-item cards keyed A, B and C.
     */
    private void dispatchBItems(final Object object) {
        if (!(object instanceof Page)) {
            return;
        }
        Page page = (Page) object;

        List<_B> listCardItems = new ArrayList<>();

        do {
            if (page.cards == null) {
                break;
            }
            for (Card card : page.cards) {
                if (card == null || (card.bItems == null || card.bItems.isEmpty())) {
                    continue;
                }
                for (_B item : card.bItems) {
                    // Items whose id TextHelper.isNullString rejects are skipped, since the id
                    // serves as both the key and the album_id.
                    if (item != null && !TextHelper.isNullString(item._id)) {
                        listCardItems.add(item);
                        // 每个item包装成单独的Card保存
                        Card newCard = new Card();
                        List<_B> cardItems1 = new ArrayList<>();
                        cardItems1.add(item);
                        newCard.bItems = cardItems1;
                        Map<String, Object> temp = new HashMap<>();
                        temp.put("album_id", item._id);
                        newCard.mOthers = temp;
                        // After reset customPlayMgr is null, so items are not stored.
                        if (customPlayMgr != null) {
                            customPlayMgr.addCard(newCard, item._id);
                        }
                    }
                }
            }

        } while (false);
    }

    /**
     * Read by PageParseCallback before a parse is scheduled; the manager passed in must not be
     * null.
     */
    static boolean isReleased(PlayerDataManager manager) {
        return manager.released;
    }

    /**
     * Package entry point that ParseTask calls on the background thread.
     */
    static ParseResult parsePageResult(String json, boolean parseExtra) {
        return parsePageJson(json, parseExtra);
    }

    /**
     * Holds the instance that getInstance returns. Its first use constructs an instance eagerly
     * with the currentId of that moment, which getInstance then keeps or replaces.
     */
    private static class InstanceHolder {
        private static PlayerDataManager instance = new PlayerDataManager();

        private static PlayerDataManager get() {
            return instance;
        }

        private static void set(PlayerDataManager playerDataManager) {
            instance = playerDataManager;
        }
    }

    /**
     * Result of one background parse. failed is true only on a JSONException, in which case page
     * and extraJson are null; extraJson is also null whenever extras were not requested, and page
     * can be null without a failure.
     */
    static final class ParseResult {
        final Page page;
        final JSONObject extraJson;
        final boolean failed;

        ParseResult(Page page, JSONObject extraJson, boolean failed) {
            this.page = page;
            this.extraJson = extraJson;
            this.failed = failed;
        }
    }

    /**
     * Uses a parser made by ParserHolder.create() for this call, not the shared getInstance() used
     * by the other requests. It never gets a null body, because PageParseCallback handles null
     * first.
     */
    private static ParseResult parsePageJson (String json, boolean parseExtra) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Page pageData = ParserHolder.create().parsePageObject(jsonObject);
            JSONObject extraJson = null;

            // Extras come from the parsed page's kvpairsMap when present, and otherwise straight
            // from the raw JSON through SubjectInfo.extractKvPairs.
            if (parseExtra) {
                if (pageData != null &&
                        pageData.kvpairsMap != null) {
                    extraJson = pageData.kvpairsMap;
                } else {
                    extraJson = SubjectInfo.extractKvPairs(jsonObject);
                }
            }

            return new ParseResult(pageData, extraJson, false);
        } catch (JSONException e) {
            return new ParseResult(null, null, true);
        }
    }
}
