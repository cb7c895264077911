/*
 * Shows a side panel of playback-speed choices in a RecyclerView, optionally topped by an ad card
 * built from a CupidAD. initView inflates the list and picks a plain or ad-aware adapter, and its
 * click listener routes each choice through an audio-track check and then either applies the speed
 * directly or asks for confirmation first. updateData has the presenter refresh the ad card,
 * rebuilds the six speed rows and posts a margin pass that stacks the ad image above the list.
 * setAdData feeds the ad path: renderAd2 sizes and loads the image and reports creative events
 * from the load callbacks. The ad image height it stores is later added into the panel height.
 */
package app.player.ui2

import app.player.model.CommonTips
import app.image3.ImageInfo2
import app.image3.ImageLoadListener
import app.player.util.CupidAdHelper
import app.player11.Logger2
import app.player11.PlayTools
import res.R
import app.screen.DensityUtil
import app.brivolio.BrivoLioUtils
import app.util9.ScreenUtils
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD
import com.iqiyi.video.qyplayersdk.cupid.data.model.SpeedAD
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack
import com.iqiyi.video.qyplayersdk.util.PlayerSpeedUtils
import com.iqiyi.videoview.player.ViewConfig
import com.norvabex.cupid.constant.AdEvent
import com.norvabex.cupid.constant.CreativeEvent
import com.velreren.video.child.utils.StringUtils
import com.velreren.baselib.utils.ValueParser
import media.util.ColorUtils2
import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew
import org.teldetix.video.statistics.PingbackReporter
import org.json.JSONObject
import org.velreren.basecore.widget.EventRelativeLayout
import org.velreren.basecore.widget.QiyiDraweeView
import org.velreren.context.QyContext
import org.velreren.context.font.FontUtils
import player.panel.BasePlayerView
import player.panel.LayoutSizes
import player.panel.PaddingUtils
import playback.PlayerController
import playback.stats.PingbackSender
import app.theme6.DarkModeUtil

/**
 * A player side panel whose presenter is used as CupidAdCardPresenter throughout. It overrides the
 * base view's show, resume, pause, init, data-update and sizing hooks.
 */
class RightPanelSpeedView(
    activity: Activity,
    group: ViewGroup?,
    config: ViewConfig
) : BasePlayerView<CupidAdCardPresenter>(activity, group, config) {

    /**
     * Log tag; the ad-image logs append "speedAd" to it.
     */
    private val mTag = "RightPanelSpeedV2View"
    private val mActivity = activity
    private val mViewConfig = config
    /**
     * mItemHeightDp, mPaddingDp and mMarginDp are read only by getViewHeight, where they are
     * summed in dp.
     */
    private val mItemHeightDp = 51
    private val mPaddingDp = 24
    private val mMarginDp = 29
    /**
     * Optional controller set through setCupidPresenter. applySpeed passes it the chosen speed
     * value, and it is handed to the confirm dialog; while it is null the setVideoQuality call is
     * skipped.
     */
    private var mCupidPresenter: PlayerController? = null
    /* Cupid广告 */
    private lateinit var mAdData: CupidAD<SpeedAD>
    /**
     * Holds a dp value: renderAd2 converts the image's pixel height with pxToDp. It is reset to 0
     * when the image fails to load, so getViewHeight then leaves out the ad area.
     */
    private var mAdImageHeightPx = 0 // 图片高度(dp)

    /**
     * Assigned in initView; updateAdLayoutMargins changes its top margin.
     */
    lateinit var  speedRecycleView: RecyclerView

    /**
     * Either a SpeedAdapter or an AdSpeedAdapter, chosen once in initView. onPause and initView
     * test which one it is.
     */
    lateinit var adapter: SpeedAdapter

    /**
     * Reused for every rebuild. Its size sets the list height that updateAdLayoutMargins computes.
     */
    private val mSpeedItems = ArrayList<SpeedItem>()

    /**
     * The most recent confirm dialog. It is dismissed before a new one is created and whenever the
     * panel is shown.
     */
    private var mAlertDialog: SpeedConfirmDialog? = null

    private lateinit var mAdContainer: EventRelativeLayout //广告区域

    private lateinit var mAdImage: PlayerDraweViewNew //广告图片

    private lateinit var mAdBorder: View //广告区域边框

    private lateinit var mAdDspIcon: QiyiDraweeView //广告dsp icon

    private lateinit var mAdDsp: TextView //广告dsp

    private lateinit var mAdBadge: TextView //广告标识

    private lateinit var mAdCloseIcon: ImageView //关闭标识

    private lateinit var mAdTitle: TextView //广告标题

    private lateinit var mAdPromotion: TextView //广告宣传语

    /**
     * Hidden for the image-only templates and shown for the icon-plus-text layout in renderAd2.
     */
    private lateinit var mAdTextContainer: View

    private lateinit var mAdSpacer: View

    /**
     * Closes a confirm dialog left over from an earlier showing, so only the fresh panel is
     * visible.
     */
    override fun onShow(isFromFull: Boolean) {
        mAlertDialog?.dismissDialog()
        controller?.alpha = 1f
    }

    override fun onResume() {
        performShowAnimation()
    }

    /**
     * An AdSpeedAdapter gets a refresh before the fade runs; a plain SpeedAdapter gets none.
     */
    override fun onPause() {
        if (adapter is AdSpeedAdapter) {
            adapter.refresh()
        }
        performHideAnimation()
    }

    /**
     * Sets the controller fully opaque, then animates its alpha to 0 over 150 ms.
     */
    private fun performShowAnimation() {
            controller?.apply {
                alpha = 1f
                this.animate().alpha(0f).setDuration(150)
            }
    }

    /**
     * Starts the controller transparent and animates its alpha back to 1 over 200 ms.
     */
    private fun performHideAnimation() {
        controller?.apply {
            alpha = 0f
            this.animate().alpha(1f).setDuration(200)
        }
    }

    /**
     * Fixed width of 272 dp, used as the image width in the image-only templates.
     */
    private fun getAdWidthPx(): Int {
        return DensityUtil.dpToPx(272f)
    }

    /**
     * Must run before any ad binding, because every ad view field is lateinit. mAdDspIcon is
     * looked up only on the pad layout, so it may only be touched inside isPadCurrent branches, as
     * renderAd2 does.
     */
    private fun findViews() {
        mAdContainer = controller.findViewById(R.id.cupid_ad_container)
        mAdImage = controller.findViewById(R.id.ad_image)
        mAdBorder = controller.findViewById(R.id.ad_border)
        mAdSpacer = controller.findViewById(R.id.ad_spacer)
        mAdDsp = controller.findViewById(R.id.ad_dsp)
        mAdBadge = controller.findViewById(R.id.ad_badge)
        mAdCloseIcon = controller.findViewById(R.id.ad_close_icon)
        mAdTextContainer = controller.findViewById(R.id.ad_text_container)
        mAdTitle = controller.findViewById(R.id.ad_title)
        mAdPromotion = controller.findViewById(R.id.ad_promotion)
        if (BrivoLioUtils.isPadCurrent()) {
            mAdDspIcon = controller.findViewById(R.id.ad_dsp_icon)
        }
    }

    /**
     * Anything that is not a CupidAD, null included, is ignored and the previous ad stays. bindAd
     * touches views, so initView must already have run.
     */
    fun setAdData(adData: Any?) {
        if (adData is CupidAD<*>) {
            mAdData = adData as CupidAD<SpeedAD>
            bindAd()
        }
    }

    fun setCupidPresenter(presenter: PlayerController?) {
        mCupidPresenter = presenter
    }

    /**
     * super.initView runs first so that controller is available for findViews and the list lookup.
     */
    override fun initView() {
        super.initView()
        findViews()
        speedRecycleView = controller.findViewById(R.id.v2_lv_speed)

        val listener = View.OnClickListener {
            // Each row's tag carries the speed in hundredths, for example 150 for 1.5x; a tag that
            // is not an Int would fail this cast.
            val buildValue =
                it.tag as Int
            // A blocked speed shows a tip and stops here, so neither the presenter nor the dialog
            // sees it.
            if (checkAudioTrackToast(buildValue)) return@OnClickListener
            // Speeds within the presenter's allowed rate apply at once; any higher speed needs the
            // user to confirm first.
            if ((mPresenter as CupidAdCardPresenter).isWithinMaxRate(buildValue)) {
                applySpeed(buildValue)
            } else {
                showSpeedConfirmDialog(buildValue)
            }
        }
        // The ad-aware adapter is used only when SpeedConfigUtils reports support for the ad layer
        // under the current config.
        val mAdapter1 = if (SpeedConfigUtils.supportsAdLayer(
                mConfig
            )
        ) {
            // The trailing lambda asks the presenter to show the speed ad and sends a
            // "beisu_change"/"cabs_preference" click pingback. When it runs is up to
            // AdSpeedAdapter.
            AdSpeedAdapter(
                mActivity, mViewConfig.getRightPanelConfig(),
                mPresenter.fontSizeType,
                listener
            ) {
                (mPresenter as CupidAdCardPresenter).showSpeedAd()
                // The extras carry the play position (pt), the current rate (ra) and make_version;
                // any missing value is stored as null.
                val map: MutableMap<String, String?> = mutableMapOf()
                map["pt"] = (mPresenter as CupidAdCardPresenter)?.getPlayPosition()?.toString()
                map["ra"] = (mPresenter as CupidAdCardPresenter)?.getCurrentFenleNex()?.rate?.toString()
                map["make_version"] = (mPresenter as CupidAdCardPresenter)?.getCurrentFenleNex()?.makeVersion
                PingbackSender.sendClickPingbackWithExtras(
                    (mPresenter as CupidAdCardPresenter).getPingbackRpage(),"beisu_change","cabs_preference",map)
            }
        } else {
            SpeedAdapter(mActivity, mViewConfig.getRightPanelConfig(), mPresenter.fontSizeType, listener)
        }
        adapter = mAdapter1
        // Tells the item decoration whether the list sits under an ad layer.
        val isSupportPanelAdLayer = adapter is AdSpeedAdapter
        speedRecycleView.adapter = adapter
        val layoutManager = LinearLayoutManager(portraitContainer, RecyclerView.VERTICAL, false)
        speedRecycleView.layoutManager = layoutManager
        // Both branches add the same 10 dp decoration, so font size type 3 gets the same spacing
        // as every other type.
        if (mPresenter.fontSizeType == 3) {
            speedRecycleView.addItemDecoration(
                SpeedAdapter.SpeedItemDecoration(
                    DensityUtil.dpToPx(
                        QyContext.getAppContext(),
                        10f
                    ), isSupportPanelAdLayer
                )
            )
        } else {
            speedRecycleView.addItemDecoration(
                SpeedAdapter.SpeedItemDecoration(
                    DensityUtil.dpToPx(
                        QyContext.getAppContext(),
                        10f
                    ), isSupportPanelAdLayer
                )
            )
        }

        // Padding is applied only for orientation 0.
        if (getOrientation() == 0) {
            PaddingUtils.applyPadding(controller)
        }
    }

    /**
     * Does nothing without a creative. The container is made visible before rendering, and
     * renderAd2 may hide it again if there is no URL or the image fails to load. The loading event
     * is reported last, after the listeners are set.
     */
    private fun bindAd() {
        if (mAdData.creativeObject == null) return
        val imgUrl: String = mAdData.creativeObject.url
        Logger2.debug(
            mTag + "speedAd",
            "imgUrl: ", imgUrl, "  clickUrl: ", mAdData.clickThroughUrl
        )
        mAdContainer.visibility = View.VISIBLE
        mAdImage.visibility = View.VISIBLE
        renderAd2(mAdData)

        // Each bind replaces the listener. The click event with layout JSON is delivered only when
        // a click-through URL exists, but the click is always forwarded, the ad layer is disabled
        // and the show-all pingback is sent.
        mAdContainer.setOnClickListener {
            if (!TextUtils.isEmpty(mAdData.clickThroughUrl)) {
                val json: JSONObject = JSONObject()
                CupidAdHelper.putLayoutParams(mAdContainer, json, "0")
                Logger2.debug(
                    mTag,
                    "onAdContainerClicked: ",
                    json.toString()
                )
                CupidAdHelper.deliverAdEvent(
                    mAdData.adId, AdEvent.AD_EVENT_CLICK, json.toString()
                )
            }

            CupidClickEvent.onAdClicked(portraitContainer, buildAdParams())
            (mPresenter as CupidAdCardPresenter?)?.disableAdLayer()
            PingbackReporter.reportAllSpeedAdClick()
        }

        // 关闭按钮、广告标识点击 -> 隐藏广告界面
        val onClickListener = View.OnClickListener { hideAdViews() }
        mAdDsp.setOnClickListener(onClickListener)
        mAdBadge.setOnClickListener(onClickListener)
        mAdCloseIcon.setOnClickListener(onClickListener)
        // This is the first creative event; success or failure follows from the image load in
        // renderAd2.
        reportAdEvent(mAdData.adId, CreativeEvent.CREATIVE_LOADING, null)
    }

    /**
     * Sends nothing when there is no creative. The URL it reports is the creative's url, which
     * renderAd2 overwrites with the icon URL for the text templates.
     */
    private fun reportAdEvent(adId: Int, creativeEvent: CreativeEvent?, adEvent: AdEvent?) {
        if (mAdData.creativeObject != null) {
            CupidAdHelper.deliverCreativeEvent(
                adId, creativeEvent, -1, mAdData.creativeObject.url,
                adEvent
            )
        }
    }

    /**
     * Returns null when there is no creative. Otherwise it copies the ad's click, tunnel and
     * deeplink fields into the params used by CupidClickEvent.onAdClicked.
     */
    private fun buildAdParams(): PlayerCupidAdParams? {
        if (mAdData == null || mAdData.creativeObject == null) return null
        val params = PlayerCupidAdParams()
        params.mAdId = mAdData.adId
        params.mDeliverType = mAdData.deliverType
        // A missing click type becomes 0, which then falls in the no-download-button range below.
        params.mCupidClickThroughType =
            if (mAdData.adClickType != null) mAdData.adClickType.value() else 0
        params.mCupidClickThroughUrl = mAdData.clickThroughUrl
        params.mCupidTunnel = mAdData.tunnel
        params.mQipuId = mAdData.clickThroughUrl
        params.mAdExtrasInfo = mAdData.adExtrasInfo
        params.mPackageName = mAdData.creativeObject.packageName
        params.mDeeplink = mAdData.creativeObject.deeplink
        params.mEnableWebviewForDownloadTypeAd = true
        params.mEnableDownloadForDownloadTypeAd = false
        params.mDetailPage = mAdData.creativeObject.detailPage
        params.mIsShowHalf = false

        params.mCupidTunnel = mAdData.getTunnel()
        params.mAdExtrasInfo = mAdData.getAdExtrasInfo()
        params.mApkDownloadUrl = mAdData.clickThroughUrl
        params.deeplinkNewFlag = mAdData.creativeObject.deeplinkNewFlag

        // Click types -1 through 2 hide the download button; every other type leaves
        // mShowDownloadButton as PlayerCupidAdParams sets it.
        when (params.mCupidClickThroughType) {
            -1, 0, 1, 2 -> params.mShowDownloadButton = false
            else -> {
            }
        }
        return params
    }

    /**
     * Hides only the container and the border. mAdImage keeps its visibility, and
     * updateAdLayoutMargins reads that visibility.
     */
    fun hideAdViews() {
        mAdContainer.visibility = View.GONE
        mAdBorder.visibility = View.GONE
    }

    /**
     * The presenter is told first so that buildSpeedItems, which reads getFenleNex, marks the new
     * speed as selected; then the controller receives the same value.
     */
    private fun applySpeed(buildValue: Int) {
        (mPresenter as CupidAdCardPresenter).onSpeedChanged(buildValue)
        refreshAdapter()
        mCupidPresenter?.setVideoQuality(buildValue)
    }

    /**
     * Two layouts. Templates 15, 23, 27 and 37 show the image alone at 272 dp wide. The others
     * show a 64 dp-high icon beside the title and promotion text. The ratio string is read as
     * "W_H".
     */
    private fun renderAd2(adData: CupidAD<SpeedAD>) {
        if (adData.creativeObject == null) return
        // 2 for the image-only templates; applyBorderStyle then uses the thicker default stroke.
        var borderWidth = 1
        // 防止后台传值错误
        var pictureRatio: String? = adData.creativeObject.getPictureRatio()
        val layoutParams: RelativeLayout.LayoutParams? = mAdImage.layoutParams as RelativeLayout.LayoutParams
        var imageUrl: String? = null
        if (adData.templateType == 15
            || adData.templateType == 23
            || adData.templateType == 27
            || adData.templateType == 37
        ) {
            mAdTextContainer.visibility = View.GONE
            // A missing ratio, or one without "_", becomes "16_3".
            if (!TextUtils.isEmpty(pictureRatio)) {
                if (!pictureRatio!!.contains("_")) {
                    pictureRatio = "16_3"
                }
            } else {
                pictureRatio = "16_3"
            }
            val size = pictureRatio!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Each side is parsed with 1 as the fallback value.
            val ratioWidth: Int = ValueParser.toInt(size[0], 1)
            val ratioHeight: Int = ValueParser.toInt(size[1], 1)
            val layoutWidth: Int = getAdWidthPx()

            //图片比例
            val ratio = 1.0f * ratioWidth / ratioHeight
            layoutParams!!.width = layoutWidth
            // Height is width divided by the ratio: for "16_3" that is 272 × 3 / 16 = 51 dp in
            // pixels.
            layoutParams.height = (layoutWidth / ratio).toInt()
            mAdImage.layoutParams = layoutParams
            imageUrl = adData.creativeObject.url
            borderWidth = 2
        } else {
            mAdTextContainer.visibility = View.VISIBLE
            // Unlike the image-only branch, this path does not default the ratio; a missing or
            // unparsable part falls back to 1.
            val size: Array<String?> =
                pictureRatio.orEmpty().split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val ratioWidth: Int = ValueParser.toInt(size.getOrNull(0), 1)
            val ratioHeight: Int = ValueParser.toInt(size.getOrNull(1), 1)
            //图片比例
            val ratio = 1.0f * ratioWidth / ratioHeight
            // Fixed 64 dp height with the width scaled by the ratio: "2_1" gives 128 × 64 dp, and
            // a missing ratio gives 64 × 64.
            layoutParams!!.height = PlayTools.dpToPxInt(64)
            layoutParams.width = (PlayTools.dpToPxInt(64) * ratio).toInt()
            mAdImage.layoutParams = layoutParams
            imageUrl = adData.creativeObject.icon
            // Writes the icon back into the creative, so later event reports carry the icon URL.
            adData.creativeObject.url = imageUrl
            mAdTitle.text = adData.creativeObject.title
            mAdPromotion.text = adData.creativeObject.promotion
        }

        // With the 16_3 example this stores 51, and getViewHeight then adds 51 dp.
        mAdImageHeightPx = PlayTools.pxToDp(layoutParams.height)

        // Without a URL the ad is hidden and the font and badge setup below is skipped as well.
        if (TextUtils.isEmpty(imageUrl)) {
            Logger2.debug(
                mTag + "speedAd",
                "AdImageUrl. null"
            )
            hideAdViews()
            return
        }
        val url = imageUrl!!
        val finalBorderWidth = borderWidth
        // Loading is asynchronous, so the font and badge setup below runs before either callback.
        mAdImage.loadImageWithCallback(
            url, object: ImageLoadListener {

                // On success it sends the show pingback and the creative success with a start
                // event, draws the border, then fixes margins.
                override fun onLoaded(info: ImageInfo2) {
                    Logger2.debug(
                        mTag + "speedAd",
                        "setIamgeURL. onSucess. URL: ",
                        url
                    )
                    PingbackReporter.reportAllSpeedAdShow()
                    reportAdEvent(
                        mAdData.adId, CreativeEvent.CREATIVE_SUCCESS, AdEvent.AD_EVENT_START
                    )
                    // A second report that carries only AD_EVENT_START, with no creative event.
                    reportAdEvent(mAdData.adId, null, AdEvent.AD_EVENT_START)
                    applyBorderStyle(mAdContainer, mAdBorder, finalBorderWidth == 2)
                    // Posted so that the margin pass runs after layout, when controller.height is
                    // measured.
                    controller?.let { ctrl -> ctrl.post { updateAdLayoutMargins() } }
                }


                // On failure the stored height is zeroed, the ad is hidden and an HTTP-error
                // creative event is sent with the attempted URL.
                override fun onFail(errorCode: Int) {
                    Logger2.debug(
                        mTag + "speedAd",
                        "setIamgeURL. onFail. URL: ",
                        url
                    )
                    mAdImageHeightPx = 0
                    hideAdViews()
                    CupidAdHelper.deliverCreativeEvent(
                        mAdData.adId,
                        CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,
                        -1,
                        url,
                        null
                    )
                }
            })

        //字体修改
        val adDspSize = FontUtils.getSizeForKey("base_font_size_5")
        // Font sizes come from FontUtils keys and are applied in dip units.
        val adTitleSize = FontUtils.getSizeForKey("base_font_size_3-2")
        //角标字号修改
        mAdDsp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDspSize)
        mAdBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDspSize)
        //标题字号修改
        mAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adTitleSize)
        //宣传语字号修改
        val adPromotionSize = FontUtils.getSizeForKey("base_font_size_2-2")
        mAdPromotion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adPromotionSize)
        Logger2.debug(
            mTag,
            " renderAd(): dp dspSize = ",
            adDspSize,
            " titleSize = ",
            adTitleSize,
            " promotionSize = ",
            adPromotionSize
        )
        // 反馈/关闭
        if (StringUtils.isEmptyList(
                adData.negativeFeedbackConfigs
            )
        ) {
            // Without negative-feedback configs the button shows a close icon, otherwise a
            // feedback icon; either one only hides the ad.
            mAdCloseIcon.setImageResource(R.drawable.ic_ad_close)
        } else {
            mAdCloseIcon.setImageResource(R.drawable.ic_ad_feedback)
        }
        // 广告标识
        if (BrivoLioUtils.isPadCurrent()) {
            // On pad, a DSP icon takes precedence over the DSP name when one is provided.
            if (adData.creativeObject.isNeedAdBadge) {
                if (StringUtils.isNotEmpty(adData.dspIcon)) {
                    mAdDspIcon.setImageURI(adData.dspIcon)
                    mAdDspIcon.visibility = View.VISIBLE
                    mAdDsp.visibility = View.GONE
                } else {
                    // Names longer than three characters keep their first two characters plus
                    // "...": "ABCDE" becomes "AB...".
                    val maxDspNameWordCount = 3
                    val dspName = adData.dspName
                    if (dspName.length > maxDspNameWordCount) {
                        val dspNameSub = dspName.subSequence(0, maxDspNameWordCount - 1)
                        mAdDsp.text = "$dspNameSub..."
                    } else {
                        mAdDsp.text = adData.dspName
                    }
                    mAdDsp.visibility = View.VISIBLE
                }
                mAdBadge.visibility = View.VISIBLE
            } else {
                mAdDsp.visibility = View.GONE
                mAdBadge.visibility = View.GONE
            }
        } else {
            // On phones the full DSP name is shown untruncated.
            if (adData.creativeObject.isNeedAdBadge) {
                mAdDsp.text = adData.dspName
                mAdDsp.visibility = View.VISIBLE
                mAdBadge.visibility = View.VISIBLE
            } else {
                mAdDsp.visibility = View.GONE
                mAdBadge.visibility = View.GONE
            }
        }
    }

    /**
     * Default stroke is 2 px for the new border and 1 px otherwise. A creative borderWidth
     * overrides it, and an unparsable value gives 2. A creative borderColor replaces the default
     * grey. The border copies the container's width, height and top margin so that it overlays the
     * container. Any exception is logged and leaves the border unchanged.
     */
    private fun applyBorderStyle(container: View, borderView: View?, isNewBorder: Boolean) {
        try {
            var width = if (isNewBorder) 2 else 1
            var color = "#BCC5D6"
            if (mAdData.creativeObject != null) {
                if (!TextUtils.isEmpty(mAdData.creativeObject.borderWidth)) {
                    try {
                        width = Integer.valueOf(mAdData.creativeObject.borderWidth!!)
                    } catch (ignored: Exception) {
                        width = 2
                    }
                }
                if (!TextUtils.isEmpty(mAdData.creativeObject.borderColor)) {
                    color = mAdData.creativeObject.borderColor!!
                }
            }
            val lp: RelativeLayout.LayoutParams? = container.layoutParams as RelativeLayout.LayoutParams
            val lpBorder: RelativeLayout.LayoutParams? =
                borderView!!.layoutParams as RelativeLayout.LayoutParams
            lpBorder!!.width = lp!!.width
            lpBorder.height = lp.height
            lpBorder.topMargin = lp.topMargin
            borderView.layoutParams = lpBorder
            val drawable = GradientDrawable()
            // The width is passed as raw pixels, without dp conversion; corners use 6 dp.
            drawable.setStroke(width, ColorUtils2.parseColor(color))
            drawable.cornerRadius = DensityUtil.dpToPx(6f).toFloat()
            borderView!!.background = drawable
            borderView!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            Logger2.error(
                mTag,
                "set border style ",
                e
            )
        }
    }

    /**
     * Asks the presenter to refresh the ad card; it is a no-op while the presenter is null.
     */
    private fun notifyPresenterReady() {
        (mPresenter as CupidAdCardPresenter?)?.refreshAdCard()
    }

    /**
     * Rebuilds six fixed rows from 3.0x down to 0.75x. Only a row whose value equals the
     * presenter's current rate is marked selected, so a rate outside this set selects none.
     */
    private fun buildSpeedItems() {
        if (mSpeedItems.isNotEmpty()) {
            mSpeedItems.clear()
        }
        val defaultRate = (mPresenter as CupidAdCardPresenter).getFenleNex()
        mSpeedItems.add(SpeedItem(300, "3.0X", "3.0倍速", false, defaultRate == 300))
        mSpeedItems.add(SpeedItem(200, "2.0X", "2.0倍速", false, defaultRate == 200))
        mSpeedItems.add(SpeedItem(150, "1.5X", "1.5倍速", false, defaultRate == 150))
        mSpeedItems.add(SpeedItem(125, "1.25X", "1.25倍速", false, defaultRate == 125))
        mSpeedItems.add(SpeedItem(100, "1.0X", "1.0倍速", false, defaultRate == 100))
        mSpeedItems.add(SpeedItem(75, "0.75X", "0.75倍速", false, defaultRate == 75))

    }

    /**
     * Returns true to block the choice. When the current audio track has type 4, any speed other
     * than 100 (1.0x) shows a tip for 3000 and is refused. A null track blocks nothing.
     */
    private fun checkAudioTrackToast(buildValue: Int): Boolean {
        val track: AudioTrack? = controlPanel?.currentAudioTrack
        if (track == null) return false
        if (track.type == 4
            && buildValue != 100
        ) {
            val tipsMask = CommonTips()
            tipsMask.message =
                QyContext.getAppContext().getString(R.string.player_audio_track_speed_tips)
            tipsMask.isShow = true
            tipsMask.duration = 3000
            controlPanel?.showTips(tipsMask)
            return true
        }
        return false
    }


    /**
     * The message renders whole speeds without decimals (200 gives "2") and others as a float (150
     * gives "1.5", 125 gives "1.25"). Only confirming applies the speed; dismissing leaves the
     * current one.
     */
    private fun showSpeedConfirmDialog(buildValue: Int) {
        mAlertDialog?.dismissDialog()
        val description =
            "您的设备尚未支持当前画质以" + (if (buildValue % 100 == 0) (buildValue / 100).toString() else (buildValue * 1.0f / 100).toString()) + "倍速流畅播放，强制开启可能导致播放时画面卡顿、音画不同步等问题"
        val speedStr: String = PlayerSpeedUtils.generateSpeedStr(buildValue)
        val isDarkMode = DarkModeUtil.isDarkMode(portraitContainer)

        // The newer image is used when a full-screen widget is supported or dark mode is on.
        val isNewImage =
            PlayTools.isFullScreenWidgetSupported(controlPanel.getActivity()) || isDarkMode
        mAlertDialog = SpeedConfirmDialog(
            portraitContainer, description,
            object : SpeedConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    applySpeed(buildValue)
                }
            }, (mPresenter as CupidAdCardPresenter)?.getPingbackRpage(), "freebeisu_alert",
            "confirm_$speedStr", mCupidPresenter, isNewImage
        )
        mAlertDialog!!.show()
    }

    /**
     * Rebuilds the rows before handing them over, so the adapter refreshes with the current
     * selection.
     */
    private fun refreshAdapter() {
        buildSpeedItems()
        adapter.setSpeedItems(mSpeedItems)
        adapter.refresh()
    }

    /**
     * The margin pass is posted so that it runs after layout, when the controller has a measured
     * height.
     */
    override fun updateData(v: Void?) {
        notifyPresenterReady()
        refreshAdapter()
        controller.post { updateAdLayoutMargins() }
    }

    /**
     * Runs only in orientation 1. List height in dp is rows × (item height + 10) plus 29: with 6
     * rows and an item height of 51 that is 366 + 29 = 395 dp. topMargin is the controller's pixel
     * height minus that height converted to pixels.
     */
    private fun updateAdLayoutMargins() {
        if (getOrientation() != 1) return
        if (mSpeedItems.isNotEmpty() && controller != null && mAdImage != null && speedRecycleView != null) {
            val viewHeight = controller.height
            val listLp: ViewGroup.MarginLayoutParams = speedRecycleView.layoutParams as ViewGroup.MarginLayoutParams
            val speedDataHeight: Int = mSpeedItems.size * (LayoutSizes.getItemHeight(mPresenter.fontSizeType) + 10)

            val  realHeightPx = ScreenUtils.dipToPxInt(
                speedDataHeight
            ) + ScreenUtils.dipToPxInt(29)

            val topMargin = viewHeight - realHeightPx
            // 判断是否有封面图，有则列表置顶，封面图底部对齐列表顶部
            if (mAdImage.visibility == View.VISIBLE && mAdImage.layoutParams != null) {
                val lp: ViewGroup.MarginLayoutParams =
                    mAdImage.layoutParams as ViewGroup.MarginLayoutParams

                lp.topMargin = topMargin - mAdImage.layoutParams.height - ScreenUtils.dipToPxInt(
                        60
                )
                mAdImage.layoutParams = lp
                listLp.topMargin = 0
                speedRecycleView.layoutParams = listLp
                mAdImage.requestLayout()
                speedRecycleView.requestLayout()
            } else {
                // 没有封面图，列表直接下移通过 topMargin 底部对齐
                if (topMargin > 0 && listLp.topMargin != topMargin) {
                    listLp.topMargin = topMargin
                    speedRecycleView.layoutParams = listLp
                    speedRecycleView.requestLayout()
                }
            }
        }
    }

    /**
     * Pad and phone use separate layouts; attachToRoot is false, so the base view does the adding.
     */
    override fun createView(
        context: Context,
        anchorView: ViewGroup
    ): View {
        return LayoutInflater.from(context).inflate(
            if (BrivoLioUtils.isPadCurrent()) R.layout.player_right_panel_speed_v2_pad else R.layout.player_right_panel_speed_v2,
            anchorView,
            false
        )
    }

    protected override fun getBackgroundColor2(): Int {
        return Color.TRANSPARENT
    }

    /**
     * Orientation 4 wraps its content. Any other orientation except 1 fills its parent unless the
     * scale type is active. Otherwise the height reserves seven 51 dp rows plus the ad height, 24
     * and 29: with no ad, 357 + 24 + 29 = 410 dp.
     */
    protected override fun getViewHeight(orientation: Int): Int {
        if (orientation == 4) {
            return ViewGroup.LayoutParams.WRAP_CONTENT
        } else if (orientation != 1) {
            val controlPanel = controlPanel ?: return ViewGroup.LayoutParams.MATCH_PARENT
            val scaleType = controlPanel.getScaleTypeState()
                ?: return ViewGroup.LayoutParams.MATCH_PARENT
            if (!scaleType.isActive()) {
                return ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return DensityUtil.dpToPx(
            portraitContainer,
            (mItemHeightDp * 7 + mAdImageHeightPx + mPaddingDp + mMarginDp).toFloat()
        )
    }

    /**
     * An active scale type defers to the base width. Otherwise orientation 0 is 320 dp,
     * orientation 4 is 264 dp, and the rest use the base width.
     */
    protected override fun getViewWidth(orientation: Int): Int {
        val controlPanel = controlPanel
        if (controlPanel != null) {
            val scaleType = controlPanel.getScaleTypeState()
            if (scaleType != null && scaleType.isActive()) {
                return super.getViewWidth(orientation)
            }
        }
        when (orientation) {
            0 -> return DensityUtil.dpToPx(
                portraitContainer,
                320f
            )

            4 -> return DensityUtil.dpToPx(
                portraitContainer,
                264f
            )

            else -> return super.getViewWidth(orientation)
        }
    }

}
