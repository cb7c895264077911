/*
 * Shows the user's AI-made video drafts in a grid. A finished draft can be opened for preview,
 * single drafts can be deleted in an edit mode, and the whole box can be cleared after a
 * confirmation dialog. onCreate binds the layout, wires the buttons and the list, obtains
 * AiDraftBoxViewModel and observes its LiveData, so that drafts, the empty state, edit mode,
 * delete results and messages flow back into the views. Taps, delete actions, pull-to-refresh and
 * scrolling to the bottom all call into the ViewModel. An event-bus message about a published work
 * tells the ViewModel and may close the screen.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.RefreshListBinding
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.velreren.video.child.R.drawable as ButtonRes
import utils.DeviceUtils
import app.util6.ParamBuilder
import app.util6.ToastUtils
import logging.Logger

import eltezo.voice.AiDraftBoxViewModel

import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.baseview.BaseNewActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.view.CartoonCommonDialog

/**
 * AI创作草稿箱Activity
 */
class AiDraftBoxActivity : BaseNewActivity() {
    /**
     * 使用 ViewBinding 统一绑定根布局
     */
    private lateinit var binding: RefreshListBinding

    companion object {
        /**
         * The boolean travels as the "from_mine_works" extra, which onCreate reads back to decide
         * whether a publish event closes this screen.
         */
        fun start(context: Context, fromMineWorks: Boolean) {
            val intent = Intent(context, AiDraftBoxActivity::class.java)
            intent.putExtra("from_mine_works", fromMineWorks)
            context.startActivity(intent);
        }
    }

    /**
     * Defaults to false when the extra is missing, so the screen then finishes after a matching
     * publish event.
     */
    private var fromMineWorks = false

    /**
     * Both lateinit fields are assigned in onCreate, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AiDraftBoxViewModel
    private lateinit var adapter: WorkListAdapter

    /**
     * Activity 创建时的初始化逻辑
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewBinding 绑定根布局
        binding = RefreshListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setRpage("recreation_drafts")
        // 读取入口参数
        fromMineWorks = intent.getBooleanExtra("from_mine_works", false)
        
        // Order matters: setupRecyclerView creates the adapter and initViewModel assigns
        // viewModel, and the observers registered next use both of them.
        setupClickListeners()
        setupRecyclerView()
        initViewModel()
        observeViewModel()

        // Requests the first page only after the observers are registered, so the result reaches
        // submitDrafts and onEmptyStateChanged.
        viewModel.refresh()
    }

    /**
     * 初始化 ViewModel
     * 使用 Activity 作为 owner，获取 AiDraftBoxViewModel 实例
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AiDraftBoxViewModel::class.java)
    }

    /**
     * 观察 ViewModel 中的 LiveData/状态变化，并更新 UI
     * 包括草稿列表、加载状态、是否为空、编辑状态、删除结果、提示消息等
     */
    private fun observeViewModel() {
        // 观察草稿列表变化，更新 adapter
        viewModel.drafts.observe(this) { items ->
            submitDrafts(items)
        }
        // 观察加载状态变化，控制加载提示
        viewModel.loading.observe(this) { loading ->
            onSelectModeChanged(loading)
        }
        // 观察空状态变化，显示或隐藏空状态视图
        viewModel.empty.observe(this) { empty ->
            onEmptyStateChanged(empty)
        }
        // 观察编辑状态变化，切换编辑模式
        viewModel.deleteProgress.observe(this) { show ->
            onEditModeChanged(show)
        }
        // 观察删除结果变化，在失败时显示提示
        viewModel.deleteResult.observe(this) { result ->
            if (!result) {
                // A true delete result shows nothing here; only false reaches the failure toast.
                showDeleteFailure(result)
            }
        }
        // 观察消息变化，显示 Toast 提示
        viewModel.message.observe(this) { msg ->
            showToast(msg)
        }
    }

    /**
     * 删除失败时提示用户重试
     */
    private fun showDeleteFailure(result: Boolean) {
        // Re-checks the flag, so a true value passed in shows nothing.
        if (!result) {
            ToastUtils.showShortText("删除失败，请重试")
        }
    }

    /**
     * 显示 Toast 提示消息
     * @param msg 提示内容
     */
    private fun showToast(msg: String?) {
        // Null, empty and whitespace-only messages are dropped, so such a value posted to message
        // shows no toast.
        if (!msg.isNullOrBlank()) {
            ToastUtils.showShortText(msg)
        }
    }

    /**
     * 将最新草稿列表提交给适配器
     * @param items 草稿列表数据
     */
    private fun submitDrafts(items: List<ClubAiLinesVideoWork>) {
        // Hands the adapter the whole list each time rather than a change set.
        adapter.setItems(items)
    }

    /**
     * 根据加载状态更新页面
     * @param loading 是否加载中
     */
    private fun onSelectModeChanged(loading: Boolean) {
        // The loading flag is passed straight to the base class's setSystemUiVisible with false as
        // the second argument; no other view on this page reacts to loading.
        setSystemUiVisible(loading, false)
    }

    /**
     * 根据空状态切换展示占位视图、草稿列表和删除按钮
     * @param empty 是否为空
     */
    private fun onEmptyStateChanged(empty: Boolean) {
        // When empty, the placeholder replaces the refresh layout, and posterTwo, the delete/done
        // button, is hidden, so edit mode cannot be entered on an empty box.
        binding.emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
        binding.refreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
        binding.posterTwo.visibility = if (!empty) View.VISIBLE else View.GONE
        if (empty) {
            // Leaving edit mode once the list empties, for example after a clear-all, makes the
            // deleteProgress observer run updateEditMode(false), which hides the clear button and
            // turns off selection.
            viewModel.hideDeleteProgress()
        }
    }

    /**
     * 处理编辑模式变化，更新删除按钮和清空按钮可见性
     * @param editMode 是否为编辑模式
     */
    private fun onEditModeChanged(editMode: Boolean) {
        // deleteProgress acts as the edit-mode flag: true means editing.
        updateEditMode(editMode)
    }

    /**
     * 切换编辑状态，更新按钮与列表的展示
     * @param editMode 是否为编辑模式
     */
    private fun updateEditMode(editMode: Boolean) {
        // 动态设置删除按钮状态
        binding.posterTwo.loadImageResource(if (editMode) ButtonRes.deleteDone else ButtonRes.deleteStart)
        // The clear-all button posterThree is visible only while editing.
        binding.posterThree.visibility = if (editMode) View.VISIBLE else View.GONE
        // Switches the adapter's selection mode on or off.
        adapter.setSelectionMode(editMode)
    }

    /**
     * 设置 RecyclerView 布局、间距和刷新控件
     * 初始化对应的适配器和分割线样式
     */
    private fun setupRecyclerView() {
        //初始化适配器
        adapter = WorkListAdapter(
            { work, pos -> onDraftItemClick(work, pos.toInt()) },
            { work, pos -> deleteDraft(work, pos.toInt()) }
        )

        // Large screens get 4 columns and others get 2.
        val span = if (DeviceUtils.isLargeScreen()) { 4 } else { 2 }
        binding.recyclerView.layoutManager = GridLayoutManager(this@AiDraftBoxActivity, span)
        binding.recyclerView.adapter = adapter
        //设置间距
        val hSpacing = resources.getDimensionPixelOffset(if (DeviceUtils.isLargeScreen()) R.dimen.gridSpacingLarge else R.dimen.gridSpacing)
        // Both branches resolve to gridRowSpacing, so only the column spacing depends on screen
        // size.
        val vSpacing = if (DeviceUtils.isLargeScreen()) {
            resources.getDimensionPixelOffset(R.dimen.gridRowSpacing)
        } else {
            resources.getDimensionPixelOffset(R.dimen.gridRowSpacing)
        }
        binding.recyclerView.addItemDecoration(WorkListAdapter.GridSpacingDecoration(hSpacing, vSpacing))
        
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down. This
                // fires on each scroll callback while the list sits at the bottom, so loadMore can
                // be called several times in a row.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.loadMore()
                }
            }
        })
        // Pull-to-refresh reloads the list from the first page through refreshDrafts.
        binding.refreshLayout.setOnRefreshListener {
            refreshDrafts()
        }
    }

    /**
     * 处理草稿项点击事件
     * 
     * 当用户点击草稿项时，首先检查视频生成状态：
     * 1. 如果视频还在生成中（status < 3），显示提示信息
     * 2. 如果videoOutUrl为空或空白，显示提示信息
     * 3. 如果视频生成完成且有有效的videoOutUrl，启动预览页面
     * 
     * @param draft 草稿作品
     * @param position 列表位置
     */
    private fun onDraftItemClick(draft: ClubAiLinesVideoWork, position: Int) {
        // 上报点击事件
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"video", position.toString()))
        
        // 检查视频生成状态
        if (draft.status < 3) {
            // Any status below 3 counts as still generating. For example, status 2 shows this
            // toast and returns without opening a preview. The click pingback above has already
            // been sent, so every tap is reported.
            ToastUtils.showShortText("视频正在生成中...")
            return
        }
        
        // 检查视频播放地址是否可用
        draft.videoOutUrl?.let { videoOutUrl ->
            // 检查videoOutUrl是否为空白字符串
            if (!videoOutUrl.isNullOrBlank()) {
                // Only a non-blank videoOutUrl reaches the preview. A null or blank URL ends in
                // the same warning and toast.
                Logger.info(
                    "AiDraftBoxActivity",
                    "open draft preview: templateId=${draft.templateId}, id=${draft.id}"
                )
                MivoViaPreviewActivity.launch(this, draft)
            } else {
                Logger.warn("AiDraftBoxActivity", "onDraftItemClick: videoOutUrl is null, id=${draft.id}")
                ToastUtils.showShortText("视频地址不可用，请稍后重试")
            }
        } ?: run {
            Logger.warn("AiDraftBoxActivity", "onDraftItemClick: videoOutUrl is null, id=${draft.id}")
            ToastUtils.showShortText("视频地址不可用，请稍后重试")
        }
    }

    /**
     * 删除指定草稿
     */
    private fun deleteDraft(draft: ClubAiLinesVideoWork, position: Int) {
        // 上报点击单个视图删除
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"delete_ing", "delete_video"))
        // Only the id goes to the ViewModel, and the position is not used. The list and the result
        // arrive back through the drafts and deleteResult observers.
        viewModel.deleteDraft(draft.id)
    }

    /**
     * 下拉刷新时重新加载草稿列表
     */
    private fun refreshDrafts() {
        // The spinner is turned off right after the request, not when new data arrives.
        viewModel.refresh()
        binding.refreshLayout.setRefreshing(false)
    }

    /**
     * 设置按钮点击监听事件
     * 包括返回、删除、清空等按钮点击事件
     */
    private fun setupClickListeners() {
        // 返回按钮
        binding.posterOne.setOnClickListener { onBackClicked() }
        // 删除按钮
        binding.posterTwo.setOnClickListener { onDeleteButtonClicked() }

        // 清空
        binding.posterThree.setOnClickListener { onClearAllClicked() }
    }

    /**
     * 处理返回按钮点击事件
     */
    private fun onBackClicked() {
        finish()
    }

    /**
     * 处理删除按钮点击事件
     */
    private fun onDeleteButtonClicked() {
        // A null value, before any edit state exists, counts as not editing, so the first tap
        // enters edit mode and a second tap leaves it.
        if (viewModel.deleteProgress.value == true) {
            // 编辑状态下点击表示完成，退出编辑模式
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"delete_ing", "delete_done"))
            viewModel.hideDeleteProgress()
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"delete_button", "delete_button"))
            viewModel.showDeleteProgress()
        }
    }

    /**
     * 处理清空所有按钮点击事件
     */
    private fun onClearAllClicked() {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"delete_ing", "delete_all"))
        // The clear only happens if the user confirms in the dialog.
        showClearAllDialog()
    }

    /**
     * 显示清除全部草稿的确认对话框
     * 用户确认后执行 clearAllDrafts
     */
    private fun showClearAllDialog() {
        // The positive button "保留" keeps the drafts, and the negative button "删除" confirms the
        // clear.
        val dialog = CartoonCommonDialog.Builder(this)
            .setMessage("确定清空草稿箱？")
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setPositiveButton("保留") { dialog, which ->
                onKeepDraftsClicked(dialog, which)
            }
            .setNegativeButton("删除") { dialog, which ->
                onConfirmClearAll(dialog, which)
            }
            .build()
        dialog.show()
        // The dialog's exposure is reported after it is shown, separately from the click events.
        PingbackHelper.sendBlock(babelStatics3,"delete_all_confirm")
    }

    /**
     * 保持草稿箱（统一封装）
     */
    private fun onKeepDraftsClicked(dialog: DialogInterface, which: Int) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"delete_all_confirm",  "cancel"))
        dialog.dismiss()
    }

    /**
     * 确认清空草稿箱（统一封装）
     */
    private fun onConfirmClearAll(dialog: DialogInterface, which: Int) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3,"delete_all_confirm",  "delete"))
        dialog.dismiss()
        // Clearing starts after the dialog closes. The emptied list then triggers
        // onEmptyStateChanged, which also leaves edit mode.
        viewModel.clearAllDrafts()
    }

    /**
     * 是否注册事件总线
     */
    override fun shouldRegisterBusOnStart(): Boolean = true

    /**
     * 处理通过事件总线分发过来的业务消息
     * @param eventMessage 参数封装，包括事件类型和携带数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<*>) {
        // 作品事件，更新草稿箱中对应的作品
        when (eventMessage.limit) {
            // Only messages whose limit equals 4274 are handled, and every other value is ignored.
            4274 -> {
                // The value is cast to a nullable UgcClubEntity, so a null value skips the block
                // and a value of another type throws ClassCastException.
                val bean = eventMessage.value as UgcClubEntity?
                if (bean != null && bean.workSubType == "2") {
                    // Only entities whose workSubType is "2" are passed on, by id, to the
                    // ViewModel.
                    viewModel.onPublishSuccess(bean.id)
                    // 如果从"我的作品"入口进入，不关闭Activity
                    if (!fromMineWorks) {
                        // When the screen was opened from the "mine works" entry it stays open;
                        // otherwise it closes after the publish.
                        finish()
                    }
                }
            }
        }
    }
}
