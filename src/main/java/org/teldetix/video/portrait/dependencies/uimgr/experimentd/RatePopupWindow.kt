/*
 * Shows a popup in the top-end corner that lists the player's playback rates, and either applies
 * the rate the user picks or sends the pick to a login, a VIP prompt or a purchase dialog. The
 * rows are built once at construction from PlayerSessionManager data. show sizes and places the
 * popup, sends a Show intent to PlayerStore and scrolls to the current rate. Every dismissal
 * restores immersive mode, sends the matching Hide intent and tells the listener. currentRate
 * drives row styling, scrolling and selection, and only a completed selection changes it.
 */
package org.teldetix.video.portrait.dependencies.uimgr.experimentd

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.globals.AppContext
import com.velreren.video.child.common.FcCodeHelper
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.dialog7.LoginPayDialog
import app.child.growth.PlayDataHelper
import ui.immersive.ImmersiveUiHelper
import app.player.dialog.LoginChecker
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.FenleNex
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PopupWindowType
import app.passport.LoginModuleCallback
import app.pingback3.PingbackHelper
import app.mode.PrefsStore
import com.velreren.video.child.R
import app.resources7.ResourceIdTable
import app.resources7.ResourceIds
import app.merch.PlayerSessionManager
import app.player.util.PlayerSettingsUtils
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.PingbackReporter

/** Popup window for choosing the playback rate. */
class RatePopupWindow(
    private val activity: Activity,
    private val dUiBabelStatics: BabelStatics,
    private val businessBabelStatics: BabelStatics,
    private val playerId: Int,
    private val listener: RateListener
) : PopupWindow() {
    private val popupView: View = LayoutInflater.from(activity).inflate(ResourceIds.rate_popup_layout, null, false)
    private val scrollView: NestedScrollView = popupView.findViewById(R.id.rate_scroll_view)
    private val rateContainer: LinearLayout = popupView.findViewById(R.id.rate_container)
    /**
     * Rate in effect when the rows were built; it is matched against rows by its rate value, not
     * by identity.
     */
    private var currentRate: FenleNex? = null

    interface RateListener {
        fun onRateSelected(rate: FenleNex)
        fun onDismiss()
        fun onVipPurchase()
        fun onVipCancel()

        fun runGuarded(action: () -> Unit)
    }

    init {
        contentView = popupView
        animationStyle = R.style.popup_animation
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Every dismissal, including the one at the end of selectRate, runs onDismissed.
        setOnDismissListener { onDismissed() }
        // Rows are built only here, so each later call to show reuses the list and selection
        // captured at construction.
        populateRates()
    }

    fun show() {
        val decorWidth = activity.window.decorView.width.takeIf { it > 0 }
        // Decor width is 0 before layout, so the screen width is used in that case. Example: 1080
        // px gives a popup 360 px wide at full height.
        width = (decorWidth ?: activity.resources.displayMetrics.widthPixels) / 3
        height = WindowManager.LayoutParams.MATCH_PARENT
        PingbackHelper.block(dUiBabelStatics, "choose_definition")
        // The popup has its own window, so the immersive flags are set on its view to keep the
        // system bars hidden while it shows.
        hideSystemUi()
        showAtLocation(activity.window.decorView, Gravity.TOP or Gravity.END, 0, 0)
        PlayerStore.getInstance()?.dispatch(PlayerIntent.PopupWindow.Show(PopupWindowType.RATE_POP_WINDOW))
        // Posted so that the row positions and the scroll view height are known when the scroll
        // offset is computed.
        scrollView.post { scrollToSelectedRate() }
    }

    private fun hideSystemUi() {
        popupView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun onDismissed() {
        // Restores immersive mode on the activity and sends the Hide intent that pairs with the
        // Show sent in show.
        ImmersiveUiHelper.setImmersiveUi(activity)
        PlayerStore.getInstance()?.dispatch(PlayerIntent.PopupWindow.Hide(PopupWindowType.RATE_POP_WINDOW))
        listener.onDismiss()
    }

    private fun populateRates() {
        rateContainer.removeAllViews()
        // A null deduped list is treated as empty, which leaves the container with no rows.
        val rates = PlayDataHelper.dedupeRates(PlayerSessionManager.sharedInstance().getPlayerRates(playerId)) ?: emptyList<FenleNex>()
        currentRate = PlayerSessionManager.sharedInstance().getCurrentRate(playerId)
        for (rate in rates) {
            if (!isHiddenRate(rate)) {
                rateContainer.addView(createRateItem(rate))
            }
        }
    }

    private fun createRateItem(rate: FenleNex): View {
        val item = LayoutInflater.from(activity).inflate(ResourceIds.rate_item_layout, rateContainer, false)
        // The tag holds the rate value so scrollToSelectedRate can find this row among the
        // container's children.
        item.tag = rate.rate
        val container = item.findViewById<View>(R.id.rate_item_container)
        val label = item.findViewById<TextView>(R.id.rate_item_label)
        val icon = item.findViewById<ImageView>(R.id.rate_item_icon)
        val vipBadge = item.findViewById<ImageView>(R.id.rate_item_badge)
        val vipIcon = item.findViewById<ImageView>(R.id.rate_item_vip_icon)
        val isVip = rate.type == 1
        val selected = currentRate != null && currentRate!!.rate == rate.rate
        var iconRes: Int? = null
        // Icon precedence: value 2048 with isZQYH first, then 2048 alone, then is1080P. Any other
        // rate gets no icon and shows its text label.
        if (rate.rate == 2048 && rate.isZQYH) {
            iconRes = R.drawable.rate_zqyh_icon
        } else if (rate.rate == 2048) {
            iconRes = R.drawable.rate_4k_icon
        } else if (rate.is1080P()) {
            iconRes = R.drawable.rate_1080p_icon
        }

        label.text = activity.getString(PlayerSettingsUtils.getRateLabelResId(rate.rate))
        if (iconRes != null) icon.setImageResource(iconRes)
        icon.isSelected = selected
        icon.visibility = if (iconRes != null) View.VISIBLE else View.GONE
        // INVISIBLE keeps the label's space in the row while the icon takes its place.
        label.visibility = if (iconRes != null) View.INVISIBLE else View.VISIBLE
        vipBadge.visibility = if (needsVipBadge(rate)) View.VISIBLE else View.GONE
        vipIcon.visibility = if (isVip) View.VISIBLE else View.GONE
        applyItemStyle(container, label, isVip, selected)

        container.setOnClickListener { selectRate(rate) }
        return item
    }

    private fun applyItemStyle(container: View, label: TextView, isVip: Boolean, selected: Boolean) {
        // Four backgrounds cover the VIP and selected combinations, while the text color lets VIP
        // take precedence over selected.
        container.setBackgroundResource(
            when {
                isVip && selected -> R.drawable.rate_item_bg_vip_selected
                isVip -> R.drawable.rate_item_bg_vip
                selected -> R.drawable.rate_item_bg_selected
                else -> R.drawable.rate_item_bg_normal
            }
        )
        label.setTextColor(Color.parseColor(
            when {
                isVip -> "#FFF9CA80"
                selected -> "#FF00D059"
                else -> "#CCFFFFFF"
            }
        ))
    }

    private fun needsVipBadge(rate: FenleNex): Boolean {
        // Only rate value 16 can need the badge, and only for a user who is neither logged in nor
        // marked as new within 14 days. selectRate uses the same test to require login.
        return rate.rate == 16 && !CartoonPassportUtils.isLoggedIn() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days
    }

    private fun scrollToSelectedRate() {
        // With no current rate, or a current rate that has no row, the scroll position is left
        // unchanged.
        val rate = currentRate ?: return
        val rateValue = rate.rate
        for (i in 0 until rateContainer.childCount) {
            val child = rateContainer.getChildAt(i)
            if (child.tag == rateValue) {
                // Centers the row in the scroll view. Example: top 400, view height 600 and row
                // height 100 give 400 - 250 = 150. Rows near the top give negative values, which
                // are clamped to 0.
                val y: Int = child.top - (scrollView.height - child.height) / 2
                scrollView.scrollTo(0, y.coerceAtLeast(0))
                break
            }
        }
    }

    private fun selectRate(rate: FenleNex) {
        // Value 0 is ignored before any pingback is sent.
        if (rate.rate == 0) return
        PingbackHelper.send(PingbackHelper.cloneWithPageAndBlock(dUiBabelStatics, "choose_definition", getRateLabel(rate)))
        // The gates run in order: login, then member prompt, then purchase. Each hands its action
        // to listener.runGuarded and returns without changing currentRate or dismissing, so the
        // popup stays open.
        if (needsVipBadge(rate)) {
            listener.runGuarded { requestLogin() }
            return
        }
        if (rate.type == 1 && isMemberUser()) {
            listener.runGuarded { showVipPrompt() }
            return
        }
        if (rate.type == 1 && !CartoonPassportUtils.isVip()) {
            listener.runGuarded { showBuyVipDialog(rate) }
            return
        }
        if (CartoonPassportUtils.isLoggedIn()) {
            // The flag is stored only for logged-in users.
            PrefsStore.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", true)
        }
        // The player handler is updated first, then the listener is told, and dismiss runs last,
        // so onDismiss follows onRateSelected.
        PlayerUiHandler.getInstance(playerId).setFenleNex(rate)
        currentRate = rate
        listener.onRateSelected(rate)
        dismiss()
    }

    private fun isMemberUser(): Boolean {
        // Either an accepted agreement or a bound email counts as a member here.
        return CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()
    }

    private fun requestLogin() {
        // Posts false before launching login, then posts true on either result, success or
        // failure.
        sendVipPingback(false)
        CartoonPassportUtils.launchLoginWithCallback(
            activity,
            PingbackHelper.cloneWithPageAndBlock(businessBabelStatics, "dhw_player_login", "dhw_player_login"),
            object : LoginModuleCallback {
                override fun onFail(data: Any?) {
                    sendVipPingback(true)
                }

                override fun onSuccess(data: Any?) {
                    sendVipPingback(true)
                }
            }
        )
    }

    private fun showVipPrompt() {
        LoginChecker.showVipPrompt(activity)
    }

    private fun showBuyVipDialog(rate: FenleNex) {
        // The trial is offered only while the per-user flag, keyed by user id, is still false;
        // otherwise the purchase dialog below is shown.
        if (CartoonPassportUtils.isFeatureDisabled() && !PrefsStore.getBoolean(AppContext.getContext(), "${CartoonPassportUtils.getUserId()}SHOW_VIP_TRY_USE1", false)) {
            LoginChecker.showVipTrial(activity, 1)
            return
        }
        val fcCode = FcCodeHelper.getCode(PrefsStore.getInt(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE)
        // Values other than 2048 get the default tip, and 2048 picks the isZQYH tip or the 4k tip.
        // The same text serves as both title and tip.
        val tipText: String = activity.getString(
            when {
                rate.rate != 2048 -> ResourceIdTable.buy_vip_tip_default
                rate.isZQYH -> ResourceIdTable.buy_vip_tip_zqyh
                else -> ResourceIdTable.buy_vip_tip_4k
            }
        )
        LoginPayDialog(activity, businessBabelStatics)
            .setPayCode("P-VIP-0002")
            .setFallbackCode(fcCode)
            .setShowIcon(true)
            .setRseat("dhw_d_str_alert_buyvip")
            .setTitle(tipText)
            .setTipText(tipText)
            .setLoginListener(object : LoginPayDialog.LoginListener {
                override fun onLoginResult() {
                    listener.onVipPurchase()
                }

                override fun onLoginClick() {
                    listener.onVipCancel()
                }
            })
            .setCancelable(true)
            .show()
        // Sent as soon as the dialog is shown, whatever the user then does.
        PingbackReporter.send(21, null, null, "dhw_d_str_buyvip", null)
    }

    /** Label sent with the rate selection pingback. */
    private fun getRateLabel(rate: FenleNex): String {
        // Values not listed here give an empty label.
        return when (rate.rate) {
            2 -> "480p"
            4 -> "360p"
            8 -> "480p"
            16 -> "720p"
            32 -> "360p"
            512 -> "1080p"
            2048 -> if (rate.isZQYH) "zhenqiyinghua" else "4K"
            else -> ""
        }
    }

    private fun sendVipPingback(isFromVipPurchase: Boolean) {
        // Posts the flag on the event bus inside a ParamBuilder with its limit set to 4280.
        EventBusUtils.post(ParamBuilder<Boolean>().setLimit(4280).setValue(isFromVipPurchase))
    }

    private fun isHiddenRate(rate: FenleNex): Boolean {
        // Values 128 and 1 are always hidden. On a device that DeviceUtils2 reports as special,
        // every value of 512 or more is hidden too.
        return rate.rate == 128 || rate.rate == 1 || (DeviceUtils2.isSpecialDevice() && rate.rate >= 512)
    }

}
