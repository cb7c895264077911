/*
 * Builds, signs and sends the comment-service HTTP requests for one work: fetching top-level and
 * reply pages, publishing, deleting and toggling likes. Each request starts from commonParams,
 * adds its own fields to a key-sorted TreeMap and turns them into a query string with
 * appendParams. Delete, like and publish also attach an MD5 sign computed over that URL. Each
 * response goes to a private callback class, which treats the code A00000 as success and turns the
 * result into calls on the caller's listener interface or lambdas. The only mutable state is
 * lastCommentId, which the level-1 callback writes after a successful page and the next load-more
 * request reads.
 */
package app.comment2

import android.text.TextUtils
import app.comment.Level1ResultParser
import app.comment.Level2ResultParser
import app.globals.AppContext
import app.credit.CreditCheckResult
import security.DigestUtil
import logging.LogHolder
import app.mode.PrefsStore
import app.util6.DeviceUtils2
import app.util6.TextHelper
import app.toast.ToastHelper
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.comment.model.CommentUserInfo
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.comment.model.ExtCommentEntity
import com.velreren.video.child.elrenia.comment.model.ICommentData
import com.velreren.video.child.elrenia.comment.model.Level1ResultEntity
import com.velreren.video.child.elrenia.comment.model.Level2ResultEntity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.KeyValueHolder
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.jobquequ.JobManagerUtils

/**
 * 评论接口请求：
 * 1. 鉴权
 * 2. 一级评论
 * 3. 二级评论
 * 4. 删除
 * 5. 点赞
 */
class CommentRequest(
    private val workId: String,
    private val userId: String,
    private val aId: String
) {

    companion object {
        /**
         * Appended to the signing input after the method and URL; the debug log in sign prints the
         * input without it.
         */
        private const val SECRET = "YOUR_SIGN_SECRET"
    }

    /**
     * Outcome of deleteComment; success hands back the same entity that was passed in, and failure
     * carries either the server msg or a fixed fallback text.
     */
    interface DeleteCallback {
        fun onDeleteSuccess(entity: CommonCommentEntity)
        fun onDeleteFail(msg: String)
    }

    /**
     * Outcome of likeComment; onLikeSuccess receives the new like state, which is the inverse of
     * the state passed to the request.
     */
    interface LikeCallback {
        fun onLikeSuccess(like: Boolean)
        fun onLikeFail(msg: String)
    }

    /**
     * Outcome of fetchLevel1Comments; success data may be null, and a network error, a bad code
     * and a null response all arrive as a bare onLevel1Fail.
     */
    interface Level1Callback {
        fun onLevel1Success(data: Level1ResultEntity?)
        fun onLevel1Fail()
    }

    interface Level2Callback {
        fun onLevel2Success(data: Level2ResultEntity?)
        fun onLevel2Fail()
    }

    /**
     * Paging cursor for top-level comments: the id of the last comment in the latest successful
     * page, sent as last_id only on a loadMore fetch.
     */
    private var lastCommentId: String = ""

    private fun sign(url: String, post: Boolean): String {
        val prefix = if (post) "POST" else "GET"
        val suffix = url.removePrefix("https://").removePrefix("http://")
        val input = "$prefix$suffix$SECRET"
        LogHolder.debug("zjq", "comment md5 input: $prefix$suffix")
        val signedStr = DigestUtil.md5(input)
        return signedStr
    }

    /**
     * Writes each entry as key=value in the map's sorted key order. The first entry gets ? unless
     * the URL already has one, and every later entry gets &, so {a=1, b=2} on .../list gives
     * .../list?a=1&b=2. Values go in through their toString form.
     */
    private fun appendParams(params: TreeMap<String, Any>, url: StringBuffer) {
        params.entries.forEach {
            val key: String = it.key
            val prefix: String = when {
                url.contains("?") -> "&"
                else -> "?"
            }
            url.append(prefix)
                .append(key)
                .append("=")
                .append(params[key])
        }
    }

    /**
     * Fields shared by every request. timestamp changes on each call, so two otherwise identical
     * requests get different signs, and authcookie is added only while the passport reports a
     * logged-in user.
     */
    private fun commonParams(): TreeMap<String, Any> {
        val params = TreeMap<String, Any>()
        params["business_type"] = "39"
        params["agent_version"] = DeviceUtils2.getAppVersion()
        params["agent_type"] = "682"
        params["m_device_id"] = DeviceUtils2.getQiyiId()
        params["timestamp"] = System.currentTimeMillis()

        if (CartoonPassportUtils.isLoggedIn()) {
            params["authcookie"] = CartoonPassportUtils.getAuthCookie()
        }

        return params
    }

    /**
     * Builds the ext object that publishComment sends as JSON. work_uid, aid, uname and icon are
     * always set, and uname and icon stay blank unless the current child has made them public. A
     * CommonCommentEntity target also adds the reply target's id and name, its text, and any
     * pictures; a null or other ICommentData adds nothing more.
     */
    private fun buildExtParams(entity: ICommentData?): Map<String, Any> {
        val ext = HashMap<String, Any>()
        ext["work_uid"] = userId
        ext["aid"] = aId
        val current = UserControlDataOperator.getInstance().userData.mCurrentChild

        ext["uname"] = if (current?.isNickNamePublic == true) {
            current.nickname
        } else  {
            ""
        }

        ext["icon"] = if (current?.isIconPublic == true) {
            validIcon(current.icon)
        } else {
            ""
        }

        if (entity is CommonCommentEntity) {
            val commonCommentEntity: CommonCommentEntity = entity
            val extEntity: ExtCommentEntity? = commonCommentEntity.extObj
            // The name stored in the target's ext object wins, and the user-info name fills in
            // only when that one is missing or empty; target_uid is sent only when user info
            // exists.
            var uName = extEntity?.uname ?: ""
            val userInfo: CommentUserInfo? = commonCommentEntity.userInfo
            if (userInfo != null) {
                ext["target_uid"] = userInfo.uid.toString()
                if (uName.length == 0) {
                    uName = userInfo.uname
                }
            }

            if (uName.isNotEmpty()) {
                ext["target_name"] = uName
            }
            
            ext["target_comment"] = commonCommentEntity.content // 回复目标评论文字内容
            val pictures = commonCommentEntity.pictures
            // target_pictures is sent only when the list is non-null and non-empty.
            pictures?.let {
                val pic = if (pictures.isEmpty()) null else it
                pic?.let {
                    ext["target_pictures"] = it // 回复目标评论图片（如果有）
                }
            }
        }

        return ext
    }

    /**
     * Turns the sorted params into form pairs for the POST body, stringifying each value, so body
     * fields keep the order used in the signed query string.
     */
    private fun toNameValuePairs(params: TreeMap<String, Any>): List<NameValuePair> {
        val lst = ArrayList<NameValuePair>()
        params.entries.forEach {
            val key: String = it.key
            val value: Any = it.value
            lst.add(BasicNameValuePair(key, value.toString()))
        }

        return lst
    }

    /**
     * Blanks icons that should not be shared: empty strings, values containing the male-130 or
     * female-130 markers, local storage paths with or without a leading slash, and anything
     * containing the text null. Any other value passes through unchanged.
     */
    private fun validIcon(icon: String): String {
        if (TextHelper.isNullString(icon)) {
            return ""
        }
        if (icon.contains("male-130")) {
            return ""
        }
        if (icon.contains("female-130")) {
            return ""
        }
        if (icon.startsWith("storage/")) {
            return ""
        }
        if (icon.startsWith("/storage/")) {
            return ""
        }
        if (icon.contains("null")) {
            return ""
        }

        return icon
    }

    /**
     * The preference is read on every call, so flipping the test-host flag takes effect on the
     * next request; the default false selects the non-test host.
     */
    private fun baseUrl(): String {
        val switchToTest: Boolean = PrefsStore.getBoolean(AppContext.getContext(), "QIBABU_COMMENT_HOST_SWITCH_TO_TEST", false)
        if (switchToTest) {
            return "http://qibabu.test.qiyi.qae/"
        } else  {
            return "https://qibabu.iqiyi.com/"
        }
    }

    fun getUserId(): String {
        return userId
    }

    fun getWorkId(): String {
        return workId
    }

    /**
     * Signed as GET over the full query URL, and the sign is appended last. commonParams always
     * adds entries, so the URL already contains ? and the sign is joined with &.
     */
    fun deleteComment(commentData: CommonCommentEntity, callBack: DeleteCallback) {
        val requestParams = RequestParams<String>()
        val url = StringBuffer(baseUrl() + "activity/club/comment/delete_comment")

        val params = commonParams()
        params["reply_id"] = commentData.id
        appendParams(params, url)

        val finalUrl = url.toString() + "&sign=" +  sign(url.toString(), false)
        requestParams.disableAutoAddParams()
        requestParams.setConnectTimeout(3000)
        requestParams.setReadTimeout(3000)
        requestParams.setUrl(finalUrl)
        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, DeleteCommentCallback(callBack, commentData))
    }

    /**
     * like is the comment's current state: true calls remove_like and false calls like. The URL is
     * logged before the sign is added.
     */
    fun likeComment(contentId: String, like: Boolean, callBack: LikeCallback) {
        val requestParams = RequestParams<String>()
        var url: StringBuffer
        if (like) {
            url = StringBuffer(baseUrl() + "activity/club/comment/remove_like")
        } else {
            url = StringBuffer(baseUrl() + "activity/club/comment/like")
        }

        val params = commonParams()
        params["content_id"] = contentId
        appendParams(params, url)

        LogHolder.debug("zjq", "comment like request url: " + url)
        url = url.append("&sign=" + sign(url.toString(), false))
        requestParams.disableAutoAddParams()
        requestParams.setConnectTimeout(3000)
        requestParams.setReadTimeout(3000)
        requestParams.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, LikeCommentCallback(callBack, like))
    }

    /**
     * An empty workId returns at once, with no listener called. The sign is computed as POST over
     * a query string built from all params. It is then put into the map itself, so it travels in
     * the form body with the other fields, while the request URL is the bare publish path.
     */
    fun publishComment(entity: ICommentData?, text: String, replyId: String, pictures: String?,
                       successListener: (String) -> Unit,
                       failedListener: () -> Unit,
                       creditBlockedListener: (CreditCheckResult) -> Unit
    ) {
        if (TextUtils.isEmpty(workId)) {
            return
        }

        val requestParams = RequestParams<String>()
        val url = StringBuffer(baseUrl() + "activity/club/comment/publish")
        val params = commonParams()
        params["content_id"] = workId
        // The author uid comes from the passport; the constructor's userId only goes into ext as
        // work_uid.
        params["uid"] = CartoonPassportUtils.getUserId()
        val ext = buildExtParams(entity)
        if (!ext.isEmpty()) {
            val extStr = Gson().toJson(ext)
            LogHolder.debug("zjq", "send params: $extStr")
            params["ext"] = extStr
        }

        if (replyId.isNotEmpty()) {
            params["reply_id"] = replyId
        }
        params["text"] = text
        if (pictures != null && pictures.isNotEmpty()) {
            params["pictures"] = pictures
        }

        appendParams(params, url)
        params["sign"] = sign(url.toString(), true)
        requestParams.disableAutoAddParams()
        requestParams.setMethod(2)
        requestParams.setConnectTimeout(3000)
        requestParams.setReadTimeout(3000)
        requestParams.setParams(toNameValuePairs(params))
        requestParams.setUrl(baseUrl() + "activity/club/comment/publish")
        CartoonRequestManager.getInstance()
                .send(this.hashCode(),
                requestParams,
                PublishCommentCallback(creditBlockedListener, failedListener, successListener))
    }

    /**
     * Without loadMore only content_id and sort are added. With loadMore, last_id comes from
     * lastCommentId and the two flags are sent as 1 or 0. List requests carry no sign.
     */
    fun fetchLevel1Comments(loadMore:  Boolean = false,
                            borderMiddle:  Boolean = false,
                            slideUp:  Boolean = false,
                            callBack: Level1Callback,
    ) {
        LogHolder.debug("zjq", "lastCommentId = " + lastCommentId)
        val requestParams = RequestParams<KeyValueHolder<Level1ResultEntity>>()
        val url = StringBuffer(baseUrl() + "activity/club/comment/comment_list")
        val params = commonParams()
        params["content_id"] = workId
        params["sort"] = "HOT"
        if (loadMore) {
            params["last_id"] = lastCommentId
            params["border_middle"] = if (borderMiddle) 1 else 0
            params["slide_up"] = if (slideUp) 1 else 0
        }

        appendParams(params, url)
        requestParams.setUrl(url.toString())
        requestParams.disableAutoAddParams()
        LogHolder.debug("zjq", "sendLevel1CommentRequest")
        CartoonRequestManager.getInstance()
            .sendWithParser(this.hashCode(), requestParams, Level1CommentCallback(callBack, this), Level1ResultParser())

    }

    /**
     * Fetches replies five per page, sorted HOT; the caller keeps this cursor. historyIds takes
     * precedence: lastId=a with historyIds=b,c sends only history_ids=b,c, while lastId=a with no
     * history sends last_id=a.
     */
    fun fetchLevel2Comments(contentId: String,
                            lastId: String = "",
                            historyIds: String = "",
                            borderMiddle:  Boolean = false,
                            slideUp:  Boolean = false,
                            callBack: Level2Callback
    ) {
        val requestParams = RequestParams<KeyValueHolder<Level2ResultEntity>>()
        val url = StringBuffer(baseUrl() + "activity/club/comment/comment_reply_list")

        val params:TreeMap<String, Any> = commonParams()

        params["content_id"] = contentId
        if (lastId.isNotEmpty() && historyIds.isEmpty()) {
            params["last_id"] = lastId
        }

        if (historyIds.isNotEmpty()) {
            params["history_ids"] = historyIds
        }

        params["border_middle"] = if (borderMiddle) 1 else 0
        params["slide_up"] = if (slideUp) 1 else 0
        params["page_size"] = 5
        params["sort"] = "HOT"

        appendParams(params, url)

        requestParams.setUrl(url.toString())
        requestParams.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .sendWithParser(this.hashCode(), requestParams, Level2CommentCallback(callBack), Level2ResultParser())
    }

    /**
     * A code other than A00000 reports the server msg, a null or unparseable body reports the
     * fixed fallback text, and A00000 returns the original entity.
     */
    private class DeleteCommentCallback(
        private val callBack: DeleteCallback,
        private val entity: CommonCommentEntity
    ) : ResponseCallback<String> {

        override fun onSuccess(code: Int, result: String?) {
            if (result != null) {
                try {
                    val json = JSONObject(result)
                    if (json.optString("code") != "A00000") {
                        callBack.onDeleteFail(json.optString("msg"))
                        // -1: the server message has already been reported
                        onFail(-1, null)
                    } else {
                        callBack.onDeleteSuccess(entity)
                    }
                } catch (e: JSONException) {
                    onFail(-2, null)
                    e.printStackTrace()
                }
                return
            }
            onFail(-2, null)
        }

        /**
         * -1 marks a failure whose server message was already passed on. Any other code, such as
         * -2 for a bad body, produces the fallback text, so each failure is reported once.
         */
        override fun onFail(code: Int, error: Any?) {
            LogHolder.info("zjq", code)
            if (code != -1) {
                callBack.onDeleteFail("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
            }
        }
    }

    private class LikeCommentCallback(
        private val callBack: LikeCallback,
        private val like: Boolean
    ) : ResponseCallback<String> {

        override fun onSuccess(code: Int, result: String?) {
            if (result != null) {
                try {
                    val json = JSONObject(result)
                    if (json.optString("code") != "A00000") {
                        callBack.onLikeFail(json.optString("msg"))
                        // -1: the server message has already been reported
                        onFail(-1, null)
                    } else {
                        callBack.onLikeSuccess(!like)
                    }
                } catch (e: JSONException) {
                    onFail(-2, null)
                    e.printStackTrace()
                }
                return
            }
            onFail(-2, null)
        }

        override fun onFail(code: Int, error: Any?) {
            LogHolder.info("zjq", code)
            if (code != -1) {
                callBack.onLikeFail("\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
            }
        }
    }

    private class PublishCommentCallback(
        private val creditBlockedListener: (CreditCheckResult) -> Unit,
        private val failedListener: () -> Unit,
        private val successListener: (String) -> Unit
    ) : ResponseCallback<String> {

        /**
         * The credit block is checked first, on either the code or the resultCode field, so an
         * E00004 response never reaches the toasts or failedListener. Its text prefers message and
         * falls back to msg.
         */
        override fun onSuccess(code: Int, result: String?) {
            if (result != null) {
                try {
                    val json = JSONObject(result)
                    val respCode = json.optString("code")
                    val resultCode = json.optString("resultCode")
                    // E00004: publishing blocked by the credit check
                    if (respCode == "E00004" || resultCode == "E00004") {
                        var message = json.optString("message")
                        if (message.length == 0) {
                            message = json.optString("msg")
                        }
                        creditBlockedListener(CreditCheckResult.parse(json.optJSONObject("credit"), message))
                        return
                    }
                    // A non-success code shows the server msg. Success passes the new comment id,
                    // which optString returns empty if the field is absent.
                    if (respCode != "A00000") {
                        ToastHelper.showToast(json.optString("msg"))
                        failedListener()
                    } else {
                        ToastHelper.showToast("\u53d1\u5e03\u6210\u529f")
                        successListener(json.optString("id"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFail(-1, null)
                }
                return
            }
            onFail(-1, null)
        }

        /**
         * Every code is handled the same way here, with no -1 sentinel: a fixed toast, then
         * failedListener.
         */
        override fun onFail(code: Int, error: Any?) {
            ToastHelper.showToast("\u53d1\u5e03\u8bc4\u8bba\u5931\u8d25")
            failedListener()
        }
    }

    /**
     * Holds the request so that a successful page can move its private lastCommentId cursor.
     */
    private class Level1CommentCallback(
        private val callBack: Level1Callback,
        private val request: CommentRequest
    ) : ResponseCallback<KeyValueHolder<Level1ResultEntity>> {

        override fun onSuccess(code: Int, result: KeyValueHolder<Level1ResultEntity>?) {
            LogHolder.debug("zjq", "leve1 comment request success")
            if (result != null) {
                // The listener runs before the cursor moves and before the height jobs are queued.
                // An empty or null comment list leaves the cursor unchanged.
                if (result.key == "A00000") {
                    callBack.onLevel1Success(result.value)
                    val comments = result.value?.comments
                    if (comments != null) {
                        if (!comments.isEmpty()) {
                            request.lastCommentId = comments[comments.lastIndex].id
                        }
                        for (comment in comments) {
                            // Each comment gets its own height job on the job queue, all under the
                            // same tag.
                            JobManagerUtils.postRunnable({ comment.initViewHeight() }, "initCommentHeight")
                        }
                    }
                    return
                } else {
                    // A non-success code goes to onFail as the error object, where it is only
                    // logged.
                    onFail(-1, result.key)
                    return
                }
            }
            // Only a null response reaches here.
            onFail(-1, "response null")
        }

        override fun onFail(code: Int, error: Any?) {
            LogHolder.debug("zjq", "leve1 comment request fail code = " + code + ", obj = " + error)
            callBack.onLevel1Fail()
        }
    }

    private class Level2CommentCallback(
        private val callBack: Level2Callback
    ) : ResponseCallback<KeyValueHolder<Level2ResultEntity>> {

        override fun onSuccess(code: Int, result: KeyValueHolder<Level2ResultEntity>?) {
            // Unlike level 1, the height jobs are queued before the listener runs, and no cursor
            // is kept.
            if (result != null) {
                if (result.key == "A00000") {
                    // A success code with null data skips the height jobs and still reaches
                    // onLevel2Success.
                    for (comment in result.value?.comments.orEmpty()) {
                        JobManagerUtils.postRunnable({ comment.initViewHeight() }, "initCommentHeight")
                    }
                    callBack.onLevel2Success(result.value)
                } else {
                    onFail(-1, result.key)
                }
                return
            }
            onFail(-1, "response null")
        }

        /**
         * The code and error are dropped, so the caller learns only that the page failed.
         */
        override fun onFail(code: Int, error: Any?) {
            callBack.onLevel2Fail()
        }
    }
}
