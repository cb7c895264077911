/*
 * Shows a player overlay card that asks for a VIP purchase. When shown, it requests a promotion
 * record from the server, parses it into an ad item and picks one of three card layouts, falling
 * back to a fixed default card if the request, the response code or the parsing fails. The chosen
 * card is inflated into rootView, and bindViews then looks up its images and text and routes their
 * clicks to onClick. The parsed ad is stored as rootView's tag, and onClick reads that tag to
 * choose between handing the click to the ad click handler and sending a default pingback before
 * opening the purchase flow. Pingbacks are sent when a card appears, when the login hint is shown
 * and on clicks.
 */
package app.promo

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ad.click.AdClickHandler
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.merch.PlayerSessionManager
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.player.session.SessionLayoutHelper
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import app.webbridge.WebBridge
import lanmetra.RequestParams
import com.iqiyi.video.qyplayersdk.util.BlurUtils
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import com.velreren.video.child.view.FontTextView
import org.teldetix.video.cartoon.message.BaseMessage2
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.item._AD
import java.lang.StringBuffer

class TryPlayVipCard(activity: Activity, playerId: Int) : BaseMessage2(activity, playerId),
    View.OnClickListener {

    /**
     * Declared lateinit, so initView must run before getView, onShow or any card method touches
     * it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: RelativeLayout
    private var mainImage: FrescoImageView? = null
    private var buttonImage: FrescoImageView? = null
    private var popupImage: FrescoImageView? = null
    private var loginHint: FontTextView? = null

    // 专辑信息（交互卡片）
    private var albumImage: FrescoImageView? = null
    private var albumTitle: FontTextView? = null
    private var albumContainer: FrameLayout? = null

    /**
     * Found through rootView rather than the card container and filled with a blurred copy of the
     * current video's image.
     */
    private var blurBackground: FrescoImageView? = null

    // PingBack 标识
    private val blockCode = "block_tryplayvip_0"
    /**
     * blockCode tags the default card's show pingback, and together with rseatCode it labels
     * clicks on the default card in onClick.
     */
    private val rseatCode = "rseat_tryplayvip_0"


    override fun getView(): View {
        return rootView
    }

    override fun initView() {
        // The layout's root must be a RelativeLayout or this cast throws ClassCastException; each
        // card layout is later added as a child of it.
        rootView = View.inflate(activity, R.layout.n0, null) as RelativeLayout
    }

    override fun onEvent(eventType: Int, vararg args: Any?) {}

    /**
     * The card only appears once the request's callback runs, while the fixed prompt text is
     * handed to WebBridge.evaluateJs at once, whatever the request's outcome.
     */
    override fun onShow(vararg args: Any?) {
        fetchVipActivity()
        WebBridge.evaluateJs("小朋友，请爸爸妈妈开通乐看会员，就可以马上观看啦")
    }

    override fun onHide() {}

    private fun fetchVipActivity() {
        // The query gets UrlParamBuilder's default parameters first, then album_id from getTvId
        // and tv_id from getSessionVideoId for this playerId.
        val url = StringBuffer(CartoonApi.getBaseUrl())
            .append("views_plt/player/vip_activity")
            .also { UrlParamBuilder.appendDefaultParams(it) }
            .append("&album_id=")
            .append(PlayerSessionManager.sharedInstance().getTvId(playerId))
            .append("&tv_id=")
            .append(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId))

        val params = RequestParams<Any>().apply {
            setUrl(url.toString())
        }

        CartoonRequestManager.getInstance().send(
            hashCode(),
            params,
            object : ResponseCallback<String> {
                // A null body, a code other than the expected one, or any exception while parsing
                // or building the card all go to onFail, so each of these cases ends on the
                // default card.
                override fun onSuccess(i: Int, response: String?) {
                    if (response == null) {
                        onFail(-1, null)
                        return
                    }
                    try {
                        val json = JSONObject(response)
                        // optString returns an empty string when "code" is missing, so a response
                        // without it also counts as a failure.
                        if (json.optString("code") != "A00000") {
                            onFail(-1, null)
                            return
                        }
                        val parser = ParserHolder.getInstance().getAdItemParser()
                        val data = json.optJSONObject("data")
                        // The record may be null, since optJSONObject gives null for a missing
                        // "data" key; showAd handles a null record by showing the default card.
                        val record = parser.fillFrom(parser.newInstance(), data, null)
                        showAd(record)
                    } catch (e: Exception) {
                        onFail(-1, null)
                    }
                }

                override fun onFail(i: Int, errorMsg: Any?) {
                    showDefaultCard()
                }
            }
        )
    }

    /**
     * Adds the session's tv id as sqpid and its cid as sc1, then sends under the given block name;
     * used on every card show and for the login hint.
     */
    private fun sendBlockPingback(block: String) {
        val params = getStatistics()
            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
            .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(playerId).toString())
            .setFlag(true)
        PingbackHelper.sendBlock(params, block)
    }

    /**
     * Sends a page event named by the ad's interact_block, carrying its position, strategy and
     * cover codes plus the same sqpid and sc1 as sendBlockPingback.
     */
    private fun sendInterActPingback(interActData: _AD.InterActData) {
        val params = getStatistics()
            .putExtra("inter_posi_code", interActData.inter_posi_code)
            .putExtra("strategy_code", interActData.strategy_code)
            .putExtra("cover_code", interActData.cover_code)
            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
            .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(playerId).toString())
            .setFlag(true)
        PingbackHelper.sendPageEvent(params, interActData.interact_block)
    }

    /**
     * Called only from onClick, so this runs per click, using the interaction block and rseat as
     * page and block.
     */
    private fun sendShowStats(ad: _AD) {
        var interActData = ad.interActData
        var abTest = ""
        if (!TextUtils.isEmpty(ad.ad_json)) {
            // Malformed ad_json only prints a stack trace and leaves abTest empty, so the pingback
            // is still sent.
            try {
                val json = JSONObject(ad.ad_json)
                abTest = json.optString("abtest")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val params = PingbackHelper.cloneWithPageAndBlock(
            getStatistics(), interActData.interact_block, interActData.interact_rseat
        )
            .setFlag(true)
            .putExtra("r", "${ad.id}")
            .putExtra("abtest", abTest)
            .putExtra("mcnt", ad.data?.mcnt ?: "")
            .putExtra("inter_posi_code", interActData.inter_posi_code)
            .putExtra("strategy_code", interActData.strategy_code)
            .putExtra("cover_code", interActData.cover_code)
        PingbackHelper.sendBlockEvent(params)
    }

    /**
     * Any id missing from the layout leaves its field null, and the later ?. calls skip it; every
     * found view and the container itself send clicks to onClick.
     */
    private fun bindViews(container: View) {
        mainImage = container.findViewById<FrescoImageView>(R.id.h0)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        buttonImage = container.findViewById<FrescoImageView>(R.id.b)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        popupImage = container.findViewById<FrescoImageView>(R.id.cg)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        loginHint = container.findViewById<FontTextView>(R.id.t9)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        albumTitle = container.findViewById<FontTextView>(R.id.E)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        albumImage = container.findViewById<FrescoImageView>(R.id.C)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        container.setOnClickListener(this)
        // Searched from rootView, whose tree at this point holds both the base layout and the card
        // just added, so these views may come from either.
        albumContainer = rootView.findViewById<FrameLayout>(R.id.i0)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        blurBackground = rootView.findViewById<FrescoImageView>(R.id.I2)?.apply {
            setOnClickListener(this@TryPlayVipCard)
        }
        // Made visible for all three card types, the default card included.
        albumContainer?.setVisibility(View.VISIBLE)

        // 模糊背景
        val imgUrl = PlayerSessionManager.sharedInstance().getPlayerInfo(playerId)?.videoInfo?.img
        BlurUtils.showUrlBlur(blurBackground, imgUrl, 3, 3)
    }

    /**
     * Used for strategyType "4": the portrait or landscape layout is centered at its own size, and
     * both the block pingback and the interaction pingback are always sent.
     */
    private fun showInteractiveCard(ad: _AD) {
        val interActData = ad.interActData
        val block = ad.data.block
        sendBlockPingback(block)
        sendInterActPingback(interActData)
        val layoutId = if (SessionLayoutHelper.isPortrait(playerId)) {
            R.layout.s0
        } else {
            R.layout.q0
        }
        val container = View.inflate(activity, layoutId, null)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootView.addView(container, layoutParams)
        bindViews(container)
        buttonImage?.setImageUrl(interActData.imageUrlbt)
        mainImage?.setImageUrl(interActData.imageUrl)
        val popupUrl = interActData.imageUrlPop
        // The popup image is shown only for a non-empty URL; an empty string hides it with GONE so
        // it takes no space.
        if (popupUrl.length > 0) {
            popupImage?.setVisibility(View.VISIBLE)
            popupImage?.setImageUrl(interActData.imageUrlPop)
        } else {
            popupImage?.setVisibility(View.GONE)
        }
        albumTitle?.setText(interActData.album_title)
        albumImage?.setImageUrl(interActData.album_image)
    }

    /**
     * Fills the same full-screen layout as the default card with the ad's images, sending the
     * interaction pingback only when strategyType is not "0".
     */
    private fun showStrategyCard(ad: _AD) {
        val interActData = ad.interActData
        val block = ad.data.block
        sendBlockPingback(block)
        if (interActData != null && interActData.strategyType != "0") {
            sendInterActPingback(interActData)
        }
        val container = View.inflate(activity, R.layout.r0, null)
        rootView.addView(container, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        bindViews(container)
        buttonImage?.setImageUrl(interActData.imageUrlbt)
        mainImage?.setImageUrl(interActData.imageUrl)
        val popupUrl = interActData.imageUrlPop
        if (popupUrl.length > 0) {
            popupImage?.setVisibility(View.VISIBLE)
            popupImage?.setImageUrl(interActData.imageUrlPop)
        } else {
            popupImage?.setVisibility(View.GONE)
        }

        // Logged-out users see the HTML login hint, and its appearance gets its own pingback;
        // logged-in users get the hint removed with GONE.
        if (!CartoonPassportUtils.isLoggedIn()) {
            loginHint?.setVisibility(View.VISIBLE)
            loginHint?.setText(Html.fromHtml(activity.getString(R.string.g2)))
            sendBlockPingback("block_tryplayvip_notlog")
        } else {
            loginHint?.setVisibility(View.GONE)
        }
    }

    /**
     * Uses the same full-screen layout as the strategy card, but with fixed image URLs and no
     * popup.
     */
    private fun showDefaultCard() {
        sendBlockPingback(blockCode)
        val container = View.inflate(activity, R.layout.r0, null)
        rootView.addView(container, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        bindViews(container)
        buttonImage?.setImageUrl("http://pic0.images.example/lequ/20250722/d6aa891ee53e435ca0333de368124669.png")
        mainImage?.setImageUrl("http://pic0.images.example/lequ/20250722/900dd7d215bc41479009139360339e5c.png")
        popupImage?.setVisibility(View.GONE)

        if (!CartoonPassportUtils.isLoggedIn()) {
            loginHint?.setVisibility(View.VISIBLE)
            loginHint?.setText(Html.fromHtml(activity.getString(R.string.g2)))
            sendBlockPingback("block_tryplayvip_notlog")
        } else {
            loginHint?.setVisibility(View.GONE)
        }
    }

    /**
     * The tag is set before branching, and a null ad is stored too, so later clicks take onClick's
     * default path. When the ad has no interaction data, the default card is shown but the tag
     * still holds the ad, so clicks go to the ad click handler instead. For example, strategyType
     * "4" picks the interactive card, while "0" or any other value picks the strategy card.
     */
    private fun showAd(ad: _AD?) {
        rootView.tag = ad
        if (ad != null) {
            val interActData = ad.interActData
            if (interActData == null) {
                showDefaultCard()
                return
            }

            when (interActData.strategyType) {
                "4" -> showInteractiveCard(ad)
                else -> showStrategyCard(ad)
            }
        } else {
            showDefaultCard()
        }
    }

    /**
     * With a bound email, the security dialog is shown and no payment starts; otherwise payment is
     * launched for the session's getTvId value with two fixed codes.
     */
    private fun openVipPurchase() {
        if (CartoonPassportUtils.isEmailBound()) {
            LoginChecker.showSecurityDialog(activity)
            return
        }

        val albumId = PlayerSessionManager.sharedInstance().getTvId(playerId)
        VipPayLauncher.launchVipPay(activity, albumId, "P-VIP-0001", "b9ab655acd03d57b")
    }

    /**
     * Views given this listener whose ids are not in the list below, such as i0 and I2, reach the
     * empty else branch and do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.F8,
            R.id.h0,
            R.id.b,
            R.id.cg,
            R.id.C,
            R.id.E,
            R.id.r1 -> {
                // The tag set in showAd decides the path: an _AD goes to the ad click handler,
                // anything else is treated as the default card.
                val tagAd = rootView.tag
                if (tagAd is _AD) {
                    AdClickHandler.getInstance().handleClick(activity, tagAd, getStatistics())
                    val interActData = tagAd.interActData
                    // The stats go out after the click has been handed over, and only when
                    // interaction data exists and strategyType is not "0".
                    if (interActData != null && interActData.strategyType != "0") {
                        sendShowStats(tagAd)
                    }
                } else {
                    // 默认卡片
                    val params = PingbackHelper.cloneWithPageAndBlock(getStatistics(), blockCode, rseatCode)
                        .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                        .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(playerId).toString())
                        .setFlag(true)
                    // This pingback is sent before openVipPurchase's email check, so it also goes
                    // out when the security dialog appears instead of payment.
                    PingbackHelper.sendEventWithRandom(params)
                    openVipPurchase()
                }
            }

            R.id.t9 -> {
                // The same params object is sent as a pingback and then passed on to the login
                // screen.
                val params = PingbackHelper.cloneWithPageAndBlock(
                    getStatistics(), "block_tryplayvip_notlog", "rseat_tryplayvip_notlog"
                )
                PingbackHelper.sendEventWithRandom(params)
                CartoonPassportUtils.launchLogin(activity, params)
            }
            else -> {}
        }
    }
}
