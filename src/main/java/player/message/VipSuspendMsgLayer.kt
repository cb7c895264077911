/*
 * Shows the account-suspension panel for the status passed in: status 1 offers a password change
 * through a web page, status 2 opens the help center, and any other value only logs. initView
 * inflates a full-size panel, binds its views and then calls updateInfo, which fills in the text,
 * the button label and the click handler. Each known status sends a show pingback while the view
 * is built, not when it is shown.
 */
package player.message

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import app.album.ReduxBizLogger
import app.util6.PingbackReporter
import com.velreren.video.child.R
import app.util6.CartoonRouterUtils
import com.velreren.video.child.view.FontTextView
import org.teldetix.video.cartoon.message.BaseMessage2

/**
 * VIP账号封停消息层
 * 功能：当账号被封停时显示提示并提供解决途径
 * 支持两种封停状态：
 * - 临时封停：引导修改密码
 * - 永久封停：引导联系客服
 */
class VipSuspendMsgLayer(
    activity: Activity,
    layerType: Int,
    private val status: Int
) : BaseMessage2(activity, layerType) {

    /**
     * Assigned in initView; updateInfo and getView rely on them, so initView must run first.
     */
    private lateinit var panelMask: View
    private lateinit var suspendTxt: FontTextView
    private lateinit var suspendBtn: FontTextView
    private lateinit var layoutSuspend: RelativeLayout

    /**
     * 打开客服页面
     */
    private fun openCustomerService() {
        CartoonRouterUtils.openHelpCenter(activity)
    }

    /**
     * 根据封停状态更新界面信息
     */
    private fun updateInfo() {
        // For an unknown status the text and button keep whatever the layout defines, and the
        // button gets no click handler.
        when (status) {
            // 临时封停
            1 -> {
                ReduxBizLogger.log(TAG, "setInfo: TRANSIENT (临时封停)")
                // This pingback fires on each initView, because onShow does nothing.
                PingbackReporter.sendEvent(21, null, null, "dhw_player_zsft", null)
                suspendTxt.setText(activity.getString(R.string.vip_suspend_transient_tip))
                suspendBtn.setText(activity.getString(R.string.vip_suspend_transient_btn))
                // A click sends a click pingback and opens the password verification page through
                // the router's web page call.
                suspendBtn.setOnClickListener { view ->
                    ReduxBizLogger.log(TAG, "onClick: 修改密码")
                    PingbackReporter.sendEvent(0, null, null, null, "dhw_player_zsft_xg")
                    CartoonRouterUtils.openWebPage(activity, "https://m.video.example/m5/security/verifyMode.html?f=FINDPASSWORD")
                }
            }
            // 永久封停
            2 -> {
                ReduxBizLogger.log(TAG, "setInfo: FOREVER (永久封停)")
                PingbackReporter.sendEvent(21, null, null, "dhw_player_yjft", null)
                suspendTxt.setText(activity.getString(R.string.vip_suspend_forever_tip))
                suspendBtn.setText(activity.getString(R.string.vip_suspend_forever_btn))
                // A click sends a click pingback and opens the help center through
                // openCustomerService.
                suspendBtn.setOnClickListener { view ->
                    ReduxBizLogger.log(TAG, "onClick: 联系客服")
                    PingbackReporter.sendEvent(0, null, null, null, "dhw_player_yjft_kf")
                    openCustomerService()
                }
            }
            else -> {
                ReduxBizLogger.log(TAG, "setInfo: Unknown status=$status")
            }
        }
    }

    override fun getView(): View = panelMask

    override fun initView() {
        ReduxBizLogger.log(TAG, "initUi: status=$status")
        panelMask = View.inflate(activity, R.layout.port_audio_vip_suspend_layer, null)
        // -1 is MATCH_PARENT in both directions, so the panel fills a RelativeLayout parent.
        panelMask.layoutParams = RelativeLayout.LayoutParams(-1, -1)
        suspendTxt = panelMask.findViewById(R.id.vip_suspend_txt)
        suspendBtn = panelMask.findViewById(R.id.vip_suspend_btn)
        layoutSuspend = panelMask.findViewById(R.id.layout_suspend)
        layoutSuspend.setBackgroundColor(activity.resources.getColor(R.color.vip_suspend_bg))
        // Called last because it writes to the views bound just above.
        updateInfo()
    }

    override fun onEvent(what: Int, vararg params: Any?) {
        // 无事件处理
    }

    override fun onShow(vararg any: Any?) {
        // 无显示处理
    }

    override fun onHide() {
        // 无隐藏处理
    }

    companion object {
        private const val TAG = "PortAudioVipSuspendMsgLayer"
    }
}
