package app.condition;

import android.text.TextUtils;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import logging.Logger;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import dlna.PlayerDlnaController;
import identity.IdProvider;
import mvi.core.BaseStore;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Stateless helper that encapsulates the heuristics used by the interactive
 * feature to discover episode cards, resolve play data, and decide whether the
 * currently watching episode supports interactive flows.
 */
public final class EpisodeListHelper {

    /**
     * Returns the interaction flag of the episodes matching the tv id, preferring
     * {@code TRUE} over any other value found.
     */
    private static Boolean queryEpisodeFlag(List<_B> episodes, String tvId) {
        // A TRUE match wins immediately. Otherwise the last non-null flag among duplicate matches
        // is returned.
        if (episodes == null || TextUtils.isEmpty(tvId)) {
            return null;
        }
        Boolean fallback = null;
        for (_B card : episodes) {
            if (!TextUtils.equals(tvId, getTvId(card))) {
                continue;
            }
            Boolean unit = getUnitFlag(card);
            if (Boolean.TRUE.equals(unit)) {
                return Boolean.TRUE;
            }
            if (unit != null) {
                fallback = unit;
            }
        }
        return fallback;
    }

    /**
     * Returns the episode list of the {@link CardInternalNameEnum#play_old_program}
     * data group of the player.
     */
    private static List<_B> getPlayEpisodes(int playerId) {
        PlayerDataManager dataManager = PlayerDataManager.getInstance(playerId);
        EpisodeCardDataManager episodeManager = (EpisodeCardDataManager) dataManager
                .getDataMgr(CardInternalNameEnum.play_old_program);
        if (episodeManager == null) {
            return null;
        }
        return episodeManager.getItems();
    }

    /**
     * Whether the episode should open the interactive page, falling back to the
     * given cards when the episode itself is not known to be interactive.
     */
    public static boolean shouldShowInteract(int playerId, String tvId, List<_B> fallbackCards) {
        Boolean flag = queryInteractFlag(playerId, tvId);
        if (Boolean.TRUE.equals(flag)) {
            return true;
        }
        return hasInteractiveUnit(fallbackCards);
    }

    /**
     * Looks for the interaction flag of the episode, then for the ivg flag of the
     * player's current play data with the same tv id.
     */
    public static Boolean queryInteractFlag(int playerId, String tvId) {
        List<_B> cards = getPlayEpisodes(playerId);
        Boolean matched = lookupFlag(cards, tvId);
        if (matched != null) {
            return matched;
        }
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        if (playData != null && TextUtils.equals(tvId, playData.getTvId())) {
            if (CardUtils.containsIvgFlag(playData.getExtend_info())) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    /**
     * For interactive play data with the RC check policy, decides whether to play
     * the episode of the play record or the entry episode.
     */
    public static PlayData resolveEpisode(int playerId, PlayData playData) {
        // Only play data with RC check policy 1 that is also interactive is redirected; everything
        // else passes through unchanged.
        if (playData == null || !isRcCheckEnabled(playData) || !isInteractData(playerId, playData)) {
            return playData;
        }
        String originTv = playData.getTvId();
        RC cached = getRcCache(playData.getAlbumId());
        String cachedTv = cached == null ? null : cached.tvId;
        // No record, or a record pointing at the entry episode, keeps the original data.
        if (TextUtils.isEmpty(cachedTv) || TextUtils.equals(cachedTv, originTv)) {
            return playData;
        }
        List<_B> cards = getPlayEpisodes(playerId);
        if (cards == null || cards.isEmpty()) {
            cards = getCurrentEpisodes();
        }
        Boolean flag = lookupFlag(cards, cachedTv);
        // FALSE means the recorded episode is known to be non-interactive, so it plays from the
        // record with its play time.
        if (Boolean.FALSE.equals(flag)) {
            return buildFromRc(playData, cached, cachedTv);
        }
        if (Boolean.TRUE.equals(flag)) {
            return withTvId(playData, cachedTv);
        }
        boolean hasCards = cards != null && !cards.isEmpty();
        // With no episode list, unpaid records whose album id differs from their tv id resume from
        // the record, while paid ones keep the interactive flow on the recorded tv id.
        if (!hasCards && cached != null && !cached.isPaid && !TextUtils.equals(cached.albumId, cached.tvId)) {
            return buildFromRc(playData, cached, cachedTv);
        }
        if (!hasCards && cached != null && cached.isPaid) {
            return withTvId(playData, cachedTv);
        }
        Logger.f("InteractEpisode", "ignore history tvId=" + cachedTv + ", use entry " + originTv);
        return withTvId(playData, originTv);
    }

    private static boolean isRcCheckEnabled(PlayData data) {
        // Looked up reflectively under two spellings; an exception or a non-Integer result counts
        // as absent.
        Integer policy = invokeIntGetter(data, "getRCCheckPolicy");
        if (policy == null) {
            policy = invokeIntGetter(data, "getRcCheckPolicy");
        }
        return policy != null && policy == 1;
    }

    private static Integer invokeIntGetter(PlayData data, String method) {
        try {
            Object value = data.getClass().getMethod(method).invoke(data);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        } catch (Exception ignored) {
            // getter missing or failing: treated as absent
        }
        return null;
    }

    /**
     * Determines whether the provided {@link PlayData} points to an interactive
     * episode. If the play data has no ivg flag, the method falls back to the
     * episode lists.
     */
    public static boolean isInteractData(int playerId, PlayData playData) {
        if (playData == null) {
            return false;
        }
        if (CardUtils.containsIvgFlag(playData.getExtend_info())) {
            return true;
        }
        return isInteractTvId(playerId, playData.getTvId());
    }

    /**
     * Returns true if the provided TV id is known to be an interactive episode. The
     * method first queries the player's episode list, then falls back to the
     * current episode list of the player store if that list is inconclusive.
     */
    public static boolean isInteractTvId(int playerId, String tvId) {
        if (TextUtils.isEmpty(tvId)) {
            return false;
        }
        List<_B> episodes = getPlayEpisodes(playerId);
        Boolean flag = lookupFlag(episodes, tvId);
        // A conclusive TRUE or FALSE from the player list is final; only null falls through to the
        // store list.
        if (Boolean.TRUE.equals(flag) || Boolean.FALSE.equals(flag)) {
            return Boolean.TRUE.equals(flag);
        }
        episodes = getCurrentEpisodes();
        return Boolean.TRUE.equals(lookupFlag(episodes, tvId));
    }

    /**
     * Leaves the looping playback and the picture-in-picture player if they are
     * active.
     */
    public static void resetInteract(int playerId, String tvId) {
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            PlayDataCenter.getInstance(playerId).setQimo(null);
            PlayerDlnaController.getInstance(playerId).exitQimoPlay();
        }
        boolean isPipEnabled = PlayerLauncher.isPipEnabled();
        if (isPipEnabled) {
            PlayerLauncher.reopenPip();
        }
    }

    /**
     * Returns the episode's interaction flag, or {@code FALSE} when the episode has
     * none while other episodes in the list have one.
     */
    public static Boolean lookupFlag(List<_B> source, String tvId) {
        // Null means unknown. An episode that is listed but unflagged in a list where other
        // episodes carry flags is treated as FALSE.
        if (TextUtils.isEmpty(tvId)) {
            return null;
        }
        Boolean result = queryEpisodeFlag(source, tvId);
        if (Boolean.TRUE.equals(result) || Boolean.FALSE.equals(result)) {
            return result;
        }
        if (!containsTvId(source, tvId)) {
            return null;
        }
        return anyHasUnit(source) ? Boolean.FALSE : null;
    }

    /** Checks whether any episode in the list has interactive capabilities. */
    private static boolean hasInteractiveUnit(List<_B> list) {
        if (list == null) {
            return false;
        }
        for (_B card : list) {
            if (CardUtils.isIvgEnabled(card)) {
                return true;
            }
        }
        return false;
    }

    /** Checks whether any episode defines an interaction flag, regardless of its value. */
    private static boolean anyHasUnit(List<_B> list) {
        if (list == null) {
            return false;
        }
        for (_B card : list) {
            if (getUnitFlag(card) != null) {
                return true;
            }
        }
        return false;
    }

    /** Checks whether the provided tv id exists inside the list. */
    private static boolean containsTvId(List<_B> list, String tvId) {
        if (list == null || TextUtils.isEmpty(tvId)) {
            return false;
        }
        for (_B card : list) {
            if (TextUtils.equals(tvId, getTvId(card))) {
                return true;
            }
        }
        return false;
    }

    /** Rebuilds the PlayData for the given tv id, keeping or adding the ivg extend info. */
    private static PlayData withTvId(PlayData origin, String tvId) {
        // The rebuilt data gets policy 2, so resolveEpisode (which acts only on policy 1) leaves
        // it unchanged if it sees it again.
        String ext = origin.getExtend_info();
        if (!CardUtils.containsIvgFlag(ext)) {
            ext = "{\"is_ivg\":1}";
        }
        return new PlayData.PlayDataBuilder().copyFrom(origin)
                .setTvId(tvId)
                .setExtendInfo(ext)
                .setRcCheckPolicy(2)
                .build();
    }

    /** Rebuilds the PlayData for the record's tv id, resuming at the record's play time. */
    private static PlayData buildFromRc(PlayData origin, RC rc, String tvId) {
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder()
                .copyFrom(origin)
                .setTvId(tvId)
                .setExtendInfo("")
                .setRcCheckPolicy(2);
        if (rc != null && rc.videoPlayTime > 0L) {
            // The cast truncates play times beyond the int range.
            builder.setPlayTime((int) rc.videoPlayTime);
        }
        return builder.build();
    }

    private static List<_B> getCurrentEpisodes() {
        BaseStore store = PlayerStore.Companion.getInstance();
        if (store != null && store.getState() != null) {
            return ((PlayerState) store.getState()).getCurEpisodeList();
        }
        return null;
    }

    /** Extracts the interaction flag from the underlying card item. */
    private static Boolean getUnitFlag(_B item) {
        return CardUtils.getInteractionEnabled(item);
    }

    /** Extracts a consistent tv id from the card's click event payload. */
    private static String getTvId(_B item) {
        if (item == null || item.click_event == null || item.click_event.data == null) {
            return null;
        }
        EVENT.Data data = item.click_event.data;
        return firstNonEmpty(data.tv_id, data.play_tv_id);
    }

    private static String firstNonEmpty(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    /** Builds the entry for an episode, using its order, then show order, then list position. */
    private static EpisodeEntry buildEntry(_B item, String tvId, int position) {
        EpisodeEntry entry = new EpisodeEntry();
        entry.key = tvId;
        entry.albumId = getAlbumId(item);
        entry.image = item != null ? item.img : null;
        int order;
        // Order falls back to the 1-based list position when the item's order is not positive. The
        // show_order branch is therefore reached only when position itself is not positive.
        if (item == null || (order = item.order) <= 0) {
            order = position;
        }
        if (item != null) {
            int showOrder = item.show_order;
            if (showOrder > 0 && order <= 0) {
                order = showOrder;
            }
        }
        entry.order = order > 0 ? order : position;
        return entry;
    }

    private static String getAlbumId(_B item) {
        if (item == null || item.click_event == null || item.click_event.data == null) {
            return null;
        }
        return item.click_event.data.album_id;
    }

    public static boolean matchesEntry(EpisodeEntry entry, String tvId, String altTvId) {
        // Matches the primary or alternate tv id; empty ids never match.
        if (entry != null && !TextUtils.isEmpty(entry.key)) {
            if (!TextUtils.isEmpty(tvId) && TextUtils.equals(entry.key, tvId)) {
                return true;
            }
            if (!TextUtils.isEmpty(altTvId) && TextUtils.equals(entry.key, altTvId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Play data for an interactive episode that the cast device switched to: its ids and title,
     * marked interactive like {@link #buildInteractPlayData}.
     */
    public static PlayData buildPlayData(String albumId, String tvId, String title) {
        return new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setTitle(title)
                .setExtendInfo("{\"is_ivg\":1}")
                .build();
    }

    public static PlayData buildInteractPlayData(String albumId, String tvId, String playAddress) {
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setExtendInfo("{\"is_ivg\":1}");
        if (!TextUtils.isEmpty(playAddress)) {
            builder.setPlayAddress(playAddress);
        }
        return builder.build();
    }

    /**
     * Builds the distinct episode entries. When some episodes carry an interaction
     * flag, only flagged ones and the current episode are kept; otherwise only the
     * current episode is returned if it is present.
     */
    public static List<EpisodeEntry> buildEpisodeEntries(List<_B> list, String currentTvId) {
        List<EpisodeEntry> entries = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        boolean hasUnitFlag;
        if (list != null) {
            hasUnitFlag = anyHasUnit(list);
            int position = 0;
            for (_B item : list) {
                position++;
                String tvId = getTvId(item);
                // The first card for a tv id wins, and later duplicates are dropped.
                if (!TextUtils.isEmpty(tvId) && !seen.contains(tvId)) {
                    Boolean unit = getUnitFlag(item);
                    boolean isCurrent = !TextUtils.isEmpty(currentTvId) && TextUtils.equals(tvId, currentTvId);
                    // When any card carries a flag, unflagged cards and FALSE cards are skipped
                    // except the current episode.
                    if (hasUnitFlag && !isCurrent && !Boolean.TRUE.equals(unit)) {
                        continue;
                    }
                    seen.add(tvId);
                    entries.add(buildEntry(item, tvId, position));
                }
            }
        } else {
            hasUnitFlag = false;
        }
        // The current episode is always present; if it is missing from the list, a bare entry is
        // put at the head with order 1.
        if (!TextUtils.isEmpty(currentTvId) && !seen.contains(currentTvId)) {
            EpisodeEntry entry = new EpisodeEntry();
            entry.key = currentTvId;
            entry.order = 1;
            entries.add(0, entry);
        }
        // With no flags at all, a list of several entries collapses to just the current episode.
        if (!hasUnitFlag && entries.size() > 1 && !TextUtils.isEmpty(currentTvId)) {
            List<EpisodeEntry> current = new ArrayList<>();
            for (EpisodeEntry entry : entries) {
                if (entry != null && TextUtils.equals(entry.key, currentTvId)) {
                    current.add(entry);
                    break;
                }
            }
            if (!current.isEmpty()) {
                return current;
            }
            return entries;
        }
        return entries;
    }

    public static boolean hasInteractiveEpisode(int playerId) {
        return hasInteractiveUnit(getPlayEpisodes(playerId));
    }

    private static RC getRcCache(String albumId) {
        // Data cache type 0 is queried by album id, and only RC results are used.
        if (!TextUtils.isEmpty(albumId) && ControllerManager.getDataCacheController() != null) {
            IdProvider cached = ControllerManager.getDataCacheController().getById(0, albumId);
            if (cached instanceof RC) {
                return (RC) cached;
            }
        }
        return null;
    }

    /** Returns the subtitle, the short title or the first meta text of the episode. */
    public static String getDisplayTitle(_B item) {
        if (item == null) {
            return null;
        }
        String subtitle = item.getStrOtherInfo("subtitle");
        if (!TextUtils.isEmpty(subtitle)) {
            return subtitle;
        }
        String shortTitle = item.getStrOtherInfo("_t");
        if (!TextUtils.isEmpty(shortTitle)) {
            return shortTitle;
        }
        List<TEXT> meta = item.meta;
        // Falls back to the first meta text only when it exists and is non-empty.
        if (meta != null && !meta.isEmpty() && item.meta.get(0) != null && !TextUtils.isEmpty(item.meta.get(0).text)) {
            return item.meta.get(0).text;
        }
        return null;
    }

}
