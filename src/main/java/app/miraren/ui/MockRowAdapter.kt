/*
 * Holds MockRow items for the request list and binds each one into a row view. Failed rows are
 * drawn in the failure color, others in grey. The list page replaces the whole list through
 * setRows, and each row click is passed to the callback given at construction.
 */
package app.miraren.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.view.FontTextView

class MockRowAdapter(
    private val onRowClick: (MockRow) -> Unit
) : RecyclerView.Adapter<MockRowAdapter.RowViewHolder>() {

    /** 当前展示的行列表。 */
    private val rows = mutableListOf<MockRow>()

    /**
     * Every row uses one layout, and the view is not attached to the parent because RecyclerView
     * attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_debugnet_mock_row, parent, false)
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // Adapter 不直接持有 Activity，只把行点击回调向外转发给列表页。
        holder.bind(rows[position], onRowClick)
    }

    override fun getItemCount(): Int = rows.size

    /** 用最新筛选结果整体替换列表数据。 */
    fun setRows(newRows: List<MockRow>) {
        // The adapter copies the items into its own list, so later changes to newRows do not reach
        // it. notifyDataSetChanged makes every visible row bind again.
        rows.clear()
        rows.addAll(newRows)
        // 直接整体刷新。
        notifyDataSetChanged()
    }

    /**
     * 请求列表单行 ViewHolder。
     *
     * 每一行都采用统一模板：
     * - 标题：请求方法 + 路径
     * - 状态：状态码 / 失败标签
     * - 摘要：host/页面/耗时/时间
     */
    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 短路径 / 标题。 */
        private val titleView: FontTextView = itemView.findViewById(R.id.tv_name)

        /** 状态文案。 */
        private val statusView: FontTextView = itemView.findViewById(R.id.tv_status)

        /** 第二行摘要，包含 host、页面、时间等信息。 */
        private val subtitleView: FontTextView = itemView.findViewById(R.id.tv_subtitle)

        /** 失败样式颜色，避免每次 bind 重复取值。 */
        private val failedColor: Int = ContextCompat.getColor(itemView.context, R.color.color_ff3b30)

        /** 正常样式颜色。 */
        private val normalColor: Int = ContextCompat.getColor(itemView.context, R.color.color_999999)

        /**
         * Holders are reused, so text, colors and the click listener are all set again on every
         * bind. The status color is applied to the title and status, but not the subtitle.
         */
        fun bind(row: MockRow, onRowClick: (MockRow) -> Unit) {
            titleView.text = row.title
            statusView.text = row.status
            subtitleView.text = row.subtitle

            val statusColor = if (row.failed) failedColor else normalColor
            titleView.setTextColor(statusColor)
            statusView.setTextColor(statusColor)

            // 整行可点击，进入对应请求详情。
            itemView.setOnClickListener { onRowClick(row) }
        }
    }
}
