/*
 * Plays a single club work's video and shows its author, topic or activity, share button, emoji
 * bar and slide-in comment panel. onCreate wires views in initView and then parseIntent, which
 * reads the extras, asks WorkDetailLoader for the work details, sizes the video box once the
 * layout is known and starts playback. The loaded work comes back through onLike, which fills in
 * the author and work info, may start playback when the intent had no tvId, and decides whether
 * sharing is offered. Showing comments moves and resizes the video container to the geometry
 * computed in setupVideo, and hiding them restores it. EventBus messages, a user-data listener and
 * a repeating progress task keep follow state, comment count and the seek bar current until
 * onDestroy releases the player and unregisters them.
 */
package com.velreren.video.child.elrenia

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View

import logging.DebugLog
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.plugin.qimo.NetworkStatus
import comment.CommentFragment
import app.comment2.CommentRequest as CommentParams
import app.comment.presenter.CommentPresenter
import commentlist.openCommentInput
import club.ReplyCallback as ClubWorkPresenter
import club.ClubItemListener as ClubWorkView
import com.velreren.video.child.elrenia.entities.ClubEmojiData
import com.velreren.video.child.elrenia.entities.ShareData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import social.relation.FollowStatus
import social.relation.FollowStatusRenderer
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2
import app.club2.WorkDetailLoader
import app.club2.CommentPoster
import com.velreren.video.child.elrenia.view.CommentInputPanel
import com.velreren.video.child.elrenia.view.EmojiBarController
import app.globals.AppContext
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.common.DataUsageGuard
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.databinding.ActivityClubWorksVideoDetailBinding
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.imageloader.BlurUtils
import com.velreren.video.child.passport.PassportHelper
import com.velreren.video.child.pingback.PingbackHelper
import app.playback.PlayerStatisticsHelper
import app.util6.DateUtils2
import app.util6.ScreenUtils
import utils.DeviceUtils
import com.velreren.video.child.utils.EventMessage
import app.util6.PortraitUtil
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils
import com.velreren.video.child.utils.NetworkUtils
import com.velreren.video.child.utils.ResourceUtil
import app.share6.ShareUtils
import app.dialog7.ShareDialog2
import elralin.StatusBarUtils
import app.util6.TextHelper
import app.util6.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.dialog.LoginChecker
import org.teldetix.video.cartoon.view.seekbar.ShortVideoSeekBar
import app.merch.PlayerError
import app.merch.PlayerErrorV2
import org.teldetix.video.mode.PlayData
import player.QYVideoViewFactory
import org.teldetix.video.utils.ViewWrapper

/**
 * Acts as the ClubWorkView for WorkDetailLoader, so the loaded work arrives in onLike/onDelete and
 * emoji data arrives in onEmojiSelected.
 */
class ClubWorksVideoDetailActivity : BaseNewActivity(), ClubWorkView {
    private var workType: String = ""
    private var workId: String = ""
    private var userId: String = ""
    /**
     * Pixel size of the work's image from the intent; if either is zero or negative, setupVideo
     * skips the aspect-fit sizing and plays in the container's existing layout.
     */
    private var imgWidth: Int = 0
    private var imgHeight: Int = 0
    private var coverImage: String = ""

    private var commentFragment: CommentFragment? = null
    private var commentPresenter: CommentPresenter? = null
    private var videoView: QYVideoView? = null
    /**
     * Collapsed size of the video container, written once in setupVideo's post block and restored
     * by animateVideoLayout when the comment panel closes.
     */
    private var originalWidth: Int = 0
    private var originalHeight: Int = 0
    /**
     * Size the container grows to while comments are open, chosen so the video keeps aspectRatio
     * inside the screen area left above the comment panel.
     */
    private var expandedWidth: Int = 0
    private var expandedHeight: Int = 0
    /**
     * centerY is the container's vertical midpoint at rest; centerX holds a vertical coordinate
     * too, and animateVideoLayout translates the container by centerX minus centerY.
     */
    private var centerY: Int = 0
    private var centerX: Int = 0
    private var aspectRatio: Float = 0f
    /**
     * Review status of the loaded work; a value of -1 makes updateShareButton hide sharing.
     */
    private var checkStatus: Int = 0
    /**
     * Last playback position written to the seek bar, so progressTask only redraws when the
     * position has moved.
     */
    private var lastPosition: Long = 0
    /**
     * When true, pressing back also opens the club home screen (pad or phone variant) before this
     * activity finishes.
     */
    private var backToClub: Boolean = false
    private var commentUiManager: CommentInputPanel? = null

    private lateinit var binding: ActivityClubWorksVideoDetailBinding
    private var emojiBar: EmojiBarController? = null

    private var isMine: Boolean = false
    /**
     * Created with this activity as its view; setupVideo and userChangeListener both call onReport
     * with the current workType and workId to (re)load the work.
     */
    private val workPresenter: ClubWorkPresenter = WorkDetailLoader(this)
    /**
     * Result of updateShareButton, also handed to the emoji bar inside ShareData by setupEmojiBar.
     */
    private var canShare: Boolean = true
    private var workTitle: String = ""

    private var shareImage: String = ""
    private var shareWorkId: String = ""
    private var shareId: String = ""

    private var tvId: String = ""
    private val pageName = "dhw_club_photo"
    private var albumId: String = ""
    /**
     * True while the comment panel is slid in; taps on the video or the root layout then close the
     * panel instead of toggling playback.
     */
    private var isCommentShown: Boolean = false
    /**
     * Latest comment count from the comment event; it selects what the emoji bar's comment button
     * does and is sent along in the share URL.
     */
    private var commentCount: Int = 0

    /**
     * Main-looper handler, so progressTask runs on the UI thread and may touch the seek bar
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Polls the player every 200 ms and converts its position into a 0 to 100 seek bar value; e.g.
     * position 15000 of duration 60000 gives 25. It stops rescheduling itself once the activity is
     * finishing or destroyed, and onDestroy also removes it.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            if (!isFinishing && !isDestroyed) {
                videoView?.currentPosition?.let { currentPos ->
                    if (currentPos != lastPosition) {
                        lastPosition = currentPos
                        binding.seekBar.setProgress(currentPos * 100f / videoView?.duration!!)
                    }
                }
                handler.postDelayed(this, 200)
            }
        }
    }

    /**
     * Requests the work details, shows the follow view for someone else's work, creates the player
     * inside videoContainer and then starts playback, either right away or after sizing the
     * container to the image's aspect ratio.
     */
    private fun setupVideo(workType: String, workId: String) {
        workPresenter.onReport(workType, workId)
        // The follow view is shown only when the intent's uid is non-empty and differs from the
        // logged-in user.
        if (isOtherUserWork()) {
            binding.fansAndFollowView.visibility = View.VISIBLE
            binding.fansAndFollowView.setUserId(userId)
            binding.fansAndFollowView.updateBabelStatics(babelStatics3)
        }
        binding.videoContainer.visibility = View.VISIBLE
        // The factory returns a pair; only its second element is used here, cast to QYVideoView.
        videoView = QYVideoViewFactory.create(applicationContext).second as QYVideoView?
        videoView?.setParentAnchor(binding.videoContainer)
        videoView?.setVideoViewBackgroundColor(Color.TRANSPARENT)

        // One tap on the video either closes the comment panel or, when it is closed, toggles
        // pause and play.
        binding.videoContainer.setOnClickListener {
            if (isCommentShown) {
                setCommentVisible(false)
            } else {
                togglePlayPause(videoView)
            }
        }

        // Without a usable image size the cover is shown at its layout size and playback starts at
        // once.
        if (imgWidth <= 0 || imgHeight <= 0) {
            if (!TextUtils.isEmpty(this.coverImage)) {
                binding.coverView.setImageUrl(coverImage)
            }
            startPlayback(tvId)
        } else {
            // Posted so the container has been measured; its width and height are still zero
            // before the first layout pass.
            binding.videoContainer.post {
                var lp = binding.videoContainer.layoutParams
                var handled = false
                val ratioVideo = imgWidth * 1.0f / imgHeight
                // Width-fit case, e.g. a 1920x1080 image (ratio 1.78) in a 1000x800 box (ratio
                // 1.25) becomes 1000x562; a zero container height skips this branch to avoid
                // dividing by zero.
                if (binding.videoContainer.height != 0) {
                    // 视频宽高比大于容器宽高比时，按容器宽度适配
                    if (ratioVideo > binding.videoContainer.width * 1.0f / binding.videoContainer.height) {
                        lp.width = binding.videoContainer.width
                        lp.height = (binding.videoContainer.width / ratioVideo).toInt()
                        handled = true
                    }
                }
                // Height-fit case, e.g. a 1080x1920 image (ratio 0.5625) in the same 1000x800 box
                // becomes 450x800.
                if (!handled) {
                    // 否则按容器高度适配
                    if (ratioVideo != 0f) {
                        val width = binding.videoContainer.height * ratioVideo
                        lp.width = width.toInt()
                        lp.height = binding.videoContainer.height
                    }
                }
                // The cover image gets the same size as the container so it lines up with the
                // video frame until the movie starts.
                binding.videoContainer.layoutParams = lp
                if (!TextUtils.isEmpty(this.coverImage)) {
                    val coverParams = binding.coverView.layoutParams
                    coverParams.width = lp.width
                    coverParams.height = lp.height
                    binding.coverView.layoutParams = coverParams
                    binding.coverView.setImageUrl(coverImage)
                }
                // These become the collapsed size; aspectRatio is recomputed from the rounded
                // pixel values, not taken from the image.
                originalWidth = lp.width
                originalHeight = lp.height
                aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()
                // Screen height left above the comment input panel, the area the video may fill
                // while comments are open.
                val emojiExpandReservedHeight = ScreenUtils.getInstance()
                    .getScreenHeight() - CommentInputPanel.getPortraitHeight()
                // E.g. screen 1080 wide, reserved height 1200 (ratio 0.9): a 450x800 video
                // (0.5625) is taller than that area, so the else branch fits by height, 1200 minus
                // a 60 px status bar gives 1140, and width becomes 641.
                if (aspectRatio > ScreenUtils.getInstance().getScreenWidth()
                        .toFloat() / emojiExpandReservedHeight.toFloat()
                ) {
                    expandedWidth = ScreenUtils.getInstance().getScreenWidth()
                    expandedHeight =
                        (ScreenUtils.getInstance().getScreenWidth().toFloat() / aspectRatio).toInt()
                } else {
                    expandedHeight =
                        emojiExpandReservedHeight - StatusBarUtils.getStatusBarHeight(this@ClubWorksVideoDetailActivity)
                    expandedWidth = (expandedHeight.toFloat() * aspectRatio).toInt()
                }
                // Container top plus half its height is the resting midpoint; the value stored in
                // centerX is half the reserved height minus half the status bar, e.g. 600 minus 30
                // gives 570.
                centerY = binding.videoContainer.top + binding.videoContainer.height / 2
                centerX =
                    emojiExpandReservedHeight / 2 - StatusBarUtils.getStatusBarHeight(this@ClubWorksVideoDetailActivity) / 2
                // Playback starts only after the geometry is stored, so animateVideoLayout never
                // runs with zero sizes once a video is playing.
                startPlayback(tvId)
            }
        }
    }

    /**
     * Only the paused and playing states are acted on; any other player state leaves playback and
     * the play icon as they are.
     */
    fun togglePlayPause(videoView: QYVideoView?) {
        val state = videoView?.currentState as BaseState

        if (state.isOnPaused) {
            videoView!!.start()
            updatePlayState(1)
        } else if (state.isOnPlaying) {
            videoView!!.pause()
            updatePlayState(2)
        }
    }

    /**
     * Does nothing for an empty tvId, shows the no-network prompt when offline, and on 4G or 5G
     * without permission for mobile playback only shows the play icon instead of playing.
     */
    private fun startPlayback(tvId: String) {
        if (tvId.isEmpty()) return
        if (CartoonNetWorkTypeUtils.isNetworkOff()) {
            LoginChecker.showNoNetworkIfNeeded(
                context,
                babelStatics3
            )
            return
        }
        if (!DataUsageGuard.isMobilePlayAllowed(true)) {
            if (CartoonNetWorkTypeUtils.getNetworkStatus(context) == NetworkStatus.MOBILE_4G || CartoonNetWorkTypeUtils
                    .getNetworkStatus(context) == NetworkStatus.MOBILE_5G
            ) {
                updatePlayState(2)
                return
            }
        }
        // Player settings for this screen: statistics upload of the view is turned off and the
        // play data has no album id and does not save a resume record.
        val controlConfig = QYPlayerControlConfig.Builder()
            .videoScaleType(0)
            .errorCodeVersion(2)
            .build()
        val statisticsConfig =
            QYPlayerStatisticsConfig.Builder().isNeedUploadVV(false).build()

        val config: QYPlayerConfig = QYPlayerConfig.Builder()
            .controlConfig(controlConfig)
            .statisticsConfig(statisticsConfig)
            .build()
        val playerStatistics = PlayerStatisticsHelper.createItemStatistics(null, 0, 0, null)
        val playDataBuilder = PlayData.PlayDataBuilder()
        playDataBuilder.setAlbumId("")
        playDataBuilder.setTvId(tvId)
        playDataBuilder.setSaveRc(false)
        playDataBuilder.setPlayerStatistics(playerStatistics)
        val playData: PlayData = playDataBuilder.build()
        videoView?.doPlay(playData, config)

        // Once prepared, sound is turned on and the seek bar appears.
        videoView?.setOnPreparedListener(object : IOnPreparedListener {
            override fun onPrepared() {
                videoView?.setMute(false)
                binding.seekBar.visibility = View.VISIBLE
            }

            override fun onPrepareMovie(time: Long) {
            }

            override fun onPrepareMovieSync(time: Long, info: String?) {
            }
        })
        // The cover is hidden only when the first frame starts, so the user never sees an empty
        // container; two player commands with JSON payloads are sent at the same moment.
        videoView?.setOnMovieStartListener {
            binding.coverView.visibility = View.GONE
            videoView?.invokeQYPlayerCommand(19, "{\"loopplay\":1}")
            videoView?.invokeQYPlayerCommand(20, "{\"enable\":1}")
        }
        // Only onErrorV2 reacts: it swaps the cover for a black container, hides the seek bar and
        // shows a text tip; the other two error callbacks are ignored.
        videoView?.setOnErrorListener(object : IOnErrorListener {
            @SuppressLint("SetTextI18n")
            override fun onErrorV2(error: PlayerErrorV2) {
                Log.e("ClubWorksDetailActivity", "player error: $error")
                binding.videoContainer.setBackgroundColor(Color.BLACK)
                binding.videoContainer.visibility = View.VISIBLE
                binding.coverView.visibility = View.GONE
                binding.errorTip.visibility = View.VISIBLE
                binding.seekBar.visibility = View.INVISIBLE
                binding.errorTip.setText("播放出错了，看看其他视频吧~")
            }

            override fun onErrorV2WithoutIntercept(error: PlayerErrorV2?) {
            }

            override fun onError(error: PlayerError) {
            }
        })
        // Keeps the play icon in step with the player's own state changes, including pauses that
        // do not come from togglePlayPause.
        videoView?.setPlayStateListener(object : IPlayStateListener {
            override fun onPlaying() {
                updatePlayState(1)
                binding.seekBar.visibility = View.VISIBLE
            }

            override fun onPaused() {
                updatePlayState(2)
            }

            override fun onStopped() {
            }
        })
        videoView?.doPlay(playData)
        updatePlayState(1)
    }

    // 1: 播放中，隐藏播放按钮；2: 暂停，显示播放按钮
    private fun updatePlayState(state: Int) {
        // 1 hides the play icon (playing) and 2 shows it (paused or blocked); other values change
        // nothing.
        when (state) {
            2 -> {
                binding.playIcon.visibility = View.VISIBLE
            }

            1 -> {
                binding.playIcon.visibility = View.GONE
            }

        }
    }

    /**
     * Loads the image used for the blurred page background; empty values are only logged and
     * values starting with "file" are skipped.
     */
    private fun loadBigLogo(bigLogo: String) {
        if (TextUtils.isEmpty(bigLogo)) {
            DebugLog.d(
                "ClubWorksDetailActivity",
                "bigLogo is null"
            )
            return
        }
        if (bigLogo.startsWith("file"))
            return
        ImageLoader.loadBitmapDefault(
            this,
            bigLogo,
            object : ImageLoadCallback {
                override fun onSuccess(key: String?, bitmap: Bitmap?) {
                    if (bitmap == null) return
                    // runOnUiThread moves the blur and view update onto the UI thread, whichever
                    // thread delivers the callback.
                    runOnUiThread { applyBlurBackground(bitmap) }
                }

                override fun onFailure(key: String?) {
                }
            })
    }

    /**
     * Blurs the bitmap into the root background and darkens the emoji area behind it; invalid
     * input or output leaves the background unchanged, and any exception is caught and printed.
     */
    fun applyBlurBackground(bitmap: Bitmap?) {
        if (BlurUtils.isInvalid(bitmap)) return
        try {
            val blurred = BlurUtils.blur(bitmap, 0.3f, 16f, false)
            if (BlurUtils.isInvalid(blurred)) return
            binding.rootLayout.background =
                BitmapDrawable(context.resources, blurred)
            // The ARGB string is a semi-transparent black so emoji items stay readable over the
            // blurred image.
            binding.emojiLayout.setBackgroundColor(Color.parseColor("#98000000"))
            emojiBar?.pauseItems()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super.onBackPressed runs first; the club home screen is started only when the intent asked
     * for it, and finish() is called either way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (backToClub) {
            val intent =
                if (DeviceUtils.isPad()) Intent(
                    this,
                    ClubHomeActivityPad::class.java
                ) else Intent(
                    this,
                    ClubHomeActivity::class.java
                )
            startActivity(intent)
            overridePendingTransition(R.anim.anim_1_right_left, R.anim.anim_2_right_left)
        }
        finish()
    }

    /**
     * initView must run before parseIntent, because parseIntent can reach commentUiManager and
     * emojiBar through initCommentFragment and applyBlurBackground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClubWorksVideoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.seekBar.setVisibility(View.INVISIBLE)
        setRpage(pageName)
        initView()
        parseIntent()
        // Removed in onDestroy; while registered, user-data changes reload the work.
        UserControlDataOperator.getInstance().addListener(userChangeListener)
    }

    /**
     * Missing string extras become empty strings and missing numbers zero, so later checks compare
     * against empty values rather than null.
     */
    private fun parseIntent() {
        workType = intent.getStringExtra("workType") ?: ""
        shareId = intent.getStringExtra("shareId") ?: ""
        workId = intent.getStringExtra("id") ?: ""
        userId = intent.getStringExtra("uid") ?: ""
        albumId = intent.getStringExtra("aid") ?: ""
        isMine = intent.getBooleanExtra("isMine", false)
        intent.getBooleanExtra("isNeedShowComment", false)
        tvId = intent.getStringExtra("tvid") ?: ""
        imgWidth = intent.getIntExtra("img_width", 0)
        imgHeight = intent.getIntExtra("img_height", 0)
        coverImage = intent.getStringExtra("image") ?: ""
        backToClub = intent.getBooleanExtra("back_club", false)

        // The background blur starts before the parameter check, so it still loads when workType
        // or workId is missing.
        loadBigLogo(coverImage)
        // Without both workType and workId a toast is shown and neither video nor comments are set
        // up.
        if (workType.isEmpty() || workId.isEmpty()) {
            ToastUtils.showShortText("参数错误")
            return
        }
        setupVideo(workType, workId)
        // The comment fragment is added only when the CLUB_COMMENT_SHOW constant is on.
        if (CartoonConstants.CLUB_COMMENT_SHOW) {
            initCommentFragment(workType, workId, userId, albumId)
        }
    }

    /**
     * Listeners are cleared before the player is stopped so no callback reaches binding during
     * teardown; the player view is detached from its parent before stopPlayback and
     * onActivityDestroyed.
     */
    override fun onDestroy() {
        videoView?.let {
            it.setOnErrorListener(null)
            it.setPlayStateListener(null)
            it.setOnMovieStartListener(null)
            it.setOnPreparedListener(null)
            it.parentView.removeAllViews()
            it.stopPlayback(true)
            it.onActivityDestroyed()
            videoView = null
        }
        UserControlDataOperator.getInstance().removeListener(userChangeListener)
        // Stops the progress polling; progressTask also checks isDestroyed itself, but removing it
        // here drops any pending run.
        handler.removeCallbacks(progressTask)
        super.onDestroy()
    }


    fun enableImmersiveStatusBar(): Boolean {
        return true
    }

    /** The loaded work, as WorkDetailLoader hands it over. */
    override fun onDelete(entity: UgcClubEntity) = onLike(entity)

    /**
     * Tags the avatar and name with the author id and the subject layout with the entity, which
     * their click listeners read back. isMine is recomputed from the loaded uid and overrides the
     * intent value.
     */
    override fun onLike(data: UgcClubEntity) {
        binding.userAvatar.tag = data.uid
        binding.userName.tag = data.uid
        isMine = TextHelper.contentEquals(data.uid, PassportHelper.getUserId())
        bindUserInfo(data.userIcon, data.author, data.gender)
        loadBigLogo(data.bigLogo)
        // When the intent had no tvId, the id from the loaded work is used and playback starts
        // here instead of in setupVideo.
        if (tvId.isEmpty()) {
            tvId = data.tvId ?: ""
            startPlayback(tvId)
        }
        val title = data.title
        val uCover = data.subjectIcon
        // workType "1" means a topic, so the subject title is shown; any other type shows the
        // activity title.
        val uName =
            if (data.workType == "1") data.subjectTitle else data.actTitle
        val uTime = data.beginDate
        bindWorkInfo(title, uCover, uName, uTime?.toLong(), data.ip_address)

        workTitle = data.title
        shareImage = data.bigLogo
        // These three fields plus checkStatus decide in updateShareButton whether the share button
        // appears.
        shareWorkId = data.id.toString()
        checkStatus = data.checkStatus
        updateShareButton()

        // Follow state from the server is applied only for another user's work, matching the
        // visibility set in setupVideo.
        binding.subjectLayout.tag = data
        if (isOtherUserWork()) {
            FollowStatusRenderer.render(binding.fansAndFollowView, data.followStatus)
        }
    }

    /**
     * Sharing needs a non-empty title, image and work id and a checkStatus other than -1.
     */
    private fun updateShareButton() {
        canShare =
            !TextUtils.isEmpty(workTitle) && !TextUtils.isEmpty(shareImage) && !TextUtils.isEmpty(
                shareWorkId
            ) && checkStatus != -1
        if (canShare) {
            // The share-block show pingback is sent only when the button goes from GONE to
            // visible, so it is not counted again for every refresh.
            if (binding.shareBtn.visibility == View.GONE) {
                PingbackHelper.sendBlockShow(
                    babelStatics3,
                    "share"
                )
            }
            binding.shareBtn.visibility = View.VISIBLE
        } else {
            binding.shareBtn.visibility = View.GONE
        }
    }

    /**
     * A null tag, meaning no work has been loaded yet, ignores the click.
     */
    private fun openEntity(entity: UgcClubEntity?) {
        if (entity == null) return
        var nextEntityIntent: Intent
        // Type "1" opens the topic screen with subject id and title (pad or phone variant); every
        // other type opens activity detail with the activity id.
        if (entity.workType == "1") {
            PingbackHelper.sendClick(
                PingbackHelper.buildClick(
                    babelStatics3,
                    "topic"
                )
            )
            nextEntityIntent = Intent(
                context,
                if (DeviceUtils.isPad()) ClubSubjectActivityPadV2::class.java else ClubSubjectActivity::class.java
            )
            nextEntityIntent.putExtra(
                "subject_id",
                entity.subjectId
            )
            nextEntityIntent.putExtra(
                "subject_title",
                entity.subjectTitle
            )
        } else {
            PingbackHelper.sendClick(
                PingbackHelper.buildClick(
                    babelStatics3,
                    "activity"
                )
            )
            nextEntityIntent =
                Intent(context, ClubEventDetailActivity::class.java)
            nextEntityIntent.putExtra("Aid", entity.actId)
        }
        context.startActivity(nextEntityIntent)
    }

    /**
     * Empty or missing ids ignore the click, so the !! below only sees a non-empty id.
     */
    private fun openUserProfile(userId: String?) {
        if (TextUtils.isEmpty(userId)) return
        ClubMineActivity.launch(
            this,
            userId!!
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showShareDialog() {
        emojiBar?.dismissSharePopup()
        // The share text and the second message line depend on whether the viewer wrote the work.
        val shareMsg = if (isMine) {
            "我发布了一个作品：$workTitle"
        } else {
            "发现一个有趣作品：$workTitle"
        }
        val likeMessage: String = if (isMine) {
            "快来为我点赞吧~"
        } else {
            "这个作品好棒呀，快来看看吧！"
        }

        // The share URL is built from the work id, type, shareId from the intent and the current
        // comment count.
        ShareUtils.showShareDialog(
            context,
            shareMsg,
            likeMessage,
            shareImage,
            ShareUtils.buildWorksShareUrl(
                shareWorkId,
                workType,
                shareId,
                commentCount.toString()
            ),
            object : ShareDialog2.ShareTracker(babelStatics3) {
                override fun trackWeChatMoments() {
                    PingbackHelper.sendClick(
                        PingbackHelper.buildBlockClick(
                            babelStatics3,
                            "dhw_sharepop",
                            "WeChat_moments"
                        )
                    )
                }

                override fun trackWeChatFriends() {
                    PingbackHelper.sendClick(
                        PingbackHelper.buildBlockClick(
                            babelStatics3,
                            "dhw_sharepop",
                            "WeChat_friends"
                        )
                    )
                }

                override fun trackQqZone() {
                    PingbackHelper.sendClick(
                        PingbackHelper.buildBlockClick(
                            babelStatics3,
                            "dhw_sharepop",
                            "QQ_zone"
                        )
                    )
                }

                override fun trackQqFriends() {
                    PingbackHelper.sendClick(
                        PingbackHelper.buildBlockClick(
                            babelStatics3,
                            "dhw_sharepop",
                            "QQ_friends"
                        )
                    )
                }

                override fun trackClose() {
                    PingbackHelper.sendClick(
                        PingbackHelper.buildBlockClick(
                            babelStatics3,
                            "dhw_sharepop",
                            "close"
                        )
                    )
                }
            },
            object : ShareDialog2.ShareResultListener {
              override fun onShareFailed() {}
              override fun onShareSucceed(onAuthSuccess: Int) {
                // When logged in with network, the share is first sent to shareForScore and
                // reported only on its success; otherwise a hint string is passed to
                // runWhenLoggedIn and the share is reported directly.
                if (PassportHelper.isLogin() && NetworkUtils.isNetworkAvailable(context)) {
                    ShareUtils.shareForScore(
                        hashCode(),
                        object : ShareUtils.ShareCallback {
                            override fun onSuccess() {
                                ShareUtils.reportWorkShare(
                                    hashCode(),
                                    workType,
                                    shareWorkId
                                )
                            }

                            override fun onFail() {
                            }
                        })
                } else {
                    ShareUtils.runWhenLoggedIn(ResourceUtil.getString(R.string.hint_club_share_fail))
                    ShareUtils.reportWorkShare(
                        hashCode(),
                        workType,
                        shareWorkId
                    )
                }
              }
            },
            babelStatics3
        )
        // Re-evaluates the button after the dialog is opened, from the same fields as before.
        updateShareButton()
    }

    /**
     * Builds the comment fragment, its presenter and a CommentPoster that share one
     * CommentRequest, then adds the fragment to the container with the tag "comment".
     */
    private fun initCommentFragment(
        workType: String,
        typeId: String,
        workId: String,
        albumId: String
    ) {
        val fragment = CommentFragment()
        commentFragment = fragment
        fragment.setStatics(babelStatics3)
        // The first argument joins type and id as text, e.g. "1" and "123" become "1123".
        val param = CommentParams(
            workType + typeId,
            workId,
            albumId
        )
        commentPresenter = CommentPresenter(param, fragment)
        fragment.setListener(
            CommentPoster(
                this, param, babelStatics3, commentPresenter
            )
        )
        fragment.setPresenter(commentPresenter)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(
            com.iqiyi.video.upload.R.id.fragment_container,
            fragment, "comment"
        )
        fragmentTransaction.commit()

        // Choosing an entry in the input panel opens comment input at that position through the
        // presenter.
        commentUiManager?.setSelectionListener { position ->
            commentPresenter?.openCommentInput(position = position)
        }
    }


    /**
     * Fills the emoji bar with like data and two callbacks: the comment button and the share
     * button.
     */
    private fun setupEmojiBar(
        likeData: ClubEmojiData,
        isAuthor: Boolean,
        shareTip: String,
        checkStatus: Int
    ) {
        val emojiNotificationData = ShareData(
            isAuthor, canShare, shareTip, checkStatus
        )
        emojiBar?.populateEmojis(
            likeData,
            workType,
            userId,
            workId,
            true,
            emojiNotificationData,
            {
                // With no comments, tapping comment goes straight to the input box at position 0;
                // otherwise it sends a pingback and slides the comment list in.
                if (commentCount == 0) {
                    commentPresenter?.openCommentInput(position = 0)
                } else {
                    PingbackHelper.sendClick(
                        PingbackHelper.buildBlockClick(
                            babelStatics3,
                            "interaction",
                            "comment"
                        )
                    )
                    setCommentVisible(true)
                }
            },
            {
                showShareDialog()
            }
        )

        // Re-applies a comment count that came in through handleCommentChange before the emoji
        // data arrived.
        if (commentCount > 0) {
            emojiBar?.updateCommentCount(commentCount)
        }
    }

    /**
     * The share popup is hidden at once when comments open but shown again only after the
     * slide-out animation ends, so it does not cover the moving panel.
     */
    private fun setCommentVisible(visible: Boolean) {
        isCommentShown = visible
        if (visible) emojiBar?.setSharePopupVisible(false)
        commentUiManager?.animateSlide(visible) {
            if (!visible) emojiBar?.setSharePopupVisible(true)
        }
        animateVideoLayout(visible)
    }

    /**
     * Animates the container's vertical offset, width and height together over 300 ms, to the
     * expanded geometry or back to the original one, and moves the play icon by the same offset.
     */
    private fun animateVideoLayout(expand: Boolean) {
        var f = 0f
        val wrapper = ViewWrapper(binding.videoContainer)
        // ViewWrapper lets ObjectAnimator set width and height as properties; translationY is set
        // on the view itself.
        val moveUp =
            ObjectAnimator.ofFloat(binding.videoContainer, "translationY", if (expand) (centerX - centerY).toFloat() else 0f)
        val w = if (expand) expandedWidth else originalWidth
        val h = if (expand) expandedHeight else originalHeight
        val expandW =
            ObjectAnimator.ofInt(wrapper, "width", w)
        val expandH =
            ObjectAnimator.ofInt(wrapper, "height", h)

        val set = AnimatorSet()
        set.play(moveUp).with(expandW).with(expandH)
        set.duration = 300
        set.start()

        if (expand) {
            f = (centerX - centerY).toFloat()
        }
        // The play icon gets its own 300 ms translation so it stays centred on the moving video.
        val tvComment = ObjectAnimator.ofFloat(binding.playIcon, "translationY", f)
        tvComment.duration = 300
        tvComment.start()

        // The player is told the target size immediately, while the container is still animating
        // toward it.
        videoView?.doChangeVideoSize(w, h, 1, 0)
    }

    /**
     * Sets up click handlers, the comment input panel, the emoji bar and seek handling, and starts
     * progressTask; it needs only binding, so it runs before the intent is read.
     */
    private fun initView() {
        binding.backBtn.setOnClickListener { view: View ->
            playFadeOutAndBack(
                view
            )
            PingbackHelper.sendClick(
                PingbackHelper.buildClick(
                    babelStatics3,
                    "back"
                )
            )
        }
        // Closing the comment panel from its input area goes through setCommentVisible so the
        // video shrinks back too.
        commentUiManager = CommentInputPanel(
            context as Activity,
            binding.commentContainer
        )
        commentUiManager?.setInputClickListener(object : CommentInputPanel.OnInputClickListener {
            override fun onClick() {
                setCommentVisible(false)
            }
        })

        // The tag read here is the entity set in onLike.
        binding.subjectLayout.setOnClickListener { v: View ->
            val entity =
                v.tag as UgcClubEntity?
            openEntity(entity)
        }
        binding.userAvatar.setOnClickListener { view: View ->
            PingbackHelper.sendClick(
                PingbackHelper.buildClick(
                    babelStatics3,
                    "user_profile"
                )
            )
            openUserProfile(view.tag as String?)
        }
        binding.userName.setOnClickListener { view: View ->
            PingbackHelper.sendClick(
                PingbackHelper.buildClick(
                    babelStatics3,
                    "user_profile"
                )
            )
            openUserProfile(view.tag as String?)
        }
        binding.shareBtn.setOnClickListener { showShareDialog() }

        emojiBar = EmojiBarController(
            this,
            binding.emojiLayout,
            babelStatics3
        )
        // The 0 to 100 progress is converted back to a position, e.g. 25 of a 60000 duration seeks
        // to 15000, and playback resumes after the seek.
        binding.seekBar.setOnSeekChangeListener(object : ShortVideoSeekBar.OnSeekChangeListener {
            override fun onSeeking(event: ShortVideoSeekBar.TouchEvent?) {}
            override fun onStartTrackingTouch(seekBar: ShortVideoSeekBar?) {}
            override fun onStopTrackingTouch(seekBar: ShortVideoSeekBar?) {
                val progress = seekBar!!.progress.toLong()
                val videoDuration: Long = videoView?.duration!!
                val seekTimeline = progress * videoDuration / 100
                videoView?.seekTo(seekTimeline)
                videoView?.start()
            }
        })
        // Starts the polling loop right away; until a player exists it only reschedules itself.
        handler.postDelayed(progressTask, 0)
        // Taps outside the video close the comment panel only; when it is closed they do nothing.
        binding.rootLayout.setOnClickListener { v: View? ->
            if (isCommentShown) {
                setCommentVisible(false)
            }
        }
    }

    /**
     * Passes the emoji data on to setupEmojiBar; hasLike becomes its isAuthor argument.
     */
    override fun onEmojiSelected(
        workId: String,
        emojiLikeData: ClubEmojiData,
        hasLike: Boolean,
        shareTip: String,
        checkStatus: Int
    ) {
        setupEmojiBar(emojiLikeData, hasLike, shareTip, checkStatus)
    }


    /**
     * Shows the title, optional topic icon and "#"-prefixed activity name, and a publish line
     * built from the date and ip_address.
     */
    private fun bindWorkInfo(
        title: String?,
        cover: String?,
        activityName: String?,
        createtime: Long?,
        ip_address: String?
    ) {
        binding.titleText.text = title
        if (TextUtils.isEmpty(cover)) {
            binding.subjectIcon.visibility = View.GONE
        } else {
            binding.subjectIcon.setImageUrl(
                cover
            )
        }

        if (TextUtils.isEmpty(activityName)) {
            binding.subjectTitle.text = ""
            binding.subjectLayout.visibility = View.GONE
        } else {
            binding.subjectTitle.text = "#$activityName"
            binding.subjectLayout.visibility = View.VISIBLE
        }
        // createtime is multiplied by 1000 before formatting; the month-day pattern is used within
        // the current year and the year-month-day pattern otherwise. With no time and no ip the
        // text is a single space.
        binding.publishTime.text =
            ((if (createtime != null) {
                if (DateUtils2.isSameYear(createtime * 1000)) {
                    DateUtils2.formatTimestamp(
                        createtime * 1000,
                        AppContext.getContext().getString(
                            R.string.month_day,
                            "MM",
                            "dd"
                        )
                    )
                } else {
                    DateUtils2.formatTimestamp(
                        createtime * 1000,
                        AppContext.getContext().getString(
                            R.string.year_month_day,
                            "yyyy",
                            "MM",
                            "dd"
                        )
                    )
                }
            } else null
            ) ?: "") + " " + (ip_address ?: "")
    }

    /**
     * A null role uses gender value 1; a non-numeric role makes toInt throw NumberFormatException.
     */
    private fun bindUserInfo(
        image: String?,
        nick: String?,
        role: String?
    ) {
        // The avatar falls back to a gender-based head image when the image URL cannot be used.
        PortraitUtil.setHeadImageForGender(
            binding.userAvatar,
            role?.toInt() ?: 1, image
        )
        binding.userName.text = nick ?: ""
    }

    /**
     * Any user-data change repeats the detail request with the current workType and workId, so
     * follow state and ownership are refreshed through onLike.
     */
    private val userChangeListener = UserControlDataOperator.UserDataChangeListener {
        workPresenter.onReport(
            workType, workId
        )
    }

    /**
     * An empty uid counts as not another user's work, so the follow view stays hidden.
     */
    private fun isOtherUserWork(): Boolean {
        return this.userId.isNotEmpty() && this.userId != PassportHelper.getUserId()
    }

    /**
     * Follow-state updates are applied only when they concern this work's author and the work is
     * not the viewer's own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(msg: EventMessage<Pair<String, FollowStatus>>) {
        if (msg.eventId == 0x10AC) {
            val targetUserId = msg.data.first
            val isFollowing = msg.data.second
            if (isOtherUserWork() &&
                TextHelper.contentEquals(userId, targetUserId)
            ) {
                binding.fansAndFollowView.setUserId(targetUserId)
                FollowStatusRenderer.render(binding.fansAndFollowView, isFollowing)
            }
        }
    }

    /**
     * Comment count updates go to the input panel, the emoji bar and commentCount, which the share
     * URL and the emoji comment button read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCommentChange(event: EventMessage<Int>) {
        if (event.eventId == 0x10AD) {
            commentCount = event.data
            commentUiManager?.setCommentCount(commentCount)
            emojiBar?.updateCommentCount(commentCount)
        }
    }

    /**
     * A share-count message removes the share item from the emoji bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShareCountChangeMessage(msg: EventMessage<*>) {
        if (msg.eventId == 0x10BC) {
            emojiBar?.hideShareItem()
        }
    }

    override fun applyStatusBarLayout() {
        super.applyStatusBarLayout()
        // The base class may lay out the bars from its own onCreate, before the views exist here.
        if (!this::binding.isInitialized) return
        // The title bar becomes 64dp plus the status bar height, with top padding equal to the
        // status bar so its content sits below it.
        val statusBarHeight =
            StatusBarUtils.getStatusBarHeight(this)
        var layoutParams = binding.titleBar.layoutParams
        layoutParams.height = AppContext.getContext().getResources()
            .getDimensionPixelOffset(com.iqiyi.video.upload.R.dimen.dimen_64dp) + statusBarHeight
        binding.titleBar.layoutParams = layoutParams
        binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
        // The separate status bar view is sized to exactly the status bar height.
        layoutParams = binding.statusBarView.layoutParams
        layoutParams.height = statusBarHeight
        binding.statusBarView.layoutParams = layoutParams
    }
}
