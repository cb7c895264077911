/*
 * Loads mock API definitions from map.json files under the app's external files directory and
 * answers matching requests with canned bodies through the MockInterceptor listener. init must run
 * first, because it stores the context that isEnabled, getMockDir and setEnabled depend on.
 * reload, or setEnabled(true), parses each map.json into a new list and swaps it in under lock.
 * intercept matches each request against a copy of that list by method, path, optional hosts and
 * query, then reads the active variant's file next to its map.json. setActive changes entries only
 * in memory, and saveMap writes enabled and active back into the source JSON.
 */
package apimock

import android.app.Application
import android.content.Context
import android.net.Uri
import apimock.MockInterceptor.MockResult
import app.mode.PrefsStore
import app.netutil.DebugMiraRenManager
import lanmetra.RequestParams
import logging.LogHolder
import org.json.JSONArray
import org.json.JSONObject
import org.velreren.net.Request
import java.io.File
import java.io.IOException
import java.util.Locale

object ApiMockManager : MockInterceptor.MockInterceptorListener {
    private const val KEY_ENABLE = "debug_api_mock_enable"
    private const val TAG = "DebugApiMockManager"
    private const val MOCK_DIR_NAME = "api_mock"

    /**
     * Guards reads and replacements of maps. The list is replaced, never mutated in place, so
     * callers copy or scan it inside the lock and use the result outside.
     */
    private val lock = Any()

    private var maps: List<ApiMockMap> = emptyList()

    /**
     * Holds the newline-joined parse errors from the last reload, or null after a clean load or
     * after disabling. It is volatile because it is written outside the lock.
     */
    @Volatile
    private var loadError: String? = null

    private var appContext: Context? = null
    /**
     * Makes repeat init calls only re-run initHooks, so this object is added as a listener once.
     */
    private var initialized = false

    fun init(application: Application) {
        if (initialized) {
            initHooks(application)
            return
        }
        initialized = true
        appContext = application.applicationContext
        MockInterceptor.addListener(this)
        initHooks(application)
        if (isEnabled()) {
            reload()
        }
        LogHolder.info(TAG, "init done enabled=", isEnabled().toString(), " dir=", getMockDir()?.absolutePath ?: "-")
    }

    private fun initHooks(application: Application) {
        if (LogHolder.isDebug()) {
            DebugMiraRenManager.init(application)
        }
    }

    fun isEnabled(): Boolean {
        val ctx = appContext ?: return false
        return PrefsStore.getBoolean(ctx, KEY_ENABLE, false)
    }

    fun getMockDir(): File? {
        val ctx = appContext ?: return null
        return ctx.getExternalFilesDir(MOCK_DIR_NAME)
    }

    /**
     * When several entries share an id, only the first in load order (sorted file path, then array
     * order) is found.
     */
    fun findMap(id: String): ApiMockMap? = synchronized(lock) { maps.firstOrNull { it.id == id } }

    fun getState(): ApiMockSnapshot {
        return ApiMockSnapshot(
            enabled = isEnabled(),
            maps = synchronized(lock) { maps.toList() },
            error = loadError,
            dir = getMockDir()?.absolutePath.orEmpty(),
        )
    }

    /**
     * Replaces matching entries with changed copies; an unknown id leaves the list as it was.
     * Nothing reaches disk until saveMap, and a reload discards unsaved changes.
     */
    fun setActive(id: String, enabled: Boolean, active: String) {
        synchronized(lock) {
            maps = maps.map { map ->
                if (map.id == id) {
                    map.copy(enabled = enabled, active = active)
                } else {
                    map
                }
            }
        }
    }

    /**
     * Puts enabled and active into the entry's original JSON item, then rewrites the whole source
     * file from rawRoot with two-space indent, so other entries and unknown keys in that file are
     * kept. Failures are logged and returned, not thrown.
     */
    fun saveMap(id: String): MockLoadResult {
        val map = findMap(id) ?: return MockLoadResult(false, "接口不存在：$id")
        return try {
            map.rawItem.put("enabled", map.enabled)
            map.rawItem.put("active", map.active)
            map.sourceFile.writeText(map.rawRoot.toString(2), Charsets.UTF_8)
            MockLoadResult(true, null)
        } catch (e: Throwable) {
            LogHolder.error(TAG, "saveMap fail: ", e.message)
            MockLoadResult(false, e.message ?: "保存失败")
        }
    }

    /**
     * The preference is stored before anything else. Disabling clears loadError but keeps the
     * loaded maps; intercept ignores them because it checks isEnabled first.
     */
    fun setEnabled(enabled: Boolean): MockLoadResult {
        val ctx = appContext ?: return MockLoadResult(false, "未初始化")
        PrefsStore.put(ctx, KEY_ENABLE, enabled)
        if (!enabled) {
            loadError = null
            return MockLoadResult(true, null)
        }
        return reload()
    }

    /**
     * With no map.json found, the maps are cleared and an error is recorded. Otherwise each file
     * is parsed on its own, so a broken file only adds an error. The result is successful when no
     * file failed, even if zero APIs were parsed.
     */
    fun reload(): MockLoadResult {
        val root = getMockDir()
        if (root == null) {
            return MockLoadResult(false, "外部 mock 目录不可用")
        }
        // Creates the directory so there is a place to put map.json files.
        root.mkdirs()
        val files = findMapFiles(root)
        if (files.isEmpty()) {
            val error = "未找到 map.json：${root.absolutePath}"
            loadError = error
            LogHolder.warn(TAG, error)
            synchronized(lock) { maps = emptyList() }
            return MockLoadResult(false, error)
        }
        val loaded = ArrayList<ApiMockMap>()
        val errors = ArrayList<String>()
        for (file in files) {
            parseMapFile(file, loaded, errors)
        }
        synchronized(lock) { maps = loaded }
        loadError = if (errors.isEmpty()) null else errors.joinToString("\n")
        LogHolder.info(TAG, "reload maps=", loaded.size.toString(), " errors=", errors.size.toString())
        return MockLoadResult(errors.isEmpty(), loadError)
    }

    private fun findMapFiles(root: File): List<File> {
        val result = ArrayList<File>()
        // The root is depth 0, so a map.json at most two folders deep is found, e.g.
        // api_mock/a/b/map.json (depth 3). Sorting by absolute path fixes the load order.
        root.walk().maxDepth(3).filter { it.isFile && it.name == "map.json" }.forEach(result::add)
        result.sortWith(PathComparator())
        return result
    }

    private class PathComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return compareValues(o1.absolutePath, o2.absolutePath)
        }
    }

    private fun parseMapFile(file: File, out: MutableList<ApiMockMap>, errors: MutableList<String>) {
        try {
            val root = JSONObject(file.readText(Charsets.UTF_8))
            // Three layouts are accepted: an "apis" array, a "mocks" array, or one API object at
            // the root marked by a "path" key. Anything else yields no entries and no error.
            val items = root.optJSONArray("apis")
                ?: root.optJSONArray("mocks")
                ?: JSONArray().also { if (root.has("path")) it.put(root) }
            for (i in 0 until items.length()) {
                // Non-object array items and entries that parseApi rejects are skipped without an
                // error.
                val item = items.optJSONObject(i) ?: continue
                val map = parseApi(file, root, item) ?: continue
                out.add(map)
            }
        } catch (e: Throwable) {
            val msg = "${file.absolutePath}: ${e.message}"
            errors.add(msg)
            LogHolder.error(TAG, "parse map fail: ", msg)
        }
    }

    private fun parseApi(file: File, root: JSONObject, item: JSONObject): ApiMockMap? {
        // The path is compared exactly with the request's URI path, e.g. "/user/info".
        val path = item.optString("path").takeIf { it.isNotBlank() } ?: return null
        val method = item.optString("method", "GET").uppercase(Locale.US)
        // Uppercasing with Locale.US avoids locale-specific case rules. With no id, e.g. method
        // POST and path /user/info gives "POST:/user/info".
        val id = item.optString("id").takeIf { it.isNotBlank() } ?: "$method:$path"
        val variants = parseVariants(item.optJSONArray("variants"))
        // An entry without at least one usable variant is dropped.
        if (variants.isEmpty()) {
            return null
        }
        // When "active" is absent, the first variant is active.
        val active = item.optString("active").takeIf { it.isNotBlank() } ?: variants.first().id
        val name = item.optString("name", id)
        val hosts = parseHosts(item.optJSONArray("hosts"))
        val query = parseQuery(item.optJSONObject("query"))
        val enabled = item.optBoolean("enabled", true)
        // Negative delays are clamped to 0.
        val delay = item.optLong("delayMs", 0L).coerceAtLeast(0L)
        return ApiMockMap(
            id = id,
            name = name,
            method = method,
            path = path,
            hosts = hosts,
            query = query,
            enabled = enabled,
            active = active,
            delayMs = delay,
            variants = variants,
            sourceFile = file,
            rawRoot = root,
            rawItem = item,
        )
    }

    private fun parseVariants(items: JSONArray?): List<ApiMockVariant> {
        val list = ArrayList<ApiMockVariant>()
        if (items == null) {
            return list
        }
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            // A variant needs both an id and a file; items missing either are skipped.
            val id = item.optString("id").takeIf { it.isNotBlank() } ?: continue
            val file = item.optString("file").takeIf { it.isNotBlank() } ?: continue
            list.add(
                ApiMockVariant(
                    id = id,
                    name = item.optString("name", id),
                    file = file,
                    allowEmpty = item.optBoolean("allowEmpty", false),
                ),
            )
        }
        return list
    }

    private fun parseHosts(items: JSONArray?): Set<String> {
        if (items == null || items.length() == 0) {
            return emptySet()
        }
        val set = LinkedHashSet<String>()
        for (i in 0 until items.length()) {
            // Blank hosts are dropped, and the set removes duplicates.
            items.optString(i).takeIf { it.isNotBlank() }?.let(set::add)
        }
        return set
    }

    private fun parseQuery(item: JSONObject?): Map<String, String> {
        if (item == null) {
            return emptyMap()
        }
        val map = LinkedHashMap<String, String>()
        val keys = item.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // optString turns non-string values into text, so {"page":1} matches ?page=1.
            map[key] = item.optString(key)
        }
        return map
    }

    /**
     * method + path 必须完全一致；hosts/query 作为可选约束；query 条件数相同的多个候选时不命中。
     */
    @Throws(IOException::class)
    override fun intercept(params: RequestParams<*>?, request: Request<*>?): MockInterceptor.MockResult {
        // Mocking applies only in debug mode, with the switch on and params present.
        if (!LogHolder.isDebug() || !isEnabled() || params == null) {
            return MockInterceptor.MockResult.miss()
        }
        // The request URL is preferred, with params.url as the fallback. Exceptions from either
        // become a miss.
        val rawUrl = runCatching { request?.url ?: params.url }.getOrNull()
        if (rawUrl.isNullOrEmpty()) {
            return MockResult.miss()
        }
        val uri = runCatching { Uri.parse(rawUrl) }.getOrNull() ?: return MockResult.miss()
        val method = methodOf(params)
        // A URI without a path is matched as "/".
        val path = uri.path ?: "/"
        // The list is copied so that matching runs without holding the lock.
        val snapshot = synchronized(lock) { maps.toList() }
        val candidates = snapshot.mapNotNull { api ->
            if (!matches(api, method, uri, path)) {
                return@mapNotNull null
            }
            api
        }
        if (candidates.isEmpty()) {
            return MockResult.miss()
        }
        // Only query constraints count toward the score; hosts do not. For example, candidates
        // with 1 and 2 query keys leave only the second.
        val bestScore = candidates.maxOf { it.query.size }
        val best = candidates.filter { it.query.size == bestScore }
        if (best.size > 1) {
            LogHolder.error(TAG, "ambiguous match path=", path, " count=", best.size.toString())
            return MockResult.miss()
        }
        val api = best.first()
        val variant = api.variants.firstOrNull { it.id == api.active }
            ?: run {
                LogHolder.error(TAG, "active variant missing map=", api.id, " active=", api.active)
                return MockResult.miss()
            }
        // Variant file names are resolved relative to the folder holding the map.json.
        val dir = api.sourceFile.parentFile ?: return MockResult.miss()
        val mockFile = File(dir, variant.file)
        if (!mockFile.exists() || !mockFile.isFile) {
            LogHolder.error(TAG, "mock file missing: ", mockFile.absolutePath)
            return MockResult.miss()
        }
        // A read failure propagates as the declared IOException.
        val body = mockFile.readText(Charsets.UTF_8)
        // An empty file is a miss unless the variant sets allowEmpty.
        if (body.isEmpty() && !variant.allowEmpty) {
            LogHolder.error(TAG, "mock file empty: ", mockFile.absolutePath)
            return MockResult.miss()
        }
        LogHolder.info(TAG, "mock hit map=", api.id, " variant=", variant.id, " file=", mockFile.absolutePath)
        return MockResult.hit(body, api.delayMs, mockFile.absolutePath, api.id, variant.id)
    }

    /**
     * Only method value 2 maps to POST; every other value maps to GET, so entries declaring other
     * methods never match.
     */
    private fun methodOf(params: RequestParams<*>): String {
        if (params.method == 2) {
            return "POST"
        }
        return "GET"
    }

    /**
     * Empty hosts means any host. Every configured query key must be present with exactly that
     * value; a missing key gives null and fails. Extra request parameters are ignored.
     */
    private fun matches(api: ApiMockMap, method: String, uri: Uri, path: String): Boolean {
        if (!api.enabled || api.method != method || api.path != path) {
            return false
        }
        if (api.hosts.isNotEmpty()) {
            val host = uri.host.orEmpty()
            if (host !in api.hosts) {
                return false
            }
        }
        for ((key, expected) in api.query) {
            if (uri.getQueryParameter(key) != expected) {
                return false
            }
        }
        return true
    }

    /**
     * Forwards the call to DebugMiraRenManager with the hit's variant id, or null when there is no
     * result.
     */
    override fun recordRequest(
        result: MockInterceptor.MockResult?,
        params: RequestParams<*>?,
        request: Request<*>?,
        response: Any?,
        costMs: Long,
    ) {
        DebugMiraRenManager.recordMock(params, request, response, costMs, result?.variantId)
    }
}
