package com.velreren.video.child.elrenia.view

import android.content.Context
import app.ads.CartoonApi
import app.globals.AppContext
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import app.util6.ToastUtils
import com.google.gson.Gson
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import lanmetra.RequestParams
import org.json.JSONObject
import org.teldetix.video.cartoon.medal.ClubMedalData

/**
 * Club state shared by the home screens, the navigation badge and the work cards: the unread
 * message counts and the newest subject, activity and dubbing ids (fetched together), the medal
 * pops of a page, and the like/unlike requests of works and rank rows.
 */
object ClubManager {

    /** Relative to the base url: unread counts per message type and the newest club ids. */
    private const val UNREAD_COUNT_PATH = "cartoon_club/message_unread_count"

    /** Message types in the order the message tabs show them. */
    private val MESSAGE_TYPES = arrayOf("comment", "like", "follow", "system")

    private val unreadCounts = HashMap<String, Int>()
    private var totalCount = 0
    private var subjectId = 0
    private var activeId = 0
    private var dubbingId = 0

    fun getTotalCount(): Int = totalCount

    fun getSubjectId(): Int = subjectId

    fun getActiveId(): Int = activeId

    fun getDubbingId(): Int = dubbingId

    /**
     * True when the newest subject, activity or dubbing id differs from the one stored when the
     * club was last opened; an id of zero (none fetched) counts as no update.
     */
    fun hasRecentUpdates(): Boolean {
        val context = AppContext.getContext()
        return isNewer(subjectId, PrefsStore.getInt(context, "CLUB_RECENT_SUBJECT_ID", 0))
                || isNewer(activeId, PrefsStore.getInt(context, "CLUB_RECENT_ACTIVE_ID", 0))
                || isNewer(dubbingId, PrefsStore.getInt(context, "CLUB_RECENT_DUBBING_ID", 0))
    }

    private fun isNewer(current: Int, saved: Int): Boolean = current != 0 && current != saved

    /** Unread messages or new club content. */
    fun hasUnreadContent(): Boolean = totalCount > 0 || hasRecentUpdates()

    /** The first message type with unread messages; the first tab when nothing is unread. */
    fun getDefaultSelected(): String {
        for (type in MESSAGE_TYPES) {
            if ((unreadCounts[type] ?: 0) > 0) {
                return type
            }
        }
        return MESSAGE_TYPES[0]
    }

    /**
     * Fetches the unread counts of [uid] and the newest club ids. [onDone] runs after every answer,
     * failures included, so that callers always refresh their badges (with the counts kept from
     * the last good answer).
     */
    fun fetchUnreadCounts(uid: String?, onDone: () -> Unit) {
        val sb = StringBuffer(CartoonApi.getBaseUrl()).append(UNREAD_COUNT_PATH)
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&uid=").append(uid.orEmpty())
        val params = RequestParams<String>()
        params.setUrl(sb.toString())
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String?> {
            override fun onSuccess(code: Int, response: String?) {
                try {
                    val json = JSONObject(response.orEmpty())
                    if (json.optString("code") == "A00000") {
                        parseUnread(json.optJSONObject("data"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onDone()
            }

            override fun onFail(code: Int, exception: Any?) {
                onDone()
            }
        })
    }

    private fun parseUnread(data: JSONObject?) {
        data ?: return
        unreadCounts.clear()
        var total = 0
        for (type in MESSAGE_TYPES) {
            val count = data.optInt(type + "_count", 0)
            unreadCounts[type] = count
            total += count
        }
        totalCount = data.optInt("total_count", total)
        subjectId = data.optInt("subject_id", 0)
        activeId = data.optInt("active_id", 0)
        dubbingId = data.optInt("dubbing_id", 0)
    }

    /**
     * Asks for the medals that [pageType] pops for the logged-in user and hands each one to
     * [listener]. Nothing is asked when no user is logged in.
     */
    fun fetchMedals(pageType: String, listener: ClubMedalListener) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return
        }
        val sb = StringBuffer(CartoonApi.getBaseUrl()).append(CartoonApi.CARTON_GET_MEDAL)
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&page_type=").append(pageType)
            .append("&authCookie=").append(CartoonPassportUtils.getAuthCookie())
        val params = RequestParams<String>()
        params.setUrl(sb.toString())
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode() + 1, params, object : ResponseCallback<String?> {
            override fun onSuccess(code: Int, response: String?) {
                try {
                    val json = JSONObject(response.orEmpty())
                    if (json.optString("code") != "A00000") {
                        return
                    }
                    val list = json.optJSONArray("data") ?: return
                    val gson = Gson()
                    for (i in 0 until list.length()) {
                        val item = list.optJSONObject(i) ?: continue
                        listener.onMedalUpdate(gson.fromJson(item.toString(), ClubMedalData::class.java))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(code: Int, exception: Any?) {
            }
        })
    }

    /**
     * Likes [entity], or takes the like back when it is liked already. On success the entity's
     * like state is switched and [listener] gets the new count and the new state; a failure only
     * shows the server's message.
     */
    fun likeUgcItem(context: Context?, entity: UgcClubEntity?, listener: ClubToggleListener) {
        entity ?: return
        val wasLiked = entity.likeStatus
        sendLike(entity.workType, entity.id, wasLiked) { ticket ->
            val newTicket = if (ticket >= 0) ticket else (entity.ticket + if (wasLiked) -1 else 1).toInt()
            entity.likeStatus = !wasLiked
            listener.onToggle(newTicket, !wasLiked)
        }
    }

    /**
     * Likes a rank row, or takes the like back; [listener] gets the row's count before the change
     * and the new state (callers add or take one themselves).
     */
    fun likeRankItem(context: Context?, data: ClubRankData?, listener: ClubToggleListener) {
        data ?: return
        val wasLiked = data.likeStatus
        sendLike(data.workType, data.id, wasLiked) {
            listener.onToggle(data.ticket, !wasLiked)
        }
    }

    /** [onDone] gets the count the server answers with, or -1 when it sends none. */
    private fun sendLike(workType: String?, workId: String?, cancel: Boolean, onDone: (Int) -> Unit) {
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append(if (cancel) CartoonApi.dislikeAction else CartoonApi.likeAction)
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&work_type=").append(workType.orEmpty()).append("&work_id=").append(workId.orEmpty())
        val params = RequestParams<String>()
        params.setUrl(sb.toString())
        params.setConnectTimeout(3000)
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(hashCode() + 2, params, object : ResponseCallback<String?> {
            override fun onSuccess(code: Int, response: String?) {
                try {
                    val json = JSONObject(response.orEmpty())
                    if (json.optString("code") != "A00000") {
                        ToastUtils.showShortText(json.optString("message"))
                        return
                    }
                    onDone(json.optJSONObject("data")?.optInt("ticket", -1) ?: -1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(code: Int, exception: Any?) {
                ToastUtils.showShortText("网络异常，请稍后重试")
            }
        })
    }
}
