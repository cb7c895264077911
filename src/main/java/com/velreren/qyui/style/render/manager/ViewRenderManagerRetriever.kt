/*
 * Hands out render managers per Context. A context that is a LifecycleOwner gets its own
 * LifecycleRenderManager, built by the supplied or default factory and cached with a weak
 * reference to the owner. Any other context shares one lazily built ViewRenderManager. The
 * retriever observes each owner's lifecycle and, on ON_DESTROY, destroys and drops that owner's
 * manager. Observer registration is posted to the main looper, so a manager can be returned before
 * its owner is observed. Exceptions in these lifecycle steps are rethrown only in debug builds and
 * swallowed otherwise.
 */
package com.velreren.qyui.style.render.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import rendermanager.LifecycleRenderManager
import rendermanager.RenderManagerFactory
import rendermanager.ViewRenderManager
import rendermanager.ViewRenderResult
import ui.style.ThemeManager
import appcontext.AppContextHolder
import java.lang.ref.WeakReference
import java.util.LinkedList

internal class ViewRenderManagerRetriever(private val mQyUi: ThemeManager, factory: RenderManagerFactory?) : LifecycleEventObserver {

    // 根据生命周期绑定的CssRenderer列表
    private val renderersByOwner: LinkedList<Pair<WeakReference<LifecycleOwner>, LifecycleRenderManager>> = LinkedList()

    // 没有生命周期绑定的CssRenderer
    private var themeLazy = lazy { ViewRenderManager(mQyUi, AppContextHolder.getContext()) }

    /**
     * Used so that observer registration runs on the main thread, where androidx Lifecycle expects
     * observers to be added.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val factory: RenderManagerFactory

    init {
        // A null factory falls back to defaultFactory, which builds a plain LifecycleRenderManager
        // from the theme manager and context.
        this.factory = factory ?: defaultFactory
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            try {
                // 此处必须拷贝一份列表，否则 renderersByOwner.remove(pair); 会抛出 ConcurrentModificationException 异常
                val copyList = LinkedList(renderersByOwner)
                for (pair in copyList) {
                    // Matches the owner by equality; entries whose owner has already been
                    // collected are skipped here.
                    if (pair.first.get() != null && pair.first.get() == source) {
                        pair.second.destroy()
                        renderersByOwner.remove(pair)
                    }
                }
            } catch (e: Exception) {
                if (AppContextHolder.isDebug()) {
                    throw e
                }
            }
        }
    }

    fun get(context: Context): ViewRenderResult {
        if (context is LifecycleOwner) {
            return getOrCreate(context, context)
        } else {
            // The holder is initialised with the application context only when still empty, so the
            // lazy ViewRenderManager finds a context on its first access.
            if (AppContextHolder.getContext() == null) {
                AppContextHolder.init(context.applicationContext)
            }
            return themeLazy.value
        }
    }

    fun getOrCreate(lifecycleOwner: LifecycleOwner, context: Context): ViewRenderResult {
        // 先拿第一个，减少第循环次数
        if (renderersByOwner.size > 0) {
            // Newest managers are added at the front, so the most recent owner is checked first;
            // the loop below scans the whole list, including that entry again.
            val firstPair = renderersByOwner.first
            if (firstPair.first.get() != null && (lifecycleOwner == firstPair.first.get())) {
                return firstPair.second
            }
            for (pair in renderersByOwner) {
                if (pair.first.get() != null && (pair.first.get() == lifecycleOwner)) {
                    return pair.second
                }
            }
        }
        val renderer = factory.create(mQyUi, lifecycleOwner, context)
        val pair = Pair(WeakReference(lifecycleOwner), renderer)
        // Added before the observer is registered, so a second call for the same owner before the
        // posted task runs finds this entry instead of creating another.
        renderersByOwner.addFirst(pair)
        // 在主线程中注册生命周期监听
        try {
            mainHandler.post { registerLifecycleObserver(lifecycleOwner, this) }
        } catch (e: Exception) {
            if (AppContextHolder.isDebug()) {
                throw e
            }
        }
        return renderer
    }

    companion object {
        private fun registerLifecycleObserver(lifecycleOwner: LifecycleOwner, retriever: ViewRenderManagerRetriever) {
            try {
                // Removing before adding keeps the retriever registered at most once on this
                // lifecycle, even if registration is posted repeatedly.
                lifecycleOwner.lifecycle.removeObserver(retriever)
                lifecycleOwner.lifecycle.addObserver(retriever)
            } catch (e: Exception) {
                if (AppContextHolder.isDebug()) {
                    throw e
                }
            }
        }

        private val defaultFactory: RenderManagerFactory = object : RenderManagerFactory {
            override fun create(
                qyUi: ThemeManager,
                lifecycleOwner: LifecycleOwner,
                context: Context
            ): LifecycleRenderManager {
                return LifecycleRenderManager(qyUi, context)
            }
        }
    }
}
