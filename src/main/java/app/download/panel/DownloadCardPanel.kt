/*
 * Groups finished downloads by album into DownloadCard entries and shows them in a two-column
 * grid, with an empty-state layout when there are none. The constructor builds a main-looper
 * handler, inflates the views and registers the handler with DownloadModuleHelper. It then sends
 * message 6 for the first load and clears the helper's red-dot list. Each message 6 rebuilds all
 * cards from the finished list and hands them to the adapter. updateBadge does the teardown: it
 * unregisters the handler, drops queued reloads and releases the Activity.
 */
package app.download.panel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import app.download.episode.NphoneDownloadCardAdapter
import app.download2.DownloadModuleHelper
import logging.LogHolder
import app.resources7.ResourceIds
import com.velreren.video.child.R
import app.screen.DensityUtil
import com.velreren.video.child.view.GridLayoutManagerWrap
import org.teldetix.video.cartoon.NphoneDividerItemDecoration
import org.teldetix.video.cartoon.download.bean.DownloadCard
import org.teldetix.video.cartoon.download.bean.DownloadObjectExt
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.velreren.video.module.download.exbean.DownloadObject
import org.velreren.video.module.download.exbean.DownloadObject.DisplayType
import org.velreren.video.module.download.exbean.DownloadStatus

class DownloadCardPanel(activity: Activity?, private val sourceId: Int) {
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: ConstraintLayout? = null
    private var adapter: NphoneDownloadCardAdapter? = null
    private var cardsRef: java.lang.ref.WeakReference<List<DownloadObject>>? = null
    private var activity: Activity? = activity
    private var mainHandler: Handler? = null

    companion object {}

    init {
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 6) {
                    reloadCards()
                }
            }
        }
        initViews2()
        registerRefresh()
    }

    /**
     * Merges downloads by albumId in input order. The first download of an album creates its card;
     * each later one is appended, adds its fileSize to dirSize and adds one to videoSize. For
     * example, albums A, B, A give two cards: A holds two entries and its dirSize includes both
     * sizes, and the cards get createTime 1 and 2.
     */
    private fun buildCards(list: List<DownloadObject>): List<DownloadCard> {
        val result = ArrayList<DownloadCard>()
        for (download in list) {
            // The second argument records whether this download's status is DOWNLOADING.
            val ext = DownloadObjectExt(download, download.status == DownloadStatus.DOWNLOADING)
            var newCard: DownloadCard? = null
            // Scans every existing card; newCard stays null only when none has this album key, and
            // that decides whether a card is created.
            for (card in result) {
                if (card.key == download.albumId) {
                    newCard = card
                    newCard.downloadExtList.add(ext)
                    newCard.dirSize += ext.downloadObj.fileSize
                    newCard.videoSize += 1
                }
            }
            if (newCard == null) {
                val card = DownloadCard(ext, download.albumId)
                // The running video is the first download seen for the album and is not changed by
                // later merges.
                card.mRunningVideo = ext
                // Single episodes take the download's own name and are marked as episodes. Variety
                // and TV types take the _a_t value and are not episodes. Any other type leaves
                // name and isEpisode as the constructor set them.
                when (download.displayType) {
                    DisplayType.SINGLE_EPISODE -> {
                        card.name = download.getName()
                        card.isEpisode = true
                    }
                    DisplayType.VARIETY_TYPE, DisplayType.TV_TYPE -> {
                        card.name = download._a_t
                        card.isEpisode = false
                    }
                    else -> {}
                }
                // A download whose albumId differs from its tvId forces isEpisode to false,
                // overriding the SINGLE_EPISODE branch.
                if (download.albumId != download.tvId) {
                    card.isEpisode = false
                }
                LogHolder.log("Allegro", "Album", download.albumId)
                LogHolder.log("Allegro", "tvId", download.tvId)
                LogHolder.log("Allegro", "isEpisode", card.isEpisode)
                // createTime holds the 1-based creation order rather than a clock value: the first
                // card gets 1, the second gets 2.
                card.createTime = result.size + 1
                result.add(card)
            }
        }
        return result
    }

    private fun registerRefresh() {
        mainHandler?.let { DownloadModuleHelper.addMainUiHandler(it) }
        mainHandler?.sendEmptyMessage(6)
        // The helper's red-dot list is cleared every time this panel is constructed.
        DownloadModuleHelper.clearReddotList2()
    }

    private fun initViews2() {
        val context = AppContext.getContext()
        rootView = DensityUtil.inflateView(context, R.layout.download_list_panel, null)
        rootView?.isFocusableInTouchMode = true
        recyclerView = rootView?.findViewById(R.id.downloadList)
        emptyLayout = rootView?.findViewById(R.id.emptyLayout)

        val layoutManager = GridLayoutManagerWrap(activity, 2)
        layoutManager.setTag(DownloadCardPanel::class.java.name)
        layoutManager.setOrientation(GridLayoutManager.VERTICAL)

        recyclerView?.let { rv ->
            rv.addItemDecoration(NphoneDividerItemDecoration(activity))
            rv.layoutManager = layoutManager
            adapter = NphoneDownloadCardAdapter(sourceId)
            rv.adapter = adapter
        }
        rootView?.findViewById<View>(R.id.backButton)?.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        PlayerStore.getInstance()?.dispatch(PlayerIntent.DownloadPanel.BackPressed)
    }

    private fun reloadCards() {
        val weak = java.lang.ref.WeakReference(DownloadModuleHelper.getFinishedVideoList2())
        cardsRef = weak
        // A null list from the helper becomes empty, which yields no cards and shows the empty
        // layout.
        val list = weak.get() ?: emptyList()
        val cards = buildCards(list)
        // Zero cards show the empty layout, and any card hides it.
        setEmptyVisible(cards.isEmpty())
        adapter?.setCards(cards)
    }

    private fun setEmptyVisible(visible: Boolean) {
        emptyLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getRootView2(): View? = rootView

    fun updateBadge() {
        // Unregisters first, then removes queued message 6 so no reload runs afterwards. After
        // that it drops the handler and the Activity.
        mainHandler?.let { DownloadModuleHelper.removeMainUiHandler(it) }
        mainHandler?.removeMessages(6)
        mainHandler = null
        activity = null
    }
}
