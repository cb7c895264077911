/*
 * Posts the tv ids of a batch of download objects to a mark-info endpoint and reports the objects
 * whose pay or membership fields changed or that were given a download authorization value.
 * request splits the ids by status into two comma-joined form parameters and sends them. The
 * worker-thread response handler walks the "data" section and then the "downloadAuth" section,
 * changing the matching DownloadObject instances in place before passing them to
 * IUpdateVideoCallback. getVSupport separately builds a JSON string of the player's codec and
 * display capabilities.
 */
package com.iqiyi.video.download.http

import android.content.Context
import android.text.TextUtils
import com.iqiyi.video.download.module.DownloadModulePlayer
import com.iqiyi.video.download.monitor.DownloadInfoMonitor
import com.iqiyi.video.download.utils.DashParamHelper
import com.velreren.baselib.utils.JsonUtil
import com.velreren.video.child.utils.StringUtils
import app.device5.UrlParams
import passport.util.ExceptionLogger
import logging.Logger2
import org.json.JSONException
import org.json.JSONObject
import org.velreren.context.QyContext
import org.velreren.net.Request
import org.velreren.net.callback.IHttpCallback
import org.velreren.net.exception.HttpException
import org.velreren.video.module.download.exbean.DownloadObject
import org.velreren.video.module.download.exbean.DownloadStatus
import app.settings4.DefaultValues

object IfaceUpdateVideoBatch {
    val TAG = "IfaceUpdateVideoBatch"

    @JvmStatic
    fun request(context: Context?, downloadObjects: List<DownloadObject>, callback: IUpdateVideoCallback) {
        val tvIds = ArrayList<String>()
        val finishedTvIds = ArrayList<String>()
        val downloadedTvIds = ArrayList<String>()
        val objects = HashMap<String, DownloadObject>()
        // Every object's id goes into tvIds and the lookup map, and a duplicate id keeps the last
        // object in the map. FINISHED objects are sent as downloaded_ids, and every other status
        // goes into finishedTvIds, which is sent as downloading_ids.
        for (obj in downloadObjects) {
            tvIds.add(obj.getTVId())
            objects[obj.getTVId()] = obj
            if (obj.status == DownloadStatus.FINISHED) {
                downloadedTvIds.add(obj.getTVId())
            } else {
                finishedTvIds.add(obj.getTVId())
            }
        }
        // An empty input sends no request and never calls back.
        if (tvIds.isEmpty()) {
            return
        }
        val url = "https://" + DefaultValues.getDefaultName() + "/aggregate/3.0/mark_info?if_free_mark=1"
        val newBuilder = UrlParams.appendCommonParams(url, QyContext.getAppContext(), 3)

        val request = Request.Builder<JSONObject>()
            .method(Request.Method.POST)
            .url(newBuilder.toString())
            .disableAutoAddParams()
            .addParam("vip_interact", "1")
            .addParam("if_free_mark", "1")
            .addParam("downloading_ids", finishedTvIds.joinToString(","))
            .addParam("downloaded_ids", downloadedTvIds.joinToString(","))
            .addParam("import_entry", "0")
            .addParam("page_source", "phone_history")
            .addParam("req_sn", "" + System.currentTimeMillis())
            .callBackOnWorkThread()
            .tag(TAG)
            .build(JSONObject::class.java)
        request.sendRequest(object : IHttpCallback<JSONObject> {
            override fun onResponse(jo: JSONObject?) {
                // A null body ends handling without calling back.
                if (jo == null) {
                    Logger2.log(TAG, "onGetResult(null)")
                    return
                }
                var datasIterator: MutableIterator<String>?
                val downloadObjList = ArrayList<DownloadObject>()
                try {
                    val dataObject = jo.optJSONObject("data")
                    if (dataObject != null) {
                        datasIterator = dataObject.keys()
                        while (datasIterator.hasNext()) {
                            val tvId = datasIterator.next()
                            // Keys that were not requested, or whose entry lacks a download or
                            // ru_mark object, are skipped.
                            if (!tvIds.contains(tvId)) continue
                            val downloadObj = objects[tvId] ?: continue
                            val tempObject = JsonUtil.getJsonObject(dataObject, tvId) ?: continue
                            val downloadObject = JsonUtil.getJsonObject(tempObject, "download") ?: continue
                            val marksObject = JsonUtil.getJsonObject(tempObject, "marks")
                            val ruMarkObject = JsonUtil.getJsonObject(marksObject, "ru_mark") ?: continue
                            val newPayMark = JsonUtil.getString(ruMarkObject, "n")
                            val newBossType = JsonUtil.getInt(downloadObject, "boss_type")
                            val newVipType = JsonUtil.getString(downloadObject, "vip_type")
                            // An object is reported only if ru_mark.n, boss_type or vip_type
                            // differs from its stored value. For example, stored payMark "a" and
                            // response "b" overwrites all three fields and adds the object once.
                            if (newPayMark != downloadObj.payMark || newBossType != downloadObj.vipVideo || newVipType != downloadObj.vipType) {
                                downloadObj.payMark = newPayMark
                                downloadObj.vipVideo = newBossType
                                downloadObj.vipType = newVipType
                                downloadObjList.add(downloadObj)
                            }
                        }
                    }

                    // This section runs after data, so the contains check below keeps an object
                    // already added for mark changes from being added twice.
                    val downloadAuthObject = jo.optJSONObject("downloadAuth")
                    if (downloadAuthObject != null) {
                        datasIterator = downloadAuthObject.keys()
                        while (datasIterator!!.hasNext()) {
                            val tvId = datasIterator.next()
                            if (!tvIds.contains(tvId)) continue
                            val downloadObj = objects[tvId] ?: continue
                            // Objects without a kvMap are skipped entirely in this section.
                            val kvMap = downloadObj.kvMap ?: continue
                            // Only fill in downloadAuth when the object has none yet
                            val originDownloadAuth = kvMap["downloadAuth"]
                            if (originDownloadAuth == null || StringUtils.isEmpty(originDownloadAuth.toString())) {
                                val newDownloadAuth = downloadAuthObject.optString(tvId)
                                kvMap["downloadAuth"] = newDownloadAuth
                            }
                            // An object is reported from this section even when its existing
                            // downloadAuth was kept unchanged.
                            if (!downloadObjList.contains(downloadObj)) {
                                downloadObjList.add(downloadObj)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    ExceptionLogger.printStackTrace(e)
                }
                // The callback runs only for a non-empty list, so callers get no call when nothing
                // changed.
                if (downloadObjList.size > 0) {
                    callback.onGetResult(downloadObjList)
                }
            }

            override fun onErrorResponse(httpException: HttpException) {
                // Failures are only written to the download log with the URL and message, and the
                // callback is not invoked.
                DownloadInfoMonitor.recordDownloadLogSync("[mark_info.error@" + request.getUrl() + "@" + httpException.message + "]\n")
            }
        })
    }

    @JvmStatic
    fun getVSupport(): String {
        // A LinkedHashMap inserts the keys into the JSON in this order.
        val jsonMap: MutableMap<String?, String> = LinkedHashMap()
        // Boolean capabilities are encoded as the strings "1" or "0".
        jsonMap["isSupportDV"] = if (DownloadModulePlayer.isSupportDolbyVision()) "1" else "0"
        jsonMap["isSupportHDR"] = if (DownloadModulePlayer.isSupportHDR()) "1" else "0"
        jsonMap["isSupportEDR"] = if (DownloadModulePlayer.isSupportEDR()) "1" else "0"
        jsonMap["isSupportCuvaHdr"] = if (DashParamHelper.isSupportCuvaHDR()) "1" else "0"
        jsonMap["isSupportCuvaSDREDR"] = if (DownloadModulePlayer.isSupportCuvaEDR()) "1" else "0"
        // fr800 uses the HDR value when HDR is supported, otherwise the SDR value if it is
        // non-empty, else "25". fr600 has no SDR fallback and is "25" without HDR.
        jsonMap["fr800"] = if (DownloadModulePlayer.isSupportHDR()) DashParamHelper.fr800Hdr else if (!TextUtils.isEmpty(DashParamHelper.fr800Sdr)) DashParamHelper.fr800Sdr else "25"
        jsonMap["fr600"] = if (DownloadModulePlayer.isSupportHDR()) DashParamHelper.fr600Hdr else "25"
        jsonMap["isSupportH265"] = if (DownloadModulePlayer.isSupportH265()) "1" else "0"
        jsonMap["isHighFPSFirst"] = if (DownloadModulePlayer.isPreferHighFps()) "1" else "0"
        // The value is whatever string the player returns for that capability key.
        jsonMap["isSupportMultiBitrate"] = DownloadModulePlayer.getVCodecAbility("supt_multi_bitrate")
        return JSONObject(jsonMap as Map<*, *>).toString()
    }

    /**
     * Receives the objects changed by request, already updated in place, on the thread that
     * delivers the response.
     */
    interface IUpdateVideoCallback {
        fun onGetResult(downloadList: List<DownloadObject>)
    }
}
