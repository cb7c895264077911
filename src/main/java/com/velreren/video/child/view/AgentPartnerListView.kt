package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.globals.AppContext
import com.velreren.video.child.agent.adapter.AgentPartnerAdapter
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.model.AgentRoleDetailModel
import app.ui.binding.RecyclerTextBinding
import app.child.listing.GridSpacingItemDecoration
import app.util6.DeviceUtils2
import logging.Logger2

/**
 * 伙伴角色列表视图组件
 * 用于展示伙伴角色列表，列数随设备类型变化
 */
class AgentPartnerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AgentPartnerAdapter.OnItemClickListener {
    
    companion object {
        private const val TAG = "AgentPartnerListView"
    }
    
    private val binding: RecyclerTextBinding
    private var adapter: AgentPartnerAdapter? = null
    private var listener: OnRoleClickListener? = null
    
    /**
     * 获取跨度数（列数）
     * - 移动端：4列 (CartoonConstants.phone_rebuild == true)
     * - 平板端：5列 (CartoonConstants.phone_rebuild == false)
     */
    private fun getSpanCount(): Int {
        // Read again on every call; the layout manager and the spacing decoration must see the
        // same column count.
        return if (CartoonConstants.phone_rebuild) {
            4
        } else {
            5
        }
    }
    
    init {
        // inflate 布局并附加到自身
        binding = RecyclerTextBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        
        // 设置布局参数：宽度 MATCH_PARENT，高度 WRAP_CONTENT
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        
        // 设置 RecyclerView
        setupRecyclerView()
    }
    
    /**
     * 自定义 SpanSizeLookup
     * 所有 item 占用 1 列，实现平均分布
     */
    private class AgentPartnerSpanLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Every item takes one column, so a full row holds exactly getSpanCount() items.
         */
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }
    
    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // 获取屏幕宽度
        val screenWidth = context.resources.displayMetrics.widthPixels
        
        // The column count is fixed here, so a later change to phone_rebuild does not affect this
        // grid.
        val layoutManager = GridLayoutManager(
            context,
            getSpanCount()
        )

        layoutManager.setSpanSizeLookup(
            AgentPartnerSpanLookup()
        )


        // On large screens this pixel dimension replaces the XML text size of emptyText.
        if (DeviceUtils2.isLargeScreen()) {
            binding.emptyText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165440)
            )
        }
        
        // 设置 RecyclerView 布局管理器
        binding.recyclerView.layoutManager = layoutManager
        
        // 设置宽高参数，适应父布局
        val recyclerViewParams = binding.recyclerView.layoutParams
        // These override whatever the layout XML sets for the RecyclerView.
        recyclerViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        recyclerViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.recyclerView.layoutParams = recyclerViewParams
        
        // 创建适配器
        if (adapter == null) {
            adapter = AgentPartnerAdapter(binding.recyclerView.context).apply {
                setOnItemClickListener(this@AgentPartnerListView)
            }
        }
        
        binding.recyclerView.adapter = adapter
        
        // 添加间距装饰器
        if (binding.recyclerView.itemDecorationCount > 0) {
            binding.recyclerView.removeItemDecorationAt(0)
        }
        
        // The same dimension resource that sizes the text on large screens serves here as grid
        // spacing in pixels.
        val space = binding.recyclerView.resources.getDimensionPixelSize(2131165440)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(getSpanCount(), space)
        )
        
        // 设置其他属性
        binding.recyclerView.isNestedScrollingEnabled = false
        // Tells RecyclerView that adapter changes never change its own size, so item updates do
        // not request a new layout.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setPadding(0, 0, 0, 0)
        binding.recyclerView.clipToPadding = false
    }
    
    /**
     * 设置角色点击事件监听器
     */
    fun setListener(listener: OnRoleClickListener) {
        this.listener = listener
    }
    
    /**
     * 设置角色列表数据
     */
    fun setRoles(roles: List<AgentRoleDetailModel>?) {
        // Null or empty hides the whole view, title included, not just the list.
        if (roles.isNullOrEmpty()) {
            Logger2.log(TAG, "伙伴角色列表数据为空")
            visibility = View.GONE
            return
        }
        
        Logger2.log(TAG, "设置伙伴角色列表数据: ${roles.size}个")
        visibility = View.VISIBLE
      
        
        // 确保适配器已创建
        if (adapter == null) {
            // The adapter normally exists already from init; this only runs if it is null.
            adapter = AgentPartnerAdapter(context).apply {
                setOnItemClickListener(this@AgentPartnerListView)
            }
            binding.recyclerView.adapter = adapter
        }
        
        // 设置数据
        adapter?.setData(roles,true)
    }
    
    /**
     * 设置列表标题
     */
    fun setTitle(title: String) {
        binding.emptyText.text = title
    }
    
    /**
     * 实现 AgentPartnerAdapter.OnItemClickListener 接口
     */
    override fun onItemClick(role: AgentRoleDetailModel, position: Int) {
        // Does nothing until setListener has been called.
        listener?.onRoleClick(role, position)
    }
    
    /**
     * 角色点击事件监听接口
     */
    interface OnRoleClickListener {
        /**
         * 角色被点击
         */
        fun onRoleClick(role: AgentRoleDetailModel, position: Int)
    }
    
  
}
