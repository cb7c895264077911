/*
 * Routes ModuleBean messages addressed to the download module onto the abstract IDownloadApi
 * methods that a subclass implements. Queries enter through getDataFromModule and reach getData,
 * which hands back the handler's value. Commands enter through sendDataToModule and reach
 * doAction, which calls a handler and may forward the caller's callback. Both entry points check
 * the bean's module first, then switch on its integer action and pull positional arguments keyed
 * "p0", "p1" and so on with casts. Both release the bean in a finally block. Failures are logged
 * and swallowed unless LogUtils reports debug mode, in which case they are rethrown.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import org.velreren.video.module.api.download.IDownloadApi
import org.velreren.video.module.download.exbean.DownloadExBean
import org.velreren.video.module.download.exbean.DownloadFileObjForCube
import org.velreren.video.module.download.exbean.DownloadObject
import org.velreren.video.module.download.exbean.EmptyMarker
import org.velreren.video.module.download.exbean._SD
import org.velreren.video.module.download.exbean._SSD
import org.velreren.video.module.icommunication.BaseCommunication
import org.velreren.video.module.icommunication.Callback
import org.velreren.video.module.icommunication.ModuleBean
import org.velreren.video.module.utils.LogUtils

/**
 * The class stays abstract because it only decodes beans and never implements the IDownloadApi
 * handlers itself. Adding an action therefore takes a new branch in doAction or getData, and the
 * matching interface method in a subclass. Action numbers are matched only as literals inside the
 * two when blocks.
 */
abstract class DownloadCommunication : BaseCommunication<ModuleBean>(), IDownloadApi {
    /**
     * The result is the handler's value when the module matches and the action is known. It is
     * null when the module differs, when getData meets an unknown action, or when an exception is
     * swallowed in a non-debug build. Callers therefore cannot tell "no such action" from "handler
     * returned null" from "failed".
     */
    override fun <V> getDataFromModule(bean: ModuleBean): V? {
        try {
            if (checkActionModule(bean)) {
                // The cast to V? is unchecked because of generic erasure, so it never fails here.
                // If a caller asks for the wrong type, the ClassCastException appears later at the
                // caller's use site, outside this try block.
                return getData(bean) as V?
            }
        } catch (e: Exception) {
            // A bad argument also lands here. For example, a missing "p0" fails a non-null cast
            // such as `as String`, and a Long stored where `as Int` is expected raises
            // ClassCastException.
            LogUtils.e("downloadModule", "getDataFromModule# error=", e)
            // Rethrowing only in debug builds makes argument mistakes crash during development.
            // Release builds log the error and fall through to return null.
            if (LogUtils.isDebug()) {
                throw e
            }
        } finally {
            // This release runs after getData has read every argument and returned, and it also
            // runs when the debug rethrow propagates. The bean is therefore released exactly once
            // on every path through this method.
            ModuleBean.release(bean)
        }
        // This line is reached only when the module check fails or an exception was swallowed. A
        // successful dispatch returns inside the try block, including when the handler's own value
        // is null.
        return null
    }

    /**
     * Nothing is returned. Results travel only through the callback, which some handlers keep and
     * may invoke after this method has already released the bean. For that reason doAction copies
     * every argument into a local before calling a handler, so no handler receives the bean
     * itself.
     */
    override fun <V> sendDataToModule(bean: ModuleBean, callback: Callback<V>?) {
        try {
            if (checkActionModule(bean)) {
                // A bean for another module is skipped silently with no log, but it still reaches
                // the release in finally.
                doAction(bean, callback)
            }
        } catch (e: Exception) {
            // This mirrors getDataFromModule's error path. Cast failures on arguments or on the
            // callback end up here, and the handler is never called for that bean.
            LogUtils.e("downloadModule", "sendDataToModule# error=", e)
            if (LogUtils.isDebug()) {
                throw e
            }
        } finally {
            // The release happens as soon as doAction returns, whether or not an asynchronous
            // handler has fired its callback yet.
            ModuleBean.release(bean)
        }
    }

    // Only beans addressed to the download module are handled here.
    protected fun checkActionModule(bean: ModuleBean): Boolean {
        // This is the only gate for both entry points. It compares the bean's module with a single
        // constant and does not look at the action, so any action number on a matching bean goes
        // on to the dispatch.
        return bean.module == 4194304
    }

    // Dispatches an action without a return value to the matching IDownloadApi method.
    private fun <V> doAction(bean: ModuleBean, callback: Callback<V>?) {
        // The when has no else branch. An unrecognised action on a matching bean therefore does
        // nothing, logs nothing, and the bean is still released by the caller.
        when (bean.action) {
            27 -> {
                // Every `as` cast here targets a non-null type. If "p0" is absent or null, the
                // cast throws before the handler runs, and sendDataToModule handles the error.
                val p0 = bean.getArg("p0") as Activity
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // This is the overload that takes an Activity. Action 508 calls the no-argument
                // showContinueDialog instead.
                showContinueDialog(p0)
            }
            200 -> {
                val p0 = bean.getArg("p0") as Activity
                val p1 = bean.getArg("p1") as Boolean
                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1
                )
                // The nullable callback is cast to a non-null Callback<Void>. A caller that sends
                // a null callback for this action fails the cast before bindDownloadService is
                // called.
                bindDownloadService(p0, p1, callback as Callback<Void>)
            }
            203 -> {
                val p0 = bean.getArg("p0") as Activity
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                unbindDownloadService(p0)
            }
            204 -> {
                val p0 = bean.getArg("p0") as Boolean
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // "p0" must be stored as a Boolean. A String such as "true" fails the cast and is
                // not parsed.
                setNormalExitService(p0)
            }
            206 -> {
                val p0 = bean.getArg("p0") as Context
                val p1 = bean.getArg("p1") as Boolean
                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1
                )
                receiverPlayerMessage(p0, p1)
            }
            210 -> {
                val p0 = bean.getArg("p0") as Handler
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // Actions 210 and 211 both take a Handler under "p0" but send it to different
                // setters, so the action number alone decides which handler slot is set.
                setVideoUIHandler(p0)
            }
            211 -> {
                val p0 = bean.getArg("p0") as Handler
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                setMainUIHandler(p0)
            }
            213 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // "p0" is cast to String. An Int error code fails the cast rather than being
                // converted.
                deliverDownloadQosForErrorCode(p0)
            }
            215 -> {
                val p0 = bean.getArg("p0") as Boolean
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                setEnterDownloadToast(p0)
            }
            216 -> {
                val p0 = bean.getArg("p0") as Context
                val p1 = bean.getArg("p1") as String
                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=", p1
                )
                saveSettingRecord(p0, p1)
            }
            219 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // Actions 219 and 308 take the same String argument and the same callback type.
                // They differ only in whether readFromConfigAsync or readFromConfigSync receives
                // the call.
                readFromConfigAsync(p0, callback as Callback<MutableList<DownloadObject>>)
            }
            220 -> {
                val p0 = bean.getArg("p0") as Activity
                // Because of erasure, this cast checks only that the value is a MutableList. Wrong
                // element types get through here and fail later inside the handler when an element
                // is read.
                val p1 = bean.getArg("p1") as MutableList<_SD>
                // No "p2" key is read for this action. The callback takes the third position in
                // the handler call, and the arguments keyed "p3" and "p4" follow it.
                val p3 = bean.getArg("p3") as Boolean
                val p4 = bean.getArg("p4") as String
                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1,
                        ", p3=",
                        p3,
                        ", p4=",
                        p4
                )
                // Argument order here is Activity, list, callback, Boolean, String. A caller must
                // fill "p3" with a Boolean and "p4" with a String, or the casts above throw.
                addDownloadTaskForPlayer(
                        p0,
                        p1,
                        callback as Callback<MutableList<_SSD>>,
                        p3,
                        p4
                )
            }
            221 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                // Actions such as 221, 230, 248 and 400 read no arguments. Any args on the bean
                // are ignored, and only the action number matters.
                resetRebootServiceTime()
            }
            230 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                setDownloadMobileAllow()
            }
            231 -> {
                val p0 = bean.getArg("p0") as Context
                // A Bundle is required under "p1". An absent key fails the non-null cast, so an
                // empty Bundle must be passed rather than null.
                val p1 = bean.getArg("p1") as Bundle

                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1
                )

                transferAssistant(p0, p1)
            }
            232 -> {
                val p0 = bean.getArg("p0") as Activity

                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)

                showTrafficInsufficientDialog(p0)
            }
            246 -> {
                val p0 = bean.getArg("p0") as Context
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // The Context here is cast as Context, so an Activity or Application instance is
                // accepted. Actions that cast to Activity reject a plain application Context.
                stopDownloadService(p0)
            }
            248 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                clearStorageFiles()
            }
            251 -> {
                val p0 = bean.getArg("p0") as Activity
                val p1 = bean.getArg("p1") as MutableList<_SD>

                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1
                )

                // This mirrors action 220 without the trailing Boolean and String. Only "p0", "p1"
                // and the callback are used.
                addDownloadTaskForBiz(
                        p0,
                        p1,
                        callback as Callback<MutableList<_SSD>>
                )
            }
            252 -> {
                val p0 = bean.getArg("p0") as Activity
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // This is the Activity overload. Action 509 calls the no-argument
                // showTrafficContinueDialog.
                showTrafficContinueDialog(p0)
            }
            260 -> {
                val p0 = bean.getArg("p0") as Boolean
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                updateDownloadP2p2Status(p0)
            }
            308 -> {
                val p0 = bean.getArg("p0") as String

                LogUtils.d(
                        "downloadModule",
                        "doAction# action=", bean.action, ", p0=", p0
                )

                // This is the synchronous counterpart of action 219. It receives the same "p0"
                // String and the same callback type.
                readFromConfigSync(p0, callback as Callback<MutableList<DownloadObject>>)
            }
            400 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                showTrafficDialog()
            }
            500 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                notifyDataSetChanged()
            }
            501 -> {
                val p0 = bean.getArg("p0") as DownloadObject
                // A Long or a String under "p1" fails this cast. The value must be boxed as an
                // Int, for example 3, not 3L.
                val p1 = bean.getArg("p1") as Int
                LogUtils
                        .d(
                                "downloadModule",
                                "doAction# action=",
                                bean.action,
                                ", p0=",
                                p0,
                                ", p1=",
                                p1
                        )
                notifyDataStatusChange(
                        p0, p1
                )
            }
            502 -> {
                // The list is passed through as is, not copied here. Changes the caller makes
                // later can be seen by notifyDataListChange.
                val p0 = bean.getArg("p0") as MutableList<DownloadObject>
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                notifyDataListChange(p0)
            }
            503 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                onNetworkOff()
            }
            504 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                onNotWifi()
            }
            505 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                onNetworkWifi()
            }
            506 -> {
                val p0 = bean.getArg("p0") as DownloadExBean
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // "p0" must be a DownloadExBean instance. A subclass passes the cast, and any
                // other object type fails it.
                callbackOnDeleteComplete(p0)
            }
            507 -> {
                val p0 = bean.getArg("p0") as Int
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // Action 507 and action 6001 both carry an Int, but 507 has no Activity argument.
                showOfflineDialog(p0)
            }
            508 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                // This is the no-argument overload. Action 27 calls the Activity overload of
                // showContinueDialog.
                showContinueDialog()
            }
            509 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                showTrafficContinueDialog()
            }
            510 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                onSdcardFull()
            }
            511 -> {
                val p0 = bean.getArg("p0") as Int
                val p1 = bean.getArg("p1") as MutableList<DownloadObject>
                LogUtils.d(
                        "downloadModule", "doAction# action=", bean.action, ", p0=", p0, ", p1=",
                        p1
                )
                // The Int comes first and the list second. Swapping the keys makes the "p0" cast
                // fail, because a list is not an Int.
                notifyDataSetUpdated(p0, p1)
            }
            513 -> {
                val p0 = bean.getArg("p0") as MutableList<DownloadObject>
                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)
                // Actions 513 and 530 both touch the local data cache. 513 passes DownloadObject
                // items, while 530 passes a list of Strings, and erasure checks neither list's
                // elements here.
                updateLocalDataCache(p0)
            }
            515 -> {
                val p0 = bean.getArg("p0") as Boolean

                LogUtils.d(
                        "downloadModule", "doAction# action=", bean.action, ", p0=", p0
                )

                updateReddotSp(p0)
            }
            516 -> {
                val p0 = bean.getArg("p0") as Boolean

                LogUtils.d(
                        "downloadModule", "doAction# action=", bean.action, ", p0=", p0
                )

                setMyMainReddotSp(p0)
            }
            517 -> {
                val p0 = bean.getArg("p0") as Boolean

                LogUtils.d(
                        "downloadModule", "doAction# action=", bean.action, ", p0=", p0
                )

                setMyTabReddotList(p0)
            }
            526 -> {
                val p0 = bean.getArg("p0") as Long

                LogUtils.d(
                        "downloadModule", "doAction# action=", bean.action, ", p0=", p0
                )

                // "p0" must be boxed as a Long. An Int value such as 0 fails this cast, because
                // Kotlin does not widen boxed numbers during `as`.
                setVipTipTime(p0)
            }
            530 -> {
                val p0 = bean.getArg("p0") as MutableList<String>

                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)

                removeLocalDataCache(p0)
            }
            537 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                requestCMCCFlowPercent()
            }
            539 -> {
                val p0 = bean.getArg("p0") as Boolean

                LogUtils.d("downloadModule", "doAction# action=", bean.action, ", p0=", p0)

                sendDataToFWPlugin(p0)
            }
            542 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as Activity
                LogUtils
                        .d(
                                "downloadModule",
                                "doAction# action=",
                                bean.action,
                                ", p0=",
                                p0,
                                ", p1=",
                                p1
                        )
                // The String comes before the Activity in this call, which is the reverse of
                // action 6000. The callback is cast to Callback<Void>, so it must be non-null.
                requestVExpTaskStatus(p0, p1, callback as Callback<Void>)
            }
            543 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String

                LogUtils.d(
                        "downloadModule",
                        "doAction# action=", bean.action, ", p0=", p0, ", p1=", p1
                )

                // The handler gets two Strings and a Callback<String>. Its result reaches the
                // caller only through the callback, never as a return value.
                requestMp4Url(p0, p1, callback as Callback<String>)
            }
            800 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                // No arguments and no callback are used.
                initDB()
            }
            806 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                // Casting to Any still rejects null, because Any is non-null. "p2" may hold any
                // object but must be present.
                val p2 = bean.getArg("p2") as Any

                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1,
                        ", p2=",
                        p2
                )

                // The key order is "p0", "p1", then the value in "p2". Action 807 removes an entry
                // using the same first two Strings.
                updateDownloadCache(p0, p1, p2)
            }
            807 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String

                LogUtils.d(
                        "downloadModule", "doAction# action=", bean.action, ", p0=", p0, ", p1=",
                        p1
                )

                removeDownloadCache(p0, p1)
            }
            820 -> {
                LogUtils.d("downloadModule", "doAction# action=", bean.action)
                // Only the callback is forwarded, cast to Callback<Any>. A null callback fails the
                // cast, and bean args are ignored.
                reloadObjectCache(callback as Callback<Any>)
            }
            821 -> {
                val p0 = bean.getArg("p0") as Context
                val p1 = bean.getArg("p1") as DownloadFileObjForCube
                // The EmptyMarker under "p2" must be present, because the cast is non-null, even
                // though it is only passed through to the handler.
                val p2 = bean.getArg("p2") as EmptyMarker

                LogUtils.d(
                        "downloadModule",
                        "doAction# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1, ", p2=", p2
                )

                // The callback comes last here, after the three bean arguments, and is cast to
                // Callback<Void>.
                downloadFileWithCube(
                        p0, p1, p2,
                        callback as Callback<Void>
                )
            }
            6000 -> {
                val p0 = bean.getArg("p0") as Activity
                val p1 = bean.getArg("p1") as String
                LogUtils
                        .d(
                                "downloadModule",
                                "doAction# action=",
                                bean.action,
                                ", p0=",
                                p0,
                                ", p1=",
                                p1
                        )
                // Actions 6000 and 6001 both take an Activity first. 6000 expects a String and
                // 6001 expects an Int, so a swapped second argument fails the cast.
                showDownloadStorageFullDialog(p0, p1)
            }
            6001 -> {
                val p0 = bean.getArg("p0") as Activity
                val p1 = bean.getArg("p1") as Int
                LogUtils
                        .d(
                                "downloadModule",
                                "doAction# action=",
                                bean.action,
                                ", p0=",
                                p0,
                                ", p1=",
                                p1
                        )
                showCleanStorageDialog(p0, p1)
            }
        }
    }

    // Answers a data query with the result of the matching IDownloadApi method, or null for unknown actions.
    private fun getData(bean: ModuleBean): Any? {
        // The branches are not in numeric order. Kotlin's when tests each constant, and each
        // action number appears once, so the order has no effect. Whatever the matched handler
        // returns, boxed if primitive, becomes the result. Unknown actions fall to else and yield
        // null.
        return when (bean.action) {
            201 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                // Boolean results come back boxed. A caller that reads this with V as Boolean
                // receives a Boolean object or null from the failure path.
                isDownloaderInit()
            }
            202 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                hasTaskRunning()
            }
            239 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                // Actions 239 and 240 both look up by "p0". 240 also reads "p1", so the handler is
                // chosen by action number, not by how many args are present.
                getOfflineVideoByAid(p0)
            }
            240 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                LogUtils.d(
                        "downloadModule",
                        "getData# action=",
                        bean.action,
                        ", p0=",
                        p0,
                        ", p1=",
                        p1
                )
                getOfflineVideoByAidTvid(p0, p1)
            }
            540 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getNewUserTypeFromSP()
            }
            541 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isContinueDownloadOnNoTraffic()
            }
            96 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                // Actions 96, 97 and 98 take no arguments. A caller must pick the action number to
                // choose among all, finished and unfinished lists.
                getAllVideoList()
            }
            97 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getFinishedVideoList()
            }
            98 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getUnfinishedVideoList()
            }
            207 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isAutoRunning()
            }
            208 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                getFinishedVarietyListByClm(p0)
            }
            209 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                getFinishedVideoListByAid(p0)
            }
            212 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                // This returns the value from getVideoHandler. Setting the handlers goes through
                // actions 210 and 211 in doAction instead.
                getVideoHandler()
            }
            217 -> {
                val p0 = bean.getArg("p0") as Context
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                getSettingRecord(p0)
            }
            223 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getDownloadedVideoList()
            }
            243 -> {
                val p0 = bean.getArg("p0") as Bundle
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                // The Bundle is required. A null "p0" fails the non-null cast and makes
                // getDataFromModule return null in release builds.
                getDownloadUIFragment(p0)
            }
            245 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                LogUtils.d(
                        "downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=",
                        p1
                )
                getDanmakuFileListFromCache(p0, p1)
            }
            247 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                scanStorageFormPush()
            }
            249 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getDisplayInfoForMyMain()
            }
            261 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getDownloadP2p2Status()
            }
            512 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getPlayerCore()
            }
            514 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                getVideoDownloadPath(p0)
            }
            538 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getFingerPrint()
            }
            544 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getTfStatus()
            }
            808 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=", p1)
                // This is the two-argument getObjectFromCache overload. Action 822 reaches the
                // three-argument overload by also reading a Boolean from "p2".
                getObjectFromCache(p0, p1)
            }
            809 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String

                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=", p1)

                checkDownloadedByAidTvid(p0, p1)
            }
            810 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)

                checkDownloadedByAid(p0)
            }
            811 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String

                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=", p1)

                checkTVHasDownloadFinish(p0, p1)
            }
            812 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String

                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=", p1)

                getFinishedVideoByAidTvid(p0, p1)
            }
            813 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)

                checkDownloadedByClm(p0)
            }
            814 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)

                getFinishedVideosByAid(p0)
            }
            815 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)

                getFinishedVideoByAid(p0)
            }
            816 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)

                getFinishedVideosByPlistId(p0)
            }
            818 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)

                getAllRecordFromDB()
            }
            819 -> {
                val p0 = bean.getArg("p0") as MutableList<String>
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                // The list elements are not checked by the cast, so non-String entries fail only
                // when the handler reads them.
                filterUnDownloadTvidList(p0)
            }
            822 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                val p2 = bean.getArg("p2") as Boolean

                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0
                        , ", p1=", p1, ", p2=", p2)

                // The same two String keys as action 808 are read, plus a Boolean in "p2". Leaving
                // "p2" out fails the cast instead of falling back to the two-argument form.
                getObjectFromCache(p0, p1, p2)
            }
            518 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                allowDownloadInMobile()
            }
            519 -> {
                val p0 = bean.getArg("p0") as Boolean
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                // This query needs a Boolean in "p0". Other queries from 518 to 529 read no
                // arguments.
                isVipUser(p0)
            }
            520 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isTennisUser()
            }
            521 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isFunVip()
            }
            522 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isSportVip()
            }
            523 -> {
                val p0 = bean.getArg("p0") as Int
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                // The Int in "p0" must be boxed as Integer. A Long value fails the cast.
                isDanmakuOpen(p0)
            }
            524 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getLoginResponse()
            }
            525 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isLogin()
            }
            527 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getPPSNetIP()
            }
            528 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getQiyiId()
            }
            529 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getPlayerRc()
            }
            531 -> {
                val p0 = bean.getArg("p0") as Boolean
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)
                // This query takes a Boolean argument. A missing "p0" turns the whole query into a
                // null result outside debug builds.
                getSuspendStatus(p0)
            }
            532 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getDirectParams()
            }
            533 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isDirectFlowValidActually()
            }
            534 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                isDirectFlowValid()
            }
            535 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getDownoadToastOnWifiToCelluar()
            }
            536 -> {
                LogUtils.d("downloadModule", "getData# action=", bean.action)
                getDeliverFlowType()
            }
            801 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=", p1)
                // Actions 801, 802 and 803 all return finished-video lookups. They differ in which
                // String keys they read: two, two and one respectively.
                getFinishedVideoByAidAndEpisode(p0, p1)
            }
            802 -> {
                val p0 = bean.getArg("p0") as String
                val p1 = bean.getArg("p1") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0, ", p1=", p1)
                getFinishedVideoByAidAndTvid(p0, p1)
            }
            803 -> {
                val p0 = bean.getArg("p0") as String
                LogUtils.d("downloadModule", "getData# action=", bean.action, ", p0=", p0)

                getFinishedVideoByTvid(p0)
            }
            else -> null
        }
    }

    companion object
}
