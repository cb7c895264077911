/*
 * Shows the download-quality choices for the current program and starts a download when a row is
 * tapped. The constructor inflates the panel and builds one row per rate from the sourceId's card
 * manager. It marks the rate already used for this channel and sets the VIP tip. A row tap runs
 * tryDownload's network, login and VIP checks before startDownload passes the item to
 * DownloadModuleHelper. The download callback then bumps the red-dot count and highlights the row,
 * and it shows a summary that refreshRunnable replaces after two seconds.
 */
package app.download.panel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.account2.LoginGate
import app.account2.LockListener
import app.globals.AppContext
import app.child.growth.EpisodeCardDataManager2
import app.child.growth.PlayerDataManager
import app.download.panel2.DownloadListener2
import app.download2.DownloadModuleHelper
import app.dialog7.LoginPayDialog
import app.dialog7.VipPurchaseDialog
import app.mode.PrefsStore
import app.merch.PlayerSessionManager
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.player.util.PlayerSettingsUtils
import com.velreren.video.child.R
import app.resources7.ColorIds
import app.resources7.ResourceIds
import app.resources7.StringIds
import app.screen.DensityUtil
import app.util6.DeviceUtils2
import app.util6.PingbackReporter
import app.util6.ToastUtils
import app.util9.LayoutSizeUtil
import app.util9.ViewBackgroundUtil
import app.utils.SharedPrefs
import app.webbridge.WebBridge
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.common.FcCodeHelper
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.mode.FenleNex
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.velreren.basecore.card.CardInternalNameEnum
import org.velreren.basecore.card.model.item._B
import org.velreren.video.module.download.exbean._SSD
import app.util6.NetworkUtils2

class DownloadRateView(activity: Activity?, private val sourceId: Int) : View.OnClickListener {
    /**
     * Filled by bindRates. Row tags are indexes into this list, so its order must match the rows
     * in rateContainer.
     */
    private val rates: MutableList<FenleNex>
    private var activity: Activity? = activity
    private var rootView: View? = null
    private var rateCard: EpisodeCardDataManager2? = null
    private var vipTextView: TextView? = null
    private var closeButton: ImageView? = null
    /**
     * Set by release; addSuccess returns at once when it is true.
     */
    private var isDestroyed = false
    private var rateContainer: LinearLayout? = null
    /**
     * False until the first startDownload. Its current value is passed to addPlayerDownloadTasks,
     * so the first request differs from later ones in that argument.
     */
    private var requested = false
    private var successView: TextView? = null
    /**
     * Index into rates of the last tapped row. It is 0 until a tap, and tryDownload, startDownload
     * and showCountText all read it.
     */
    private var selectedIndex = 0
    /**
     * Becomes true after the first success, so only the first addSuccess adds to the stored
     * red-dot count.
     */
    private var downloadDone = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Restores the normal VIP tip after the success summary; showCountText posts it with a 2000 ms
     * delay.
     */
    private val refreshRunnable = Runnable { updateDownloadButton() }

    private var downloadCallback: DownloadListener2? = object : DownloadListener2 {
        override fun addCancel() {}
        override fun addSuccess(videoObjs: List<_SSD>) {
            if (isDestroyed) return
            if (!downloadDone) {
                // Adds the number of added objects to the stored count; for example, a stored 3
                // plus 2 objects gives 5.
                PrefsStore.setDownloadRedDot(
                    AppContext.getContext(), false,
                    PrefsStore.getDownloadRedDot(AppContext.getContext()) + videoObjs.size
                )
            }
            showCountText(1)
            downloadDone = true
        }
    }

    init {
        rates = ArrayList()
        // initViews must run first, because bindRates fills rateContainer and finds successView
        // inside rootView, and updateDownloadButton writes vipTextView.
        initViews()
        bindRates()
        updateDownloadButton()
    }

    private fun bindRates() {
        // A null card manager leaves rateCard null, and the panel then has no rate rows.
        rateCard = PlayerDataManager.getInstance(sourceId)
            .getCardManager(CardInternalNameEnum.play_old_program) as EpisodeCardDataManager2?
        if (rateCard != null) {
            // Clearing both the list and the container keeps rows and rates aligned if this runs
            // again.
            rates.clear()
            rateCard?.playerRates?.let { rates.addAll(it) }
            rateContainer?.removeAllViews()
            successView = rootView?.findViewById(R.id.viewDownloadsEntry)
            successView?.setOnClickListener(this)
            val allVideos = DownloadModuleHelper.getAllVideoDownloadList()
            // Stays -1 when no download matches the channel id, so no row is marked. With several
            // matches, the last one's res_type wins.
            var preselectedRate = -1
            for (download in allVideos) {
                if (download.albumId == rateCard?.getChannelId()) {
                    preselectedRate = download.res_type
                }
            }
            val count = rates.size
            var i = 0
            while (i < count) {
                val rate = rates[i]
                val rateItem = DensityUtil.inflateView(
                    AppContext.getContext(), ResourceIds.downloadRateItem, null as ViewGroup?
                ) as RelativeLayout
                val rateName = rateItem.findViewById<TextView>(R.id.rateName)
                rateName.text = activity?.getString(PlayerSettingsUtils.getRateLabelResId(rate.rt))
                // Rows with rate type 512 get a VIP tag placed to the right of the name.
                if (rate.rt == 512) {
                    val tagView = ImageView(activity!!)
                    tagView.setImageResource(R.drawable.vipRateTag)
                    val layoutParams = RelativeLayout.LayoutParams(-2, -2)
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rateName)
                    rateItem.addView(tagView, layoutParams)
                }
                if (rate.rt == preselectedRate) {
                    val selectedMark = rateItem.findViewById<View>(R.id.rateSelectedMark)
                    selectedMark.visibility = View.VISIBLE
                }
                // The tag is the row's index into rates. onClick's else branch casts it back to
                // Int, so every view routed there needs an Int tag.
                rateItem.tag = i
                rateItem.setOnClickListener(this)
                rateContainer?.addView(rateItem)
                i++
            }
        }
    }

    private fun initViews() {
        val context = AppContext.getContext()
        rootView = DensityUtil.inflateView(context, ResourceIds.downloadRatePanel, null)
        rateContainer = rootView?.findViewById(R.id.rateContainer)
        vipTextView = rootView?.findViewById(R.id.vipTip)
        closeButton = rootView?.findViewById(R.id.closeButton)
        closeButton?.setOnClickListener(this)
        closeButton?.let { LayoutSizeUtil.applyCoverStyle(it) }
        rootView?.findViewById<View>(R.id.panelRoot)?.let { ViewBackgroundUtil.applyBackground(it) }
    }

    private fun openDownloadPanel() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm")
        PlayerStore.getInstance()?.dispatch(PlayerIntent.DownloadPanel.SwitchToPanel(3))
    }

    private fun onBuyVipClick() {
        PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip")
        // When the cashier is hidden, payment starts only after LoginGate reports success;
        // otherwise it starts at once.
        if (VipPayLauncher.isCashierHidden()) {
            activity?.let { act ->
                LoginGate.requireLogin(act,
                    PlayerSessionManager.sharedInstance().getBabelStatics(sourceId),
                    object : LockListener {
                        override fun doClose() {}
                        override fun doSuccess() { startVipPay() }
                    })
            }
        } else {
            startVipPay()
        }
    }

    private fun startDownload(cards: List<_B>) {
        val callbackRef = java.lang.ref.WeakReference(downloadCallback)
        activity?.let { ctx ->
            DownloadModuleHelper.addPlayerDownloadTasks(
                ctx, cards, rates[selectedIndex].rt, 2, false, requested,
                callbackRef.get()
            )
        }
        requested = true
    }

    private fun tryDownload(item: _B) {
        // The checks run in order, and the first failing one shows its prompt and returns. For
        // example, a logged-out user on mobile data with mobile downloads off gets the mobile
        // dialog even for rate 16, because that check comes first.
        val networkStatus = NetworkUtils2.getNetworkStatus(AppContext.getContext())
        if (!NetworkUtils2.isNetworkAvailable()) {
            LoginChecker.showNetworkDialog(activity, PlayerSessionManager.sharedInstance().getBabelStatics(sourceId))
            return
        }
        // Any status other than WIFI counts as mobile and needs isAllow3gDownload to return true.
        if (networkStatus != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showMobileDownloadDialog(activity)
            return
        }
        if (rates[selectedIndex].rt == 16 && !CartoonPassportUtils.isLoggedIn()) {
            WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦")
            CartoonPassportUtils.launchLogin(activity,
                PingbackHelper.cloneWithPageAndBlock(BabelStatics(), "dhw_login", "dhw_download_720p"))
            return
        }
        if (rates[selectedIndex].rt == 512 && !CartoonPassportUtils.isVip()) {
            // The stored age, 0 when absent, picks the fallback code used by either purchase
            // dialog.
            val age = PrefsStore.get(activity, "age_params", 0) as Int
            val fcCode = FcCodeHelper.getCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD)
            activity?.let { ctx ->
                if (!CartoonConstants.phone_rebuild || DeviceUtils2.isLargeScreen()) {
                    VipPurchaseDialog(ctx,
                        PlayerSessionManager.sharedInstance().getBabelStatics(sourceId))
                        .setRseat("dhw_p_down_buyvip")
                        .setFallbackCode(fcCode)
                        .setPayCode("P-VIP-0002")
                        .setTitle(ctx.getString(R.string.buyVipDownloadTitle))
                        .setScene(2)
                        .setAutoClose(true)
                        .show()
                } else {
                    LoginPayDialog(ctx,
                        PlayerSessionManager.sharedInstance().getBabelStatics(sourceId))
                        .setRseat("dhw_p_down_buyvip")
                        .setFallbackCode(fcCode)
                        .setPayCode("P-VIP-0002")
                        .setTitle(ctx.getString(R.string.buyVipDownloadTitle))
                        .setScene(2)
                        .setAutoClose(true)
                        .show()
                }
            }
            PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null)
            return
        }
        // Every other rate still needs login. Only after all checks pass is the single item
        // wrapped in a one-element list.
        if (!CartoonPassportUtils.isLoggedIn()) {
            WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦")
            CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(BabelStatics(), "dhw_login", "dhw_login"))
            return
        }
        val cards = ArrayList<_B>()
        cards.add(item)
        startDownload(cards)
    }

    private fun updateBadge() {
        val count = DownloadModuleHelper.getReddotCount()
        val badge = rootView?.findViewById<TextView>(R.id.reddotBadge)
        // Counts above 99 show as 99+, and zero or less hides the badge; for example, 150 shows
        // 99+ and 7 shows 7.
        if (count > 0) {
            badge?.visibility = View.VISIBLE
            badge?.text = if (count > 99) "99+" else count.toString()
        } else {
            badge?.visibility = View.GONE
        }
    }

    private fun updateDownloadButton() {
        // VIP users get plain tip text and no click listener is set here. Non-VIP users get HTML
        // text, and the tip opens the VIP purchase flow.
        if (CartoonPassportUtils.isVip()) {
            vipTextView?.text = AppContext.getContext().getString(StringIds.downloadVipTip)
        } else {
            vipTextView?.text = Html.fromHtml(AppContext.getContext().getString(StringIds.downloadBuyVipTip))
            vipTextView?.setOnClickListener(this)
        }
        vipTextView?.visibility = View.VISIBLE
    }

    private fun startVipPay() {
        VipPayLauncher.launchVipPay(activity, "", "P-VIP-0002", "9e562aa77555267d")
    }

    private fun showCountText(count: Int) {
        val text = AppContext.getContext().getString(StringIds.downloadAddedCount, count)
        val spannable = SpannableStringBuilder(text)
        val color = AppContext.getContext().resources.getColor(R.color.highlightText)
        // The highlight covers the text from index 4 up to 7 characters before the end, so the
        // formatted text needs at least 11 characters. For example, 20 characters highlight
        // indexes 4 to 12.
        spannable.setSpan(ForegroundColorSpan(color), 4, spannable.length - 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        if (CartoonPassportUtils.isVip()) {
            spannable.append(AppContext.getContext().getString(StringIds.downloadVipSuffix))
        }
        // Marks and bolds the selected row so it stays highlighted once the download is added.
        rateContainer?.getChildAt(selectedIndex)?.findViewById<View>(R.id.rateSelectedMark)?.visibility = View.VISIBLE
        rateContainer?.getChildAt(selectedIndex)?.let { rateView ->
            val rateName = rateView.findViewById<TextView>(R.id.rateName)
            rateName?.setTextColor(AppContext.getContext().resources.getColor(ColorIds.rateSelectedText))
            rateName?.paint?.isFakeBoldText = true
        }
        successView?.visibility = View.VISIBLE
        updateBadge()
        vipTextView?.text = spannable
        // Removing before posting keeps one pending refresh, so repeated successes restart the
        // 2-second wait instead of stacking.
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 2000L)
    }

    fun getRootView(): View? = rootView

    override fun onClick(view: View) {
        when (view.id) {
            R.id.viewDownloadsEntry -> openDownloadPanel()
            R.id.vipTip -> onBuyVipClick()
            R.id.closeButton -> PlayerStore.getInstance()?.dispatch(PlayerIntent.DownloadPanel.BackPressed)
            else -> {
                // A row tap goes on only when the current video id and tvId are not yet
                // downloaded. Otherwise a toast appears and selectedIndex is unchanged.
                val vid = PlayerSessionManager.sharedInstance().getSessionVideoId(sourceId)
                val tvId = PlayerSessionManager.sharedInstance().getTvId(sourceId)
                if (!DownloadModuleHelper.isDownloadedByAidTvid(vid, tvId)) {
                    selectedIndex = view.tag as Int
                    // The card's first item is used whatever row was tapped; the row only chooses
                    // the rate. The rate is saved as the default and reported even if tryDownload
                    // stopped at a check.
                    rateCard?.getItemByIndex(0)?.let { tryDownload(it) }
                    SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE",
                        rates[selectedIndex].rt)
                    PingbackReporter.sendWithSuffix(rates[selectedIndex].rate, "dhw_p_dowp")
                } else {
                    ToastUtils.showShortText(AppContext.getContext().getString(StringIds.downloadAlreadyExists))
                }
            }
        }
    }

    fun release() {
        // Marks the view as destroyed so late callbacks are ignored, removes a pending
        // refreshRunnable post, and drops the Activity.
        isDestroyed = true
        handler.removeCallbacks(refreshRunnable)
        // With the callback dropped, any later startDownload passes null to the helper.
        downloadCallback = null
        activity = null
    }
}
