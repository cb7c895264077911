/*
 * Shows one club work's detail screen: it reads the work's type and id from the launching intent,
 * asks a WorkDetailLoader to load it, and binds the returned UgcClubEntity into the header, author
 * row, cover image, comment list and follow view. The emoji/share bottom bar is filled separately
 * when the loader's five-argument onEmojiSelected callback arrives, and EventBus messages later
 * refresh comment counts, follow state and like state. Report and share actions use fields
 * captured during binding, so they depend on dataReady. Time between onResume and onStop is sent
 * as one leave-duration report per visit.
 */
package com.velreren.video.child.elrenia.pad

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.ClubMineActivity
import com.velreren.video.child.elrenia.TelneLiaApi
import com.velreren.video.child.elrenia.ScaleImagePreviewActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2
import com.velreren.video.child.elrenia.entities.ClubEmojiData
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.ShareData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad
import app.telnelia.TelneLiaLauncher
import app.telnelia.TelneLiaTarget
import app.telnelia.ShareBlockChecker
import com.velreren.video.child.elrenia.view.EmojiBarController
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.passport.CartoonPassportUtils
import app.common.AppContextHolder
import baseres.R as BaseR
import club.ClubItemListener
import club.ReplyCallback
import app.club2.CommentPoster
import app.club2.WorkDetailLoader
import comment.CommentFragment
import app.comment2.CommentRequest
import app.comment.presenter.CommentPresenter
import app.binding.ClubDetailBinding2
import app.dubbing.DubbingConstants
import app.ktv.DubPageConfig
import logging.Logger2
import social.relation.FollowStatus
import social.relation.FollowStatusRenderer
import res.R
import app.share6.ShareUtils
import app.dialog7.ShareDialog2
import app.pingback3.PingbackHelper
import app.util6.DateUtils2
import app.util6.DeviceUtils2
import com.velreren.video.child.utils.EventMessage
import app.util6.LimitDialogManager
import app.util6.PortraitUtil
import app.util6.ResourceUtils
import app.util6.TextHelper
import app.util6.ToastUtils
import commentlist.openCommentInput
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ClubItemListener supplies the onLike, onDelete and five-argument onEmojiSelected callbacks
 * through which loaded work data reaches this screen.
 */
class ClubWorksDetailActivityPad : BaseNewActivity(), ClubItemListener {

    private lateinit var binding: ClubDetailBinding2
    /**
     * Empty until read from the intent; reportLeaveDuration turns it into an Int and falls back to
     * 0 when it is not numeric.
     */
    private var workType: String = ""
    /**
     * Always assigned in readIntentExtras with orEmpty, so it is initialized but may be empty;
     * onLike never overwrites it.
     */
    private lateinit var workId: String
    /**
     * Starts from the "uid" extra and is replaced by the loaded entity's uid, which isOtherUser
     * and the follow handler then compare.
     */
    private lateinit var userId: String
    private var shareId: String = ""
    private var coverUrl: String = ""
    private var title: String = ""
    /**
     * The loaded entity's own id as text, used for the share URL, the report target and share
     * reporting; it can differ from workId, which comes from the intent.
     */
    private var workIdText: String = ""
    private var actId: String = ""
    /**
     * A value of -1 blocks emoji actions and makes userInfoLayout visible once the cover bitmap is
     * laid out.
     */
    private var checkStatus: Int = 0
    private var isMine: Boolean = false
    private var backToClub: Boolean = false
    private var commentNum: Int = 0
    /**
     * Set only in onLike; until then currentReportTarget returns null and the share block check
     * receives false.
     */
    private var dataReady: Boolean = false
    private var bottomBar: EmojiBarController? = null
    /**
     * Created on the first getReportHelper call. It receives currentReportTarget as a function
     * reference, so each report reads the fields as they are at that moment, and its
     * startActivityForResult results return through onActivityResult.
     */
    private val reportLazy = lazy { TelneLiaLauncher(this, supportFragmentManager, this::currentReportTarget, { i, r -> startActivityForResult(i, r) }) }
    private var commentFragment: CommentFragment? = null
    private var likeController: CommentPresenter? = null
    private var pingback: String? = null
    /**
     * System.nanoTime value taken in onResume; together with leaveReported it limits leave
     * reporting to one report per resume.
     */
    private var resumeTimeNanos: Long = 0
    private var leaveReported = false

    /**
     * Registered in onCreate and removed in onDestroy. The reload reuses the current workType and
     * workId but skips showCommentLayout, so the loaded layout stays on screen.
     */
    private val userControlListener = UserControlDataOperator.UserDataChangeListener { _ ->
        // Reload the work when the user control data changes.
        presenter.onReport(workType, workId)
    }

    // Bit 0 is toggled by the comment list, bit 1 by the loaded work data, bit 2 is set from the start;
    // the app bar offset is adjusted once all three are set.
    private var loadFlags = 1 shl 2

    /**
     * onReport(workType, workId) is the only call made on it here, both for the first load and for
     * reloads.
     */
    private val presenter: ReplyCallback = WorkDetailLoader(this)
    /**
     * Used by the bottom sheet click (type 1) and by the bottom bar; it routes to the private Int
     * overload, not the five-argument override.
     */
    private val onEmojiClick: (Int) -> Unit = { emojiType -> onEmojiSelected(emojiType) }

    /**
     * Gives a report target only after binding, for example workIdText "123", workType "2", kind
     * "image", plus the title, author uid and checkStatus captured in onLike.
     */
    private fun currentReportTarget(): TelneLiaTarget? =
        if (!dataReady) null
        else TelneLiaTarget(workIdText, workType, "image",
            title, userId, checkStatus)

    private val pageId = "dhw_club_photo"

    /**
     * The binding must be inflated before initView sets listeners, and initView must run before
     * readIntentExtras, because loadWork changes layout params on the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClubDetailBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(pageId)
        putGameId("dhw_club")
        initView()
        readIntentExtras()
        UserControlDataOperator.getInstance().addListener(userControlListener)
    }

    override fun onDestroy() {
        UserControlDataOperator.getInstance().removeListener(userControlListener)
        super.onDestroy()
    }

    /**
     * View tags read by these listeners are set later in onLike, so a click before loading passes
     * null, which openEntityDetail and openUserProfile both ignore.
     */
    private fun initView() {
        binding.backImage.setOnClickListener { view ->
            playFadeOutAndBack(view)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(babelStatics3, "back"))
        }
        binding.subscribeLayout.setOnClickListener { view ->
            openEntityDetail(view.tag as UgcClubEntity?)
        }
        binding.userSubscribePhoto.setOnClickListener { view ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(babelStatics3, "user_profile"))
            openUserProfile(view.tag as String?)
        }
        binding.clubUserNameText.setOnClickListener { view ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(babelStatics3, "user_profile"))
            openUserProfile(view.tag as String?)
        }
        // clubUserImage works as the share button; the share block pingback is sent once here, not
        // on each share.
        binding.clubUserImage.setOnClickListener { shareWork() }
        binding.clubUserImage.visibility = View.VISIBLE
        PingbackHelper.sendBlock(babelStatics3, "share")

        // When comments are turned off, the bottom sheet is hidden and onLike also skips the
        // comment fragment setup.
        if (CartoonConstants.CLUB_COMMENT_SHOW) {
            binding.mBottomSheetLinearLayout.setOnClickListener { onEmojiClick(1) }
        } else {
            binding.mBottomSheetLinearLayout.visibility = View.GONE
        }
        // Created empty here and filled only when the loader's onEmojiSelected callback arrives;
        // the code before that uses safe calls on it.
        bottomBar = EmojiBarController(this, binding.bottomContainer, babelStatics3)
        binding.clubNameText.text = "作品详情"
    }

    /**
     * Missing extras become empty strings. Both workType and id are required: if either is
     * missing, a toast appears, nothing is loaded and dataReady stays false.
     */
    private fun readIntentExtras() {
        workType = intent.getStringExtra("workType").orEmpty()
        shareId = intent.getStringExtra("shareId").orEmpty()
        workId = intent.getStringExtra("id").orEmpty()
        userId = intent.getStringExtra("uid").orEmpty()
        actId = intent.getStringExtra("aid").orEmpty()
        backToClub = intent.getBooleanExtra("back_club", false)
        pingback = intent.getStringExtra("pingback")
        Logger2.i(TAG, "[CLUB_PINBACK] detail checkIntent, id=", workId,
            ", hasIntentPingback=", !pingback.isNullOrEmpty())
        isMine = intent.getBooleanExtra("isMine", false)
        if (workType.isNotEmpty() && workId.isNotEmpty()) {
            loadWork(workType, workId)
        } else {
            ToastUtils.showShortText("参数错误")
        }
    }

    /**
     * Switches to the loading header layout before requesting, and onLike switches back once data
     * arrives.
     */
    private fun loadWork(workType: String, workId: String) {
        showCommentLayout()
        presenter.onReport(workType, workId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Touching the report helper here creates the launcher lazily if no report has been opened
        // yet.
        getReportHelper().handleReportResult(requestCode, resultCode)
    }

    /**
     * Binds a loaded entity. The actId comes from actId for activity-type works and from subjectId
     * otherwise. workType is overwritten only when the entity has one, and the intent pingback is
     * kept unless the entity carries a non-empty pingback JSON.
     */
    override fun onLike(data: UgcClubEntity) {
        userId = data.uid.orEmpty()
        actId = (if (data.isActType) data.actId else data.subjectId).orEmpty()
        data.workType?.let { workType = it }
        data.pingbackJson?.takeIf { it.isNotEmpty() }?.let { pingback = it }
        Logger2.i(TAG, "[CLUB_PINBACK] detail initWorksView, id=", workId,
            ", hasDataPingback=", !data.pingbackJson.isNullOrEmpty(),
            ", hasCurrentPingback=", !pingback.isNullOrEmpty())

        if (CartoonConstants.CLUB_COMMENT_SHOW) {
            // Runs after the fields above are updated, so the comment request uses the entity's
            // uid, actId and workType.
            setupCommentFragment(workType, workId, userId, actId, data.product)
        }

        resetContentLayout()
        checkStatus = data.checkStatus
        binding.userSubscribePhoto.tag = data.uid
        binding.clubOwnerImage.setImageUrl(data.medalImg)
        binding.clubUserNameText.tag = data.uid
        // Recomputed against the logged-in user id, which replaces the "isMine" intent extra used
        // for share texts.
        isMine = TextHelper.contentEquals(data.uid, CartoonPassportUtils.getUserId())
        if (!isMine && !data.uid.isNullOrEmpty()) {
            // Only another user's work with a uid shows the intimacy badge; a null intimacy falls
            // back to a default response object.
            bindIntimacyResp(data.intimacy ?: IntimacyRelationResp())
        }
        bindAuthor(data.userIcon, data.author, data.gender)
        loadBigLogo(data.bigLogo, data.aiMask)
        binding.clubLogoImage.setOnClickListener { view -> onCoverClick(view, data) }
        bindWorkHeader(data.title, data.subjectIcon,
            if (data.workType == "1") data.subjectTitle else data.actTitle,
            data.beginDate?.toLong(), data.ip_address)
        bindAigcLabel(data.aigcLabel, data.aiMask)
        this.title = data.title
        coverUrl = data.bigLogo
        workIdText = data.id.toString()
        dataReady = true
        // Holding the entity as the tag lets the topic click later route to openEntityDetail.
        binding.subscribeLayout.tag = data
        // isOtherUser reads the userId assigned at the top of this method, so the follow view is
        // bound to this author.
        if (isOtherUser()) {
            binding.followFansView.visibility = View.VISIBLE
            binding.followFansView.setUserId(userId)
            binding.followFansView.updateBabelStatics(babelStatics3)
            FollowStatusRenderer.render(binding.followFansView, data.followStatus)
        }
        // Toggles bit 1. Starting from 0b100, one bind gives 0b110, and the comment callback then
        // gives 0b111; a second bind before a refresh would clear the bit again.
        loadFlags = loadFlags xor (1 shl 1)
        tryRefreshAppBar()
    }

    override fun onDelete(data: UgcClubEntity) = onLike(data)

    /**
     * Uses the workId passed in rather than the field. Because the comment count event may arrive
     * before the bar is filled, a count already received is pushed again here.
     */
    override fun onEmojiSelected(workId: String, emojiLikeData: ClubEmojiData, shareEnabled: Boolean, shareTip: String, shareCount: Int) {
        val shareData = ShareData(shareEnabled, true, shareTip, shareCount)
        bottomBar?.populateEmojis(emojiLikeData, workType, userId, workId, false, shareData, onEmojiClick, { shareWork() })
        if (commentNum > 0) {
            bottomBar?.updateCommentCount(commentNum)
        }
    }

    /**
     * Reuses a fragment already registered under the tag "comment", for example after the activity
     * is recreated, and adds a new one only when none exists. The listener, presenter and request
     * are then rebuilt on every bind.
     */
    private fun setupCommentFragment(workType: String, id: String, userId: String, actId: String, product: MiniPageModel?) {
        val existing = supportFragmentManager.findFragmentByTag("comment")
        if (existing is CommentFragment) {
            commentFragment = existing
        } else if (commentFragment == null) {
            val f = CommentFragment()
            f.setStatics(babelStatics3)
            f.setRetryAction { onCommentsOpened() }
            commentFragment = f
            supportFragmentManager.beginTransaction().add(R.id.comments_view, commentFragment!!, "comment").commit()
        }
        commentFragment?.let { frag ->
            frag.setStatics(babelStatics3)
            frag.setReplyListener { cmt -> onCommentLike(cmt) }
            frag.setRetryAction { onCommentsClosed() }
            // The comment key is workType and id joined with no separator, for example "3" and
            // "abc" give "3abc".
            val wt = workType + id
            val req = CommentRequest(wt, userId, actId)
            likeController = CommentPresenter(req, frag)
            frag.setListener(CommentPoster(this, req, babelStatics3, likeController))
            // A pending page is passed only when the entity has a product, paired with the work
            // id.
            frag.setPendingPage(if (product != null) id to product else null)
            frag.setPresenter(likeController)
        }
    }

    /**
     * Reports the tapped comment through the report launcher; a missing author uid becomes an
     * empty string.
     */
    private fun onCommentLike(cmt: CommonCommentEntity) {
        getReportHelper().reportComment(cmt.id, cmt.userInfo?.uid?.toString().orEmpty(), babelStatics3)
    }

    /**
     * The mask (1 shl 3) - 1 equals 7, so all three low bits must be set and canRefreshAppBar must
     * return true. Clearing loadFlags to 0 afterwards means the adjustment runs once per full set.
     */
    private fun tryRefreshAppBar() {
        if (canRefreshAppBar() && (loadFlags and ((1 shl 3) - 1)) == ((1 shl 3) - 1)) {
            loadFlags = 0
            runOnUiThread { adjustAppBarOffset() }
        }
    }

    /**
     * A negative offset equal to the summary text's y position scrolls the app bar up to that
     * text; it does nothing unless the behavior is AppBarLayout.Behavior.
     */
    private fun adjustAppBarOffset() {
        val behavior = (binding.appBarLayout.layoutParams
            as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            behavior.setTopAndBottomOffset(-binding.articlePhotoSummaryText.y.toInt())
        }
    }

    /**
     * Shared entry point for the bottom sheet and bottom bar emoji clicks; the type is passed
     * through to the comment input.
     */
    private fun onEmojiSelected(emojiType: Int) {
        // Works still under review (-1) cannot be interacted with.
        if (checkStatus == -1) {
            ToastUtils.showShortText("审核中，无法操作")
            return
        }
        likeController?.openCommentInput(type = emojiType)
    }

    private fun onCoverClick(view: View, data: UgcClubEntity) {
        // frame is hidden only after the cover bitmap loads, so taps are ignored until then; the
        // author name is passed as the preview hint.
        if (binding.frame.visibility == View.VISIBLE) return
        val hint = binding.clubUserNameText.text?.toString().orEmpty()
        ScaleImagePreviewActivity.launch(this, data.bigLogo, hint, data.aiMask)
    }

    /**
     * Null or empty uids do nothing, which covers clicks made before onLike has set the tags.
     */
    private fun openUserProfile(uid: String?) {
        if (!TextHelper.isNullString(uid)) {
            ClubMineActivity.launch(this, uid!!)
        }
    }

    /**
     * Routes by workType: "1" opens the subject page with subject_id; "6" opens dubbing; "7" opens
     * AI creation (checked first) or KTV and otherwise does nothing; any other type opens the
     * generic event page. Every non-subject route also receives "Aid".
     */
    private fun openEntityDetail(entity: UgcClubEntity?) {
        entity ?: return
        val intent: Intent
        if (entity.workType == "1") {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "topic"))
            intent = Intent(this@ClubWorksDetailActivityPad, ClubSubjectActivityPadV2::class.java)
            intent.putExtra("subject_id", entity.subjectId)
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "activity"))
            intent = when (entity.workType) {
                "6" -> Intent(this@ClubWorksDetailActivityPad, ClubDubEventDetailActivityPadV2::class.java).apply { putExtra("Category", DubbingConstants.TYPE_DUBBING) }
                "7" -> when {
                    entity.isAiCreate -> Intent(this@ClubWorksDetailActivityPad, SyteVoEventDetailActivityPad::class.java).apply { putExtra("Category", DubbingConstants.TYPE_AI_CREATION) }
                    entity.isKtvType -> Intent(this@ClubWorksDetailActivityPad, KtvEventDetailActivityPad::class.java).apply { putExtra("Category", DubPageConfig.KTV_CATEGORY) }
                    else -> return
                }
                else -> Intent(this@ClubWorksDetailActivityPad, ClubEventDetailActivityPadV2::class.java)
            }
            intent.putExtra("Aid", entity.actId)
        }
        this@ClubWorksDetailActivityPad.startActivity(intent)
    }

    /**
     * Shows the loaded detail container and anchors the coordinator below the loaded header.
     * removeRule first keeps only one BELOW rule.
     */
    private fun resetContentLayout() {
        binding.userSubscribeView.visibility = View.GONE
        binding.detailContainer.visibility = View.VISIBLE
        var lp = binding.coordinatorLayout.layoutParams as RelativeLayout.LayoutParams
        lp.removeRule(RelativeLayout.BELOW)
        lp.addRule(RelativeLayout.BELOW, R.id.header_loaded_view)
        binding.coordinatorLayout.layoutParams = lp
    }

    /**
     * Reverse of resetContentLayout: shows the loading view and anchors the coordinator below the
     * loading header.
     */
    private fun showCommentLayout() {
        binding.userSubscribeView.visibility = View.VISIBLE
        binding.detailContainer.visibility = View.GONE
        var lp = binding.coordinatorLayout.layoutParams as RelativeLayout.LayoutParams
        lp.removeRule(RelativeLayout.BELOW)
        lp.addRule(RelativeLayout.BELOW, R.id.header_loading_view)
        binding.coordinatorLayout.layoutParams = lp
    }

    /**
     * False while userId is empty, so the follow view and follow updates stay off for an unknown
     * author.
     */
    private fun isOtherUser(): Boolean =
        !TextUtils.isEmpty(userId) && userId != CartoonPassportUtils.getUserId()

    fun bindIntimacyResp(resp: IntimacyRelationResp) {
        // The badge shows only when it is marked visible and has a non-empty icon URL; otherwise
        // it is hidden.
        if (resp.isVisible && resp.levelIcon.length > 0) {
            binding.headerImage.setImageUrl(resp.levelIcon)
            binding.headerImage.visibility = View.VISIBLE
        } else {
            binding.headerImage.visibility = View.GONE
        }
    }

    /**
     * The AIGC label container is hidden when no label is given. The mask view is set up here and
     * again in loadBigLogo, and each setup ends with positionOverlay.
     */
    private fun bindAigcLabel(aigcLabel: String?, aiMask: String?) {
        if (!aigcLabel.isNullOrEmpty()) {
            binding.userSubscribeWord.text = aigcLabel
            binding.userContainer.visibility = View.VISIBLE
        } else {
            binding.userContainer.visibility = View.GONE
        }
        if (!aiMask.isNullOrEmpty()) {
            binding.logoMaskImage.setImageUrl(aiMask)
            binding.logoMaskImage.visibility = View.VISIBLE
            binding.logoMaskImage.bringToFront()
            positionOverlay()
        } else {
            binding.logoMaskImage.visibility = View.GONE
        }
    }

    // Places the AI mask badge at the bottom right corner of the work image.
    private fun positionOverlay() {
        // Hidden masks are skipped. The nested posts wait until both the cover and the mask have
        // been laid out. Example: cover x 0, width 600, banner width 80 and margin 8 give x = 0 +
        // 600 - 80 - 8 = 512.
        if (binding.logoMaskImage.visibility != View.VISIBLE) {
            return
        }
        binding.clubLogoImage.post {
            binding.logoMaskImage.post {
                val margin = resources.getDimensionPixelSize(BaseR.dimen.ai_mask_margin)
                // Before measurement, the width falls back to the layout param width and the
                // height falls back to the measured height, then to the width.
                val bannerWidth = binding.logoMaskImage.width.takeIf { it > 0 } ?: binding.logoMaskImage.layoutParams.width
                val bannerHeight = binding.logoMaskImage.height.takeIf { it > 0 }
                    ?: binding.logoMaskImage.measuredHeight.takeIf { it > 0 } ?: bannerWidth
                binding.logoMaskImage.x = binding.clubLogoImage.x + binding.clubLogoImage.width - bannerWidth - margin.toFloat()
                binding.logoMaskImage.y = binding.clubLogoImage.y + binding.clubLogoImage.height - bannerHeight - margin.toFloat()
            }
        }
    }

    /**
     * tryRefreshAppBar checks this first; while it returns false, adjustAppBarOffset is never
     * reached.
     */
    private fun canRefreshAppBar(): Boolean = false

    override fun isTimingEnabled(): Boolean = true

    /**
     * Resetting leaveReported lets each new visit send its own leave report.
     */
    override fun onResume() {
        super.onResume()
        resumeTimeNanos = System.nanoTime()
        leaveReported = false
    }

    override fun onStop() {
        reportLeaveDuration()
        super.onStop()
    }

    /**
     * Sends at most one report per resume and marks the report as done even when it returns early.
     * Nanoseconds are divided by 1,000,000, so 2.5 s gives 2500 ms; a stay shorter than 1 ms gives
     * 0 and is not sent.
     */
    private fun reportLeaveDuration() {
        if (leaveReported) {
            return
        }
        leaveReported = true
        if (resumeTimeNanos <= 0 || workId.isEmpty()) {
            return
        }
        val durationMs = (System.nanoTime() - resumeTimeNanos) / 1000000
        if (durationMs > 0) {
            Logger2.i(TAG, "[CLUB_PINBACK] detail leave before report, id=", workId,
                ", hasPingback=", !pingback.isNullOrEmpty())
            TelneLiaApi.reportDetailLeave(workId, workType.toIntOrNull() ?: 0, durationMs, pingback)
        }
    }

    // ---- Event bus ---------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCommentChange(msg: EventMessage<HashMap<String, String>>) {
        // EventBus matches on the raw EventMessage class, so each of the three handlers receives
        // every EventMessage and filters by eventId. This one reads "commentNum" from the map,
        // treats a missing value as 0, and updates both the header text and the bottom bar.
        if (msg.eventId == 4273) {
            val value = msg.data["commentNum"]
            commentNum = value?.toInt() ?: 0
            binding.clubPostCountText.visibility = View.VISIBLE
            binding.clubPostCountText.text = "共" + TextHelper.abbreviateInt(commentNum) + "条评论"
            bottomBar?.updateCommentCount(commentNum)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(msg: EventMessage<Pair<String, FollowStatus>>) {
        // Applies a follow change only when this screen shows another user whose id matches the
        // message's user id.
        if (msg.eventId == 4272) {
            val userId = msg.data.first
            val followStatus = msg.data.second
            if (isOtherUser() && TextHelper.contentEquals(this.userId, userId)) {
                binding.followFansView.setUserId(userId)
                FollowStatusRenderer.render(binding.followFansView, followStatus)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShareCountChangeMessage(msg: EventMessage<String>) {
        // 4289 hides the share item whatever the work, while 4270 and 4271 set the like state only
        // when the message's id matches this workId.
        when (msg.eventId) {
            4289 -> bottomBar?.hideShareItem()
            4270 -> if (msg.data == workId) bottomBar?.updateLikeState(true)
            4271 -> if (msg.data == workId) bottomBar?.updateLikeState(false)
        }
    }

    // ---- Share ---------------------------------------------------------------

    private fun shareWork() {
        bottomBar?.dismissSharePopup()
        // Picks the title and description by isMine; the share URL also carries the current
        // commentNum.
        val (shareTitle, shareDesc) = if (isMine) {
            "我发布了一个作品：%s".format(title) to "快来为我点赞吧~"
        } else {
            "%s".format(title) to "这个作品好棒呀，快来看看吧！"
        }
        ShareUtils.showShareDialogFull(
            this@ClubWorksDetailActivityPad,
            shareTitle, shareDesc,
            coverUrl,
            ShareUtils.buildWorksShareUrl(workIdText, workType, shareId, commentNum.toString()),
            ShareDialog2.ShareTracker(babelStatics3),
            object : ShareDialog2.ShareResultListener {
                override fun onShareSucceed(type: Int) {
                    // When logged in and the score dialog is allowed, the share is reported only
                    // after shareForScore succeeds; otherwise the tip is shown and the share is
                    // reported right away.
                    if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowClubShareDialogScore()) {
                        ShareUtils.shareForScore(
                            hashCode(),
                            object : ShareUtils.ShareCallback {
                                override fun onSuccess() =
                                    ShareUtils.reportWorkShare(hashCode(), workType, workIdText)

                                override fun onFail() = Unit
                            })
                    } else {
                        ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.share_success_tip))
                        ShareUtils.reportWorkShare(hashCode(), workType, workIdText)
                    }
                }

                override fun onShareFailed() = Unit
            },
            babelStatics3,
            null,
            false,
            { getReportHelper().reportWork(babelStatics3) },
            { ShareBlockChecker.showBlockReason(ShareBlockChecker.evaluateBlockReason(dataReady, workIdText, workType, title, coverUrl, checkStatus)) }
        )
    }

    private fun getReportHelper(): TelneLiaLauncher = reportLazy.value

    /**
     * After the normal back handling, a launch marked back_club opens the club home screen, the
     * pad version on large screens and the phone version otherwise, with a custom transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (backToClub) {
            startActivity(if (DeviceUtils2.isLargeScreen())
                Intent(this, ClubHomeActivityPad::class.java)
            else Intent(this, ClubHomeActivityPhone::class.java))
            overridePendingTransition(
                R.anim.enter_anim,
                R.anim.exit_anim
            )
        }
        finish()
    }

    override fun shouldRegisterBusOnStart() = true

    companion object {
        private const val TAG = "ClubWorksDetailActivityPad"

    }

    /**
     * Shows the AI mask if given, then loads the cover. If loading fails, frame stays visible and
     * cover taps stay ignored.
     */
    private fun loadBigLogo(fallbackLogo: String?, aiMask: String?) {
        binding.let { binding ->
            if (!aiMask.isNullOrEmpty()) {
                binding.logoMaskImage.setImageUrl(aiMask)
                binding.logoMaskImage.visibility = View.VISIBLE
                binding.logoMaskImage.bringToFront()
            } else {
                binding.logoMaskImage.visibility = View.GONE
            }
            ImageLoader.loadBitmapDefault(this, fallbackLogo, object : ImageLoadCallback {
                override fun onFailure(logo: String?) = Unit
                override fun onSuccess(logo: String?, bitmap: Bitmap?) {
                    if (bitmap != null) {
                        binding.frame.visibility = View.GONE
                        binding.clubLogoImage.setImageBitmap(bitmap)
                        // After layout, the cover keeps the bitmap's aspect ratio within its area.
                        // Example: an 800x600 area (ratio 1.33) with a 1000x500 bitmap (2.0) keeps
                        // the width and gives a height of 800/1000*500 = 400, so 800x400.
                        binding.clubLogoImage.post {
                            // Fit the image view to the bitmap's aspect ratio inside the available area.
                            val placeholderWidth = binding.clubLogoImage.width
                            val placeholderHeight = binding.clubLogoImage.height
                            var targetWidth = placeholderWidth
                            var targetHeight = placeholderHeight
                            val bitmapRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
                            val placeholderRatio = placeholderWidth.toFloat() / placeholderHeight.toFloat()
                            if (bitmapRatio > placeholderRatio) {
                                targetHeight = (placeholderWidth.toFloat() / bitmap.width.toFloat() * bitmap.height.toFloat()).toInt()
                            } else {
                                targetWidth = (placeholderHeight.toFloat() / bitmap.height.toFloat() * bitmap.width.toFloat()).toInt()
                            }

                            val backParams = binding.clubLogoImage.layoutParams
                            backParams.width = targetWidth
                            backParams.height = targetHeight
                            binding.clubLogoImage.layoutParams = backParams

                            // The info row is given the fitted cover width, and it is visible only
                            // for works with checkStatus -1.
                            val contentParams = binding.userInfoLayout.layoutParams
                            contentParams.width = targetWidth
                            binding.userInfoLayout.layoutParams = contentParams
                            binding.userInfoLayout.visibility =
                                if (checkStatus == -1) View.VISIBLE else View.GONE

                            positionOverlay()
                        }
                    }
                }
            })
        }
    }

    private fun bindAuthor(userIcon: String?, author: String?, gender: String?) {
        // A missing, empty or non-numeric gender defaults to 1.
        PortraitUtil.setHeadImageForGender(binding.userSubscribePhoto, gender?.toIntOrNull()
            ?: 1, userIcon)
        // A null author shows as empty text.
        binding.clubUserNameText.text = author ?: ""
    }

    /**
     * An empty subject icon hides the cover image. A blank topic hides the topic row, and any
     * other topic is shown with a "#" prefix.
     */
    private fun bindWorkHeader(title: String?, subjectIcon: String?, topic: String?, beginDate: Long?, ipAddress: String?) {
        binding.nameNovel.text = title
        if (TextUtils.isEmpty(subjectIcon)) {
            binding.coverImage.visibility = View.GONE
        } else {
            binding.coverImage.setImageUrl(subjectIcon)
        }
        if (TextHelper.isNullString(topic)) {
            binding.userSubscribeNum.text = ""
            binding.subscribeLayout.visibility = View.GONE
        } else {
            binding.userSubscribeNum.text = "#$topic"
            binding.subscribeLayout.visibility = View.VISIBLE
        }
        // beginDate is in seconds and is multiplied by 1000. Dates in the current year use the
        // month-day format and others the year-month-day format. A null date gives "", so the IP
        // alone appears after a leading space.
        binding.articlePhotoSummaryText.text = beginDate?.let { timestampSeconds ->
            val timestampMillis = timestampSeconds * 1000
            if (DateUtils2.isSameYear(timestampMillis)) {
                DateUtils2.formatTimestamp(timestampMillis, AppContextHolder.getAppContext().getString(R.string.date_format_month_day, "MM", "dd"))
            } else {
                DateUtils2.formatTimestamp(timestampMillis, AppContextHolder.getAppContext().getString(R.string.date_format_year_month_day, "yyyy", "MM", "dd"))
            }
        }.orEmpty() + " " + (ipAddress ?: "")
    }

    /**
     * Toggles bit 0 of loadFlags, the same bit onCommentsClosed toggles, then tries the app bar
     * refresh.
     */
    private fun onCommentsOpened() {
        loadFlags = loadFlags xor (1 shl 0)
        tryRefreshAppBar()
    }

    /**
     * Toggles the same bit 0 as onCommentsOpened, so two calls in a row cancel each other out.
     */
    private fun onCommentsClosed() {
        loadFlags = loadFlags xor (1 shl 0)
        tryRefreshAppBar()
    }

}
