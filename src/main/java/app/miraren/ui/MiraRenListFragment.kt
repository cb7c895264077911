/*
 * Shows the current session's captured requests as a filterable list, in the reverse of the
 * store's order. Each refresh reads the store's index entries and keeps those that pass the
 * status, method and page filters. It maps them to MockRow items for MockRowAdapter and rebuilds
 * the summary line. The three filter fields are shared state: popup chips write them and call
 * refreshList, which reads them. The store listener is registered only between onResume and
 * onPause. A row click passes its traceId to the host activity.
 */
package app.miraren.ui

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.netutil.CaptureIndexEntry
import app.netutil.CaptureStore
import app.netutil.DebugMiraRenManager
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.debug.miraren.ui.DebugNetworkCaptureActivity
import com.velreren.video.child.view.FontTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 请求列表页。
 *
 * 这一页同时负责：
 * - 读取当前 session 的请求索引
 * - 显示采集状态和过滤信息
 * - 管理筛选弹层
 * - 打开单条请求详情
 * - 清空当前 session 的记录（内存索引 + JSONL）
 */
class MiraRenListFragment : BaseFragmentWithoutBinding(), CaptureStore.Listener {

    companion object {
    }

    /** 请求列表容器。 */
    private var recyclerView: RecyclerView? = null

    /** 空状态文案。 */
    private var emptyView: FontTextView? = null

    /** 顶部标题。 */
    private var titleView: TextView? = null

    /** 右上角筛选按钮。 */
    private var filterButton: TextView? = null

    /** 清空记录按钮。 */
    private var clearButton: TextView? = null

    /** 顶部摘要信息，展示采集状态和当前筛选结果。 */
    private var summaryView: FontTextView? = null

    /** RecyclerView 适配器。 */
    private var adapter: MockRowAdapter? = null

    /** RecyclerView 布局管理器。 */
    private var layoutManager: LinearLayoutManager? = null

    /** 当前打开的筛选弹层。 */
    private var filterPopup: PopupWindow? = null

    /** 状态筛选：0=全部，1=成功，2=失败。 */
    private var statusFilter = 0

    /** 方法筛选：0=全部，1=GET，2=POST。 */
    private var methodFilter = 0

    /** 页面筛选值，null 表示“所有页面”。 */
    private var pageFilter: String? = null

    /** 网络采集管理器。 */
    private val manager = DebugMiraRenManager

    /** 时间展示格式化器。 */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    override fun getLayoutResId(): Int = R.layout.frag_debugnet_capture_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run before setupRecyclerView, because setupRecyclerView attaches the
        // adapter to the recyclerView assigned here; if the order were swapped, the list would
        // never get an adapter.
        bindViews(view)
        bindHeaderViews(view)
        setupRecyclerView()
        ensureCaptureEnabled()
        // Fills the list once right away; ensureCaptureEnabled may answer later through its
        // callback, which refreshes again.
        refreshList()
    }

    override fun onResume() {
        super.onResume()
        // 仅在前台监听数据变化。
        getRecordStore().addListener(this)
        // Changes made while paused were not heard, so the list is rebuilt on every return to the
        // foreground.
        refreshList()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors the addListener in onResume. The popup is dismissed because it is anchored to
        // this page's button.
        getRecordStore().removeListener(this)
        dismissFilterPopup()
    }

    override fun onDestroyView() {
        dismissFilterPopup()
        super.onDestroyView()
        // After these fields are nulled, every UI write in this class goes through ?. and does
        // nothing, so late callbacks do not touch the destroyed views.
        recyclerView?.adapter = null
        recyclerView = null
        emptyView = null
        titleView = null
        filterButton = null
        clearButton = null
        summaryView = null
        adapter = null
        layoutManager = null
    }

    override fun onDataChanged() {
        // 通过 View.post 切回主线程刷新 UI。
        recyclerView?.post {
            // The posted block can run after the fragment has left its host, so it is checked
            // again at run time. If recyclerView is already null, nothing is posted and the change
            // is picked up by the next onResume refresh.
            if (isAdded && !isDetached) {
                refreshList()
            }
        }
    }

    /**
     * 首次进入页面时确保采集已打开。
     *
     * 如果入口开关或内网条件不满足，这里仅给用户提示，不做静默重试。
     */
    private fun ensureCaptureEnabled() {
        // Does nothing when capture is already active; otherwise it asks the manager to enable it
        // and handles the result in the callback.
        if (manager.isActive()) {
            return
        }
        manager.setCaptureEnabled(true, null) { active ->
            if (!isAdded || isDetached) {
                // The callback can arrive after the fragment is gone, and refreshList or the toast
                // would then act on a detached page.
                return@setCaptureEnabled
            }
            // Refreshes even on success, so the summary switches to the enabled status text.
            refreshList()
            if (!active) {
                ToastUtils.showShortText("入口状态或内网条件不满足，无法开启网络捕捉")
            }
        }
    }

    /**
     * 当前 session 的记录 store。
     */
    private fun getRecordStore(): CaptureStore = manager.getStats()

    /**
     * 判断索引项是否满足当前的状态、方法和页面筛选条件。
     */
    private fun matchesFilters(entry: CaptureIndexEntry): Boolean {
        // Any statusFilter or methodFilter value other than 1 or 2, including 0, lets every entry
        // through that check. Methods are compared case-insensitively, so "get" counts as GET. A
        // method such as PUT passes only when methodFilter is 0.
        when (statusFilter) {
            1 -> if (!entry.success) return false
            2 -> if (entry.success) return false
        }
        when (methodFilter) {
            1 -> if (!"GET".equals(entry.method, ignoreCase = true)) return false
            2 -> if (!"POST".equals(entry.method, ignoreCase = true)) return false
        }
        val page = pageFilter
        // Pages are compared through pageNameOf, the same function that builds the chip values, so
        // a chosen page always matches the names shown in the rows.
        return page == null || pageNameOf(entry) == page
    }

    /**
     * 把 store 返回的索引项转换成 UI 行模型。
     */
    private fun toRow(entry: CaptureIndexEntry): MockRow {
        // An empty or null path shows as "/", so method GET with path "" gives "GET  /". Mock
        // entries get a "[MOCK] " prefix.
        val rawPath = "${entry.method}  ${(entry.path?.takeIf { it.isNotEmpty() } ?: "/")}"
        val title = if (entry.mock) "[MOCK] $rawPath" else rawPath
        // The status code appears only for successful entries; any failed entry shows the failure
        // label whatever its code.
        val status = if (entry.success) "${entry.statusCode}" else "失败"
        val host = entry.host?.takeIf { it.isNotEmpty() } ?: "-"
        // Keeps only the text after the last '/', so "a/b/c.json" becomes "c.json".
        val mockFile = entry.mockFile?.let { path ->
            if (path.contains('/')) path.substringAfterLast('/') else path
        }
        val subtitle = buildString {
            // The time uses the HH:mm:ss.SSS format, so only the time of day is shown, not the
            // date.
            append("$host · ${pageNameOf(entry)} · ${entry.durationMs}ms · ${timeFormat.format(Date(entry.timestampMillis))}")
            mockFile?.let {
                append(" · ")
                append(it)
            }
        }
        // extra carries the traceId that openRequestDetail later passes to the activity; a row
        // whose traceId is null cannot open a detail page.
        return MockRow(
            title = title,
            status = status,
            failed = !entry.success,
            subtitle = subtitle,
            extra = entry.traceId
        )
    }

    /**
     * 更新顶部摘要。
     *
     * 标题区只显示“状态 + 当前 session 数量 + 当前筛选结果”。
     */
    private fun updateSummary(all: List<CaptureIndexEntry>, filteredCount: Int) {
        // Failures are counted over all entries, not the filtered ones. With 10 entries, 3 failed
        // and 4 passing the filters, the text ends "共 10 条 · 失败 3 · 所有页面 · 当前 4 条". The "当前" part
        // is left out when nothing is filtered away.
        val failed = all.count { !it.success }
        val pageInfo = pageFilter?.let { " · 页面：$it" } ?: " · 所有页面"
        val filterInfo = if (filteredCount == all.size) {
            ""
        } else {
            " · 当前 $filteredCount 条"
        }
        val captureStatus = if (manager.isActive()) "采集已开启" else "采集已关闭"
        summaryView?.text = "$captureStatus · 共 ${all.size} 条 · 失败 $failed$pageInfo$filterInfo"
    }

    /**
     * 把样式应用到单个筛选 chip 上。
     */
    private fun setChipSelected(chip: FontTextView, selected: Boolean) {
        chip.isSelected = selected
        // Selection is shown with underline and bold. Clearing with and-inv removes only the
        // underline bit and keeps the chip's other paint flags.
        chip.paintFlags = if (selected) {
            chip.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            chip.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
        chip.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * 用当前筛选结果重建请求列表。
     *
     * 重建完成后同时刷新空状态、标题和摘要；
     * 如果当前不在顶部，则保持当前滚动位置。
     */
    private fun refreshList() {
        val entries = getRecordStore().entries
        val filtered = entries.filter { matchesFilters(it) }
        // Reversing puts the store's last entry in row 0.
        val rows = filtered.reversed().map { toRow(it) }
        adapter?.setRows(rows)
        emptyView?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        titleView?.text = "网络请求记录"
        updateSummary(entries, filtered.size)
        // findFirstVisibleItemPosition returns -1 when nothing is shown, and a null layoutManager
        // counts as 0. Both pass the <= 0 test, so an empty or fresh list also scrolls to the top.
        if ((layoutManager?.findFirstVisibleItemPosition() ?: 0) <= 0) {
            // 只有用户本来就停在列表顶部时，才自动跳回最新数据。
            recyclerView?.scrollToPosition(0)
        }
    }

    private fun setupRecyclerView() {
        val rowLayoutManager = LinearLayoutManager(context)
        layoutManager = rowLayoutManager
        // The click lambda is created once here and used for every row bound by this adapter.
        val rowAdapter = MockRowAdapter { row ->
            // 列表这里只把 traceId 交给宿主 Activity 打开详情。
            openRequestDetail(row)
        }
        adapter = rowAdapter
        recyclerView?.layoutManager = rowLayoutManager
        recyclerView?.adapter = rowAdapter
    }

    private fun bindHeaderViews(view: View) {
        view.findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackClicked(it) }
        titleView = view.findViewById<TextView>(R.id.tv_top_title)?.apply {
            text = "网络请求记录"
        }
        filterButton = view.findViewById<TextView>(R.id.tv_top_right_action)?.apply {
            visibility = View.VISIBLE
            text = "筛选"
            // The filter button is both the trigger and the anchor that the popup drops down from.
            setOnClickListener { showFilterPopup(this) }
        }
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.rv_network_rows)
        emptyView = view.findViewById(R.id.tv_empty)
        summaryView = view.findViewById(R.id.tv_summary)
        clearButton = view.findViewById<TextView>(R.id.tv_clear)?.apply {
            // Clearing only starts a confirmation dialog; nothing is deleted until the user
            // confirms.
            setOnClickListener { confirmClear() }
        }
    }

    /**
     * substringBefore returns the whole key when there is no '#'. For example, activityName null
     * with pageKey "Home#3" gives "Home", and pageKey "?#x" falls through to 未知页面.
     */
    private fun pageNameOf(entry: CaptureIndexEntry): String {
        // 列表页筛选/展示优先使用 Activity 名称，
        // 缺失时再退回 pageKey 的页面部分。
        return entry.activityName?.takeIf { it.isNotBlank() }
            ?: entry.pageKey?.substringBefore('#')?.takeIf { it.isNotBlank() && it != "?" }
            ?: "未知页面"
    }

    /**
     * The options are the all-pages entry with value null, then the host's traceId if it is
     * non-blank and equals a page name. Next come distinct page names, starting from the store's
     * last entry. The linked set drops repeats, so pages [A, B, A] give 所有页面, A, B.
     */
    private fun buildPageOptions(entries: List<CaptureIndexEntry>): List<Pair<String, String?>> {
        val options = mutableListOf<Pair<String, String?>>()
        val added = linkedSetOf<String>()
        options.add("所有页面" to null)

        val pages = entries.reversed().map { pageNameOf(it) }
        val current = (activity as? DebugNetworkCaptureActivity)?.traceId
            ?.takeIf { it.isNotBlank() }

        if (current != null && current in pages) {
            if (added.add(current)) {
                options.add("当前页面：$current" to current)
            }
        }
        for (page in pages) {
            if (added.add(page)) {
                options.add(page to page)
            }
        }
        // When the chosen page no longer appears in any entry, for example after a reset, it is
        // still listed so the selected chip stays visible and can be switched off.
        pageFilter?.let { current ->
            if (added.add(current)) {
                options.add(current to current)
            }
        }
        return options
    }

    private fun <T> populateChips(
        container: ViewGroup,
        items: List<Pair<String, T>>,
        selectedValue: T,
        onSelect: (T) -> Unit
    ) {
        // Returns without touching the container when the fragment has no context.
        val ctx = context ?: return
        val inflater = LayoutInflater.from(ctx)
        val padX = resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        val padY = resources.getDimensionPixelSize(R.dimen.dimen_3dp)
        val rowGap = resources.getDimensionPixelSize(R.dimen.dimen_8dp)
        val marginEnd = resources.getDimensionPixelSize(R.dimen.dimen_8dp)

        container.removeAllViews()
        for ((label, value) in items) {
            // The chip is inflated without being attached, so the layout params set below are the
            // ones it keeps.
            val chip = inflater.inflate(R.layout.item_debugnet_filter_chip, container, false) as FontTextView
            chip.text = label
            chip.layoutParams = buildChipLayoutParams(container, marginEnd, rowGap)
            // Tying the chip width to the popup width keeps long page names inside the panel.
            chip.maxWidth = computeChipMaxWidth()
            chip.setPadding(padX, padY, padX, padY)
            // The check uses ==, so a null selectedValue marks the 所有页面 chip that carries null.
            setChipSelected(chip, value == selectedValue)
            chip.setOnClickListener {
                // The filter field is updated and the list refreshed before the chip styles
                // change. Only FontTextView siblings are reset below.
                onSelect(value)
                setChipSelected(chip, true)
                // 同组 chip 只能有一个选中态，这里手动清理其余项的选中样式。
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    if (child === chip || child !is FontTextView) {
                        continue
                    }
                    setChipSelected(child, false)
                }
            }
            container.addView(chip)
        }
    }

    /**
     * chip 最大宽度：弹层宽度减去左右内边距。
     */
    private fun computeChipMaxWidth(): Int {
        // If the popup is 700 px and the 32dp dimension is 40 px, chips get at most 620 px. Any
        // result below 1 is raised to 1.
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.dimen_32dp) * 2
        return (computePopupWidth() - horizontalPadding).coerceAtLeast(1)
    }

    /**
     * 根据屏幕宽度计算筛选面板宽度。
     */
    private fun computePopupWidth(): Int {
        // The lower bound is never above the upper bound, so coerceIn cannot throw. For example,
        // with a 2000 px screen and 64dp as 150 px, the phone max is 1700. With a wide max of
        // 1300, a compact max of 1000 is raised to 1300. On a 1000 px screen the phone max of 700
        // caps every case at 700.
        val screenWidth = resources.displayMetrics.widthPixels
        val widePopupMax = resources.getDimensionPixelSize(R.dimen.dimen_520dp)
        val compactPopupMax = resources.getDimensionPixelSize(
            if (DeviceUtils2.isLargeScreen()) R.dimen.dimen_408dp4 else R.dimen.dimen_400dp
        )
        val phonePopupMax =
            (screenWidth - resources.getDimensionPixelSize(R.dimen.dimen_64dp) * 2).coerceAtLeast(1)
        return compactPopupMax.coerceIn(
            minimumValue = minOf(widePopupMax, phonePopupMax),
            maximumValue = phonePopupMax
        )
    }

    /**
     * chip 的布局参数同时兼容 `FlexboxLayout` 和普通 `LinearLayout`。
     */
    private fun buildChipLayoutParams(
        container: ViewGroup,
        marginEnd: Int,
        rowGap: Int
    ): ViewGroup.LayoutParams {
        // Any container that is not a FlexboxLayout gets LinearLayout params, with the same
        // margins in both branches.
        return if (container is FlexboxLayout) {
            FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // chip 之间留出横向和纵向间距。
                setMarginEnd(marginEnd)
                bottomMargin = rowGap
            }
        } else {
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMarginEnd(marginEnd)
                bottomMargin = rowGap
            }
        }
    }

    /**
     * 展示筛选弹层。
     *
     * 筛选条件变化后立即重绘列表。
     */
    private fun showFilterPopup(anchor: View) {
        // Any open popup is closed first, so at most one popup is tracked at a time.
        dismissFilterPopup()
        val ctx = context ?: return
        val inflater = LayoutInflater.from(ctx)
        val view = inflater.inflate(R.layout.popup_debugnet_filter, null)

        // 状态筛选
        val statusItems = listOf("全部" to 0, "成功" to 1, "失败" to 2)
        // Each group's callback writes its filter field and rebuilds the list at once while the
        // popup stays open.
        populateChips(
            view.findViewById(R.id.chip_status),
            statusItems,
            statusFilter
        ) { v ->
            statusFilter = v
            refreshList()
        }

        // 方法筛选
        val methodItems = listOf("全部" to 0, "GET" to 1, "POST" to 2)
        populateChips(
            view.findViewById(R.id.chip_method),
            methodItems,
            methodFilter
        ) { v ->
            methodFilter = v
            refreshList()
        }

        // 页面筛选（动态生成）
        val entries = getRecordStore().entries
        // Page options come from the entries present when the popup opens; pages that arrive while
        // it is open appear only after it is reopened.
        val pageItems = buildPageOptions(entries)
        populateChips(
            view.findViewById(R.id.chip_page),
            pageItems,
            pageFilter
        ) { v ->
            pageFilter = v
            refreshList()
        }

        val popup = PopupWindow(
            view,
            computePopupWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // The transparent background, outside touch and focus together let a tap outside the panel
        // dismiss it.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        val animStyle = R.style.ChildScreenDialogAnimStyle
        popup.animationStyle = animStyle
        popup.setOnDismissListener { 
            // The identity check stops a stale popup's late dismiss from clearing the reference to
            // a newer popup.
            if (filterPopup === popup) {
                filterPopup = null
            }
        }
        filterPopup = popup
        // Gravity.END aligns the panel with the end edge of the filter button.
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    /**
     * 手动关闭筛选弹层。
     *
     * 销毁视图、暂停页面或重建弹层前调用。
     */
    private fun dismissFilterPopup() {
        filterPopup?.dismiss()
        filterPopup = null
    }

    /**
     * 打开指定请求的详情页。
     *
     * 仅当宿主是 DebugNetworkCaptureActivity 时才能打开详情。
     */
    private fun openRequestDetail(row: MockRow) {
        // Nothing happens when the row has no traceId or when the host is not
        // DebugNetworkCaptureActivity.
        row.extra?.let { traceId ->
            (activity as? DebugNetworkCaptureActivity)?.showDetail(traceId)
        }
    }

    /**
     * 清空当前 session 的统计与详情文件。
     *
     * 这里提供的是“手动重置本次会话观测结果”的能力。
     */
    private fun confirmClear() {
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setMessage("确认清空当前 session 的网络记录？（内存索引 + JSONL 文件）")
            .setNegativeButton("取消", null)
            .setPositiveButton("清空") { _, _ ->
                manager.resetSession()
                ToastUtils.showShortText("已清空")
            }
            .show()
    }
}
