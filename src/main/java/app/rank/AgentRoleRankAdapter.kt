/*
 * Shows a list of agent role models in a RecyclerView, with one kind of row view for the whole
 * adapter chosen by the constructor's data type. Type 1 builds a wrap-content
 * AgentSingleRoleNPhoneView with an end margin, and every other value builds a full-width
 * AgentRankingItemNPhoneView. setData replaces or extends the backing list and redraws everything.
 * onBindViewHolder binds each model and wires its clicks to the optional listener; ranking rows
 * also open the role's interaction screen. A single-role holder calls trackRoleClick on its view
 * when it is recycled.
 */
package app.rank

import app.util9.AgentRoleIntentUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.nphone.view.AgentRankingItemNPhoneView
import com.velreren.video.child.nphone.view.AgentSingleRoleNPhoneView
import logging.Logger2

/**
 * 智能体角色排行榜适配器
 * <p>
 * 数据类型 (dataType)：1: 此处需展示整个智能体列表； 2: 榜单列表
 */
class AgentRoleRankAdapter(
    context: Context,
    private val mDataType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context = context
    /**
     * Backing list owned by the adapter; only setData changes it, and getItemCount and
     * onBindViewHolder read it by position.
     */
    private val mData: MutableList<AgentRoleDetailModel>
    /**
     * Stays null until setListener is called; until then a click only navigates, and only on
     * ranking rows.
     */
    private var mListener: RankItemClickListener? = null

    init {
        mData = ArrayList()
    }

    /**
     * 为视图项设置点击监听器
     *
     * @param listener 点击监听器
     */
    fun setListener(listener: RankItemClickListener) {
        this.mListener = listener
    }

    /**
     * 设置数据列表
     *
     * @param data    数据列表
     * @param refresh 是否刷新数据（true：清空现有数据，false：追加数据）
     */
    fun setData(data: List<AgentRoleDetailModel>?, refresh: Boolean) {
        // A null list leaves the data and the view untouched, while an empty list with refresh
        // true clears every row.
        if (data == null) {
            return
        }
        Logger2.log(
            TAG,
            "设置数据列表，数量: " + data.size + ", 是否刷新: " + refresh
        )
        if (refresh) {
            mData.clear()
        }
        mData.addAll(data)
        // The whole list is redrawn because neither the cleared nor the appended range is reported
        // to RecyclerView.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType argument is ignored; mDataType is fixed at construction, so all rows share
        // one holder class.
        return when (mDataType) {
            TYPE_AGENT_LIST -> {
                val view = AgentSingleRoleNPhoneView(mContext)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The end margin spaces neighbouring role items, and CENTER_VERTICAL centres each
                // one in its row.
                params.marginEnd =
                    mContext.getResources().getDimensionPixelSize(R.dimen.agent_home_role_item_margin)
                params.gravity = Gravity.CENTER_VERTICAL
                view.layoutParams = params
                SingleRoleViewHolder(view)
            }

            // Type 2 and any unknown data type both produce the same full-width ranking row.
            TYPE_AGENT_OTHER -> RankItemViewHolder(
                AgentRankingItemNPhoneView(
                    mContext
                ).also {
                    it.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            )

            else -> RankItemViewHolder(
                AgentRankingItemNPhoneView(
                    mContext
                ).also {
                    it.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click lambdas below capture this model and position, and a later bind of the holder
        // replaces them.
        val model = mData.get(position)
        if (holder is SingleRoleViewHolder) {
            holder.roleView.bind(model)
            // 设置视图项点击监听
            holder.roleView.setOnClickListener { v: View ->
                if (mListener != null) {
                    mListener!!.onItemClick(model, position)
                }
            }
        } else if (holder is RankItemViewHolder) {
            holder.rankView.bind(model)
            // 设置视图项点击监听
            holder.rankView.setOnClickListener { v: View ->
                if (mListener != null) {
                    mListener!!.onItemClick(model, position)
                }
                // Navigation runs after the listener whether or not one is set; single-role rows
                // do not navigate.
                openRoleDetail(model)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // 当 ViewHolder 被回收时，如果是单角色视图，交由视图自身处理
        if (holder is SingleRoleViewHolder) {
            // This adapter calls trackRoleClick only here, when a single-role holder is recycled.
            holder.roleView.trackRoleClick()
        }
    }

    /**
     * 单角色 ViewHolder
     */
    inner class SingleRoleViewHolder(roleView: AgentSingleRoleNPhoneView) :
        RecyclerView.ViewHolder(roleView) {
        /**
         * Keeps the typed view so binding needs no cast of itemView.
         */
        val roleView: AgentSingleRoleNPhoneView

        init {
            this.roleView = roleView
        }
    }

    /**
     * 排行榜项 ViewHolder
     */
    inner class RankItemViewHolder(rankView: AgentRankingItemNPhoneView) :
        RecyclerView.ViewHolder(rankView) {
        /**
         * Keeps the typed view so binding needs no cast of itemView.
         */
        val rankView: AgentRankingItemNPhoneView

        init {
            this.rankView = rankView
        }
    }

// ==================== 内部类 ====================

    /**
     * 角色详情点击监听器接口
     */
    interface RankItemClickListener {
        /**
         * 点击角色详情时的回调方法
         *
         * @param model 点击的角色详情模型
         * @param position    该项在列表中的位置
         */
        fun onItemClick(model: AgentRoleDetailModel?, position: Int)
    }

// ==================== 功能方法 ====================

    private fun openRoleDetail(model: AgentRoleDetailModel?) {
        // A null model returns early through the elvis operator without navigating.
        AgentRoleIntentUtils.navigateToInteract(mContext, model ?: return)
    }

    companion object {
        // 数据类型常量
        const val TYPE_AGENT_LIST: Int = 1 // 智能体列表类型（显示所有智能体）
        const val TYPE_AGENT_OTHER: Int = 2 // 其他类型

        /**
         * Tag used by the setData log line.
         */
        private const val TAG: String = "AgentRoleRankNPhoneAdapter"
    }
}
