/*
 * Shows a themed character-collection page: each resume fetches the theme details for the theme
 * from the launching intent, places the returned character images over a background poster scaled
 * to the screen, and sets a title button and subtitle from completion and today's progress. Once
 * the poster has loaded, a share bubble may appear. Tapping the bubble or the share image captures
 * the page into a share card, opens a share dialog, and saves the card to a file in the
 * background. The fields filled by loadData feed initView, getProgressText and the share and play
 * paths, so those actions use the most recent response.
 */
package com.velreren.video.child.ipcollection

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import app.ads.CartoonApi

import app.webbridge.WebBridge

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.google.gson.Gson
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.ipcollection.model.IPInfoItemModel
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.player.PlayerLauncher

import app.util6.AppUtil
import app.util6.BitmapUtil2
import app.ui.ClickThrottle
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import app.util6.ScreenUtils

import app.ui.binding.ShareDialogBinding

import app.screen.ScreenUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.Logger

import org.teldetix.video.cartoon.score.model.SignData
import org.teldetix.video.mode.PlayData
import org.json.JSONObject

import score.SignProcessParser

import app.pingback3.PingbackHelper

import lanmetra.RequestParams

import cartoon.score.ScoreManager
import cartoon.score.ScoreTaskRequests

import app.dialog7.ShareDialog

import app.playback.PlayerStatisticsHelper

import app.share6.ShareUtils

import app.util9.MissionManager
import app.util9.ScreenshotUtil

import app.url2.UrlParamBuilder

import java.io.File

class IPCollectionDetailActivity : BaseNewActivity() {

    private companion object{
        private const val PAGE_ID = "picturepuzzle_detail"
    }

    /**
     * Inflated in onCreate. Every view access goes through it, so nothing here may run before
     * onCreate.
     */
    private lateinit var binding: ShareDialogBinding

    /**
     * Snapshot of containerLayout, meaning the poster plus the character views, taken when sharing
     * starts. It is shown in the dialog and embedded in the share card.
     */
    private var shareBitmap:Bitmap? = null
    /**
     * Snapshot of the rendered share card. This is the bitmap written to disk and handed to the
     * dialog as a file path.
     */
    private var captureBitmap:Bitmap? = null

    /**
     * Stays null until the first response arrives. onSuccess replaces it with a fresh list before
     * parsing, so initView always sees a non-null list when called from there.
     */
    private var ipInfoList:ArrayList<IPInfoItemModel>? = null
    private var theme:String? = null
    private var themeTitle:String? = null
    private var albumId: String? = null
    private var backgroundImg:String? = null
    /**
     * Width and height stay 0 until a response supplies them. initView places no character views
     * while either value is not positive, which also keeps its later divisions by
     * backgroundImgHeight away from zero.
     */
    private var backgroundImgWidth:Int = 0
    private var backgroundImgHeight:Int = 0

    private var hasNewIp:Boolean = false
    private var complete:Boolean = false
    private var hasGetToday:Boolean = false
    private var ipCount:Int = 0
    private var shareSwitch: Boolean = false
    /**
     * Set by initView to "cartoon" or "light". playDetailVideo reuses it as the pingback page
     * name, so a click before the first load sends an empty page.
     */
    private var status:String = ""

    private var shareLabel: String = ""

    /**
     * Character views added by the last initView call. They are kept so the next call can remove
     * them first, because every resume reloads the data and would otherwise stack duplicates.
     */
    private val ipImageViews = ArrayList<View>()

    /**
     * Shared by onClick and the bubble listener. It returns true when another click came within
     * 2000 ms.
     */
    private fun isRapidClick(): Boolean {
        return ClickThrottle.isRapidClickWithin(2000)
    }

    private fun generateShareImage(): Job
    {
        // Work runs on the main thread because view capture, layout and the dialog all touch
        // views. Only the file save switches to IO.
        return CoroutineScope(Dispatchers.Main).launch {
            shareBitmap = ScreenshotUtil.captureViewCache(binding.containerLayout)
            val url =
                "https://share.example/common/kids/cartoon_share_detail.html?pageType=ip_collection?&theme=${getThemeName()}"
            binding.shareView.showShareCard(shareBitmap, getProgressText(), url)
            // shareView is not necessarily laid out on screen, so it is measured to the full
            // screen size before its cache is captured. Without this step the capture could be
            // empty.
            ScreenshotUtil.layoutViewSize(
                binding.shareView,
                ScreenUtils.getInstance().getScreenWidth(),
                ScreenUtils.getInstance().getScreenHeight()
            )
            captureBitmap = ScreenshotUtil.captureViewCache(binding.shareView)

            val shareDialog = ShareDialog.Builder(context, babelStatics3, getShareRewardText())
                .setShareType("image")
                .setTitle("动画乐园")
                .setDescription(context.getString(R.string.rn_ip_collection_detail_share_dialog))
                .setImage(shareBitmap)
                .setSuccessListener {
                    shareForReward()
                }
                .setActionListener(object : ShareDialog.ShareActionListener {
                    override fun onShareQq() {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics3,
                                "dhw_sharepop",
                                "QQ_friends"
                            )
                        )
                    }

                    override fun onShareQzone() {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics3,
                                "dhw_sharepop",
                                "QQ_zone"
                            )
                        )
                    }

                    override fun close() {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics3,
                                "dhw_sharepop",
                                "close"
                            )
                        )
                    }

                    override fun sharePYQ() {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics3,
                                "dhw_sharepop",
                                "WeChat_moments"
                            )
                        )
                    }

                    override fun shareWXHY() {
                        PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                babelStatics3,
                                "dhw_sharepop",
                                "WeChat_friends"
                            )
                        )
                    }

                })
                .build()
            // The dialog is shown before the file exists. It starts with the in-memory bitmap and
            // only gets a path once the IO save finishes.
            shareDialog.show()
            PingbackHelper.sendBlock(babelStatics3,"dhw_sharepop")

            val shareImageFile = withContext(Dispatchers.IO) {
                BitmapUtil2.saveBitmap(
                    captureBitmap,
                    BitmapUtil2.getDcimDirectory() + File.separator + System.currentTimeMillis() + ".png",
                    Bitmap.CompressFormat.PNG
                )
            }
            // When the save returns null the dialog keeps only the bitmap set earlier, and no path
            // is supplied.
            if (shareImageFile == null) {
                return@launch
            }
            shareDialog.setImagePath(shareImageFile.absolutePath)
        }
    }

    /**
     * There are three cases. A logged-out user gets the login prompt. A logged-in user who is
     * still eligible for the share score gets the reward prompt. Anyone else gets the plain
     * invitation.
     */
    private fun getShareRewardText(): String {
        if(!CartoonPassportUtils.isLoggedIn())
        {
            return "登录后分享可获得星星奖励~"
        }
        else if(LimitDialogManager.shouldShowIpFamilyShareDialogScore())
        {
            return "分享可获得星星奖励~"
        }
        return "快来分享点亮的角色吧~"
    }

    /**
     * Once complete is set the all-done string is used. Otherwise ipCount is formatted into the
     * progress string, so 5 items give that string with "5".
     */
    private fun getProgressText(): String {
        if(complete)
        {
            return this.resources.getString(R.string.rn_ip_collection_detail_title_all_done)
        }
        return String.format(this.resources.getString(R.string.rn_ip_collection_detail_title_candle),ipCount.toString())
    }

    /**
     * The pingback page is the current status, with index 1. The album comes from the intent
     * extra, so playback uses whatever albumId the last intent carried.
     */
    private fun playDetailVideo()
    {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPage(babelStatics3, status).setIndex(1)
        )
        val playerStatistics = PlayerStatisticsHelper.createDefaultStatistics(0, 1)
        val playData = PlayData.PlayDataBuilder()
            .setAlbumId(albumId)
            .setPlayerStatistics(playerStatistics)
            .build()
        PlayerLauncher.playWithWindowFlag(context, playData,0,0,true)
    }

    /**
     * Runs from the dialog's success listener. The same eligibility check as getShareRewardText
     * decides between the score task and the plain runWhenLoggedIn message.
     */
    private fun shareForReward() {
        if(CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowIpFamilyShareDialogScore()) {
            ScoreTaskRequests.completeTask(
                hashCode(),
                "point_0", "picturepuzzle_share",
                0, object : ResponseCallback<SignData> {
                    override fun onSuccess(code: Int, data: SignData?) {
                        // A 200 with a zero score changes nothing. Any other code is routed to
                        // onFail, which does nothing, so failures are silent.
                        if (code == 200) {
                            data?.let {
                                if (it.score != 0) {
                                    ScoreManager.getInstance().addScore(it.score)
                                    val shareTips =
                                        ResourceUtils.getString(R.string.per_cinema_share_get_star)
                                            .format(it.score)
                                    ShareUtils.runWhenLoggedIn(shareTips)
                                    // Recording the shown state after a scored share makes later
                                    // getShareRewardText and shareForReward calls take the
                                    // non-reward path.
                                    LimitDialogManager
                                        .wasIpFamilyShareDialogScoreShown();
                                }
                            }
                        } else {
                            onFail(code, data)
                        }
                    }

                    override fun onFail(code: Int, data: Any?) {

                    }

                }, SignProcessParser()
            )
            return
        }
        ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.per_area_login_share));
    }

    /**
     * Called from both placement branches of initView on every load. The close button and the
     * share bubble wait for the poster image to arrive.
     */
    private fun loadBackgroundImage()
    {
        binding.posterImage.setImageUrlWithListener(backgroundImg, object :
            BaseControllerListener<ImageInfo>() {
            override fun onFailure(id: String?, throwable: Throwable?) {
                super.onFailure(id, throwable)
            }

            override fun onFinalImageSet(
                id: String,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                // A null ImageInfo counts as not loaded, so the close button stays hidden and no
                // bubble is attempted.
                if (imageInfo == null) return
                binding.closeImage.visibility = View.VISIBLE

                PingbackHelper.sendBlock(babelStatics3,"share")

                // Posting defers the bubble check to a later main-loop message instead of running
                // it inside the image callback.
                Handler(Looper.getMainLooper()).post {
                    showShareBubbleIfReady()
                }
            }
        })
    }

    /**
     * The bubble needs two things: the limit manager must still allow the tip, and the server's
     * share_switch must be on. share_switch defaults to true when the key is absent.
     */
    private fun showShareBubbleIfReady() {
        val dialogManager = LimitDialogManager
        // 检查是否应该显示气泡
        if(!dialogManager.shouldShowIpFamilyShareTip())
        {
            return
        }

        if(!shareSwitch)
        {
            return
        }

        // The listener hides the bubble and starts generateShareImage. The throttle call's result
        // does not stop the share.
        showShareBubble({
            isRapidClick()

            hideBubbleAndShare()
        })

        // 记录气泡显示
        dialogManager.markIpFamilyShareTipShown()
    }

    /**
     * Hiding the bubble before capture matters if contentLayout sits inside the captured
     * container, since the bubble would otherwise appear in the snapshot.
     */
    private fun hideBubbleAndShare() {
        hideShareBubble()
        generateShareImage()
    }

    private fun showShareBubble(clickListener: () -> Unit) {
        binding.contentLayout.visibility = View.VISIBLE
        PingbackHelper.sendBlock(babelStatics3, "share_bubble")
        // The click order is: run the supplied action, send the tap pingback, then hide the
        // bubble. The action therefore sees the bubble still visible.
        binding.contentLayout.setOnClickListener {
            // 处理分享点击
            clickListener()


            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics3,
                    "share_bubble",
                    "share_bubble"
                )
            )


            // 隐藏气泡
            binding.contentLayout.visibility = View.GONE
        }
    }

    /**
     * This is the only place where response fields turn into views. It clears earlier character
     * views, computes a horizontal offset for the poster, adds one FrescoImageView per item, and
     * then sets title and subtitle text.
     */
    private fun initView()
    {
        for (oldView in ipImageViews) {
            binding.containerLayout.removeView(oldView)
        }
        ipImageViews.clear()
        if(backgroundImgWidth <= 0 || backgroundImgHeight <= 0)
        {
            return
        }
        // left is the poster's screen x when that is positive. Otherwise it is the gap between the
        // poster's visible right edge and the screen width, or 0. Half of it is added to each
        // offset below.
        var left = 0
        val location = IntArray(2)
        binding.posterImage.getLocationOnScreen(location)
        val rect = Rect()
        binding.posterImage.getGlobalVisibleRect(rect)
        left = if(location[0] > 0)
        {
            location[0]
        }
        else{
            if(rect.right < ScreenUtil.getScreenWidth(this)) ScreenUtil.getScreenWidth(this) - rect.right else 0
        }
        // Applies only when the background is larger than the screen in both dimensions. Item
        // sizes are used unscaled, and the image is taken as centred, so half the overflow is
        // subtracted. Example: image width 1440, screen width 1080, left 0 gives an offset of 180,
        // so an item at x 500 gets a left margin of 320.
        if(backgroundImgWidth > ScreenUtils.getInstance().getScreenWidth() && backgroundImgHeight>ScreenUtils.getInstance().getScreenHeight()) {
            val globalOffsetX =
                (backgroundImgWidth - ScreenUtils.getInstance().getScreenWidth()) / 2 + left / 2
            // Uses integer division: any image height below twice the screen height gives 1, so y
            // is used as-is.
            val scaleHeight: Int = backgroundImgHeight / ScreenUtils.getInstance().getScreenHeight()
            loadBackgroundImage()
            for (ipInfoItemModel in ipInfoList!!) {
                Logger.debug("ipc", ipInfoItemModel.toString())
                val ipImageView = FrescoImageView(this)
                val lp = ViewGroup.MarginLayoutParams(ipInfoItemModel.width, ipInfoItemModel.height)
                lp.setMargins(ipInfoItemModel.x - globalOffsetX , ipInfoItemModel.y * scaleHeight, 0, 0)
                ipImageView.layoutParams = lp
                ipImageView.setImageUrl(ipInfoItemModel.img)
                binding.containerLayout.addView(ipImageView)
                ipImageViews.add(ipImageView)
            }
        }
        else{
            Logger.debug("ipc","special mode")

            // Otherwise the background is taken as scaled to screen height. Example: a 1000x1600
            // image on a 1080x1920 screen scales to width 1200, so the offset is (1200 - 1080) / 2
            // = 60. An item at x 400 becomes 400 * 1920 / 1600 = 480, minus 60, which is 420.
            val globalOffsetX =
                ((((backgroundImgWidth * ScreenUtils.getInstance().getScreenHeight()) / backgroundImgHeight)) - ScreenUtils.getInstance().getScreenWidth()) / 2 + left / 2
            loadBackgroundImage()
            for (ipInfoItemModel in ipInfoList!!) {
                Logger.debug("ipc", ipInfoItemModel.toString())
                val ipImageView = FrescoImageView(this)
                // Multiplying before dividing keeps integer precision. Width, height, x and y all
                // use the same screenHeight / backgroundImgHeight factor.
                val lp = ViewGroup.MarginLayoutParams(ipInfoItemModel.width * ScreenUtils.getInstance().getScreenHeight() / backgroundImgHeight,
                    ipInfoItemModel.height * ScreenUtils.getInstance().getScreenHeight() / backgroundImgHeight)
                lp.setMargins(ipInfoItemModel.x * ScreenUtils.getInstance().getScreenHeight() / backgroundImgHeight - globalOffsetX , ipInfoItemModel.y * ScreenUtils.getInstance().getScreenHeight() / backgroundImgHeight, 0, 0)
                ipImageView.layoutParams = lp
                ipImageView.setImageUrl(ipInfoItemModel.img)
                binding.containerLayout.addView(ipImageView)
                ipImageViews.add(ipImageView)
            }
        }

        lateinit var subTitility:String
        var subtitleText: String
        // complete wins over today's state. When nothing has been collected today the bubble text
        // is still sent to WebBridge, but the subtitle stays empty.
        if(complete)
        {
            subTitility = "恭喜你已点亮全部动画角色"
            subtitleText = subTitility
            WebBridge.evaluateJs(subTitility)
        }else if(!hasGetToday)
        {
            subTitility = "小朋友，快去点亮角色吧~”"
            subtitleText = ""
            WebBridge.evaluateJs(subTitility)
        }else{
            subTitility = "今日已获得新角色，明日继续点亮吧~"
            subtitleText = subTitility
            WebBridge.evaluateJs(subTitility)
        }
        // The label depends only on hasGetToday, yet a title click always starts playback. status
        // chooses the pingback block sent here and the page used by playDetailVideo.
        if(hasGetToday)
        {
            binding.titleView.text = "看动画"
            status = "cartoon"
        }else{
            binding.titleView.text = "去点亮"
            status = "light"
        }
        binding.subtitleView.text = subtitleText
        binding.titleView.visibility = View.VISIBLE


        PingbackHelper.sendBlock(
            babelStatics3,
            status
        )
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun shouldSendPageStat(): Boolean {
        return true
    }

    /**
     * Builds the request URL by hand: base URL, path, default params, then theme.
     * disableAutoAddParams stops the request layer from appending defaults a second time.
     */
    private fun loadData(){
        setStatusBarEnabled(true)
        val params = RequestParams<String>()
        val URI = StringBuffer(CartoonApi.baseUrl())
        URI.append("views_game/ip_collect/theme_detail")
        UrlParamBuilder.appendDefaultParams(URI)
        val url = URI.append("&").append("theme").append("=").append(theme).toString()
        params.setUrl(url)
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .send(
                activityId,
                params,
                object : ResponseCallback<String?> {
                    override fun onSuccess(code: Int, data: String?) {
                        // If the activity is already gone, the response is dropped before any
                        // field or view is touched.
                        if (AppUtil.isActivityGone(this@IPCollectionDetailActivity)) {
                            onLoadFailed()
                            return
                        }
                        setIpInfoList(ArrayList())
                        // getString, getInt and getBoolean throw on missing keys. The catch just
                        // logs, so fields parsed before the failure hold new values, later fields
                        // keep old ones, and initView still runs.
                        try {
                            val jsonObject = JSONObject(data)
                            setShareSwitch(jsonObject.optBoolean("share_switch", true))
                            setShareLabel(jsonObject.optString("share_label"))
                            val dataObj = jsonObject.getJSONObject("data")

                            setBackgroundImg(dataObj.getString("backgroundImg"))
                            setBackgroundImgWidth(dataObj.getInt("backgroundImgWidth"))
                            setBackgroundImgHeight(dataObj.getInt("backgroundImgHeight"))
                            setHasNewIp(dataObj.getBoolean("hasNewIp"))
                            setComplete(dataObj.getBoolean("complete"))
                            val ipInfoListJsonArray =
                                dataObj.getJSONArray("ipInfoList")
                            for (i in 0 until ipInfoListJsonArray.length()) {
                                val ipInfoItemJson = ipInfoListJsonArray.getJSONObject(i)
                                val ipInfoItem = Gson().fromJson(
                                    ipInfoItemJson.toString(),
                                    IPInfoItemModel::class.java
                                )
                                getIpInfoList()!!.add(ipInfoItem)
                            }
                            // ipCount is the number of items returned, not a separate server
                            // count.
                            setIpCount(getIpInfoList()!!.size)
                            setHasGetToday(jsonObject.getBoolean("has_get_today"))
                            // The weekly record is written only when today's character has been
                            // collected and MissionManager reports the theme's weekly mission as
                            // done.
                            if (isHasGetToday() && MissionManager.getInstance()
                                    .isWeeklyDone(getThemeName())
                            ) MissionManager.getInstance()
                                .recordWeeklyWithGroup(activityId, getThemeName())

                        } catch (e: Exception) {
                            Logger.log("ipc", e.toString())
                        }
                        setStatusBarEnabled(false)
                        initView()
                    }

                    override fun onFail(code: Int, data: Any?) {
                        onLoadFailed()
                    }
                })
    }

    private fun onLoadFailed() {
    }

    /**
     * All clicks share the 2000 ms throttle. Back and close return straight after starting the
     * fade-out, while title and share fall through to the end of the when.
     */
    fun onClick(view: View) {
        if(isRapidClick())
        {
            return
        }
        when (view.id) {
            R.id.title_view ->
            {
                playDetailVideo()
            }

            R.id.btn_back, R.id.close_image -> {
                playFadeOutAndBack(view)
                return
            }
            R.id.image_view ->{
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        babelStatics3,
                        "share",
                        "share"
                    )
                )
                hideBubbleAndShare()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setRpage(PAGE_ID)
        putGameId("dhw_picturepuzzle")

        // Only these three views are wired here. btn_back reaches onClick only if it is connected
        // elsewhere.
        binding.imageView.setOnClickListener(::onClick)
        binding.titleView.setOnClickListener(::onClick)
        binding.closeImage.setOnClickListener(::onClick)

        theme = intent.getStringExtra("theme")
        themeTitle = intent.getStringExtra("theme_title")
        albumId = intent.getStringExtra("albumId")
    }

    /**
     * Only the extras are replaced here. The reload happens in the onResume that follows.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.log("ipc", "detail---onNewIntent")
        intent?.let {
            theme = intent.getStringExtra("theme")
            themeTitle = intent.getStringExtra("theme_title")
            albumId = intent.getStringExtra("albumId")
        }
    }

    /**
     * Data is fetched on every resume, but only when a theme extra was supplied. Without one the
     * page keeps its empty layout.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("ipc","detail---onResume")
        theme?.let {
            loadData()
        }
    }

    /**
     * Stopping hides the bubble so it is not left showing when the page returns.
     * showShareBubbleIfReady decides again after the next poster load.
     */
    override fun onStop() {
        super.onStop()
        hideShareBubble()
    }

    private fun hideShareBubble() {
        binding.contentLayout.visibility = View.GONE
    }

    /**
     * Also used as the theme parameter in the share URL and as the key for weekly mission checks.
     */
    fun getThemeName(): String ?
    {
        return theme
    }

    fun isHasGetToday(): Boolean
    {
        return hasGetToday
    }

    fun getIpInfoList(): ArrayList<IPInfoItemModel>?
    {
        return ipInfoList
    }

    /**
     * The setters are called only from loadData's parser. They write the same fields that initView
     * and the share methods read.
     */
    fun setIpInfoList(value: ArrayList<IPInfoItemModel>?)
    {
        this.ipInfoList = value
    }

    fun setBackgroundImg(value: String?)
    {
        this.backgroundImg = value
    }

    fun setBackgroundImgWidth(value: Int)
    {
        this.backgroundImgWidth = value
    }

    fun setBackgroundImgHeight(value: Int)
    {
        this.backgroundImgHeight = value
    }

    fun setHasNewIp(value: Boolean)
    {
        this.hasNewIp = value
    }

    fun setComplete(value: Boolean)
    {
        this.complete = value
    }

    fun setHasGetToday(value: Boolean)
    {
        hasGetToday = value
    }

    fun setIpCount(value: Int)
    {
        ipCount = value
    }

    fun setShareLabel(label: String)
    {
        shareLabel = label
    }

    fun setShareSwitch(value: Boolean)
    {
        this.shareSwitch = value
    }
}
