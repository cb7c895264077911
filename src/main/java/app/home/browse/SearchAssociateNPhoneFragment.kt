/*
 * Shows search suggestions in a vertical list and passes a tapped keyword to a listener set by the
 * host. The host pushes results through setResults or clearResults, which replace the adapter's
 * items and redraw the whole list; before onViewCreated creates the adapter, both calls do
 * nothing.
 */
package app.home.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.nphone.adapter.SearchAssociateNPhoneAdapter
import androidx.collection.SimpleArrayMap
import app.ui.binding.SimpleRecyclerBinding

/**
 * 搜索联想 Fragment
 */
class SearchAssociateNPhoneFragment : BaseFragmentWithoutBinding() {

    private lateinit var binding: SimpleRecyclerBinding
    private var adapter: SearchAssociateNPhoneAdapter? = null
    /**
     * When null, taps are silently dropped.
     */
    private var listener: KeywordListener? = null

    override fun getLayoutResId(): Int = 2131559434

    private fun initRecycler() {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        // Needs the binding from onCreateView, which is why it runs from onViewCreated.
        adapter = SearchAssociateNPhoneAdapter(requireContext()).apply {
            setOnItemClickListener { keyword -> onKeywordSelected(keyword) }
        }
        binding.recycler.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SimpleRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_fig")
        initRecycler()
    }

    private fun onKeywordSelected(keyword: String) {
        listener?.onKeywordClick(keyword)
    }

    fun clearResults() {
        // Clears by passing an empty map rather than null.
        adapter?.setItems(SimpleArrayMap<Int, String>())
        adapter?.notifyDataSetChanged()
    }

    /**
     * 设置/更新联想结果。
     *
     * @param data keywords 数据
     */
    fun setResults(data: SimpleArrayMap<Int, String>) {
        adapter?.setItems(data)
        adapter?.notifyDataSetChanged()
    }

    fun setListener(listener: KeywordListener?) {
        this.listener = listener
    }

    interface KeywordListener {
        fun onKeywordClick(keyword: String)
    }

    companion object Factory {
        fun create(): SearchAssociateNPhoneFragment {
            return SearchAssociateNPhoneFragment()
        }
    }
}
