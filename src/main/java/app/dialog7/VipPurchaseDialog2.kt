/*
 * Shows a VIP purchase prompt with close, login and buy actions, each sending a pingback under the
 * same page name. The login link is hidden for users already logged in. Buy opens the configured
 * download click event's page. show passes the caller's message, or a fixed sentence when none is
 * set, to WebBridge.evaluateJs. It puts that message, or download_vip_tip, in the subtitle.
 */
package app.dialog7

import android.content.Context
import com.velreren.video.child.R
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import app.player.dialog.DefaultLayoutDialog
import ui.binding.RelativeFontBinding
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.globals.AppContext
import app.cartoon.config.ResourceConfigManager
import org.velreren.basecore.card.model.item._ITEM
import app.pingback3.PingbackHelper
import app.resources7.ResourceIdTable
import androidx.viewbinding.ViewBinding
import app.util6.CartoonRouterUtils
import app.webbridge.WebBridge

class VipPurchaseDialog2(context: Context?, statics: BabelStatics?) : DefaultLayoutDialog(context, statics) {

    private lateinit var binding: RelativeFontBinding

    /** Spoken and shown in place of the download tip when set. */
    private var messageToShow: String = ""

    init {
        setupViews()
    }

    override fun createBinding(): ViewBinding {
        return RelativeFontBinding.inflate(LayoutInflater.from(context)).also { binding = it }
    }

    protected fun setupViews() {
        PingbackHelper.sendBlock(getStatics(), "zhishi_pop_buyvip")
        binding.leftIcon.setOnClickListener { onCloseClick(this, it) }
        binding.actionText.text = Html.fromHtml(AppContext.get().getString(R.string.dhw_subtitle))
        // Login visibility is decided once at construction; logging in later does not change it
        // while this dialog exists.
        binding.actionText.visibility = if (CartoonPassportUtils.isLoggedIn()) View.GONE else View.VISIBLE
        binding.actionText.setOnClickListener { onLoginClick(this, it) }
        binding.titleText.setOnClickListener { onBuyVipClick(this, it) }
    }

    private fun onCloseClick(p: VipPurchaseDialog2, view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(p.getStatics(), "zhishi_pop_buyvip", "close"))
        p.dismiss()
    }

    private fun onLoginClick(p: VipPurchaseDialog2, view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(p.getStatics(), "zhishi_pop_buyvip", "dhw_login"))
        // The same page and block statics are cloned twice: once for the pingback and once handed
        // to the login screen.
        CartoonPassportUtils.launchLogin(p.context, PingbackHelper.cloneWithPageAndBlock(p.getStatics(), "zhishi_pop_buyvip", "dhw_login"))
        p.dismiss()
    }

    /**
     * When no download click event or type_page is configured, the click only sends the pingback
     * and the dialog stays open.
     */
    private fun onBuyVipClick(p: VipPurchaseDialog2, view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(p.getStatics(), "zhishi_pop_buyvip", "dhw_buyvip_zhishi"))
        val item: _ITEM? = ResourceConfigManager.getInstance().getClickEvent("download");
        val url: String? = item?.click_event?.data?.type_page
        if (url != null) {
            CartoonRouterUtils.openSchemePage(p.context, url)
            p.dismiss()
        }
    }

    /**
     * Does not set a window title; it stores the message show uses. A null becomes empty, which
     * selects the defaults.
     */
    fun setTitle(title: String?): VipPurchaseDialog2 {
        messageToShow = title ?: ""
        return this
    }

    fun setCancelableFlag(cancelable: Boolean): VipPurchaseDialog2 {
        setCancelable(cancelable)
        return this
    }

    override fun show() {
        // Text is set after super.show(), on a dialog already visible. An empty message selects
        // both the fixed sentence and download_vip_tip.
        super.show()
        if (messageToShow.length > 0) {
            WebBridge.evaluateJs(messageToShow)
        } else {
            WebBridge.evaluateJs("小朋友，购买后才能下载哦，请爸爸妈妈来购买吧")
        }

        if (messageToShow.length > 0) binding.subtitleText.text = messageToShow
        else binding.subtitleText.text = context.getString(R.string.download_vip_tip)
    }
}
