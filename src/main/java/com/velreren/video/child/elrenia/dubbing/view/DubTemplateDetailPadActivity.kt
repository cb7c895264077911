/*
 * Shows a dubbing template's detail screen: a video player for the template, a two-column
 * staggered list of club items that loads more pages as the user scrolls, and a start button that
 * either shares to unlock or starts dubbing. onCreate copies the activity and template ids from
 * the intent into DubRepo and rPage, then builds the binding, list, player and view model in that
 * order. The view model's LiveData drives the screen: each template update re-prepares the player
 * and header, and each list update replaces the first page or appends a later one. The loading
 * flag stops the scroll listener from asking for another page until a list arrives.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.binding.DubbingBinding2
import app.dialog4.LoadingDialogManager
import com.velreren.video.child.R.dimen as DimenIds
import app.dubbing.DubRepo
import app.dubbing.DubbingConstants
import com.velreren.video.child.R.layout as LayoutIds
import callbacks3.LitePlayerController
import logging.Logger
import app.pingback3.PingbackHelper
import ad.click.AdEventListener
import support.BaseSmsFragment
import app.util6.ToastUtils
import app.dubbing.ui.DubTemplateViewModel

import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener

import org.teldetix.video.lite.LiteBaseControlView
import org.json.JSONObject

/**
 * 配音详情页
 */
class DubTemplateDetailPadActivity : BaseNewActivity() {
    /**
     * Page key "voice_<activityId>_<templateId>", e.g. activity 7 and template 42 give
     * "voice_7_42". onCreate sets it before initRecyclerView and initViewModel read it, and
     * onTemplateLoaded rebuilds it from the loaded template.
     */
    private lateinit var rPage: String
    private lateinit var binding: DubbingBinding2
    private lateinit var viewModel: DubTemplateViewModel
    private lateinit var litePlayer: LitePlayerController
    private lateinit var adapter: ClubListAdapter<ClubListItemData>

    /**
     * Set by the bottom-of-list callback and cleared in onListLoaded, so only one loadNextPage
     * call is pending at a time.
     */
    private var loading = false

    /**
     * The id arrives as a string extra; "42" gives 42, while a missing or non-numeric value gives
     * -1.
     */
    private fun getIntId(): Long {
        val id = intent.getStringExtra(DubbingConstants.KEY_TEMPLATE_ID)
        return id?.toLongOrNull() ?: -1
    }

    private fun onBackClick(v: View) = finish()

    private fun onShareClick(v: View) {
        val title = viewModel.template.value?.title
        // A cover stored in DubRepo.shareCover takes precedence over the template's own cover.
        val cover = DubRepo.shareCover ?: viewModel.template.value?.cover
        // When the share finishes, the template lock is refreshed so a template unlocked by
        // sharing can update the button.
        viewModel.doShare(this, title, cover) { onShareFinished() }
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPage(
                babelStatics3,
                "share",
            ),
        )
    }

    private fun onShareFinished() = viewModel.refreshTemplateLock()

    private fun onActionClick(v: View) {
        // Taps do nothing unless DubRepo.getStatus() is 0. After that, lock 1 unlocks, lock 0 starts
        // dubbing, and any other lock value is ignored.
        if (DubRepo.getStatus() != 0) return
        viewModel.template.value?.run {
            if (lock == DubbingConstants.DEFAULT_ONE) {
                viewModel.share(this@DubTemplateDetailPadActivity, title, cover)
                // This returns from onActionClick, so a locked template never reaches the start
                // path below.
                return
            }
            if (lock == DubbingConstants.DEFAULT_ZERO) {
                // The start event is sent before the device check, so it is counted even when the
                // toast is shown instead.
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics3,
                        "start",
                        "start",
                    ),
                )
                if (!CartoonConstants.ugc_shoot_button) {
                    ToastUtils.showShortText("当前设备暂不支持该功能")
                    return
                }
                // onAuthorized runs only from this callback, after the publish permission step
                // completes.
                WelleVikPermission.requirePublishPermission(
                    this@DubTemplateDetailPadActivity,
                    babelStatics3,
                ) { onAuthorized() }
            }
        }
    }

    private fun onAuthorized() {
        // The cancelable loading dialog covers the access request; if the user dismisses it,
        // onDialogDismissed cancels the pending request.
        LoadingDialogManager.getInstance().showLoadingCancelable(this, true)
        LoadingDialogManager.getInstance().setOnDismissListener { onDialogDismissed(it) }
        BaseSmsFragment.requestAccess { choice -> onRecordChoice(choice) }
    }

    private fun onDialogDismissed(e: DialogInterface) = BaseSmsFragment.cancelRequest()

    // 1 means dubbing can start; any other result only closes the loading dialog
    private fun onRecordChoice(choice: Int) = when (choice) {
        1 -> {
            LoadingDialogManager.getInstance().dismissLoading()
            val data = viewModel.template.value
            // Any missing template field becomes an empty string, so the dubbing screen always
            // receives a non-null entity even when no template has loaded.
            val entity = DubbingVideoEntity(
                data?.cover ?: "",
                data?.dubbingId?.toString() ?: "",
                data?.originId?.toString() ?: "",
                data?.dubbingMp3Url ?: "",
                data?.activityId?.toString() ?: "",
                data?.templateId?.toString() ?: "",
            )
            val intent = Intent(this, DubbingStartActivity::class.java)
            intent.putExtra(DubbingConstants.ACTION_START_DUBBING, entity)
            startActivity(intent)
        }

        else -> LoadingDialogManager.getInstance().dismissLoading()
    }

    private fun onTemplateLoaded(data: DubTemplateEntity?) {
        // Null updates are ignored, so the header and player keep showing the previous template.
        if (data == null) return
        rPage = "voice_" + DubRepo.activityId + "_" + data.templateId
        adapter.setChannelId(rPage)
        // onPageChange fires only when the new key differs from the current babelStatics3.rseat.
        if (rPage != babelStatics3.rseat) {
            onPageChange(rPage)
        }
        // The template LiveData can emit more than once, e.g. after refreshTemplateLock or a new
        // intent, so the player is released before each prepare.
        litePlayer.release()
        val json = JSONObject().apply {
            put("tvId", data.dubbingId.toString())
            put("cover", data.cover)
            put("rpage", rPage)
        }
        litePlayer.prepare(json)
        binding.dubAuthorName.run {
            data.title?.let { text = it }
            visibility = if (data.title != null) View.VISIBLE else View.GONE
        }
        // Frames drive two views: 5 frames show fullMode and the text "5句", while null or empty
        // frames hide both.
        val hasFrames = data.frames?.isNotEmpty() == true
        binding.fullMode.visibility = if (hasFrames) View.VISIBLE else View.GONE
        binding.dubTime.run {
            if (hasFrames) text = "${data.frames?.size}句"
            visibility = if (hasFrames) View.VISIBLE else View.GONE
        }
        setStatusBarEnabled(false)
    }

    private fun onListLoaded(list: List<ClubListItemData>) {
        setStatusBarEnabled(false)
        // The flag is cleared before the empty check, so a later scroll can request again after an
        // empty page, which leaves the adapter unchanged.
        loading = false
        if (list.isEmpty()) return
        // Page 1 replaces the adapter data and scrolls back to the top; later pages are appended
        // through setData(list, true).
        if (viewModel.currentPage == 1) {
            adapter.setData(list, false)
            if (list.isNotEmpty()) binding.moreCommentListView.scrollToPosition(0)
            binding.startSpeakView.visibility = View.VISIBLE
            val repo = DubRepo
            binding.startTv.text = repo.getStatusText()
            binding.startSpeakView.background = ContextCompat.getDrawable(this, repo.getButtonResId())
            binding.startTv.setTextColor(Color.parseColor(repo.getBackgroundColor()))
            // The icon is changed only when status is 0, which matches the only case where
            // onActionClick acts: lock 1 hides it and lock 0 shows it.
            if (repo.getStatus() == 0) {
                viewModel.template.value?.run {
                    if (lock == DubbingConstants.DEFAULT_ONE) binding.startSpeakView.hideIcon()
                    else if (lock == DubbingConstants.DEFAULT_ZERO) binding.startSpeakView.showIcon()
                }
            }
            if (list.isNotEmpty()) {
                // The block name depends on the second item; a one-item list has no index 1 and
                // falls back to "voice_episode".
                val isVideo = list.getOrNull(1)?.holderType == 1244
                PingbackHelper.sendBlock(
                    babelStatics3,
                    if (isVideo) "video" else "voice_episode",
                )
            }
        } else {
            adapter.setData(list, true)
        }
    }

    private fun bindClickListeners() {
        // Function references route the taps to the handlers above; the secondary toolbar image is
        // made visible here because it serves as the share button.
        binding.startSpeakView.setOnClickListener(::onActionClick)
        binding.vector.image.setOnClickListener(::onBackClick)
        binding.vector.run {
            text.text = "配音详情"
            secondImage.visibility = View.VISIBLE
            secondImage.setOnClickListener(::onShareClick)
        }
    }

    private fun initPlayer() {
        // The control view is inflated without a parent and handed to the player, which is hosted
        // in binding.playerParent.
        litePlayer = LitePlayerController(
            this, binding.playerParent,
            LayoutInflater.from(this).inflate(LayoutIds.liteControlView, null, false) as LiteBaseControlView,
        )
    }

    private fun initRecyclerView() {
        adapter = ClubListAdapter(this, rPage)
        binding.moreCommentListView.adapter = adapter
        // Only onRefresh acts; the other AdEventListener callbacks are no-ops.
        binding.moreCommentListView.addOnScrollListener(
            BaseRecyclerViewScrollListener(
                3,
                object : AdEventListener {
                    override fun onRangeChanged(fromRow: Int, rowCount: Int) = Unit
                    override fun onIndexChanged(index: Int) = Unit
                    override fun onCountChanged(itemCount: Int) = Unit
                    override fun onVisibilityChanged(isVisibleToUser: Boolean) = Unit

                    override fun onRefresh() {
                        // A bottom reached while a page is still loading is ignored.
                        if (!loading) {
                            loading = true
                            Logger.debug("DubTemplateDetailPadActivity", "RecyclerView onBottom")
                            setSystemUiVisible(true, false)
                            viewModel.loadNextPage()
                        }
                    }
                },
            ),
        )
        // Two vertical columns, with gap handling turned off.
        binding.moreCommentListView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        // The decoration is added only when none exists, so spacing cannot stack on the same
        // RecyclerView.
        if (binding.moreCommentListView.itemDecorationCount == 0) {
            val spacing = binding.moreCommentListView.resources.getDimensionPixelOffset(DimenIds.clubItemSpacing)
            binding.moreCommentListView.addItemDecoration(ClubItemDecoration(this, spacing))
        }
    }

    private fun initBinding() {
        binding = DubbingBinding2.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(DubTemplateViewModel::class.java)
        // The load starts before the observers attach; LiveData hands its latest value to an
        // observer when it becomes active, so an early result is still delivered.
        viewModel.loadTemplate(getIntId())
        setRpage(rPage)
        viewModel.template.observe(this) { data -> onTemplateLoaded(data) }
        viewModel.getClubItems().observe(this) { data -> onListLoaded(data) }
    }

    private fun saveIntentTvId() {
        // A missing extra leaves DubRepo.activityId as it was; a non-numeric extra sets it to 0.
        intent.getStringExtra(DubbingConstants.KEY_ACTIVITY_ID)?.run {
            DubRepo.activityId = toLongOrNull() ?: 0L
        }
    }

    private fun reloadForNewIntent() {
        // Follows the same order as onCreate: the activity id goes into DubRepo before rPage is
        // built from it.
        saveIntentTvId()
        rPage = "voice_" + DubRepo.activityId + "_" + getIntId()
        viewModel.loadTemplate(getIntId())
    }

    override fun isTimingEnabled(): Boolean = true

    fun loadTemplate(id: Long) {
        // onTemplateLoaded sets this back to false once the template arrives.
        setStatusBarEnabled(true)
        viewModel.loadTemplate(id)
    }

    fun getTemplateIdText(): String {
        // If no template has loaded yet, this returns the text "null".
        return viewModel.template.value?.templateId.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity id must be stored before rPage is built, because rPage reads
        // DubRepo.activityId.
        saveIntentTvId()
        WelleVikPermission.preloadForPublish(this)
        putGameId("dhw_club")
        rPage = "voice_" + DubRepo.activityId + "_" + getIntId()
        // The binding must exist before the list and player use its views, and initViewModel comes
        // after initRecyclerView because its observers call the adapter.
        initBinding()
        initRecyclerView()
        initPlayer()
        initViewModel()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here because it is created in onCreate and lives as long as the
        // activity.
        litePlayer.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        reloadForNewIntent()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses whenever the screen leaves the foreground.
        litePlayer.pause()
    }

    companion object {
    }
}
