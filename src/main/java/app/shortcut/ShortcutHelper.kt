/*
 * Builds launcher dynamic shortcuts from the configs in ShortcutConfigRegistry.
 * refreshAllShortcuts walks every config, loads its icon in a JobScheduler2 job, and pushes or
 * updates a ShortcutInfoCompat whose link carries the shortcut id. The config of type "history" is
 * handed to HistoryShortcut instead. HistoryShortcut picks the newest play record and re-pushes a
 * shortcut with a fixed history link, and it is also triggered whenever UserControlDataOperator
 * reports a change. The set of existing dynamic ids is read once on first use and decides between
 * update and push.
 */
package app.shortcut

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.log5.ListUtils
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import org.velreren.basecore.jobquequ.JobScheduler2
import org.velreren.video.module.icommunication.ModuleManager
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean
import org.velreren.video.module.playrecord.exbean.RC
import app.globals.AppContext
import app.shortcut.ShortcutConfigRegistry.ShortCutConfig
import java.io.File
import java.io.FileInputStream

/**
 * 桌面快捷方式管理器
 *
 * 功能：
 * 1. 动态创建和管理 DynamicShortcuts
 * 2. 处理「最后播放」历史记录快捷方式
 */
object ShortcutHelper {

    /**
     * Snapshot of the dynamic shortcut ids, taken once when this object is first used; later
     * pushes do not change it.
     */
    private val shortcutIds: List<String> = run {
        val list = ShortcutManagerCompat.getShortcuts(
            AppContext.getAppContext(),
            ShortcutManagerCompat.FLAG_MATCH_DYNAMIC
        )
        list.map { it.id }
    }

    init {
        //  添加用户数据变化时的监听, 处理 last played 快捷方式
        UserControlDataOperator.getInstance()
            .addListener { onUserDataChanged(it) }
    }

    private fun onUserDataChanged(udn: UsercontrolDataNew) {
        HistoryShortcut.refreshHistoryShortcut()
    }

    private fun buildShortcutInfo(
        context: Context,
        id: String,
        longLabel: String,
        shortLabel: String,
        scheme: String,
        rank: Int,
        bitmap: Bitmap?
    ): ShortcutInfoCompat {
        val builder = ShortcutInfoCompat.Builder(context, id)

        // 短标题
        val shortText = shortLabel.let {
            // A short label over 10 characters keeps 10 plus "...", so 12 characters become 13.
            // Long labels are cut the same way at 17.
            if (it.length > 10) "${it.substring(0, 10)}..." else it
        }
        builder.setShortLabel(shortText)

        // 长标题
        val longText = longLabel.let {
            if (it.length > 17) "${it.substring(0, 17)}..." else it
        }
        builder.setLongLabel(longText)

        builder.setRank(rank)

        // 图标
        bitmap?.let { builder.setIcon(IconCompat.createWithBitmap(it)) }

        // 跳转链接
        val intent = Intent(Intent.ACTION_VIEW)
        val scheme = if (scheme.contains("?")) {
            "$scheme&shortcutId=$id"
        } else {
            "$scheme?shortcutId=$id"
        }
        val data = Uri.parse(scheme)
        intent.setData(data)
        builder.setIntents(arrayOf(intent))

        return builder.build()
    }

    /**
     * The callback runs from this job, or from the download path, with null when no bitmap is
     * available.
     */
    private fun loadIcon(url: String?, callback: (Bitmap?) -> Unit) {
        JobScheduler2.post(
            { loadIconFromCache(url, callback) },
            "shortcut"
        )
    }

    private fun loadIconFromCache(url: String?, callback: (Bitmap?) -> Unit) {
        // A null url skips the lookup, and the shortcut is built without an image.
        url ?: run {
            callback(null)
            return
        }
        ShortcutConfigRegistry.getIconFile(url) { success, file ->
            decodeIconFile(callback, success, file)
        }
    }

    private fun decodeIconFile(callback: (Bitmap?) -> Unit, success: Boolean, file: File?) {
        if (!success) {
            callback(null)
            return
        }
        try {
            // decodeStream gives null for data it cannot decode, and I/O errors also end in
            // callback(null), so the shortcut is still pushed without an icon.
            FileInputStream(file).use { fis ->
                val bitmap = BitmapFactory.decodeStream(fis)
                callback(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(null)
        }

    }

    private fun createShortcut(context: Context, config: ShortCutConfig) {
        // 下载图标, 创建快捷方式
        loadIcon(config.icon) { buildShortcutWithIcon(context, config, it) }
    }

    private fun buildShortcutWithIcon(context: Context, config: ShortCutConfig, it: Bitmap?) {
        createAndPushShortcut(
            context, config.type, config.label ?: "", config.shortLabel ?: "",
            config.scheme ?: "", config.rank, it
        )
    }

    private fun pushShortcut(config: ShortCutConfig) {
        // History does not use its configured scheme. HistoryShortcut supplies a fixed link and
        // uses play records to decide when to push.
        if (config.type == "history") {
            HistoryShortcut.refreshHistoryShortcut()
            return
        }
        val context = AppContext.getAppContext()
        createShortcut(context, config)
    }

    private fun pushOrUpdateShortcut(context: Context, compat: ShortcutInfoCompat) {
        // Ids in the startup snapshot are updated in place, and any other id is pushed as a new
        // dynamic shortcut.
        if (shortcutIds.contains(compat.id))
            ShortcutManagerCompat.updateShortcuts(context, listOf(compat))
        else
            ShortcutManagerCompat.pushDynamicShortcut(context, compat)
    }

    private fun createAndPushShortcut(
        context: Context, id: String,
        longLabel: String, shortLabel: String,
        scheme: String, rank: Int, bitmap: Bitmap?
    ) {
        pushOrUpdateShortcut(
            context,
            buildShortcutInfo(context, id, longLabel, shortLabel, scheme, rank, bitmap)
        )
    }

    fun refreshAllShortcuts() {
        // HashMap order is arbitrary, but each shortcut's rank sets its launcher position.
        ShortcutConfigRegistry.getConfigs().values.forEach {
            pushShortcut(it)
        }
    }

    object HistoryShortcut {
        private fun pushHistoryShortcut(config: ShortCutConfig, bitmap: Bitmap?) {
            val context = AppContext.getAppContext()
            createAndPushShortcut(
                context, "history", config.label ?: "", config.shortLabel ?: "",
                "kidsapp://comic/userTrace?traceTab=history", config.rank, bitmap
            )
        }

        private var lastTvId = ""
        private var lastAlbumId = ""
        /**
         * Takes recent play records and drops nulls and albums that containsAlbum reports. If none
         * remain, it pushes the plain history shortcut. Otherwise the first remaining record goes
         * through updateLastPlayed.
         */
        fun refreshHistoryShortcut() {
            val config = ShortcutConfigRegistry.getConfigs()["history"] ?: return
            // 获取最近播放
            val datas =
                ModuleManager.getInstance().getPlayRecordModule<PlayRecordExBean>().getDataFromModule(PlayRecordExBean.obtain(102)) as List<RC?>?
            val newRcs = datas?.filter {
                it != null && !UserControlDataOperator.getInstance().containsAlbum(it.albumId)
            }

            if (ListUtils.isEmpty(newRcs) || newRcs!![0] == null) {
                // 直接刷新
                loadIcon(config.icon) { pushHistoryShortcut(config, it) }
            } else {
                val context = AppContext.getAppContext()
                updateLastPlayed(
                    context, newRcs[0]!!.albumId,
                    newRcs[0]!!.tvId, newRcs[0]!!.channelId, newRcs[0]!!.videoName
                )
            }
        }

        // 只有在快捷方式列表中存在, 才更新 last played
        fun refreshIfPinned() {
            val config = ShortcutConfigRegistry.getConfigs()["history"] ?: return
            // The check runs against the startup snapshot, so a history shortcut first pushed in
            // this process does not pass.
            if (!shortcutIds.contains(config.type)) return
            refreshHistoryShortcut()
        }

        fun updateLastPlayed(context: Context,
                             albumId: String, tvId: String,
                             channelId: Int, videoName: String) {
            // Does nothing unless the last applied server list held a history entry.
            if (!ShortcutConfigRegistry.getOrderedKeys().contains("history")) return
            // Both ids start empty, so the first call with real ids passes. They are stored only
            // when containsAlbum matches, and a push leaves them unchanged.
            if (albumId != lastAlbumId || tvId != lastTvId) {
                // 只记录最近播放, 不刷新快捷方式
                if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
                    lastAlbumId = albumId
                    lastTvId = tvId
                    return
                }
                val config = ShortcutConfigRegistry.getConfigs()["history"]
                if (config != null) {
                    loadIcon(config.icon) {
                        pushHistoryShortcut(config, it)
                    }
                }
            }
        }
    }

}
