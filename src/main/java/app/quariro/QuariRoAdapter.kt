/*
 * Shows a grid of episode cards, each with its index, title, optional mark badge, duration,
 * play-selection highlight and a download state icon or percentage. setData fills the list and
 * registers a DownloadHandler with DownloadModuleHelper; progress messages then come back through
 * the DownloadCallback2 methods, which find the matching card by album and tv id and call
 * notifyItemChanged with a payload. bindItem either applies such a payload or does a full bind,
 * where getDownloadStatus works out the state. Tapping a card plays it, and tapping its bottom
 * area goes through handleStatusClick and the network checks before queueing a download. release
 * must be called to unregister the handler.
 */
package app.quariro

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import app.cartoon.config.ResourceConfigManager
import app.dialog5.AccountGuard
import app.dialog7.CopyTextDialog
import app.dialog7.QrCodePurchaseDialog
import app.dialog7.VipPurchaseDialog
import app.dialog7.VipPurchaseDialog2
import app.child.growth.EpisodeCardDataManager
import app.child.growth.PlayDataHelper
import app.child.growth.PlayerDataManager
import app.download.panel2.DownloadCallback2
import app.download.panel2.DownloadHandler
import app.download.panel2.DownloadListener2
import app.download2.DownloadModuleHelper
import app.log5.ListUtils
import logging.Logger2
import app.merch.PlayerSessionManager
import app.mode.PrefsStore
import app.network4.NetworkTypeUtils
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.resources6.DrawableResourceIds
import com.velreren.video.child.R
import app.resources7.ResourceIdTable
import app.util6.DeviceUtils2
import app.util6.MarkUtil
import app.util6.NetworkUtils2
import app.util6.PingbackReporter
import app.util6.TextHelper
import app.util6.ToastUtils
import app.util9.TrafficFreeUtils
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.common.FcCodeHelper
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.download.status.DownloadStatus
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.PlayData
import org.teldetix.video.view.PaddedImageSpan
import org.velreren.basecore.card.CardInternalNameEnum
import org.velreren.basecore.card.model.item._B
import org.velreren.video.module.download.exbean.DownloadObject
import org.velreren.video.module.download.exbean._SSD
import ui.binding.CardGridBinding

/**
 * mContext must be an Activity, because downloadBatch casts it to one; channelId picks the
 * per-channel player, session and data managers.
 */
class QuariRoAdapter(
    private val mContext: Context,
    private val channelId: Int
) : RecyclerView.Adapter<QuariRoAdapter.ItemViewHolder>(), DownloadCallback2 {

    /**
     * Backing list for every position; it is replaced as a whole in setData.
     */
    private val items = ArrayList<_B>()
    /**
     * Position of the card that is currently playing; -1 means no card is selected.
     */
    private var selectedIndex = -1
    /**
     * Handler registered with the download module while data is shown; it is null before setData
     * and after release.
     */
    private var handler: DownloadHandler? = null
    /**
     * Statistics context used for pingbacks and purchase dialogs; it may be null until setData
     * runs.
     */
    private var statics: BabelStatics? = null
    /**
     * Mark bitmaps keyed by URL, shared by all holders so that each URL loads once; nothing here
     * removes entries.
     */
    private val bitmapCache = HashMap<String, Bitmap>()
    /**
     * When true, cards that need a per-video payment may be downloaded without the purchase
     * dialog.
     */
    private var hasFreeAccess = false

    override fun onClear() {}
    override fun setLoading(loading: Boolean) {}
    override fun onFinish() {}
    override fun onLowStorage() {
        // Fixed low-storage warning shown as a short toast.
        ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续")
    }
    override fun onErrorCode(code: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflates with the application context from AppContext instead of the parent's context.
        val binding = CardGridBinding.inflate(
            LayoutInflater.from(AppContext.get()),
            parent, false
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position, null)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder, position, payloads)
    }

    /**
     * Both onBindViewHolder overloads end here, so the rules for partial and full binds live in
     * one place.
     */
    private fun bindItem(holder: ItemViewHolder, position: Int, payloads: List<Any>?) {
        Logger2.debug("edudl", "position:$position, payload:$payloads")
        // A null or empty payload list means a full bind; a non-empty one comes from
        // updateDownloadProgress (Float) or setSelectedIndex (Boolean).
        val hasPayload = !ListUtils.isEmpty(payloads)
        val item = items[position]
        // Index and tag are refreshed on every bind, so click handling and the numbered label
        // match the current position.
        holder.setIndex(position)
        holder.getBinding().root.setTag(holder)
        if (hasPayload) {
            // Partial update: Float payloads carry progress, Boolean payloads carry selection
            for (payload in payloads!!) {
                if (payload is Float || payload is Boolean) {
                    if (payload is Float) {
                        // Progress 100 is treated as finished. For example, 37.5 keeps DOWNLOADING
                        // and shows "37%", while 0 shows the downloading state with its percentage
                        // text left unchanged.
                        val status = if (payload == 100f) DownloadStatus.DOWNLOADDED_STATE
                            else DownloadStatus.DOWNLOADING
                        holder.setStatus(status)
                        if (status == DownloadStatus.DOWNLOADING && (payload as Number).toFloat() > 0f) {
                            holder.setProgress(payload.toFloat())
                        }
                    } else if (payload is Boolean) {
                        holder.setSelectedState(payload)
                    }
                } else return
            }
            // The payload path never reaches the full bind, so title, duration and status icon
            // keep their earlier values.
            return
        }
        // Full bind
        val status = getDownloadStatus(item, holder.getActionView())
        holder.setStatus(status)
        if (status == DownloadStatus.DOWNLOADING && holder.getActionView().tag is DownloadObject) {
            val obj = holder.getActionView().tag as DownloadObject
            if (obj.progress > 0) {
                holder.setProgress(obj.progress)
            }
        }
        // Title
        var title = if (!TextUtils.isEmpty(item.getStrOtherInfo("subtitle"))) {
            "${item.other["subtitle"]?.replace("", "", false)}"
        } else if (!TextUtils.isEmpty(item.getStrOtherInfo("_t"))) {
            "${item.other["_t"]}"
        } else if (!TextHelper.isCollectionShorterThan(item.meta, 1) && !TextHelper.isNullString(item.meta[0].text)) {
            "${item.meta[0].text}"
        } else ""
        // Title with the "bl" mark image, if any
        val blMark = MarkUtil.getMarkUrl(item, "bl")
        // A non-empty "bl" mark URL makes setTitle prefix the title with the loaded image.
        if (!TextUtils.isEmpty(blMark)) holder.setTitle(title, blMark)
        else holder.setTitle(title)

        // Duration
        val duration = if (item.other != null && item.other["duration"] != null) item.other["duration"]!!.toInt() else -1
        holder.setDuration(duration)
        holder.setSelectedState(selectedIndex == position)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Triggered by a tap on the card body. It does not change selectedIndex; the highlight moves
     * only through setSelectedIndex.
     */
    private fun playItemAt(holder: ItemViewHolder) {
        AccountGuard.getInstance().play(0)
        // Tapping the card that is already selected only shows a toast and starts nothing.
        if (holder.getIndex() == selectedIndex) {
            ToastUtils.showLongRes(R.string.tip_already_playing)
            return
        }
        val item = items[holder.getIndex()]
        // A card without click-event data cannot be played, so the tap is ignored.
        if (item.click_event == null || item.click_event.data == null) return
        val data = PlayDataHelper.buildPlayData(item, false, true, statics)
        var s = statics
        // Cards with a topic show name get new statistics that copy rseat and channel and add the
        // id of the channel's episode card as "block".
        if (!TextHelper.isNullString(item.getStrOtherInfo("topic_show_name"))) {
            s = BabelStatics()
            s.setRseat(statics?.getRseat() ?: "")
                .setChannel(statics?.getChannel() ?: "")
            val mgr = PlayerDataManager.getInstance(channelId).getDataMgr<EpisodeCardDataManager>(CardInternalNameEnum.play_old_program)
            val mCard = (mgr as EpisodeCardDataManager).card
            s.putExtra("block", mCard?.id ?: "")
        }
        PingbackHelper.sendBItem(s, "mulu", item, "${holder.getIndex()}")
        val playerStatistics = data.playerStatistics
        val isSeries = PlayDataHelper.isSeriesCard(item.card)
        PlayerSessionManager.sharedInstance().setUiOption(channelId, isSeries)
        // The play data is copied and then given RC check policy 2, the original player statistics
        // and cid 12.
        PlayerUiHandler.getInstance(channelId).play(
            PlayData.PlayDataBuilder()
                .copyFrom(data)
                .setRcCheckPolicy(2)
                .setPlayerStatistics(playerStatistics)
                .setCid(12)
                .build()
        )
    }

    private fun getDownloadStatus(item: _B?, view: View?): DownloadStatus {
        if (item == null) return DownloadStatus.NOMAL_STATE
        val clickEvent = item.click_event
        val albumId = if (clickEvent?.data != null) clickEvent.data.album_id else ""
        val tvId = if (clickEvent?.data != null) clickEvent.data.tv_id else ""
        val isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId)
        // Vip-only is set by the "comic_vip" extra equal to "1"; together with dlLevel of 20 or
        // more it drives the VIP branches below.
        val isVipOnly = TextUtils.equals(item.getStrOtherInfo("comic_vip"), "1")

        if (isDownloaded) {
            // A local record that is not yet finished is looked up in the module's full list to
            // get its live state.
            if (!DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId)) {
                val allDownloads = getAllDownloads()
                if (ListUtils.isEmpty(allDownloads)) {
                    // If the module reports no download objects at all, the unfinished record is
                    // shown as needing VIP login.
                    return DownloadStatus.NEED_LOGIN_VIP_STATE
                }
                for (obj in allDownloads) {
                    if (TextHelper.contentEquals(obj.albumId, albumId) &&
                        TextHelper.contentEquals(obj.tvId, tvId)) {
                        // With no view to tag, a match is reported as DOWNLOADING, without the
                        // finer mapping below.
                        if (view == null) return DownloadStatus.DOWNLOADING
                        // The matched object is kept in the view tag so bindItem can read its
                        // progress.
                        view.tag = obj
                        val dlStatus = obj.status
                        // The download module's DEFAULT maps to pending (shown as 0%). PAUSING,
                        // WAITING and FAILED all map to the waiting icon. Any other state, for
                        // example actively downloading, maps to DOWNLOADING.
                        if (dlStatus == org.velreren.video.module.download.exbean.DownloadStatus.DEFAULT)
                            return DownloadStatus.DOWNLOAD_PENDING
                        if (dlStatus == org.velreren.video.module.download.exbean.DownloadStatus.PAUSING ||
                            dlStatus == org.velreren.video.module.download.exbean.DownloadStatus.WAITING ||
                            dlStatus == org.velreren.video.module.download.exbean.DownloadStatus.FAILED)
                            return DownloadStatus.DOWNLOAD_WAITING
                        return DownloadStatus.DOWNLOADING
                    }
                }
                // Result unused: unmatched entries fall through to the downloaded state
                DownloadStatus.NEED_LOGIN_VIP_STATE
            }
            return DownloadStatus.DOWNLOADDED_STATE
        }

        if (item.getDlCtrl() != 1) return DownloadStatus.NO_COPYRIGHT_STATE
        if (item.getDlLevel() == 40) return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE
        // An account that has accepted the agreement or bound an email is given VIP_SUSPEND for
        // VIP-level cards, even when it is a VIP.
        if ((CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) &&
            (item.getDlLevel() >= 20 || isVipOnly)) return DownloadStatus.VIP_SUSPEND

        // Non-VIP users reach here for VIP-level cards only if the suspension check above did not
        // match.
        if (!CartoonPassportUtils.isVip() && (item.getDlLevel() >= 20 || isVipOnly))
            return DownloadStatus.NEED_LOGIN_VIP_STATE

        return DownloadStatus.NOMAL_STATE
    }

    private fun getAllDownloads(): List<DownloadObject> {
        return DownloadModuleHelper.getAllVideoList2()
    }

    /**
     * Call this on the main thread. The selection and free-access flags are set before the notify
     * calls, so the rebind already uses them.
     */
    fun setData(list: List<_B>, babelStatics: BabelStatics, selectedIndex: Int, hasFreeAccess: Boolean) {
        this.selectedIndex = selectedIndex
        this.hasFreeAccess = hasFreeAccess
        items.clear()
        statics = babelStatics
        notifyDataSetChanged()
        items.addAll(list)
        notifyDataSetChanged()
        // Calling setData again unregisters the previous handler before registering a new one.
        // Only the latest handler is removed in release().
        unregisterHandler()
        startTimer()
    }

    fun release() {
        unregisterHandler()
    }

    /**
     * Only the two affected rows are rebound, with Boolean payloads. For example, moving from 2 to
     * 5 sends true to row 5 and false to row 2.
     */
    fun setSelectedIndex(index: Int) {
        if (selectedIndex != index) {
            notifyItemChanged(index, true)
            notifyItemChanged(selectedIndex, false)
        }
        selectedIndex = index
    }

    fun getContext(): Context = mContext

    /**
     * Registers a new handler with the module's main-UI handlers and at once posts an empty
     * message with what 6 to it.
     */
    protected fun startTimer() {
        handler = DownloadHandler().apply { setCallback(this@QuariRoAdapter) }
        DownloadModuleHelper.addMainUiHandler(handler)
        handler?.sendEmptyMessage(6)
    }

    /**
     * Removes the handler from the module and drops its queued messages, so no callbacks reach
     * this adapter afterwards.
     */
    protected fun unregisterHandler() {
        DownloadModuleHelper.removeMainUiHandler(handler)
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun updateDownload(obj: DownloadObject) {
        updateDownloadProgress(obj, -1)
    }

    override fun onProgressMessage(message: Message?) {
        if (message == null) return
        // message.obj must be a DownloadObject; only the five statuses listed below cause a
        // refresh, and all others are ignored.
        val obj = message.obj as DownloadObject
        Logger2.debug("Allegro", "refreshSingleView # progress", obj.progress)
        val status = obj.status
        when (status) {
            org.velreren.video.module.download.exbean.DownloadStatus.DOWNLOADING,
            org.velreren.video.module.download.exbean.DownloadStatus.WAITING,
            org.velreren.video.module.download.exbean.DownloadStatus.FAILED,
            org.velreren.video.module.download.exbean.DownloadStatus.FINISHED,
            org.velreren.video.module.download.exbean.DownloadStatus.STARTING -> {
                updateDownloadProgress(obj, message.arg1)
            }
            else -> {}
        }
    }

    override fun onRefresh() {}

    /**
     * Every card whose album and tv id match the object is refreshed; the position argument is not
     * used for matching.
     */
    private fun updateDownloadProgress(downloadObject: DownloadObject, position: Int) {
        items?.let { list ->
            for (idx in list.indices) {
                val item = list[idx]
                val clickEvent = item.click_event
                val albumId = if (clickEvent?.data != null) clickEvent.data.album_id else ""
                val tvId = if (clickEvent?.data != null) clickEvent.data.tv_id else ""
                if (TextHelper.contentEquals(downloadObject.albumId, albumId) &&
                    TextHelper.contentEquals(downloadObject.tvId, tvId)) {
                    val status = downloadObject.status
                    // A failed download triggers a full rebind of the first match, so
                    // getDownloadStatus picks the icon, and the loop stops there.
                    if (status == org.velreren.video.module.download.exbean.DownloadStatus.FAILED) {
                        notifyItemChanged(idx)
                        return
                    }
                    if (status == org.velreren.video.module.download.exbean.DownloadStatus.FINISHED) {
                        // Finished downloads are forced to 100 on the shared object, which
                        // bindItem then turns into the downloaded state.
                        downloadObject.progress = 100f
                    }
                    notifyItemChanged(idx, downloadObject.progress)
                }
            }
        }
    }

    /**
     * Inner class, so holders read the adapter's items, statics, cache and hasFreeAccess directly.
     */
    inner class ItemViewHolder(private val binding: CardGridBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * Last status set by setStatus; onClick and startDownloadAt decide from it.
         */
        private var status = DownloadStatus.NOMAL_STATE
        private var position = 0
        private val actionView: View = binding.cardBottomLayout

        /**
         * Labels are 1-based and zero-padded below ten: index 0 shows "01" and index 9 shows "10".
         */
        fun setIndex(index: Int) {
            position = index
            binding.cardSubtitle.setText(
                if (index + 1 < 10) "0${index + 1}" else "${index + 1}"
            )
        }

        /**
         * Progress shares the cardTitle view, which setStatus shows only for the DOWNLOADING and
         * DOWNLOAD_PENDING states.
         */
        fun setProgress(progress: Float) {
            binding.cardTitle.setText("${progress.toInt()}%")
        }

        /**
         * Without a mark the plain title is set at once. With a mark, a cached bitmap is used
         * right away; otherwise the title is set only when the asynchronous load ends, and on
         * failure it falls back to the plain text.
         */
        fun setTitle(title: String, markUrl: String? = null) {
            val content = SpannableString(title)
            if (markUrl != null) {
                if (bitmapCache.get(markUrl) != null) {
                    setFreeBadge(title, bitmapCache.get(markUrl)!!)
                    return
                }
                ImageLoader.loadBitmapDefault(getContext(), markUrl, object : ImageLoadCallback {
                    override fun onSuccess(url: String?, bitmap: Bitmap?) {
                        if (bitmap != null) {
                            bitmapCache[markUrl] = bitmap
                            setFreeBadge(title, bitmap)
                        } else {
                            binding.cardDesc.setText(content)
                        }
                    }
                    override fun onFailure(url: String?) {
                        binding.cardDesc.setText(content)
                    }
                })
            } else {
                binding.cardDesc.setText(content)
            }
        }

        /**
         * Negative input keeps the old text. For example, 3725 gives "01:02:05", 65 gives "01:05"
         * and 0 gives "00:00".
         */
        fun setDuration(seconds: Int) {
            if (seconds < 0) return
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val secs = seconds % 60
            val sb = StringBuilder()
            sb.append(formatTime(hours, false, false))
            sb.append(formatTime(minutes, true, false))
            sb.append(formatTime(secs, true, true))
            binding.cardTag.setText(sb)
        }

        /**
         * Positive values below ten get a leading zero. A zero value shows "00" only where
         * needsZero is set, which is why zero hours disappear. Values of ten or more are not
         * padded.
         */
        private fun formatTime(value: Int, needsZero: Boolean, isLast: Boolean): String {
            if (value > 0) {
                if (value < 10) {
                    return "0$value" + if (isLast) "" else ":"
                }
                return "$value" + if (isLast) "" else ":"
            }
            if (needsZero) return if (isLast) "00" else "00:"
            return ""
        }

        fun getActionView(): View = actionView
        fun getIndex(): Int = position

        fun getBinding(): CardGridBinding = binding

        /**
         * Both the card root and the bottom layout use this listener, told apart by the view id.
         */
        override fun onClick(v: View) {
            if (v.getId() == R.id.card_bottom_layout) {
                val tag = binding.root.getTag() as ItemViewHolder
                val status = tag.status
                // Cards already downloaded or in the queue only show a toast; the pingback below
                // is sent on both paths.
                if (status == DownloadStatus.DOWNLOADDED_STATE ||
                    status == DownloadStatus.DOWNLOADING ||
                    status == DownloadStatus.DOWNLOAD_PENDING ||
                    status == DownloadStatus.DOWNLOAD_WAITING) {
                    ToastUtils.showShortText("已经在下载列表")
                } else {
                    startDownloadAt(position)
                }
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(statics, "mulu", "download")
                )
            } else {
                playItemAt(this)
            }
        }

        /**
         * Each state shows either the icon in cardCover or the percentage in cardTitle, never
         * both.
         */
        fun setStatus(mState: DownloadStatus) {
            this.status = mState
            when (mState) {
                DownloadStatus.DOWNLOADDED_STATE -> {
                    binding.cardCover.loadImageResource(R.drawable.iconDownloaded)
                    binding.cardCover.setVisibility(View.VISIBLE)
                    binding.cardTitle.setVisibility(View.GONE)
                }
                DownloadStatus.DOWNLOADING -> {
                    binding.cardCover.setVisibility(View.GONE)
                    binding.cardTitle.setVisibility(View.VISIBLE)
                }
                DownloadStatus.DOWNLOAD_PENDING -> {
                    binding.cardCover.setVisibility(View.GONE)
                    binding.cardTitle.setVisibility(View.VISIBLE)
                    binding.cardTitle.setText("0%")
                }
                DownloadStatus.DOWNLOAD_WAITING -> {
                    binding.cardCover.loadImageResource(R.drawable.iconDownloadWaiting)
                    binding.cardCover.setVisibility(View.VISIBLE)
                    binding.cardTitle.setVisibility(View.GONE)
                }
                // The normal state and all states that need VIP, payment or a suspension check
                // share the plain download icon; the difference shows only on tap.
                DownloadStatus.NOMAL_STATE,
                DownloadStatus.NEED_LOGIN_VIP_STATE,
                DownloadStatus.NEED_PAY_FOR_VIDEO_STATE,
                DownloadStatus.VIP_SUSPEND -> {
                    binding.cardCover.loadImageResource(R.drawable.iconDownload)
                    binding.cardCover.setVisibility(View.VISIBLE)
                    binding.cardTitle.setVisibility(View.GONE)
                }
                DownloadStatus.NO_COPYRIGHT_STATE -> {
                    binding.cardCover.loadImageResource(R.drawable.iconNoCopyright)
                    binding.cardCover.setVisibility(View.VISIBLE)
                    binding.cardTitle.setVisibility(View.GONE)
                }
                else -> {}
            }
        }

        /**
         * handleStatusClick runs first and may show a dialog; the network checks and the queueing
         * follow only when it returns true.
         */
        fun startDownloadAt(index: Int) {
            val item = if (items != null) items[index] else null
            if (handleStatusClick(status) && item != null) {
                checkNetworkAndDownload(item, index)
            }
        }

        /**
         * Two characters are put before the title, and the image span (flag 33,
         * exclusive-exclusive) covers exactly those two, so the badge image replaces them on
         * screen.
         */
        private fun setFreeBadge(str: String, bitmap: Bitmap) {
            val sp = SpannableString("免费$str")
            sp.setSpan(
                PaddedImageSpan(
                    getContext(), bitmap, 0,
                    AppContext.get().getResources().getDimensionPixelOffset(R.dimen.free_badge_width),
                    AppContext.get().getResources().getDimensionPixelOffset(R.dimen.free_badge_height)
                ), 0, 2, 33
            )
            binding.cardDesc.setText(sp)
        }

        /**
         * Selection switches the playing icon for the index label and recolors both the title and
         * the duration text.
         */
        fun setSelectedState(selected: Boolean) {
            if (selected) {
                binding.root.setSelected(true)
                binding.cardIcon.setVisibility(View.VISIBLE)
                binding.cardIcon.loadImageResource(R.drawable.iconPlaying)
                binding.cardSubtitle.setVisibility(View.GONE)
                binding.cardDesc.setTextColor(getContext().getResources().getColor(R.color.textSelected))
                binding.cardTag.setTextColor(getContext().getResources().getColor(R.color.textSelected))
            } else {
                binding.root.setSelected(false)
                binding.cardIcon.setVisibility(View.GONE)
                binding.cardSubtitle.setVisibility(View.VISIBLE)
                binding.cardDesc.setTextColor(getContext().getResources().getColor(R.color.textNormal))
                binding.cardTag.setTextColor(getContext().getResources().getColor(R.color.textNormal))
            }
        }

        // Returns true when the download may start right away
        private fun handleStatusClick(status: DownloadStatus): Boolean {
            when (status) {
                DownloadStatus.NO_COPYRIGHT_STATE -> {
                    statics?.let {
                        CopyTextDialog(getContext(), it)
                            .setCopyText(getContext().getString(R.string.tip_no_copyright))
                            .setAutoDismissDelay(2000)
                            .setTextSizeSp(11)
                            .show()
                    }
                    return false
                }
                DownloadStatus.VIP_SUSPEND -> {
                    LoginChecker.showSecurityDialog(getContext())
                    return false
                }
                // Free access skips payment. Otherwise large screens get a QR purchase dialog and
                // other screens a VIP purchase dialog; both return false, and so does a null
                // statics.
                DownloadStatus.NEED_PAY_FOR_VIDEO_STATE -> {
                    if (hasFreeAccess) return true
                    statics?.let {
                        if (DeviceUtils2.isLargeScreen()) {
                            val tipInfo = ResourceConfigManager.getInstance().getClickEvent("download")
                            QrCodePurchaseDialog(getContext(), it, tipInfo).show()
                            return false
                        } else {
                            VipPurchaseDialog2(getContext(), it).show()
                        }
                    }
                    return false
                }
                DownloadStatus.NEED_LOGIN_VIP_STATE -> {
                    // The stored age parameter picks the fallback pay code used by the purchase
                    // dialog below.
                    val ageParams = PrefsStore.get(AppContext.get(), "age_params", 0) as Int
                    val vipCode = FcCodeHelper.getCode(ageParams, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER)
                    // When the feature is disabled and this user's flag "SHOW_VIP_TRY_USE1" is not
                    // set, LoginChecker.showPingback runs instead of the purchase flow.
                    if (CartoonPassportUtils.isFeatureDisabled() &&
                        !PrefsStore.getBoolean(AppContext.get(), "${CartoonPassportUtils.getUserId()}SHOW_VIP_TRY_USE1", false)) {
                        LoginChecker.showPingback(getContext(), 1)
                        return false
                    }
                    if (CartoonPassportUtils.isVipUser()) return true
                    VipPurchaseDialog(getContext(), statics)
                        .setFallbackPayId(vipCode)
                        .setProductId("P-VIP-0002")
                        .setStatsExtra("dhw_down_alert_buyvip")
                        .setDialogTitle(getContext().getString(R.string.vipDialogTitle))
                        .setBannerType(2)
                        .show()
                    PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null)
                    return false
                }
                // Downloaded and queued states return true, but onClick stops them before this
                // point; in practice only NOMAL_STATE goes on to download.
                DownloadStatus.DOWNLOADDED_STATE,
                DownloadStatus.DOWNLOADING,
                DownloadStatus.DOWNLOAD_PENDING,
                DownloadStatus.DOWNLOAD_WAITING,
                DownloadStatus.NOMAL_STATE -> return true
                else -> return false
            }
        }

        init {
            binding.root.setOnClickListener(this@ItemViewHolder)
            binding.cardBottomLayout.setOnClickListener(this@ItemViewHolder)
        }
    }

    /**
     * Checks run in this order: no network shows a network dialog; a non-WiFi network without
     * mobile download permission shows the no-WiFi dialog; otherwise the download proceeds.
     */
    private fun checkNetworkAndDownload(item: _B, index: Int) {
        val status = NetworkUtils2.getNetworkStatus(mContext)
        if (!NetworkUtils2.isNetworkAvailable()) {
            LoginChecker.showNetworkDialog(mContext, BabelStatics(), false)
            return
        }
        if (status != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(mContext, BabelStatics())
            return
        }
        val itemList = ArrayList<_B>()
        itemList.add(item)
        // A free-traffic plan that is ordered but no longer usable on mobile data needs agreement,
        // either given earlier or through the dialog, whose callback then starts the download.
        if (NetworkTypeUtils.isMobileNetwork(AppContext.get()) &&
            TrafficFreeUtils.isFreeTrafficOrdered() &&
            !TrafficFreeUtils.isFreeTrafficUsable()) {
            if (TrafficFreeUtils.downloadAgreed) {
                downloadBatch(itemList, index)
            } else {
                TrafficFreeUtils.showOverFreeTrafficDialog(mContext) {
                    downloadBatch(itemList, index)
                }
            }
        } else {
            downloadBatch(itemList, index)
        }
    }

    /**
     * On success the card is fully rebound so getDownloadStatus reads the new local record, and
     * the free-traffic tip is shown.
     */
    private fun downloadBatch(list: List<_B>, index: Int) {
        val downloadListener2 = object : DownloadListener2 {
            override fun addCancel() {}
            override fun addSuccess(videoObjs: List<_SSD>) {
                notifyItemChanged(index)
                TrafficFreeUtils.showUsingFreeTrafficTip()
            }
        }
        // Uses the channel's current playback rate, or 4 when there is none, as the download rate.
        val rate = PlayerSessionManager.sharedInstance().getCurrentRate(channelId)
        DownloadModuleHelper.addPlayerDownloadTasks(
            mContext as Activity, list,
            rate?.rate ?: 4,
            2, false, false,
            downloadListener2
        )
    }
}
