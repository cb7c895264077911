/*
 * Shows and edits the mock settings of one API map, named by the "map_id" argument. onViewCreated
 * loads that map from ApiMockManager, seeds the enabled flag and the selected variant from it,
 * binds the views and renders a summary plus one row per variant. Toggling or picking a row
 * applies the change at once through setActive, re-reads the map and renders again. The changed
 * flag then makes onDestroyView save the map and report the result in a toast.
 */
package com.velreren.video.child.debug.apimock.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apimock.ApiMockManager
import apimock.ApiMockMap
import apimock.ApiMockVariant
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.view.FontTextView
import app.miraren.ui.MockRow
import app.miraren.ui.MockRowAdapter
import app.util6.ToastUtils

public class MockConfigFragment : BaseFragmentWithoutBinding() {
    private val mRepository: ApiMockManager
    private var mapId: String? = null
    private var recyclerView: RecyclerView? = null
    private var toggleView: TextView? = null
    private var summaryView: FontTextView? = null
    private var rowAdapter: MockRowAdapter? = null
    /**
     * The init values of true and an empty selection stay in place when onViewCreated finds no
     * map.
     */
    private var enabled: Boolean
    private var selectedId: String
    /**
     * Set by any toggle or new selection and never reset, so every later onDestroyView of this
     * fragment saves again.
     */
    private var changed: Boolean = false

    init {
        this.mRepository = ApiMockManager
        this.enabled = true
        this.selectedId = ""
    }

    protected override fun getLayoutResId(): Int {
        return R.layout.fragment_mock_config
    }

    override fun onDestroyView() {
        // saveMap runs only here, so several toggles lead to one save per view, and nothing is
        // saved when there is no map_id.
        if (changed) {
            val id = mapId
            if (id != null) {
                val diskResult = mRepository.saveMap(id)
                ToastUtils.showShortText(
                    if (diskResult.success)
                        "Mock 配置已保存"
                    else
                        diskResult.message ?: "保存失败"
                )
            }
        }
        // Clearing the adapter and the view fields lets the destroyed view tree be freed while the
        // fragment itself lives on, for example on the back stack.
        recyclerView?.setAdapter(null)
        recyclerView = null
        summaryView = null
        toggleView = null
        rowAdapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = getArguments()?.getString("map_id")
        mapId = id
        var map: ApiMockMap? = null
        if (id != null) map = mRepository.findMap(id)
        // map is null when the argument is missing or the id is not found.
        this.enabled = if (map == null) true else map.enabled
        this.selectedId = map?.active ?: ""
        bindHeader(view)
        bindViews(view)
        renderConfig(map)
    }

    private fun bindHeader(view: View) {
        view.findViewById<View>(R.id.return_button)?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                onBackClicked(v)
            }
        })

        view.findViewById<TextView>(R.id.text_view_name)?.setText("Mock 返回")

        view.findViewById<TextView>(R.id.settings_tv)?.setVisibility(View.GONE)
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.mock_recycler_view)

        val emptyTextView: FontTextView? = findEmptyText(view)
        if (emptyTextView != null) {
            emptyTextView.setText("暂无返回数据")
        }

        summaryView = view.findViewById<FontTextView>(R.id.mock_summary_view)?.apply {
            this.setSingleLine(false)
        }

        toggleView = view.findViewById<TextView>(R.id.mock_toggle_button)?.apply {
            this.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View) {
                    onToggleClicked(view)
                }
            })
        }

        // Row clicks come back through onRowSelected.
        val adapter = MockRowAdapter { row -> onRowSelected(row) }
        rowAdapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(getContext())
        recyclerView?.adapter = adapter
    }

    private fun findEmptyText(view: View): FontTextView? {
        return view.findViewById(R.id.ivhelper_empty_text)
    }

    private fun onToggleClicked(view: View) {
        enabled = !enabled
        changed = true
        // The map is re-read after setActive, so if it has vanished the missing-config state is
        // rendered instead.
        saveConfig()
        renderConfig(getSelectedConfig())
    }

    private fun onRowSelected(row: MockRow) {
        val variantId: String? = row.extra
        // Rows without an id, and taps on the variant that is already current, return early
        // without saving.
        if (variantId == null || variantId == selectedId) {
            return
        }
        selectedId = variantId
        changed = true
        saveConfig()
        renderConfig(getSelectedConfig())
    }

    private fun getSelectedConfig(): ApiMockMap? {
        val id = mapId
        if (id != null) return mRepository.findMap(id)
        return null
    }

    private fun saveConfig() {
        // Without a map_id there is nothing to update.
        val id = mapId ?: return
        mRepository.setActive(id, enabled, selectedId)
    }

    private fun renderConfig(config: ApiMockMap?) {
        // Empties the list and hides the toggle, leaving only the not-found message.
        if (config == null) {
            rowAdapter?.setRows(emptyList())
            summaryView?.setText("接口配置不存在，可能已重载或被删除。")
            toggleView?.setVisibility(View.GONE)
            return
        }

        toggleView?.setVisibility(View.VISIBLE)
        // The label names the action, not the state: while the API is enabled, the button offers
        // to switch it off.
        val string: String = if (enabled) "关闭此接口" else "启用此接口"
        toggleView?.setText(string)

        val queryText: String = if (config.query.isEmpty()) {
            "-"
        } else {
            // For example, a query of {a=1, b=2} renders as "a=1&b=2" in the map's iteration
            // order, and an empty query shows "-".
            config.query.entries.joinToString("&") { "${it.key}=${it.value}" }
        }

        summaryView?.setText(
            (config.name + "\n" + config.method + " " + config.path
            ) + ("\n" + "query: " + queryText + "\nmap: " + config.sourceFile.getAbsolutePath())
        )

        rowAdapter?.setRows(config.variants.map { toRowItem(it) })
    }

    private fun toRowItem(variant: ApiMockVariant): MockRow {
        val label: String
        // Only the variant whose id equals selectedId is labelled current. Its id is passed as the
        // row's extra, which onRowSelected reads back.
        if (variant.id == this.selectedId) {
            label = "当前"
        } else {
            label = "可选"
        }
        return MockRow(variant.name, label, false, variant.file, variant.id)
    }

    companion object {
        /**
         * The id travels in the arguments bundle, so it is still there when the fragment is
         * recreated.
         */
        public fun newInstance(mapId: String): MockConfigFragment {
            val fragment = MockConfigFragment()
            val bundle = android.os.Bundle()
            bundle.putString("map_id", mapId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
