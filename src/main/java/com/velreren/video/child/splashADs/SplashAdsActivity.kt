/*
 * Shows a cached splash ad, either an image or a video, that arrives as a parcelable
 * SplashADEntity in the launching intent, and then hands control to the home page. onCreate loads
 * the entity, and setupViews checks the cache in SplashAdManager's download directory, picks the
 * image or video path, sets up the skip countdown and sends a show pingback. Clicks report an
 * event to the manager and are routed by the entity's getCreateTime value. onPause and onResume
 * carry the countdown's remaining time across, so the countdown resumes instead of restarting.
 * Every exit goes through returnHome, and onDestroy returns the pooled video view by its id.
 */
package com.velreren.video.child.splashADs

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.norvabex.ads.constants.AdEvent
import app.globals.AppContext
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.ClickUtils
import com.velreren.video.child.utils.StringUtils
import com.velreren.video.child.utils.UiNavigator
import org.teldetix.video.mode.PlayData
import org.teldetix.video.view.CountDownTextView

/**
 * 表现层，负责显示广告
 */
class SplashAdsActivity : BaseNewActivity(), View.OnClickListener {

    /**
     * Set only by loadEntityFromIntent. Later code dereferences it with !!, relying on onCreate
     * having finished early when it is null.
     */
    private var adEntity: SplashADEntity? = null
    private val pingbackPrefix = "dhw_spread"
    /**
     * Built in setupViews as the prefix, an underscore and the getExpireTime value, e.g.
     * dhw_spread_42 for 42. It is reused as block and seat of click pingbacks.
     */
    private var pingbackTag = ""

    /**
     * Pool key from VideoViewPool.obtain, handed back to VideoViewPool.release in onDestroy. It
     * stays 0 for image ads.
     */
    private var videoViewId: Int = 0
    private var videoView: QYVideoView? = null
    /**
     * Saved in onPause. -1 means never paused, so onResume does nothing with the countdown. 0
     * means the countdown ran out while paused, so onResume goes home.
     */
    private var skipRemainingMillis: Long = -1
    private var adManager: SplashAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaving here skips setupViews, so no video view is taken from the pool.
        if (AppContext.shouldSkipSplash() || !loadEntityFromIntent()) {
            finish()
            return
        }
        setContentView(R.layout.activity_splash_ads)
        setupViews()
    }

    private fun loadEntityFromIntent(): Boolean {
        if (intent == null) return false
        adEntity = intent.getParcelableExtra("SplashAds")
        return adEntity != null
    }

    private fun setupViews() {
        findViewById<View>(R.id.launch_ad_img).setOnClickListener(this)
        findViewById<View>(R.id.rl_video_anchor).setOnClickListener(this)
        findViewById<View>(R.id.launch_ad_skip).setOnClickListener(this)
        setPageName(pingbackPrefix)

        adManager = SplashAdManager.getInstance()


        // The entity's getEndTime value serves as the file name for both the cache check and the
        // local path lookup.
        val fileName = adEntity?.getEndTime()
        // A missing local file is reported with result -1 and the user goes straight home. Setup
        // stops here after returnHome().
        if (FileUtils.isCached(this, fileName, adManager?.getDownloadDir())) {
            // A media type that is neither image nor video shows no content, but the countdown and
            // the show pingback still follow.
            if ("image" == adEntity?.getMediaType()) {
                showImageAd(fileName)
            } else if ("video" == adEntity?.getMediaType()) {
                prepareVideoView()
                playVideoAd(fileName)
            }
        } else {
            org.velreren.android.corejar.debug.Logger.debug("JaneRoe", "展示时，本地没有文件 $fileName")
            if (adManager != null) {
                adManager!!.reportResult(adEntity!!.getFileLength(), -1)
            }
            returnHome()
            return
        }

        // The same "true" check on getStartTime decides both whether skipping is allowed and
        // whether the skip label is shown.
        findViewById<CountDownTextView>(R.id.launch_ad_skip).setSkipEnabled("true" == adEntity!!.getStartTime())
        findViewById<CountDownTextView>(R.id.launch_ad_skip).setAutoStart(false)
        findViewById<CountDownTextView>(R.id.launch_ad_skip).setOnCountDownListener(CountDownListener(this))
        if ("true" == adEntity!!.getStartTime()) {
            findViewById<CountDownTextView>(R.id.launch_ad_skip).setSkipText(" 跳过")
            findViewById<CountDownTextView>(R.id.launch_ad_skip).setPrefixSuffix("", " 跳过")
        } else {
            findViewById<CountDownTextView>(R.id.launch_ad_skip).setSkipText("")
            findViewById<CountDownTextView>(R.id.launch_ad_skip).setPrefixSuffix("", "")
        }

        showSkipCountdown(adEntity!!.getDuration().toString().toIntOrNull() ?: 0)

        // The badge shows only when getRenderType is exactly "true"; null or any other text hides
        // it.
        findViewById<ImageView>(R.id.iv_ad_badge).visibility = if ("true" == adEntity!!.getRenderType()) View.VISIBLE else View.GONE

        pingbackTag = pingbackPrefix + "_" + adEntity!!.getExpireTime()
        // Reached only when the cached file exists, so a show pingback is never sent for an ad
        // that went straight home.
        PingbackSender.sendShow(getPingback(), pingbackTag)
    }

    /**
     * 展示图片广告
     */
    private fun showImageAd(fileName: String?) {
        // A missing image view or an empty file name ends the ad at once.
        if (findViewById<FrescoImageView>(R.id.launch_ad_img) == null || StringUtils.isEmpty(fileName)) {
            returnHome()
            return
        }
        findViewById<FrescoImageView>(R.id.launch_ad_img).visibility = View.VISIBLE
        val filePath = FileUtils.getLocalPath(this, fileName, adManager?.getDownloadDir())
        org.velreren.android.corejar.debug.Logger.debug("JaneRoe", "图片广告展示, 本地路径是： $filePath , 文件url: $fileName")
        findViewById<FrescoImageView>(R.id.launch_ad_img).b(filePath, object : ControllerListener<Any> {

            override fun onSubmit(id: String?, callerContext: Any?) {}

            override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {}

            // Only a final load failure leaves the ad; intermediate failures are ignored.
            override fun onFailure(id: String?, throwable: Throwable?) {
                org.velreren.android.corejar.debug.Logger.debug("JaneRoe", "图片广告解析失败 throwable: $throwable")

                returnHome()
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: Any?) {}

            override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {}

            override fun onRelease(id: String?) {}
        } as ControllerListener<ImageInfo>?)
    }

    private fun prepareVideoView() {
        findViewById<RelativeLayout>(R.id.rl_video_anchor).visibility = View.VISIBLE
        // The pair's first element is the pool id and its second is the view; the casts depend on
        // that order.
        val pair = org.teldetix.video.player.VideoViewPool.obtain(AppContext.getContext())
        videoViewId = pair.first as Int
        videoView = pair.second as QYVideoView?
        videoView?.setParentAnchor(findViewById<RelativeLayout>(R.id.rl_video_anchor))
    }

    private fun playVideoAd(fileName: String?) {
        if (StringUtils.isEmpty(fileName)) {
            returnHome()
            return
        }
        val filePath = FileUtils.getLocalPath(this, fileName, adManager?.getDownloadDir())
        org.velreren.android.corejar.debug.Logger.debug("JaneRoe", "视频广告展示, 本地路径是： $filePath , 文件url: $fileName")

        // The ad is played with no watch history and no stats upload.
        val data = PlayData.Builder().playAddress(filePath).playType(6).recordHistory(false).uploadStats(false).build()
        if (videoView != null && data != null) {
            // Listeners are attached before doPlay so that prepared, start and error events from
            // this play reach the activity.
            videoView?.setOnPreparedListener(PreparedListener(this))
            videoView?.setOnMovieStartListener(MovieStartListener(this))
            videoView?.setOnErrorListener(PlayErrorListener(this))

            videoView?.doPlay(data)
        } else {
            returnHome()
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            R.id.launch_ad_img, R.id.rl_video_anchor -> {
                if (adEntity == null) return
                // A second tap within 300 ms is dropped, so one tap reports one click event.
                if (ClickUtils.isFastClick(300)) return
                if (adManager != null) {
                    adManager!!.reportEvent(adEntity!!.getFileLength(), AdEvent.AD_EVENT_CLICK)
                }
                PingbackSender.sendClick(getPingback().setBlock(pingbackTag).setSeat(pingbackTag).setAction(1))
                // "0" opens an in-app scheme after going home, and other links open as a web page.
                // "1" and "2" always open as a web page. "14" and "67" just go home. Any other
                // value does nothing, and the ad stays on screen.
                when (adEntity!!.getCreateTime()) {
                    "0" -> // 应用内链接直接跳转，否则按网页打开
                        if (adEntity!!.getClickThroughUrl().startsWith("iqiyichild:")) {
                            returnHome()
                            UiNavigator.openScheme(this, adEntity!!.getClickThroughUrl())
                        } else {
                            openClickThroughUrl(adEntity!!.getClickThroughUrl())
                        }
                    "1", "2" -> openClickThroughUrl(adEntity!!.getClickThroughUrl())
                    "14", "67" -> returnHome()
                }
            }
            R.id.launch_ad_skip -> {
                PingbackSender.sendClick(getPingback().setBlock(pingbackTag).setSeat("dhw_spread_skip").setAction(1))
                returnHome()
            }
        }
    }

    /**
     * onResume passes milliseconds divided by 1000 to the same startCountDown call, so the
     * getDuration value here is taken as seconds.
     */
    private fun showSkipCountdown(durationSeconds: Int) {
        findViewById<View>(R.id.launch_ad_skip).visibility = View.VISIBLE
        if (adEntity != null) {
            try {
                val sec = findViewById<CountDownTextView>(R.id.launch_ad_skip)
                if (sec != null) {
                    (findViewById<View>(R.id.launch_ad_skip) as CountDownTextView).startCountDown(adEntity!!.getDuration().toLong())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Read before pausing the video so that onResume can restart the countdown from where it
        // stopped.
        skipRemainingMillis = findViewById<CountDownTextView>(R.id.launch_ad_skip).getRemainingMillis()
        if ("video" == adEntity?.getMediaType()) {
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The restart is in whole seconds. For example, 3500 ms remaining resumes at 3500 / 1000 =
        // 3 seconds, dropping the half second.
        if (skipRemainingMillis > 0 && adEntity != null) {
            try {
                val sec = findViewById<CountDownTextView>(R.id.launch_ad_skip)
                if (sec != null) {
                    findViewById<CountDownTextView>(R.id.launch_ad_skip).startCountDown(skipRemainingMillis / 1000)
                }

                if ("video" == adEntity?.getMediaType()) {
                    if (videoView != null) {
                        videoView?.start()
                    }
                }

            } catch (e: NumberFormatException) {
                e.printStackTrace()
                returnHome()
            }

        } else if (skipRemainingMillis == 0L) {
            returnHome()
        }
    }

    private fun openClickThroughUrl(url: String?) {
        // Home is opened and finish requested before the web page, so the web page is launched on
        // top of home. An empty URL simply goes home.
        returnHome()
        if (TextUtils.isEmpty(url)) return
        val screenOrientation = 1
        val redirectUrl = StringUtils.encode(url)
        // The target is encoded so its own query characters do not split the outer query; vertical
        // is always 1.
        val privateScheme = "iqiyi://router/comic/web?weburl=$redirectUrl&vertical=$screenOrientation"
        UiNavigator.openScheme(this, privateScheme)
    }

    private fun returnHome() {
        // Every path away from the ad opens home and then finishes this activity, so back
        // navigation does not return to the ad.
        UiNavigator.openPage(this, "home")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The anchor is emptied before the pooled view is told about the destruction and released,
        // so the view leaves the pool without this activity's layout as its parent.
        findViewById<RelativeLayout>(R.id.rl_video_anchor)?.removeAllViews()
        videoView?.onActivityDestroyed()
        org.teldetix.video.player.VideoViewPool.release(videoViewId)
    }

}
