/*
 * Shows the award ranking for one club subject: it reads the subject id from the launching intent,
 * asks SubjectAwardRankRepo for the rank data, and fills a horizontal row of prize tabs plus a
 * staggered grid of works for the selected prize. Control runs onCreate → initView → loadSubject →
 * showSubjectInfo → showPrize. The tab callbacks, the login listener and the like-event handler
 * all share prizeList and selectedIndex. Large screens get PrizeTabAdapter, four grid columns and
 * an animated prize logo, while other screens get PrizeTabAdapter2, two columns and a collapsing
 * toolbar that fades with the app bar offset. onDestroy undoes the registrations made in onCreate
 * and setupCollapsingToolbar.
 */
package com.velreren.video.child.elrenia.award.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Path
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.award.AxisColorPalette
import app.award.ColorAxis
import app.award.PrizeTabAdapter
import app.award.PrizeTabAdapter2
import app.player.dialog.LoginChecker
import app.jalberex.ClubSubjectAwardPrize
import app.jalberex.ClubSubjectAwardRankResponse
import app.ugc.publish2.updateClubLike
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R.color as ColorResources
import com.velreren.video.child.R.string as StringRes
import com.velreren.video.child.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.view.GridSpacingDecoration
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.DetailPageBinding2
import kotlin.math.abs
import logging.Logger2
import login.LoginListener
import app.passport.LoginListenerAdapter
import app.passport.LoginListenerRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.Reloadable
import app.pingback3.PingbackHelper
import app.share6.ShareUtils
import app.dialog7.ShareDialog2
import app.subject.rank.SubjectAwardRankRepo
import app.util6.AppUtil
import app.image5.ColorParser
import app.util6.DeviceUtils2
import com.velreren.video.child.utils.EventMessage
import app.util6.ImmersionHelper
import app.util6.LimitDialogManager
import app.util6.NetworkUtils2
import app.util6.ResourceUtils
import app.util6.ScreenUtils
import app.util6.TextHelper

class ClubSubjectAwardRankActivity : BaseNewActivity() {

    private lateinit var binding: DetailPageBinding2
    private lateinit var worksAdapter: ClubListAdapter<ClubListItemData>
    /**
     * initView creates only one of the two tab adapters, chosen by screen size, and the other
     * stays null, which is why every use goes through a safe call.
     */
    private var prizeAdapter: PrizeTabAdapter2? = null
    private var prizeAdapterWithAd: PrizeTabAdapter? = null
    private val dataLoader = SubjectAwardRankRepo()

    /**
     * This is an empty string when the intent has no subject_id, and both loadSubject and
     * shareSubject stop early in that case.
     */
    private var subjectId = ""
    private var backToClub = false
    /**
     * showSubjectInfo fills this from the response background, and shareSubject uses a fixed icon
     * URL while it is empty.
     */
    private var shareImageUrl = ""

    private var prizeList: List<ClubSubjectAwardPrize> = emptyList()
    /**
     * A value of -1 means no prize is shown yet; because showPrize skips a repeat of the current
     * index, resetting this to -1 forces the next showPrize(0) to rebuild the grid.
     */
    private var selectedIndex = -1

    /**
     * This keeps the exact listener instance added to the app bar so that onDestroy can remove it.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * After a login the selection is cleared and the whole subject is fetched again through
     * loadSubject.
     */
    private val loginListener: LoginListener = object : LoginListenerAdapter() {
        override fun login() {
            selectedIndex = -1
            loadSubject()
        }
    }

    /**
     * This asks the base class to register the activity on the event bus, and handleLikeMessage
     * depends on receiving those EventMessage posts.
     */
    override fun shouldRegisterBusOnStart(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same isLargeScreen check later picks the adapters, grid columns and decorations, so
        // orientation and layout always agree.
        requestedOrientation = if (DeviceUtils2.isLargeScreen())
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        binding = DetailPageBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        subjectId = intent.getStringExtra("subject_id") ?: ""
        backToClub = intent.getBooleanExtra("back_club", false)
        // The page name embeds the subject id, so subject "42" gives "topic_prize_42", and the
        // works adapter receives the same string in initView.
        setRpage("topic_prize_$subjectId")
        putGameId("dhw_club")

        initView()
        // This must run after initView, because showSubjectInfo writes into the adapters that
        // initView creates.
        loadSubject()

        // The listener is keyed by this instance's hash code, and onDestroy recomputes the same
        // key to unregister it.
        val key = this.hashCode().toString()
        LoginListenerRegistry.getInstance().registerListener(key, loginListener)
    }

    override fun onDestroy() {
        // Cancel the cover image animation
        binding.coverImage?.animate()?.withEndAction(null)?.cancel()
        // This lets the works adapter release view holders that are still attached to the grid
        // before the activity goes away.
        worksAdapter.releaseAttachedHolders()
        LoginListenerRegistry.getInstance().unregisterListener(this.hashCode().toString())
        // Remove the AppBarLayout offset listener
        offsetChangedListener?.let { listener ->
            binding.appBar.removeOnOffsetChangedListener(listener)
        }
        offsetChangedListener = null
        // This asks the repo to drop any pending request, and the request callback in loadSubject
        // also returns early once the activity is gone.
        dataLoader.cancel()
        super.onDestroy()
    }

    private fun initView() {
        binding.shareIcon.setOnClickListener { playFadeOutAndBack(it) }
        binding.backIcon.setOnClickListener { shareSubject() }

        // The height is applied now, again after the toolbar's first layout pass, and once more in
        // onCutoutReady, so whichever inset source becomes ready last decides the final height.
        updateToolbarHeight()
        binding.toolbar?.post { updateToolbarHeight() }

        // Both screen sizes lay the tabs out horizontally; the large-screen adapter's callback
        // passes a third argument, which is ignored here.
        if (DeviceUtils2.isLargeScreen()) {
            prizeAdapterWithAd = PrizeTabAdapter { index, prize, _ ->
                reportPrizeClick(index)
                showPrize(index)
            }
            binding.commentList.adapter = prizeAdapterWithAd
            binding.commentList.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        } else {
            prizeAdapter = PrizeTabAdapter2 { index, prize ->
                reportPrizeClick(index)
                showPrize(index)
            }
            binding.commentList.adapter = prizeAdapter
            binding.commentList.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }

        // The grid has four columns on large screens and two otherwise, and the spacing dimension
        // and decoration type follow the same choice.
        worksAdapter = ClubListAdapter(this, "topic_prize_$subjectId")
        binding.relatedList.adapter = worksAdapter
        binding.relatedList.layoutManager =
            StaggeredGridLayoutManager(
                if (DeviceUtils2.isLargeScreen()) 4 else 2,
                StaggeredGridLayoutManager.VERTICAL
            )
        val spacing = binding.relatedList.resources.getDimensionPixelOffset(
            if (DeviceUtils2.isLargeScreen()) R.dimen.padWorksSpacing else R.dimen.commonSpacing
        )
        if (DeviceUtils2.isLargeScreen()) {
            binding.relatedList.addItemDecoration(GridSpacingDecoration(this, spacing))
        } else {
            binding.relatedList.addItemDecoration(StaggeredSpacingDecoration(this, spacing))
        }

        setupCollapsingToolbar()
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        updateToolbarHeight()
    }

    /**
     * On phones only, the toolbar is made tall enough to sit under the status bar; a 24px status
     * bar plus a 56px toolbarHeight gives 80px, and the collapsing layout's minimum height gets
     * the same 80px so the collapsed bar still covers the status bar. Each write is skipped when
     * the value already matches, so repeated calls do not trigger needless relayouts.
     */
    private fun updateToolbarHeight() {
        if (DeviceUtils2.isLargeScreen()) return
        val toolbar = binding.toolbar ?: return
        val statusBar = getStatusBarHeight()
        val actionHeight = resources.getDimensionPixelOffset(R.dimen.toolbarHeight)
        val toolbarHeight = statusBar + actionHeight
        val lp = toolbar.layoutParams
        // The height is changed only when the toolbar's params are CollapsingToolbarLayout params,
        // and the top padding then pushes the toolbar content below the status bar.
        if (lp is CollapsingToolbarLayout.LayoutParams && lp.height != toolbarHeight) {
            lp.height = toolbarHeight
            toolbar.layoutParams = lp
        }
        if (toolbar.getPaddingTop() != statusBar) {
            toolbar.setPadding(0, statusBar, 0, 0)
        }
        if (binding.collapsingBar?.minimumHeight != toolbarHeight) {
            binding.collapsingBar?.minimumHeight = toolbarHeight
        }
    }

    /**
     * The height is tried from three sources in turn: the notch height, then ScreenUtils, then the
     * system "status_bar_height" dimen. A source is used only when the earlier ones gave zero or
     * less, and the result is clamped to at least 0.
     */
    private fun getStatusBarHeight(): Int {
        var height = ImmersionHelper.getNotchHeight(this)
        if (height <= 0) {
            height = ScreenUtils.getInstance().getStatusBarHeight(this)
        }
        if (height <= 0) {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId)
            }
        }
        return height.coerceAtLeast(0)
    }

    /**
     * The initial state set here matches a scroll progress of 0: a transparent toolbar, the badge
     * fully visible, the count text hidden, and the comment row with bottom padding only.
     */
    private fun setupCollapsingToolbar() {
        val appBar = binding.appBar
        val toolbar = binding.toolbar ?: return
        val fullColor = ContextCompat.getColor(this, ColorResources.toolbarBackground)
        val likeRowBottomPadding = resources.getDimensionPixelSize(R.dimen.commonSpacing)

        setNavigationVisible(true)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        window.statusBarColor = Color.TRANSPARENT

        binding.badgeIcon.alpha = 1f
        binding.countText?.alpha = 0f
        binding.commentRow?.setPadding(0, 0, 0, likeRowBottomPadding)

        // With a totalScrollRange of 400 and an offset of -200, progress is 0.5: the toolbar gets
        // fullColor at alpha 0.5, the count text and badge are at 0, the action row is at 0.25,
        // and the comment row has no top padding. At progress 0.9, the count text reaches 0.8 and
        // the top padding is half of commonSpacing.
        val listener = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val totalScrollRange = layout.totalScrollRange
            // A zero range would make the progress division meaningless, so the update is skipped
            // until the app bar can scroll.
            if (totalScrollRange <= 0) return@OnOffsetChangedListener
            val progress = abs(verticalOffset).toFloat() / totalScrollRange
            // From 95% collapsed onward, the solid toolbar colour is used directly instead of one
            // with blended alpha.
            val toolbarColor = if (progress >= 0.95f) fullColor else ColorParser.withAlpha(
                fullColor,
                progress
            )
            toolbar.setBackgroundColor(toolbarColor)
            setNavigationVisible(true)
            binding.countText?.alpha = ((progress - 0.5f) / 0.5f).coerceIn(0f, 1f)
            binding.badgeIcon.alpha = (1f - progress * 2f).coerceIn(0f, 1f)
            binding.actionRow?.alpha = (1f - progress * 1.5f).coerceIn(0f, 1f)
            // This factor rises from 0 at 80% collapsed to 1 when fully collapsed, so the comment
            // row's top padding grows from 0 to the full commonSpacing.
            val paddingBottom = ((progress - 0.8f) / (1f - 0.8f)).coerceIn(0f, 1f)
            binding.commentRow?.setPadding(0, (likeRowBottomPadding * paddingBottom).toInt(), 0, likeRowBottomPadding)
        }
        offsetChangedListener = listener
        appBar.addOnOffsetChangedListener(listener)
    }

    /**
     * Each load first resets the page to a neutral state, then either fails fast (no id, or
     * offline) or requests the rank data and hands the result to showSubjectInfo.
     */
    private fun loadSubject() {
        if (subjectId.isEmpty()) {
            showLoadFailed("话题信息缺失")
            return
        }

        selectedIndex = -1
        // This is switched on while a load is in progress; showLoadFailed and every branch of the
        // request callback switch it off again.
        setStatusBarEnabled(true)
        binding.bottomDivider.visibility = View.VISIBLE
        CommonReloadView.removeReloadView(binding.mediaContainer)
        binding.mediaContainer.visibility = View.GONE
        binding.infoRow.visibility = View.GONE

        // When offline, no request is made: the reload view is shown and the network dialog opens
        // straight away.
        if (NetworkUtils2.isOffline()) {
            showLoadFailed("network unavailable")
            LoginChecker.showNetworkDialog(this, getBabelStatics3(), false)
            return
        }

        val activity = this
        dataLoader.requestRank(subjectId) { subject, errorMsg ->
            if (AppUtil.isActivityGone(activity)) return@requestRank
            setStatusBarEnabled(false)
            if (subject == null) {
                showLoadFailed(errorMsg)
                // The network dialog appears only if the failure coincides with being offline;
                // other errors just show the reload view.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(activity, getBabelStatics3(), false)
                }
                return@requestRank
            }
            showSubjectInfo(subject)
        }
    }

    /**
     * The list and footer are hidden, and mediaContainer hosts a reload view whose reload action
     * calls loadSubject, which removes that view again before retrying.
     */
    private fun showLoadFailed(msg: String?) {
        Logger2.error("SubjectAwardRank", "showLoadFailed: $msg")
        setStatusBarEnabled(false)
        binding.bottomDivider.visibility = View.VISIBLE
        binding.relatedList.visibility = View.GONE
        binding.footerRow.visibility = View.GONE
        binding.mediaContainer.visibility = View.VISIBLE
        binding.infoRow.visibility = View.GONE
        CommonReloadView.addReloadView(
            binding.mediaContainer,
            getBabelStatics3(),
            object : Reloadable {
                override fun reload() {
                    loadSubject()
                }
            }
        )
    }

    private fun showSubjectInfo(subject: ClubSubjectAwardRankResponse) {
        binding.bottomDivider.visibility = View.VISIBLE
        CommonReloadView.removeReloadView(binding.mediaContainer)
        binding.mediaContainer.visibility = View.GONE

        shareImageUrl = subject.bg ?: ""
        val titleText = subject.title.orEmpty()
        // A title "Summer" becomes "#Summer", "#Summer" stays unchanged, and an empty title stays
        // empty.
        binding.subtitleText?.text =
            if (titleText.isNotEmpty() && !titleText.startsWith("#")) "#$titleText" else titleText
        // initView wires backIcon to shareSubject, so the icon is shown only when there is a
        // subject id to share.
        binding.backIcon.visibility = if (subjectId.isNotEmpty()) View.VISIBLE else View.GONE

        val userCount = TextHelper.abbreviateWan(subject.userNum)
        val workCount = TextHelper.abbreviateWan(subject.workNum)
        (binding.sectionDividerA as? TextView)?.text = getString(StringRes.userCountFormat, userCount)
        (binding.sectionDividerB as? TextView)?.text = getString(StringRes.workCountFormat, workCount)

        // On phones only, the overlay stays transparent from the top until 90.3% of its height,
        // then turns black at alpha 0x3B, which is about 23%, through to the bottom.
        if (!DeviceUtils2.isLargeScreen()) {
            val overlayColorTransparent = Color.TRANSPARENT
            val overlayColorDark = Color.argb(0x3B, 0x00, 0x00, 0x00)
            val overlayColorLight = Color.argb(0x3B, 0x00, 0x00, 0x00)
            binding.gradientOverlay?.setColors(
                intArrayOf(overlayColorTransparent, overlayColorDark, overlayColorLight),
                floatArrayOf(0f, 0.903f, 1f)
            )
        }

        // A null prize list is treated like an empty one, and both cases show infoRow as the empty
        // state with no grid or footer.
        prizeList = subject.prizeList ?: emptyList()
        if (prizeList.isEmpty()) {
            binding.infoRow.visibility = View.VISIBLE
            binding.relatedList.visibility = View.GONE
            binding.footerRow.visibility = View.GONE
            return
        }

        binding.infoRow.visibility = View.GONE
        if (DeviceUtils2.isLargeScreen()) {
            // The tabs start with position 0 selected, which matches the showPrize(0) call below.
            prizeAdapterWithAd?.setPrizes(prizeList, 0)
        } else {
            prizeAdapter?.setPrizes(prizeList, 0)
            scrollPrizeTabsAfterLayout()
        }

        showPrize(0)
    }

    /**
     * The work is posted so that it runs after layout, when the list width is known, and it
     * returns early if the width or item count is zero. With itemWidth 100, spacing 10, three tabs
     * and a width of 500, the total is 320, so the padding is 90 and the tabs are centred. With
     * six tabs the total is 650, so the padding becomes (500-100)/2 = 200 and the first tab sits
     * in the middle.
     */
    private fun scrollPrizeTabsAfterLayout() {
        val prizeTabRecyclerView = binding.commentList
        prizeTabRecyclerView.post {
            val itemWidth = resources.getDimensionPixelSize(R.dimen.prizeTabWidth)
            val spacing = resources.getDimensionPixelSize(R.dimen.prizeTabSpacing)
            val itemCount = prizeAdapter?.getItemCount() ?: 0
            if (itemCount == 0 || prizeTabRecyclerView.width == 0) return@post
            val totalWidth = itemWidth * itemCount + spacing * (itemCount - 1).coerceAtLeast(0)
            val horizontalPadding = if (totalWidth <= prizeTabRecyclerView.width) {
                (prizeTabRecyclerView.width - totalWidth) / 2
            } else {
                (prizeTabRecyclerView.width - itemWidth) / 2
            }
            val padding = horizontalPadding.coerceAtLeast(0)
            prizeTabRecyclerView.setPadding(padding, 0, padding, 0)
            prizeTabRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * The block position is 1-based, so the tab at index 0 is reported as "1".
     */
    private fun reportPrizeClick(index: Int) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getBabelStatics3(),
                "prize",
                (index + 1).toString()
            )
        )
    }

    /**
     * An out-of-range index does nothing. Selecting the current tab again is ignored while the
     * grid has data, but if the grid is empty the same index is rebuilt.
     */
    private fun showPrize(index: Int) {
        val prize = prizeList.getOrNull(index) ?: return
        if (selectedIndex == index && worksAdapter.getDataCount() > 0) return
        selectedIndex = index

        binding.titleText?.text = prize.name.orEmpty()

        if (DeviceUtils2.isLargeScreen()) {
            val palette = AxisColorPalette.getPalette()
            // The palette is cycled, so with 5 colours, index 7 uses colour 2.
            val axisColor = palette[index % palette.size]
            updatePrizeGradient(axisColor, prize)
        }

        // Large and small screens pass different holder types, so the same work renders with the
        // matching item layout.
        val cloudStyle = if (DeviceUtils2.isLargeScreen()) 1217 else 1216
        val works = prize.workList.orEmpty()
        val list = works.map { work ->
            ClubListItemData(holderType = cloudStyle, ugcClubEntity = work)
        }
        Logger2.debug(
            "SubjectAwardRank",
            "showPrize: index=$index, prizeId=${prize.id}, workCount=${list.size}"
        )
        worksAdapter.setData(list, false)
        // An empty work list shows the footer in place of the grid.
        binding.footerRow.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.relatedList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // On large screens the grid itself scrolls, while on phones the outer scroll container
        // does, so the reset targets whichever view holds the scroll position.
        if (DeviceUtils2.isLargeScreen()) {
            binding.relatedList.scrollToPosition(0)
        } else {
            binding.scrollContainer?.scrollTo(0, 0)
        }
    }

    private fun updatePrizeGradient(gradient: ColorAxis, prize: ClubSubjectAwardPrize) {
        if (!DeviceUtils2.isLargeScreen()) return

        binding.bottomGradient?.setColors(
            intArrayOf(
                gradient.getGradientStart(),
                gradient.getGradientEnd()
            ),
            floatArrayOf(0f, 1f)
        )

        animatePrizeImage(prize)
    }

    /**
     * The logo starts above its resting place by twice prizeLogoOffset and falls back to 0 over
     * 430 ms.
     */
    private fun animatePrizeImage(prize: ClubSubjectAwardPrize) {
        val imageView = binding.coverImage ?: return
        val fallDistance = -resources.getDimension(R.dimen.prizeLogoOffset) * 2f

        // Any running fall is cancelled and its end action cleared, so fast tab switches restart
        // from a clean state instead of stacking animations.
        imageView.animate()?.withEndAction(null)?.cancel()
        imageView.translationY = fallDistance
        imageView.alpha = 1f
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.setImageUrl(prize.logo.orEmpty())

        // The path's x is the time fraction and its y is the progress: the logo lands at 70% of
        // the time, overshoots to 1.01 at 77%, dips to 0.99 at 85% and settles at 1, which gives a
        // small bounce. The path starts at (0,0), ends at (1,1) and never goes back in x, as
        // PathInterpolator requires.
        val bouncePath = Path().apply {
            moveTo(0f, 0f)
            lineTo(0.3f, 0.5f)
            lineTo(0.62f, 0.87f)
            lineTo(0.7f, 1f)
            lineTo(0.77f, 1.01f)
            lineTo(0.85f, 0.99f)
            lineTo(1f, 1f)
        }

        imageView.animate()
            .translationY(0f)
            .setDuration(430L)
            .setInterpolator(PathInterpolator(bouncePath))
            .start()
    }

    /**
     * The share event is sent before the dialog opens, and nothing happens at all without a
     * subject id.
     */
    private fun shareSubject() {
        if (subjectId.isEmpty()) return
        val statics = getBabelStatics3()
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statics,
                "share",
                "share"
            )
        )
        // The title reuses the displayed subtitle, including its "#" prefix from showSubjectInfo,
        // and falls back to a fixed label when that text is empty.
        val subtitle = binding.subtitleText?.text?.toString().orEmpty().ifEmpty { "获奖作品" }
        val title = String.format("童趣乐园热门活动《%s》", subtitle)
        val url =
            shareImageUrl.ifEmpty { "https://pic.example/share/android-share-icon.png" }
        // The subject id goes along as the "shareId" extra, and the link comes from getShareUrl.
        ShareUtils.showShareDialogWithExtras(
            this, title, "小朋友都在参加的热门活动！去看看>>",
            url, getShareUrl(),
            ShareDialog2.ShareTracker(statics),
            ShareResultHandler(),
            statics,
            mapOf("shareId" to subjectId)
        )
    }

    private fun getShareUrl(): String {
        return ShareUtils.getClubShareUrl(subjectId)
    }

    /**
     * After the default back handling, a launch with back_club opens the club home that matches
     * the screen size with a custom transition; finish runs in either case.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (backToClub) {
            val nextIntent = if (DeviceUtils2.isLargeScreen())
                Intent(this, ClubHomeActivityPad::class.java)
            else
                Intent(this, ClubHomeActivityPhone::class.java)
            startActivity(nextIntent)
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
        finish()
    }

    /**
     * This is a nested class rather than an inner one, so it holds no reference to the activity
     * that opened the share dialog.
     */
    class ShareResultHandler : ShareDialog2.ShareResultListener {
        override fun onShareSucceed(shareEventId: Int) {
            // If the user is not logged in, or LimitDialogManager rejects the score dialog, only
            // the success tip is passed on; otherwise a score share is started, keyed by this
            // handler's hash code.
            if (!CartoonPassportUtils.isLoggedIn() || !LimitDialogManager.shouldShowClubShareDialogScore()) {
                ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.shareSuccessTip))
                return
            }
            ShareUtils.shareForScore(hashCode(), ScoreShareResult())
        }

        override fun onShareFailed() {}

        class ScoreShareResult : ShareUtils.ShareCallback {
            override fun onSuccess() {}

            override fun onFail() {}
        }
    }

    /**
     * This runs on the main thread, so it can notify the works adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    fun handleLikeMessage(eventMessage: EventMessage<String>) {
        // Event 4270 is treated as a like, 4271 as an unlike, and any other id is ignored.
        val isLike = when (eventMessage.getEventId()) {
            4270 -> true
            4271 -> false
            else -> return
        }
        val albumId = eventMessage.getData() ?: return
        // Every prize is scanned, and within a prize the scan stops at the first work that reports
        // a change. The grid is refreshed only when that prize is the one currently selected.
        for ((index, prize) in prizeList.withIndex()) {
            val works = prize.workList ?: continue
            if (works.isEmpty()) continue
            var changed = false
            for (work in works) {
                if (work.updateClubLike(albumId, isLike)) {
                    changed = true
                    break
                }
            }
            if (changed && index == selectedIndex) {
                worksAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object
}
