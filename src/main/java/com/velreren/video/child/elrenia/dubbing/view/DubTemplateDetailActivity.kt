/*
 * Shows a dubbing template's detail screen: a video player, the template title, a sentence count
 * and a two-column card list that loads more pages. onCreate reads the activity and template ids
 * from the intent and builds the `rpage` key. It then wires the binding, list and player before
 * the view model, so observers can use `mAdapter` and `mLitePlayer`. The view model's template and
 * club-list LiveData feed the companion's onEntityLoaded and onListLoaded. Those update the views,
 * the player, paging state and the start button, which either shares a locked template or, after
 * permission and access checks, opens DubbingStartActivity.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.NotchPlayerBinding
import com.velreren.video.child.elrenia.ClubListAdapter as ClubCardAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import app.dialog4.LoadingDialogManager
import com.velreren.video.child.R
import app.dubbing.DubRepo
import app.dubbing.DubbingConstants
import com.velreren.video.child.R.layout as LayoutIds
import callbacks3.LitePlayerController
import logging.Logger2
import org.teldetix.video.lite.LiteBaseControlView
import org.json.JSONObject
import app.pingback3.PingbackHelper
import ad.click.AdEventListener
import support.BaseSmsFragment
import app.util6.ToastUtils
import app.dubbing.ui.DubTemplateViewModel

class DubTemplateDetailActivity : BaseNewActivity() {

    private lateinit var mBinding: NotchPlayerBinding
    private lateinit var mViewModel: DubTemplateViewModel
    /**
     * Page key of the form "voice_<activityId>_<templateId>", set in onCreate and reloadFromIntent
     * and rebuilt on every template load; it is handed to the adapter, the player and setRpage.
     */
    private lateinit var rpage: String
    private lateinit var mLitePlayer: LitePlayerController
    private lateinit var mAdapter: ClubCardAdapter<ClubListItemData>
    /**
     * Set true when the list hits bottom and cleared on every list emission, so only one
     * loadNextPage call is in flight at a time.
     */
    private var loadingMore = false

    fun getTemplateIdString(): String {
        // Before a template has loaded the safe call yields null, and `toString()` on that null
        // returns the text "null" rather than throwing.
        return mViewModel.template.value?.templateId.toString()
    }

    private fun getTemplateIdFromIntent(): Long {
        // A missing or non-numeric extra becomes -1, e.g. "42" gives 42 and "abc" gives -1.
        return intent.getStringExtra(DubbingConstants.KEY_TEMPLATE_ID)?.toLongOrNull() ?: -1L
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    /**
     * DubRepo.activityId is shared state: it changes only when the extra is present, so an absent
     * extra keeps whatever value an earlier screen left there.
     */
    private fun applyIntentExtras() {
        val activityIdStr = intent.getStringExtra(DubbingConstants.KEY_ACTIVITY_ID)
        if (activityIdStr != null) {
            val parsedId = activityIdStr.toLongOrNull()
            // A present but unparseable extra such as "x1" resets the id to 0.
            DubRepo.activityId = parsedId ?: 0L
        }
    }

    private fun reloadFromIntent() {
        // Extras are applied first so the rebuilt `rpage` uses the updated DubRepo.activityId.
        applyIntentExtras()
        rpage = "voice_${DubRepo.activityId}_${getTemplateIdFromIntent()}"
        mViewModel.loadTemplate(getTemplateIdFromIntent())
    }

    fun refreshTemplate(templateId: Long) {
        // The `true` set here is turned back to `false` when onEntityLoaded or onListLoaded runs.
        setStatusBarEnabled(true)
        mViewModel.loadTemplate(templateId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyIntentExtras()
        WelleVikPermission.preloadForPublish(this)
        putGameId("dhw_club")
        // Must be built before initRecyclerView, because the adapter constructor receives `rpage`.
        rpage = "voice_${DubRepo.activityId}_${getTemplateIdFromIntent()}"

        initBinding()
        initRecyclerView()
        initPlayer()
        initViewModel()
        setClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is created in onCreate, so it is released here to stop playback with the
        // screen.
        mLitePlayer.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        reloadFromIntent()
    }

    override fun onPause() {
        super.onPause()
        mLitePlayer.pause()
    }

    private fun initBinding() {
        mBinding = NotchPlayerBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
    }

    private fun initRecyclerView() {
        mAdapter = ClubCardAdapter<ClubListItemData>(this, rpage)
        mBinding.moreCommentListView.setAdapter(mAdapter)

        // Of the listener's callbacks, only onRefresh does anything; the others are empty.
        val scrollListener = BaseRecyclerViewScrollListener(3, object : AdEventListener {
            override fun onRangeChanged(fromRow: Int, rowCount: Int) = Unit
            override fun onIndexChanged(index: Int) = Unit
            override fun onCountChanged(itemCount: Int) = Unit
            override fun onVisibilityChanged(isVisibleToUser: Boolean) = Unit

            // Reached the bottom of the list: request the next page once
            override fun onRefresh() {
                // `loadingMore` is reset in onListLoaded, even when the page comes back empty.
                if (loadingMore) return
                loadingMore = true
                Logger2.info("DubFragDetailActivity", "RecyclerView onBottom")
                setSystemUiVisible(true, false)
                mViewModel.loadNextPage()
            }
        })
        mBinding.moreCommentListView.addOnScrollListener(scrollListener)

        // Two spans in VERTICAL orientation (1), and gap strategy 0 is GAP_HANDLING_NONE, so items
        // are not shuffled to fill gaps.
        val layoutManager = StaggeredGridLayoutManager(2, 1)
        layoutManager.setGapStrategy(0)
        mBinding.moreCommentListView.setLayoutManager(layoutManager)

        // The count check keeps the spacing decoration from being added a second time.
        if (mBinding.moreCommentListView.itemDecorationCount == 0) {
            val spacing = mBinding.moreCommentListView.resources.getDimensionPixelOffset(R.dimen.cardSpacing)
            mBinding.moreCommentListView.addItemDecoration(ClubItemDecoration(this, spacing))
        }
    }

    private fun initPlayer() {
        mLitePlayer = LitePlayerController(
            this,
            mBinding.playerParent,
            LayoutInflater.from(this).inflate(LayoutIds.liteControlView, null, false) as LiteBaseControlView
        )
    }

    private fun initViewModel() {
        // The provider scopes the view model to this activity, but loadTemplate still runs on
        // every onCreate.
        mViewModel = ViewModelProvider(this).get(DubTemplateViewModel::class.java)
        mViewModel.loadTemplate(getTemplateIdFromIntent())
        setRpage(rpage)

        mViewModel.template.observe(this, Observer { template ->
            onEntityLoaded(this, template)
        })
        mViewModel.getClubItems().observe(this, Observer { list ->
            onListLoaded(this, list)
        })
    }

    private fun setClickListeners() {
        mBinding.startSpeakView.setOnClickListener { view ->
            if (DubRepo.getStatus() != 0) return@setOnClickListener

            // Locked templates are unlocked by sharing
            val template = mViewModel.template.value
            // Lock value DEFAULT_ONE routes to sharing, DEFAULT_ZERO to the recording flow; a null
            // template or any other lock value does nothing.
            if (template != null && template.lock == DubbingConstants.DEFAULT_ONE) {
                mViewModel.share(this, mViewModel.template.value?.title, mViewModel.template.value?.cover)
                return@setOnClickListener
            }

            val lockedTemplate = mViewModel.template.value
            if (lockedTemplate != null && lockedTemplate.lock == DubbingConstants.DEFAULT_ZERO) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "start", "start"))

                // When the shoot-button flag is off, only a short toast is shown and no permission
                // is requested.
                if (!CartoonConstants.ugc_shoot_button) {
                    ToastUtils.showShortText("当前设备暂不支持该功能")
                } else {
                    WelleVikPermission.requirePublishPermission(this, babelStatics3) {
                        LoadingDialogManager.instance.showLoadingCancelable(this, true)
                        // Dismissing the cancelable loading dialog also cancels the pending access
                        // request.
                        LoadingDialogManager.instance.setOnDismissListener { dialog ->
                            BaseSmsFragment.cancelRequest()
                        }
                        BaseSmsFragment.requestAccess { result ->
                            if (result == 1) {
                                LoadingDialogManager.instance.dismissLoading()
                                val tmpl = mViewModel.template.value

                                // Each null template field becomes an empty string, e.g. a missing
                                // `dubbingId` gives `videoId = ""`.
                                val videoEntity = DubbingVideoEntity(
                                    imgCover = tmpl?.cover ?: "",
                                    videoId = tmpl?.dubbingId?.toString() ?: "",
                                    muteVideoId = tmpl?.originId?.toString() ?: "",
                                    muteVideoMp3 = tmpl?.dubbingMp3Url ?: "",
                                    activityId = tmpl?.activityId?.toString() ?: "",
                                    templateId = tmpl?.templateId?.toString() ?: ""
                                )

                                val intent = Intent(this, DubbingStartActivity::class.java)
                                intent.putExtra(DubbingConstants.ACTION_START_DUBBING, videoEntity)
                                startActivity(intent)
                            } else {
                                LoadingDialogManager.instance.dismissLoading()
                            }
                        }
                    }
                }
            }
        }

        mBinding.coverIcon.setOnClickListener { view ->
            finish()
        }

        mBinding.share.setOnClickListener { view ->
            mViewModel.doShare(this, mViewModel.template.value?.title, DubRepo.shareCover ?: mViewModel.template.value?.cover) {
                mViewModel.refreshTemplateLock()
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "share"))
        }
    }

    companion object {
        /**
         * The companion functions take the activity explicitly and reach into its private fields.
         */
        private fun onEntityLoaded(activity: DubTemplateDetailActivity, template: DubTemplateEntity?) {
            // Null emissions are ignored, so the views keep the previous template.
            if (template == null) return

            activity.rpage = "voice_${DubRepo.activityId}_${template.templateId}"
            activity.mAdapter.setChannelId(activity.rpage)

            // onPageChange runs only when the new key differs from the current `rseat`, so
            // reloading the same template does not repeat it.
            if (activity.rpage != activity.babelStatics3.rseat) {
                activity.onPageChange(activity.rpage)
            }

            // The old source is released before preparing the new one, so each template load
            // starts fresh playback.
            activity.mLitePlayer.release()
            val playParams = JSONObject()
            playParams.put("tvId", template.dubbingId.toString())
            playParams.put("cover", template.cover)
            playParams.put("rpage", activity.rpage)
            activity.mLitePlayer.prepare(playParams)

            if (template.title != null) {
                activity.mBinding.dubAuthorName.setText(template.title)
                activity.mBinding.dubAuthorName.setVisibility(View.VISIBLE)
            } else {
                activity.mBinding.dubAuthorName.setVisibility(View.GONE)
            }

            val hasFrames = !template.frames.isNullOrEmpty()
            // 0 and 8 are View.VISIBLE and View.GONE; both views show only when the template has
            // at least one frame.
            activity.mBinding.fullMode.setVisibility(if (hasFrames) 0 else 8)
            activity.mBinding.dubTime.setVisibility(if (hasFrames) 0 else 8)

            if (hasFrames) {
                // The count is the number of frames, e.g. 12 frames shows "12句".
                activity.mBinding.dubTime.setText("${template.frames?.size}句")
            }

            // The icon is updated only when DubRepo status is 0: lock DEFAULT_ONE hides it and
            // returns early, lock DEFAULT_ZERO shows it.
            if (DubRepo.getStatus() == 0) {
                val tmpl = activity.mViewModel.template.value
                if (tmpl != null && tmpl.lock == DubbingConstants.DEFAULT_ONE) {
                    activity.mBinding.startSpeakView.hideIcon()
                    activity.setStatusBarEnabled(false)
                    return
                }

                val tmpl2 = activity.mViewModel.template.value
                if (tmpl2 != null && tmpl2.lock == DubbingConstants.DEFAULT_ZERO) {
                    activity.mBinding.startSpeakView.showIcon()
                }
            }

            activity.setStatusBarEnabled(false)
        }

        private fun onListLoaded(activity: DubTemplateDetailActivity, items: List<ClubListItemData>) {
            // Runs for every emission, so the indicator and paging flag are reset before the empty
            // check.
            activity.setStatusBarEnabled(false)
            activity.loadingMore = false

            // An empty page leaves the adapter's current items untouched.
            if (items.isEmpty()) return

            // Page 1 calls setData with `false`, and later pages call it with `true`.
            if (activity.mViewModel.currentPage == 1) {
                activity.mAdapter.setData(items, false)

                if (!items.isEmpty()) {
                    activity.mBinding.moreCommentListView.scrollToPosition(0)
                }

                activity.mBinding.startSpeakView.setVisibility(View.VISIBLE)
                // Button text, background and text colour all come from DubRepo's status;
                // Color.parseColor throws if the colour string is not a valid colour.
                activity.mBinding.startTv.setText(DubRepo.getStatusText())
                activity.mBinding.startSpeakView.setBackground(ContextCompat.getDrawable(activity,
                    DubRepo.getButtonResId()))
                activity.mBinding.startTv.setTextColor(Color.parseColor(DubRepo.getBackgroundColor()))

                if (DubRepo.getStatus() == 0) {
                    val tmpl = activity.mViewModel.template.value
                    if (tmpl != null && tmpl.lock == DubbingConstants.DEFAULT_ONE) {
                        activity.mBinding.startSpeakView.hideIcon()
                    } else {
                        val tmpl2 = activity.mViewModel.template.value
                        if (tmpl2 != null && tmpl2.lock == DubbingConstants.DEFAULT_ZERO) {
                            activity.mBinding.startSpeakView.showIcon()
                        }
                    }
                }

                // The pingback block name depends on the second item's holderType, so it is sent
                // only when page 1 has at least two items.
                if (!items.isEmpty() && items.size > 1) {
                    val second = items[1]
                    val isVideo = second != null && second.holderType == 1244
                    PingbackHelper.sendBlock(activity.babelStatics3, if (isVideo) "video" else "voice_episode")
                }
            } else {
                activity.mAdapter.setData(items, true)
            }
        }
    }
}
