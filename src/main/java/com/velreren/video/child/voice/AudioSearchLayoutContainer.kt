/*
 * Places a tappable icon near the bottom of the given parent and turns taps into a voice search
 * run through the shared VoiceSearchRegistry entry for key 5. A tap checks the network and the
 * RECORD_AUDIO state, then hides the icon and starts the search. After that the registry drives
 * this object through the PlayerCallback methods: they build and update a VoicePanelView, run the
 * recognized text in a full-screen VoiceMaskLayout, and bring the icon back at the end. Lifecycle
 * events register the registry callback on resume, clear it and stop any search on pause, and
 * release the panel on destroy.
 */
package com.velreren.video.child.voice

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import app.player.dialog.LoginChecker
import app.webbridge.WebBridge
import app.util6.ImmersionHelper
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import app.util6.ScreenUtils
import app.globals.AppContext
import app.player.presenter.ShareVideoManager
import app.dialog5.AccountGuard
import app.pingback3.PingbackHelper
import player.callback.PlayerCallback
import player.callback.VoicePanelView
import voice.state.VoiceSearchRegistry

import com.iqiyi.video.adview.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.voice.view.VoiceMaskLayout

import kotlin.random.Random

@SuppressLint("ResourceType")
class AudioSearchLayoutContainer(
    private val mActivity: AppCompatActivity,
    private val contentParent: ViewGroup,
    private val mBabelStatics: BabelStatics,
) : PlayerCallback, LifecycleObserver {
    private var mIcon: FrescoImageView? = null
    private val container: RelativeLayout = RelativeLayout(mActivity)
    private var voiceView: VoicePanelView? = null
    private var voiceLayoutContainer: VoiceMaskLayout? = null
    /**
     * Handed to the VoicePanelView; a false value runs finishApp with sound. The activity is the
     * owner, so values arrive only while it is at least started.
     */
    private val linearLayout = MutableLiveData<Boolean>()
    private val voiceSearchMgr = VoiceSearchRegistry.getOrCreate(5)

    init {
        voiceSearchMgr.attachView(this)
        // Called directly because the lifecycle observer is only added at the end of initLayout.
        resumeVoice()
        linearLayout.observe(mActivity) { aBoolean: Boolean ->
            if (!aBoolean) finishApp()
        }
        initLayout()
        sendPingback()
    }

    private fun sendPingback() {
        PingbackHelper.sendBlock(mBabelStatics, "deer")
    }

    /**
     * The search is stopped only while the panel's hint view is visible, so a missing or released
     * panel leaves it alone. pauseVoice passes false so pausing is silent.
     */
    private fun finishApp(needPlaySound: Boolean = true) {
        if (voiceView?.getHintView()?.visibility == View.VISIBLE) {
            voiceSearchMgr.stopVoiceSearch()
        }

        if (needPlaySound) {
            AccountGuard.getInstance().play(57)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeVoice() {
        voiceSearchMgr.registerCallback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseVoice() {
        voiceSearchMgr.clearCallback()
        finishApp(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releaseView() {
        // Dropping the panel makes the next onPlayerPause build a new one; detachView pairs with
        // attachView in init.
        voiceView?.release()
        voiceView = null
        voiceSearchMgr.detachView(this)
    }

    private fun initLayout() {
        mIcon = FrescoImageView(mActivity)
        val layoutParams = RelativeLayout.LayoutParams(
            AppContext.getContext().resources.getDimensionPixelOffset(2131165454),
            AppContext.getContext().resources.getDimensionPixelOffset(2131165750),
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        // Left margin is the notch height plus a quarter of the screen width, e.g. 80 + 2400 / 4 =
        // 680 px.
        layoutParams.leftMargin =
            ImmersionHelper.getNotchHeight(mActivity) + ScreenUtils.getInstance().getScreenWidth() / 4

        mIcon?.layoutParams = layoutParams
        mIcon?.loadImageResource(2131231758)
        mIcon?.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    mBabelStatics,
                    "deer",
                    "click",
                ),
            )
            // Offline the click only shows the network dialog; the permission flow runs only with
            // a network.
            if (NetworkUtils2.isOffline()) {
                LoginChecker.showNetworkDialog(mIcon!!.context, mBabelStatics, false)
            } else {
                val permissionStatus =
                    PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.RECORD_AUDIO)
                // Status 0 shows the authority dialog, 2 requests the permission with request code
                // 512, and every other value goes straight to onPermissionDenied.
                when (permissionStatus) {
                    0 -> {
                        LoginChecker.showAuthorityDialog(
                            mActivity, mActivity.getString(2131823904),
                            mBabelStatics, Manifest.permission.RECORD_AUDIO,
                        )
                    }

                    2 -> {
                        PermissionHelper2.requestPermission(
                            mActivity,
                            Manifest.permission.RECORD_AUDIO,
                            512,
                        )
                    }

                    else -> {
                        onPermissionDenied()
                    }
                }
            }
        }
        // The icon gets its own RelativeLayout so ALIGN_PARENT_BOTTOM applies inside it; the
        // observer is added only after both views are attached.
        container.addView(mIcon)
        contentParent.addView(container)
        mActivity.lifecycle.addObserver(this)
    }

    // 隐藏图标并开始语音搜索
    private fun onPermissionDenied() {
        WebBridge.releaseBridge()
        // The icon stays hidden until onPlayerComplete shows it again.
        hideIcon()
        voiceSearchMgr.startVoiceSearch(this)
    }

    override fun onPlayerTitleChange(token: String?) {
        // The mask is built on the first result, added full size to the activity's content frame
        // and reused for later searches.
        if (voiceLayoutContainer == null) {
            voiceLayoutContainer = VoiceMaskLayout(mActivity, null, 0)
            val voiceLayoutLp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
            )
            voiceLayoutContainer!!.setBackgroundResource(R.color.transparent50)
            voiceLayoutContainer!!.layoutParams = voiceLayoutLp
            // An incorrect result restarts voice input without the guide and puts the panel back
            // to its prompt text.
            voiceLayoutContainer!!.initWithActivity(mActivity, 5) { isCorrect ->
                if (!isCorrect) {
                    VoiceSearchRegistry.getOrCreate(5).startVoiceWithoutGuide()
                    resetVoiceText()
                }
            }
            mActivity.findViewById<FrameLayout>(android.R.id.content).addView(voiceLayoutContainer)
            voiceLayoutContainer!!.setup(mBabelStatics)

        }
        // These setters change the shared mBabelStatics itself, so later pingbacks built from it,
        // such as the icon click clone, carry this page, block and these extras. rn is a new
        // random Int each time and may be negative.
        mBabelStatics
            .setPageId("dhw_f_search")
            .setBlockId("dhw_f_search")
            .putExtra("s_source", "voice")
            .putExtra("s_token", token.toString())
            .putExtra("p2", "2109")
            .putExtra("rn", Random.nextInt().toString())
        PingbackHelper.sendEventWithRandom(mBabelStatics)
        voiceLayoutContainer!!.search(token ?: "")
    }


    override fun onPlayerAlbumChange(partialResult: String?) {
        voiceView?.showHintText(partialResult ?: "")
    }

    override fun onPlayerComplete() {
        // Ends a session: the panel is released and dropped, the icon returns and sound 57 plays.
        voiceView?.release()
        voiceView = null
        showIcon()
        AccountGuard.getInstance().play(57)
    }


    private fun hideIcon() {
        mIcon?.visibility = View.GONE
    }

    private fun showIcon() {
        mIcon?.visibility = View.VISIBLE
    }

    override fun onPlayerVideoChange(tts: String) {
        voiceView?.setStatusText(AppContext.getContext().getString(2131824144))
        // The resource string is shown as status, and every occurrence of it is removed from tts
        // for the hint, so only the remainder is shown.
        voiceView?.showHintText(tts.replace(AppContext.getContext().getString(2131824144), ""))
        voiceView?.showThinkingBackground()
        voiceView?.stopThinkingAnimation()
    }

    override fun onPlayerPause() {
        if (voiceView == null) {
            // Built lazily and reused until onPlayerComplete or releaseView drops it; the LiveData
            // passed in is the one observed in init.
            voiceView = VoicePanelView(mActivity, contentParent, mBabelStatics, linearLayout)
        }
        voiceView?.showPanel(null)
    }

    override fun onPlayerError(tts: String) {
        voiceView?.setStatusText(tts)
        voiceView?.stopThinkingAnimation()
        voiceView?.showThinkingBackground()
    }

    override fun onPlayerResume() {
        ShareVideoManager.getInstance().pauseOrStart(false)
        AppContext.getContext()
            .sendBroadcast(Intent("media_control").putExtra("control_type", 1))
    }

    override fun onPlayerStop() {
        // The listening animation is hidden before the background is shown and it is started
        // again, so it restarts from its beginning.
        voiceView?.setStatusText("正在聆听")
        voiceView?.hideListeningAnimation()
        voiceView?.showListeningBackground()
        voiceView?.startListeningAnimation()
    }

    private fun resetVoiceText() {
        // Used after an incorrect mask result: the status returns to the resource prompt and the
        // animation is hidden, with its background left showing.
        voiceView?.setStatusText(AppContext.getContext().resources.getString(2131824145))
        voiceView?.hideListeningAnimation()
        voiceView?.showListeningBackground()
    }

}
