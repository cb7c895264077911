/*
 * Shows either the audio play history or the audio favourites in a two-row horizontal grid, chosen
 * once from the "pagetype" extra. The chosen AudioListLoader does the loading and deleting and
 * reports back through the AudioTraceListener callbacks here, which fill dataList and refresh the
 * adapter. A sticky event bus message removes a single item. The footer icon toggles an edit mode
 * that shows per-item delete marks, and the footer text opens a clear-all dialog. Loading starts
 * again on every resume, and on pause the history page hands its first item to ShareVideoManager.
 */
package com.velreren.video.child.joyfulaudio

import android.animation.AnimatorInflater
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.click.AdEventListener
import ad.click.AdEventNotifier
import app.audiolist.AudioCollectPage
import app.audiolist.AudioHistoryPage
import app.audiolist.AudioListLoader
import app.audiolist.AudioTraceListener
import app.audiolist.FavoriteAudioList
import app.audiolist.HistoryAudioList
import app.audiolist.NamedBase
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import app.globals.AppContext
import app.ui.binding.PageTitleBinding
import kotlin.NoWhenBranchMatchedException
import app.log5.ListUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import app.player.presenter.ShareVideoManager
import app.util6.DeviceUtils2
import app.util6.ParamBuilder
import app.util6.TextHelper

/** 播放历史页 / 音频收藏页，共用 PageTitleBinding 并支持左右滑动与编辑模式 */
class AudioTraceActivity : BaseNewActivity(), AudioTraceListener, AdEventListener {
    /**
     * Backing list for the adapter; every change to it here is followed by notifyDataSetChanged so
     * the grid stays in step.
     */
    private val dataList = ArrayList<_B>()
    private lateinit var binding: PageTitleBinding
    private lateinit var currentPageType: NamedBase
    private lateinit var mContentAdapter: BaseNewRecyclerAdapter<_B>
    private lateinit var audioRepo: AudioListLoader
    /**
     * Only setEditMode writes this flag; it also decides the isShowDelete value given to newly
     * appended items.
     */
    private var isEditMode = false
    /**
     * Block name for the page pingback sent in initView; it is set together with the rpage in
     * initPageType.
     */
    private lateinit var block: String

    override fun getMiniVideoState(): Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the views are bound, because bindHeader, showEmptyState and the pingback
        // read currentPageType and block, which are lateinit and are set only here.
        initPageType()
        binding = PageTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onPause() {
        super.onPause()
        if (currentPageType != AudioHistoryPage()) {
            return
        }
        // With no items the stored play ids are cleared; otherwise the first item's album id, tv
        // id, image and time nodes are handed over, with null-safe access to the click data.
        if (ListUtils.isEmpty(dataList)) {
            ShareVideoManager.getInstance().clearPlayIds()
        } else {
            val cardItem = dataList[0]
            ShareVideoManager.getInstance().setAlbumId(cardItem.click_event?.data?.album_id)
            ShareVideoManager.getInstance().setTvId(cardItem.click_event?.data?.tv_id)
            ShareVideoManager.getInstance().setVideoKey(cardItem.img)
            ShareVideoManager.getInstance().setHistoryTime(cardItem.click_event?.data?.time_nodes.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the list is requested again each time the
        // page comes back to the foreground; the loader gets refresh=false.
        loadData()
    }

    /**
     * Called after a clear-all: empties the list, turns the loading state off and shows the page's
     * empty hint, which also hides the footer icon.
     */
    override fun onDataCleared() {
        dataList.clear()
        mContentAdapter.notifyDataSetChanged()
        setStatusBarEnabled(false)
        showEmptyState(true)
    }

    override fun onRangeChanged(startPosition: Int, itemCount: Int) {}

    override fun onIndexChanged(index: Int) {}

    override fun onVisibilityChanged(visible: Boolean) {}

    /**
     * Only page-count changes are acted on, by forwarding them to AdEventNotifier; the range,
     * index and visibility callbacks above do nothing.
     */
    override fun onCountChanged(totalPage: Int) {
        AdEventNotifier.onCountChanged(this, totalPage)
    }

    override fun onRefresh() {
        reloadPage()
    }

    override fun hideLoading() {
        setStatusBarEnabled(false)
    }

    /** [append] is true for a further page, false for a fresh list */
    override fun onDataLoaded(data: List<_B>, append: Boolean) {
        setStatusBarEnabled(false)
        // An appended page with no items is ignored; otherwise each new item gets isShowDelete
        // matching the current mode, so items loaded while editing show their delete marks too.
        if (append) {
            if (data.isEmpty()) {
                return
            }
            for (item in data) {
                item.isShowDelete = isEditMode
            }
            dataList.addAll(data)
            mContentAdapter.notifyDataSetChanged()
            return
        }
        // A fresh non-empty list replaces the old one, hides the empty hint and leaves edit mode;
        // a fresh empty list only shows the empty hint.
        if (data.isNotEmpty()) {
            dataList.clear()
            dataList.addAll(data)
            mContentAdapter.notifyDataSetChanged()
            showEmptyState(false)
            setEditMode(false)
            return
        }
        showEmptyState(true)
    }

    /**
     * Runs on the main thread and, being sticky, also receives a matching message posted before
     * registration; only messages whose limit is 4253 are handled.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEventMessage(msg: ParamBuilder<_B?>) {
        if (msg.limit != 4253) {
            return
        }
        // The removed item's album id goes to the loader for deletion. If that empties the list,
        // the next page is requested when the loader reports more; otherwise the empty hint is
        // shown and edit mode is left. The adapter is refreshed even when the message carries no
        // item.
        msg.value?.let { item ->
            dataList.remove(item)
            val albumId = item.click_event.data.album_id
            deleteAudio(albumId)
            if (dataList.size == 0) {
                if (audioRepo.hasMore) {
                    loadData()
                } else {
                    showEmptyState(true)
                    setEditMode(false)
                }
            }
        }
        mContentAdapter.notifyDataSetChanged()
    }

    companion object {
        /** Opens the page; [page] "audio_history" shows the play history, any other value the favourites. */
        fun start(context: Context, page: String) {
            context.startActivity(Intent(context, AudioTraceActivity::class.java).putExtra("pagetype", page))
        }
    }

    /**
     * Refresh path: the same dispatch as loadData but with refresh=true. Both page types call the
     * same loader method, and any other NamedBase type throws.
     */
    private fun reloadPage() {
        setStatusBarEnabled(true)
        when (currentPageType) {
            is AudioHistoryPage -> requestPage(true)
            is AudioCollectPage -> requestPageFresh(true)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun loadData() {
        // Turns the loading state on before the request; hideLoading and the data callbacks turn
        // it off again.
        setStatusBarEnabled(true)
        when (currentPageType) {
            is AudioHistoryPage -> requestPage(false)
            is AudioCollectPage -> requestPageFresh(false)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun initPageType() {
        // Only the exact value "audio_history" selects the history page; a missing extra (null) or
        // any other string falls through to the favourites page.
        val type = intent.getStringExtra("pagetype")
        if (type == "audio_history") {
            currentPageType = AudioHistoryPage()
            audioRepo = HistoryAudioList()
            setRpage("dhw_subpage_audiohistory")
            block = "dhw_subpage_audiohistory_list"
        } else {
            currentPageType = AudioCollectPage()
            audioRepo = FavoriteAudioList()
            setRpage("dhw_subpage_audiocollect")
            block = "dhw_subpage_audiocollect_list"
        }
    }

    private fun requestPage(refresh: Boolean) {
        audioRepo.load(refresh, this)
    }

    private fun requestPageFresh(refresh: Boolean) {
        audioRepo.load(refresh, this)
    }

    private fun deleteAudio(albumId: String) {
        // The result is reported back through this activity, passed as the listener.
        audioRepo.deleteItem(albumId, this)
    }

    private fun initView() {
        setupRecycler()
        bindClickListeners()
        bindHeader()
        PingbackHelper.sendBlock(getBabelStatics3(), block)
    }

    private fun bindHeader() {
        binding.topBg.setImageUrl("https://static.example/lequ/20220104/audio_trace_top_bg.png")
        binding.btnBack.setImageUrl("https://static.example/lequ/20211231/audio_back_btn.png")
        binding.pageTitle.text = if (currentPageType is AudioHistoryPage) "播放历史" else "收藏"
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener {
            playFadeOutAndBack(binding.btnBack)
        }
        binding.footerIcon.setOnClickListener {
            // With an empty list the tap only works while editing, so an emptied page can still
            // leave edit mode but cannot enter it.
            if (TextHelper.isCollectionEmpty(dataList)) {
                if (!isEditMode) return@setOnClickListener
            }
            // Delete marks are set to the new mode before setEditMode flips isEditMode, hence the
            // negation; each toggle also sends a delete pingback for the current page type.
            for (item in dataList) {
                item.isShowDelete = !isEditMode
            }
            mContentAdapter.notifyDataSetChanged()
            setEditMode(!isEditMode)
            when (currentPageType) {
                is AudioHistoryPage -> {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "audiohistory_delete", "audiohistory_delete")
                    )
                }
                is AudioCollectPage -> {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "audiocollect_delete", "audiocollect_delete")
                    )
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        binding.footerText.setOnClickListener {
            showClearDialog()
        }
    }

    private fun setupRecycler() {
        mContentAdapter = BaseNewRecyclerAdapter(this, 1150)
        mContentAdapter.setBabelStatics(getBabelStatics3())
        mContentAdapter.setData(dataList)
        binding.list.addOnScrollListener(BaseRecyclerViewScrollListener(1, this))
        // Two spans in a horizontal grid give two rows that scroll sideways.
        binding.list.layoutManager = GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)
        binding.list.adapter = mContentAdapter
        // On large screens the bottom margin is changed and the params are assigned back so the
        // layout picks them up.
        if (DeviceUtils2.isLargeScreen()) {
            (binding.list.layoutParams as ViewGroup.MarginLayoutParams).run {
                bottomMargin = resources.getDimensionPixelOffset(R.dimen.common_y16)
                binding.list.layoutParams = this
            }
        }
    }

    private fun showClearDialog() {
        // The positive button is labelled cancel and only dismisses. The negative button, labelled
        // confirm, turns loading on, asks the loader to delete everything with this activity as
        // listener, and leaves edit mode.
        CartoonCommonDialog.Builder(this@AudioTraceActivity)
            .setMessage(getString(R.string.audio_clear_confirmation))
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setPositiveButton(getString(R.string.cartoon_cancel)) { dialog, which -> dialog.dismiss() }
            .setNegativeButton(getString(R.string.cartoon_confirm)) { dialog, _ ->
                dialog.dismiss()
                setStatusBarEnabled(true)
                audioRepo.deleteAll(this@AudioTraceActivity)
                setEditMode(false)
            }
            .build().show()
    }

    private fun showEmptyState(empty: Boolean) {
        if (empty) {
            // The hint text depends on the page type; the footer icon is hidden while empty, so
            // edit mode cannot be entered from it.
            val hint = if (currentPageType is AudioHistoryPage) getString(R.string.audio_empty1) else getString(R.string.audio_empty2)
            binding.emptyText.text = hint
            binding.emptyText.visibility = View.VISIBLE
            binding.footerIcon.visibility = View.GONE
        } else {
            binding.emptyText.visibility = View.GONE
            binding.footerIcon.visibility = View.VISIBLE
        }
    }

    fun setEditMode(inEdit: Boolean) {
        // Calls with the current value return at once, so onDataLoaded and the dialog can call it
        // without checking first.
        if (inEdit == isEditMode) {
            return
        }
        isEditMode = inEdit
        val iconRes = if (isEditMode) R.drawable.audio_edit_menu_selected else R.drawable.audio_edit_menu_normal
        binding.footerIcon.setBackgroundResource(iconRes)
        // The favourites page always keeps the clear-all text hidden; the history page animates it
        // in or out.
        if (currentPageType is AudioCollectPage) {
            binding.footerText.visibility = View.GONE
        } else {
            if (inEdit) {
                playAnimation(R.animator.audio_text_enter, View.VISIBLE)
            } else {
                playAnimation(R.animator.audio_text_exit, View.GONE)
            }
        }
        // Alpha is set after the animator has been started: 0 when entering edit mode, 1 when
        // leaving.
        binding.footerText.alpha = if (isEditMode) 0f else 1f
    }

    private fun playAnimation(animId: Int, visibility: Int) {
        // The animator is loaded with the application context. If the resource is missing, the
        // exception is printed and the finally block still applies the target visibility, so the
        // text is shown or hidden either way.
        try {
            AnimatorInflater.loadAnimator(AppContext.getContext(), animId).apply {
                setTarget(binding.footerText)
                start()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } finally {
            binding.footerText.visibility = visibility
        }
    }
}
