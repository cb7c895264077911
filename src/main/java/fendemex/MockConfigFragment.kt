/*
 * Debug screen that lists API mock configs from ApiMockManager, with a reload action in the
 * header, a global on/off toggle, and rows that open a per-config screen in DebugApiMockActivity.
 * Each action calls ApiMockManager, shows a toast with the outcome, and then rebuilds the whole
 * screen through refreshUi from a fresh state snapshot. View references exist only between
 * onViewCreated and onDestroyView, so every UI update goes through nullable fields.
 */
package fendemex

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apimock.ApiMockManager
import mockrows.MockRow
import mockrows.MockRowAdapter
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.debug.apimock.ui.DebugApiMockActivity
import com.velreren.video.child.view.FontTextView
import app.util6.ToastUtils

class MockConfigFragment : BaseFragmentWithoutBinding() {

    private val configManager = ApiMockManager
    private var apiList: RecyclerView? = null
    private var emptyView: FontTextView? = null
    private var summaryText: FontTextView? = null
    private var toggleButton: TextView? = null
    private var adapter: MockRowAdapter? = null

    override fun getLayoutResId(): Int {
        return 2131559188
    }

    /**
     * The fragment can outlive its view. Detaching the adapter and dropping view references here
     * keeps destroyed views from being held.
     */
    override fun onDestroyView() {
        apiList?.adapter = null
        apiList = null
        emptyView = null
        summaryText = null
        toggleButton = null
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(bindView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(bindView, savedInstanceState)
        // Order matters: refreshUi needs the adapter and views that initViews sets up.
        bindHeader(bindView)
        initViews(bindView)
        refreshUi()
    }

    private fun bindHeader(bindView: View) {
        bindView.findViewById<View>(R.id.mNightItem)?.setOnClickListener { onBackClicked(it) }
        bindView.findViewById<TextView>(R.id.mOthersTitle)?.text = "\u63a5\u53e3 Mock"
        bindView.findViewById<TextView>(R.id.mMsgCenterTitle)?.apply {
            visibility = View.VISIBLE
            text = "\u91cd\u8f7d"
            setOnClickListener { onReloadClicked(it) }
        }
    }

    private fun initViews(bindView: View) {
        apiList = bindView.findViewById(R.id.mRefreshLayout)
        emptyView = bindView.findViewById(R.id.mLoadingEmptyView)
        summaryText = bindView.findViewById<FontTextView>(R.id.mNetworkErrorView)?.apply {
            // Multi-line is enabled because refreshUi builds a summary of two or three lines.
            isSingleLine = false
        }
        toggleButton = bindView.findViewById<TextView?>(R.id.mNavigationBar)?.apply {
            setOnClickListener { onToggleClick(it) }
        }
        adapter = MockRowAdapter { row ->
            onRowClicked(row)
        }
        apiList?.layoutManager = LinearLayoutManager(context)
        apiList?.adapter = adapter
    }

    private fun onBackClicked(view: View) {
        handleBackClick(view)
    }

    private fun onReloadClicked(view: View) {
        // The screen is refreshed whether or not the reload succeeded. The manager's message is
        // shown when present, otherwise a fixed fallback.
        val result = configManager.reload()
        val message = if (result.isSuccess) {
            "\u914d\u7f6e\u5df2\u91cd\u8f7d"
        } else {
            result.message ?: "\u914d\u7f6e\u91cd\u8f7d\u5931\u8d25"
        }
        ToastUtils.showShortText(message)
        refreshUi()
    }

    private fun onToggleClick(view: View) {
        toggleMock()
    }

    private fun refreshUi() {
        val state = configManager.getState()
        // One row is built per config. When no variant id equals map.active, the raw active value
        // is shown; for example, active "v2" with only variant "v1" shows "v2".
        val rows = state.maps.map { map ->
            val activeVariant = map.variants.firstOrNull { it.id == map.active }
            val activeName = if (activeVariant == null) {
                map.active
            } else {
                activeVariant.name
            }
            val enabledText = if (map.isEnabled) "\u542f\u7528" else "\u5173\u95ed"
            // Shows the name of the folder that holds the config file, or blank when it has no
            // parent.
            val directoryName = map.sourceFile.getParentFile()?.name ?: ""
            MockRow(
                name = map.name,
                value = enabledText,
                disabled = !map.isEnabled,
                detail = "${map.method} ${map.path} \u00b7 active: $activeName \u00b7 $directoryName",
                id = map.id,
            )
        }
        adapter?.setRows(rows)
        // The empty view is shown only when there are no rows.
        emptyView?.visibility = if (rows.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        emptyView?.text = "\u6682\u65e0 mock \u914d\u7f6e"
        toggleButton?.text = if (state.isEnabled) {
            "\u5173\u95ed Mock"
        } else {
            "\u5f00\u542f Mock"
        }
        // The summary has a first line with the switch state and config count, a second line with
        // the directory, and a third line only when there is an error.
        val lines = StringBuilder()
        val enabledTitle = if (state.isEnabled) {
            "\u603b\u5f00\u5173\u5df2\u5f00\u542f"
        } else {
            "\u603b\u5f00\u5173\u5df2\u5173\u95ed"
        }
        lines.append(enabledTitle)
        lines.append(" \u00b7 \u63a5\u53e3 ")
        lines.append(state.maps.size)
        lines.append(" \u4e2a")
        lines.append("\n\u76ee\u5f55: ")
        val dir = state.dir
        // A null or whitespace-only directory is shown as "-".
        val dirText = if (dir.isNullOrBlank()) {
            "-"
        } else {
            dir
        }
        lines.append(dirText)
        val error = state.error
        if (!error.isNullOrEmpty()) {
            lines.append("\n")
            lines.append(error)
        }
        summaryText?.text = lines.toString()
    }

    private fun onRowClicked(row: MockRow) {
        // Rows without an id are ignored. Opening a config also needs the host to be
        // DebugApiMockActivity; otherwise nothing happens.
        val id = row.id ?: return
        (activity as? DebugApiMockActivity)?.showMockFragment(id)
    }

    private fun toggleMock() {
        // The next value is taken from a fresh state snapshot, not from the button text, so it
        // matches the manager even if the UI is stale.
        val nextEnabled = !configManager.getState().isEnabled
        val result = configManager.setEnabled(nextEnabled)
        val message = if (result.isSuccess) {
            "\u5df2\u5207\u6362"
        } else {
            result.message ?: "\u5207\u6362\u5931\u8d25"
        }
        ToastUtils.showShortText(message)
        refreshUi()
    }
}
