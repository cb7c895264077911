/*
 * Turns JSON response strings into club models (user profile, competition cards, video and works
 * lists, medals, messages, interaction panel data) and reports each result through success and
 * failure callbacks instead of return values. Each parser wraps its work in a try block and maps
 * any exception to a numeric failure code, which is -1 or PARSE_EXCEPTION depending on the
 * function. The video list and detail parsers first deserialize with Gson, then walk the same raw
 * JSON array by index and pass each element to applyVideoDetailFields, which copies extra fields
 * and the response-wide share settings. parseClubMessage relies on parseMessageText and
 * parsePicturesFromAny to normalize comment text and picture lists that may arrive in several
 * shapes.
 */
package com.velreren.video.child.elrenia.entities

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.comment.model.CommentPicture
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.passport.CartoonPassportUtils
import app.util6.DeviceUtils2
import app.util6.TextHelper
import app.util6.ToastUtils
import java.lang.reflect.Type
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Failure code sent when the server's "code" (or, for medals, "resultCode") is not the success
 * value "A00000".
 */
const val RESPONSE_DATA_ERROR = 9999
/**
 * Failure code for exceptions in the parsers that take an (Int, String) failure callback, and in
 * parseClubMedalList.
 */
const val PARSE_EXCEPTION = 10000
const val RESPONSE_NULL_ERROR = 10001
/**
 * Failure code meaning the response parsed but held no usable items.
 */
const val CODE_DATA_EMPTY = 10002
/**
 * Shared instance used only by applyVideoDetailFields; the other parsers create a new Gson on
 * every call.
 */
private val videoDetailGson = Gson()

/**
 * Does not check a server code; only the presence of "userInfo" and "activityInfo" decides
 * success, while "followCount" and "vipInfo" are optional and fall back to defaults.
 */
fun parseUserInfo(
    info: String,
    onSuccess: (ClubMineUserInfoData) -> Unit,
    onFail: (Int) -> Unit
) {
    try {
        val json = JSONObject(info)
        val userInfoJson = json.optJSONObject("userInfo")
        val followCountJson = json.optJSONObject("followCount")
        val activityInfoJson = json.optJSONObject("activityInfo")
        //会员信息
        val vipInfoJson = json.optJSONObject("vipInfo")
        // A missing "followCount" gives 0 fans, 0 followed and followed "0"; a missing "vipInfo"
        // gives isMember false and a null vipIcon.
        if (userInfoJson == null || activityInfoJson == null) {
            onFail.invoke(CODE_DATA_EMPTY)
            return
        }
        val nickname = userInfoJson.optString("nickname")
        val sex = userInfoJson.optInt("gender")
        val medalNum = userInfoJson.optInt("medalCount")
        val medalImg = userInfoJson.optString("medalImg")
        val icon = userInfoJson.optString("icon")
        val year = userInfoJson.optString("age")
        val medal = userInfoJson.optString("medal")
        val works = activityInfoJson.optInt("workNum")
        val ticketNum = activityInfoJson.optLong("ticketNum")
        //是否是会员
        val isMember = if (vipInfoJson != null) vipInfoJson.optInt("is_vip") == 1 else false
        val vipIcon = vipInfoJson?.optString("vipBox")
        val fansNum = followCountJson?.optInt("fans_num") ?: 0
        val followedNum = followCountJson?.optInt("followed_num") ?: 0
        val followed = followCountJson?.optString("followed") ?: "0"
        val description = userInfoJson.optString("description") //简介
        val background = userInfoJson.optString("background") //背景图
        val userId = userInfoJson.optLong("suid") //用户id
        val birthday = userInfoJson.optString("birthday") //生日
        val userInfoData = ClubMineUserInfoData(
            nickname,
            sex,
            medalNum,
            medalImg,
            icon,
            year,
            medal,
            works,
            ticketNum,
            isMember,
            vipIcon,
            fansNum,
            followedNum,
            followed,
            description,
            background,
            userId,
            birthday
        )
        onSuccess.invoke(userInfoData)
    } catch (e: Exception) {
        // This catch also receives exceptions thrown from inside onSuccess, so onFail(-1) can
        // follow a completed onSuccess.
        onFail.invoke(-1)
    }
}

/**
 * A missing "data" array fails with -1, while an empty one fails with CODE_DATA_EMPTY, so callers
 * can tell the two apart.
 */
fun parseCompetitionDetailList(
    info: String,
    onSuccess: (List<ClubMineCompetitionItem>) -> Unit,
    onFail: (Int) -> Unit
) {
    try {
        val json = JSONObject(info)
        val finalListJsonArray: JSONArray? = json.optJSONArray("data")
        if (finalListJsonArray == null) {
            onFail.invoke(-1)
            return
        }
        if (finalListJsonArray.length() == 0) {
            onFail.invoke(CODE_DATA_EMPTY)
            return
        }
        val list = mutableListOf<ClubMineCompetitionItem>()
        val count = finalListJsonArray.length()
        for (i in 0 until count) {
            // getString on an object element yields its JSON text, which Gson then maps to
            // ClubMineCompetitionData; 1223 is used on large screens and 1222 otherwise.
            val data = finalListJsonArray.getString(i)
            list.add(
                ClubMineCompetitionItem(
                    if (DeviceUtils2.isLargeScreen()) 1223 else 1222,
                    null,
                    data = Gson().fromJson(
                        data,
                        ClubMineCompetitionData::class.java
                    )
                )
            )
        }
        onSuccess.invoke(list)
    } catch (e: Exception) {
        onFail.invoke(-1)
    }
}

/**
 * Unlike parseCompetitionDetailList, a missing "competitionInfo" is a success with an empty list,
 * while a present but empty array is CODE_DATA_EMPTY.
 */
fun parseClubMineCompetitionCardInfo(
    info: String,
    onSuccess: (List<ClubMineCompetitionItem>) -> Unit,
    onFail: (Int) -> Unit
) {
    try {
        val json = JSONObject(info)
        val finalListJsonArray: JSONArray? = json.optJSONArray("competitionInfo")
        if (finalListJsonArray == null) {
            onSuccess.invoke(mutableListOf())
            return
        }
        if (finalListJsonArray.length() == 0) {
            onFail.invoke(CODE_DATA_EMPTY)
            return
        }
        val list = mutableListOf<ClubMineCompetitionItem>()
        val count = finalListJsonArray.length()
        for (i in 0 until count) {
            val data = finalListJsonArray.getString(i)
            list.add(
                ClubMineCompetitionItem(
                    1222,
                    null,
                    data = Gson().fromJson(
                        data,
                        ClubMineCompetitionData::class.java
                    )
                )
            )
        }
        onSuccess.invoke(list)
    } catch (e: Exception) {
        onFail.invoke(-1)
    }
}

/**
 * Emits the entities together with "hasNext" and the "session" string, which goes back unchanged
 * to the caller.
 */
fun parseClubVideoList(
    info: String,
    onSuccess: (List<UgcClubEntity>, Boolean, String) -> Unit,
    onFail: (Int, String) -> Unit
) {
    try {
        val json = JSONObject(info)
        val code = json.optString("code")
        if (code != "A00000") {
            onFail.invoke(RESPONSE_DATA_ERROR, json.optString("msg"))
            return
        }
        val hasNext = json.optBoolean("hasNext")
        val session = json.optString("session")
        // Kotlin nullability markers in the TypeToken have no effect at runtime; Gson sees
        // ArrayList<UgcClubEntity>.
        val listType: Type = object : TypeToken<ArrayList<UgcClubEntity?>?>() {}.getType()
        val listFinishedWorks =
            Gson().fromJson<ArrayList<UgcClubEntity>>(json.optString("list"), listType)
        if (listFinishedWorks == null || listFinishedWorks.isEmpty()) {
            onFail.invoke(CODE_DATA_EMPTY, "")
            return
        }
        // The raw array is read again so that each entity is paired by index with the JSON object
        // it came from; both come from the same array, so the lengths match.
        val dataJson = json.getJSONArray("list")
        listFinishedWorks.forEachIndexed { index, element ->
            val videoInfo = dataJson.getJSONObject(index)
            applyVideoDetailFields(element, videoInfo, json)
        }
        onSuccess.invoke(listFinishedWorks, hasNext, session)
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION, "")
    }
}

/**
 * Same flow as parseClubVideoList, but no session value is passed to onSuccess.
 */
fun parseMineClubVideoList(
    info: String,
    onSuccess: (List<UgcClubEntity>, Boolean) -> Unit,
    onFail: (Int, String) -> Unit
) {
    try {
        val json = JSONObject(info)
        val code = json.optString("code")
        if (code != "A00000") {
            onFail.invoke(RESPONSE_DATA_ERROR, json.optString("msg"))
            return
        }
        val hasNext = json.optBoolean("hasNext")
        val listType: Type = object : TypeToken<ArrayList<UgcClubEntity?>?>() {}.getType()
        val listFinishedWorks =
            Gson().fromJson<ArrayList<UgcClubEntity>>(json.optString("list"), listType)
        if (listFinishedWorks == null || listFinishedWorks.isEmpty()) {
            onFail.invoke(CODE_DATA_EMPTY, "")
            return
        }
        val dataJson = json.getJSONArray("list")
        listFinishedWorks.forEachIndexed { index, element ->
            val videoInfo = dataJson.getJSONObject(index)
            applyVideoDetailFields(element, videoInfo, json)
        }
        onSuccess.invoke(listFinishedWorks, hasNext)
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION, "")
    }
}

/**
 * With withVideoDetail false, only the Gson fields and the "idStr" override are applied.
 */
fun parseWorksDetail(
    info: String,
    onSuccess: (UgcClubEntity) -> Unit,
    onFail: (Int, String) -> Unit,
    withVideoDetail: Boolean = false
) {
    try {
        val json = JSONObject(info)
        val code = json.optString("code")
        if (code != "A00000") {
            onFail.invoke(RESPONSE_DATA_ERROR, json.optString("msg"))
            return
        }
        val listType: Type = object : TypeToken<UgcClubEntity>() {}.type
        val data = Gson().fromJson<UgcClubEntity>(json.optString("data"), listType)
        if (data == null) {
            onFail.invoke(CODE_DATA_EMPTY, "")
            return
        } else {
            // Status "1" or "2" shows a short "work does not exist" toast and returns without
            // calling either callback, so the caller gets no result at all.
            if (TextHelper.contentEquals(data.status, "1") || TextHelper.contentEquals(
                    data.status,
                    "2"
                )
            ) {
                ToastUtils.showShortText("作品不存在")
                return
            }
            val dj = json.getJSONObject("data")
            // When "idStr" is present, its string value replaces the id that Gson mapped.
            if (dj.has("idStr")) {
                data.id = dj.optString("idStr")
            }
            if (withVideoDetail) {
                applyVideoDetailFields(data, dj, json)
                // This must run after applyVideoDetailFields, which set shareCount from the item's
                // "shareCount"; the root "share_count" overwrites it.
                data.shareCount = json.optInt("share_count")
            }
            onSuccess.invoke(data)
        }
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION, "")
    }
}

/**
 * Reads the "scrawl" array. If that key is missing, Gson returns null and map throws, so the
 * failure is -1, not CODE_DATA_EMPTY; an empty array gives CODE_DATA_EMPTY.
 */
fun parseClubWorksList(
    info: String,
    onSuccess: (List<ClubMineItemData>, Boolean) -> Unit,
    onFail: (Int) -> Unit,
    isMine: Boolean = true
) {
    val requestCodeError = -1
    try {
        val json = JSONObject(info)
        if (json.optString("code") != "A00000") {
            onFail.invoke(requestCodeError)
            return
        } else {
            val listType: Type = object : TypeToken<ArrayList<UgcClubEntity?>?>() {}.getType()
            val mineWorks =
                Gson().fromJson<List<UgcClubEntity>>(json.optString("scrawl"), listType)
            val mineData = mineWorks.map {
                ClubMineItemData(
                    if (DeviceUtils2.isLargeScreen()) 1228 else 1227,
                    null,
                    ugcClubEntity = it, titleType = if (isMine) {
                        if (it.scrawl) {
                            TYPE.MINE_SCRAWL
                        } else {
                            TYPE.MINE_WORKS
                        }
                    } else {
                        if (it.scrawl) {
                            TYPE.OTHER_SCRAWL
                        } else {
                            TYPE.OTHER_WORKS
                        }
                    }
                )
            }
            if (mineData.isEmpty()) {
                onFail.invoke(CODE_DATA_EMPTY)
            } else {
                onSuccess.invoke(mineData, json.optBoolean("hasNext"))
            }
        }
    } catch (e: Exception) {
        onFail.invoke(requestCodeError)
    }
}

/**
 * Reads the same "scrawl" key as parseClubWorksList, but every item gets a scrawl title type
 * whatever its own flag says, and the view type is always 1227.
 */
fun parseScrawlWorksList(
    info: String,
    onSuccess: (List<ClubMineItemData>, Boolean) -> Unit,
    onFail: (Int) -> Unit,
    isMine: Boolean = true
) {
    val requestCodeError = -1
    try {
        val json = JSONObject(info)
        if (json.optString("code") != "A00000") {
            // No return is needed here because the parsing sits in the else branch.
            onFail.invoke(requestCodeError)
        } else {
            val listType: Type = object : TypeToken<ArrayList<UgcClubEntity?>?>() {}.getType()
            val mineWorks =
                Gson().fromJson<List<UgcClubEntity>>(json.optString("scrawl"), listType)
            val mineData = mineWorks.map {
                ClubMineItemData(
                    1227,
                    null,
                    ugcClubEntity = it, titleType = if (isMine) TYPE.MINE_SCRAWL else TYPE.OTHER_SCRAWL
                )
            }
            if (mineData.isEmpty()) {
                onFail.invoke(CODE_DATA_EMPTY)
            } else {
                onSuccess.invoke(mineData, json.optBoolean("hasNext"))
            }
        }
    } catch (e: Exception) {
        onFail.invoke(requestCodeError)
    }
}

/**
 * The response is accepted if either "resultCode" is "A00000" or the integer "code" is 0; for
 * example {"code":0} with no resultCode passes, because a missing code reads as -1 only in the
 * other check.
 */
fun parseClubMedalList(
    info: String,
    onSuccess: (List<ClubMedalInfo>) -> Unit,
    onFail: (Int) -> Unit
) {
    try {
        val json = JSONObject(info)
        if (json.optString("resultCode") != "A00000" && json.optInt("code", -1) != 0) {
            onFail.invoke(RESPONSE_DATA_ERROR)
        } else {
            val dataJson = json.optJSONArray("medalClubInfoList")
            // The array is checked through optJSONArray first, and then Gson parses its string
            // form, so a null or empty array never reaches Gson.
            if (dataJson == null || dataJson.length() == 0) {
                onFail.invoke(CODE_DATA_EMPTY)
            } else {
                val listType: Type = object : TypeToken<ArrayList<ClubMedalInfo?>?>() {}.getType()
                val clubMedalInfo =
                    Gson().fromJson<List<ClubMedalInfo>>(
                        json.optString("medalClubInfoList"),
                        listType
                    )
                onSuccess.invoke(clubMedalInfo)
            }
        }
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION)
    }
}

/**
 * Same flow as parseClubVideoList, but the items come from the "works" key.
 */
fun parseFollowVideoList(
    info: String,
    onSuccess: (List<UgcClubEntity>, Boolean, String) -> Unit,
    onFail: (Int, String) -> Unit
) {
    try {
        val json = JSONObject(info)
        val code = json.optString("code")
        if (code != "A00000") {
            onFail.invoke(RESPONSE_DATA_ERROR, json.optString("msg"))
            return
        }
        val hasMore = json.optBoolean("hasNext")
        val session = json.optString("session")
        val listType: Type = object : TypeToken<ArrayList<UgcClubEntity?>?>() {}.getType()
        val dataFollow = Gson().fromJson<ArrayList<UgcClubEntity>>(json.optString("works"), listType)
        if (dataFollow == null || dataFollow.isEmpty()) {
            onFail.invoke(CODE_DATA_EMPTY, "")
            return
        }
        val dataJson = json.getJSONArray("works")
        dataFollow.forEachIndexed { index, element ->
            val videoInfo = dataJson.getJSONObject(index)
            applyVideoDetailFields(element, videoInfo, json)
        }
        onSuccess.invoke(dataFollow, hasMore, session)
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION, "")
    }
}

/**
 * Each message is first mapped whole by Gson, then its text and picture fields are overridden from
 * the raw object.
 */
fun parseClubMessage(
    info: String,
    onSuccess: (List<ClubMessageItem>, Boolean) -> Unit,
    onFail: (Int, String) -> Unit
) {
    try {
        val json = JSONObject(info)
        val code = json.optString("code")
        if (code != "A00000") {
            onFail.invoke(RESPONSE_DATA_ERROR, json.optString("msg"))
            return
        }
        // Here the paging flag is "has_next" with a default of false, unlike the "hasNext" used by
        // the other parsers.
        val hasNext = json.optBoolean("has_next", false)
        val dataArray = json.optJSONArray("data") ?: JSONArray()
        // An empty page still succeeds when has_next is true, so the caller receives an empty list
        // and can keep paging; a missing "data" counts as an empty array.
        if ((dataArray.length() == 0 && !hasNext)) {
            onFail.invoke(CODE_DATA_EMPTY, "")
            return
        }
        val data = mutableListOf<ClubMessageItem>()
        val count = dataArray.length()
        for (i in 0 until count) {
            // Entries that are not JSON objects are skipped silently.
            val item = dataArray.optJSONObject(i) ?: continue
            val messageItem = Gson().fromJson<ClubMessageItem>(item.toString(), ClubMessageItem::class.java)
            val cmDetail = item.optJSONObject("comment")
            val cmReply = item.optJSONObject("comment_reply")
            val commentText = parseMessageText(cmDetail)
            val replyText = parseMessageText(cmReply)
            // Gson's comment values are kept unless parseMessageText finds non-empty text in the
            // nested object.
            if (!commentText.isNullOrEmpty()) {
                messageItem.comment = commentText
            }
            if (!replyText.isNullOrEmpty()) {
                messageItem.comment_reply = replyText
            }
            // The picture fields are always assigned, so a null from parsePicturesFromAny replaces
            // whatever Gson mapped.
            messageItem.comment_reply_pic = parsePicturesFromAny(item.opt("comment_reply_pic"))
            messageItem.comment_pic = parsePicturesFromAny(item.opt("comment_pic"))

            messageItem.viewType = 1213
            data.add(messageItem)
        }
        onSuccess.invoke(data, hasNext)
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION, "")
    }
}

/**
 * Only the success code is read from the response; the like count and like state come from the
 * passed entity, and the share settings come from the root.
 */
fun parseInteractionPanelResources(
    info: String,
    ugcClubEntity: UgcClubEntity,
    onSuccess: (ClubEmojiData, Boolean, String, Int) -> Unit,
    onFail: (Int, String) -> Unit
) {
    try {
        val json = JSONObject(info)
        val code = json.optString("code")
        if (code != "A00000") {
            // The second argument here is the response's "code", not its "msg" as in the other
            // parsers.
            onFail.invoke(RESPONSE_DATA_ERROR, json.optString("code"))
            return
        }
        val emojiData = ClubEmojiData(
            "expression_like",
            count = ugcClubEntity.ticket.toInt(),
            isLike = ugcClubEntity.likeStatus
        )
        onSuccess.invoke(
            emojiData,
            json.optBoolean("share_switch"),
            json.optString("share_label"),
            json.optInt("share_count")
        )
    } catch (e: Exception) {
        onFail.invoke(PARSE_EXCEPTION, "")
    }
}

/**
 * The json parameter is one item, and root is the whole response, so every item in a list receives
 * the same share switch and label.
 */
private fun applyVideoDetailFields(entity: UgcClubEntity, json: JSONObject, root: JSONObject) {
    if (json.has("idStr")) {
        entity.id = json.optString("idStr")
    }
    entity.commentReplyCount = json.optInt("commentReplyCount")
    entity.shareCount = json.optInt("shareCount")
    entity.videoShareSwitch = root.optBoolean("share_switch")
    entity.videoShareLabel = root.optString("share_label")
    val intimacyJson = json.optJSONObject("intimacy")
    // Absent "intimacy" or "product" objects leave these fields null.
    entity.intimacy = intimacyJson?.let {
        videoDetailGson.fromJson(
            it.toString(),
            IntimacyRelationResp::class.java
        )
    }
    val productJson = json.optJSONObject("product")
    entity.product = productJson?.let {
        videoDetailGson.fromJson(it.toString(), MiniPageModel::class.java)
    }
    // merchInfo reuses the product only when its location is "detail" or "all"; any other
    // location, or no product, sets it to null.
    entity.merchInfo =
        entity.product?.takeIf { it.location == "detail" || it.location == "all" }
    // These flags record that detail fields were applied and the login state at parse time; the
    // login state is not refreshed later.
    entity.videoDetailLoaded = true
    entity.videoDetailLoggedIn = CartoonPassportUtils.isLoggedIn()
}

/**
 * Returns the first non-empty value among "content", "text" and "comment"; for example
 * {"content":"","text":"hi"} gives "hi". A null source or all-empty values give null.
 */
private fun parseMessageText(source: JSONObject?): String? {
    if (source == null) return null
    val content = source.optString("content")
    if (content.isNotEmpty()) return content
    val text = source.optString("text")
    if (text.isNotEmpty()) return text
    val comment = source.optString("comment")
    if (comment.isNotEmpty()) return comment
    return null
}

/**
 * Accepts a JSONArray, a string that holds a JSON array, or an object that wraps one under
 * "pictures" (checked first) or "list"; any other shape gives null.
 */
private fun parsePicturesFromAny(value: Any?): List<CommentPicture>? {
    if (value == null) return null
    val jsonArray = when (value) {
        is JSONArray -> value
        is String -> {
            val text = value.trim()
            // The string is trimmed and must start with "["; a malformed array still throws
            // JSONException, which fails the whole parseClubMessage call with PARSE_EXCEPTION.
            if (text.startsWith("[")) JSONArray(text) else null
        }

        is JSONObject -> value.optJSONArray("pictures") ?: value.optJSONArray("list")
        else -> null
    } ?: return null
    return parsePicturesFromArray(jsonArray)
}

/**
 * Returns null instead of an empty list, both for an empty input and when every entry is skipped.
 */
private fun parsePicturesFromArray(array: JSONArray): List<CommentPicture>? {
    if (array.length() == 0) return null
    val list = mutableListOf<CommentPicture>()
    for (i in 0 until array.length()) {
        val item = array.optJSONObject(i) ?: continue
        val url = item.optString("url")
        // Non-object entries and entries with an empty url are dropped; for example
        // [{"url":"a"},{"url":""}] yields one picture whose smallUrl falls back to "a".
        if (url.isEmpty()) continue
        val smallUrl = item.optString("smallUrl").takeIf { it.isNotEmpty() } ?: url
        list.add(
            CommentPicture(
                url = url,
                smallUrl = smallUrl,
                type = item.optString("type"),
                width = item.optInt("width"),
                height = item.optInt("height"),
                shape = item.optInt("shape", 0),
                category = item.optInt("category"),
                dynamic = item.optBoolean("dynamic"),
                ext = item.optString("ext").takeIf { it.isNotEmpty() }
            )
        )
    }
    return if (list.isEmpty()) null else list
}
