/*
 * Builds the player SDK's PlayerStatistics from plain entry ids, from card and item data, or from
 * a JSON string. Each create method takes the same path: it resolves the from type and sub-type
 * (the sub-type gets +10000 in English mode), builds an albumExtInfo JSON through
 * buildAlbumExtInfo, attaches the map from StatisticsHelper.buildStatisticsMap, and writes the v2
 * episode type with setEpisodeTypeV2 just before build(). Card and item entries take the episode
 * type from the item's click data or its other info, and record it in CardAssembler along the way.
 * fromJson instead reads the fields back from a serialized form.
 */
package app.playback;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;

import app.mode.CardAssembler;
import app.mode.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import app.globals.AppContext;
import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

import com.velreren.video.child.utils.StringUtils;

public class PlayerStatisticsHelper
{
	/**
	 * Writes the v2 episode type, with empty mapped to "0", into both the VV2 merge map and the
	 * biz map. The merge call gets its own HashMap copy, so the two builder calls never receive
	 * the same instance. Each create method calls this after vv2BizNewMap(defaultMap).
	 */
	private static void setEpisodeTypeV2(PlayerStatistics.Builder playeranalytics,
			             String episodeType) {
		if (TextUtils.isEmpty(episodeType)) {
			episodeType = "0";
		}
		Map<String, String> map = new HashMap<>();
		map.put("extenal_episode_qipu_episode_type_v2", episodeType);
		playeranalytics.mergeVV2Map(new HashMap<>(map));
		playeranalytics.vv2BizNewMap(map);
	}

	/**
	 * Reads the episode type from an albumExtInfo JSON string. A missing key gives "0" through
	 * optString, while an empty string or invalid JSON leaves "", which setEpisodeTypeV2 turns
	 * into "0". For example, {"extenal_episode_qipu_episode_type_v2":"3"} gives "3", and both "{}"
	 * and "oops" give "0".
	 */
	private static void applyEpisodeTypeFromJson(PlayerStatistics.Builder builder,
			String albumExtInfoJson) {
		String episodeType = "";
		if (!TextUtils.isEmpty(albumExtInfoJson)) {
			try {
				JSONObject obj = new JSONObject(albumExtInfoJson);
				episodeType = obj.optString("extenal_episode_qipu_episode_type_v2", "0");
			} catch (JSONException ignored) {
			}
		}
		setEpisodeTypeV2(builder, episodeType);
	}

    /**
     * Covers entries with no card data. Only the builder's sub-type gets the English offset;
     * albumExtInfo and the default map receive the raw fromSubType. In English mode, sub-type 5
     * therefore reaches the builder as 10005, but those two helpers get 5.
     */
    public static PlayerStatistics createDefaultStatistics(int fromType, int fromSubType)
    {
        PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
        builder.fromType(resolveFromType(null, fromType))
               .fromSubType(applyEnglishOffset(fromSubType));
		String albumExtInfo = buildAlbumExtInfo(fromSubType, "0", "", "", "", "", "0");
		Map<String, String> defaultMap = StatisticsHelper.buildStatisticsMap(fromSubType, "");
        builder.vv2BizNewMap(defaultMap)
				.albumExtInfo(albumExtInfo);
		setEpisodeTypeV2(builder, "0");
        return builder.build();
    }

    /**
     * Works like createDefaultStatistics, but first caches the rseat, page id and block id from
     * infoStatics in PingbackHelper. infoStatics must be non-null, which its only caller,
     * createItemStatistics, checks.
     */
    private static PlayerStatistics createPingbackStatistics(int fromType, int fromSubType, BabelStatics infoStatics)
    {
        PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
        builder.fromType(resolveFromType(null, fromType))
                .fromSubType(applyEnglishOffset(fromSubType));
        PingbackHelper.cachePageInfo(infoStatics.getRseat(), infoStatics.getPageId(), infoStatics.getBlockId());
        String albumExtInfo = buildAlbumExtInfo(fromSubType, "0", "", "", "", "", "0");
		Map<String, String> defaultMap = StatisticsHelper.buildStatisticsMap(fromSubType, "");
        builder.vv2BizNewMap(defaultMap)
                .albumExtInfo(albumExtInfo);
		setEpisodeTypeV2(builder, "0");
        return builder.build();
    }

    public static PlayerStatistics createStatistics(int fromType, int fromSubType, String cardInfo)
    {
		return createStatisticsFull(fromType, fromSubType, cardInfo, "0");
	}

	/**
	 * The cardInfo argument is never set as the builder's cardInfo; it only reaches albumExtInfo
	 * through StatisticsHelper.putStatistics. An empty episodeTypeV2 becomes "0" before it is
	 * used.
	 */
	public static PlayerStatistics createStatisticsFull(int fromType, int fromSubType, String cardInfo,
			String episodeTypeV2)
	{
		PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
		builder.fromType(resolveFromType(null, fromType))
				.fromSubType(applyEnglishOffset(fromSubType));
		String episodeType = TextUtils.isEmpty(episodeTypeV2) ? "0" : episodeTypeV2;
		String albumExtInfo = buildAlbumExtInfo(fromSubType, "0", "", "", "", cardInfo, episodeType);
		Map<String, String> defaultMap = StatisticsHelper.buildStatisticsMap(fromSubType, "");
		builder.vv2BizNewMap(defaultMap)
				.albumExtInfo(albumExtInfo);
		setEpisodeTypeV2(builder, episodeType);
		return builder.build();
	}

	/**
	 * A null card falls back to createDefaultStatistics. Otherwise the from type and sub-type come
	 * from card.statistics with the given defaults, isshortv is "0" when there are no event
	 * statistics, and only the card's first item sets the episode type. albumExtInfo and the
	 * default map still use defaultFromSubType, not the card's sub-type.
	 */
	public static PlayerStatistics createCardStatistics(Card card, EventStatistics eventStatistics,
			int defaultFromType, int defaultFromSubType)
	{
		if (card == null)
		{
			return createDefaultStatistics(defaultFromType, defaultFromSubType);
		}

		PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
		CardStatistics cardStatistics = card.statistics;
		int fromType = resolveFromType(cardStatistics, defaultFromType);
		int fromSubType = resolveFromSubType(cardStatistics, defaultFromSubType);
		builder.fromType(fromType)
				.fromSubType(fromSubType);

		String cardInfo = PingbackHelper.getCachedValue("")
				+ "," + PingbackHelper.getCachedValue("") + ":" + PingbackHelper.getCachedValue("")
				+ "," + card.show_type + "," + 0 + "," + 1;
		builder.cardInfo(cardInfo);

		String cRType = eventStatistics == null ? "" : eventStatistics.c_rtype;
		String algMethodReportValue = cardStatistics == null ? "" : cardStatistics.bucket;
        String isshortv = eventStatistics == null?"0":eventStatistics.isshortv;
		String episodeType = getCardEpisodeType(card);
		String albumExtInfo = buildAlbumExtInfo(defaultFromSubType, isshortv, algMethodReportValue, cRType,
				PingbackHelper.getCachedValue(""), "", episodeType);
		Map<String, String> defaultMap = StatisticsHelper.buildStatisticsMap(defaultFromSubType, "");
		builder.vv2BizNewMap(defaultMap)
			.albumExtInfo(albumExtInfo);
		setEpisodeTypeV2(builder, episodeType);
		return builder.build();
	}

	/**
	 * Works like createCardStatistics, but is fed from an item. A null card falls back to
	 * createStatisticsFull with the item's episode type. infoStatics is dereferenced without a
	 * check, so callers must pass a non-null value.
	 */
	private static PlayerStatistics createCardStatisticsFromStats(Card card, EventStatistics eventStatistics,
			int defaultFromType, int defaultFromSubType, String isshortv, BabelStatics infoStatics,
			String cardInfo, String episodeType)
	{
		if (card == null)
		{
			return createStatisticsFull(defaultFromType, defaultFromSubType, "", episodeType);
		}

		PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
		CardStatistics cardStatistics = card.statistics;
		int fromType = resolveFromType(cardStatistics, defaultFromType);
		int fromSubType = resolveFromSubType(cardStatistics, defaultFromSubType);
		builder.fromType(fromType)
				.fromSubType(fromSubType);

		// The builder's card info is rseat, card id:show order, show type, then a fixed 0 and 1.
		// For example, rseat "r1", id "c9", show_order 2 and show_type 5 give "r1,c9:2,5,0,1". The
		// cardInfo argument goes into albumExtInfo separately.
		String cardInfoValue = infoStatics.getRseat() + "," + card.id + ":" + card.show_order + ","  + card.show_type + "," + 0 + "," + 1;
		builder.cardInfo(cardInfoValue);

		String cRType = eventStatistics == null ? "" : eventStatistics.c_rtype;
		String algMethodReportValue = cardStatistics == null ? "" : cardStatistics.bucket;
		String albumExtInfo = buildAlbumExtInfo(defaultFromSubType, isshortv, algMethodReportValue, cRType,
				cardInfo, "", episodeType);
		Map<String, String> defaultMap = StatisticsHelper.buildStatisticsMap(defaultFromSubType, "");
		builder.vv2BizNewMap(defaultMap)
				.albumExtInfo(albumExtInfo);
		setEpisodeTypeV2(builder, episodeType);
		return builder.build();
	}

	/**
	 * The full card path needs item, item.card and infoStatics. Without all three, an item whose
	 * other info "useParamPinBackForSource" is "true" still caches pingback page info if
	 * infoStatics exists; otherwise the plain path is used with the item's episode type.
	 */
	public static PlayerStatistics createItemStatistics(_B item, int playEntryType, int playEntrySubtype, BabelStatics infoStatics) {
		if (item == null || item.card == null || infoStatics == null)
		{
			if (item != null && "true".equals(item.getStrOtherInfo("useParamPinBackForSource")) && infoStatics != null) {
				return PlayerStatisticsHelper.createPingbackStatistics(playEntryType, playEntrySubtype, infoStatics);
			} else {
				return PlayerStatisticsHelper.createStatisticsFull(playEntryType, playEntrySubtype, "", getItemEpisodeType(item));
			}
		}

		EventStatistics statistics = null;
		// isshortv stays "0" when there are no click event statistics; a null isshortv from them
		// becomes "0" later in buildAlbumExtInfo.
		String isshortv = "0";
		if (item.click_event != null) {
			statistics = item.click_event.eventStatistics;
			if(statistics != null) {
				isshortv = statistics.isshortv;
			}
		}

		return PlayerStatisticsHelper.createClickStatistics(item, playEntryType, playEntrySubtype, isshortv, infoStatics);
	}

	/**
	 * Repeats the item and card null check for its own fallback. The card info for albumExtInfo is
	 * the item's event rseat, or its show_order as text when StringUtils.isNullString rejects the
	 * rseat, so show_order 3 gives "3".
	 */
	private static PlayerStatistics createClickStatistics(_B item, int defaultFromType, int defaultFromSubType, String isshortv, BabelStatics infoStatics)
	{
		if (item == null || item.card == null)
		{
			return createStatisticsFull(defaultFromType, defaultFromSubType, "", getItemEpisodeType(item));
		}
		String cardInfo = PingbackComponents.getEventRseat(item);
		if (StringUtils.isNullString(cardInfo)) {
			cardInfo = item.show_order + "";
		}
		EventStatistics statistics = null;
		if(item.click_event != null) {
			statistics = item.click_event.eventStatistics;
		}
		return createCardStatisticsFromStats(item.card, statistics,
				defaultFromType, defaultFromSubType, isshortv, infoStatics, cardInfo, getItemEpisodeType(item));
	}

	/**
	 * Only keys that are present are copied, and numeric ones are parsed with StringUtils.toInt
	 * using a default of 0. Empty input yields statistics holding only the episode type "0". When
	 * albumExtInfo is present, StatisticsHelper.fillStatistics also expands it and it supplies the
	 * episode type. Input that is not valid JSON only prints the exception, so the builder is
	 * built with no fields and no episode type entry.
	 */
	public static PlayerStatistics fromJson(String json)
	{
		PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
		if (StringUtils.isNullString(json)) {
			setEpisodeTypeV2(builder, "0");
			return builder.build();
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("fromType")) {
				builder.fromType(StringUtils.toInt(jsonObject.optString("fromType"), 0));
			}
			if (jsonObject.has("fromSubType")) {
				builder.fromSubType(StringUtils.toInt(jsonObject.optString("fromSubType"), 0));
			}
			if (jsonObject.has("categoryId")) {
				builder.categoryId(StringUtils.toInt(jsonObject.optString("categoryId"), 0));
			}
			if (jsonObject.has("leafCategoryId")) {
				builder.leafCategoryId(jsonObject.optString("leafCategoryId"));
			}
			if (jsonObject.has("cardInfo")) {
				builder.cardInfo(jsonObject.optString("cardInfo"));
			}
			if (jsonObject.has("fromCategoryId")) {
				builder.fromCategoryId(jsonObject.optString("fromCategoryId", ""));
			}
			if (jsonObject.has("albumExtInfo")) {
				String albumExtInfo = jsonObject.optString("albumExtInfo");
				builder.albumExtInfo(albumExtInfo);
				StatisticsHelper.fillStatistics(builder, albumExtInfo);
				applyEpisodeTypeFromJson(builder, albumExtInfo);
			} else {
				setEpisodeTypeV2(builder, "0");
			}
			if (jsonObject.has("")) {
				builder.bstp(jsonObject.optString("", "0"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return builder.build();
	}

	/**
	 * Builds the album extension info from the card and item values.
	 * @return a json string
	 */
    private static String buildAlbumExtInfo(int subFromType, String isshortv, String algMethodReportValue, String cRType,
                                            String cardInfo, String bankCode, String episodeType) {
        // rtype is written only when it is non-empty. isshortv and the episode type are always
        // written, each empty value becoming "0". The two-slot array loop runs once (i = 0) and
        // writes that single pair. A JSONException stops filling early and the partial object is
        // returned, so the result is always a JSON object string; for example, null isshortv with
        // an empty episodeType gives "0" for both, plus whatever putStatistics adds.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(cRType)) {
            	jsonObject.put("rtype", cRType);
            }
            if (!TextUtils.isEmpty(algMethodReportValue)) {
            	jsonObject.put("", algMethodReportValue);
            }
            jsonObject.put("isshortv", TextUtils.isEmpty(isshortv) ? "0" : isshortv);
			String vv2Map[] = new String[2];
			vv2Map[0] = "extenal_episode_qipu_episode_type_v2";
			vv2Map[1] = TextUtils.isEmpty(episodeType) ? "0" : episodeType;
			for (int i = 0; i < 2; i += 2) {
				jsonObject.put(vv2Map[i], vv2Map[(i + 1)]);
			}
            StatisticsHelper.putStatistics(jsonObject, subFromType, cardInfo);

            if (!TextUtils.isEmpty(bankCode)){
            	jsonObject.put("", bankCode);
            }
        } catch (JSONException ignored) {
        }
        return jsonObject.toString();
    }

    /**
     * Only the first entry of card.bItems sets the card's episode type; a null card or an empty
     * list gives "0". Calling this also records that item's type in CardAssembler through
     * getItemEpisodeType.
     */
    private static String getCardEpisodeType(Card card) {
        if (card != null && card.bItems != null && !card.bItems.isEmpty()) {
            return getItemEpisodeType(card.bItems.get(0));
        }
        return "0";
    }

    /**
     * Prefers the click data's getEpisodeTypeV2 and falls back to the "episode_type_v2" other-info
     * value when that is empty or "0", so data "0" with other info "2" gives "2". When neither
     * source helps, the click data value is returned unchanged, possibly empty or null, and
     * callers map it to "0". When click data exists, the result is stored in CardAssembler under
     * its album and tv ids, even if it is "0".
     */
    private static String getItemEpisodeType(_B item) {
        if (item == null) {
            return "0";
        }
        String episodeType = "0";
        EVENT.Data itemData = item.click_event == null ? null : item.click_event.data;
		if (itemData != null) {
            episodeType = getDataEpisodeType(itemData);
        }
        if (isEmptyOrZero(episodeType)) {
            String otherEpisodeType = item.getStrOtherInfo("episode_type_v2");
            if (!isEmptyOrZero(otherEpisodeType)) {
        		episodeType = otherEpisodeType;
            }
        }
		if (itemData != null)
		CardAssembler.putEpisodeTypeById(itemData.album_id, itemData.tv_id, episodeType);
        return episodeType;
    }

	private static String getDataEpisodeType(EVENT.Data data) {
        if (data == null) {
			return "0";
        }
        return data.getEpisodeTypeV2();
    }

    private static boolean isEmptyOrZero(String value) {
        return TextUtils.isEmpty(value) || "0".equals(value);
    }

    /**
     * 英文模式subfromtype保持+10000
     */
    public static int applyEnglishOffset(int fromSubType) {
        // The ENGLISH_MODE_SWITCH preference is read on every call, so a change applies to the
        // next statistics built; in English mode, 3 becomes 10003.
        boolean isEnglishMode = (boolean) PrefsStore.get(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
        if (!isEnglishMode) {
            return fromSubType;
        }
        return fromSubType + 10000;
    }

    /**
     * Returns the from sub-type configured on the card statistics.
     *
     * @param stat card statistics instance; may be {@code null}
     * @return the parsed sub-type, or zero when {@code stat} is {@code null} or the sub-type is not provided;
     *         offset by 10000 in English mode
     */
    public static int getFromSubTypeOrDefault(CardStatistics stat) {
        // With a null stat in English mode this returns 10000, not 0, because the offset is added
        // to the zero default.
        return resolveFromSubType(stat, 0);
    }

    /**
     * Returns the from sub-type configured on the card statistics or the supplied default value.
     *
     * @param stat         card statistics instance; may be {@code null}
     * @param defaultValue fallback value when {@code stat} is {@code null} or sub-type is missing
     * @return parsed sub-type or the default value, offset by 10000 in English mode
     */
    public static int resolveFromSubType(CardStatistics stat, int defaultValue) {
        // Every branch adds the English offset, whether the value comes from stat.from_subtype or
        // from the default; from_subtype "12" gives 12, or 10012 in English mode.
        if (stat == null) {
            return applyEnglishOffset(defaultValue);
        }
        if (TextUtils.isEmpty(stat.from_subtype)) {
            return applyEnglishOffset(defaultValue);
        }
        return applyEnglishOffset(StringUtils.toInt(stat.from_subtype, defaultValue));
    }

    /**
     * Returns the from type configured on the card statistics or the supplied default value.
     *
     * @param stat         card statistics instance; may be {@code null}
     * @param defaultValue fallback value when {@code stat} is {@code null} or type is missing
     * @return parsed type or the default value; 108 instead of zero when {@link Logger#isDebug()} is set
     */
    public static int resolveFromType(CardStatistics stat, int defaultValue) {
        // Unlike resolveFromSubType, this adds no English offset. Each create method passes its
        // from type through here, so the debug substitution applies to all of them, but fromJson
        // never calls this.
        int value = stat == null || TextUtils.isEmpty(stat.from_type) ? defaultValue : StringUtils.toInt(stat.from_type, defaultValue);
        if (Logger.isDebug() && value == 0) {
            value = 108;
        }
        return value;
    }

}
