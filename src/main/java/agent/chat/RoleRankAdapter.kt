/*
 * Shows role detail models in a RecyclerView with one of two row views, chosen once by the
 * constructor's viewType: 1 builds single-role views and any other value builds full-width ranking
 * rows. setRoles fills or extends the items list and triggers a full rebind. onBindViewHolder
 * picks a binder by holder class and attaches a click handler. Clicks go to the optional
 * OnRoleClickListener, and ranking rows also open the role interaction page.
 */
package agent.chat

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util9.AgentRoleIntentUtils
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.view.AgentRankingItemView
import com.velreren.video.child.view.AgentSingleRoleView
import logging.Logger2

/**
 * 角色排行适配器
 */
class RoleRankAdapter(
    private val context: Context,
    private val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by getItemCount and onBindViewHolder; only setRoles changes it, so bind
     * positions index straight into it.
     */
    private val items = mutableListOf<AgentRoleDetailModel>()
    /**
     * Stays null until setListener is called; clicks before that skip the callback, though ranking
     * rows still navigate.
     */
    private var listener: OnRoleClickListener? = null

    companion object

    interface OnRoleClickListener {
        fun onRoleClick(item: AgentRoleDetailModel, position: Int)
    }

    /**
     * 设置角色数据列表
     * @param roles 角色数据列表
     * @param isTop3 是否刷新，为 true 时先清空旧数据
     */
    fun setRoles(roles: List<AgentRoleDetailModel>?, isTop3: Boolean) {
        // A null list is a no-op: existing rows stay and no notify is sent.
        if (roles == null) return

        Logger2.log("AgentRoleRankAdapter", "设置数据列表，数量: ${roles.size}, 是否刷新: $isTop3")

        // 如果是刷新操作，先清空旧数据
        if (isTop3) items.clear()

        // 添加新数据
        items.addAll(roles)

        // 通知数据已更新
        notifyDataSetChanged()
    }

    fun setListener(listener: OnRoleClickListener) {
        this.listener = listener
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 布局类型取自构造参数，而非 RecyclerView 传入的 viewType
        Logger2.log("AgentRoleRankAdapter", "创建ViewHolder，类型: ${this.viewType}")
        // getItemViewType is not overridden, so every row shares one holder type and this
        // constructor value alone picks the layout, e.g. viewType 2 falls to the ranking row.
        return when (this.viewType) {
            1 -> createSingleRoleViewHolder()
            else -> createRankViewHolder()
        }
    }

    private fun createSingleRoleViewHolder(): RecyclerView.ViewHolder {
        val singleRoleView = AgentSingleRoleView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Layout param values are pixels, so this end margin of 20 does not scale with
                // screen density.
                marginEnd = 20
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        return SingleRoleViewHolder(singleRoleView)
    }

    private fun createRankViewHolder(): RankViewHolder {
        val view = AgentRankingItemView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return RankViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        Logger2.log("AgentRoleRankAdapter", "绑定数据，位置: $position, 角色: ${item.role_name}")

        // The holder class decides the binder; holders only come from the two factory methods
        // above, so these two branches cover every case.
        when (holder) {
            is SingleRoleViewHolder -> bindSingleRole(holder, item, position)
            is RankViewHolder -> bindRank(holder, item, position)
        }
    }

    private fun bindSingleRole(holder: SingleRoleViewHolder, item: AgentRoleDetailModel, position: Int) {
        holder.roleView.bindRole(item)
        holder.roleView.setOnClickListener {
            listener?.onRoleClick(item, position)
        }
    }

    private fun bindRank(holder: RankViewHolder, item: AgentRoleDetailModel, position: Int) {
        holder.rankView.bind(item)
        holder.rankView.setOnClickListener {
            // The listener is notified first, so its handler runs even though the ranking row then
            // navigates to the interaction page.
            listener?.onRoleClick(item, position)
            openRoleDetail(item)
        }
    }

    /**
     * 跳转到角色互动页
     */
    private fun openRoleDetail(item: AgentRoleDetailModel) {
        Logger2.log("AgentRoleRankAdapter", "跳转到角色互动页: ${item.role_name}, ID: ${item.role_id}")
        AgentRoleIntentUtils.navigateToInteract(context, item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only single-role views get release() here; ranking rows are recycled without extra
        // cleanup.
        super.onViewRecycled(holder)
        // 回收时释放资源
        if (holder is SingleRoleViewHolder) holder.roleView.release()
    }

    /**
     * 普通排行榜ViewHolder
     */
    inner class RankViewHolder(val rankView: AgentRankingItemView) : RecyclerView.ViewHolder(rankView)

    /**
     * 单角色视图ViewHolder
     */
    inner class SingleRoleViewHolder(val roleView: AgentSingleRoleView) : RecyclerView.ViewHolder(roleView)
}
