/*
 * Feeds a RecyclerView with one AgentPartnerRoleView per AgentRoleDetailModel in items. setData
 * replaces or extends that list and redraws everything. onCreateViewHolder sizes each view to a
 * fifth of the parent width, and onBindViewHolder binds the model and forwards clicks to the
 * listener set through setOnItemClickListener. One lastClickTime is shared by all rows, so the 300
 * ms click throttle applies across the whole list rather than per item.
 */
package com.velreren.video.child.agent.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.video.adview.R
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.view.AgentPartnerRoleView
import util.LogUtils

/**
 * Agent伙伴角色适配器
 * 用于显示伙伴角色列表
 */
class AgentPartnerAdapter(private val context: Context) : 
        RecyclerView.Adapter<AgentPartnerAdapter.RoleViewHolder>() {
    
    /**
     * Changed only by setData; getItemCount and onBindViewHolder read it directly.
     */
    private val items = mutableListOf<AgentRoleDetailModel>()
    private var listener: OnItemClickListener? = null
    
    // 防抖时间戳
    private var lastClickTime = 0L
    
    /**
     * 角色项点击监听器
     */
    interface OnItemClickListener {
        /**
         * 角色点击回调
         * @param roleDetailModel 角色数据模型
         * @param position 点击位置
         */
        fun onItemClick(roleDetailModel: AgentRoleDetailModel, position: Int)
    }
    
    /**
     * 设置点击监听器
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    
    /**
     * ViewHolder类
     */
    inner class RoleViewHolder(val roleView: AgentPartnerRoleView) : RecyclerView.ViewHolder(roleView)
    
    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        LogUtils.log(TAG, "创建伙伴角色ViewHolder")
        
        // 获取RecyclerView的宽度作为基准
        val recyclerWidth = parent.width
        // 每个角色项宽度固定为RecyclerView宽度的1/5
        val itemWidth = if (recyclerWidth > 0) {
            // Integer division, e.g. a 1080 px parent gives 216 px items, and 1083 px also gives
            // 216; before the parent is measured its width is 0, so the fallback dimension is
            // used.
            recyclerWidth / ITEMS_COUNT
        } else {
            // 如果RecyclerView还没有宽度，使用资源中定义的默认宽度
            context.resources.getDimensionPixelSize(com.iqiyi.video.R.dimen.p_170)
        }
        
        val view = AgentPartnerRoleView(context)
        val layoutParams = LinearLayout.LayoutParams(
            itemWidth, 
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        
        // 设置边距
        val margin = context.resources.getDimensionPixelSize(R.dimen.p_dimen_5)
        /**
         * The margins are added on all four sides on top of itemWidth rather than taken out of it.
         */
        layoutParams.setMargins(margin, margin, margin, margin)
        
        view.layoutParams = layoutParams
        
        return RoleViewHolder(view)
    }
    
    /**
     * 绑定ViewHolder数据
     */
    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        val roleDetailModel = items[position]
        
        LogUtils.log(TAG, "绑定伙伴角色数据，位置: $position, 角色: ${roleDetailModel.role_name}")
        
        // 绑定数据到视图
        holder.roleView.bind(roleDetailModel)
        
        // 设置点击事件
        holder.roleView.setOnClickListener { view ->
            val currentTime = System.currentTimeMillis()
            // 防抖处理，300ms内只触发一次点击
            if (currentTime - lastClickTime >= 300) {
                lastClickTime = currentTime
                // position is the one captured at bind time; lastClickTime is updated even when no
                // listener is set, so such a click still starts the 300 ms window.
                listener?.onItemClick(roleDetailModel, position)
            }
        }
    }
    
    /**
     * 获取数据项数量
     */
    override fun getItemCount(): Int {
        return items.size
    }
    
    /**
     * 设置数据
     * @param data 角色数据列表
     * @param isRefresh 是否是刷新操作（true为刷新，false为追加）
     */
    fun setData(data: List<AgentRoleDetailModel>?, isRefresh: Boolean) {
        // Null leaves the list and the view untouched, while an empty list with isRefresh true
        // clears all items.
        if (data == null) return
        
        LogUtils.log(TAG, "设置伙伴角色数据列表，数量: ${data.size}, 是否刷新: $isRefresh")
        
        if (isRefresh) {
            items.clear()
        }
        
        items.addAll(data)
        // Both refresh and append redraw every row, not just the added range.
        notifyDataSetChanged()
    }
    
    companion object {
        
        private const val TAG = "AgentPartnerAdapter"

        // 父容器宽度等分的角色项数量
        private const val ITEMS_COUNT = 5
    }
}
