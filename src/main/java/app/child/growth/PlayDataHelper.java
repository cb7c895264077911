/*
 * Works out which card item a player instance should play next or previously, and turns such an
 * item into PlayData. Each getNext method reads the current album and tv ids from
 * PlayerSessionManager, or from PlayDataCenter's Qimo when auto-play is on, and searches card data
 * managers that PlayerDataManager holds for that instance, in a fixed order that differs per
 * method. The item found goes through buildPlayDataWithStats, which adds invention-type extend
 * info, and then buildPlayDataFromItem, which adds statistics. Every getNext method first returns
 * a copy of the previous data when forceNext is set, and then defers to AudioPlaybackGuard while
 * its session is active. Smaller helpers handle list positions, bitrate lists, same-album checks
 * with toasts, and a login-tip counter kept in preferences.
 */
package app.child.growth;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.playback.PlayerStatisticsHelper;
import app.mode.PrefsStore;
import app.album.EpisodeUtils;
import app.download2.DownloadModuleHelper;
import app.log5.ListUtils;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import logging.Logger2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.ResourceLookup;
import app.globals.AppContext;
import event.PlayDataUtils2;
import logging.DebugLog;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * All members are static and the class keeps no fields; per-player state lives in singletons such
 * as PlayerSessionManager, PlayDataCenter and PlayerDataManager, each keyed by the instanceId
 * argument.
 */
public class PlayDataHelper {
    /**
     * A null card gives false. Otherwise internal_name is mapped through valueOfwithDefault, and
     * only the comic_play_series and play_like values count, so any default returned for an
     * unknown name also gives false.
     */
    public static boolean isSeriesCard(Card card) {
        if(card==null){
            return false;
        }
        CartoonInternalNameEnum cartoonInternalNameEnum = CartoonInternalNameEnum.valueOfwithDefault(card.internal_name);
        return cartoonInternalNameEnum == CartoonInternalNameEnum.comic_play_series
                || cartoonInternalNameEnum == CartoonInternalNameEnum.play_like;
    }

    /**
     * Null or empty ids give false; otherwise only the literal suffix is tested, e.g. "12342470"
     * gives true and "1234247" gives false. buildPlayDataFromItem uses this to choose the ctp
     * statistics value.
     */
    public static boolean isPreviewTvId(String tvId) {

        if (TextHelper.isNullString(tvId))
            return false;

        return tvId.endsWith("2470");
    }

    /**
     * Returns false when the session has no PlayerInfo for this instance. A missing album info
     * leaves the current album id empty, so only an empty nextAlbumId can then match.
     */
    public static boolean checkSameAlbum(Context context, String nextAlbumId, int instanceId, boolean showToast) {
        PlayerInfo playerInfo = PlayerSessionManager.sharedInstance().getPlayerInfo(instanceId);
        if (playerInfo == null) {
            return false;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        String albumId = "";
        if (albumInfo != null) {
            albumId = playerInfo.getAlbumInfo().getId();
        }
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        String videoId = "";
        if (videoInfo != null) {
            videoId = playerInfo.getVideoInfo().getId();
        }
        // The toast is shown only on a match and only when showToast is set; the result does not
        // depend on showToast.
        if (TextUtils.equals(nextAlbumId, albumId)) {
            if (showToast) {
                ToastUtils.showShortResDeprecated(context, ResourceLookup.getStringResId("recommend_self_toast_str"));
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike checkSameAlbum, this also compares the video: the album must match, and the next
     * video id must be either "0" or equal to the current video id.
     */
    public static boolean checkSameVideo(Context context, String nextAlbumId, String nextVideoId, int instanceId, boolean showToast) {
        PlayerInfo playerInfo = PlayerSessionManager.sharedInstance().getPlayerInfo(instanceId);

        if (playerInfo == null) {
            return false;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        String albumId = "";
        if (albumInfo != null) {
            albumId = playerInfo.getAlbumInfo().getId();
        }

        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        String videoId = "";
        if (videoInfo != null) {
            videoId = playerInfo.getVideoInfo().getId();
        }
        boolean same = false;
        if (TextUtils.equals(nextAlbumId, albumId)) {
            // Example with current album "A" and video "V1": ("A","0") and ("A","V1") give true,
            // ("A","V2") gives false, and ("B","V1") gives false because the album check fails
            // first.
            same = TextUtils.equals(nextVideoId, "0") || TextUtils.equals(nextVideoId, videoId);
            if (same) {
                if (showToast) {
                    ToastUtils.showShortResDeprecated(context, ResourceLookup.getStringResId("recommend_self_toast_str"));
                }
            }
        }
        return same;
    }

    /**
     * Looks up an item by position. The first non-null result wins, in this order: the program
     * agent manager (only when the network is available), then the play_old_program, play_series
     * and play_like managers. Each manager reads jumpIndex against its own list, so the same index
     * can point at different items depending on which managers exist.
     */
    public static _B findEpisodeItem(int jumpIndex, int instanceId) {
        _B item = null;
        // Offline, the program agent manager is skipped completely and the search starts at the
        // old-program manager.
        if (NetworkUtils2.isNetworkAvailable()) {
            OfflineCardData displayMgr = PlayerDataManager.getInstance(instanceId).getProgramAgentMgr();
            if (displayMgr != null) {
                item = displayMgr.getItemAt(jumpIndex);
            }
        }
        if (item == null) {
            // getDataMgr returns a general type that is cast here; if a different manager type
            // were registered under this name, the cast would throw ClassCastException.
            EpisodeCardDataManager oldPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
            if (oldPlayDataManager != null) {
                item = oldPlayDataManager.getItem(jumpIndex);
            }
        }
        if (item == null) {
			CardItemHelper seriesDataManager = (CardItemHelper) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_series);
            if (seriesDataManager != null) {
                item = seriesDataManager.getItemAt(jumpIndex);
            }
        }
        if (item == null) {
			EpisodeCardDataManager similarPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_like);
            if (similarPlayDataManager != null) {
                item = similarPlayDataManager.getItem(jumpIndex);
            }
        }
        if (item == null) {
            // Reaching this point means every manager was either missing or returned nothing, and
            // the caller receives null.
            Logger2.log("player", "没有这一集");
        }
        return item;
    }

    /**
     * The stored value counts tips on top of a base of REGISTER_DAY * 10. A missing key reads as
     * -1, and any value below the base is lifted to the base before the increment. Example with a
     * base B: nothing stored gives B + 1, and the next call gives B + 2.
     */
    public static void incrementLoginTipCount() {
        int count = PrefsStore.getInt(AppContext.getContext(), "TODAY_PLAYER_TPIS_LOGIN", -1);
        // Raising the count to the base first makes a stale count from a smaller base restart at
        // one above the current base, instead of being added to.
        if (count < CartoonConstants.REGISTER_DAY * 10) {
            count = CartoonConstants.REGISTER_DAY * 10;
        }
        PrefsStore.put(AppContext.getContext(), "TODAY_PLAYER_TPIS_LOGIN", count + 1);
    }

    /**
     * Builds a toast from a custom layout instead of the platform default view; a null context
     * returns without showing anything.
     */
    public static void showNewUserToast(Context context) {
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_text);
        // Horizontal padding is twice the vertical padding, both taken from the same dimension
        // resource.
        int padding6 = context.getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerH);
        tv.setPadding(padding6 * 2, padding6, padding6 * 2, padding6);
        tv.setBackground(context.getResources().getDrawable(R.drawable.toast_bg));
        tv.setGravity(Gravity.CENTER);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString ss = new SpannableString("新用户超清");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00d059"));
        // The span runs from 0 to 5, which is exactly the length of the highlighted string; if
        // that text changes length, the end index must change too, or setSpan throws
        // IndexOutOfBoundsException when it runs past the text.
        ss.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("已为你领取 ");
        builder.append(ss);
        builder.append(" 观影特权");
        tv.setText(builder);
        Toast toast = new Toast(context);
        // FILL_HORIZONTAL stretches the toast across the screen width, and CENTER_VERTICAL places
        // it mid-screen with no offset.
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        ToastUtils.hookToast(toast);
        toast.show();
    }

    /**
     * Map keys are dropped and only the values are kept. A null or empty map gives a new empty
     * list, never null, unlike dedupeRates.
     */
    public static List<FenleNex> toSortedRates(Map<Integer, FenleNex> map) {
        List<FenleNex> rates = new ArrayList<>();
        if (map == null || map.size() == 0) {
            return rates;
        }
        //convert to list
        for (Map.Entry<Integer, FenleNex> entry : map.entrySet()) {
            rates.add(entry.getValue());
        }
        // Collections.sort relies on FenleNex's natural ordering, so FenleNex must be Comparable;
        // the sort is stable for equal elements.
        Collections.sort(rates);//排序
        return rates;
    }

    /**
     * Used by every getNext method when forceNext is set: it copies the previous PlayData and sets
     * a fixed play time of 1000.
     */
    private static PlayData copyPlayDataWithDefaults(PlayData cachedData, int instanceId) {
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder()
                .copyFrom(cachedData)
                .setPlayTime(1000);

        PlayerSessionManager sessionManager = PlayerSessionManager.sharedInstance();
        // Only when getPlayMode2 returns 1 are the ids replaced. The value from getTvId becomes
        // the album id and getSessionVideoId becomes the tv id, the same pair the getNext methods
        // read as the current album and tv, and the rc check policy is set to 2.
        boolean isPlayAll = sessionManager.getPlayMode2(instanceId) == 1;
        if (isPlayAll) {
            builder.setAlbumId(sessionManager.getTvId(instanceId))
                    .setTvId(sessionManager.getSessionVideoId(instanceId))
                    .setRcCheckPolicy(2);
        }
        return builder.build();
    }

    /**
     * 检查网络是否允许播放（是否已下载或WiFi环境）
     */
    public static boolean checkNetworkAllowed(Context context, String albumId, String tvId) {
        // Since && binds tighter than ||, this passes when either id is non-empty and not "0".
        // Example: album "0" with tv "123" passes; album "0" with tv "0" fails and returns false
        // without a toast.
        boolean downloaded = !TextHelper.isNullString(albumId)
                && !albumId.equals("0")
                || !TextHelper.isNullString(tvId)
                && !tvId.equals("0");
        if (!downloaded)
            return false;

        NetworkUtils2.getNetworkStatus(context);
        boolean isNetworkAvaliable = NetworkUtils2.isNetworkAvailable();
        // With no network, only a finished download may play here; otherwise a toast is shown and
        // playback is refused. With a network the method returns true.
        if (!isNetworkAvaliable && !DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId)) {
            ToastUtils.showShortResDeprecated(context,
                    ResourceLookup.getStringResId("dialog_network_play_off"));
            return false;
        }
        return true;
    }

    /**
     * Same as buildPlayDataWithStats with hasRcKey false, so the resulting rc check policy is
     * always 2.
     */
    public static PlayData buildPlayData(_B item, boolean isEnglishMode, boolean saveRc, BabelStatics babelStatics) {
        return buildPlayDataWithStats(item, isEnglishMode, saveRc, babelStatics, false);
    }

    /**
     * 构建PlayData（含发明类型扩展信息和统计构建）
     */
    public static PlayData buildPlayDataWithStats(_B item, boolean isEnglishMode,
                                                  boolean saveRc,
                                                  BabelStatics babelStatics, boolean hasRcKey) {
        // Non-invention items, and a null item, keep extendInfoInvention null and playTime 0. A
        // null item then makes buildPlayDataFromItem return null.
        String extendInfoInvention = null;
        int playTime = 0;

        if (item != null && TextUtils.equals(item.getStrOtherInfo("videoType"), "INVENTION_TYPE")) {
            try {
                // Pauses the calling thread for 20 ms before the record lookup; an interruption is
                // only printed, and the build continues.
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            extendInfoInvention = "INVENTION_TYPE";
            EVENT clickEvent = item.click_event;
            // Without a tv_id, the RC lookup cannot run, so the extend info is just
            // "INVENTION_TYPE" and the play time stays 0.
            if (clickEvent == null || clickEvent.data == null
                    || clickEvent.data.tv_id == null) {
                return buildPlayDataFromItem(item, isEnglishMode, saveRc, babelStatics, hasRcKey,
                        extendInfoInvention, playTime);
            }
            RC rcRecord = InventionManager.getRcRecord(clickEvent.data.tv_id);
            if (rcRecord != null) {
                // videoPlayTime is narrowed to int by the cast; a value beyond the int range wraps
                // around instead of failing.
                playTime = (int) rcRecord.videoPlayTime;
                extendInfoInvention = "INVENTION_TYPE," + rcRecord.ext + ",";
            } else {
                extendInfoInvention = "INVENTION_TYPE,,";
            }
            // Builds four comma-separated fields. Example: RC ext "e1", complate "1" and
            // growthPlanType "p" give "INVENTION_TYPE,e1,1,p"; with no RC record the result is
            // "INVENTION_TYPE,,1,p". If getStrOtherInfo returns null, string concatenation writes
            // the text null.
            extendInfoInvention += item.getStrOtherInfo("complate") + ","
                    + item.getStrOtherInfo("growthPlanType");
        }

        return buildPlayDataFromItem(item, isEnglishMode, saveRc, babelStatics, hasRcKey,
                extendInfoInvention, playTime);
    }

    /**
     * Assembles PlayData from the item's click_event data, computed statistics and the given
     * extend info and play time.
     */
    public static PlayData buildPlayDataFromItem(_B item, boolean isEnglishMode, boolean saveRc, BabelStatics babelStatics, boolean hasRcKey, String extendInfoInvention, int playTime) {
        // Returns null for a null item, a missing click_event or a missing click_event data.
        if (item == null || item.click_event == null || item.click_event.data == null)
            return null;

        int subType;
        // English mode always passes 2 through applyEnglishOffset. Otherwise the sub type comes
        // from the parent card's statistics, passing 1, and a missing card passes null statistics.
        if (isEnglishMode) {
            subType = PlayerStatisticsHelper.applyEnglishOffset(2);
        } else {
            Card parentCard = item.card;
            subType = PlayerStatisticsHelper.resolveFromSubType(
                    parentCard != null ? parentCard.statistics : null,
                    1);
        }

        Card localCard = item.card;
        org.velreren.basecore.card.model.statistics.CardStatistics resolvedStat =
                localCard != null ? localCard.statistics : null;
        // The from type is resolved from the same card statistics, passing 107; the two values and
        // babelStatics feed createItemStatistics.
        int fromType = PlayerStatisticsHelper.resolveFromType(resolvedStat, 107);
        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(item,
                fromType, subType, babelStatics);
        HashMap<String, String> v2StatisticsMap = new HashMap<>();
        // The ctp entry is 13 for a tv id that isPreviewTvId accepts, and -1 for every other id.
        if (isPreviewTvId(item.click_event.data.tv_id)) {
            v2StatisticsMap.put("ctp", "13");
        } else {
            v2StatisticsMap.put("ctp", "-1");
        }
        DebugLog.log("wqrqq", "no fill iszzhishi");
        // The statistics object is rebuilt rather than changed: the builder copies the computed
        // statistics and merges the ctp map into its copy.
        statistics = new PlayerStatistics.Builder().copyFrom(statistics).mergeVV2Map(v2StatisticsMap).build();


        // hasRcKey true gives rc check policy 1 and false gives 2. The title comes from
        // PlayDataUtils2.getTitle and the play time from the caller.
        PlayData.PlayDataBuilder playDataBuilder = new PlayData.PlayDataBuilder()
                .setAlbumId(item.click_event.data.album_id)
                .setTvId(item.click_event.data.tv_id)
                .setRcCheckPolicy(hasRcKey ? 1 : 2)
                .setCtype(item.ctype)
                .setLoadImage(item.click_event.data.load_img)
                .setSaveRc(saveRc)
                .setTitle(PlayDataUtils2.getTitle(item))
                .setPlayerStatistics(statistics)
                .setPlayTime(playTime);

        // When withIvgDefault yields null, setExtendInfo is skipped and the builder keeps its own
        // default.
        String extendInfo = CardUtils.withIvgDefault(extendInfoInvention, CardUtils.isIvgEnabled(item));
        if (extendInfo != null) {
            playDataBuilder.setExtendInfo(extendInfo);
        }

        return playDataBuilder.build();
    }

    /**
     * A null or empty input gives null, not an empty list. For each bitrate the entry seen last
     * wins, except for rate 2048, described below.
     */
    public static List<FenleNex> dedupeRates(List<FenleNex> rates) {
        if (ListUtils.isEmpty(rates))
            return null;

        //同一码率只能出现一次
        Map<Integer, FenleNex> rateMap = new HashMap<>();
        for (FenleNex rate : rates) {
            // After a 2048 entry with getIsZQYH true is stored, later 2048 entries are skipped.
            // Example: [2048 true, 2048 false] keeps the true one, and [2048 false, 2048 true]
            // also ends with the true one, because it replaces the false one. With two false
            // entries, the last one is kept.
            boolean is2048 = (rate.getRate() == 2048);
            boolean hasZqyh2048Block = rateMap.containsKey(2048);
            FenleNex zqyh2048 = rateMap.get(2048);
            if (is2048 && hasZqyh2048Block && zqyh2048 != null && zqyh2048.getIsZQYH()) {
                continue;
            }
            rateMap.put(rate.getRate(), rate);
        }

        // Output order comes from FenleNex's natural ordering, because HashMap iteration order
        // is not defined.
        return PlayDataHelper.toSortedRates(rateMap);
    }

    /**
     * Order of steps: a forced copy, then the audio guard, then an item search. The search uses
     * findNextInCardWithCustom only when the UI config from type is 8, and falls back to the
     * old-program manager's getPrevItemFallback. Returns null when no item is found.
     */
    public static PlayData getNextPlayData(PlayData previousPlayData, boolean forceNext, int instanceId, boolean isEnglishMode) {
        if (forceNext && previousPlayData != null) {
            return copyPlayDataWithDefaults(previousPlayData, instanceId);
        }
        if (AudioPlaybackGuard.isSessionActive(instanceId)) {
            return AudioPlaybackGuard.getPendingData(instanceId, isEnglishMode);
        }
        String currentAlbumId = PlayerSessionManager.sharedInstance().getTvId(instanceId);
        String currentTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(instanceId);
        // During auto-play the pending Qimo, when present, replaces both ids, so the search starts
        // from the video about to play rather than the session's current one.
        if (PlayDataCenter.getInstance(instanceId).isAutoPlay()) {
            if (PlayDataCenter.getInstance(instanceId).getQimo() != null) {
                currentAlbumId = PlayDataCenter.getInstance(instanceId).getQimo().getAlbum_id();
                currentTvId = PlayDataCenter.getInstance(instanceId).getQimo().getTv_id();
            }
        }

        _B nextItem = null;
        PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(instanceId);
        // getUiConfig must return a config for this instance here; a null would throw before any
        // search.
        boolean isRecommendFetcher = uiConfig.getFromType() == 8;
        if (isRecommendFetcher) {
            nextItem = findNextInCardWithCustom(currentAlbumId, currentTvId, instanceId);
        }
        // When the recommend path above found nothing and this manager exists, its answer is
        // used instead.
        EpisodeCardDataManager oldPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (nextItem == null && oldPlayDataManager != null) {
            nextItem = oldPlayDataManager.getPrevItemFallback(currentAlbumId, currentTvId);
        }
        if (nextItem == null) {
            return null;
        }
        PlayerSessionManager dao = PlayerSessionManager.sharedInstance();
        // saveRc is true only when the UI play mode is 0. hasRcKey is true when the item carries a
        // non-empty recommendEpisodePos.
        boolean playCurrent = dao.getUiConfig(instanceId).getPlayMode() == 0;
        BabelStatics babelStatics = dao.getBabelStatics(instanceId);
        return buildPlayDataWithStats(nextItem, isEnglishMode, playCurrent, babelStatics,
                !TextHelper.isNullString(nextItem.getStrOtherInfo("recommendEpisodePos")));
    }

    /**
     * Portrait variant: the current ids come from PlayerStore's state rather than the session
     * manager. Without a store instance, the previous PlayData is returned as it is, not null, and
     * without current PlayerInfo the result is null.
     */
    public static PlayData getNextPortraitPlayData(PlayData previousPlayData, boolean forceNext, int instanceId, boolean isEnglishMode) {
        if (forceNext && previousPlayData != null) {
            return copyPlayDataWithDefaults(previousPlayData, instanceId);
        }
        if (AudioPlaybackGuard.isSessionActive(instanceId)) {
            return AudioPlaybackGuard.getPendingData(instanceId, isEnglishMode);
        }
        PlayerInfo playerInfo;
        boolean isPlayMode;
        if (PlayerStore.Companion.getInstance() == null) {
            return previousPlayData;
        }
        playerInfo = PlayerStore.Companion.getInstance().getState().getCurPlayerInfo();
        // isPlayMode also becomes the saveRc flag of the built PlayData.
        isPlayMode = PlayerStore.Companion.getInstance().getState().getCurPlayMode().isVideo();
        if (playerInfo != null) {
            PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
            PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
            // Album and video info are dereferenced without a check, so a PlayerInfo missing
            // either throws NullPointerException here.
            String currentAlbumId = albumInfo.getId();
            String currentTvId = videoInfo.getId();
            if (PlayDataCenter.getInstance(instanceId).isAutoPlay()) {
                if (PlayDataCenter.getInstance(instanceId).getQimo() != null) {
                    currentAlbumId = PlayDataCenter.getInstance(instanceId).getQimo().getAlbum_id();
                    currentTvId = PlayDataCenter.getInstance(instanceId).getQimo().getTv_id();
                }
            }
            _B nextVideoItem = EpisodeUtils.findNextEpisode(currentAlbumId, currentTvId);
            // Search order: the next episode, then a recommended episode for the album (only in
            // video mode), and finally the first episode, so the series wraps to the start when no
            // later episode or recommendation exists.
            if (null == nextVideoItem && isPlayMode) {
                nextVideoItem = EpisodeUtils.findNextRecommendEpisode(currentAlbumId);
            }
            if (nextVideoItem == null) {
                nextVideoItem = EpisodeUtils.getFirstEpisode();
            }

            if (nextVideoItem == null) {
                DebugLog.warn("PlayerDataHelper", "fetchPortNextVideo: mNextVideo is null after all attempts, aid=" + currentAlbumId + ", tid=" + currentTvId);
                return null;
            }
            PlayerSessionManager dao = PlayerSessionManager.sharedInstance();
            BabelStatics babelStatics = dao.getBabelStatics(instanceId);
            return buildPlayDataWithStats(nextVideoItem, isEnglishMode, isPlayMode, babelStatics,
                    !TextHelper.isNullString(nextVideoItem.getStrOtherInfo("recommendEpisodePos")));
        }
        return null;
    }

    /**
     * Changes the given Qimo in place and returns the same object, or null when the old-program
     * manager is missing, its card is empty, or no next item exists; cachedQimo must be non-null
     * because its ids are read first.
     */
    public static Qimo fillQimoFromOldProgram(int instanceId, Qimo cachedQimo) {
        _B nextVideo = null;
        EpisodeCardDataManager oldPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (oldPlayDataManager != null && !oldPlayDataManager.isCardEmpty()) {
            nextVideo = oldPlayDataManager.getNextItem(cachedQimo.album_id, cachedQimo.tv_id);
        }
        if (nextVideo == null) {
            return null;
        }
        // The next item's click_event and data are dereferenced without checks; the seek time is
        // reset to 0 so the new video starts from its beginning.
        cachedQimo.setAlbum_id(nextVideo.click_event.data.album_id);
        cachedQimo.setTv_id(nextVideo.click_event.data.tv_id);
        cachedQimo.setVideoName(nextVideo.other.get("_t"));
        cachedQimo.setChannel_id(nextVideo.click_event.data.channel);
        cachedQimo.setSeekTime(0L);
        return cachedQimo;
    }

    /**
     * Same opening steps as getNextPlayData, but the item comes from getKnowledgeNextItem and
     * saveRc is always false.
     */
    public static PlayData getNextSeriesPlayData(PlayData cachedData, boolean forceNext, int instanceId, boolean isEnglishMode) {
        if (forceNext && cachedData != null) {
            return copyPlayDataWithDefaults(cachedData, instanceId);
        }
        if (AudioPlaybackGuard.isSessionActive(instanceId)) {
            return AudioPlaybackGuard.getPendingData(instanceId, isEnglishMode);
        }
        _B nextVideoItem = null;
        String albumId = PlayerSessionManager.sharedInstance().getTvId(instanceId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(instanceId);
        if (PlayDataCenter.getInstance(instanceId).isAutoPlay()) {
            if (PlayDataCenter.getInstance(instanceId).getQimo() != null) {
                albumId = PlayDataCenter.getInstance(instanceId).getQimo().getAlbum_id();
                tvId = PlayDataCenter.getInstance(instanceId).getQimo().getTv_id();
            }
        }
        nextVideoItem = getKnowledgeNextItem(albumId, tvId, instanceId);
        if (nextVideoItem == null) {
            return null;
        }

        PlayerSessionManager dao = PlayerSessionManager.sharedInstance();
        BabelStatics babelStatics = dao.getBabelStatics(instanceId);

        return buildPlayDataWithStats(nextVideoItem, isEnglishMode, false, babelStatics,
                !TextHelper.isNullString(nextVideoItem.getStrOtherInfo("recommendEpisodePos")));
    }

    /**
     * From type 8 uses the same custom-card path as the other searches. Otherwise only the
     * knowledge_episode_list manager is asked, through getPrevItemByAlbum, and a missing manager
     * gives null.
     */
    public static _B getKnowledgeNextItem(String albumId, String tvId, int instanceId) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(instanceId)
                .getFromType() == 8) {
            return findNextInCardWithCustom(albumId, tvId, instanceId);
        }
        _B nextVideoItem = null;
        EpisodeCardDataManager knowledgeDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.knowledge_episode_list);
        if (knowledgeDataManager != null) {
            nextVideoItem = knowledgeDataManager.getPrevItemByAlbum(albumId, tvId);
        }
        return nextVideoItem;
    }

    /**
     * Inputs with fewer than two items give null before any filtering. Items without click data,
     * or whose album UserControlDataOperator reports as contained, are dropped, and the item after
     * the first matching album in the filtered list is returned.
     */
    public static _B findNextItemByAlbum(List<_B> cards, String albumId) {
        if (cards == null || cards.isEmpty() || cards.size() == 1) {
            return null;
        }
        List<_B> copyCards = new ArrayList<>();
        for (_B cardItem : cards) {
            //过滤黑名单剧集
            if (cardItem.click_event != null && cardItem.click_event.data != null
                    && !UserControlDataOperator.getInstance().containsAlbum(cardItem.click_event.data.album_id)) {
                copyCards.add(cardItem);
            }
        }

        for (int i = 0; i < copyCards.size(); i++) {
            if (copyCards.get(i).click_event != null && copyCards.get(i).click_event.data != null) {
                // albumId must be non-null, because equals is called on it. Example over the
                // filtered list [A, B, C]: B gives C, and C gives null because the last position
                // has no successor.
                if (albumId.equals(copyCards.get(i).click_event.data.album_id)) {
                    if (i + 1 < copyCards.size()) {
                        return copyCards.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same flow as getNextPlayData, except that the item search is delegated to findNextItem.
     */
    public static PlayData getNextPlayDataByPlayMode(PlayData previousPlayData, boolean forceNext, int instanceId, boolean isEnglishMode) {
        if (forceNext && previousPlayData != null) {
            return copyPlayDataWithDefaults(previousPlayData, instanceId);
        }
        if (AudioPlaybackGuard.isSessionActive(instanceId)) {
            return AudioPlaybackGuard.getPendingData(instanceId, isEnglishMode);
        }
        String currentAlbumId = PlayerSessionManager.sharedInstance().getTvId(instanceId);
        String currentTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(instanceId);
        if (PlayDataCenter.getInstance(instanceId).isAutoPlay()) {
            if (PlayDataCenter.getInstance(instanceId).getQimo() != null) {
                currentAlbumId = PlayDataCenter.getInstance(instanceId).getQimo().getAlbum_id();
                currentTvId = PlayDataCenter.getInstance(instanceId).getQimo().getTv_id();
            }
        }
        _B nextItem = findNextItem(currentAlbumId, currentTvId, instanceId);
        if (nextItem == null) {
            return null;
        }
        PlayerSessionManager dao = PlayerSessionManager.sharedInstance();
        boolean playCurrent = dao.getUiConfig(instanceId).getPlayMode() == 0;
        BabelStatics babelStatics = dao.getBabelStatics(instanceId);
        return buildPlayDataWithStats(nextItem, isEnglishMode, playCurrent, babelStatics,
                !TextHelper.isNullString(nextItem.getStrOtherInfo("recommendEpisodePos")));

    }

    /**
     * When the from type is not 8, managers are tried in order: old program getNextItem, program
     * agent findItem, series findNextItem, then play_like getNextItem. If all fail and the
     * old-program manager exists, its item at index 0 is returned, so playback wraps to the start
     * of that list.
     */
    public static _B findNextItem(String albumId, String tvId, int instanceId) {
        PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(instanceId);
        boolean isRecommendFetcher = uiConfig.getFromType() == 8;
        _B nextItem = null;
        if (isRecommendFetcher) {
            nextItem = findNextInCardWithCustom(albumId, tvId, instanceId);
        } else {
            _B defaultItem = null;
            EpisodeCardDataManager oldPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
            if (oldPlayDataManager != null) {
                nextItem = oldPlayDataManager.getNextItem(albumId, tvId);
            }
            if (nextItem == null) {
                OfflineCardData displayMgr = PlayerDataManager.getInstance(instanceId).getProgramAgentMgr();
                if (displayMgr != null) {
                    nextItem = displayMgr.findItem(albumId, tvId);
                }
            }
            if (nextItem == null) {
				CardItemHelper seriesDataManager = (CardItemHelper) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_series);
                if (seriesDataManager != null) {
                    nextItem = seriesDataManager.findNextItem(albumId, tvId);
                }
            }
            if (nextItem == null) {
                EpisodeCardDataManager similarPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_like);
                if (similarPlayDataManager != null) {
                    nextItem = similarPlayDataManager.getNextItem(albumId, tvId);
                }
            }
            if (nextItem == null) {
                if (oldPlayDataManager != null) {
                    defaultItem = oldPlayDataManager.getItem(0);
                }
            }
            // defaultItem is set only after every lookup has failed, so it never overrides an item
            // that was found.
            if (defaultItem != null) {
                return defaultItem;
            }
        }
        return nextItem;
    }

    /**
     * Wrapping search: a match at the last position gives the first item, and no match at all also
     * gives the first item. Example over [X, Y, Z]: Y gives Z, Z gives X, and an unknown id gives
     * X. A list of one item gives null.
     */
    public static _B findNextInList(List<_B> candidats, String targetAlbumId, String targetTvId) {
        if (candidats == null || candidats.isEmpty()) {
            return null;
        }
        int total = candidats.size();
        if (total == 1) {
            return null;
        }
        for (int i = 0; i < total; i++) {
            _B itemChecker = candidats.get(i);
            if (itemChecker.click_event != null && itemChecker.click_event.data != null) {
                EVENT.Data data = itemChecker.click_event.data;
                if (PlayDataUtils2.isSameSource(targetAlbumId, data.album_id, targetTvId, data.tv_id)) {
                    if (i == total - 1) {
                        return candidats.get(0);
                    } else {
                        return candidats.get(i + 1);
                    }
                }
            }
        }
        return candidats.get(0);
    }

    /**
     * Returns null when the old-program manager is missing, has no card for albumId, or that card
     * has no items. Otherwise the next item is normally found inside that card with wrap-around.
     * Only when the current item is the card's last does it try the custom_play manager's next
     * card first.
     */
    public static _B findNextInCardWithCustom(String albumId, String tvId, int instanceId) {
        EpisodeCardDataManager oldPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (oldPlayDataManager != null) {
            Card display = oldPlayDataManager.findCard(albumId);
            if (null == display || TextHelper.isListEmpty(display.bItems)) {
                return null;
            }
            // indexOfItem gives -1 when the current item is not in the card. Since the card is
            // non-empty, -1 never equals the last index, so the wrapping search runs and returns
            // the card's first item.
            int currentPos = indexOfItem(display.bItems, albumId, tvId);
            if (currentPos == display.bItems.size() - 1) {
                _B result = null;
                EpisodeCardDataManager customPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.custom_play);
                if (null != customPlayDataManager) {
                    Card custom = customPlayDataManager.getNextCard(albumId);
                    // A custom card with the same album_id as the current one is ignored, so
                    // playback cannot re-enter the album it is leaving.
                    if (null != custom && !TextUtils.equals(custom.getOtherStr("album_id", ""), albumId)) {
                        if (custom.bItems != null) {
                            PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(instanceId);
                            // The needRequestPlayerTabs flag is raised as soon as the custom card
                            // has an item list, before the blocked check, so it stays set even
                            // when every item is blocked and the card fallback is used.
                            PlayerSessionManager.sharedInstance().setUiConfig(instanceId, new PlayerUIConfig.Builder()
                                    .copyFrom(uiConfig)
                                    .setNeedRequestPlayerTabs(true)
                                    .build()
                            );
                            // The loop stops at the first item that is not blocked; a toast is
                            // shown for every blocked item before it.
                            for (_B item : custom.bItems) {
                                if (item.click_event != null && item.click_event.data != null) {
                                    if (UserControlDataOperator.getInstance().containsAlbum(item.click_event.data.album_id)) {
                                        ToastUtils.showShortRes(R.string.album_blocked_tip);
                                    } else {
                                        result = item;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // No usable custom item wraps within the current card; for a card of one item this
                // returns null, because findNextInList refuses single-item lists.
                if (result == null) {
                    return findNextInList(display.bItems, albumId, tvId);
                }
                return result;
            } else {
                return findNextInList(display.bItems, albumId, tvId);
            }
        }
        return null;
    }

    /**
     * Same matching as findNextInList but without wrap-around: a match at the last position, or no
     * match at all, gives null. Example over [X, Y, Z]: Y gives Z, and Z gives null.
     */
    public static _B findNextWithoutWrap(List<_B> candidats, String targetAlbumId, String targetTvId) {
        if (candidats == null || candidats.isEmpty()) {
            return null;
        }
        int total = candidats.size();
        if (total == 1) {
            return null;
        }
        for (int i = 0; i < total; i++) {
            _B itemChecker = candidats.get(i);
            if (itemChecker.click_event != null && itemChecker.click_event.data != null) {
                EVENT.Data data = itemChecker.click_event.data;
                if (PlayDataUtils2.isSameSource(targetAlbumId, data.album_id, targetTvId, data.tv_id)) {
                    if (i == total - 1) {
                        return null;
                    } else {
                        return candidats.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pad variant of getNextPlayData; its item search is findPadNextItem, and it builds PlayData
     * the same way.
     */
    public static PlayData getPadNextPlayData(PlayData previousPlayData, boolean forceNext, int instanceId, boolean isEnglishMode) {
        if (forceNext && previousPlayData != null) {
            return copyPlayDataWithDefaults(previousPlayData, instanceId);
        }
        if (AudioPlaybackGuard.isSessionActive(instanceId)) {
            return AudioPlaybackGuard.getPendingData(instanceId, isEnglishMode);
        }
        String currentAlbumId = PlayerSessionManager.sharedInstance().getTvId(instanceId);
        String currentTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(instanceId);
        if (PlayDataCenter.getInstance(instanceId).isAutoPlay()) {
            if (PlayDataCenter.getInstance(instanceId).getQimo() != null) {
                currentAlbumId = PlayDataCenter.getInstance(instanceId).getQimo().getAlbum_id();
                currentTvId = PlayDataCenter.getInstance(instanceId).getQimo().getTv_id();
            }
        }
        _B nextItem = findPadNextItem(currentAlbumId, currentTvId, instanceId);
        if (nextItem == null) {
            return null;
        }
        PlayerSessionManager dao = PlayerSessionManager.sharedInstance();
        boolean playCurrent = dao.getUiConfig(instanceId).getPlayMode() == 0;
        BabelStatics babelStatics = dao.getBabelStatics(instanceId);
        return buildPlayDataWithStats(nextItem, isEnglishMode, playCurrent, babelStatics,
                !TextHelper.isNullString(nextItem.getStrOtherInfo("recommendEpisodePos")));
    }

    /**
     * Same shape as findNextItem, with different steps when the from type is not 8: the
     * old-program manager uses getPrevItemFallback, the series step searches by album only, and
     * the like step takes the first unplayed item. If all of these fail, item 0 of the old-program
     * list is used.
     */
    public static _B findPadNextItem(String albumId, String tvId, int instanceId) {
        PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(instanceId);
        boolean isRecommendFetcher = uiConfig.getFromType() == 8;
        _B nextItem = null;
        if (isRecommendFetcher) {
            nextItem = findNextInCardWithCustom(albumId, tvId, instanceId);
        } else {
            _B defaultItem = null;
            EpisodeCardDataManager oldPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
            if (oldPlayDataManager != null) {
                nextItem = oldPlayDataManager.getPrevItemFallback(albumId, tvId);
            }
            // Both the series step and the needRequestPlayerTabs update on the UI config below run
            // only when the first two lookups found nothing.
            if (nextItem == null) {
                OfflineCardData displayMgr = PlayerDataManager.getInstance(instanceId).getProgramAgentMgr();
                if (displayMgr != null) {
                    nextItem = displayMgr.findItem(albumId, tvId);
                }
            }
            if (nextItem == null) {
                PlayerUIConfig PlayerUIConfig = PlayerSessionManager.sharedInstance().getUiConfig(instanceId);
                PlayerSessionManager.sharedInstance().setUiConfig(instanceId, new PlayerUIConfig.Builder().copyFrom(PlayerUIConfig).setNeedRequestPlayerTabs(true).build());
				CardItemHelper seriesDataManager = (CardItemHelper) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_series);
                if (seriesDataManager != null) {
                    nextItem = seriesDataManager.findNextItemByAlbum(albumId);
                    DebugLog.print("PadV2GetNextVideo nextSeries: " + nextItem);
                }
            }
            if (nextItem == null) {
                EpisodeCardDataManager similarPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_like);
                if (similarPlayDataManager != null) {
                    // getFirstUnplayedItem ignores the current ids, unlike the like step in
                    // findNextItem.
                    nextItem = similarPlayDataManager.getFirstUnplayedItem();
                    DebugLog.print("PadV2GetNextVideo nextGuessLike: " + nextItem);
                }
            }
            if (nextItem == null) {
                if (oldPlayDataManager != null) {
                    defaultItem = oldPlayDataManager.getItem(0);
                    DebugLog.print("PadV2GetNextVideo nextDefault: " + defaultItem);
                }
            }
            if (defaultItem != null) {
                return defaultItem;
            }
        }
        return nextItem;
    }

    /**
     * Changes the given Qimo in place using EpisodeUtils.findNextEpisode, and returns null when
     * there is no next episode; the seek time is reset to 0.
     */
    public static Qimo fillQimoFromCurrent(Qimo cachedQimo) {
        _B nextVideoItem = EpisodeUtils.findNextEpisode(cachedQimo.album_id, cachedQimo.tv_id);
        if (null == nextVideoItem) {
            return null;
        }
        cachedQimo.setAlbum_id(nextVideoItem.click_event.data.album_id);
        cachedQimo.setTv_id(nextVideoItem.click_event.data.tv_id);
        cachedQimo.setVideoName(nextVideoItem.other.get("_t"));
        cachedQimo.setChannel_id(nextVideoItem.click_event.data.channel);
        cachedQimo.setSeekTime(0L);
        return cachedQimo;
    }

    /**
     * Returns the item just before the first match that has a predecessor. Example over [X, Y, Z]:
     * Y gives X, and X gives null unless X appears again later in the list. A list of one item
     * gives null, and null entries are skipped.
     */
    public static _B findPreviousItem(List<_B> candidats, String targetAlbumId, String targetTvId) {
        if (candidats == null) {
            return null;
        }
        int total = candidats.size();
        if (total == 1) {
            return null;
        }
        for (int i = 0; i < candidats.size(); i++) {
            _B candidatsItem = candidats.get(i);
            if (candidatsItem != null && candidatsItem.click_event != null && null != candidatsItem.click_event.data) {
                EVENT.Data data = candidatsItem.click_event.data;
                if (PlayDataUtils2.isSameSource(data.album_id, targetAlbumId, data.tv_id, targetTvId)) {
                    // a match at the first position has no predecessor, so the search goes on
                    int newIndex = i - 1;
                    if (newIndex >= 0 && newIndex < total) {
                        return candidats.get(newIndex);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Tries managers in order and takes the first non-null result: old program getPrevItemInCards,
     * program agent findItemByTvId, series findPreviousItem, then play_like getPrevItemInCards.
     * Unlike findNextItem, there is no fallback to item 0, so the result can be null.
     */
    public static _B findRecommendItem(String albumId, String tvId, int instanceId) {
        _B targetItem = null;
        EpisodeCardDataManager playDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (playDataManager != null) {
            targetItem = playDataManager.getPrevItemInCards(albumId, tvId);
        }
        if (targetItem == null) {
            OfflineCardData displayMgr = PlayerDataManager.getInstance(instanceId).getProgramAgentMgr();
            if (displayMgr != null) {
                targetItem = displayMgr.findItemByTvId(albumId, tvId);
            }
        }
        if (targetItem == null) {
			CardItemHelper seriesDataManager = (CardItemHelper) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_series);
            if (seriesDataManager != null) {
                targetItem = seriesDataManager.findPreviousItem(albumId, tvId);
            }
        }
        if (targetItem == null) {
            EpisodeCardDataManager similarPlayDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(instanceId).getDataMgr(CardInternalNameEnum.play_like);
            if (similarPlayDataManager != null) {
                targetItem = similarPlayDataManager.getPrevItemInCards(albumId, tvId);
            }
        }
        return targetItem;
    }

    /**
     * An index outside the list gives null instead of throwing. Example with three items: indexes
     * 0 to 2 return items, while -1 and 3 give null.
     */
    public static _B getItemAt(List<_B> cards, int index) {
        if (cards == null) {
            return null;
        }
        int total = cards.size();
        if (total == 0) {
            return null;
        }
        int newIndex = index;
        if (newIndex >= 0 && newIndex <= total - 1) {
            return cards.get(newIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the position of the first item whose click data matches by isSameSource, or -1 for a
     * null list, an empty list or no match; null items and items without click data are skipped.
     */
    public static int indexOfItem(List<_B> cards, String albumId, String tvId) {
        if (cards == null) {
            return -1;
        }
        if (cards.size() == 0) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < cards.size(); i++) {
            _B candidatsItem = cards.get(i);
            if (candidatsItem != null && candidatsItem.click_event != null && null != candidatsItem.click_event.data) {
                EVENT.Data data = candidatsItem.click_event.data;
                if (PlayDataUtils2.isSameSource(data.album_id, albumId, data.tv_id, tvId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Subtracts the same REGISTER_DAY * 10 base that incrementLoginTipCount adds, so the result is
     * the number of tips counted. Example: three calls from an empty store leave base + 3, giving
     * 3 > 2, which is true. With nothing stored, -1 minus the base is below 2, so the result is
     * false.
     */
    public static boolean hasExceededTipLimit() {
        int count = PrefsStore.getInt(AppContext.getContext(), "TODAY_PLAYER_TPIS_LOGIN", -1) - CartoonConstants.REGISTER_DAY * 10;
        return count > 2;
    }
}
