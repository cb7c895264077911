/*
 * Builds a two-column grid of finished downloads that belong to one album and shows the card's
 * name as the title. The album is given by the key of the DownloadCard. The constructor creates a
 * main-looper handler, inflates the views, registers the handler with DownloadModuleHelper and
 * sends message 6 so the list loads once. Each later message 6 fetches and filters the list again.
 * release unregisters the handler and drops the Activity.
 */
package app.download.panel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import app.download.episode.NphoneDownloadSecAdapter
import app.download2.DownloadModuleHelper
import app.resources7.ResourceIds
import com.velreren.video.child.R
import app.screen.DensityUtil
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.GridLayoutManagerWrap
import java.lang.ref.WeakReference
import org.teldetix.video.cartoon.NphoneDividerItemDecoration
import org.teldetix.video.cartoon.download.bean.DownloadCard
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.velreren.video.module.download.exbean.DownloadObject

/**
 * 专辑下载面板 — 显示指定专辑下的下载视频列表
 *
 * <p>根据 albumKey 过滤下载视频。
 * <p>使用 {@link NphoneDividerItemDecoration} 添加分隔线。
 */
class AlbumDownloadPanel(activity: Activity?, private val sourceId: Int, private val mDownloadCard: DownloadCard) {

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var titleView: FontTextView? = null
    private var adapter: NphoneDownloadSecAdapter? = null
    private var cardsRef: WeakReference<List<DownloadObject>>? = null
    private var activity: Activity? = activity
    /**
     * Fixed at construction; every reload keeps only downloads whose albumId equals this value.
     */
    private val albumKey: String = mDownloadCard.key
    /**
     * Created first in init because registerRefresh both registers and messages it; release sets
     * it to null.
     */
    private var handler: Handler? = null

    companion object {
    }

    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only code 6 is acted on and other codes are ignored. Running on the main looper
                // lets reloadCards touch the adapter directly.
                if (msg.what == 6) {
                    reloadCards()
                }
            }
        }
        // Views are built before the message is sent, so the adapter exists when message 6 is
        // handled.
        initViews()
        registerRefresh()
    }

    /** 过滤当前专辑视频 */
    private fun filterByAlbum(list: List<DownloadObject>): List<DownloadObject> {
        // Keeps input order, and an empty input or no match gives an empty list. For example, key
        // A with items A, B, A yields the two A items in their original order.
        val filtered = ArrayList<DownloadObject>()
        for (download in list) {
            if (albumKey == download.albumId) {
                filtered.add(download)
            }
        }
        return filtered
    }

    private fun registerRefresh() {
        // Hands this handler to DownloadModuleHelper. The message sent right after loads the list
        // once without waiting for anything from the helper.
        handler?.let { DownloadModuleHelper.addMainUiHandler(it) }
        handler?.sendEmptyMessage(6)
    }

    private fun initViews() {
        val context = AppContext.getContext()
        rootView = DensityUtil.inflateView(context, R.layout.download_list_panel, null)
        rootView?.isFocusableInTouchMode = true
        recyclerView = rootView?.findViewById(R.id.downloadList)
        titleView = rootView?.findViewById(R.id.albumTitle)

        // The class name is passed as the layout manager's tag.
        val layoutManager = GridLayoutManagerWrap(activity, 2)
        layoutManager.setTag(AlbumDownloadPanel::class.java.name)
        layoutManager.setOrientation(GridLayoutManager.VERTICAL)

        recyclerView?.let { rv ->
            rv.addItemDecoration(NphoneDividerItemDecoration(activity))
            rv.layoutManager = layoutManager
            adapter = NphoneDownloadSecAdapter(sourceId)
            rv.adapter = adapter
        }

        // The title is set only when the card has a name; otherwise the layout's own text stays.
        mDownloadCard.name?.let { titleView?.text = it }
        rootView?.findViewById<View>(R.id.backButton)?.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        // Nothing is closed here: BackPressed is dispatched to the store, and nothing happens if
        // getInstance returns null.
        PlayerStore.getInstance()?.dispatch(PlayerIntent.DownloadPanel.BackPressed)
    }

    private fun reloadCards() {
        val fresh = DownloadModuleHelper.getFinishedVideoList2()
        val weak = java.lang.ref.WeakReference(fresh)
        cardsRef = weak
        // A null result from the helper counts as empty, so the adapter then gets an empty list.
        val list = fresh ?: emptyList()
        val filtered = filterByAlbum(list)
        adapter?.setObjects(filtered)
    }

    fun getRootView(): View? = rootView

    fun release() {
        // Removes the same handler instance that registerRefresh added, then drops it and the
        // Activity.
        handler?.let { DownloadModuleHelper.removeMainUiHandler(it) }
        handler = null
        activity = null
    }
}
