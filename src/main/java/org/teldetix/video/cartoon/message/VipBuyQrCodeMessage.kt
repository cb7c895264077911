/*
 * Shows a half-screen VIP purchase panel over the player that pairs a promotion image area with a
 * QR-code login. onShow requests a promotion config, and that answer (or the fallback after a
 * failure) binds the ad images and then bindViews, which wires the clicks, blurs the video cover
 * into the background and starts fetching a QR code. When a QR image finishes loading, its token
 * is stored, a refresh is scheduled, and login status is polled only while the privacy agreement
 * is accepted. Toggling the agreement hides or shows a cover and starts polling or clears the
 * login state. The detached flag, set when the root view leaves the window, makes the async
 * callbacks return early, and hiding or detaching clears the login state and drops the pending
 * refresh.
 */
package org.teldetix.video.cartoon.message

import android.app.Activity
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.controller.BaseControllerListener
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo
import com.iqiyi.video.qyplayersdk.util.BlurUtils
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher

import app.login2.LoginManager
import ad.click.AdClickHandler
import app.webbridge.WebBridge
import app.passport.finger.ResultCallback
import app.passport.finger.SimpleCallback
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.player.dialog.LoginChecker
import logging.Logger
import app.login.qrcode.QrLoginHelper
import passport.util.LoginTypeProvider
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.json.JSONObject
import org.velreren.basecore.card.model.item._AD
import org.velreren.video.module.icommunication.Callback
import app.card.parser.ParserHolder
import app.passport2.PassportBridge
import app.pingback3.PingbackHelper
import lanmetra.RequestParams
import app.resources7.ResourceIdTable
import com.velreren.video.child.R
import app.merch.PlayerSessionManager
import com.velreren.video.child.utils.StringUtils
import app.util6.TextHelper
import app.util6.ToastUtils
import app.dialog4.AgreementView

/**
 * initView must run before getView, onClick or any binding, because mView is lateinit and reading
 * it earlier throws.
 */
class VipBuyQrCodeMessage(activity: Activity?, playerId: Int) : BaseMessage2(activity, playerId), View.OnClickListener {

    private lateinit var mView: RelativeLayout
    private var hintText: TextView? = null
    private var coverView: View? = null
    private var mainImage: FrescoImageView? = null
    private var bottomImage: FrescoImageView? = null
    private var popImage: FrescoImageView? = null
    private var blurContainer: FrameLayout? = null
    private var qrCodeImage: FrescoImageView? = null
    private var privacyPolicy: AgreementView? = null
    private var blurBackground: FrescoImageView? = null
    private var loadingIcon: ImageView? = null
    private var tipText: TextView? = null
    private var statusLayout: RelativeLayout? = null
    private var loginLayout: RelativeLayout? = null
    /**
     * Set true on the first scan status or successful login so the scan pingback goes out once per
     * QR code; resetToQrCode sets it back to false.
     */
    private var loginSucceeded: Boolean = false
    private var coverLayout: LinearLayout? = null
    /**
     * A new Handler on the calling thread's looper is created in each bindViews; it only ever
     * holds the delayed QR refresh, which stopPolling removes.
     */
    private var pollHandler: Handler? = null
    /**
     * Set by the detach listener and reset to false in each bindViews; the network and image
     * callbacks check it so they don't touch views or show toasts after the panel has left the
     * window.
     */
    private var detached: Boolean = false
    /**
     * Token of the QR image currently shown, stored only once that image has loaded;
     * onPrivacyToggle polls with it, so before the first load it is still null.
     */
    private var qrToken: String? = null
    /**
     * Makes sure the login flow's QR success flag is set only once per instance, even when the
     * scanned status arrives repeatedly.
     */
    private var firstTime: Boolean = true
    private var detachListenerAdded: Boolean = false
    /**
     * Pingback block and seat names used for the default ad's show event and for clicks that lead
     * to the pay page.
     */
    private val blockId: String = "block_tryplayvip_0"
    private val seatId: String = "rseat_tryplayvip_0"

    override fun initView() {
        // Inflated without a parent; the cast throws if the layout's root is not a RelativeLayout.
        val view: View = View.inflate(activity, R.layout.vip_buy_qrcode_layout, null)
        this.mView = view as RelativeLayout
    }

    override fun getView(): View? {
        return this.mView
    }

    override fun onShow(vararg params: Any?) {
        // Views are bound only when this request answers, so the QR fetch starts after that round
        // trip and not directly in onShow.
        requestVipActivity()
        WebBridge.evaluateJs("小朋友，请爸爸妈妈开通星光会员，就可以马上观看啦")
    }

    override fun onEvent(eventType: Int, vararg params: Any?) {
    }

    override fun onHide() {
        // Stops polling and the pending refresh but leaves detached false, so callbacks already in
        // flight can still update the views.
        this.cancelLogin()
    }

    override fun onRefresh(vararg params: Any?) {
    }

    override fun onClick(view: View?) {
        val id: Int? = view?.id
        // Only the root and the three ad images lead on; the blur container and background share
        // this listener, so their clicks are consumed here and do nothing.
        if (id != R.id.vip_buy_root && id != R.id.main_image && id != R.id.bottom_image && id != R.id.pop_image) {
            return
        }

        // The tag is written only by bindAd; when it holds an _AD, the ad's own click handling
        // runs and the pay page is not opened.
        val tag = this.mView.tag
        if (tag is _AD) {
            AdClickHandler.getInstance().handleClick(activity, tag, getStatistics())
            return
        }

        val sessionManager = PlayerSessionManager.sharedInstance()
        // The click pingback goes to a clone of the statistics with this panel's block and seat,
        // plus the session's tv id and cid.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(getStatistics(), this.blockId, this.seatId)
                .putExtra("sqpid", sessionManager.getTvId(this.playerId))
                .putExtra("sc1", "" + sessionManager.getCid(this.playerId))
                .setFlag(true)
        )
        this.openVipPay()
    }

    /**
     * Exchanges the authcookie from the QR login for a session. The last login way is recorded
     * before the detached check, so it is saved even if the panel is already gone; only the
     * pingback, the SNS login type 0 and replaying the session's play data depend on the panel
     * still being attached.
     */
    private fun loginByPhone(authcookie: String?) {
        PassportBridge.requestPlain(authcookie, object : SimpleCallback {
            public override fun onSuccess() {
                LoginTypeProvider.setLastLoginWay("LoginByPhoneUI")
                if (detached) {
                    return
                }
                PingbackHelper.sendBlock(getStatistics(), "dhw_buyvip_half_qrcode_login")
                LoginManager.getInstance().setSnsLoginType(0)
                PlayerUiHandler.getInstance(playerId)
                    .playWithCallback(PlayerSessionManager.sharedInstance().getPlayData(playerId))
            }

            public override fun onFailed(code: String, failMsg: String) {
                if (!detached) {
                    // An empty failure message shows no toast.
                    if (!TextHelper.isNullString(failMsg)) {
                        ToastUtils.showShortText(failMsg)
                    }
                }
            }

            public override fun onNetworkError() {
                if (detached) {
                    return
                }
                ToastUtils.showShortRes(R.string.networkError)
            }
        })
    }

    /**
     * Used after a cancelled or expired login: clearing loginSucceeded lets the next scan send its
     * pingback again, then a fresh code is fetched.
     */
    private fun resetToQrCode() {
        this.loginLayout?.visibility = View.VISIBLE
        this.statusLayout?.visibility = View.GONE
        this.tipText?.visibility = View.GONE
        this.hintText?.visibility = View.VISIBLE
        this.loginSucceeded = false
        this.fetchQrCode()
    }

    private fun clearLoadingAnimation() {
        this.loadingIcon?.clearAnimation()
        this.loadingIcon?.visibility = View.GONE
    }

    /**
     * The callback's string is JSON with url and token; the url goes to the image view, and the
     * token travels in QrImageLoadListener so it is stored only once the image is actually
     * displayed.
     */
    private fun fetchQrCode() {
        Logger.log(TAG, "getQrcode")
        this.showLoading()
        this.qrCodeImage?.setImageResource(R.drawable.qr_placeholder)
        QrLoginHelper.fetchQrCodeUrl(240, object : Callback<String>() {
            public override fun onSuccess(loginToken: String?) {
                // A parse failure is caught and handled like a failed request: placeholder,
                // spinner stopped, network toast.
                try {
                    val result = JSONObject(loginToken)
                    val url: String = result.optString("url", "")
                    val token: String = result.optString("token")
                    val image: FrescoImageView? = qrCodeImage
                    if (image != null) {
                        image.setImageUri(Uri.parse(url), QrImageLoadListener(token))
                        return
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    Logger.log(TAG, "LOGIN TOKEN FAILD:" + exception)
                    onQrLoadFailed()
                }
            }

            public override fun onFail(e: Any) {
                onQrLoadFailed()
            }
        })
    }

    /**
     * No retry is scheduled here, because only setQrToken schedules a refresh, so after a failure
     * the code stays on the placeholder until something else fetches again.
     */
    private fun onQrLoadFailed() {
        if (this.detached) {
            return
        } else {
            this.qrCodeImage?.setImageResource(R.drawable.qr_placeholder)
            this.clearLoadingAnimation()
            ToastUtils.showShortRes(R.string.networkError)
        }
    }

    /**
     * Returns early when the cover is already gone, so the uncover pingback is sent only on a real
     * change; a missing cover view makes this a no-op.
     */
    private fun hideCover() {
        val cover: View? = this.coverView
        if (cover != null) {
            if (cover.visibility == View.GONE) {
                return
            }
            this.coverView?.visibility = View.GONE
            this.coverLayout?.visibility = View.GONE
            PingbackHelper.sendBlock(getStatistics(), "dhw_buyvip_half_qrcode_uncover")
        }
    }

    /**
     * Called from both ad-binding paths, so it runs once per config answer. Each run resets
     * detached, replaces pollHandler and starts a new QR fetch.
     */
    private fun bindViews(root: View) {
        val mainImage: FrescoImageView? = root.findViewById(R.id.main_image)
        if (mainImage != null) {
            mainImage.setOnClickListener(this)
        }
        this.mainImage = mainImage

        val bottomImage: FrescoImageView? = root.findViewById(R.id.bottom_image)
        if (bottomImage != null) {
            bottomImage.setOnClickListener(this)
        }
        this.bottomImage = bottomImage

        val popImage: FrescoImageView? = root.findViewById(R.id.pop_image)
        if (popImage != null) {
            popImage.setOnClickListener(this)
        }
        this.popImage = popImage

        root.setOnClickListener(this)
        this.coverView = root.findViewById(R.id.cover_view)
        this.qrCodeImage = root.findViewById(R.id.qr_code_image)
        this.loadingIcon = root.findViewById(R.id.loading_icon)
        this.statusLayout = root.findViewById(R.id.status_layout)
        this.loginLayout = root.findViewById(R.id.login_layout)
        this.tipText = root.findViewById(R.id.tip_text)
        val hintText: TextView? = root.findViewById(R.id.hint_text)
        this.hintText = hintText
        if (hintText != null) {
            hintText.setText(Html.fromHtml(activity.getString(R.string.qrcode_scan_hint)))
        }

        this.coverLayout = root.findViewById(R.id.cover_layout)
        // A new AgreementView is built on each bind, and its toggle is forwarded to
        // onPrivacyToggle.
        val agreementView = AgreementView(root, activity)
        this.privacyPolicy = agreementView
        agreementView.setAgreeListener { agreed -> onPrivacyToggle(agreed) }

        val blurContainer: FrameLayout? = this.mView.findViewById(R.id.blur_container)
        if (blurContainer != null) {
            blurContainer.setOnClickListener(this)
        }
        this.blurContainer = blurContainer

        val blurBackground: FrescoImageView? = this.mView.findViewById(R.id.blur_background)
        if (blurBackground != null) {
            blurBackground.setOnClickListener(this)
        }
        this.blurBackground = blurBackground

        this.blurContainer?.visibility = View.VISIBLE

        // img stays null when the session has no player info or video info, and that null is
        // passed to the blur helper as is.
        var img: String? = null
        val playerInfo: PlayerInfo? = PlayerSessionManager.sharedInstance().getPlayerInfo(this.playerId)
        if (playerInfo != null) {
            val videoInfo: PlayerVideoInfo? = playerInfo.videoInfo
            if (videoInfo != null) {
                img = videoInfo.img
            }
        }

        BlurUtils.showUrlBlur(this.blurBackground, img, 6, 6)
        // Reset before the fetch so that this fetch's callbacks are not dropped by an earlier
        // detach.
        detached = false
        pollHandler = Handler()
        fetchQrCode()
        // The listener is added on the first bind only, so a view that is bound twice keeps a
        // single detach listener.
        if (!detachListenerAdded) {
            detachListenerAdded = true
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                public override fun onViewAttachedToWindow(v: View) {
                }

                public override fun onViewDetachedFromWindow(v: View) {
                    this@VipBuyQrCodeMessage.detached = true
                    this@VipBuyQrCodeMessage.cancelLogin()
                }
            })
        }
    }

    /**
     * Agreeing uncovers the QR and starts polling with the last stored token; refusing shows the
     * cover again and clears the login state. Each direction sends its own on or off pingback.
     */
    private fun onPrivacyToggle(agreed: Boolean) {
        if (agreed) {
            hideCover()
            pollLoginStatus(this.qrToken)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getStatistics(),
                    "dhw_buyvip_half_qrcode_privacy",
                    "on"
                )
            )
        } else {
            showCover()
            QrLoginHelper.clearLoginState()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getStatistics(),
                    "dhw_buyvip_half_qrcode_privacy",
                    "off"
                )
            )
        }
    }

    /**
     * The bundle gives the helper the page, block and seat for its own pingbacks. Each callback
     * first returns if the panel is detached or the activity is destroyed or finishing.
     */
    private fun pollLoginStatus(qrToken: String?) {
        val bundle = Bundle()
        bundle.putString("rpage", "dhw_player")
        bundle.putString("block", "dhw_buyvip_half_qrcode_scan")
        bundle.putString("rseat", "dhw_buyvip_half_qrcode_scan")
        QrLoginHelper.startLoginWithPingback(
            qrToken,
            object : ResultCallback<String> {
                public override fun onSuccess(result: String?) {
                    Logger.debug(TAG, "isQrTokenLogin onSuccess")
                    // The success result is the authcookie that loginByPhone exchanges for a
                    // session.
                    if (!detached && !activity.isDestroyed && !activity.isFinishing) {
                        if (!loginSucceeded) {
                            PingbackHelper.sendBlock(getStatistics(), "block_tryplayvip_qrcodescan")
                        }
                        loginSucceeded = true
                        loginByPhone(result)
                    }
                }

                public override fun onFailed(code: String, failMsg: String) {
                    if (detached || activity.isDestroyed || activity.isFinishing) {
                        return
                    }
                    Logger.debug(TAG, "isQrTokenLogin onFailed: " + failMsg + "  code: " + code)
                    // P01006: the code was scanned and the login waits for confirmation on the phone
                    if ("P01006" == code) {
                        showScanPrompt()
                        // Example: P01006 arrives twice, then success; only the first P01006 sends
                        // the scan pingback, because loginSucceeded is already true afterwards.
                        if (!loginSucceeded) {
                            PingbackHelper.sendBlock(getStatistics(), "block_tryplayvip_qrcodescan")
                        }
                        loginSucceeded = true
                        return
                    }

                    if ("P01007" == code) {
                        // The toast says the login was cancelled and the phone app can scan again,
                        // then a new code replaces the old one.
                        ToastUtils.showShortText("您已取消此次登录, 您可再次打开星光手机APP扫描登录")
                        resetToQrCode()
                        return
                    }

                    // These codes fetch a new code without a toast; any code not listed here
                    // leaves the screen unchanged.
                    if ("P00100" == code || "A00102" == code || "P01005" == code) {
                        resetToQrCode()
                    }
                }

                public override fun onError(e: Throwable?) {
                    if (!detached && !activity.isDestroyed && !activity.isFinishing) {
                        ToastUtils.showShortText("网络错误，请检查网络后重试！")
                    }
                }
            }, bundle)
    }

    // refreshes the QR code after two minutes
    private fun schedulePoll() {
        // Each successful image load calls setQrToken, which posts this again, so the refresh
        // repeats until stopPolling clears the handler or a load fails.
        pollHandler?.postDelayed({ fetchQrCode() }, 120000)
    }

    /**
     * Called only from the image listener. With the agreement accepted, it clears the login state
     * before polling the new token; the refresh is scheduled whether or not the user agreed.
     */
    private fun setQrToken(token: String) {
        this.qrToken = token
        if (getPrivacy()?.isAgreed == true) {
            QrLoginHelper.clearLoginState()
            pollLoginStatus(token)
        }
        this.schedulePoll()
    }

    private fun requestVipActivity() {
        // The URL is the API base plus the path and default params, then album_id taken from
        // getTvId and tv_id from getSessionVideoId; the request is tagged with this object's
        // hashCode.
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append("views_plt/player/vip_activity")
        UrlParamBuilder.appendDefaultParams(buffer)
        val sessionManager = PlayerSessionManager.sharedInstance()
        val url: StringBuffer = buffer.append("&album_id=").append(sessionManager.getTvId(this.playerId))
            .append("&tv_id=").append(sessionManager.getSessionVideoId(this.playerId))
        val requestParams = RequestParams<String>()
        requestParams.setUrl(url.toString())
        CartoonRequestManager.getInstance()
            .send(
                hashCode(),
                requestParams,
                object : ResponseCallback<String> {
                    public override fun onSuccess(reqCode: Int, data: String?) {
                        if (data != null) {
                            try {
                                val result = JSONObject(data)
                                // Any code other than A00000, null data or a parse error goes
                                // through onFail, so every failure ends in bindDefaultAd.
                                if (result.optString("code") != "A00000") {
                                    onFail(-1, null)
                                    return
                                }
                                val parser = ParserHolder.getInstance().getAdItemParser()
                                bindAd(parser.fillFrom(parser.newInstance(), result.optJSONObject("data"), null))
                            } catch (e: Exception) {
                                onFail(-1, null)
                            }
                            return
                        }

                        onFail(-1, null)
                    }

                    public override fun onFail(reqCode: Int, data: Any?) {
                        bindDefaultAd()
                    }
                }
            )
    }

    private fun reportBlockShow(blockId: String) {
        // Adds tv id and cid to the statistics and sends a block show pingback under the given
        // block name.
        val sessionManager = PlayerSessionManager.sharedInstance()
        PingbackHelper.sendBlock(
            getStatistics()
                .putExtra("sqpid", sessionManager.getTvId(this.playerId))
                .putExtra("sc1", "" + sessionManager.getCid(this.playerId))
                .setFlag(true),
            blockId
        )
    }

    /**
     * Reports the block named in the ad data, binds the views, then loads the bottom and main
     * images from the interactive data.
     */
    private fun bindInteractAd(adItem: _AD) {
        val interactData: _AD.InterActData = adItem.interActData
        val block: String = adItem.data.block
        this.reportBlockShow(block)
        this.bindViews(this.mView)
        val bottomImage: FrescoImageView? = this.bottomImage
        if (bottomImage != null) {
            bottomImage.setImageUrl(interactData.imageUrlbt)
        }

        val mainImage: FrescoImageView? = this.mainImage
        if (mainImage != null) {
            mainImage.setImageUrl(interactData.imageUrl)
        }

        val imageUrlPop: CharSequence = interactData.imageUrlPop
        // Example: an empty imageUrlPop has length 0, so the pop image is hidden; any non-empty
        // value shows it and loads that URL.
        if (imageUrlPop.length > 0) {
            this.popImage?.visibility = View.VISIBLE
            val popImage: FrescoImageView? = this.popImage
            if (popImage != null) {
                popImage.setImageUrl(interactData.imageUrlPop)
                return
            }
        } else {
            this.popImage?.visibility = View.GONE
        }
    }

    /**
     * Fallback used when the config fails or carries no interactive data: fixed images, no pop
     * image, and the show pingback under blockId.
     */
    private fun bindDefaultAd() {
        this.reportBlockShow(this.blockId)
        this.bindViews(this.mView)
        val bottomImage: FrescoImageView? = this.bottomImage
        if (bottomImage != null) {
            bottomImage.setImageUrl("http://img.example/lequ/20250722/d6aa891ee53e435ca0333de368124669.png")
        }

        val mainImage: FrescoImageView? = this.mainImage
        if (mainImage != null) {
            mainImage.setImageUrl("http://img.example/lequ/20250722/900dd7d215bc41479009139360339e5c.png")
        }

        this.popImage?.visibility = View.GONE
    }

    private fun bindAd(adItem: _AD?) {
        // The tag is stored even when null, which makes onClick open the pay page instead of the
        // ad handler.
        this.mView.tag = adItem
        if (adItem != null) {
            if (adItem.interActData == null) {
                this.bindDefaultAd()
            } else {
                this.bindInteractAd(adItem)
            }
        } else {
            this.bindDefaultAd()
        }
    }

    /**
     * Resets the visibility of the login views like resetToQrCode, then restarts the spinner from
     * rotate_anim.
     */
    private fun showLoading() {
        this.loginLayout?.visibility = View.VISIBLE
        this.statusLayout?.visibility = View.GONE
        this.tipText?.visibility = View.GONE
        this.hintText?.visibility = View.VISIBLE
        this.loadingIcon?.visibility = View.VISIBLE
        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim)
        this.loadingIcon?.setAnimation(animation)
        this.loadingIcon?.startAnimation(animation)
    }

    /**
     * Swaps the QR area for the status layout and tip text while the phone confirms the login.
     */
    private fun showScanPrompt() {
        this.statusLayout?.visibility = View.VISIBLE
        this.hintText?.visibility = View.GONE
        this.tipText?.visibility = View.VISIBLE
        this.loginLayout?.visibility = View.GONE
        if (this.firstTime) {
            this.firstTime = false
            com.iqiyi.passportsdk.login.LoginFlow.get().setQrCodeSuccess(true)
        }
    }

    /**
     * Mirror of hideCover: returns if the cover is already visible, so the cover pingback is sent
     * only on a real change.
     */
    private fun showCover() {
        val cover: View? = this.coverView
        if (cover != null) {
            if (cover.visibility == View.VISIBLE) {
                return
            }
            this.coverView?.visibility = View.VISIBLE
            this.coverLayout?.visibility = View.VISIBLE
            PingbackHelper.sendBlock(getStatistics(), "dhw_buyvip_half_qrcode_cover")
        }
    }

    private fun cancelLogin() {
        // Runs from onHide and from the detach listener.
        QrLoginHelper.clearLoginState()
        this.stopPolling()
    }

    private fun stopPolling() {
        if (this.pollHandler != null) {
            Logger.log(TAG, "stopPolling")
            // A null token removes every pending callback and message, which here means the
            // scheduled QR refresh.
            this.pollHandler?.removeCallbacksAndMessages(null)
        }
    }

    private fun openVipPay() {
        // With an email bound, the security dialog is shown instead of the pay page; otherwise the
        // pay launcher gets the tv id and two fixed arguments.
        if (CartoonPassportUtils.isEmailBound()) {
            LoginChecker.showSecurityDialog(activity)
        } else {
            val albumId: String = PlayerSessionManager.sharedInstance().getTvId(this.playerId)
            VipPayLauncher.launchVipPay(activity, albumId, "P-VIP-0001", "b9ab655acd03d57b")
        }
    }

    protected fun getPrivacy(): AgreementView? {
        // Null until the first bindViews creates the agreement view.
        return this.privacyPolicy
    }

    /**
     * Keeps the token of the QR it loads, so a token is never stored for an image that failed to
     * show.
     */
    public inner class QrImageLoadListener(private val token: String?) : BaseControllerListener<Any>() {

        /**
         * A failed image load stops the loading spinner, shows a network error and stores no
         * token, so nothing is polled until another fetch succeeds.
         */
        public override fun onFailure(id: String, throwable: Throwable) {
            Logger.log(TAG, "LOAD QRCORD FAILD")
            if (detached) {
                return
            }
            onQrLoadFailed()
        }

        /**
         * Stops the spinner and stores the token, which schedules the refresh and starts polling
         * if the user agreed; a null privacy view takes the hideCover branch.
         */
        public override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {
            if (detached) {
                return
            } else {
                clearLoadingAnimation()
                setQrToken(token!!)
                // the cover stays until the privacy terms are accepted
                val privacy: AgreementView? = getPrivacy()
                if (privacy != null && !privacy.isAgreed) {
                    showCover()
                } else {
                    hideCover()
                }
            }
        }
    }

    companion object {
        /**
         * Log tag shared by the panel and its image listener.
         */
        private const val TAG: String = "MessageImplVIPBuyNewWithQRCode"
    }
}
