package com.velreren.video.child.elrenia.mivovia.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mivovia.MivoViaRepository
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity

/**
 * The AI video template list: pages of templates from the template-list endpoint, each shown with
 * its title, description and participant count. The next page is requested when the list is
 * scrolled near its end, as long as the server reports more.
 */
class MivoViaTemplateListActivity : BaseNewActivity() {

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MivoViaTemplateListActivity::class.java))
        }
    }

    private val repository by lazy { MivoViaRepository(hashCode()) }
    private val adapter = TemplateAdapter()
    private lateinit var messageView: TextView
    private var nextPage = 1
    private var hasMore = true
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@MivoViaTemplateListActivity)
            adapter = this@MivoViaTemplateListActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    if (manager.findLastVisibleItemPosition() >= this@MivoViaTemplateListActivity.adapter.itemCount - 3) {
                        loadNextPage()
                    }
                }
            })
        }
        messageView = TextView(this).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
            visibility = View.GONE
        }
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(messageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        loadNextPage()
    }

    private fun loadNextPage() {
        if (loading || !hasMore) return
        loading = true
        val page = nextPage
        repository.listTemplates(page, PAGE_SIZE, null) { result ->
            loading = false
            if (isFinishing) return@listTemplates
            val data = result.data
            if (result.isSuccess && data != null) {
                adapter.append(data.items)
                hasMore = data.hasMore == 1
                nextPage = page + 1
                showMessage(if (adapter.itemCount == 0) "暂无模板" else null)
            } else if (adapter.itemCount == 0) {
                // A failed first page leaves the list empty and shows why; a failed later page
                // keeps what is shown and is tried again on the next scroll.
                showMessage(result.message ?: "加载失败")
            }
        }
    }

    private fun showMessage(message: String?) {
        messageView.text = message
        messageView.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    private class TemplateAdapter : RecyclerView.Adapter<TemplateAdapter.Holder>() {
        private val items = mutableListOf<MivoViaTemplateEntity>()

        fun append(more: List<MivoViaTemplateEntity>) {
            val start = items.size
            items += more
            notifyItemRangeInserted(start, more.size)
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding / 2, padding, padding / 2)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val title = TextView(context).apply {
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            val detail = TextView(context).apply {
                setTextColor(Color.DKGRAY)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
            row.addView(title)
            row.addView(detail)
            return Holder(row, title, detail)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.templateTitle
            holder.detail.text = listOf(item.desc, item.participantCountText).filter { it.isNotBlank() }.joinToString("  ")
        }

        class Holder(view: View, val title: TextView, val detail: TextView) : RecyclerView.ViewHolder(view)
    }
}
