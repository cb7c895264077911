/*
 * Resolves each home-screen preset page from a `.dat` file in the app storage directory, falls
 * back to the bundled raw resource, and parses the text into a Page. CacheType pairs each file
 * name with its raw resource, so getPage and saveCache build the same path for a given type. Text
 * written by saveCache is what a later getPage tries first.
 */
package com.velreren.video.child.npad.manager

import android.content.Context
import android.text.TextUtils
import app.globals.AppContext
import com.velreren.video.child.R
import app.util6.FileUtils2
import java.io.File
import logging.Logger2
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.storage.StorageUtil
import app.card.parser.ParserHolder

/**
 * 平板首页预制数据管理器
 * 负责处理raw目录和缓存目录的预制数据文件
 */
object NPadHomeCacheManager {

    /**
     * 预制数据类型枚举
     */
    enum class CacheType(val fileName: String, val rawResId: Int) {
        PAD_BOTTOM_TAB("prefecture_pad_bottom_tab", R.raw.prefecture_pad_bottom_tab),
        PAD_HOME_TOP_TAB("prefecture_pad_home_top_tab", R.raw.prefecture_pad_home_top_tab),
        PAD_HOME_CONTENT("prefecture_pad_new", R.raw.prefecture_pad_new),
        PHONE_BOTTOM_TAB("prefecture_phone_bottom_tab", R.raw.prefecture_phone_bottom_tab),
        PHONE_HOME_TOP_TAB("prefecture_phone_home_top_tab", R.raw.prefecture_phone_home_top_tab),
        PHONE_HOME_CONTENT("prefecture_phone_home_content", R.raw.prefecture_phone_home_content);
    }

    /**
     * 获取指定类型的预制页面数据
     * 先尝试从本地缓存读取，如果不存在则从raw目录加载
     *
     * @param cacheType 预制数据类型
     * @return 预制页面数据
     */
    fun getPage(cacheType: CacheType): Page {
        val context = AppContext.getAppContext()
        return loadCachedPage(context, cacheType.fileName, cacheType.rawResId)
    }

    /**
     * 从缓存或raw资源加载页面数据
     *
     * @param context 上下文
     * @param cacheFileName 缓存文件名（不含扩展名）
     * @param rawResId raw资源ID
     * @return 页面数据
     */
    private fun loadCachedPage(
        context: Context,
        cacheFileName: String,
        rawResId: Int
    ): Page {
        var data = ""
        
        val dir = StorageUtil.getStorageDir(context, "")
        // The cache path is `<storage dir>/<fileName>.dat`. For example, PAD_BOTTOM_TAB resolves
        // to `prefecture_pad_bottom_tab.dat`, and saveCache builds the same path.
        val file = File(dir.absolutePath, "$cacheFileName.dat")
        
        if (file.exists()) {
            Logger2.debug("NPadHomeCacheManager", "本地缓存文件存在，从本地缓存加载数据: $cacheFileName")
            data = FileUtils2.readFileAsString(file)
        }
        
        //本地没有则从raw资源加载
        if (TextUtils.isEmpty(data)) {
            // The raw fallback also covers a cache file that exists but reads as empty, so an
            // empty string never reaches the parser from the cache.
            Logger2.debug("NPadHomeCacheManager", "本地缓存不存在或为空，从raw资源文件加载数据: $cacheFileName")
            data = FileUtils2.readRawResource(context, rawResId)
        }
        
        // Whichever source supplied the text goes to the shared parser. A cache file that is
        // non-empty but unparsable is not checked again against the raw resource.
        return ParserHolder.getInstance().parsePage(data)
    }
    


    /**
     * 将数据写入指定类型的本地缓存文件，数据为空时不写入
     */
    fun saveCache(cacheType: CacheType, data: String) {
        // Empty input returns before any path is built, so an empty response never touches the
        // cache file.
        if (TextUtils.isEmpty(data)) {
            return
        }
        
        val context = AppContext.getAppContext()
        val dir = StorageUtil.getStorageDir(context, "")
        val file = File(dir.absolutePath, "${cacheType.fileName}.dat")
        
        try {
            // The text goes to FileUtils2.appendTextAsync at the path getPage reads. Only
            // exceptions thrown by this call are caught, and they are logged as warnings and never
            // rethrown to the caller.
            FileUtils2.appendTextAsync(file, data)
            Logger2.debug("NPadHomeCacheManager", "成功更新本地缓存: ${cacheType.fileName}")
        } catch (e: Exception) {
            Logger2.warn("NPadHomeCacheManager", "更新本地缓存失败: ${e.message}")
        }
    }
}
