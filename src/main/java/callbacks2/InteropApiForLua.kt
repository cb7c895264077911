/*
 * Handles client API calls from the Lua side and answers through the `StringCallback`.
 * `invokeClientApi` parses the request JSON, then runs the handler for its `api_type` on a shared
 * background scope: a download, a preference read or a preference write. It sends the result back
 * as a Gson-serialized `ClientApiResponse`. Handler failures are logged and still answered, with a
 * null result. A request whose JSON cannot be parsed gets no answer.
 */
package callbacks2

import app.fileutil.mkdirsOrSelf
import app.media2.CameraLog
import storage.FileDirs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.download.trySyncDownload
import muses.camera.model.ApiResult
import muses.camera.model.ClientApiRequest
import muses.camera.model.ClientApiResponse
import muses.camera.model.Download
import muses.identity.MusesContext
import org.json.JSONObject
import effects.FileHashUtils
import util.PreferenceDelegate
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * lua侧接口调用
 */
class InteropApiForLua(private val callback: StringCallback) {

    /**
     * Built on first use and shared by all requests, so `cancelRequests` reaches every handler
     * still running.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Default) }

    /** Cancels the requests still running; the scope takes new ones afterwards. */
    fun cancelRequests() {
        scope.coroutineContext.cancelChildren()
    }

    /**
     * 调用客户端接口
     */
    fun invokeClientApi(jsonFromLua: JSONObject) {
        CameraLog.logDebug(TAG, "invokeClientApi, req: $jsonFromLua")
        // `getString` throws when any of the three keys is missing. The request is then only
        // logged and dropped, because there is no `request_id` to answer with.
        val req: ClientApiRequest? = runCatching {
            ClientApiRequest(
                jsonFromLua.getString("request_id"),
                jsonFromLua.getString("api_type"),
                jsonFromLua.getString("request_body"),
            )
        }.onFailure { e ->
            CameraLog.logWarnWithThrowable(TAG, "parse json failed", e)
        }.getOrNull()
        if (req == null) return
        scope.launch {
            val res = runCatching {
                // An unknown `api_type` throws, and the `runCatching` turns that into a null
                // result, the same as a failed handler. The Gson body for "download" may be null,
                // which `download` rejects.
                when (req.apiType) {
                    "download" -> download(
                        Gson().fromJson<Download.DownloadItem>(
                            req.body,
                            object : TypeToken<Download.DownloadItem>() {}.type
                        )
                    )
                    "preferences_read" -> readPreferences(req.body)
                    "preferences_write" -> writePreferences(req.body)
                    else -> error("unsupported: ${req.apiType}")
                }
            }.onFailure { e ->
                CameraLog.logWarnWithThrowable(TAG, "invokeClientApi, error", e)
            }.getOrNull()
            // The status is "10000" when the handler returned a result and "20000" when it failed.
            // For example, an unsupported `api_type` gives "20000" with a null result.
            val resp =
                ClientApiResponse(
                    req.requestId,
                    req.apiType,
                    if (res != null) "10000" else "20000",
                    res
                )
            callback.onValue(Gson().toJson(resp))
        }
    }

    /**
     * Checks that the URL and name are present before doing any IO. The file is kept under a
     * directory named by the URL's hash, so each URL gets its own folder.
     */
    suspend fun download(body: Download.DownloadItem?): ApiResult {
        CameraLog.logDebug(TAG, "download, body: $body")
        body ?: error("download info is null")
        val url = body.url
        if (url.isNullOrBlank()) error("url is null")
        val name = body.name
        if (name.isNullOrBlank()) error("name is null")
        return withContext(Dispatchers.IO) {
            // Fails when there is no app context. The directory is created if it does not exist.
            val dir = MusesContext.INSTANCE.getContextSafe()?.let { FileDirs.rootDir(it) }
                ?.resolve(FileHashUtils.hash(url))?.mkdirsOrSelf()
                ?: error("invalid dir")
            val file = File(dir, name)
            val baseDir = dir.canonicalFile
            val target = file.canonicalFile
            // Names that resolve to the directory itself (".") or outside it ("../x", "a/../../b")
            // are rejected by comparing canonical paths.
            if (target == baseDir || !target.toPath().startsWith(baseDir.toPath())) {
                error("invalid name")
            }
            // An existing file under the same URL-hash directory and name is returned without
            // downloading again; downloads go to a temporary file first, so only complete files
            // appear under the final name.
            if (file.exists()) {
                return@withContext ApiResult.Download(file.absolutePath)
            }
            // A leftover ".part" file from an earlier attempt is deleted so the new download
            // starts from an empty file.
            val tmp = File(dir, "$name.part")
            tmp.delete()
            tmp.trySyncDownload(checkNotNull(body.url))
            // When the rename fails, the partial file is removed and the call fails, so no result
            // points at a file that is missing.
            if (!tmp.renameTo(file)) {
                tmp.delete()
                error("rename failed")
            }
            return@withContext ApiResult.Download(file.absolutePath)
        }
    }

    /**
     * The body must be a JSON object with a non-blank "key" and a "def_value". A missing "key"
     * becomes "" through `optString` and fails as blank. A missing "def_value" makes `get` throw.
     */
    private suspend fun readPreferences(body: String?): ApiResult {
        CameraLog.logDebug(TAG, "preferencesRead, body: $body")
        body ?: error("preferencesRead body is null")
        val jobj = JSONObject(body)
        val key = jobj.optString("key").takeUnless { it.isBlank() } ?: error("key is blank")
        val defValue = jobj.get("def_value") ?: error("defValue is null")
        return withContext(Dispatchers.IO) {
            val ctx = MusesContext.INSTANCE.getContextSafe() ?: error("app context is null")
            // The delegated property reads the "lua_prefs" value for the key, with `defValue` as
            // the default, when the result is built.
            val prefs: Any by PreferenceDelegate(ctx, key, defValue, "lua_prefs")
            ApiResult.PreferencesRead(prefs)
        }
    }

    private suspend fun writePreferences(body: String?): ApiResult {
        CameraLog.logDebug(TAG, "preferencesWrite, body: $body")
        body ?: error("preferencesWrite body is null")
        val jobj = JSONObject(body)
        val key = jobj.optString("key").takeUnless { it.isBlank() } ?: error("key is blank")
        val value = jobj.get("value") ?: error("value is null")
        return withContext(Dispatchers.IO) {
            val ctx = MusesContext.INSTANCE.getContextSafe() ?: error("app context is null")
            var prefs: Any by PreferenceDelegate(ctx, key, value, "lua_prefs", true)
            // The value is written by assigning to the delegated property. The read in the line
            // above only sets up the delegate.
            prefs = value // 写入
            ApiResult.EmptyResult
        }
    }

    private companion object {
        private const val TAG = "InteropApiForLua"
    }
}
