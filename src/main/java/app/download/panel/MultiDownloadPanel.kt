/*
 * Shows the current episodes in a two-column grid and lets the user choose a download rate and
 * queue episodes for download, with login, mobile-network, free-traffic and VIP checks on the way.
 * Episodes come from a PlayerStore state observation set up in initData; each non-empty list
 * refreshes the adapter, rebuilds the rate list from the first episode's card, and updates the
 * range group and the download button. A download goes from onClick to onDownloadClicked, then
 * filterDownloadable, a confirmation dialog, downloadAfterCheck and startDownload, and finally
 * back through onItemsAdded. selectedList is the shared state between these steps. The constructor
 * wires views, data, the login listener and EventBus, and destroy must be called to undo all of
 * them.
 */
package app.download.panel

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account2.LockListener
import app.account2.LoginGate
import app.album.EpisodeUtils
import app.globals.AppContext
import app.download.episode.DownloadEpisodeAdapter
import app.download.panel2.DownloadListener2
import app.download2.DownloadModuleHelper
import app.dialog7.CopyTextDialog
import app.dialog7.LoginPayDialog
import app.dialog7.VipPurchaseDialog
import logging.Logger2
import app.merch.PlaybackState2
import app.merch.PlayerSessionManager
import app.mode.PrefsStore
import app.network4.NetworkTypeUtils
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import app.player.util.PlayerSettingsUtils
import com.velreren.video.child.R
import app.resources7.ResourceIdTable
import app.resources7.ResourceIds
import app.screen.DensityUtil
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.PingbackReporter
import app.util6.TextHelper
import app.util6.ToastUtils
import app.utils.SharedPrefs
import app.util9.TrafficFreeUtils
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.common.FcCodeHelper
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pay.VipPayLauncher
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.GridLayoutManagerWrap
import mvi.core.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.NphoneDividerItemDecoration
import org.teldetix.video.cartoon.ui.EpisodeRangeGroupDownloadNphone
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.teldetix.video.mode.FenleNex
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.CardUtils
import org.velreren.video.module.download.exbean._SSD
import java.lang.ref.WeakReference

class MultiDownloadPanel(
    private var activity: Activity?,
    private val albumId: Int
) : DownloadEpisodeAdapter.AdapterListener, View.OnClickListener {

    /**
     * Created in initView. Each rate choice is also written into its maxCount.
     */
    private var adapter: DownloadEpisodeAdapter? = null
    /**
     * Starts true and is set to false by filterDownloadable as soon as any card it examines has a
     * dl ctrl of 1. Nothing sets it back to true, so once cleared it stays false for the life of
     * the panel.
     */
    private var allDownloadable: Boolean = true
    private var badgeView: FontTextView? = null
    /**
     * Set only by destroy. addSuccess checks it so that download callbacks arriving later do
     * nothing.
     */
    private var destroyed: Boolean = false
    private var downloadButton: TextView? = null
    private var downloadListener: DownloadListener2? = null
    private var episodeList: List<_B>? = null
    /**
     * False for the first startDownload call and true for every call after it. It is passed
     * straight to addPlayerDownloadTasks.
     */
    private var hasPrompted: Boolean = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted by showCountTip to restore the normal VIP hint text and colour three seconds after
     * the "added" tip appears.
     */
    private val hideTipRunnable = Runnable { updateVipHint() }
    private var rangeGroup: EpisodeRangeGroupDownloadNphone? = null
    /**
     * Rebuilt by updateRates from the first episode's card. initRateType picks the default from it
     * and showRateMenu builds one row per entry.
     */
    private val rates: MutableList<FenleNex> = mutableListOf()
    private var rateButton: TextView? = null
    private var rateListLayout: LinearLayout? = null
    /**
     * Current download rate code, 4 until initRateType replaces it. The value 512 gets its own
     * label, button background and arrow icons throughout.
     */
    private var rateType: Int = 4
    private var rootView: View? = null
        private set
    private var recyclerView: RecyclerView? = null
    /**
     * Set by onDownloadClicked to the episodes that passed filtering and cleared when the dialog
     * is cancelled. onItemsAdded uses null versus non-null to choose how far to raise the red-dot
     * count.
     */
    private var selectedList: MutableList<_B>? = null
    /**
     * The PlayerStore episode-list observation from initData, disposed in destroy.
     */
    private var subscription: Disposable? = null
    private var switchButton: TextView? = null
    /**
     * Looked up once at construction for this album and used for every pingback and dialog this
     * panel sends.
     */
    private val pingbackStatics: BabelStatics? = PlayerSessionManager.sharedInstance().getBabelStatics(albumId)
    private var vipButton: TextView? = null
    private var vipHintView: TextView? = null

    /**
     * Carries vipRequired across the over-free-traffic dialog. Agreeing there resumes the same
     * downloadAfterCheck call the confirm button would have made.
     */
    class AgreeDownloadCallback(
        private val panel: MultiDownloadPanel,
        private val vipRequired: Boolean
    ) : TrafficFreeUtils.DownloadConfirmCallback {

        override fun agreeDownload() {
            panel.downloadAfterCheck(vipRequired)
        }
    }

    /**
     * Registered in initData under this object's hashCode string and unregistered in destroy with
     * the same key. On login and on logout it refreshes the VIP hint and, if the rate list is
     * open, rebuilds it so the login and VIP tags match the new state.
     */
    private val loginListener = object : LoginListener {
        override fun login() {
            updateVipHint()
            hideRatePanelIfShown()
        }

        override fun logout() {
            updateVipHint()
            hideRatePanelIfShown()
        }

        override fun onLoginUserInfoChanged() = Unit
    }

    init {
        // The listener is assigned first so startDownload has one to pass on. initView must run
        // before initData, because initData writes into the views and the adapter that initView
        // creates.
        this.downloadListener = object : DownloadListener2 {
            override fun addCancel() = Unit

            // After destroy the callback is ignored. Otherwise the number of tasks added is
            // forwarded to onItemsAdded.
            override fun addSuccess(videoObjs: List<_SSD>) {
                if (destroyed) return
                adapter?.y()
                onItemsAdded(videoObjs.size)
            }
        }

        initView()
        initData()
        EventBusUtils.register(this)
    }

    /**
     * Hands the adapter the current episodes, the pingback statics and the album's current tv id
     * from PlayerSessionManager.
     */
    private fun refreshAdapter() {
        adapter?.setEpisodes(
            this.episodeList,
            this.pingbackStatics,
            PlayerSessionManager.sharedInstance().getTvId(this.albumId)
        )
        adapter?.y()
    }

    /**
     * Looks the badge up by R.id.download_count on every call. For example, a count of 42 shows
     * "42" and a count of 0 hides the badge.
     */
    private fun updateBadgeCount() {
        val count = DownloadModuleHelper.getReddotCount()
        val badge = rootView?.findViewById<TextView>(R.id.download_count)
        if (count > 0) {
            badge?.visibility = View.VISIBLE
            // Counts of 100 or more are shown as "99+".
            badge?.text = if (count > 99) "99+" else count.toString()
        } else {
            badge?.visibility = View.GONE
        }
    }

    /**
     * Runs on the main thread for every ParamBuilder event. Only events whose limit is 4193
     * refresh the badge; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleStickyMessage(eventMessage: ParamBuilder<Any>) {
        if (eventMessage.limit == 4193) {
            updateBadgeCount()
            return
        }
    }

    override fun onClick(v: View) {
        // While the rate list is open, any click only closes it and is consumed. For example,
        // tapping download_all with the menu open just collapses the menu, and a second tap is
        // needed to download.
        if (onHideSpinnerEvent()) {
            return
        }
        when (v.id) {
            R.id.vip_hint, R.id.vip_button -> onBuyVipClicked()
            R.id.switch_panel -> switchPanel()
            R.id.rate_button -> {
                val pb = PingbackHelper.cloneWithPageAndBlock(
                    this.pingbackStatics,
                    "dhw_Pla_Download",
                    "dhw_p_dowp"
                )
                PingbackHelper.sendEventWithRandom(pb)
                showRateMenu()
            }
            R.id.download_all -> {
                val pb = PingbackHelper.cloneWithPageAndBlock(
                    this.pingbackStatics,
                    "dhw_Pla_Download",
                    "dhw_p_dowa"
                )
                PingbackHelper.sendEventWithRandom(pb)
                // Downloading requires login. A logged-out user is sent to login with this
                // pingback, and nothing is queued.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(activity, pb)
                } else {
                    onDownloadClicked()
                }
            }
        }
    }

    /**
     * The button is shown only when there are at least two episodes. filterDownloadable then runs
     * on a copy, so episodeList is untouched and the result is discarded, but allDownloadable may
     * be cleared as a side effect.
     */
    private fun updateDownloadButton() {
        val episodes = this.episodeList ?: return
        val list = ArrayList<_B>(episodes)
        if (list.size > 1) {
            downloadButton?.visibility = View.VISIBLE
        } else {
            downloadButton?.visibility = View.GONE
        }
        filterDownloadable(list)
    }

    private fun onDownloadClicked() {
        val originalPb = PingbackHelper.cloneWithPageAndBlock(
            this.pingbackStatics,
            "dhw_Pla_Download",
            "dhw_p_dowa"
        )
        PingbackHelper.sendEventWithRandom(originalPb)
        val list = this.episodeList ?: return
        // A fresh copy is taken, so the in-place filtering below never changes episodeList.
        this.selectedList = ArrayList(list)
        // The mobile-download block is checked before any filtering. It runs only when there is
        // something selected, the network is mobile and mobile downloads are off in preferences.
        if (!TextHelper.isCollectionEmpty(this.selectedList)
            && NetworkUtils2.isMobileNetwork(activity)
            && !PrefsStore.isAllow3gDownload(true)
        ) {
            LoginChecker.showMobileDownloadDisabledTip(activity)
            return
        }

        // filterDownloadable narrows selectedList in place to what can be queued now, and the
        // dialog counts that list. With 30 episodes of which 10 are already downloaded, the dialog
        // asks about the 20 that remain.
        val vipRequired = filterDownloadable(this.selectedList!!)
        // Still true only if no card examined since construction had a dl ctrl of 1. In that case
        // a short notice is shown that dismisses itself after 2000 ms, and nothing is queued.
        if (this.allDownloadable) {
            val act = activity
            if (act != null) {
                CopyTextDialog(act, this.pingbackStatics!!)
                    .setCopyText(act.getString(ResourceIdTable.download_not_allowed))
                    .setAutoDismissDelay(2000)
                    .setTextSizeSp(11)
                    .show()
            }
            return
        }

        val sel = this.selectedList
        // An empty selection with nothing held back for VIP ends with a "nothing new" toast. An
        // empty selection with VIP-only episodes still goes on to the dialog, which then shows a
        // count of 0 and leads to the VIP prompt.
        if (sel != null && sel.size == 0 && !vipRequired) {
            ToastUtils.showShortRes(ResourceIdTable.download_nothing_new)
            return
        }

        PingbackHelper.sendBlock(this.pingbackStatics, "dhw_p_dowa")
        val act = activity ?: return
        // The positive button carries the cancel label and the negative button the confirm label.
        // Cancel clears selectedList and sends suffix "0"; confirm sends "1" and goes on to
        // download.
        val dialog = CartoonCommonDialog.Builder(act)
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setMessage(AppContext.get().getString(ResourceIdTable.download_confirm_count, sel?.size ?: 0))
            .setPositiveButton(AppContext.get().getString(ResourceIdTable.download_cancel)) { _: DialogInterface?, _: Int ->
                val eventPb = PingbackHelper.cloneWithPageAndBlock(
                    this.pingbackStatics,
                    "dhw_p_dowa",
                    "0"
                )
                PingbackHelper.sendEventWithRandom(eventPb)
                this.selectedList = null
            }
            .setNegativeButton(AppContext.get().getString(ResourceIdTable.download_confirm)) { _: DialogInterface?, _: Int ->
                val eventPb = PingbackHelper.cloneWithPageAndBlock(
                    this.pingbackStatics,
                    "dhw_p_dowa",
                    "1"
                )
                PingbackHelper.sendEventWithRandom(eventPb)

                // On a mobile network where free traffic is ordered but no longer usable, the
                // download goes ahead directly only if the user already agreed. Otherwise the
                // over-traffic dialog is shown and AgreeDownloadCallback resumes the download. In
                // every other case the download starts at once.
                if (NetworkTypeUtils.isMobileNetwork(AppContext.get())
                    && TrafficFreeUtils.isFreeTrafficOrdered()
                    && !TrafficFreeUtils.isFreeTrafficUsable()
                ) {
                    if (TrafficFreeUtils.downloadAgreed) {
                        downloadAfterCheck(vipRequired)
                    } else {
                        TrafficFreeUtils.showOverFreeTrafficDialog(
                            act,
                            AgreeDownloadCallback(this, vipRequired)
                        )
                    }
                    return@setNegativeButton
                }
                downloadAfterCheck(vipRequired)
            }
            .build()
            .enablePingback(true)
        dialog.show()
    }

    /**
     * Queues the selected episodes first, then prompts about VIP only when some were held back.
     * Only one prompt is shown: a tip when the agreement is accepted or an email is bound, else a
     * trial dialog when the feature is disabled and this user's SHOW_VIP_TRY_USE1 flag is false,
     * else the pay dialog plus a buy-vip event. For example, with vipRequired true, neither first
     * check passing, the feature disabled and the flag false, only the trial dialog appears.
     */
    private fun downloadAfterCheck(vipRequired: Boolean) {
        selectedList?.let { startDownload(it) }
        if (!vipRequired) return
        if (CartoonPassportUtils.isAgreementAccepted()
            || CartoonPassportUtils.isEmailBound()
        ) {
            LoginChecker.showVipRequiredTip(activity)
            return
        }
        if (CartoonPassportUtils.isFeatureDisabled()) {
            val prefsStore = PrefsStore.get(
                AppContext.get(),
                CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1",
                false
            ) as Boolean
            if (!prefsStore) {
                LoginChecker.showVipTrialDialog(activity, 1)
                return
            }
        }
        showVipPayDialog("", true)
        PingbackReporter.sendEvent(
            21,
            null, null,
            "dhw_p_down_alert_buyvip", null
        )
    }

    /**
     * Passes the current rate type along with the listener. When activity is null nothing is
     * queued, but hasPrompted still becomes true.
     */
    private fun startDownload(selectedList: MutableList<_B>) {
        val listener = downloadListener
        val weakRef = WeakReference(listener)
        activity?.let { act ->
            DownloadModuleHelper.addPlayerDownloadTasks(
                act, selectedList, rateType, 2,
                false, hasPrompted, weakRef.get()
            )
        }
        hasPrompted = true
    }

    /**
     * Sends two pingbacks, then asks PlayerStore to switch the download panel to panel 3.
     */
    private fun switchPanel() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm")
        val pb = PingbackHelper.cloneWithPageAndBlock(
            this.pingbackStatics,
            "dhw_Pla_Download",
            "dhw_p_dowm"
        )
        PingbackHelper.sendEventWithRandom(pb)
        PlayerStore.getInstance()?.dispatch(
            PlayerIntent.DownloadPanel.SwitchToPanel(3)
        )
    }

    private fun initView() {
        // The layout is inflated with no parent. It becomes visible only when a caller attaches
        // getRootView.
        rootView = DensityUtil.inflateView(AppContext.get(), ResourceIds.multi_download_panel, null)
        rootView?.isFocusableInTouchMode = true
        recyclerView = rootView?.findViewById(R.id.episode_list) as RecyclerView?

        val layoutManager = GridLayoutManagerWrap(activity, 2)
        layoutManager.setTag(MultiDownloadPanel::class.java.name)
        // Orientation 1 is RecyclerView's vertical constant, so the two columns scroll vertically.
        layoutManager.setOrientation(1)
        recyclerView?.apply {
            addItemDecoration(NphoneDividerItemDecoration(activity))
            setLayoutManager(layoutManager)
            val episodeAdapter = DownloadEpisodeAdapter(activity, this@MultiDownloadPanel)
            this@MultiDownloadPanel.adapter = episodeAdapter
            setAdapter(episodeAdapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling changes state, the last visible position drives which range
                    // is highlighted in the range group.
                    val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    Logger2.log(
                        "NphoneMultiDownloadPanel",
                        "onScrollStateChanged: lastVisibleItemPosition=$lastVisibleItemPosition"
                    )
                    scrollToRange(lastVisibleItemPosition)
                }
            })
        }

        rangeGroup = rootView?.findViewById(R.id.episode_range_group)
        rangeGroup?.setOnRangeSelectListener { groupIndex, _ ->
            val firstPos = groupIndex * 50
            val episodes = episodeList
            if (episodes != null && firstPos < episodes.size) {
                Logger2.log(
                    "NphoneMultiDownloadPanel",
                    "setOnRangeSelectedListener: rangeIndex=$groupIndex, scrollToPositionWithOffset: $firstPos"
                )
                val lm = recyclerView?.layoutManager as? GridLayoutManager
                lm?.scrollToPositionWithOffset(firstPos, 0)
            }
            val pb = PingbackHelper.cloneWithPageAndBlock(
                this.pingbackStatics,
                "dhw_Pla_Download",
                "list$groupIndex"
            )
            PingbackHelper.sendEventWithRandom(pb)
        }

        rateButton = rootView?.findViewById(R.id.rate_button) as TextView?
        rateListLayout = rootView?.findViewById(R.id.rate_list) as LinearLayout?
        vipHintView = rootView?.findViewById(R.id.vip_hint) as TextView?
        vipHintView?.setTextColor(Color.parseColor("#E58E17"))

        downloadButton = rootView?.findViewById(R.id.download_all) as TextView?
        switchButton = rootView?.findViewById(R.id.switch_panel) as TextView?

        rateButton?.setOnClickListener(this)
        downloadButton?.setOnClickListener(this)
        switchButton?.setOnClickListener(this)

        badgeView = rootView?.findViewById(R.id.badge_text) as FontTextView?
        rootView?.findViewById<View>(R.id.back_button)?.setOnClickListener {
            PlayerStore.getInstance()?.dispatch(
                PlayerIntent.DownloadPanel.BackPressed
            )
        }

        initVipButton()

        PingbackHelper.sendBlock(this.pingbackStatics, "dhw_Pla_Download")
    }

    private fun initVipButton() {
        vipButton = rootView?.findViewById<View>(R.id.vip_button) as TextView?
        vipButton?.setOnClickListener(this)
    }

    private fun initData() {
        // Null or empty episode lists are ignored, so the panel keeps whatever list it already
        // had.
        subscription = PlayerStore.getInstance()?.observeState(
            { state: PlayerState -> state.curEpisodeList },
            { list ->
                if (list != null && list.isNotEmpty()) {
                    episodeList = CardUtils.toItemList(list)
                    refreshAdapter()
                    updateRates()
                    updateRangeGroup(list.size)
                    updateDownloadButton()
                }
            }
        )

        // These steps run right after subscribing and read whatever state the fields hold at that
        // moment.
        initRateType()
        updateVipHint()
        updateDownloadButton()
        updateBadgeCount()
        LoginListenerRegistry.getInstance().registerListener(this.hashCode().toString(), loginListener)
    }

    /**
     * Picks a default rate from rates and writes it to the same three places a menu choice does:
     * the USER_DOWNLOAD_RATE_TYPE preference, PlaybackState2 for this album and the adapter's
     * maxCount. Rate 512 gets the VIP label, background and closed-arrow icon, and any other rate
     * gets its label from PlayerSettingsUtils.
     */
    private fun initRateType() {
        val defaultRate = PlayerSettingsUtils.chooseDownloadRate(rates)
        rateType = defaultRate
        val rateKey = AppContext.get()
        SharedPrefs.putDefaultInt(rateKey, "USER_DOWNLOAD_RATE_TYPE", rateType)
        PlaybackState2.getOrCreate(albumId).setErrorCode(rateType)
        adapter?.maxCount = rateType

        var rateToCheck = rateType
        var expectedIcon: Int
        if (rateToCheck == 512) {
            expectedIcon = R.drawable.rate_arrow_closed_vip
            rateButton?.setText(ResourceIdTable.rate_vip)
            rateButton?.setBackgroundResource(R.drawable.vip_button_bg)
        } else {
            expectedIcon = R.drawable.rate_arrow_closed
            var rateKey2 = AppContext.get()
            val resId = PlayerSettingsUtils.getRateLabelResId(rateType)
            val label = rateKey2.getString(resId)
            rateButton?.setText(label)
            rateButton?.setBackgroundResource(R.drawable.rate_button_bg)
        }
        rateButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, expectedIcon, 0)
    }

    private fun updateRangeGroup(total: Int) {
        // Lists of 50 or fewer episodes hide the range group. With 120 episodes the group is shown
        // and setEpisodes receives 120 with a width of 50.
        if (total <= 50) {
            rangeGroup?.visibility = View.GONE
            return
        }
        rangeGroup?.visibility = View.VISIBLE
        rangeGroup?.setEpisodes(total, 50)
    }

    private fun updateRates() {
        val list = episodeList
        // The rates come only from the first episode's card. An empty list leaves the previous
        // rates in place.
        if (list != null && list.isNotEmpty()) {
            rates.clear()
            val ratesForFirst = EpisodeUtils.buildRates(list[0].card)
            rates.addAll(ratesForFirst)
        }
    }

    /**
     * A blank code is replaced by an FC code derived from the stored "age_params" age. The dialog
     * class depends on phone_rebuild and screen size. isPaymentContext picks the download title
     * over the rate title, and both dialogs get the same product id, stats tag and tip text.
     */
    private fun showVipPayDialog(code: String, isPaymentContext: Boolean) {
        val act = activity ?: return
        var resolvedCode = code
        if (code.isEmpty()) {
            val age = PrefsStore.get(act, "age_params", 0) as Int
            resolvedCode = FcCodeHelper.getFcCodeWithAgeRes(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD)
        }
        if (!CartoonConstants.phone_rebuild || DeviceUtils2.isLargeScreen()) {
            VipPurchaseDialog(act, this.pingbackStatics)
                .setFallbackPayId(resolvedCode)
                .setProductId("P-VIP-0002")
                .setStatsExtra("dhw_p_down_buyvip")
                .setShowClose(true)
                .setDialogTitle(
                    act.getString(
                        if (isPaymentContext) R.string.vip_dialog_title_download else R.string.vip_dialog_title_rate
                    )
                )
                .setTrackUrl(act.getString(R.string.vip_dialog_tip))
                .setBannerType(2)
                .setOutsideCancelable(true)
                .show()
        } else {
            LoginPayDialog(act, this.pingbackStatics)
                .setFallbackCode(resolvedCode)
                .setPayCode("P-VIP-0002")
                .setRseat("dhw_p_down_buyvip")
                .setShowIcon(true)
                .setTitle(
                    act.getString(
                        if (isPaymentContext) R.string.vip_dialog_title_download else R.string.vip_dialog_title_rate
                    )
                )
                .setTipText(act.getString(R.string.vip_dialog_tip))
                .setScene(2)
                .setOutsideCancelable(true)
                .show()
        }
    }

    /**
     * Opens VIP payment directly, with no dialog in between.
     */
    private fun startVipPay() {
        VipPayLauncher.launchVipPay(
            activity, "",
            "P-VIP-0002", "9e562aa77555267d"
        )
    }

    /**
     * Colours the text from index 4 up to eight characters before the end. For example, a
     * 20-character tip has characters 4 to 12 highlighted. The VIP suffix is appended after the
     * span is set, so it stays uncoloured.
     */
    private fun showCountTip(count: Int) {
        val rawText = AppContext.get().getString(ResourceIdTable.download_added_tip, count)
        val spannable = SpannableStringBuilder(rawText)
        val color = AppContext.get().getResources().getColor(R.color.highlight_text)
        spannable.setSpan(
            ForegroundColorSpan(color),
            4,
            spannable.length - 8,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        if (CartoonPassportUtils.isVip()) {
            spannable.append(AppContext.get().getString(ResourceIdTable.download_added_vip_suffix))
        }
        switchButton?.visibility = View.VISIBLE
        vipHintView?.text = spannable
        vipHintView?.setTextColor(Color.parseColor("#275E3A"))
        // Any earlier restore is cancelled first, so repeated additions restart the three-second
        // timer instead of cutting the new tip short.
        mainHandler.removeCallbacks(hideTipRunnable)
        mainHandler.postDelayed(hideTipRunnable, 3000L)
    }

    private fun scrollToRange(lastPosition: Int) {
        val group = rangeGroup
        // Does nothing unless the range group is visible, which updateRangeGroup allows only for
        // more than 50 episodes.
        if (group == null || group.visibility != View.VISIBLE) return
        group.selectRangeByEpisodePosition(lastPosition, 50)
    }

    private fun hideRatePanelIfShown() {
        // The list is rebuilt through showRateMenu, not closed, so an open menu picks up the new
        // login state. A closed menu is left alone.
        if (rateListLayout?.visibility == View.VISIBLE) {
            showRateMenu()
        }
    }

    /**
     * Rebuilds the rate rows from scratch on every call. Rates with rt 128 or 1 are skipped, and
     * so are rates of 512 or more on special devices. index counts only the rows actually shown:
     * with rt values 1, 4, 16 and 512 on an ordinary device, the rows are 4, 16 and 512, and only
     * the 4 row has no divider and keeps its tag's corner radius.
     */
    private fun showRateMenu() {
        PingbackHelper.sendBlock(this.pingbackStatics, "dhw_p_dowp")
        rateListLayout?.removeAllViews()
        rateButton?.setSelected(true)

        var index = 0
        val rateIterator = rates.iterator()
        while (rateIterator.hasNext()) {
            val fenleNex = rateIterator.next()
            val r = fenleNex.rt
            val isExcluded = (r == 128 || r == 1)
                    || (DeviceUtils2.isSpecialDevice() && r >= 512)
            if (!isExcluded) {
                val itemView = DensityUtil.inflateView(
                    AppContext.get(), ResourceIds.rate_item, null
                ) as ViewGroup
                val labelText = itemView.findViewById<TextView>(R.id.rate_label)

                if (r == 512) {
                    labelText.setText(ResourceIdTable.rate_vip)
                } else {
                    labelText.setText(activity?.getString(PlayerSettingsUtils.getRateLabelResId(r)))
                }

                if (index != 0) {
                    itemView.findViewById<FrescoImageView>(R.id.rate_tag).setCornersRadius2(0.0f)
                }

                // Rate 512 gets the VIP tag. Rate 16 gets the login tag only while the user is
                // logged out.
                if (r == 512) {
                    itemView.findViewById<FrescoImageView>(R.id.rate_tag)
                        .loadLocalImage(R.drawable.rate_tag_vip)
                } else if (r == 16 && !CartoonPassportUtils.isLoggedIn()) {
                    itemView.findViewById<FrescoImageView>(R.id.rate_tag)
                        .loadLocalImage(R.drawable.rate_tag_login)
                }

                if (activity != null) {
                    val textColor = if (fenleNex.rt == 512) {
                        Color.parseColor("#E58E17")
                    } else {
                        Color.parseColor("#444444")
                    }
                    labelText.setTextColor(textColor)
                    if (fenleNex.rt == 512) {
                        labelText.setTypeface(Typeface.defaultFromStyle(1))
                    } else {
                        labelText.setTypeface(Typeface.defaultFromStyle(0))
                    }
                }

                // The current choice is found by comparing getRate with rateType, while the click
                // handler reads rt from the view tag.
                if (fenleNex.getRate() == rateType) {
                    itemView.setBackgroundColor(Color.parseColor("#B2DEF5E0"))
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FCFCFC"))
                }

                itemView.findViewById<View>(R.id.rate_divider).visibility =
                    if (index == 0) View.GONE else View.VISIBLE

                index++
                itemView.setTag(fenleNex.rt)
                // The click pingback code is built from the rateType in force before this click.
                // Choosing 512 without VIP opens the pay dialog, and choosing 16 while logged out
                // opens login; in both cases the menu stays open and the rate is unchanged.
                itemView.setOnClickListener { v->
                    val clickPb = PingbackHelper.cloneWithPageAndBlock(
                        this.pingbackStatics,
                        "dhw_p_dowp",
                        PingbackHelper.buildCode(rateType, "dhw_p_dowp")
                    )
                    PingbackHelper.sendEventWithRandom(clickPb)

                    val selectedRate = v.getTag() as Int
                    if (selectedRate == 512 && !CartoonPassportUtils.isVip()) {
                        showVipPayDialog("", false)
                        PingbackReporter.sendEvent(
                            21,
                            null, null,
                            "dhw_p_down_alert_buyvip", null
                        )
                        return@setOnClickListener
                    }

                    if (selectedRate == 16 && !CartoonPassportUtils.isLoggedIn()) {
                        Logger2.log("NphoneMultiDownloadPanel", "\u9009\u62e9720P\u6e05\u6670\u5ea6\uff0c\u9700\u8981\u767b\u5f55")
                        CartoonPassportUtils.launchLogin(activity, clickPb)
                        return@setOnClickListener
                    }

                    // Accepted choices update the button, close the menu, and persist the rate to
                    // the same three places initRateType writes.
                    rateType = selectedRate
                    var appCtx: Context
                    if (rateType == 512) {
                        rateButton?.setText(ResourceIdTable.rate_vip)
                        rateButton?.setBackgroundResource(R.drawable.rate_button_bg_vip)
                    } else {
                        appCtx = AppContext.get()
                        val labelRes = PlayerSettingsUtils.getRateLabelResId(rateType)
                        val label = appCtx.getString(labelRes)
                        rateButton?.setText(label)
                        rateButton?.setBackgroundResource(R.drawable.rate_button_bg)
                    }

                    PingbackReporter.sendWithSuffix(rateType, "dhw_p_dowp")
                    onHideSpinnerEvent()
                    adapter?.maxCount = rateType

                    val prefCtx = AppContext.get()
                    SharedPrefs.putDefaultInt(prefCtx, "USER_DOWNLOAD_RATE_TYPE", rateType)
                    val playbackState = PlaybackState2.getOrCreate(albumId)
                    playbackState.setErrorCode(rateType)
                }

                rateListLayout?.addView(itemView)
            }
        }

        val chevronRes = if (rateType == 512) R.drawable.rate_arrow_open_vip else R.drawable.rate_arrow_open
        rateButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRes, 0)
        rateListLayout?.visibility = View.VISIBLE
    }

    /**
     * VIP users see the member hint and no button; everyone else sees the button and no hint. The
     * colour is reset to orange each time, which is how hideTipRunnable undoes the green from
     * showCountTip.
     */
    private fun updateVipHint() {
        if (CartoonPassportUtils.isVipUser()) {
            vipHintView?.setText(AppContext.get().getString(ResourceIdTable.vip_hint_member))
            vipButton?.visibility = View.GONE
            vipHintView?.visibility = View.VISIBLE
        } else {
            vipHintView?.setText(AppContext.get().getString(ResourceIdTable.vip_hint_join))
            vipHintView?.visibility = View.GONE
            vipButton?.visibility = View.VISIBLE
        }
        vipHintView?.setTextColor(Color.parseColor("#E58E17"))
    }

    /**
     * When the cashier is hidden, login is required first and payment starts only on success;
     * closing the login does nothing. Otherwise payment starts at once.
     */
    private fun onBuyVipClicked() {
        PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip")
        if (VipPayLauncher.isCashierHidden()) {
            val act = activity
            if (act != null) {
                LoginGate.requireLogin(act, this.pingbackStatics, object : LockListener {
                    override fun doClose() = Unit

                    override fun doSuccess() {
                        startVipPay()
                    }
                })
            }
        } else {
            startVipPay()
        }
    }

    /**
     * Rewrites the list in place to keep only cards that are not downloaded, have a dl ctrl of 1
     * and a dl level other than 40. For a non-VIP user it also drops cards with a level of 20 or
     * more or comic_vip 1, and returns true if any were dropped. For example, with levels 10, 25
     * and 40 the result is the level 10 card alone and true. An empty list returns false and
     * leaves allDownloadable as it was.
     */
    private fun filterDownloadable(list: MutableList<_B>): Boolean {
        if (TextHelper.isCollectionEmpty(list)) return false

        val filtered = ArrayList<_B>()
        var needVip = false

        for (card in list) {
            val evt = card.click_event?.data
            // A card with no click event is checked against empty album and tv ids.
            val albumId = evt?.album_id ?: ""
            val tvId = evt?.tv_id ?: ""
            val isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId)
            // comic_vip counts only when the card has other info and the value parses as the
            // number 1. A non-numeric value counts as not VIP.
            val isComicVip = card.hasOtherInfo() && (card.other["comic_vip"]?.toIntOrNull() == 1)

            if (card.getDlCtrl() == 1) {
                allDownloadable = false
            }

            if (!isDownloaded && card.getDlCtrl() == 1
                && card.getDlLevel() != 40
            ) {
                if (card.getDlLevel() >= 20 || isComicVip) {
                    if (!CartoonPassportUtils.isVip()) {
                        needVip = true
                        continue
                    }
                }
                filtered.add(card)
            }
        }

        list.clear()
        list.addAll(filtered)
        return needVip
    }

    fun getRootView(): View? = rootView

    /**
     * Closes the rate list if it is open, resetting the button's selected state and arrow, and
     * returns true so onClick consumes the click. Returns false when the list is already closed.
     */
    override fun onHideSpinnerEvent(): Boolean {
        return if (rateListLayout?.visibility == View.VISIBLE) {
            rateButton?.setSelected(false)
            val icon = if (rateType == 512) R.drawable.rate_arrow_closed_vip else R.drawable.rate_arrow_closed
            rateButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            rateListLayout?.visibility = View.GONE
            true
        } else false
    }

    /**
     * The flag is set first so any late addSuccess is ignored. The pending tip restore is
     * cancelled, the subscription disposed and the login listener removed under the same hashCode
     * key it was registered with. With activity set to null, later dialog and download paths find
     * no activity and stop, so the panel cannot be reused.
     */
    fun destroy() {
        destroyed = true
        mainHandler.removeCallbacks(hideTipRunnable)
        subscription?.dispose()
        subscription = null
        episodeList = null
        recyclerView?.removeAllViews()
        adapter?.release()
        LoginListenerRegistry.getInstance().unregisterListener(this.hashCode().toString())
        downloadListener = null
        activity = null
        EventBusUtils.unregister(this)
    }

    /**
     * Raises the stored red-dot count by 1 when no selection is held, and by count otherwise. For
     * example, confirming a batch of five raises it by 5. It then shows the tip, rechecks the
     * download button and shows the free-traffic tip.
     */
    override fun onItemsAdded(count: Int) {
        if (this.selectedList == null) {
            PrefsStore.setDownloadRedDot(
                AppContext.get(), false,
                PrefsStore.getDownloadRedDot(AppContext.get()) + 1
            )
        } else {
            PrefsStore.setDownloadRedDot(
                AppContext.get(), false,
                PrefsStore.getDownloadRedDot(AppContext.get()) + count
            )
        }
        showCountTip(count)
        updateDownloadButton()
        TrafficFreeUtils.showUsingFreeTrafficTip()
    }

    companion object
}
