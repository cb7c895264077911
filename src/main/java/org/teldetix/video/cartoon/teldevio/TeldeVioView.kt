/*
 * Hosts one short-video player inside a card container, drives it through the host fragment's
 * lifecycle, and adds a drop-down menu for sharing, marking a video uninterested and sending
 * feedback. The fragment must be attached with setFragment before initViews. initViews creates the
 * video view, stores its player index on the fragment, wires the presenter, the control, the UI
 * controller and the listener, then binds the fragment's play data. The lifecycle methods forward
 * to those objects, and the shared session state they touch is keyed by that player index.
 * isLocked links resumePlayback to the receiver controller's callback, so resuming waits while the
 * keyguard restricts input.
 */
package org.teldetix.video.cartoon.teldevio

import android.app.KeyguardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import app.ads.CartoonApi
import app.detail.BaseReceiverController
import app.merch.PlayDataCenter
import app.merch.PlaybackState2
import app.merch.PlayerSessionManager
import app.player.dialog.LoginChecker
import app.player.presenter.VideoViewPresenter
import app.player.util.PlayerEventListener
import app.player.util.FenleNexFactory
import app.pingback3.PingbackHelper
import app.dialog7.ReportDialog
import app.debug3.DebugFlags
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.resources7.ResourceIdTable
import app.resources7.ResourceIds
import app.share2.ShareHelper
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.NetworkUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.util6.ToastUtils
import lanmetra.RequestParams
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import player.QYVideoViewFactory
import player.control.DefaultPlayerControl
import player.control.PlayerControl
import app.globals.AppContext
import org.teldetix.video.cartoon.ui.BriefPlayerViewController
import org.teldetix.video.cartoon.ui.CartoonPlayerListener
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.PlayData
import org.json.JSONException
import org.json.JSONObject
import org.velreren.share.bean.ShareParams
import logging.Logger2

/**
 * 短视频播放视图：承载播放器、更多菜单弹窗及播放生命周期
 */
class TeldeVioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    f: Int = 0
) : FrameLayout(context, attrs, f) {

    /**
     * Set only through setFragment; every method reads it, so calling initViews or any lifecycle
     * method before setFragment throws an uninitialized-property error.
     */
    private lateinit var hostFragment: TeldeVioFragment

    /**
     * Created in initPlayer and nulled in release; later lifecycle calls use safe calls and do
     * nothing once it is null.
     */
    private var player: VideoViewPresenter? = null
    private var playerHelper: PlayerControl? = null
    private var playerUi: BriefPlayerViewController? = null
    private var playerListener: CartoonPlayerListener? = null
    /**
     * Built once in initPlayerUi and reused; it registers the receivers, and its callback is what
     * clears isLocked and resumes the player.
     */
    private var countdownTimer: BaseReceiverController? = null
    /**
     * True while resumePlayback found the keyguard restricting input; resumePlayer skips the
     * presenter while it is set.
     */
    private var isLocked: Boolean = false

    private var cardContainer: CardView? = null
    private var shareButton: ImageView? = null
    private var moreButton: ImageView? = null
    /**
     * Non-null exactly while the menu is shown; both dismissPopup and the window's dismiss
     * listener reset it, so it never refers to a dismissed window.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Chosen once at construction; for example a ratio of 1.78 selects the wide layout and 1.33
     * the normal one.
     */
    private val isWideScreen = ScreenUtils.getInstance().getScreenRatio() >= 1.5

    init {
        // Inflates into this view, so the returned root is this FrameLayout and the lookups below
        // search the inflated children.
        val inflater = View.inflate(
            context,
            if (isWideScreen) R.layout.brief_video_view_wide else R.layout.brief_video_view,
            this
        )
        cardContainer = inflater.findViewById(R.id.card_container)
        shareButton = inflater.findViewById(R.id.share_button)
        moreButton = inflater.findViewById(R.id.more_button)
        // The debug button only appears when both debug logging and the debug-show flag are on;
        // otherwise it keeps its layout visibility.
        if (Logger2.isDebug() && DebugFlags.isDebugShow()) {
            findViewById<View>(R.id.debug_button).visibility = View.VISIBLE
            findViewById<View>(R.id.debug_button).setOnClickListener {
                // Sends business event 6 with a fixed server_json payload to the player listener;
                // it does nothing until initPlayer has created the listener.
                playerListener?.onBusinessEvent(
                    6,
                    "{\n" +
                            "    \"server_json\": {\n" +
                            "        \"code\": \"Q00501\"\n" +
                            "    }\n" +
                            "}",
                    ""
                )
            }
        }
    }

    /**
     * Order matters: setupPlayerContainer assigns the player index and creates playerUi, and
     * initPlayerUi then dereferences playerUi with !! and uses that index.
     */
    fun initViews() {
        shareButton?.setOnClickListener {
            hostFragment.playEnterAnimation(it)
        }
        setupPlayerContainer()
        initPlayerUi()
        moreButton?.setOnClickListener { v ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    hostFragment.babelStatics2,
                    "dhw_short_more",
                    "dhw_short_more"
                )
            )
            // Toggles the menu: a click while it is open only closes it, and a click while it is
            // closed opens it.
            if (!dismissPopup()) {
                showPopupMenu()
            }
        }
        // Hides the menu entry point when the session's UI config for this player reports
        // isInvention.
        if (PlayerSessionManager.sharedInstance().getUiConfig(hostFragment.playerIndex).isInvention) {
            moreButton?.visibility = GONE
        }
        PingbackHelper.sendBlock(hostFragment.babelStatics2, "dhw_short_more")
        hostFragment.requestAudioFocus()
        hostFragment.abandonAudioFocus()
    }

    private fun shareVideo(platform: Int) {
        // Skips sharing when the host activity is gone; when offline it shows the no-network
        // notice instead of building a share.
        if (AppUtil.isActivityGone(hostFragment.activity)) return
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNoNetworkIfNeeded(hostFragment.activity, hostFragment.babelStatics2)
            return
        }
        val manager = PlayerSessionManager.sharedInstance()
        // Nothing is shared unless album info exists for this player index.
        if (manager.getAlbumInfo(hostFragment.playerIndex) != null) {
            val userData = UserControlDataOperator.getInstance().userData
            // Falls back to 0 when there is no user data or no current child.
            val gender = userData?.mCurrentChild?.gender ?: 0
            val title = manager.getAlbumInfo(hostFragment.playerIndex).title
            // The album_id parameter carries getTvId, while tv_id carries the session video id.
            val albumId = manager.getTvId(hostFragment.playerIndex)
            val videoId = manager.getSessionVideoId(hostFragment.playerIndex)
            val img = manager.getAlbumInfo(hostFragment.playerIndex).img
            val stringBuffer = StringBuilder()
            stringBuffer.append("https://www.cartoon-share.example/common/qibabu/cartoon_share_detail.html?")
            stringBuffer.append("pageType=shortVideoPlayer")
                .append("&uid=").append(CartoonPassportUtils.getUserId())
                .append("&album_id=").append(albumId)
                .append("&tv_id=").append(videoId)
                .append("&gender=").append(gender)
            // The share goes out only when both the album id and the title are non-empty;
            // otherwise the built URL is discarded silently.
            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(title)) {
                // Platform 1 selects the first type string; any other value, such as 2 from the
                // friends entry, selects the second.
                val type = if (platform == 1) "wechat_pyq" else "wechat"
                val builder = ShareParams.Builder()
                    .platfrom(type)
                    .title("我家宝贝正在奇巴布观看《$title》，推荐给你哟！")
                    .description(hostFragment.getString(R.string.share_description))
                    .shareType("webpage")
                    .url(stringBuffer.toString())
                    .imgUrl(img)
                ShareHelper.shareWith(hostFragment.activity, builder.build())
            }
        }
    }

    /**
     * Builds a fresh menu view and window on each call; four entries each run their action, close
     * the menu, then send a pingback tagged with the entry.
     */
    private fun showPopupMenu() {
        if (AppUtil.isActivityGone(hostFragment.activity)) return
        val menuView = View.inflate(
            hostFragment.activity,
            R.layout.share_popup_menu, null
        ) as LinearLayout

        menuView.findViewById<View>(R.id.share_moments)
            .setOnClickListener { v ->
                shareVideo(1)
                dismissPopup()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        hostFragment.babelStatics2,
                        "dhw_short_float",
                        "pengyouquan"
                    )
                )
            }

        menuView.findViewById<View>(R.id.share_friends)
            .setOnClickListener { v ->
                shareVideo(2)
                dismissPopup()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        hostFragment.babelStatics2,
                        "dhw_short_float",
                        "weixinhaoyou"
                    )
                )
            }

        menuView.findViewById<View>(R.id.uninterested)
            .setOnClickListener { v ->
                postUninterested(true)
                dismissPopup()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        hostFragment.babelStatics2,
                        "dhw_short_float",
                        "uninterested"
                    )
                )
            }

        menuView.findViewById<View>(R.id.feedback_button)
            .setOnClickListener { v ->
                openFeedback()
                dismissPopup()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        hostFragment.babelStatics2,
                        "dhw_short_float",
                        "feedback"
                    )
                )
            }

        // -2 is WRAP_CONTENT for both dimensions, so the content is measured by hand below to know
        // its width before placing it.
        popupWindow = PopupWindow(menuView, -2, -2).apply {
            isFocusable = false
            isOutsideTouchable = false
            // A background drawable is set on the window before it is shown.
            setBackgroundDrawable(BitmapDrawable())
            val w = measureSpec(width)
            val h = measureSpec(height)
            val measuredView = contentView
            measuredView.measure(w, h)
            // The x offset shifts the menu left of the button by 81% of its measured width, e.g. a
            // 200 px menu is offset by -162 px.
            showAsDropDown(
                moreButton,
                (-0.81 * measuredView.measuredWidth).toInt(),
                resources.getDimensionPixelOffset(R.dimen.popup_offset_y)
            )
            // Also clears the field when the window is dismissed by means other than dismissPopup.
            setOnDismissListener {
                popupWindow = null
            }
        }
        PingbackHelper.sendBlock(hostFragment.babelStatics2, "dhw_short_float")
    }

    private fun openFeedback() {
        val videoId = PlayerSessionManager.sharedInstance()
            .getSessionVideoId(hostFragment.playerIndex)
        // No video id means no feedback action at all, not even the login prompt.
        if (TextHelper.isNullString(videoId)) return
        // Logged-out users are sent to login with a feedback pingback; only logged-in users get
        // the report dialog.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                hostFragment.activity,
                PingbackHelper.cloneWithPageAndBlock(
                    hostFragment.babelStatics2,
                    "dhw_short_float",
                    "feedback"
                )
            )
        } else {
            val dialog = ReportDialog(
                hostFragment.requireActivity(),
                hostFragment.babelStatics2
            )
            // The dialog receives the current video id through setBlock, with source "1" and
            // category "qbb_short_video".
            dialog.setBlock(videoId)
            dialog.setSource("1")
            dialog.setCategory("qbb_short_video")
            dialog.show()
        }
    }

    private fun postUninterested(isShowToast: Boolean) {
        val videoId = PlayerSessionManager.sharedInstance()
            .getSessionVideoId(hostFragment.playerIndex)
        // Without a current video id no request is sent and no toast is shown.
        if (TextHelper.isNullString(videoId)) return

        val conn = RequestParams<String>()
        val stringBuffer = StringBuffer(CartoonApi.baseUrl())
        stringBuffer.append("views_show/hot_short_video/feedback")
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        // Appends entityIds with the video id and actionType=1 after the default params, giving
        // the path followed by those two parameters.
        val url = stringBuffer
            .append("&").append("entityIds").append("=").append(videoId)
            .append("&").append("actionType").append("=").append(1)
            .toString()
        conn.setUrl(url)
        val responseCallback = object : ResponseCallback<String> {
            override fun onSuccess(taskId: Int, response: String?) {
                if (AppUtil.isActivityGone(hostFragment.activity)) return
                // Stays empty when the body is not valid JSON, which leads to the failure toast.
                var resultCode = ""
                try {
                    val jsonObj = JSONObject(response)
                    resultCode = jsonObj.optString("resultCode")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // With isShowToast false the response is parsed and then ignored.
                if (!isShowToast) return

                // Only the exact code "A00000" counts as success; any other or missing code shows
                // the failure toast.
                if (TextHelper.contentEquals(resultCode, "A00000")) {
                    playerUi?.onNetworkChanged(true)
                    ToastUtils.showCenteredText(
                        AppContext.getContext(),
                        hostFragment.getString(R.string.feedback_success),
                        R.dimen.toast_size
                    )
                } else {
                    ToastUtils.showCenteredText(
                        AppContext.getContext(),
                        hostFragment.getString(R.string.feedback_failed),
                        R.dimen.toast_size
                    )
                }
            }

            override fun onFail(taskId: Int, error: Any) {
                if (!isShowToast) return
                ToastUtils.showCenteredText(
                    AppContext.getContext(),
                    AppContext.getContext().getString(R.string.feedback_failed),
                    R.dimen.toast_size
                )
            }
        }
        // The request is tagged with this view's hash code.
        CartoonRequestManager.getInstance().send(this.hashCode(), conn, responseCallback)
    }

    /**
     * Turns a layout dimension into a measure spec: WRAP_CONTENT (-2) becomes UNSPECIFIED, while
     * any other value is used as an EXACTLY size.
     */
    private fun measureSpec(dim: Int): Int {
        val mode = if (dim == -2) 0 else MeasureSpec.EXACTLY
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(dim), mode)
    }

    private fun initPlayer(videoView: QYVideoView) {
        // Below API 28 the presenter gets an extra true argument; from API 28 on, the two-argument
        // constructor is used.
        player = if (Build.VERSION.SDK_INT < 28) {
            VideoViewPresenter(videoView, hostFragment.playerIndex, true)
        } else {
            VideoViewPresenter(videoView, hostFragment.playerIndex)
        }
        playerHelper = DefaultPlayerControl(hostFragment.activity, player)
        // Requires the fragment's view to exist, because the UI container is looked up in it with
        // !!.
        playerUi = BriefPlayerViewController(
            hostFragment.activity as BaseNewActivity?,
            hostFragment.view!!.findViewById<ViewGroup>(R.id.player_ui_container),
            player, false
        )

        // The same UI controller is registered on the presenter and in the per-index
        // PlayerUiHandler, which also gets the control as its callback.
        player!!.setPanel(playerUi)
        PlayerUiHandler.getInstance(hostFragment.playerIndex)
            .setPlayerCallback(playerHelper)
        PlayerUiHandler.getInstance(hostFragment.playerIndex)
            .setPanel(playerUi)

        val controller = PlayerEventListener(hostFragment.playerIndex)
        playerListener = CartoonPlayerListener(playerUi, controller)
        // One listener object serves as player listener, play-info fetch callback and info-change
        // listener.
        videoView.setPlayerListener(playerListener)
            .setFetchPlayInfoCallback(playerListener)
            .setPlayerInfoChangeListener(playerListener)
    }

    private fun setupPlayerContainer() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        val holder = RelativeLayout(AppContext.getContext())
        // Index 0 places the player holder below the card's existing children.
        cardContainer?.addView(holder, 0, params)

        val pair = QYVideoViewFactory.create(AppContext.getContext())
        // The index must be stored before readArguments and applyPlayerConfig, which both work
        // with hostFragment.playerIndex.
        hostFragment.playerIndex = pair.first
        val videoView = pair.second
        videoView.setParentAnchor(holder)
        PlayerSessionManager.sharedInstance()
            .setBabelStatics(hostFragment.playerIndex, hostFragment.babelStatics2)
        hostFragment.readArguments(hostFragment.arguments)
        hostFragment.applyPlayerConfig(hostFragment.playerIndex)

        // Creates the presenter, control and UI controller that initPlayerUi and the lifecycle
        // methods rely on.
        initPlayer(videoView!!)

        shareButton?.layoutParams?.let {
            it.width = resources.getDimensionPixelOffset(R.dimen.share_button_size)
            it.height = resources.getDimensionPixelOffset(R.dimen.share_button_size)
            shareButton?.layoutParams = it
        }
    }

    private fun bindPlayData(playData: PlayData?) {
        // Playback starts only when the fragment has a non-empty tvId and non-null play data; the
        // ad-click report below runs either way.
        if (!TextHelper.isNullString(hostFragment.tvId) && playData != null) {
            player!!.play(playData)
        }
        playerUi?.reportAdClick(hostFragment.tvId, hostFragment.pageSt, hostFragment.fromWhere)
    }

    fun onStart() {
        // Calls pauseOrStart with true and the default rate only when this index's playback state
        // is muted.
        if (PlaybackState2.getOrCreate(hostFragment.playerIndex).isMuted) {
            playerHelper?.pauseOrStart(true, FenleNexFactory.createDefaultRate())
        }
    }

    /**
     * While isLocked is set this does nothing; the unlock callback calls it again after clearing
     * the flag.
     */
    protected fun resumePlayer() {
        if (!isLocked) {
            player?.onActivityResume()
        }
    }

    fun onStop() {
        // The mirror of onStart: it calls pauseOrStart with false only when the state is not
        // muted.
        if (!PlaybackState2.getOrCreate(hostFragment.playerIndex).isMuted) {
            playerHelper?.pauseOrStart(false, FenleNexFactory.createDefaultRate())
        }
    }

    fun setFragment(fragment: TeldeVioFragment) {
        hostFragment = fragment
    }

    fun getPlayerUi(): BriefPlayerViewController? = playerUi

    /**
     * The event is ignored; any touch routed here closes an open menu and reports whether one was
     * open.
     */
    fun dismissOnTouch(event: MotionEvent?): Boolean {
        return dismissPopup()
    }

    /**
     * Returns true only if a menu was open and has just been dismissed, which lets callers treat
     * the touch or click as consumed.
     */
    fun dismissPopup(): Boolean {
        var f = false
        popupWindow?.let {
            f = true
            it.dismiss()
            popupWindow = null
        }
        return f
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // On the first press the key is consumed only while the player UI
            // is locked. Repeated presses from a held key are always consumed.
            KeyEvent.KEYCODE_BACK -> {
                Logger2.log("onkeyBack start", System.currentTimeMillis())
                return if (event.repeatCount == 0) {
                    playerUi!!.isLocked
                } else {
                    Logger2.log("onkeyBack finish", System.currentTimeMillis())
                    true
                }
            }
            // While looping, volume up reports true to onLockChanged and the other two report
            // false. Otherwise the key goes to the player UI. Either way it is consumed.
            KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (PlayDataCenter.getInstance(hostFragment.playerIndex).isLooping) {
                    Logger2.logTagged("EmbeddedPlayerUI", "onKeyDown ", event.keyCode)
                    playerUi!!.onLockChanged(event.keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                    return true
                }
                playerUi!!.onKeyDown(event)
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    protected fun initPlayerUi() {
        // Reused across calls, but registerReceivers and setCallback run every time this method
        // runs.
        if (countdownTimer == null) {
            countdownTimer = BaseReceiverController(
                PlayerUiHandler.getInstance(hostFragment.playerIndex),
                hostFragment.activity,
                hostFragment.playerIndex
            )
        }
        countdownTimer!!.registerReceivers()
        // 解锁后恢复播放
        countdownTimer!!.setCallback {
            if (isLocked) {
                isLocked = false
                resumePlayer()
            }
        }
        bindPlayData(hostFragment.playData)
        // Requires initPlayer to have run, as playerUi is dereferenced with !!.
        playerUi!!.onStop()
    }

    /**
     * Tears down in order: control, system receivers, presenter, UI, then the factory entry for
     * this index. The index is reset to 0 and the references are nulled so that later safe-call
     * lifecycle methods do nothing.
     */
    fun release() {
        playerHelper?.onDestroy()
        countdownTimer?.unregisterSystemReceivers()
        player?.release()
        playerUi?.onPausePlayback()
        QYVideoViewFactory.destroy(hostFragment.playerIndex)
        hostFragment.playerIndex = 0
        player = null
        playerUi = null
    }

    fun finishPlayback() {
        hostFragment.initAudio()
        Logger2.log("CARTOON_PLAYER", " finish()")
        playerListener?.release()
        // Removes every child of the card, including the player holder added in
        // setupPlayerContainer.
        cardContainer?.removeAllViews()
    }

    fun pausePlayback() {
        Logger2.log("CARTOON_PLAYER", "onPause:" + System.currentTimeMillis())
        player?.onActivityPause()
        playerUi?.onResumePlayback()
    }

    fun resumePlayback() {
        playerUi?.onRelease()
        // The lock state is re-read from KeyguardManager on every resume, so a stale true from an
        // earlier resume is overwritten.
        isLocked = (AppContext.getContext().getSystemService("keyguard") as KeyguardManager)
            .inKeyguardRestrictedInputMode()
        if (isLocked) {
            Logger2.logInfo("qiyippsplay", "生命周期 >>>> 手机屏幕还是锁屏状态，等待解锁广播")
        }
        resumePlayer()
        // Re-registers the fragment's statistics object for this player index on each resume.
        PlayerSessionManager.sharedInstance()
            .setBabelStatics(hostFragment.playerIndex, hostFragment.babelStatics2)
        countdownTimer?.initNetworkListener()
    }

    fun suspendPlayer() {
        player?.onActivityStart()
    }

    /**
     * For video mode only, a play mode of 0 pauses with rate 2 and the receivers are unregistered;
     * the stop and hide calls below run in every case, including audio mode.
     */
    fun startPlayback() {
        player?.let {
            if (!it.isAudioMode) {
                if (PlayerSessionManager
                        .sharedInstance()
                        .getPlayMode2(hostFragment.playerIndex) == 0
                ) {
                    it.pause(FenleNexFactory.createRate(2))
                }
                countdownTimer?.unregisterReceivers()
            }
        }
        player?.onActivityStop()
        playerUi?.onHide()
    }
}
