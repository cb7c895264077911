/*
 * Turns parts of an activity detail JSON response into view models: header and style config from
 * baseInfo, description strings, a prize module, rank lists and a list of UGC works. The methods
 * are independent, and each reads a JSONObject or JSONArray that the caller has already picked
 * out. parsePrizeModule combines parseRuleList with parsePrizeData, and parseBaseInfo uses the
 * companion's parseClickEvent for the click event. One shared Gson instance turns array text into
 * typed entity lists. Most methods log failures and return null or an empty list, but
 * parseDescList lets JSONException reach its caller.
 */
package com.velreren.video.child.elrenia.v2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import app.card.parser.ParserHolder
import logging.LogHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.unit.EVENT

/**
 * 解析活动详情页的JSON数据
 *
 * 数据包括:baseInfo、desc、prizeList、rankData/rankList、作品列表
 */
class ClubDetailRepository {

    // Gson用于列表JSON解析
    private val gson: Gson = Gson()

    /** 活动头部信息数据 */
    data class HeaderData(
        /** 标题 */
        val title: String,
        /** 参与人数 */
        val joinCount: Int,
        /** 作品数量 */
        val worksCount: Int,
        /** 活动截止时间 */
        val endTime: String,
        /** 活动状态 */
        val status: String,
        /** 跳转链接地址 */
        val clickButtonUrl: String,
        /** 封面或头像URL */
        val coverUrl: String,
        /** 点击事件信息 */
        val clickEvent: EVENT?,
        /** 是否为涂鸦活动 */
        val isScrawl: Boolean,
        /** 按钮文字 - 预热状态 */
        val joinButtonTextPending: String? = null,
        /** 按钮文字 - 活动中 */
        val joinButtonTextActive: String? = null,
        /** 按钮文字 - 开奖中 */
        val joinButtonTextAwarding: String? = null,
        /** 按钮文字 - 已结束 */
        val joinButtonTextEnded: String? = null,
        /** 按钮文字 */
        val joinButtonText: String? = null
    )

    /** 活动样式配置数据 */
    data class EventStyleConfig(
        /** 头部Logo图URL */
        val logo: String,
        /** 头部字体颜色 */
        val headFontColor: String,
        /** 参与按钮链接 */
        val joinButtonUrl: String,
        /** 头部背景颜色 */
        val headBgColor: String,
        /** 资源ID */
        val resourceId: String?,
        /** banner背景图 */
        val prizeBanner: String,
        /** 投稿入口banner图 */
        val templateBanner: String,
        /** 奖品板块标题 */
        val prizeTitle: String,
        /** 作品板块标题 */
        val worksTitle: String,
        /** 按钮文字 */
        val joinButtonText: String? = null
    )

    /**
     * 奖品模块数据（对应 prizeList 图片列表 + desc 文字规则列表）
     */
    data class PrizeModuleData(
        /** 奖品图片列表 */
        val prizeList: List<ClubPrizeData>,
        /** 奖品规则文字列表 */
        val ruleDescList: List<String>,
        /** 奖品状态 */
        val prizeStatus: String? = null,
        /** 奖品状态展示文本 */
        val prizeStatusText: String? = null,
        /** 倒计时秒数 */
        val prizeCountdownSeconds: Long? = null,
        /** 活动结束时间 */
        val prizeEndDate: String? = null
    )

    // ==================== JSON字段解析方法 ====================

    /**
     * 解析排名数据列表(内部通用方法)
     *
     * @param json 包含排名数据字段的JSONObject
     * @param key 字段名(rankData 或 rankList)
     * @return 排名数据列表,如果解析失败或数据为空则返回null
     */
    private fun parseRankData(json: JSONObject, key: String): List<ClubRankData>? {
        try {
            // optString yields "" when the key is absent, so a missing field and an empty field
            // both return null here; a field that holds a JSON array comes back as its JSON text,
            // which Gson can read.
            val dataStr = json.optString(key)
            if (dataStr.isNullOrEmpty()) {
                LogHolder.info("ClubEventDataParser", "parseRankData: no rank data, field=$key")
                return null
            }

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ClubRankData objects and not generic maps.
            val listType = object : TypeToken<List<ClubRankData>>() {}.type
            // Malformed text makes Gson throw; the catch below logs it and returns null, so
            // callers see the same result as for a missing field.
            val list: List<ClubRankData> = gson.fromJson(dataStr, listType)

            // An empty array is reported as null as well, so callers only need a null check to
            // hide the rank section.
            if (list.isEmpty()) {
                LogHolder.info("ClubEventDataParser", "parseRankData: empty rank list, field=$key")
                return null
            }

            LogHolder.info("ClubEventDataParser", "parseRankData: field=$key, count=${list.size}")
            return list
        } catch (e: Exception) {
            LogHolder.error("ClubEventDataParser", "parseRankData error: field=$key, ${e.message}")
            return null
        }
    }

    /**
     * 解析主信息(baseInfo)
     *
     * 包含活动标题、参与人数、作品数量、截止时间、封面等核心信息
     *
     * @param baseInfo baseInfo JSON对象(可为null)
     * @return Pair<HeaderData?, EventStyleConfig?>
     *         - HeaderData: 头部信息(baseInfo为null时返回null)
     *         - EventStyleConfig: 样式配置(baseInfo为null时返回null)
     */
    fun parseBaseInfo(baseInfo: JSONObject?): Pair<HeaderData?, EventStyleConfig?> {
        // A null baseInfo gives a Pair of two nulls instead of throwing, so callers must handle
        // each half being null.
        if (baseInfo == null) {
            LogHolder.warn("ClubEventDataParser", "parseBaseInfo: baseInfo is null")
            return Pair(null, null)
        }

        // 解析头部数据 (bgPicture为空时使用logo作为封面)
        val headerData = HeaderData(
            title = baseInfo.optString("title", ""),
            joinCount = baseInfo.optInt("peopleAmount", 0),
            worksCount = baseInfo.optInt("workAmount", 0),
            endTime = baseInfo.optString("endDate", ""),
            status = baseInfo.optString("status", "0"),
            clickButtonUrl = baseInfo.optString("click_button_url", ""),
            coverUrl = baseInfo.optString("bgPicture", "").ifEmpty { baseInfo.optString("logo", "") },
            clickEvent = parseClickEvent(baseInfo.optJSONObject("click_event")),
            isScrawl = "true" == baseInfo.optString("scrawl")  // 是否为涂鸦活动
        )

        // 解析样式配置
        val styleConfig = EventStyleConfig(
            logo = baseInfo.optString("logo", ""),
            headFontColor = baseInfo.optString("headFontColor", "#FFFFFF"),
            joinButtonUrl = baseInfo.optString("joinButtonUrl", ""),
            headBgColor = baseInfo.optString("headBgColor", "#FFF5E6"),
            resourceId = baseInfo.optString("resourceId", null),
            prizeBanner = baseInfo.optString("prizeBanner", ""),
            templateBanner = baseInfo.optString("templateBanner", ""),
            prizeTitle = baseInfo.optString("prizeTitle", "参加活动赢大奖"),
            worksTitle = baseInfo.optString("worksTitle", "全部作品"),
            joinButtonText = baseInfo.optString("joinButtonText", null)
        )

        // Both objects read the same baseInfo with defaults: counts fall back to 0 and status to
        // "0". Font and background colours fall back to #FFFFFF and #FFF5E6. coverUrl uses logo
        // only when bgPicture is empty; for example, bgPicture "" with logo "a.png" gives "a.png".
        // isScrawl is true only when the value's string form is exactly "true". resourceId and
        // joinButtonText pass null as the fallback, so a missing key stays null instead of "". The
        // four status-specific button texts on HeaderData are never set here and stay null.
        LogHolder.info("ClubEventDataParser", "parseBaseInfo: title=${headerData.title}, joinCount=${headerData.joinCount}")

        return Pair(headerData, styleConfig)
    }

    /**
     * 解析活动说明(desc)
     *
     * @param baseInfo baseInfo JSON对象(desc字段在baseInfo内部)
     * @return 描述文本列表
     */
    @Throws(JSONException::class)
    fun parseDescList(baseInfo: JSONObject?): List<String> {
        // A fresh mutable list is returned in every case; a null baseInfo or a missing or
        // non-array desc field gives an empty list.
        val list = mutableListOf<String>()

        if (baseInfo == null) return list

        // desc 字段在 baseInfo 里面，是一个字符串数组
        val descArray = baseInfo.optJSONArray("desc") ?: return list

        for (i in 0 until descArray.length()) {
            // getString throws JSONException for an element it cannot read as a string, and
            // nothing here catches it, so one bad element fails the whole call.
            val descValue = descArray.getString(i)
            list.add(descValue)
        }

        return list
    }

    /**
     * 解析奖品数据(prizeList + desc)
     *
     * 包含活动奖品图片列表 + 奖品规则文字列表
     *
     */
    fun parsePrizeData(
        prizeListArray: JSONArray?,
        descList: List<String>,
        prizeStatus: String? = null,
        prizeEndDate: String? = null,
        prizeStatusText: String? = null,
        countdownSeconds: Long? = null
    ): PrizeModuleData? {
        // Prize images and rule text are each enough on their own. For example, an empty prizeList
        // array with descList ["rule"] still builds a module, with an empty prizeList.
        val hasPrizes = prizeListArray != null && prizeListArray.length() > 0
        val hasRules = descList.isNotEmpty()
        // 没有奖品图片 且 没有规则文字 → 返回null
        if (!hasPrizes && !hasRules) {
            LogHolder.info("ClubEventDataParser", "parsePrizeData: no prize and no rules")
            return null
        }

        try {
            val listType = object : TypeToken<List<ClubPrizeData>>() {}.type
            val prizeList: List<ClubPrizeData> = if (hasPrizes) {
                // The array is written back to JSON text so that Gson can map it onto
                // ClubPrizeData through the TypeToken.
                gson.fromJson(prizeListArray.toString(), listType)
            } else {
                emptyList()
            }

            LogHolder.info("ClubEventDataParser", "parsePrizeData: count=${prizeList.size}, rules=${descList.size}")

            return PrizeModuleData(
                prizeList = prizeList,
                ruleDescList = descList,
                prizeStatus = prizeStatus,
                prizeStatusText = prizeStatusText,
                prizeCountdownSeconds = countdownSeconds,
                prizeEndDate = prizeEndDate
            )

        } catch (e: Exception) {
            // A Gson failure discards the whole module, including any rules that were valid.
            LogHolder.error("ClubEventDataParser", "parsePrizeData error: ${e.message}")
            return null
        }
    }

    /**
     * Empty strings are dropped, so ["a","","b"] becomes ["a","b"]; a null or empty array returns
     * the shared emptyList() without building a list.
     */
    private fun parseRuleList(array: JSONArray?): List<String> {
        if (array == null || array.length() == 0) return emptyList()
        val list = mutableListOf<String>()
        for (i in 0 until array.length()) {
            val str = array.optString(i)
            if (str.isNotEmpty()) list.add(str)
        }
        return list
    }

    /**
     * 从JSON中提取 "rankData" 字段并解析为 List<ClubRankData>
     */
    fun parseRankDataField(json: JSONObject): List<ClubRankData>? {
        // This uses the same parsing and null-on-empty rules as parseRankListField; only the JSON
        // key differs.
        return parseRankData(json, "rankData")
    }

    /**
     * 从JSON中提取 "rankList" 字段并解析为 List<ClubRankData>
     */
    fun parseRankListField(json: JSONObject): List<ClubRankData>? {
        return parseRankData(json, "rankList")
    }

    /**
     * This reads prize rules from "prizeRule" and not from "desc", so the rule list here can
     * differ from what parseDescList returns.
     */
    fun parsePrizeModule(baseInfo: JSONObject?): PrizeModuleData? {
        if (baseInfo == null) return null
        // prizeEndDate is not passed and so stays null. optString and optLong return "" and 0 for
        // absent keys, so status, statusText and countdown arrive as "" and 0 instead of null. A
        // module with no countdown field therefore carries prizeCountdownSeconds = 0.
        return parsePrizeData(
            baseInfo.optJSONArray("prizeList"),
            parseRuleList(baseInfo.optJSONArray("prizeRule")),
            prizeStatus = baseInfo.optString("status"),
            prizeStatusText = baseInfo.optString("statusText"),
            countdownSeconds = baseInfo.optLong("countdownSeconds")
        )
    }

    /**
     * 解析作品/参与列表数据
     *
     * 只解析UGC作品数据
     *
     * @param json 包含作品数据字段的JSONObject
     * @param inUgcList 列表项类型
     * @return 作品项列表
     */
    fun parseWorksData(json: JSONObject, inUgcList: Int): List<ClubListItemData> {
        try {
            // 从data字段提取作品数据
            val dataArray = json.optJSONArray("data")
            // A missing or empty data array returns an empty list, and the log treats that as the
            // end of paging.
            if (dataArray == null || dataArray.length() == 0) {
                LogHolder.info("ClubEventDataParser", "parseWorksData: no more data")
                return emptyList()
            }

            // 解析UGC作品列表
            val listType = object : TypeToken<List<UgcClubEntity>>() {}.type
            // Each element must match UgcClubEntity's fields as Gson maps them; a type mismatch
            // throws and is handled by the catch below.
            val ugcList: List<UgcClubEntity> = gson.fromJson(dataArray.toString(), listType)

            // Every entry gets the caller's inUgcList value and the same fixed false and null
            // arguments, with only the UGC entity varying.
            val result = ugcList.map { ugc ->
                ClubListItemData(inUgcList, false, null, ugc, null)
            }

            LogHolder.info("ClubEventDataParser", "parseWorksData: count=${result.size}")
            return result

        } catch (e: Exception) {
            // A parse failure also returns an empty list, so callers cannot tell it apart from
            // having no more data.
            LogHolder.error("ClubEventDataParser", "parseWorksData error: ${e.message}")
            return emptyList()
        }
    }

    /**
     * parseClickEvent lives in the companion, so it can be called without a repository instance.
     */
    companion object {

        // ==================== 事件解析方法 ====================

        /**
         * 解析点击事件
         *
         * 将JSON格式的事件配置转换为EVENT对象
         *
         * @param json 事件配置JSON对象
         * @return EVENT对象,解析失败返回null
         */
        fun parseClickEvent(json: JSONObject?): EVENT? {
            return try {
                // A null json returns null before ParserHolder is asked. Any parser exception is
                // logged and turned into null, so parseBaseInfo still builds the header without a
                // click event.
                json ?: return null
                // 使用ParserHolder解析事件
                ParserHolder.getInstance().parseEvent(json, null)
            } catch (e: Exception) {
                // 解析失败时返回null,不影响其他组件
                LogHolder.error("ClubEventDataParser", "parseClickEvent error: ${e.message}")
                null
            }
        }
    }

}
