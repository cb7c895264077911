/*
 * Supplies club prop data as raw JSON text, preferring a cached file and refreshing it from the
 * server. requestDanceData checks for the cache file, and checkLocalProp either reuses propContent
 * or reads the file on a job thread before calling back on the main thread. When nothing usable is
 * found, it falls back to a network request. Network text is handed to the caller and written back
 * through saveProp, which marks the data dirty until parseDanceInfo rebuilds danceInfoList from
 * it.
 */
package club.zenvodex

import android.text.TextUtils
import clubprop.FailCallback
import app.ads.CartoonApi
import app.club.parser.ClubResourceParser
import app.url2.UrlParamBuilder
import app.util6.FileUtils2
import app.util6.StorageUtils2
import app.util6.TextHelper
import app.globals.AppContext
import logging.Logger2
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.ugc.model.ClubDanceInfo
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.MainThreadExecutor
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.jobquequ.JobScheduler2
import java.io.File

object PropRepository {

    private const val TAG = "PropRepository"

    /**
     * Filled only by parseDanceInfo, emptied by it and by reset, and read directly by callers.
     */
    val danceInfoList: MutableList<ClubDanceInfo> = ArrayList()

    /**
     * Starts true and becomes false only when a success callback is delivered; failures leave it
     * unchanged.
     */
    private var loading = true
    private var propContent = ""
    /**
     * True while propContent may differ from what danceInfoList was parsed from. saveProp and
     * reset set it, and a parse that completes with at least one entry clears it.
     */
    private var dirty = true

    val isLoading: Boolean get() = loading
    val isDirty: Boolean get() = dirty

    fun requestDanceData(requestId: Int, success: SuccessCallback, fail: FailCallback) {
        if (hasLocalProp()) {
            Logger2.info(TAG, "requestDanceData#checkHasLocalStorage")
            checkLocalProp({
                Logger2.info(TAG, "requestDanceData#checkHasLocalStorage#success")
                loading = false
                success.onSuccess(propContent)
                // After answering from cache, the server copy is fetched again. A different body
                // replaces the cache, an identical one is dropped, and a failed fetch is ignored,
                // so this caller gets no second answer.
                requestRemoteProp(requestId, { result ->
                    if (!TextHelper.contentEquals(propContent, result)) {
                        saveProp(result)
                    }
                }, fun() {})
            }, {
                loadRemoteProp(requestId, success, fail)
            })
            return
        }
        loadRemoteProp(requestId, success, fail)
    }

    private fun saveProp(content: String?) {
        val cacheDir = StorageUtils2.getCacheDirectory(AppContext.getContext())?.absolutePath ?: return
        if (content != null) {
            // appendTextAsync deletes the file first, so it is replaced with the text on a job
            // thread; the cached field is set at once, so later reads in this process see the new
            // content before the write finishes.
            FileUtils2.appendTextAsync(File(cacheDir, "/club_zenvodex.dat"), content)
            propContent = content
            dirty = true
        }
    }

    fun parseDanceInfo(content: String?) {
        // Null or empty text returns early and keeps the previous list.
        if (TextUtils.isEmpty(content)) return
        danceInfoList.clear()
        try {
            val infoArray = JSONObject(content ?: "").optJSONArray("danceInfoList")
            if (infoArray != null && infoArray.length() > 0) {
                for (i in 0 until infoArray.length()) {
                    // An element that is not a JSON object makes item null and throws on the next
                    // line. The catch below then leaves the list partly filled and dirty still
                    // true.
                    val item = infoArray.optJSONObject(i)
                    val danceInfo = ClubDanceInfo().apply {
                        effect_tab = item.optString("effect_tab")
                        effect_type = item.optString("effect_type")
                        effect_topic = item.optString("effect_topic")
                        effect_topic_name = item.optString("effect_topic_name")
                        effect_act_zip = item.optString("effect_act_zip")
                        effect_key = item.optString("effect_key")
                        danceModelList = ClubResourceParser.parseDances(i, item.optJSONArray("danceModelList"), this)
                    }
                    danceInfoList.add(danceInfo)
                }
                // A missing or empty array leaves the list cleared but dirty still true.
                dirty = false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reset() {
        danceInfoList.clear()
        propContent = ""
        loading = true
        dirty = true
    }

    private fun hasLocalProp(): Boolean {
        val cacheDir = StorageUtils2.getCacheDirectory(AppContext.getContext())?.absolutePath ?: return false
        return StorageUtils2.fileExists("$cacheDir/club_zenvodex.dat")
    }

    private fun checkLocalProp(onLocal: () -> Unit, onMissing: () -> Unit) {
        // Example: a first request with no file goes to the server, and saveProp sets dirty. The
        // next request finds the file and, because dirty is true, rereads it here instead of
        // trusting memory. Only a clean, non-empty list skips the disk.
        if (dirty || danceInfoList.isEmpty()) {
            val cacheDir = StorageUtils2.getCacheDirectory(AppContext.getContext())?.absolutePath
            // The file is read on a job thread; a job that could not be queued counts as no local data
            if (cacheDir == null || JobScheduler2.submit({
                    propContent = FileUtils2.readFileAsString(File(cacheDir, "/club_zenvodex.dat"))
                    MainThreadExecutor.getInstance().post {
                        // Null or empty file text counts as missing and leads to a network load.
                        if (!TextHelper.isNullString(propContent)) onLocal.invoke() else onMissing.invoke()
                    }
                }, "loadProp") == null) {
                // A missing cache directory also ends here, straight away on the calling thread.
                onMissing.invoke()
            }
            return
        }
        onLocal.invoke()
    }

    private fun loadRemoteProp(requestId: Int, success: SuccessCallback, fail: FailCallback) {
        Logger2.info(TAG, "loadRemoteNoLocal")
        requestRemoteProp(requestId, { result ->
            Logger2.info(TAG, "loadRemoteNoLocal#success")
            loading = false
            success.onSuccess(result)
            // The caller is answered before the text is saved.
            saveProp(result)
        }, fun() {
            Logger2.info(TAG, "loadRemoteNoLocal#fail")
            fail.onFail()
        })
    }

    private fun requestRemoteProp(requestId: Int, success: (String) -> Unit, fail: () -> Unit) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("activity/club/ugc/getUgcTools")
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(url.toString())
        // Default parameters are appended to the URL by hand, and the request's own automatic
        // parameter adding is switched off.
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(requestId, params, PropLoadCallback(success, fail))
    }

    class PropLoadCallback(
        private val successCallback: (String) -> Unit,
        private val failCallback: () -> Unit
    ) : ResponseCallback<String> {

        override fun onSuccess(type: Int, content: String) {
            Logger2.info(TAG, "loadRemoteProp#success")
            successCallback.invoke(content)
        }

        override fun onFail(errorCode: Int, msg: Any?) {
            Logger2.info(TAG, "loadRemoteProp#fail")
            failCallback.invoke()
        }
    }
}
