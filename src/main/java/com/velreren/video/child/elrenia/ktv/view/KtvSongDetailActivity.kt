/*
 * Shows a KTV song detail page with a header that follows the activity status from
 * KtvActivityRepo, a muted auto-preview player and a two-column, paged list of works. onCreate
 * reads the activity id, builds rpage, then sets up the binding, list and player before the view
 * model, because the view model's template observer re-prepares the player, starts the preview and
 * fills the header. The preview counts as started when either the movie-start callback fires or a
 * 100 ms poll of isPlaying succeeds, and a 1500 ms timeout ends it. The shared firstFrameWaiting
 * flag lets only the first of these act. All delayed runnables are posted on binding.playLayout,
 * and startPreview, onPause and onDestroy each remove all of them.
 */
package com.velreren.video.child.elrenia.ktv.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.DubbingBinding3
import app.ktv.DubPageConfig
import app.ktv.KtvActivityRepo
import app.ktv.entry.KtvRecordEntryHelper
import app.ktv.entry.ShareHelper
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.NetworkUtils2
import app.util6.ToastUtils
import callbacks3.LitePlayerController
import logging.Logger2
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.view.DubPlayerControlView
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import ad.click.AdEventListener
import dubbing.home.TemplateWorksViewModel
import org.json.JSONObject
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.R.layout as LayoutIds

/**
 * KTV 子歌曲详情页。
 *
 * @description K歌活动下的子歌曲入口，展示详情与作品列表。
 */
open class KtvSongDetailActivity : BaseNewActivity() {
    private lateinit var binding: DubbingBinding3
    private lateinit var viewModel: TemplateWorksViewModel
    private lateinit var litePlayer: LitePlayerController
    private lateinit var playerControlView: DubPlayerControlView
    private lateinit var defaultPlayerConfig: QYPlayerConfig
    private lateinit var rpage: String
    private lateinit var adapter: ClubListAdapter<ClubListItemData>
    /**
     * Set when the scroll listener asks for the next page and cleared by the works observer, so
     * further bottom hits in between send no duplicate request.
     */
    private var loadingMore: Boolean = false
    /**
     * True only from play() in startPreview until a first frame, a timeout or onPause; each
     * handler checks it first, so whichever comes first wins and the rest do nothing.
     */
    private var firstFrameWaiting: Boolean = false
    /**
     * Kept as fields so removeCallbacks can be given the same instances that were posted.
     */
    private val timeoutRunnable = Runnable { onFirstFrameTimeout() }
    private val pollRunnable = Runnable { pollPlayingState() }
    /**
     * Pauses the preview and restores the unmuted default config once the first frame has been
     * seen.
     */
    private val stopRunnable = Runnable {
        litePlayer.pause()
        resetPlayer()
    }

    /**
     * 构造静音配置。
     *
     * @param baseConfig 原始播放器配置
     * @return QYPlayerConfig 修改静音后的配置
     * @description 用于自动预览时的静音播放。
     */
    private fun buildMutedConfig(baseConfig: QYPlayerConfig): QYPlayerConfig {
        // Copies the current control config so that only the mute type changes.
        val mutedControl = QYPlayerControlConfig.Builder()
            .copyFrom(baseConfig.controlConfig)
            .muteType(1)
            .build()
        // Keeps every other setting of the base config and swaps in the muted control config.
        return QYPlayerConfig.Builder()
            .copyFrom(baseConfig)
            .controlConfig(mutedControl)
            .build()
    }

    /**
     * 从 Intent 中获取歌曲 ID。
     *
     * @return Long 歌曲 ID，缺失或非法时为 -1
     * @description 读取详情页入口传入的参数。
     */
    private fun getSongId(): Long {
        // A missing extra or text that isn't a number gives -1; for example, "abc" becomes -1, and
        // that value still goes into rpage and loadTemplate.
        return intent.getStringExtra(DubPageConfig.templateId)?.toLongOrNull() ?: -1L
    }

    /**
     * 绑定点击事件。
     *
     * @description 绑定开始配音、关闭以及分享点击。
     */
    private fun bindClickListeners() {
        binding.startButton.setOnClickListener {
            // Starting is allowed only while the repo status is 0; otherwise the user gets a toast
            // with the action text, and no pingback or navigation happens.
            if (KtvActivityRepo.getStatus() != 0) {
                ToastUtils.showShortText("活动${KtvActivityRepo.getActionText()}")
                return@setOnClickListener
            }
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    "start",
                    "start"
                )
            )
            // Passes the current template value, which is null if the template has not loaded yet.
            KtvRecordEntryHelper.openKtvRecordPlaceholder(
                this,
                "song_detail_phone",
                viewModel.template.value,
                getBabelStatics3()
            )
        }
        // Tapping the cover image closes the page.
        binding.coverImage.setOnClickListener { finish() }
        binding.micIcon.setOnClickListener {
            // The share cover falls back from the repo cover to the template cover and then to an
            // empty string.
            ShareHelper.shareDubbingWork(
                this,
                viewModel.template.value?.title,
                KtvActivityRepo.getShareCover() ?: viewModel.template.value?.cover ?: "",
                "${KtvActivityRepo.getActivityId()}",
                getBabelStatics3()
            )
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    "share",
                    "share"
                )
            )
        }
    }

    /**
     * 初始化播放器相关控件。
     *
     * @description 创建播放控制层与预览播放器，并保存默认播放配置。
     */
    private fun initPlayer() {
        // Inflated without a parent and handed to LitePlayerController, which holds it together
        // with playLayout.
        playerControlView = LayoutInflater.from(this)
            .inflate(LayoutIds.dubPlayerControl, null, false) as DubPlayerControlView
        litePlayer = LitePlayerController(this, binding.playLayout, playerControlView)
        // Captures the player's config before any muting, so that resetPlayer can return to it.
        defaultPlayerConfig = QYPlayerConfig.Builder()
            .copyFrom(litePlayer.getConfig())
            .build()
    }

    /**
     * 初始化作品列表。
     *
     * @description 双列作品流与触底分页逻辑。
     */
    private fun initRecyclerView() {
        // Created with the rpage from onCreate; the template observer later updates its channel id
        // through setChannelId.
        adapter = ClubListAdapter<ClubListItemData>(this, rpage)
        val recyclerView: BaseRecyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(
            BaseRecyclerViewScrollListener(3, object : AdEventListener {
                // Of the listener callbacks, only onRefresh, which fires near the bottom of the
                // list, does anything.
                override fun onRangeChanged(fromRow: Int, rowCount: Int) = Unit
                override fun onIndexChanged(index: Int) = Unit
                override fun onCountChanged(itemCount: Int) = Unit
                override fun onVisibilityChanged(isVisibleToUser: Boolean) = Unit

                override fun onRefresh() {
                    // Ignores bottom hits while a page request is still pending.
                    if (loadingMore) {
                        return
                    }
                    loadingMore = true
                    Logger2.d("KtvSongDetailAct", "RecyclerView onBottom")
                    setSystemUiVisible(true, false)
                    viewModel.loadNextPage()
                }
            })
        )
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans to fill gaps.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = layoutManager
        // Adds the spacing decoration only when none exists, so the spacing is never applied
        // twice.
        if (recyclerView.itemDecorationCount == 0) {
            val spacing = recyclerView.resources.getDimensionPixelOffset(R.dimen.itemSpacing)
            recyclerView.addItemDecoration(StaggeredSpacingDecoration(this, spacing))
        }
    }

    /**
     * 初始化绑定与基础头图状态。
     *
     * @description 加载详情页布局并应用头图活动态。
     */
    private fun initBinding() {
        binding = DubbingBinding3.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Applies the repo's activity state to the header at once, before any template data
        // arrives.
        updateHeaderUi()
    }

    /**
     * 初始化 ViewModel。
     *
     * @description 监听详情和作品流数据。
     */
    private fun initViewModel() {
        // The provider returns the same view model across configuration changes, but the template
        // is loaded again on every onCreate.
        viewModel = ViewModelProvider(this).get(TemplateWorksViewModel::class.java)
        viewModel.loadTemplate(getSongId())
        setRpage(rpage)
        viewModel.template.observe(this) { data ->
            if (data == null) {
                return@observe
            }
            // Rebuilds rpage from the loaded template, for example activity 12 and template 345
            // give "ktv_12_345".
            rpage = "ktv_${KtvActivityRepo.getActivityId()}_${data.templateId}"
            adapter.setChannelId(rpage)
            // Reports a page change only when the new rpage differs from the current rseat.
            if (rpage != getBabelStatics3().getRseat()) {
                onPageChange(rpage)
            }
            val ktvId = data.ktvId.toString()
            // Releases the previous preview before preparing the new ktvId, so a reloadSong or
            // onNewIntent replaces the player content.
            litePlayer.release()
            litePlayer.prepare(buildPlayerParams(ktvId, data.cover))
            startPreview()
            binding.descText.visibility = if (data.title != null) {
                binding.descText.text = data.title
                View.VISIBLE
            } else {
                View.GONE
            }
            // For example, userNum 5 shows "5人唱过", while null or 0 shows "等你来唱".
            val userNum = data.userNum
            if (userNum != null && userNum > 0) {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = "${userNum}人唱过"
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = "等你来唱"
            }
            updateHeaderUi()
            // Pairs with reloadSong, which turns the status bar on while a new template loads.
            setStatusBarEnabled(false)
        }
        viewModel.works.observe(this) { data ->
            updateHeaderUi()
            setStatusBarEnabled(false)
            // Cleared before the empty check, so an empty page still re-enables paging instead of
            // leaving loadingMore stuck at true. An empty answer to a load-more is skipped; an
            // empty first page replaces the list.
            val loadedMore = loadingMore
            loadingMore = false
            if (data.isEmpty() && (loadedMore || viewModel.getPage() != 1)) {
                return@observe
            }
            // On page 1 the list is replaced and scrolled to the top; later pages are appended.
            if (viewModel.getPage() == 1) {
                adapter.setData(data, false)
                if (data.isNotEmpty()) {
                    binding.recyclerView.scrollToPosition(0)
                }
                // The block pingback needs a second item, and that item's holderType picks between
                // "video" and "ktv_episode".
                if (data.size > 1) {
                    PingbackHelper.sendBlock(
                        getBabelStatics3(),
                        if (data[1].holderType == 1281) "video" else "ktv_episode"
                    )
                }
            } else {
                adapter.setData(data, true)
            }
        }
    }

    /**
     * 处理首帧超时。
     *
     * @description 结束当前预览播放并恢复默认播放配置。
     */
    private fun onFirstFrameTimeout() {
        // Does nothing if the first frame came first or onPause already cleared the flag.
        if (!firstFrameWaiting) {
            return
        }
        Logger2.d("KtvSongDetailAct", "onFirstFrameTimeout")
        firstFrameWaiting = false
        // Stops the poll, resets the control view and returns the player to the default config.
        binding.playLayout.removeCallbacks(pollRunnable)
        playerControlView.resetState()
        litePlayer.pause()
        resetPlayer()
    }

    /**
     * 处理首帧可见。
     *
     * @param source 触发来源
     * @description 首帧出现后停止超时与轮询，并在短暂延迟后暂停预览。
     */
    private fun onFirstFrameVisible(source: String) {
        // The movie-start callback and the poll can both arrive, and this guard lets only the
        // first of them act.
        if (!firstFrameWaiting) {
            return
        }
        Logger2.d("KtvSongDetailAct", "onFirstFrameVisible source=$source")
        firstFrameWaiting = false
        binding.playLayout.removeCallbacks(timeoutRunnable)
        binding.playLayout.removeCallbacks(pollRunnable)
        // Drops any stopRunnable that is still pending, so at most one is queued.
        binding.playLayout.removeCallbacks(stopRunnable)
        playerControlView.onPlayStopped()
        // The preview is paused 80 ms after the first frame is detected.
        binding.playLayout.postDelayed(stopRunnable, 80)
    }

    /**
     * 轮询播放状态。
     *
     * @description 兜底探测播放器是否已经开始播放，避免首帧回调丢失。
     */
    private fun pollPlayingState() {
        // Stops the polling chain once the flag is cleared by a first frame, a timeout or onPause.
        if (!firstFrameWaiting) {
            return
        }
        if (litePlayer.isPlaying()) {
            Logger2.d("KtvSongDetailAct", "pollPlayingState detected playing")
            onFirstFrameVisible("statePolling")
            return
        }
        // Posts itself again every 100 ms, so about 15 checks happen before the 1500 ms timeout.
        binding.playLayout.postDelayed(pollRunnable, 100)
    }

    /**
     * 从 Intent 中读取活动 id。
     *
     * @description 将入口传入的活动 id 同步到活动仓库，非法时记为 0。
     */
    private fun readSourceFromIntent() {
        // A missing extra leaves the repo's activity id unchanged; an extra that isn't a number
        // stores 0.
        intent.getStringExtra(DubPageConfig.activityId)?.let {
            KtvActivityRepo.setActivityId(it.toLongOrNull() ?: 0L)
        }
    }

    /**
     * 应用头图活动态。
     *
     * @description 将活动文案、按钮资源和颜色同步到头图区域。
     */
    private fun updateHeaderUi() {
        binding.shadowContainer.visibility = View.VISIBLE
        binding.hintText.text = KtvActivityRepo.getActionText()
        binding.startButton.background = ContextCompat.getDrawable(this, KtvActivityRepo.getActionIconRes())
        binding.hintText.setTextColor(Color.parseColor(KtvActivityRepo.getTextColor()))
        // The shadow colour, radius and offset apply only while the status is 0; otherwise all are
        // cleared.
        val isActive = KtvActivityRepo.getStatus() == 0
        binding.shadowContainer.setShadow(
            if (isActive) Color.parseColor("#5500E160") else Color.TRANSPARENT,
            if (isActive) resources.getDimension(R.dimen.shadowRadius) else 0f,
            0f,
            if (isActive) resources.getDimension(R.dimen.shadowOffset) else 0f
        )
    }

    /**
     * 恢复播放器配置。
     *
     * @description 避免静音配置影响后续正式播放。
     */
    private fun resetPlayer() {
        // Returns the player to the config captured in initPlayer, which drops the mute set by
        // startPreview.
        litePlayer.setConfig(
            QYPlayerConfig.Builder()
                .copyFrom(defaultPlayerConfig)
                .build()
        )
        litePlayer.onStateChanged(false)
    }

    /**
     * 判断当前网络是否允许开启预览。
     *
     * @return Boolean true 表示允许预览
     * @description 未断网且为 WiFi 或允许移动网络播放时允许预览。
     */
    private fun isNetworkAllowed(): Boolean {
        // Being offline always blocks the preview; otherwise WiFi or the mobile-play preference
        // allows it.
        return !NetworkUtils2.isNetworkOff() &&
            (NetworkUtils2.getNetworkStatus(this) == NetworkStatus.WIFI ||
                PrefsStore.isPlay3gSwitchOn(true))
    }

    /**
     * 进入页面后尝试静音播放。
     *
     * @description 满足网络条件时静音播放预览，并启动首帧超时与播放状态轮询。
     */
    private fun startPreview() {
        // Clears any timers and state left by an earlier preview, because each template update
        // calls this method again.
        binding.playLayout.removeCallbacks(timeoutRunnable)
        binding.playLayout.removeCallbacks(pollRunnable)
        binding.playLayout.removeCallbacks(stopRunnable)
        firstFrameWaiting = false
        resetPlayer()
        // The start listener is installed even when the network check then skips playback.
        litePlayer.setMovieStartListener {
            Logger2.d("KtvSongDetailAct", "onMovieStart callback")
            onFirstFrameVisible("movieStart")
        }
        if (!isNetworkAllowed()) {
            Logger2.d("KtvSongDetailAct", "tryAutoPlayPreview skip by network policy")
            return
        }
        Logger2.d("KtvSongDetailAct", "tryAutoPlayPreview start")
        // Mutes on top of the player's current config before play, and resetPlayer undoes this
        // afterwards.
        litePlayer.setConfig(buildMutedConfig(litePlayer.getConfig()))
        firstFrameWaiting = true
        playerControlView.showEndState()
        litePlayer.play()
        // Arms a 1500 ms timeout and a first poll after 100 ms.
        binding.playLayout.postDelayed(timeoutRunnable, 1500)
        binding.playLayout.postDelayed(pollRunnable, 100)
    }

    /**
     * 构建播放器参数。
     *
     * @param ktvId KTV id
     * @param cover 封面地址
     * @return JSONObject 播放器参数
     */
    private fun buildPlayerParams(ktvId: String, cover: String?): JSONObject {
        // Uses the rpage field, which the template observer updates just before calling this
        // method; with JSONObject, a null cover leaves the key out.
        return JSONObject().apply {
            put("tvId", ktvId)
            put("cover", cover)
            put("rpage", rpage)
            put("playIconRes", DrawableRes.icPlay)
            put("pauseIconRes", DrawableRes.icPause)
        }
    }

    /**
     * @return Boolean 本页固定返回 true
     */
    override fun isTimingEnabled(): Boolean = true

    /**
     * 返回当前详情模板 id。
     *
     * @return String 模板 id，未加载时为 "null"
     */
    fun getTemplateId(): String {
        // String interpolation turns a missing template into the text "null".
        return "${viewModel.template.value?.templateId}"
    }

    /**
     * 根据子歌曲 id 重新加载详情页数据。
     *
     * @param templateId 子歌曲 id
     * @description 在当前页重新加载指定子歌曲。
     */
    fun reloadSong(templateId: Long) {
        // Turns the status bar on until the template observer turns it off again.
        setStatusBarEnabled(true)
        viewModel.loadTemplate(templateId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the rpage line below, because rpage includes the activity id stored in the
        // repo.
        readSourceFromIntent()
        WelleVikPermission.preloadForPublish(this)
        putGameId("dhw_club")
        rpage = "ktv_${KtvActivityRepo.getActivityId()}_${getSongId()}"
        initBinding()
        // The list must exist before initViewModel, because the template observer calls
        // adapter.setChannelId.
        initRecyclerView()
        // initPlayer needs binding.playLayout, so it runs after initBinding, and it must run
        // before initViewModel, whose observer uses litePlayer.
        initPlayer()
        // Also calls loadTemplate with the intent's song id, which feeds the template observer.
        initViewModel()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending runnables so none of them reaches the released player.
        binding.playLayout.removeCallbacks(timeoutRunnable)
        binding.playLayout.removeCallbacks(pollRunnable)
        binding.playLayout.removeCallbacks(stopRunnable)
        litePlayer.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so readSourceFromIntent and getSongId read the new extras.
        setIntent(intent)
        readSourceFromIntent()
        rpage = "ktv_${KtvActivityRepo.getActivityId()}_${getSongId()}"
        updateHeaderUi()
        // The template observer then re-prepares the player and restarts the preview for the new
        // song.
        viewModel.loadTemplate(getSongId())
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag first makes any first-frame callback that arrives later do nothing.
        firstFrameWaiting = false
        binding.playLayout.removeCallbacks(timeoutRunnable)
        binding.playLayout.removeCallbacks(pollRunnable)
        binding.playLayout.removeCallbacks(stopRunnable)
        litePlayer.pause()
        resetPlayer()
    }
}
