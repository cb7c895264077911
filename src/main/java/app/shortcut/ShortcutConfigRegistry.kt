/*
 * Keeps the shortcut configuration list from the server and a file cache of shortcut icons.
 * fetchConfigs sends one request while no configs are loaded. ShortcutListCallback parses the
 * reply and calls applyConfigs, which rebuilds the map and the order list, then has ShortcutHelper
 * push every shortcut. ShortcutHelper reads the data back through getConfigs and getOrderedKeys,
 * and gets icons through getIconFile, which returns a cached PNG or downloads it.
 */
package app.shortcut

import app.ads.CartoonApi
import lanmetra.RequestParams
import app.url2.UrlParamBuilder
import app.util6.FileDownloader2
import app.util6.StorageUtils2
import com.velreren.video.child.httpmanager.CartoonRequestManager
import org.velreren.basecore.utils.FileUtils
import app.globals.AppContext
import org.json.JSONArray
import java.io.File

/**
 * 快捷方式配置管理器
 *
 * 功能：
 * 1. 从后台获取快捷方式列表配置
 * 2. 下载并缓存快捷方式图标
 * 3. 管理快捷方式配置信息（label、icon、scheme 等）
 *
 * 后台接口：cartoon_function/app/component/list
 */
object ShortcutConfigRegistry {
    /**
     * Keyed by config type, so a later array entry with the same type replaces an earlier one,
     * while orderedKeys keeps both.
     */
    private val configs = HashMap<String, ShortCutConfig>()
    // 存放 shortcut 配置顺序
    private val orderedKeys = ArrayList<String>()
    fun applyConfigs(array: JSONArray){
        parseConfigs(array)
    }
    /**
     * Resolved once on first use: the external files dir, else the internal files dir, else an
     * empty string, which getIconFile treats as having no cache.
     */
    private val imageDir: String by lazy {
        AppContext.getAppContext().getExternalFilesDir(null)?.let { "${it.absolutePath}/image_res/" }
            ?: (AppContext.getAppContext().filesDir?.let { "${it.absolutePath}/image_res/" }
                ?: "")
    }
    data class ShortCutConfig(
        val label: String?,
        val shortLabel: String?,
        val type: String,
        val scheme: String?,
        val icon: String?,
        val rank: Int
    )
    /**
     * Rank is the array index, so the third entry gets rank 2 and server order becomes launcher
     * order. Missing fields come back from optString as empty strings, not null.
     */
    private fun parseConfigs(array: JSONArray) {
        configs.clear()
        orderedKeys.clear()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i)
            val config = ShortCutConfig(
                label = obj.optString("label"),
                shortLabel = obj.optString("shortLabel"),
                type = obj.optString("type"),
                scheme = obj.optString("scheme"),
                icon = obj.optString("icon"),
                rank = i
            )
            configs[config.type] = config
            orderedKeys.add(config.type)
        }
        ShortcutHelper.refreshAllShortcuts()
    }
    private fun downloadIcon(
        url: String,
        onComplete: (Boolean, File?) -> Unit
    ) {
        var fileName = StorageUtils2.buildFileName(url, ".temp")
        val ret =
            FileDownloader2.download(url, imageDir, fileName, 1)

        // The download lands under a .temp name and is copied to the .png name that getIconFile
        // checks, so later calls hit the cache. A negative result from the downloader is reported
        // as failure.
        if (ret >= 0) {
            val tmpfile = "${imageDir}/${fileName}"
            fileName = StorageUtils2.buildFileName(url, ".png")

            val targetName = "${imageDir}/${fileName}"
            FileUtils.copyFile(tmpfile, targetName, true)
            onComplete(true, File(targetName))
        } else {
            onComplete(false, null)
        }
    }

    fun getIconFile(url: String, onComplete: (Boolean, File?) -> Unit) {
        // With no directory it returns without calling onComplete, so no shortcut is built for
        // that icon.
        if (imageDir.isEmpty()) return
        val fileName = StorageUtils2.buildFileName(url, ".png")
        File("${imageDir}/${fileName}").let {
            if (it.exists()) {
                onComplete(true, it)
                return
            }
        }
        downloadIcon(url, onComplete)
    }

    fun getConfigs() = configs

    fun getOrderedKeys() = orderedKeys

    fun fetchConfigs() {
        // The reply is handled in ShortcutListCallback, not here.
        if (configs.isNotEmpty()) return

        val params = RequestParams<String?>()
        params.url = CartoonApi.getBaseUrl().run {
            StringBuffer("${this}cartoon_function/app/component/list").apply {
                UrlParamBuilder.appendDefaultParams(this)
            }.toString()
        }
        CartoonRequestManager.getInstance().send(hashCode(), params, ShortcutListCallback())
    }
}
