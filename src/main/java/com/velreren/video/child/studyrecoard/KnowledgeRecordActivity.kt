/*
 * Hosts the study record page and drives it from a ViewModel's LiveData of API resources. The
 * activity asks the ViewModel for a fresh record on every onResume and on every pull-to-refresh.
 * Each result comes back through a single observer that updates the refresh and loading state and
 * then renders the record into the user info view, the recent-watch area and the weekly area. A
 * scroll listener fades the title background in as the content scrolls, and any touch dismisses
 * the weekly area's filter popup. onDestroy detaches the listeners and releases the child areas.
 */
package com.velreren.video.child.studyrecoard

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.velreren.video.child.elrenia.MedalWallPadActivity
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.model.KnowledgeRecordInfo

import viewmodel.KnowledgeRecordViewModel

import app.ui.binding.StudyRecordBinding

import logging.LogHolder

/**
 * 知识记录页面Activity
 */
class KnowledgeRecordActivity : BaseNewActivity() {
    
    private lateinit var binding: StudyRecordBinding
    private lateinit var viewModel: KnowledgeRecordViewModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("dhw_knowledge_record")
        
        binding = StudyRecordBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        
        initViewModel()
        initView()
    }
    
    private fun initViewModel() {

        // INVISIBLE keeps the content's layout space but hides it until the first SUCCESS result.
        // Later loads never hide it again.
        binding.scrollContent.visibility = View.INVISIBLE
        
        // 使用 ViewModelProvider 获取 ViewModel
        viewModel = ViewModelProvider(this).get(KnowledgeRecordViewModel::class.java)
        
        // 观察数据变化
        observeData()
    }
    
    private fun observeData() {
        // Every branch except LOADING ends the refresh spinner and the loading state. On ERROR the
        // content keeps its current visibility and whatever was rendered last.
        viewModel.recordLiveData().observe(this) { resource: ApiResource<*> ->
            when (resource.status) {
                Status.LOADING -> {
                    LogHolder.debug("KnowledgeRecordActivity", "学习记录数据加载中...")
                    setLoading()
                }
                Status.SUCCESS -> {
                    LogHolder.info("KnowledgeRecordActivity", "学习记录数据加载成功")
                    
                    // 显示UI视图
                    binding.scrollContent.visibility = View.VISIBLE
                    
                    stopRefreshing()
                    // A null payload only logs a warning, so the previous render stays on screen.
                    val data = resource.data as KnowledgeRecordInfo?
                    if (data != null) {
                        renderRecord(data)
                    } else {
                        LogHolder.warn("KnowledgeRecordActivity", "学习记录数据加载成功但内容为空")
                    }
                }
                Status.ERROR -> {
                    LogHolder.error("KnowledgeRecordActivity", "学习记录数据加载失败: ${resource.message}")
                    stopRefreshing()
                }
                else -> {
                    stopRefreshing()
                    LogHolder.debug("KnowledgeRecordActivity", "未处理的状态: ${resource.status}")
                }
            }
        }
    }
    
    private fun stopRefreshing() {
        // 停止刷新动画
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.setRefreshing(false)
        }
        
        // 停止加载状态
        setLoading(false)
    }
    
    private fun initView() {
        // 返回按钮点击事件
        binding.btnBack.setOnClickListener {
            playFadeOutAndBack(binding.btnBack)
        }
        initRefreshLayout()
        initScrollListener()
        setupUserInfoView()
    }

    
    private fun loadData() {
        viewModel.loadKnowledgeRecord()
    }
    
    /**
     * Defaults to true for the LOADING branch. stopRefreshing passes false.
     */
    private fun setLoading(isLoading: Boolean = true) {
        // 使用现有的加载状态管理方法
       setSystemUiVisible(isLoading, false)
    }
    
    
    /**
     * Each part of the record is optional. A null part skips its setter entirely, so that area
     * keeps what the previous load rendered. Because of this, setDeerInfo's own null handling is
     * never reached from here.
     */
    private fun renderRecord(knowledgeRecordInfo: KnowledgeRecordInfo) {
        // 渲染观看信息
        knowledgeRecordInfo.watchInfo?.let { watchInfo ->
            binding.viewUserInfoContent.setWatchInfo(watchInfo)
        }
        
        // 渲染小鹿IP信息
        knowledgeRecordInfo.ipInfo?.let { ipInfo ->
            binding.viewUserInfoContent.setDeerInfo(ipInfo)
        }
        
        // 渲染勋章信息
        knowledgeRecordInfo.medalInfo?.let { medalInfo ->
            binding.viewUserInfoContent.setMedalInfo(medalInfo)
        }
        
        // 渲染最近观看记录
        knowledgeRecordInfo.recentWatch?.let { recentWatch ->
            binding.recentRecordArea.updateRecentWatch(recentWatch)
        }
        val recentWatchInfo = knowledgeRecordInfo.recentWatch
        
        // 渲染学习周报数据（需要检查recentWatch数据是否有效）
        val weeklyData = knowledgeRecordInfo.weeklyData
        val recentInfo = recentWatchInfo
        
        // Weekly items are bound only when both the recent-watch list and the weekly data are
        // non-empty. For example, if weekly data is present but the recent list is empty, null is
        // passed.
        if (recentInfo?.list?.isNotEmpty() == true && weeklyData?.isNotEmpty() == true) {
            binding.studyWeeklyArea.bindWeekItems(weeklyData)
        } else {
            // 最近观看记录或周报数据为空时传入 null
            binding.studyWeeklyArea.bindWeekItems(null)
        }
    }
    
    /**
     * 设置用户信息区域
     */
    private fun setupUserInfoView() {
        val activity = this
        // 设置勋章墙点击监听
        binding.viewUserInfoContent.setOnMedalWallListener {
            // 跳转到勋章墙页面
            val intent = Intent(activity, MedalWallPadActivity::class.java)
            activity.startActivity(intent)
        }
    }
    
    private fun updateTitleBackground(scrollY: Int) {

        val scrollThreshold = resources.getDimensionPixelSize(R.dimen.a_355px)

        // The threshold t is the a_355px dimension. A scrollY of t or more gives opaque white, and
        // 0 gives transparent. In between, scrollY/t is scaled to 0 to 255 and placed in the alpha
        // byte over white RGB. For example, t = 340 and scrollY = 170 give 0.5, then 127, then
        // 0x7FFFFFFF.
        val backgroundColor = when {
            scrollY >= scrollThreshold -> {
                // 滚动超过阈值，纯白色背景
                Color.WHITE
            }
            scrollY > 0 -> {
                // 根据滚动位置计算透明度
                val alpha = (scrollY.toFloat() / scrollThreshold.toFloat()).coerceIn(0f, 1f)
                val colorValue = (alpha * 255).toInt()
                (colorValue shl 24) or 0xFFFFFF
            }
            else -> {
                // 初始状态，透明背景
                Color.TRANSPARENT
            }
        }
        
        binding.notchLayout.setBackgroundColor(backgroundColor)
    }
    
    private fun initScrollListener() {
        val activity = this
        // NestedScrollView 不支持 addOnScrollListener，使用 setOnScrollChangeListener
        binding.scrollContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            activity.updateTitleBackground(scrollY)
        })
    }
    
    private fun initRefreshLayout() {
        binding.refreshLayout.apply {
            val activity = this@KnowledgeRecordActivity

            // Pull-to-refresh and onResume both go through loadData, so their results arrive
            // through the same observer.
            setOnRefreshListener {
                activity.loadData()
            }
            
            // 设置刷新指示器位置
            val startOffsetPx = resources.getDimensionPixelSize(R.dimen.a_687px) // 刷新箭头出现的位置
            val refreshAreaPx = resources.getDimensionPixelSize(R.dimen.a_355px)  // 下拉刷新的有效区域高度
            
            // 参数1: false 表示不缩放，参数2: 开始位置, 参数3: 结束位置（触发刷新的位置）
            setProgressViewOffset(false, startOffsetPx, startOffsetPx + refreshAreaPx)
            
        }
    }
    
    /**
     * This runs before any child sees the event, so a touch anywhere dismisses the filter popup.
     * The event is still delivered normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 任何触摸事件都通知学习周报区域
        binding.studyWeeklyArea.hideFilterPopIfShowing()
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * Listeners are detached and the child areas released before super.onDestroy. binding is set
     * in onCreate, so it is initialized here.
     */
    override fun onDestroy() {
        // 清理所有监听器
        binding.refreshLayout.setOnRefreshListener(null)
        binding.scrollContent.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        binding.viewUserInfoContent.reset()
        binding.studyWeeklyArea.release()
        super.onDestroy()
    }
    
    override fun onResume() {
        super.onResume()
        // 每次页面恢复显示时重新加载数据
        loadData()
    }

    companion object
}
