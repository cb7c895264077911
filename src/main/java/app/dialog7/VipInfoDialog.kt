/*
 * Dialog that shows the user's VIP membership details, loaded from the network as soon as it is
 * constructed. initViews runs from init: it wires two text views as buttons, one that closes the
 * dialog and one that opens the VIP payment flow and then closes, starts the request and sends a
 * block pingback for the "viptime" page. loadVipInfo builds a URL with sorted query parameters and
 * sends it under this dialog's hashCode, the same key dismiss uses to cancel it. A successful
 * response fills the footer with one VipInfoView per entry of the first VIP type group and reveals
 * the content.
 */
package app.dialog7

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.viewbinding.ViewBinding

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import com.velreren.video.child.pingback.BabelStatics

import app.player.dialog.BaseDialog2
import app.ads.CartoonApi
import app.globals.AppContext
import appbase.AppInfo
import app.pingback3.PingbackHelper
import app.log5.ListUtils
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import ui.binding.ScrollLoadingBinding

import lanmetra.RequestParams

import java.util.TreeMap
import java.util.UUID

import org.teldetix.video.bean.VipIdentityBean
import org.teldetix.video.view.VipInfoView
import org.json.JSONException
import org.velreren.context.QyContext

class VipInfoDialog(context: Context, babelStatics: BabelStatics, private val fcCode: String, private val isLandscape: Boolean) : BaseDialog2(context, babelStatics) {
    /**
     * Assigned in createBinding; initViews reads it from init, which throws if createBinding has
     * not run by then.
     */
    private lateinit var binding: ScrollLoadingBinding
    /**
     * Page name used by every pingback this dialog sends.
     */
    private val pingbackPage = "viptime"

    init {
        initViews()
    }

    override fun getLayoutId() = R.layout.scroll_loading

    override fun createBinding(): ViewBinding = ScrollLoadingBinding.inflate(LayoutInflater.from(context)).also { binding = it }

    override fun dismiss() {
        super.dismiss()
        // Cancels the request sent in loadVipInfo, which uses the same hashCode key, so a late
        // response does not touch a closed dialog.
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
    }

    override fun show() {
        // Size is picked per orientation from dimension resources, with the background dimmed by
        // half and back-press cancel enabled.
        window?.let { window ->
            val attributes = window.attributes
            attributes.width = context.resources.getDimensionPixelOffset(if (isLandscape) R.dimen.vip_info_dialog_width_land else R.dimen.vip_info_dialog_width)
            attributes.height = context.resources.getDimensionPixelOffset(if (isLandscape) R.dimen.vip_info_dialog_height_land else R.dimen.vip_info_dialog_height)
            window.attributes = attributes
            window.setDimAmount(0.5f)
            setCancelable(true)
        }
        super.show()
    }

    protected fun initViews() {
        binding.subtitleText.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackPage, "know"))
            dismiss()
        }
        binding.titleText.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), pingbackPage, "seemore"))
            VipPayLauncher.launchVipPay(context, "", "", fcCode)
            dismiss()
        }
        loadVipInfo()
        PingbackHelper.sendBlock(getStatics(), pingbackPage)
    }

    /**
     * TreeMap iterates keys in sorted order, so parameters appear alphabetically. The first one
     * gets '?' and later ones get '&'. For example, a base URL without '?' becomes
     * ...?appVersion=x&bizPage=child_center&...; if the base URL already holds '?', every
     * parameter starts with '&'.
     */
    private fun appendParams(tm: TreeMap<String, Any>, sb: StringBuffer) {
        for ((key, _) in tm.entries) {
            sb.append(if (sb.contains("?")) "&" else "?")
            sb.append(key)
            sb.append("=")
            sb.append(tm[key])
        }
    }

    private fun loadVipInfo() {
        val params = RequestParams<Any>()
        val sb = StringBuffer(CartoonApi.MULTI_IDENTITY_URL)
        val tm = TreeMap<String, Any>()
        // Prefix "kidsapp_" followed by the 32 hex characters of a random UUID with its dashes
        // removed, so each request gets a new id.
        tm["messageId"] = "kidsapp_" + UUID.randomUUID().toString().replace("-", "")
        tm["P00001"] = CartoonPassportUtils.getAuthCookie()
        tm["platform"] = AppInfo.getPlatform()
        tm["appVersion"] = DeviceUtils2.getAppVersion()
        tm["deviceId"] = QyContext.getQiyiId(AppContext.getContext())
        tm["bizPage"] = "child_center"
        tm["lang"] = "zh_CN"
        tm["bizSource"] = "kidsapp_android"
        tm["version"] = "6.0"
        appendParams(tm, sb)
        params.disableAutoAddParams()
        params.setConnectTimeout(3000)
        params.setReadTimeout(3000)
        params.setUrl(sb.toString())
        // Keyed by hashCode() so dismiss can cancel exactly this request.
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(statusCode: Int, data: String?) {
                // The loading view is hidden on every outcome, including null data and the failure
                // paths.
                binding.loadingView.visibility = View.GONE
                if (data == null) {
                    onFail(-1, null)
                    return
                }
                try {
                    val info = Gson().fromJson(data, VipIdentityBean::class.java)
                    // Any other code returns quietly and leaves the container and texts hidden.
                    if ("A00000" != info.code) {
                        return
                    }
                    val nodeList = info.data.vipTypeGroups
                    // Only the first group is shown; the footer is cleared first so that views are
                    // not duplicated.
                    if (!ListUtils.isEmpty(nodeList)) {
                        binding.footer.removeAllViews()
                        val datas = nodeList[0].datas
                        for (nd in datas) {
                            // If the context is null, the return leaves onSuccess entirely,
                            // skipping the tip text and the visibility changes below.
                            context?.let {
                                val view = VipInfoView(it)
                                view.bindData(nd)
                                binding.footer.addView(view)
                            } ?: return
                        }
                    }
                    binding.errorText.text = info.data.vipExpireRuleTip
                    binding.container.visibility = View.VISIBLE
                    binding.emptyText.visibility = View.VISIBLE
                } catch (e: JSONException) {
                    onFail(-1, null)
                    e.printStackTrace()
                } catch (e: JsonParseException) {
                    onFail(-1, null)
                    e.printStackTrace()
                }
            }

            // Leaves the dialog without content; there is no retry, and the user can only cancel
            // or tap the text buttons.
            override fun onFail(statusCode: Int, data: Any?) {
                binding.loadingView.visibility = View.GONE
            }
        })
    }
}
