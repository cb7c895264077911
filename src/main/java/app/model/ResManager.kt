/*
 * Keeps per-id maps of listeners, objects and Res results in concurrent collections, with a shared
 * executor and a main-thread Handler in the companion; findRes only reads the results map.
 */
package app.model

import android.os.Handler
import android.os.Looper
import app.executor3.ExecutorHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 下载队列管理模块，管理缓存与下载队列
 */
class ResManager<V> {

    companion object Instances {
        private val logger = ExecutorHolder.createExecutor("ResDownloaderManager")
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    // 一个块的所有监听器
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Any>>()
    private val objects = ConcurrentHashMap<String, Any>()
    private val results = ConcurrentHashMap<String, Res<V>>()

    /**
     * Returns null when no Res is stored under id.
     */
    fun findRes(id: String): Res<V>? {
        return results[id]
    }
}
