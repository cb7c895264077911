/*
 * Tracks whether the logged-in account has picked a single child profile: it fetches that status
 * from the server, keeps the result in this object's shared fields, and pushes the chosen child
 * into UserControlDataOperator. A status check starts in checkMigrateStatus and moves to the main
 * thread. It may resolve the GLES version on a background job, then sends a request. The
 * ChildInfoCallback result is posted back to the main thread and applied only if its RequestToken
 * still matches the current sequence and login session. Saving or editing a child sends a request
 * whose callback may trigger fetchSingleChildInfo. That method runs only when the state is
 * COMPLETED and ends in syncSingleChild. Per-user popup dates and counts are stored as one list in
 * PrefsStore and decide whether an unselected user moves to IN_PROGRESS or REJECTED.
 */
package com.velreren.video.child.data

import android.os.Handler
import android.os.Looper
import app.ads.CartoonApi
import app.globals.AppContext
import lanmetra.RequestParams
import com.velreren.video.child.utils.DataParseUtil
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import logging.LogHolder
import org.velreren.basecore.jobquequ.JobScheduler2
import app.mode.PrefsStore
import app.serialization.FieldName
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import app.util6.ToastUtils

object QbbAccountMigrateMgr {

    /**
     * Status-check results are posted through this main-looper handler, so applyMigrationStatus
     * and startCheckMigrateStatus read and write currentRequest on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Session generation counter. A RequestToken captures its value when created, and
     * incrementRequestSeq bumps it so an in-flight token stops matching and its result is dropped;
     * a token made at 3 fails isSameSession once the counter reads 4.
     */
    private val requestSeq = AtomicLong(0)
    /**
     * Token of the status check in flight, or null. startCheckMigrateStatus skips a new check
     * while this still matches the session, and it is cleared when a result is applied or found
     * stale.
     */
    private var currentRequest: RequestToken? = null
    /**
     * Shared state read by the public queries; it starts at NOT_STARTED and reset() puts it back
     * there.
     */
    private var migrationState: MigrationState = MigrationState.NOT_STARTED
    /**
     * Holds the chosen child when the server reports selected == 1; syncSingleChild replaces it
     * later, and the other status branches set it to null.
     */
    private var singleChild: UsercontrolDataNew.ChildData? = null
    /**
     * Children offered for selection when the server reports selected == 0; kept in both
     * IN_PROGRESS and REJECTED.
     */
    private var candidates: List<UsercontrolDataNew.ChildData>? = null


    /**
     * 孩子选择状态
     */
    enum class MigrationState {
        /**
         * ERR_REQUEST_GET follows a null status result, a failed add, or a failed edit before
         * completion; COMPLETED follows selected == 1 or a successful add; IN_PROGRESS and
         * REJECTED come only from selected == 0.
         */
        NOT_STARTED, ERR_REQUEST_GET, IN_PROGRESS, COMPLETED, REJECTED
    }

    /**
     * 查询孩子信息的回调
     */
    private class ChildInfoCallback(
        private val parseJson: Boolean,
        private val callback: (MigrationInfo?) -> Unit
    ) : ResponseCallback<String> {
        /**
         * Parses the body into ChildAccountResp and wraps it with ApiResource.factory.fromResult.
         * The callback gets a MigrationInfo rebuilt from data only when status is SUCCESS and data
         * is non-null; every other outcome passes null, which applyMigrationStatus treats as
         * ERR_REQUEST_GET.
         */
        override fun onSuccess(statusCode: Int, response: String) {
            if (parseJson) {
                val result = DataParseUtil.parseObject(
                    response,
                    ChildAccountResp::class.java
                )
                // When parsing returns null, the callback is invoked with null, so callers waiting
                // on it get no result.
                if (result == null) callback?.invoke(null)
                if (result != null) {
                    val error = ApiResource.factory.fromResult(result, "$statusCode")
                    if (error.status == Status.SUCCESS) {
                        // request success
                        val resp =
                            (error.data as? ChildAccountResp)?.data
                        if (resp != null) {
                            callback?.invoke(
                                MigrationInfo(
                                    resp.selected,
                                    resp.childInfo,
                                    resp.candidates
                                )
                            )
                        } else {
                            callback?.invoke(null)
                        }
                    } else {
                        // request error
                        callback?.invoke(null)
                    }
                }
            } else {
                // Takes the same steps as the parsed branch, except that fromResult receives
                // "mock" in place of the HTTP status code.
                val error = ApiResource.factory.fromResult(response as ChildAccountResp, "mock")
                if (error.status == Status.SUCCESS) {
                    // request success
                    val resp =
                        (error.data as? ChildAccountResp)?.data
                    if (resp != null) {
                        callback?.invoke(
                            MigrationInfo(
                                resp.selected,
                                resp.childInfo,
                                resp.candidates
                            )
                        )
                    } else {
                        callback?.invoke(null)
                    }
                } else {
                    // request error
                    callback?.invoke(null)
                }
            }
        }

        /**
         * Builds a resource from the failure code and the data's string form. A MigrationInfo is
         * produced only if that resource still reports SUCCESS with a ChildAccountResp payload;
         * otherwise the callback gets null.
         */
        override fun onFail(i: Int, data: Any?) {
            val error = ApiResource.factory.fromError<Any>("$i", "$data")
            if (error.status == Status.SUCCESS) {
                // request success
                val resp = (error.data as? ChildAccountResp)?.data
                if (resp != null) {
                    callback?.invoke(
                        MigrationInfo(
                            resp.selected,
                            resp.childInfo,
                            resp.candidates
                        )
                    )
                } else {
                    callback?.invoke(null)
                }
            } else {
                // request error
                callback?.invoke(null)
            }
        }
    }

    /**
     * 保存所选孩子的回调
     */
    private class AddChildCallback(
        private val parseJson: Boolean,
        private val callback: ResultCallback<Boolean>?
    ) : ResponseCallback<String> {
        /**
         * On SUCCESS it sets COMPLETED and then calls fetchSingleChildInfo; on any other status it
         * sets ERR_REQUEST_GET. The result callback gets true only for SUCCESS. When parsing
         * yields null, nothing below runs: the state is unchanged and the callback is not called.
         */
        override fun onSuccess(statusCode: Int, response: String) {
            if (parseJson) {
                val result = DataParseUtil.parseObject(
                    response,
                    ChildAccountResp::class.java
                )
                if (result != null) {
                    val error = ApiResource.factory.fromResult(result, "$statusCode")
                    if (error.status == Status.SUCCESS) {
                        // request success
                        LogHolder.log(
                            TAG,
                            "add child success, toReFetch, resource: $error"
                        )
                        // Must be set before fetchSingleChildInfo, which returns early unless the
                        // state is COMPLETED; in the other order the refetch would be skipped.
                        migrationState = MigrationState.COMPLETED
                        fetchSingleChildInfo("add child")
                    } else {
                        migrationState = MigrationState.ERR_REQUEST_GET
                        LogHolder.log(TAG, "add child failure: ${error.message}")
                    }
                    // Reported after the state change and after the refetch request is sent, so a
                    // caller reading getMigrationState inside onResult sees the new state.
                    callback?.onResult(error.status == Status.SUCCESS)
                }
            } else {
                val error =
                    ApiResource.factory.fromResult(response as ChildAccountResp, "mock")
                if (error.status == Status.SUCCESS) {
                    // request success
                    LogHolder.log(
                        TAG,
                        "add child success, toReFetch, resource: $error"
                    )
                    migrationState = MigrationState.COMPLETED
                    fetchSingleChildInfo("add child")
                } else {
                    migrationState = MigrationState.ERR_REQUEST_GET
                    LogHolder.log(TAG, "add child failure: ${error.message}")
                }
                callback?.onResult(error.status == Status.SUCCESS)
            }
        }

        /**
         * Same handling as onSuccess, applied to the resource built from the failure code and data
         * text.
         */
        override fun onFail(i: Int, data: Any?) {
            val error = ApiResource.factory.fromError<Any>("$i", "$data")
            if (error.status == Status.SUCCESS) {
                // request success
                LogHolder.log(
                    TAG,
                    "add child success, toReFetch, resource: $error"
                )
                migrationState = MigrationState.COMPLETED
                fetchSingleChildInfo("add child")
            } else {
                migrationState = MigrationState.ERR_REQUEST_GET
                LogHolder.log(TAG, "add child failure: ${error.message}")
            }
            callback?.onResult(error.status == Status.SUCCESS)
        }
    }

    /**
     * Handles the show_type=1 refetch. On SUCCESS with a non-null childInfo it passes the child to
     * syncSingleChild, with the caller's action in the log tag. Other outcomes only log and leave
     * state unchanged, and there is no result callback to notify.
     */
    private class SingleChildCallback(
        private val parseJson: Boolean,
        private val action: String
    ) : ResponseCallback<String> {
        override fun onSuccess(statusCode: Int, response: String) {
            if (parseJson) {
                val result = DataParseUtil.parseObject(
                    response,
                    ChildAccountResp::class.java
                )
                if (result != null) {
                    val error = ApiResource.factory.fromResult(result, "$statusCode")
                    if (error.status == Status.SUCCESS) {
                        // request success
                        val resp =
                            (error.data as? ChildAccountResp)?.data
                        // When data itself is null this branch ends silently; only a null
                        // childInfo inside data is logged.
                        if (resp != null) {
                            val childInfo = resp.childInfo
                            if (childInfo != null) {
                                syncSingleChild(
                                    "$action -> fetchSingleChildInfo[success]",
                                    childInfo
                                )
                            } else {
                                LogHolder.log(
                                    TAG,
                                    "fetchSingleChildInfo failure: childInfo is null"
                                )
                            }
                        }
                    } else {
                        LogHolder.log(
                            TAG,
                            "fetchSingleChildInfo failure: ${error.code} ${error.message}"
                        )
                    }
                }
            } else {
                val error =
                    ApiResource.factory.fromResult(response as ChildAccountResp, "mock")
                if (error.status == Status.SUCCESS) {
                    // request success
                    val resp =
                        (error.data as? ChildAccountResp)?.data
                    if (resp != null) {
                        val childInfo = resp.childInfo
                        if (childInfo != null) {
                            syncSingleChild(
                                "$action -> fetchSingleChildInfo[success]",
                                childInfo
                            )
                        } else {
                            LogHolder.log(
                                TAG,
                                "fetchSingleChildInfo failure: childInfo is null"
                            )
                        }
                    }
                } else {
                    LogHolder.log(
                        TAG,
                        "fetchSingleChildInfo failure: ${error.code} ${error.message}"
                    )
                }
            }
        }

        /**
         * Mirrors onSuccess for a resource built from the failure code and data text.
         */
        override fun onFail(i: Int, data: Any?) {
            val error = ApiResource.factory.fromError<Any>("$i", "$data")
            if (error.status == Status.SUCCESS) {
                // request success
                val resp = (error.data as? ChildAccountResp)?.data
                if (resp != null) {
                    val childInfo = resp.childInfo
                    if (childInfo != null) {
                        syncSingleChild("$action -> fetchSingleChildInfo[success]", childInfo)
                    } else {
                        LogHolder.log(TAG, "fetchSingleChildInfo failure: childInfo is null")
                    }
                }
            } else {
                LogHolder.log(TAG, "fetchSingleChildInfo failure: ${error.code} ${error.message}")
            }
        }
    }


    /**
     * 编辑孩子信息的回调
     * code = 0/A00000/A00001 或 success = true 表示修改成功
     */
    private class EditChildCallback(
        private val parseJson: Boolean,
        private val callback: ResultCallback<Boolean>?
    ) : ResponseCallback<String> {
        /**
         * Worked cases for isEditSuccess: status SUCCESS with body {code:"A00001", success:false}
         * gives true through the exempt code. Body {code:"E1"} with no success flag gives false,
         * so the toast shows and the callback gets false, even though the refetch still runs.
         */
        override fun onSuccess(statusCode: Int, response: String) {
            if (parseJson) {
                val result = DataParseUtil.parseObject(
                    response,
                    EditChildResp::class.java
                )
                if (result != null) {
                    val error = ApiResource.factory.fromResult(result, "$statusCode")
                    val child = error.data
                    // isEditSuccess decides whether the failure toast appears and what the callback
                    // reports. The refetch follows error.status alone.
                    val isEditSuccess =
                        ((error.status == Status.SUCCESS) && ((child != null && child.isSuccess) || isExemptCode(
                            child?.code
                        )))
                    if (error.status == Status.SUCCESS) {
                        LogHolder.log(
                            TAG,
                            "edit child success: resource: $error"
                        )
                        fetchSingleChildInfo("edit child")
                    } else {
                        // Only a state that is not yet COMPLETED drops to ERR_REQUEST_GET. A
                        // failed edit after migration keeps COMPLETED, so fetchSingleChildInfo and
                        // syncSingleChild keep working.
                        if (!hasCompletedMigration()) migrationState = MigrationState.ERR_REQUEST_GET
                        // The body's code wins over the resource code. The body's displayMessage
                        // wins over the resource message when non-empty, and an empty string is
                        // used when both are absent.
                        val code = child?.code ?: error.code
                        val msg = child?.displayMessage?.takeIf { it.isNotEmpty() }
                            ?: error.message?.takeIf { it.isNotEmpty() } ?: ""
                        LogHolder.log(TAG, "edit child failure: $code $msg")
                    }
                    if (!isEditSuccess) {
                        // Shows the server's displayMessage when it is non-empty, otherwise the
                        // fixed fallback text.
                        ToastUtils.showShortText(
                            child?.displayMessage?.takeIf { it.isNotEmpty() } ?: "资料更新失败，请重试"
                        )
                    }
                    callback?.onResult(isEditSuccess)
                }
            } else {
                // Same decisions as the parsed branch, with "mock" passed as the status code.
                val error =
                    ApiResource.factory.fromResult(response as EditChildResp, "mock")
                val child = error.data
                val isEditSuccess =
                    ((error.status == Status.SUCCESS) && ((child != null && child.isSuccess) || isExemptCode(
                        child?.code
                    )))
                if (error.status == Status.SUCCESS) {
                    LogHolder.log(
                        TAG,
                        "edit child success: resource: $error"
                    )
                    fetchSingleChildInfo("edit child")
                } else {
                    if (!hasCompletedMigration()) migrationState = MigrationState.ERR_REQUEST_GET
                    val code = child?.code ?: error.code
                    val msg = child?.displayMessage?.takeIf { it.isNotEmpty() }
                        ?: error.message?.takeIf { it.isNotEmpty() } ?: ""
                    LogHolder.log(TAG, "edit child failure: $code $msg")
                }
                if (!isEditSuccess) {
                    ToastUtils.showShortText(
                        child?.displayMessage?.takeIf { it.isNotEmpty() } ?: "资料更新失败，请重试"
                    )
                }
                callback?.onResult(isEditSuccess)
            }
        }

        override fun onFail(i: Int, data: Any?) {
            val error = ApiResource.factory.fromError<Any>(
                "$i", "$data"
            )
            // The resource payload is cast to EditChildResp?; every step after it follows
            // onSuccess.
            val child = error.data as EditChildResp?
            val isEditSuccess =
                ((error.status == Status.SUCCESS) && ((child != null && child.isSuccess) || isExemptCode(
                    child?.code
                )))
            if (error.status == Status.SUCCESS) {
                LogHolder.log(
                    TAG,
                    "edit child success: resource: $error"
                )
                fetchSingleChildInfo("edit child")
            } else {
                if (!hasCompletedMigration()) migrationState = MigrationState.ERR_REQUEST_GET
                val code = child?.code ?: error.code
                val msg = child?.displayMessage?.takeIf { it.isNotEmpty() }
                    ?: error.message?.takeIf { it.isNotEmpty() } ?: ""
                LogHolder.log(TAG, "edit child failure: $code $msg")
            }
            if (!isEditSuccess) {
                ToastUtils.showShortText(
                    child?.displayMessage?.takeIf { it.isNotEmpty() } ?: "资料更新失败，请重试"
                )
            }
            callback?.onResult(isEditSuccess)
        }
    }


    /**
     * Single-method result hook. For status checks it receives hasCompletedMigration() after the
     * result is applied; for add and edit it receives the request outcome.
     */
    interface ResultCallback<T> {
        fun onResult(data: T)
    }

    /**
     * Envelope shared by the status, save and refetch endpoints; data carries the MigrationInfo.
     */
    data class ChildAccountResp(
        var data: MigrationInfo
    )

    /**
     * applyMigrationStatus reads selected as 1 for already chosen and 0 for not chosen; any other
     * value leaves the state fields as they were.
     */
    data class MigrationInfo(
        val selected: Int,
        val childInfo: UsercontrolDataNew.ChildData? = null,
        val candidates: List<UsercontrolDataNew.ChildData>? = null
    )

    /**
     * A success flag is accepted under either the "success" or the "successs" field name, and
     * either one being true counts.
     */
    data class EditChildResp(
        val code: String? = null,
        val msg: String? = null,
        val message: String? = null,
        @FieldName("success")
        private val success: Boolean? = null,

        @FieldName("successs")
        private val successAlias: Boolean? = null
    ) {
        /**
         * message is preferred over msg, empty strings are skipped, and the result is "" when
         * neither has text; message="" with msg="bad" yields "bad".
         */
        val displayMessage: String
            get() = message?.takeIf { it.isNotEmpty() }
                ?: msg?.takeIf { it.isNotEmpty() }
                ?: ""

        /**
         * Null on both flags yields false.
         */
        val isSuccess: Boolean
            get() = success == true || successAlias == true
    }


    /**
     * Snapshots the user id and auth cookie when constructed. isSameSession passes only if the
     * sequence, the login state, the user id and the cookie all still match, so switching to
     * another account makes the token stale.
     */
    private class RequestToken(private val seq: Long) {
        private val userId: String? = CartoonPassportUtils.getUserId()
        private val sessionToken: String? = CartoonPassportUtils.getAuthCookie()

        fun isSameSession(currentSeq: Long): Boolean {
            return seq == currentSeq
                    && CartoonPassportUtils.isLoggedIn()
                    && userId == CartoonPassportUtils.getUserId()
                    && sessionToken == CartoonPassportUtils.getAuthCookie()
        }
    }

    /**
     * The identity check runs first: a token replaced by a newer check, or one already cleared,
     * fails without touching currentRequest. A session mismatch also clears currentRequest so that
     * a fresh check may start.
     */
    private fun isRequestValid(requestToken: RequestToken): Boolean {
        if (currentRequest !== requestToken) return false
        if (!requestToken.isSameSession(requestSeq.get())) {
            currentRequest = null
            return false
        }
        return true
    }

    /**
     * Sends the show_type=0 status request and routes its result through dispatchStatusResult with
     * the same token.
     */
    private fun requestMigrationStatus(
        requestToken: RequestToken,
        glesVersion: String,
        callback: ResultCallback<Boolean>?
    ) {
        requestSingleChildInfo(glesVersion) { resp ->
            dispatchStatusResult(requestToken, callback, resp)
        }
    }

    /**
     * 检测孩子选择状态
     */
    fun checkMigrateStatus(callback: ResultCallback<Boolean>?) {
        // Off the main thread the work is posted and this call returns at once, so the check and
        // all currentRequest bookkeeping happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                startCheckMigrateStatus(callback)
            }
            return
        }

        startCheckMigrateStatus(callback)
    }

    /**
     * The response callback may arrive on another thread; posting keeps state writes on the main
     * thread alongside startCheckMigrateStatus.
     */
    private fun dispatchStatusResult(
        requestToken: RequestToken,
        callback: ResultCallback<Boolean>?,
        resp: MigrationInfo?
    ) {
        mainHandler.post {
            applyMigrationStatus(
                requestToken,
                resp,
                callback
            )
        }
    }

    /**
     * Applies the result only for a valid token, then clears currentRequest and reports. With
     * selected == 0, popups allowed and an empty or null candidates list, no branch runs, so
     * migrationState, singleChild and candidates keep their previous values.
     */
    private fun applyMigrationStatus(
        requestToken: RequestToken,
        resp: MigrationInfo?,
        callback: ResultCallback<Boolean>?
    ) {
        if (!isRequestValid(requestToken)) return

        LogHolder.log(TAG, "checkMigrateStatus resp: $resp")

        val selected = resp?.selected
        if (selected == null) {
            // 报错
            migrationState = MigrationState.ERR_REQUEST_GET
            singleChild = null
            candidates = null
        } else if (selected == 1) {
            // 已选择
            migrationState = MigrationState.COMPLETED
            singleChild = resp.childInfo
            candidates = null
        } else if (selected == 0) {
            // 未选择
            if (!todayCanPopupAds()) {
                // 今天不能再弹窗
                migrationState = MigrationState.REJECTED
                singleChild = null
                candidates = resp.candidates
            } else if (resp.candidates?.isNotEmpty() == true) {
                // 还能弹
                migrationState = MigrationState.IN_PROGRESS
                singleChild = null
                candidates = resp.candidates
            }
        }
        LogHolder.log(
            TAG,
            "checkMigrateStatus state: $migrationState, singleChild: $singleChild, candidates: $candidates"
        )
        // Cleared before the callback, so a check started from inside onResult is not skipped as
        // already in progress.
        currentRequest = null
        callback?.onResult(hasCompletedMigration())
    }

    /**
     * Builds the status URL with show_type=0 and hands the parsed result to the given lambda
     * through ChildInfoCallback.
     */
    private fun requestSingleChildInfo(glesVersion: String, callback: (MigrationInfo?) -> Unit) {
        val params: List<Pair<String, String>> = listOf(
            "show_type" to "0"
        )
        val request = RequestParams<String>()
        val url = StringBuffer("https://kids.example/")
        url.append(CartoonApi.GET_SINGLE_CHILD_INFO)
        // The first parameter is prefixed with "?" and the rest with "&". Of all the values, only
        // nickname, icon, birthday and description are passed through urlEncode before being
        // appended.
        params.forEachIndexed { index, (key, value) ->
            url.append("${if (index == 0) "?" else "&"}$key=$value")
        }
        // Only this request passes the GLES version to appendFullParams; the save, edit and
        // refetch requests pass null.
        UrlParamBuilder.appendFullParams(url, glesVersion)
        request.setUrl(url.toString())
        request.markReady()
        CartoonRequestManager.getInstance().send(0, request, ChildInfoCallback(true, callback))
    }

    /**
     * Reads the whole stored list and returns the first entry for this user. With no stored list
     * or no matching entry, it returns an unsaved default with an empty date and count 0, which
     * passes todayCanPopupAds.
     */
    private fun getUserMigrateRecord(userId: String): UserMigrateData.UserMigrateRecord {
        val allRecord = PrefsStore.getObject(
            AppContext.getContext(),
            "qbb_account_migrate_user_info",
            UserMigrateData::class.java
        )
        LogHolder.log(
            TAG,
            "getUserMigrateRecord: allRecord: $allRecord"
        )
        val userRecord = allRecord?.data?.firstOrNull {
            it.userId == userId
        } ?: UserMigrateData.UserMigrateRecord(
            userId,
            "",
            0
        )
        return userRecord
    }

    /**
     * A null user id gives false. Dates are compared as yyyy-MM-dd strings: a record with today's
     * date gives false; yesterday with count 3 gives true because 3 < 4; yesterday with count 4
     * gives false.
     */
    private fun todayCanPopupAds(): Boolean {
        val userId = CartoonPassportUtils.getUserId() ?: return false
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val record: UserMigrateData.UserMigrateRecord = getUserMigrateRecord(userId)

        LogHolder.log(
            TAG,
            "todayCanPopupAds: record: $record"
        )

        return if (record.lastPopupDate == today) {
            false
        } else {
            record.totalPopupCount < 4
        }
    }

    /**
     * Type 1 saves a new child and type 2 edits one; any other type sends nothing and never calls
     * the callback.
     */
    private fun submitChildInfo(
        selectedChild: UsercontrolDataNew.ChildData,
        type: Int,
        callback: ResultCallback<Boolean>?
    ) {
        when (type) {
            // For an add, null nickname, icon and birthday become "" before urlEncode; description
            // is encoded as given; background is appended without encoding.
            1 -> {
                // 新增孩子
                val params = listOf(
                    "suid" to selectedChild.suid.toString(),
                    "nickname" to TextHelper.urlEncode(if (!selectedChild.nickname.isNullOrEmpty())
                        selectedChild.nickname
                    else ""),
                    "icon" to TextHelper.urlEncode(if (!selectedChild.icon.isNullOrEmpty())
                        selectedChild.icon
                    else ""),
                    "gender" to selectedChild.gender.toString(),
                    "birthday" to TextHelper.urlEncode(if (!selectedChild.birthday.isNullOrEmpty())
                        selectedChild.birthday
                    else ""),
                    "description" to TextHelper.urlEncode(selectedChild.description),
                    "background" to (if (!selectedChild.background.isNullOrEmpty())
                        selectedChild.background
                    else "")
                )
                val request = RequestParams<String>()
                val url = StringBuffer("https://kids.example/")
                url.append(CartoonApi.SAVE_SINGLE_CHILD_INFO)
                params.forEachIndexed { index, (key, value) ->
                    url.append("${if (index == 0) "?" else "&"}$key=$value")
                }
                // appendFullParams receives no GLES version here.
                UrlParamBuilder.appendFullParams(url, null)
                request.setUrl(url.toString())
                request.markReady()
                CartoonRequestManager.getInstance().send(0, request, AddChildCallback(true, callback))
            }

            2 -> {
                // 编辑孩子信息
                LogHolder.log(
                    TAG,
                    "edit child: $selectedChild"
                )
                // For an edit, each text field is passed to urlEncode as given, without the
                // empty-string substitution used for an add.
                val params = listOf(
                    "suid" to selectedChild.suid.toString(),
                    "nickname" to TextHelper.urlEncode(selectedChild.nickname),
                    "icon" to TextHelper.urlEncode(selectedChild.icon),
                    "gender" to selectedChild.gender.toString(),
                    "birthday" to TextHelper.urlEncode(selectedChild.birthday),
                    "description" to TextHelper.urlEncode(selectedChild.description),
                    "background" to (if (!selectedChild.background.isNullOrEmpty())
                        selectedChild.background
                    else "")
                )
                val request = RequestParams<String>()
                val url = StringBuffer("https://kids.example/")
                url.append(CartoonApi.CHANGE_SINGLE_CHILD_INFO)
                params.forEachIndexed { index, (key, value) ->
                    url.append("${if (index == 0) "?" else "&"}$key=$value")
                }
                UrlParamBuilder.appendFullParams(url, null)
                request.setUrl(url.toString())
                request.markReady()
                CartoonRequestManager.getInstance().send(0, request, EditChildCallback(true, callback))
            }
        }
    }

    /**
     * When the user is not logged in it returns without calling the callback. The token is stored
     * before the GLES lookup so that repeated calls during the background lookup are skipped as in
     * progress.
     */
    private fun startCheckMigrateStatus(callback: ResultCallback<Boolean>?) {
        LogHolder.log(TAG, "checkMigrateStatus start")
        if (!CartoonPassportUtils.isLoggedIn()) return
        val currentSeq = requestSeq.get()
        if (currentRequest?.isSameSession(currentSeq) == true) {
            LogHolder.log(TAG, "checkMigrateStatus already in progress, skip current request")
            return
        }

        val requestToken = RequestToken(currentSeq)
        currentRequest = requestToken

        val glesVersion = UrlParamBuilder.getCachedGlEsVersion()
        // With no cached GLES version, the lookup runs on a background job that continues the
        // check through loadDeviceInfoAndCheck.
        if (glesVersion == null) {
            JobScheduler2.executeAsync(
                { loadDeviceInfoAndCheck(requestToken, callback) },
                "resolveMigrationStatusGlesVersion"
            )
            return
        }

        // Confirms the token is still current before the request is sent.
        if (!isRequestValid(requestToken)) return
        requestMigrationStatus(requestToken, glesVersion, callback)
    }

    /**
     * The refetch is bound to no RequestToken, so a later sequence bump does not drop its result.
     * SingleChildCallback replaces singleChild and resets user data when it succeeds.
     */
    fun fetchSingleChildInfo(action: String) {
        if (!hasCompletedMigration()) {
            LogHolder.log(
                TAG,
                "cancel fetchSingleChildInfo: $migrationState (is not complete)"
            )
            return
        }

        val params = listOf(
            "show_type" to "1"
        )
        val request = RequestParams<String>()
        val url = StringBuffer("https://kids.example/")
        url.append(CartoonApi.GET_SINGLE_CHILD_INFO)
        params.forEachIndexed { index, (key, value) ->
            url.append("${if (index == 0) "?" else "&"}$key=$value")
        }
        UrlParamBuilder.appendFullParams(url, null)
        request.setUrl(url.toString())
        request.markReady()
        CartoonRequestManager.getInstance().send(0, request, SingleChildCallback(true, action))
    }

    /**
     * Runs on the background job. On a lookup error it posts to the main thread, where
     * currentRequest is cleared if it still holds this token, so later checks are not blocked
     * before the error is rethrown.
     */
    private fun loadDeviceInfoAndCheck(
        requestToken: RequestToken,
        callback: ResultCallback<Boolean>?
    ) {
        val glesVersion = try {
            UrlParamBuilder.getGlEsVersion()
        } catch (t: Throwable) {
            mainHandler.post {
                if (currentRequest === requestToken) {
                    currentRequest = null
                }
                // 在主线程上重新抛出
                throw t
            }
            return
        }
        // Back on the main thread the token is checked again, since the session may have changed
        // during the lookup.
        mainHandler.post {
            if (!isRequestValid(requestToken)) return@post
            requestMigrationStatus(requestToken, glesVersion!!, callback)
        }
    }

    /**
     * Returns the stored last popup date and total count, or ("", 0) when no user is logged in or
     * no record exists.
     */
    fun getPopupLimit(): Pair<String, Int> {
        val userId = CartoonPassportUtils.getUserId() ?: return Pair("", 0)

        val record = getUserMigrateRecord(userId)
        LogHolder.log(
            TAG,
            "getPopupLimit: record: $record"
        )
        return Pair(record.lastPopupDate, record.totalPopupCount)
    }

    /**
     * 保存用户的弹窗记录到本地
     */
    fun saveUserMigrateRecord(userId: String, date: String, totalPopupCount: Int) {
        // Reads the whole list, replaces the first entry with the same userId or appends a new
        // one, and writes the list back; values are stored as given, not incremented. With [A, B],
        // saving B gives [A, B'], and saving C gives [A, B, C].
        val context = AppContext.getContext()
        val allRecord = PrefsStore.getObject(
            context,
            "qbb_account_migrate_user_info",
            UserMigrateData::class.java
        )
        val records = allRecord?.data?.toMutableList() ?: mutableListOf()

        val existingIndex = records.indexOfFirst { it.userId == userId }
        val record = UserMigrateData.UserMigrateRecord(
            userId, date, totalPopupCount
        )

        if (existingIndex >= 0) {
            records[existingIndex] = record
        } else {
            records.add(record)
        }

        PrefsStore.putObjectJson(
            context, "qbb_account_migrate_user_info", UserMigrateData(records)
        )
    }

    /**
     * 处理孩子选择事件
     */
    fun saveChildInfo(selectedChild: UsercontrolDataNew.ChildData, callback: ResultCallback<Boolean>?) {
        // Type 1 sends the save request handled by AddChildCallback.
        submitChildInfo(selectedChild, 1, callback)
    }

    /**
     * 编辑孩子信息
     */
    fun editChildInfo(child: UsercontrolDataNew.ChildData, callback: ResultCallback<Boolean>?) {
        // Type 2 sends the edit request handled by EditChildCallback.
        submitChildInfo(child, 2, callback)
    }

    /**
     * 同步孩子资料到本地
     */
    fun syncSingleChild(action: String, child: UsercontrolDataNew.ChildData?) {
        // Acts only when COMPLETED. A non-null child replaces singleChild and has childId set to 0
        // on that same object, which the caller also holds. A null child keeps the current
        // singleChild. In both cases resetUserData receives singleChild, which may be null.
        if (hasCompletedMigration()) {
            if (child != null) {
                singleChild = child
                singleChild?.childId = 0
            }
            LogHolder.log(
                TAG,
                "refreshSingleCtrData: $action -> syncSingleChild ,child: $singleChild"
            )
            UserControlDataOperator.getInstance().resetUserData(singleChild)
        }
    }

    fun refreshSingleChild(action: String) {
        // Reapplies the stored singleChild without fetching anything.
        syncSingleChild(action, null)
    }

    fun getMigrationState(): MigrationState = migrationState

    fun getCandidates2(): List<UsercontrolDataNew.ChildData>? = candidates

    fun hasPendingCandidates(): Boolean {
        // True only in IN_PROGRESS with a non-empty list; REJECTED keeps candidates but returns
        // false.
        return migrationState == MigrationState.IN_PROGRESS && candidates?.isNotEmpty() == true
    }

    fun hasCompletedMigration(): Boolean = migrationState == MigrationState.COMPLETED

    /**
     * Same test as hasCompletedMigration.
     */
    fun isMigrated(): Boolean = migrationState == MigrationState.COMPLETED

    fun isNotStarted(): Boolean = migrationState == MigrationState.NOT_STARTED

    /**
     * Clears the state but not currentRequest or requestSeq, so a check already in flight can
     * still apply its result unless incrementRequestSeq is called too.
     */
    fun reset() {
        migrationState = MigrationState.NOT_STARTED
        singleChild = null
        candidates = null
    }

    fun incrementRequestSeq() {
        requestSeq.incrementAndGet()
    }

    /**
     * Edit response codes counted as success even when no success flag is true.
     */
    private fun isExemptCode(code: String?) = code in setOf("0", "A00000", "A00001")

    private const val TAG = "QbbAccountMigrateMgr"

    /**
     * Stored shape under "qbb_account_migrate_user_info"; data may be null, and readers treat that
     * the same as an empty list.
     */
    data class UserMigrateData(
        val data: List<UserMigrateRecord>?
    ) {
        data class UserMigrateRecord(
            val userId: String,
            val lastPopupDate: String,
            val totalPopupCount: Int
        )

    }
}
