/*
 * Shows one club video work as a full-height item in a vertical RecyclerView feed. It binds a
 * UgcClubEntity to the cover, author, topic, template and merch views, lends its video container
 * to a shared ClubVideoView player, and runs a comment panel that slides in over the item. bind
 * registers the holder on the event bus, rebuilds its helper controllers in setupViews and copies
 * the entity's ids in bindEntity. bindEntity then either replays an already loaded detail through
 * onLike and onEmojiSelected or asks a WorkDetailLoader, which holds this holder as its listener,
 * to fetch the detail. attachVideo and releaseVideo hand the player in and out, and unbind undoes
 * the bus registration. Messages on the event bus, told apart by their limit number, keep the
 * like, share, comment count, follow and merch state in step for the matching workId.
 */
package com.velreren.video.child.elrenia.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import club.ClubItemListener
import club.ReplyCallback
import app.club2.CommentPoster
import app.club2.WorkDetailLoader
import app.comment2.CommentRequest
import app.comment.presenter.CommentPresenter
import commentlist.openCommentInput
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.video.child.elrenia.ClubMineActivity
import com.velreren.video.child.elrenia.ClubSubjectActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity
import com.velreren.video.child.elrenia.comment.CommentView
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailActivity
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailPadActivity
import com.velreren.video.child.elrenia.entities.ClubEmojiData
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.ShareData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailActivity
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailPadActivity
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2
import com.velreren.video.child.elrenia.view.ClubEmptyUserInfoView
import com.velreren.video.child.elrenia.view.ClubVideoFloatWork
import com.velreren.video.child.elrenia.view.CommentInputPanel
import com.velreren.video.child.elrenia.view.EmojiBarController
import com.velreren.video.child.elrenia.view.FansAndFollowView
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.BlurUtils
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.imageloader.LoopAnimationBackend
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import app.dialog4.LoadingDialogManager
import com.velreren.video.child.R.dimen as DimenRes
import app.dubbing.DubbingConstants
import social.relation.FollowStatus
import social.relation.FollowStatusRenderer
import app.ktv.DubPageConfig
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.view.seekbar.ShortVideoSeekBar
import app.pingback3.PingbackHelper
import app.telnelia.TelneLiaTarget
import app.telnelia.ShareBlockChecker
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.R.string as StringRes
import com.velreren.video.child.R
import app.share4.ShareHelper
import app.util6.DateUtils2
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ImmersionHelper
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.TextHelper
import app.util6.ToastUtils
import app.elrenia.video.PlayerListener
import app.elrenia.video.VideoResizer
import java.util.HashMap

/**
 * compact hides the header in setupViews and setCommentLayout. The three callbacks go outward:
 * comment reports from the comment view, the bound entity after onDelete, and the report entry of
 * the share sheet.
 */
class ClubVideoVerticalViewHolder(
    private val mContext: Context,
    private val root: View,
    private val mBabelStatics: BabelStatics,
    private val compact: Boolean,
    private val onCommentReportClick: (CommonCommentEntity?) -> Unit,
    private val onDetailUpdated: (UgcClubEntity) -> Unit,
    private val onReportClick: () -> Unit
) : RecyclerView.ViewHolder(root), ClubItemListener, PlayerListener, LifecycleObserver {

    /**
     * Shows playback progress through setProgress and takes user drags. The drag progress is read
     * as a percentage of the duration, both in updateTimeLabel and when it is passed to seekTo.
     */
    private val progressBar = root.findViewById<ShortVideoSeekBar>(R.id.seek_bar)
    private val playerContainer = root.findViewById<RelativeLayout>(R.id.player_container)
    private val followView = root.findViewById<FansAndFollowView>(R.id.follow_view)
    private val videoContainer = root.findViewById<FrameLayout>(R.id.video_container)
    private val coverImage = root.findViewById<FrescoImageView>(R.id.cover_image)
    private val errorText = root.findViewById<FontTextView>(R.id.error_text)
    private val playButton = root.findViewById<ImageView>(R.id.play_button)
    private val backButton = root.findViewById<ImageView>(R.id.back_button)
    private val shareButton = root.findViewById<ImageView>(R.id.share_button)
    private val entryView = root.findViewById<RelativeLayout>(R.id.entry_view)
    private val avatarView = root.findViewById<FrescoImageView>(R.id.avatar_view)
    private val nameText = root.findViewById<FontTextView>(R.id.name_text)
    private val medalImage = root.findViewById<FrescoImageView>(R.id.medal_image)
    private val intimacyIcon = root.findViewById<FrescoImageView>(R.id.intimacy_icon)
    private val bottomActions = root.findViewById<LinearLayout>(R.id.bottom_actions)
    private val backgroundLayer = root.findViewById<RelativeLayout>(R.id.background_layer)
    private val placeholder = root.findViewById<View>(R.id.status_placeholder)
    private val headerContainer = root.findViewById<RelativeLayout>(R.id.header_container)
    private val tagIcon = root.findViewById<FrescoImageView>(R.id.tag_icon)
    private val hashtagText = root.findViewById<FontTextView>(R.id.hashtag_text)
    private val dateText = root.findViewById<FontTextView>(R.id.date_text)
    private val descContainer = root.findViewById<LinearLayout>(R.id.desc_container)
    private val descText = root.findViewById<FontTextView>(R.id.desc_text)
    private val floatImage = root.findViewById<FrescoImageView>(R.id.float_image)
    private val titleText = root.findViewById<FontTextView>(R.id.title_text)
    private val operationBar = root.findViewById<LinearLayout>(R.id.operation_bar)
    private val fullscreenButton = root.findViewById<ImageView>(R.id.fullscreen_button)
    /**
     * Typed nullable, so setCommentLayout uses a safe call on it and copes with a layout that has
     * no comment_container.
     */
    private val commentContainer: RelativeLayout? = root.findViewById(R.id.comment_container)
    private val emptyView = root.findViewById<ClubEmptyUserInfoView>(R.id.empty_view)
    private val infoContainer = root.findViewById<LinearLayout>(R.id.info_container)
    private val templateContainer = root.findViewById<LinearLayout>(R.id.template_container)
    private val templateIcon = root.findViewById<FrescoImageView>(R.id.template_icon)
    private val templateText = root.findViewById<TextView>(R.id.template_text)
    private val merchWork = root.findViewById<ClubVideoFloatWork>(R.id.merch_work)
    private val reviewContainer = root.findViewById<LinearLayout>(R.id.review_container)
    private val timeText = root.findViewById<FontTextView>(R.id.time_text)
    private val flyContainer = root.findViewById<FrameLayout>(R.id.fly_container)

    /**
     * Non-null only between attachVideo and releaseVideo. Every player call goes through a safe
     * call, so callbacks arriving after release do nothing.
     */
    private var videoView: ClubVideoView? = null
    private var actionBar: EmojiBarController? = null
    private var entity: UgcClubEntity? = null
    /**
     * Set false by bindEntity and true once onLike accepts a detail. It decides whether comment
     * count and merch are applied as first-time values, and it gates buildRequest and the share
     * block check.
     */
    private var dataBound = false
    private var isMine = false
    private var workType = ""
    /**
     * Set in bindEntity, so onLike, attachVideo and the event handlers may only run after bind.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var workId: String
    private var img_width = 0
    private var img_height = 0
    private lateinit var userId: String
    private var commentOpen = false
    /**
     * Holds entity.actId for act-type works and entity.subjectId otherwise; bindComment passes it
     * into the CommentRequest.
     */
    private var actId = ""
    private var cover: String? = ""
    private var entityId = ""
    /**
     * For workType "1" this is the subject id, otherwise the act id. It is only passed to the
     * share sheet.
     */
    private var subjectId = ""
    /**
     * Copied from the entity once per bind, and the entity's own flag is then cleared, so the
     * comment panel auto-opens once per entity, through checkPendingLoad.
     */
    private var needShowComment = false
    private var commentCount = 0
    private var commentView: CommentView? = null
    private var commentPresenter: CommentPresenter? = null
    /**
     * The value -1 shows the review banner and makes the comment and emoji comment actions show a
     * toast instead of acting.
     */
    private var checkStatus = 0
    private var title: String? = ""
    /**
     * Created fresh in every setupViews call, so bind must run before onLike or any handler that
     * touches it.
     */
    private lateinit var commentUIMgr: CommentInputPanel

    /**
     * Handed this holder as its ClubItemListener. onPublish(workType, workId, tvId) is called from
     * bindVideo, attachVideo and userListener.
     */
    private val dataRequester: ReplyCallback = WorkDetailLoader(this, true)
    private lateinit var videoUIMgr: VideoResizer
    private var tvId = ""
    private var episodeType = "0"
    /**
     * Taken from the entity in bindEntity. onLike passes this value, not the newly loaded bigLogo,
     * to showVideo.
     */
    private var coverUrl: String? = ""

    /**
     * State 1 hides the play button and state 2 shows it; any other value leaves it as it is.
     * attachVideo calls this with 1 so a freshly attached player starts with no play button.
     */
    override fun onPlayStateChanged(state: Int) {
        if (state == 1) {
            playButton.setVisibility(View.GONE)
        } else if (state == 2) {
            playButton.setVisibility(View.VISIBLE)
        }
    }

    override fun setProgress(progress: Float) {
        progressBar.setProgress(progress)
    }

    override fun setProgressVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the seek bar's space, so the layout does not jump when
        // it toggles.
        if (visible) progressBar.setVisibility(View.VISIBLE) else progressBar.setVisibility(View.INVISIBLE)
    }

    /**
     * Shows the message on the video container and hides both the cover and the progress bar, so
     * only the error text remains.
     */
    override fun showError() {
        videoContainer.setBackgroundColor(-16777216)
        videoContainer.setVisibility(View.VISIBLE)
        coverImage.setVisibility(View.GONE)
        errorText.setVisibility(View.VISIBLE)
        progressBar.setVisibility(View.INVISIBLE)
        errorText.setText("播放出错了，看看其他视频吧~")
    }

    /**
     * While the comment panel is open the container has been resized by animateResize, so a newly
     * started movie is fitted to the container's current width and height.
     */
    override fun onMovieStart() {
        if (commentOpen) {
            videoView?.resize(videoContainer.width, videoContainer.height)
        }
        coverImage.setVisibility(View.GONE)
    }

    /**
     * Applies a work detail to the item. Data for another work or tvId is dropped once ours is
     * set: with workId "a", data.id "b" returns at once, while with workId "" the data is taken
     * and workId becomes "b". The empty state is hidden before these checks, and data with status
     * "1" or "2" is dropped after the ids are filled.
     */
    override fun onLike(data: UgcClubEntity) {
        hideEmptyState()
        if (data.id != workId && workId.isNotEmpty()) return
        if (data.tvId != tvId && tvId.isNotEmpty()) return

        if (workId.isEmpty()) workId = data.id ?: ""
        if (workType.isEmpty()) workType = data.workType ?: ""
        if (TextHelper.contentEquals(data.status, "1") || TextHelper.contentEquals(data.status, "2")) return

        // Captures whether a detail was already bound. Only the first accepted detail sets the
        // comment count and the merch card; later refreshes keep the count that event bus messages
        // may have updated.
        val hadEntity = dataBound
        this.entity = data
        if (!hadEntity) {
            commentCount = data.commentReplyCount
            commentUIMgr.setCommentCount(commentCount)
        }
        img_width = data.img_width
        img_height = data.img_height
        // Sizes the video area from the detail's image dimensions, using the cover URL remembered
        // at bind time.
        videoUIMgr.showVideo(img_width, img_height, coverUrl.orEmpty())
        userId = data.uid ?: ""
        if (CartoonConstants.CLUB_COMMENT_SHOW) bindComment(workType, workId, userId, actId)
        // The avatar and name click listeners read these tags to choose whose profile to open.
        avatarView.tag = data.uid
        nameText.tag = data.uid
        medalImage.setImageUrl(data.medalImg)
        isMine = TextHelper.contentEquals(data.uid, CartoonPassportUtils.getUserId())
        // Intimacy is shown only for someone else's work with a known uid. A missing intimacy
        // object becomes an empty IntimacyRelationResp, and bindIntimacy decides visibility from
        // it.
        if (!isMine && !data.uid.isNullOrEmpty()) {
            bindIntimacy(data.intimacy ?: IntimacyRelationResp())
        } else {
            intimacyIcon.setVisibility(View.GONE)
        }
        bindUserHead(data.userIcon, data.author, data.gender)
        loadCover(data.bigLogo)
        data.episodeTypeV2?.takeIf { it.isNotEmpty() }?.let { episodeType = it }
        // tvId is taken from the detail only if bind had none, and the attached player, if any, is
        // then pointed at the new source.
        if (tvId.isEmpty()) {
            tvId = data.tvId ?: ""
            videoView?.updateSource(tvId, episodeType)
        }
        // workType "1" labels the entry with the subject title and every other type with the act
        // title. beginDate is passed as a seconds value and aiMask as the float image URL.
        bindDetail(
            data.title,
            data.subjectIcon,
            if (TextUtils.equals(data.workType, "1")) data.subjectTitle else data.actTitle,
            data.beginDate?.toLong(),
            data.ip_address,
            data.aigcLabel,
            data.aiMask
        )
        bindTemplate(data)

        // These fields feed onShareTriggered and buildRequest. dataBound is set after them, so
        // those readers never see a bound flag with stale values.
        title = data.title
        cover = data.bigLogo
        entityId = data.id.toString()
        checkStatus = data.checkStatus
        dataBound = true

        // On the first detail, the merch card is shown only when merchInfo's location is "detail"
        // or "all"; otherwise it is hidden.
        if (!hadEntity) {
            val product = data.merchInfo
            if (product != null && (product.location == "detail" || product.location == "all")) {
                bindMerchInfo(data)
            } else {
                merchWork.visibility = View.GONE
            }
        }
        if (checkStatus == -1) reviewContainer.visibility = View.VISIBLE else reviewContainer.visibility = View.GONE
        // openTarget reads the entity back from this tag when the topic or activity entry is
        // tapped.
        entryView.tag = data
        // The follow button is only made visible for another user's work, and is given the uid and
        // the detail's follow status.
        if (isOtherUser()) {
            followView.setVisibility(View.VISIBLE)
            followView.setUserId(userId)
            followView.updateBabelStatics(mBabelStatics)
            FollowStatusRenderer.render(followView, data.followStatus)
        }
        // Data is now bound, so a pending comment auto-open can fire if a player is already
        // attached.
        checkPendingLoad()
    }

    override fun onEmojiSelected(
        workId: String,
        emojiLikeData: ClubEmojiData,
        shareSwitch: Boolean,
        shareTip: String,
        shareCount: Int
    ) {
        // Results for another work are ignored. An empty workId argument is accepted as ours.
        if (workId != this.workId && workId.isNotEmpty()) return
        val shareData = ShareData(shareSwitch, true, shareTip, shareCount)
        // The first callback handles a comment tap, the second share, the third reports whether
        // the panel is open, and the last plays the emoji animation.
        actionBar?.populateEmojis(
            emojiLikeData, workType, userId, this.workId, true, shareData,
            { _ ->
                if (checkStatus == -1) {
                    ToastUtils.showShortText("审核中，无法操作")
                } else {
                    // Logs the comment click, then opens the panel without forcing the input.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "interaction", "comment"))
                    loadComments(false)
                }
            },
            { onShareTriggered() },
            { commentOpen },
            true,
            { flyResId ->
                // Plays the chosen emoji animation over the first action icon
                flyContainer.removeAllViews()
                // The overlay is 14/9 of the emoji dimension: a 36 px dimension gives (36 * 14 /
                // 9f).toInt() = 56 px.
                val image = FrescoImageView(mContext)
                val size = (AppContext.get().resources.getDimension(
                    if (DeviceUtils2.isLargeScreen()) DimenRes.fly_emoji_size_pad else DimenRes.fly_emoji_size
                ) * 14 / 9f).toInt()
                val params = FrameLayout.LayoutParams(size, size)
                // When the action bar has no children, or the first has no action_icon, the
                // margins stay 0 and the overlay sits at the container's top-left corner.
                val actionItem = if (bottomActions.childCount > 0) bottomActions.getChildAt(0) else null
                val iconView = actionItem?.findViewById<View>(R.id.action_icon)
                if (iconView != null) {
                    val tarLocation = IntArray(2)
                    iconView.getLocationInWindow(tarLocation)
                    val containerLocation = IntArray(2)
                    flyContainer.getLocationInWindow(containerLocation)
                    // Centres the overlay on the icon in the container's coordinates. With the
                    // icon at window x 300, the container at 0, an icon width of 48 and a size of
                    // 56, leftMargin = 300 + (48 - 56) / 2 = 296.
                    params.leftMargin = tarLocation[0] - containerLocation[0] + (iconView.width - size) / 2
                    params.topMargin = tarLocation[1] - containerLocation[1] + (iconView.height - size) / 2
                }
                image.setLayoutParams(params)
                flyContainer.addView(image)
                // The icon is made transparent while the overlay plays over it; onAnimationStop
                // makes it opaque again.
                iconView?.alpha = 0f
                image.setImageResourceWithListener(flyResId, object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                        super.onFinalImageSet(id, info, animatable)
                        // The animation is started only if Fresco delivered an animatable that is
                        // not already running.
                        if (animatable != null && !animatable.isRunning) {
                            animatable.start()
                            if (animatable is AnimatedDrawable2) {
                                animatable.setAnimationBackend(LoopAnimationBackend(animatable.animationBackend, 1))
                                animatable.setAnimationListener(object : BaseAnimationListener() {
                                    override fun onAnimationStop(drawable: AnimatedDrawable2) {
                                        super.onAnimationStop(drawable)
                                        iconView?.alpha = 1f
                                        // The overlay is removed on a later frame through post,
                                        // not from inside the animation callback.
                                        iconView?.post { flyContainer.removeAllViews() }
                                    }
                                })
                            }
                        }
                    }
                })
            }
        )
        // Applied after populateEmojis so the freshly built items show the count already known
        // from onLike or the event bus.
        if (commentCount > 0) actionBar?.updateCommentCount(commentCount)
    }

    /**
     * Runs the same path as onLike. onDetailUpdated fires only when the stored entity is this very
     * object, compared by identity, and a detail is bound.
     */
    override fun onDelete(data: UgcClubEntity) {
        onLike(data)
        if (this.entity === data && dataBound) onDetailUpdated(data)
    }

    /**
     * EventBus matches on the event class, and generic arguments are erased, so every ParamBuilder
     * post reaches all four subscribers here. Each handler therefore filters on limit first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFloatViewAction(eventMessage: ParamBuilder<Any>) {
        if (eventMessage.limit == 4293 && eventMessage.value is Pair<*, *>) {
            // For limit 4293 the pair must hold a String id and a MiniPageModel; other contents
            // make these casts throw ClassCastException.
            val pair = eventMessage.value as Pair<*, *>
            val entityId = pair.first as String
            val merchInfo = pair.second as MiniPageModel
            this.entity?.let {
                // Only the bound entity with a matching id receives the new merchInfo, and the
                // card is rebound from it.
                if (entityId == it.id) {
                    it.merchInfo = merchInfo
                    bindMerchInfo(it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShareCountChangeMessage(eventMessage: ParamBuilder<String>) {
        // For the current workId, 4289 hides the share item, 4270 marks it liked and 4271 unliked.
        // Values that are not this work's id do not match and are ignored.
        if (eventMessage.limit == 4289) {
            if (eventMessage.value == workId) actionBar?.hideShareItem()
        } else if (eventMessage.limit == 4270) {
            if (eventMessage.value == workId) actionBar?.updateLikeState(true)
        } else if (eventMessage.limit == 4271) {
            if (eventMessage.value == workId) actionBar?.updateLikeState(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCommentChange(eventMessage: ParamBuilder<HashMap<String, String>>) {
        // The map must carry "workId" and "commentNum". A missing count becomes 0, and a
        // non-numeric one makes toInt throw NumberFormatException.
        if (eventMessage.limit == 4273) {
            val id = eventMessage.value["workId"]
            if (id == workId) {
                commentCount = eventMessage.value["commentNum"]?.toInt() ?: 0
                commentUIMgr.setCommentCount(commentCount)
                actionBar?.updateCommentCount(commentCount)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(eventMessage: ParamBuilder<Pair<String, FollowStatus>>) {
        // A follow change is applied only when this item shows another user's work and that user
        // is the one in the message.
        if (eventMessage.limit == 4272) {
            val userId = eventMessage.value.first
            val status = eventMessage.value.second
            if (isOtherUser() && TextHelper.contentEquals(this.userId, userId)) {
                followView.setUserId(userId)
                FollowStatusRenderer.render(followView, status)
            }
        }
    }

    /**
     * Re-attaching the player this holder already has only resumes it. Otherwise the detail is
     * fetched when it is missing or incomplete, the user listener is added, and the player is
     * wired to this holder and placed into the video container.
     */
    fun attachVideo(player: ClubVideoView?) {
        if (player != null && videoView === player) {
            player.onResume()
            return
        }
        if (entity == null || !entity!!.isVideoDetailComplete) {
            dataRequester.onPublish(workType, workId, tvId)
        }
        // Pairs with removeListener in releaseVideo. Calling attachVideo again with a different
        // player without releasing first adds the listener again.
        UserControlDataOperator.getInstance().addListener(userListener)
        onPlayStateChanged(1)
        videoView = player
        player?.setPlayerListener(this)
        videoView?.attach(videoContainer, tvId, episodeType)
        actionBar?.showPendingShareTip()
        // A comment panel waiting for the player can open now.
        checkPendingLoad()
    }

    /**
     * Any user data change refetches the detail with the current ids, and the result comes back
     * through onLike.
     */
    private val userListener = UserControlDataOperator.UserDataChangeListener { _ ->
        dataRequester.onPublish(workType, workId, tvId)
    }

    /**
     * Cancels a pending comment load, stops listening for user changes, and releases the player,
     * passing keepInstance through to it. It then restores the cover and progress UI.
     */
    fun releaseVideo(keepInstance: Boolean = false) {
        detachVideo()
        UserControlDataOperator.getInstance().removeListener(userListener)
        videoView?.release(keepInstance)
        videoView = null
        actionBar?.dismissSharePopup()
        resetPlayerState()
    }

    /**
     * The order matters: the bus registration comes first, setupViews resets the views and creates
     * the controllers, and bindEntity then uses those controllers.
     */
    fun bind(data: UgcClubEntity) {
        this.entity = data
        EventBusUtils.register(this)
        setupViews()
        bindEntity(data)
    }

    /**
     * Cancels a pending comment load and drops the comment view, but does not release the player;
     * that is releaseVideo's job.
     */
    fun unbind() {
        detachVideo()
        EventBusUtils.unregister(this)
        commentView?.release()
        commentView = null
        flyContainer.removeAllViews()
    }

    fun onViewRecycled() {
        unbind()
    }

    /**
     * Called on every bind, so all controllers and click listeners are rebuilt. resetViews must
     * run first because it clears bottomActions, which the new EmojiBarController fills.
     */
    private fun setupViews() {
        resetViews()
        if (compact) headerContainer.visibility = View.GONE
        videoUIMgr = VideoResizer(mContext, videoContainer, playButton, coverImage)
        commentUIMgr = CommentInputPanel(itemView.context as Activity, playerContainer)
        commentUIMgr.setInputClickListener(object : CommentInputPanel.OnInputClickListener {
            override fun onClick() {
                setCommentVisible(false)
            }
        })
        fullscreenButton.setOnClickListener { toggleFullscreen() }
        backButton.setOnClickListener {
            // The back button only posts a bus message with limit 4290 and logs the click; it does
            // not close anything itself.
            val event = ParamBuilder<Any>()
            event.setLimit(4290)
            EventBusUtils.post(event)
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "back"))
        }
        shareButton.setOnClickListener { onShareTriggered() }
        shareButton.setVisibility(View.VISIBLE)
        PingbackHelper.sendBlock(mBabelStatics, "share")
        entryView.setOnClickListener { openTarget(it.tag as UgcClubEntity?) }
        avatarView.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "user_profile"))
            openUserProfile(it.tag as String?)
        }
        nameText.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "user_profile"))
            openUserProfile(it.tag as String?)
        }
        actionBar = EmojiBarController(mContext, bottomActions, mBabelStatics)
        // Starting a drag hides the controls and shows the time label; dragging updates the label,
        // and releasing restores the controls and seeks to the dragged percentage.
        progressBar.setOnSeekChangeListener(object : ShortVideoSeekBar.OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: ShortVideoSeekBar?) {
                hideControls()
            }

            override fun onStopTrackingTouch(seekBar: ShortVideoSeekBar?) {
                showControls()
                videoView?.seekTo(seekBar?.progress ?: 0)
            }

            override fun onSeeking(seekInfo: ShortVideoSeekBar.TouchEvent?) {
                updateTimeLabel(seekInfo?.progress ?: 0)
            }
        })
        // A tap on the background only closes an open comment panel.
        backgroundLayer.setOnClickListener {
            if (commentOpen) setCommentVisible(false)
        }
    }

    fun setBlurBackground(bitmap: Bitmap?) {
        // Skipped on large screens and for bitmaps BlurUtils rejects. A failed blur is only
        // logged, and the previous background stays.
        if (BlurUtils.isInvalid(bitmap) || DeviceUtils2.isLargeScreen()) return
        try {
            val blured = BlurUtils.blur(bitmap, 0.3f, 16f, false, true)
            if (!BlurUtils.isInvalid(blured)) {
                val drawable = BitmapDrawable(mContext.resources, blured)
                drawable.setFilterBitmap(true)
                backgroundLayer.background = drawable
                // The action bar gets a semi-transparent dark fill once a blurred background sits
                // behind it.
                bottomActions.setBackgroundColor(Color.parseColor("#98000000"))
            }
        } catch (e: Exception) {
            Logger2.error("ClubVideoVerticalViewHolder", "setImageData: blur background failed, error=", e.javaClass.simpleName)
        }
    }

    private fun resetViews() {
        commentCount = 0
        bottomActions.removeAllViews()
        playerContainer.removeAllViews()
        followView.visibility = View.GONE
        // A negative notch height becomes 0. The placeholder height and the header's top margin
        // both use the same value, so the header starts below the notch.
        val height = ImmersionHelper.getNotchHeight(mContext as Activity).let { if (it < 0) 0 else it }
        placeholder.layoutParams = placeholder.layoutParams.apply { this.height = height }
        headerContainer.layoutParams = (headerContainer.layoutParams as ViewGroup.MarginLayoutParams)
            .apply { topMargin = height }
        // Returns the container to full size, in case an earlier resize of the item left other
        // dimensions.
        videoContainer.layoutParams = videoContainer.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Back to the pre-playback look: transparent, hidden container, cover visible, no error,
        // progress at zero and no play button.
        videoContainer.setBackgroundColor(0)
        videoContainer.setVisibility(View.GONE)
        coverImage.setVisibility(View.VISIBLE)
        errorText.setVisibility(View.GONE)
        progressBar.setVisibility(View.VISIBLE)
        progressBar.setProgress(0f)
        playButton.setVisibility(View.GONE)
        avatarView.setImageUrl(null)
        nameText.text = ""
        titleText.text = ""
        // Dropping these references makes the next bindComment look up or create the comment view
        // again.
        commentPresenter = null
        commentView = null
    }

    /**
     * progress is a percentage of the player's duration; with no player the duration is 0. For a
     * 200000 ms video at 25 the elapsed time is 50000 ms and the label reads "00:50/03:20".
     */
    private fun updateTimeLabel(progress: Int) {
        val duration = videoView?.getDuration() ?: 0L
        val elapsed = duration * progress / 100
        timeText.text = formatTime(elapsed) + "/" + formatTime(duration)
    }

    /**
     * Integer division drops the leftover milliseconds, and minutes do not roll over into hours:
     * 3725000 ms gives 3725 s and "62:05".
     */
    private fun formatTime(millis: Long): String {
        val total = millis / 1000
        val min = total / 60
        val sec = total % 60
        return String.format("%02d:%02d", min, sec)
    }

    /**
     * While seeking, the operation bar, action icons, fullscreen button and merch card are hidden
     * so only the time label and seek bar remain.
     */
    private fun hideControls() {
        operationBar.setVisibility(View.GONE)
        setChildrenVisibility(View.GONE)
        fullscreenButton.setVisibility(View.GONE)
        merchWork.visibility = View.GONE
        timeText.setVisibility(View.VISIBLE)
        updateTimeLabel(progressBar.progress)
    }

    /**
     * The operation bar returns only when fullscreen is off, and the merch card only when neither
     * the panel nor fullscreen is on and merch exists.
     */
    private fun showControls() {
        if (!fullscreenButton.isSelected) operationBar.setVisibility(View.VISIBLE)
        setChildrenVisibility(View.VISIBLE)
        fullscreenButton.visibility = View.VISIBLE
        if (!isLandscapeMode() && entity?.merchInfo != null) merchWork.visibility = View.VISIBLE
        timeText.setVisibility(View.GONE)
    }

    /**
     * bindVideo shows this placeholder until onLike accepts a detail and calls hideEmptyState.
     */
    private fun showEmptyState() {
        emptyView.setVisibility(View.VISIBLE)
        infoContainer.setVisibility(View.GONE)
        titleText.setVisibility(View.GONE)
        fullscreenButton.setVisibility(View.GONE)
    }

    private fun hideEmptyState() {
        emptyView.setVisibility(View.GONE)
        infoContainer.setVisibility(View.VISIBLE)
        titleText.setVisibility(View.VISIBLE)
        fullscreenButton.setVisibility(View.VISIBLE)
    }

    private fun loadCover(url: String?) {
        // With an empty URL only a log line is written and nothing loads.
        if (TextUtils.isEmpty(url)) {
            Logger2.info("ClubVideoVerticalViewHolder", "initWorksImg: bigLogo is empty")
            return
        }
        // file URLs skip both the remote load and pauseItems. For other URLs the blur is applied
        // on the main thread once the bitmap arrives, and a failed load changes nothing.
        if (!url!!.startsWith("file")) {
            ImageLoader.loadBitmapDefault(mContext, url, object : ImageLoadCallback {
                override fun onFailure(uri: String?) {}
                override fun onSuccess(uri: String?, bitmap: Bitmap?) {
                    if (bitmap != null) ImageLoader.runOnMainThread { setBlurBackground(bitmap) }
                }
            })
            // Called right after the load starts, not when it finishes.
            actionBar?.pauseItems()
        }
    }

    /**
     * Picks the avatar image by gender code and URL, and shows an empty name when the nickname is
     * null.
     */
    private fun bindUserHead(headUrl: String?, nickname: String?, gender: String?) {
        // A missing, empty or non-numeric gender defaults to 1.
        val genderCode = gender?.toIntOrNull() ?: 1
        PortraitUtil.setHeadImageForGender(avatarView, genderCode, headUrl)
        nameText.text = nickname ?: ""
    }

    /**
     * tagUrl drives the small topic icon, tagName the "#" entry, timeMillis and region the date
     * line, aigcLabel the description row, and floatUrl the image pinned to the cover.
     */
    private fun bindDetail(
        videoTitle: String?, tagUrl: String?, tagName: String?,
        timeMillis: Long?, region: String?, aigcLabel: String?, floatUrl: String?
    ) {
        titleText.text = videoTitle
        if (TextUtils.isEmpty(tagUrl)) tagIcon.setVisibility(View.GONE) else {
            tagIcon.setVisibility(View.VISIBLE)
            tagIcon.setImageUrl(tagUrl)
        }

        // A tagName that TextHelper treats as null hides the whole entry view, so openTarget
        // cannot be reached.
        if (TextHelper.isNullString(tagName)) {
            hashtagText.text = ""
            entryView.setVisibility(View.GONE)
        } else {
            hashtagText.text = "#$tagName"
            entryView.setVisibility(View.VISIBLE)
        }

        // The begin date comes in seconds
        val formattedTime = timeMillis?.let {
            // Multiplying by 1000 turns the seconds value into the milliseconds DateUtils2 takes.
            // A date in the current year omits the year.
            val millis = it * 1000
            if (DateUtils2.isSameYear(millis)) {
                DateUtils2.formatTimestamp(millis, AppContext.get().getString(StringRes.date_format_month_day, "MM", "dd"))
            } else {
                DateUtils2.formatTimestamp(millis, AppContext.get().getString(StringRes.date_format_year_month_day, "yyyy", "MM", "dd"))
            }
        }
        // The line is always joined with a space, so with no date and no region it reads as a
        // single space.
        dateText.text = (formattedTime ?: "") + " " + (region ?: "")

        if (aigcLabel.isNullOrEmpty()) {
            descContainer.visibility = View.GONE
        } else {
            descText.text = aigcLabel
            descContainer.visibility = View.VISIBLE
        }

        if (floatUrl.isNullOrEmpty()) {
            floatImage.visibility = View.GONE
        } else {
            floatImage.setImageUrl(floatUrl)
            floatImage.visibility = View.VISIBLE
            // Brought in front of the cover, then positioned once layout is done.
            floatImage.bringToFront()
            scheduleFloatLayout()
        }
    }

    // Pins the float image to the bottom-right corner of the cover
    private fun scheduleFloatLayout() {
        // Runs after both the cover and the float image have posted, so their sizes and screen
        // positions are set. It is skipped while the float image is hidden.
        if (floatImage.visibility != View.VISIBLE) return
        coverImage.post {
            floatImage.post {
                val rootLoc = IntArray(2)
                val coverLoc = IntArray(2)
                root.getLocationOnScreen(rootLoc)
                coverImage.getLocationOnScreen(coverLoc)

                val margin = root.resources.getDimensionPixelSize(
                    if (DeviceUtils2.isLargeScreen()) DimenRes.float_margin_pad else DimenRes.float_margin
                )
                // Before measurement the width falls back to the layout width. The height falls
                // back to the measured height, then to the width, so an unmeasured image is
                // treated as square.
                val floatW = if (floatImage.width > 0) floatImage.width else floatImage.layoutParams.width
                val floatH = when {
                    floatImage.height > 0 -> floatImage.height
                    floatImage.measuredHeight > 0 -> floatImage.measuredHeight
                    else -> floatW
                }

                // The position is relative to root. With root at x 0, the cover at screen x 100
                // and 600 wide, floatW 80 and margin 16, coverRight is 700 and x is 700 - 80 - 16
                // = 604.
                val coverRight = coverLoc[0] - rootLoc[0] + coverImage.width
                val coverBottom = coverLoc[1] - rootLoc[1] + coverImage.height
                floatImage.x = (coverRight - floatW - margin).toFloat()
                floatImage.y = (coverBottom - floatH - margin).toFloat()
            }
        }
    }

    /**
     * Reuses the comment view held in the field, or one tagged "comment_view" inside
     * comment_frame, before creating a new one. comment_frame must exist under playerContainer, or
     * the !! throws NullPointerException.
     */
    private fun bindComment(workType: String, workId: String, uid: String, aid: String) {
        val commentFrame = playerContainer.findViewById<FrameLayout>(R.id.comment_frame)!!
        var existing = commentView
        if (existing == null) {
            val view = commentFrame.findViewWithTag<View>("comment_view")
            existing = if (view is CommentView) view else null
        }
        // Only a newly created view gets a request, a presenter, an input poster, an initial list
        // load and a merch entry. A reused view keeps what it already has.
        val isNew = existing == null

        if (isNew) {
            val view = CommentView(mContext)
            view.tag = "comment_view"
            commentView = view
            commentFrame.removeAllViews()
            commentFrame.addView(view)
        } else {
            commentView = existing
        }

        // The pingback statics and report callback are set on the view whether it is new or
        // reused.
        commentView?.let { view ->
            view.pingbackStatics = mBabelStatics
            view.reportListener = onCommentReportClick
            if (isNew) {
                // The first request argument joins type and id with no separator, so workType "6"
                // with workId "123" gives "6123".
                val request = CommentRequest(workType + workId, uid, aid)
                commentPresenter = CommentPresenter(request, view, workId, commentCount)
                view.inputListener = CommentPoster(mContext as Activity, request, mBabelStatics, commentPresenter)
                view.presenter = commentPresenter
                view.refreshList(false)
                entity?.let { ent ->
                    val product = ent.product
                    // Merch goes into the comment list only when its location is "comment" or
                    // "all".
                    if (product != null && (product.location == "comment" || product.location == "all")) {
                        view.addMerch(product)
                    }
                }
            }
        }
        // Replaced on every call. A selection during review shows a toast; otherwise it opens the
        // comment input at the chosen position through the presenter, if one exists.
        commentUIMgr.setSelectionListener { position ->
            if (checkStatus == -1) {
                ToastUtils.showShortText("审核中，无法操作")
            } else {
                commentPresenter?.let { it.openCommentInput(position = position) }
            }
        }
    }

    /**
     * This also replaces the stored entity, so later merch checks read this object.
     */
    private fun bindMerchInfo(entity: UgcClubEntity) {
        this.entity = entity
        if (entity.merchInfo == null) {
            merchWork.visibility = View.GONE
        } else {
            merchWork.visibility = View.VISIBLE
            merchWork.bind(entity)
        }
    }

    /**
     * Three template entries exist: workType "6" for dubbing, "7" with workSubType "1" for
     * karaoke, and "7" with "2" for recreation. Each needs both templateId and actId non-null, and
     * any other case hides the entry and removes its click listener.
     */
    private fun bindTemplate(entity: UgcClubEntity?) {
        val actId = entity?.actId
        val templateId = entity?.template_video_id
        if (templateId != null && actId != null && entity?.workType == "6") {
            templateContainer.visibility = View.VISIBLE
            // The dubbing case uses a flat fill, while the two "7" cases get a rounded drawable
            // with a screen-size-dependent corner.
            templateContainer.setBackgroundColor(Color.parseColor("#66000000"))
            templateIcon.setActualImageResource(DrawableRes.ic_dub_same)
            templateText.text = "配同款"
            templateContainer.setOnClickListener {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "voice", "voice"))
                // Each entry opens the phone or the large-screen page depending on
                // DeviceUtils2.isLargeScreen, passing the template id and the act id as a string.
                val intent = if (!DeviceUtils2.isLargeScreen()) {
                    Intent(mContext, DubTemplateDetailActivity::class.java)
                } else {
                    Intent(mContext, DubTemplateDetailPadActivity::class.java)
                }
                intent.putExtra(DubbingConstants.KEY_TEMPLATE_ID, templateId)
                intent.putExtra(DubbingConstants.KEY_ACTIVITY_ID, actId.toString())
                mContext.startActivity(intent)
            }
        } else if (templateId != null && actId != null && entity?.workType == "7" && entity?.workSubType == "1") {
            templateContainer.visibility = View.VISIBLE
            templateContainer.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#66000000"))
                cornerRadius = mContext.resources.getDimensionPixelOffset(
                    if (DeviceUtils2.isLargeScreen()) DimenRes.template_corner_pad else DimenRes.template_corner
                ).toFloat()
            }
            templateIcon.setActualImageResource(DrawableRes.ic_ktv_same)
            templateText.text = "唱同款"
            templateContainer.setOnClickListener {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "ktv", "ktv"))
                val intent = if (!DeviceUtils2.isLargeScreen()) {
                    Intent(mContext, KtvSongDetailActivity::class.java)
                } else {
                    Intent(mContext, KtvSongDetailPadActivity::class.java)
                }
                intent.putExtra(DubPageConfig.templateId, templateId)
                intent.putExtra(DubPageConfig.activityId, actId.toString())
                mContext.startActivity(intent)
            }
        } else if (templateId != null && actId != null && entity?.workType == "7" && entity?.workSubType == "2") {
            templateContainer.visibility = View.VISIBLE
            templateContainer.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#66000000"))
                cornerRadius = mContext.resources.getDimensionPixelOffset(
                    if (DeviceUtils2.isLargeScreen()) DimenRes.template_corner_pad else DimenRes.template_corner
                ).toFloat()
            }
            templateIcon.setActualImageResource(DrawableRes.ic_recreate_same)
            templateText.text = "创同款"
            templateContainer.setOnClickListener {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "recreation", "recreation"))
                val intent = if (!DeviceUtils2.isLargeScreen()) {
                    Intent(mContext, SyteVoSongDetailActivity::class.java)
                } else {
                    Intent(mContext, SyteVoSongDetailPadActivity::class.java)
                }
                intent.putExtra(DubbingConstants.KEY_TEMPLATE_ID, templateId)
                intent.putExtra(DubbingConstants.KEY_ACTIVITY_ID, actId.toString())
                mContext.startActivity(intent)
            }
        } else {
            templateContainer.visibility = View.GONE
            templateContainer.setOnClickListener(null)
            ToastUtils.showEmpty("去配音/K歌展示失败 ${actId}_${templateId}_${entity?.workType}")
        }
    }

    /**
     * The icon shows only when the relation is visible and has a non-empty levelIcon URL;
     * otherwise it is hidden.
     */
    fun bindIntimacy(resp: IntimacyRelationResp) {
        if (resp.isVisible && resp.levelIcon.length > 0) {
            intimacyIcon.setImageUrl(resp.levelIcon)
            intimacyIcon.setVisibility(View.VISIBLE)
        } else {
            intimacyIcon.setVisibility(View.GONE)
        }
    }

    private fun bindEntity(entity: UgcClubEntity) {
        // Clears the bound flag so the next onLike is treated as the first detail for this entity.
        dataBound = false
        workType = entity.workType ?: ""
        // These two use opposite fallbacks: for workType "1" subjectId takes the subject id, while
        // actId takes the subject id for any work that is not act-type.
        subjectId = if (TextUtils.equals(entity.workType, "1")) entity.subjectId ?: "" else entity.actId ?: ""
        workId = entity.id ?: ""
        userId = entity.uid ?: ""
        actId = if (entity.isActType) entity.actId ?: "" else entity.subjectId ?: ""
        tvId = entity.tvId ?: ""
        // An empty or missing episode type falls back to "0".
        episodeType = entity.episodeTypeV2?.takeIf { it.isNotEmpty() } ?: "0"
        coverUrl = entity.bigLogo
        isMine = entity.isMine()
        needShowComment = entity.isNeedShowComment
        // Consumes the entity's flag, so rebinding the same entity does not open comments again.
        entity.isNeedShowComment = false

        // Binding stops only when the work ids are incomplete and tvId is also empty. workType ""
        // with tvId "x" still goes on to bindVideo.
        if (workType.isEmpty() || workId.isEmpty()) {
            if (tvId.isEmpty()) {
                ToastUtils.showShortText("参数错误")
                return
            }
        }
        bindVideo(workType, workId, tvId)
        // Without a loaded detail the merch card is set from the list entity now; with one,
        // onLike's first-time branch handles it.
        if (!entity.videoDetailLoaded) bindMerchInfo(entity)
    }

    private fun bindVideo(workType: String, workId: String, tvId: String) {
        // The empty state stays up until onLike accepts a detail.
        showEmptyState()
        val cachedEntity = entity?.takeIf { it.videoDetailLoaded }
        if (cachedEntity != null) {
            // A cached detail with status "1" or "2" shows a toast and stops before the click
            // listener is set, leaving the container as it was.
            if (cachedEntity.status == "1" || cachedEntity.status == "2") {
                ToastUtils.showShortText("作品不存在")
                return
            }
            onLike(cachedEntity)
            // Replays the cached like state as the "expression_like" emoji, with its ticket count
            // converted to Int, together with the share settings.
            onEmojiSelected(workId, ClubEmojiData(expression_id = "expression_like", count = cachedEntity.ticket.toInt(), isLike = cachedEntity.likeStatus), cachedEntity.videoShareSwitch, cachedEntity.videoShareLabel, cachedEntity.shareCount)
        } else {
            // Without a cached detail it fetches; onLike, through the loader, fills the item
            // later.
            dataRequester.onPublish(workType, workId, tvId)
        }

        // A tap closes an open comment panel instead of toggling playback.
        videoContainer.setOnClickListener {
            if (commentOpen) setCommentVisible(false) else videoView?.togglePlay()
        }
        videoContainer.setVisibility(View.VISIBLE)
    }

    private fun checkPendingLoad() {
        // The comment auto-open needs the flag, a bound detail and an attached player. The flag is
        // cleared before loading, so the open happens at most once.
        if (needShowComment && dataBound && videoView != null) {
            needShowComment = false
            loadComments(true)
        }
    }

    private fun loadComments(showInput: Boolean = false) {
        // Does nothing when comments are switched off or no presenter was created in bindComment.
        if (!CartoonConstants.CLUB_COMMENT_SHOW) return
        commentPresenter?.let { presenter ->
            if (presenter.getLoaded()) {
                showCommentPanel(showInput)
            } else {
                // The callback is registered first, and closing the loading dialog clears it, so a
                // dismissed load never opens the panel. On completion detachVideo clears the
                // callback and closes the dialog before the panel shows or an error toast appears.
                presenter.loadCallback = { success ->
                    detachVideo()
                    if (success) showCommentPanel(showInput) else ToastUtils.showShortText("评论加载失败，请重试")
                }
                LoadingDialogManager.getInstance().showLoading(mContext as Activity)
                LoadingDialogManager.getInstance().setOnDismissListener { _ -> presenter.loadCallback = null }
                presenter.loadComments(false)
            }
        }
    }

    private fun showCommentPanel(input: Boolean) {
        // The full panel opens when input was asked for, when comments exist, or when the list
        // holds merch. An empty list with input false goes straight to the new-comment input
        // instead.
        if (input || commentCount != 0 || (commentView != null && commentView!!.hasMerch())) {
            setCommentVisible(true)
        } else {
            commentView?.showInputForNewComment()
        }
    }

    /**
     * Acts only while a comment load is pending. It drops the callback and the dialog's dismiss
     * listener, then closes the dialog if this activity owns it.
     */
    private fun detachVideo() {
        commentPresenter?.let { presenter ->
            if (presenter.loadCallback != null) {
                presenter.loadCallback = null
                LoadingDialogManager.getInstance().setOnDismissListener(null)
                LoadingDialogManager.getInstance().dismissIfOwner(mContext as Activity)
            }
        }
    }

    /**
     * Fullscreen is always turned off, but the progress bar and the fullscreen layout are left
     * alone while the comment panel is open.
     */
    private fun resetPlayerState() {
        coverImage.setVisibility(View.VISIBLE)
        errorText.setVisibility(View.GONE)
        if (!commentOpen) progressBar.setVisibility(View.VISIBLE)
        progressBar.setProgress(0f)
        playButton.setVisibility(View.GONE)
        fullscreenButton.isSelected = false
        if (!commentOpen) updateFullscreenUi()
    }

    /**
     * Flips the selected state, logs the enter or exit, then re-applies the layout.
     */
    private fun toggleFullscreen() {
        fullscreenButton.isSelected = !fullscreenButton.isSelected
        if (fullscreenButton.isSelected) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "fullscreen"))
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "exit_fullscreen"))
        }
        updateFullscreenUi()
    }

    private fun updateFullscreenUi() {
        // Fullscreen hides the operation bar, and the merch card follows the combined landscape
        // state.
        operationBar.setVisibility(if (fullscreenButton.isSelected) View.GONE else View.VISIBLE)
        merchWork.updateVisibility(isLandscapeMode())
    }

    private fun isLandscapeMode(): Boolean {
        // Both an open comment panel and fullscreen count as the reduced layout used for merch
        // visibility.
        return commentOpen || fullscreenButton.isSelected
    }

    private fun isOtherUser(): Boolean {
        // An empty userId counts as not another user, so the follow button and follow updates stay
        // off.
        return userId.isNotEmpty() && userId != CartoonPassportUtils.getUserId()
    }

    private fun setChildrenVisibility(visibility: Int) {
        for (i in 0 until bottomActions.childCount) {
            bottomActions.getChildAt(i).visibility = visibility
        }
    }

    private fun setCommentVisible(visible: Boolean) {
        // The flag is set first so isLandscapeMode reflects the new state. Merch hides at once on
        // opening; on closing it returns 450 ms later on large screens, and on the next message
        // loop otherwise.
        commentOpen = visible
        if (isLandscapeMode()) {
            merchWork.updateVisibility(true)
        } else {
            root.postDelayed({ merchWork.updateVisibility(false) }, if (DeviceUtils2.isLargeScreen()) 450L else 0L)
        }
        // Opening changes the layout, share popup, list scrolling and the limit 4291 message
        // before the slide starts.
        if (visible) {
            setCommentLayout(false)
            actionBar?.setSharePopupVisible(false)
            commentView?.setListNestedScrollingEnabled(false)
            val event = ParamBuilder<Any>().setLimit(4291)
            event.setValue(false)
            EventBusUtils.post(event)
        }
        commentUIMgr.animateSlide(visible) {
            // After the slide, the area pingback is sent only if the panel is still open and a
            // player is attached. Closing undoes the opening steps only after the slide has
            // finished.
            if (visible && commentOpen && videoView != null) {
                commentView?.sendAreaPingback()
            }
            if (!visible) {
                setCommentLayout(true)
                actionBar?.setSharePopupVisible(true)
                commentView?.setListNestedScrollingEnabled(true)
                val event = ParamBuilder<Any>().setLimit(4291)
                event.setValue(true)
                EventBusUtils.post(event)
            }
        }
        // The video is resized together with the slide, and the float image is re-pinned to the
        // resized cover.
        videoUIMgr.animateResize(visible) { w, h ->
            videoView?.resize(w, h)
            scheduleFloatLayout()
        }
    }

    private fun setCommentLayout(enabled: Boolean) {
        // Only large screens change the layout here. Disabling hides the operation bar, comment
        // container, header and progress bar; enabling shows them, keeps the header hidden in
        // compact mode, and re-applies the fullscreen state.
        if (!DeviceUtils2.isLargeScreen()) return
        if (enabled) updateFullscreenUi() else operationBar.setVisibility(View.GONE)
        commentContainer?.visibility = if (enabled) View.VISIBLE else View.GONE
        headerContainer.visibility = if (enabled && !compact) View.VISIBLE else View.GONE
        progressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * workType "1" opens the subject page with its id and title. "6" opens the dubbing event and
     * "7" opens the AI-creation or karaoke event, while a "7" that is neither logs the click and
     * opens nothing. Every other type opens the generic event page, and every event page gets the
     * act id as "Aid".
     */
    private fun openTarget(entity: UgcClubEntity?) {
        if (entity == null) return
        val intent: Intent
        if (entity.workType == "1") {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "topic"))
            intent = Intent(mContext, if (DeviceUtils2.isLargeScreen()) ClubSubjectActivityPadV2::class.java else ClubSubjectActivity::class.java)
            intent.putExtra("subject_id", entity.subjectId)
            intent.putExtra("subject_title", entity.subjectTitle)
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "activity"))
            if ("6" == entity.workType) {
                intent = Intent(mContext, if (DeviceUtils2.isLargeScreen()) ClubDubEventDetailActivityPadV2::class.java else ClubDubEventDetailActivityV2::class.java)
                intent.putExtra("Category", DubbingConstants.TYPE_DUBBING)
            } else if ("7" == entity.workType) {
                if (entity.isAiCreate) {
                    intent = Intent(mContext, if (DeviceUtils2.isLargeScreen()) SyteVoEventDetailActivityPad::class.java else SyteVoEventDetailActivity::class.java)
                    intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION)
                } else if (entity.isKtvType) {
                    intent = Intent(mContext, if (DeviceUtils2.isLargeScreen()) KtvEventDetailActivityPad::class.java else KtvEventDetailActivity::class.java)
                    intent.putExtra("Category", DubPageConfig.KTV_CATEGORY)
                } else return
            } else {
                intent = Intent(mContext, if (DeviceUtils2.isLargeScreen()) ClubEventDetailActivityPadV2::class.java else ClubEventDetailActivityV2::class.java)
            }
            intent.putExtra("Aid", entity.actId)
        }
        mContext.startActivity(intent)
    }

    private fun openUserProfile(uid: String?) {
        // Does nothing for a uid that TextHelper treats as null.
        if (!TextHelper.isNullString(uid)) {
            ClubMineActivity.launch(mContext, uid!!)
        }
    }

    /**
     * Closes the share popup first. hashCode() is passed to ShareHelper as this holder's
     * identifier. The second callback works out and shows why sharing is blocked from the state at
     * that moment, including dataBound and checkStatus.
     */
    fun onShareTriggered() {
        actionBar?.dismissSharePopup()
        ShareHelper.shareWork(
            mContext, isMine, title.orEmpty(), cover.orEmpty(), entityId, subjectId,
            commentCount, workType, mBabelStatics, hashCode(),
            { onReportClick() },
            {
                ShareBlockChecker.showBlockReason(
                    ShareBlockChecker.evaluateBlockReason(dataBound, entityId, workType, title.orEmpty(), cover.orEmpty(), checkStatus)
                )
            }
        )
    }

    /**
     * When the item comes back on screen, a merch card the user closed is shown and bound again
     * from the stored entity.
     */
    fun onViewAttachedToWindow() {
        entity?.let {
            if (it.merchInfo != null && merchWork.isClosed()) {
                merchWork.visibility = View.VISIBLE
                merchWork.bind(it)
            }
        }
    }

    fun getUgcEntity(): UgcClubEntity? {
        return entity
    }

    /**
     * Returns null until a detail is bound, then describes this work with the content type
     * "video".
     */
    fun buildRequest(): TelneLiaTarget? {
        if (!dataBound) return null
        return TelneLiaTarget(entityId, workType, "video", title.orEmpty(), userId, checkStatus)
    }

    private companion object
}
