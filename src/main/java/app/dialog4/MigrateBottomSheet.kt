/*
 * Lets the user pick one child from a list of candidates and saves that child through
 * QbbAccountMigrateMgr.saveChildInfo. Phones with the rebuild flag that are not large screens get
 * a bottom sheet; every other device gets the centered, full-screen MigrateDialog. show() checks
 * the migration manager's state. Ready candidates are shown at once, a not-yet-started fetch gets
 * one 3-second wait on the main looper, and any other state closes the flow through onDismiss().
 * Before either UI is filled, the popup count is bumped and stored. That count decides whether the
 * user may pick a child or the first child is kept automatically.
 */
package app.dialog4

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.dialog5.BottomDialogFragment
import app.dialog7.DialogFactory2
import app.pingback3.PingbackHelper
import app.player.dialog.PingbackDialog
import app.ugc.publish2.dpToPx
import app.ui.binding.ConfirmDialogBinding
import app.ui.binding.StatsCardBinding
import app.util6.AppUtil
import app.util6.DateUtils2
import app.util6.DeviceUtils2
import app.util6.PortraitUtil
import app.util6.ScreenUtils
import app.util6.ToastUtils
import app.util6.setRoundedBackground
import com.norvabex.cupid.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.QbbAccountMigrateMgr
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.UsercontrolDataNew.ChildData
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.utils.BaseMainActivity
import com.velreren.video.child.view.BaseDialog
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each branch of show() either calls onDismiss() directly or shows a UI whose confirm or cancel
 * path leads to it.
 */
class MigrateBottomSheet(activity: BaseMainActivity, statics: BabelStatics) : BaseDialog(activity, statics) {

    /**
     * The child the bottom sheet will save, set by a card tap or, at the limit, to the first
     * candidate. While it is null, migrateSelectedChild only shows a toast.
     */
    private var selectedChild: ChildData? = null

    /**
     * Set in saveMigrateRecord to the stored popup count plus one. It stays 0 when no user id is
     * available, which keeps hasReachedLimit() false.
     */
    private var migrateCount = 0

    /**
     * Kept so the confirm callback and the delayed list setup can reach the sheet created by
     * DialogFactory2.
     */
    private var bottomDialog: BottomDialogFragment? = null
    /**
     * The icon view of each card, in list order, used as the selection marker. It is recreated on
     * each setup so its indexes match migrateList.
     */
    private var childViews: MutableList<FrescoImageView>? = null

    override fun isEligible(): Boolean {
        return true
    }

    override fun show() {

        // Only phones with the rebuild flag get the bottom sheet; large screens always get the
        // centered dialog.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            showMigrateChoice()
            return
        }

        // Created before the state check so both the immediate path and the delayed path show the
        // same instance. Its dismiss listener forwards to onDismiss().
        val migrateDialog = MigrateDialog(activity, statics, onDismiss = {
            onDismiss()
        })

        if (QbbAccountMigrateMgr.hasPendingCandidates()) {
            Logger.log("CommonUtils", "数据已返回，展示弹窗")
            // The !! throws if getCandidates2() returns null even though hasPendingCandidates()
            // was true.
            val list = QbbAccountMigrateMgr.getCandidates2()!!
            migrateDialog.showWithChildren(list)
            return
        }

        if (QbbAccountMigrateMgr.isNotStarted()) {
            Logger.log("CommonUtils", "数据未返回，开始delay任务")
            // A single wait: after 3000 ms the candidates are read once more, with no further
            // retry. A fetch slower than that closes the flow without showing a dialog.
            Handler(Looper.getMainLooper()).postDelayed({
                // If the activity is gone when the delay fires, everything is skipped, including
                // onDismiss().
                if (AppUtil.isActivityGone(activity)) return@postDelayed
                val list = QbbAccountMigrateMgr.getCandidates2()
                if (list != null) {
                    Logger.log("CommonUtils", "Delay 3s 接口返回，展示选择弹窗")
                    migrateDialog.showWithChildren(list)
                } else {
                    Logger.log("CommonUtils", "Delay 3s 接口未返回，取消展示弹窗")
                    onDismiss()
                }
            }, 3000)
            return
        }

        // Any state that is neither ready nor not started is logged, and the flow closes without
        // showing anything.
        Logger.log("CommonUtils", "异常情况, curState: ${QbbAccountMigrateMgr.getMigrationState()}")
        onDismiss()
    }

    private fun showMigrateChoice() {
        if (QbbAccountMigrateMgr.hasPendingCandidates()) {
            Logger.log("CommonUtils", "数据已返回，展示底部弹窗")
            val migrateList = QbbAccountMigrateMgr.getCandidates2()!!
            showBottomDialog(migrateList)
            return
        }

        if (QbbAccountMigrateMgr.isNotStarted()) {
            Logger.log("CommonUtils", "数据未返回，开始delay任务")
            // Same single 3-second wait as the centered path in show(), but it ends in the bottom
            // sheet.
            Handler(Looper.getMainLooper()).postDelayed({
                if (AppUtil.isActivityGone(activity)) return@postDelayed
                // If canShow() is false after the wait, the sheet is skipped and the flow is closed
                // through onDismiss().
                if (!canShow()) {
                    Logger.log("CommonUtils", "Delay 3s 宿主已保存状态，跳过展示")
                    onDismiss()
                    return@postDelayed
                }
                val migrateList = QbbAccountMigrateMgr.getCandidates2()
                if (migrateList != null) {
                    Logger.log("CommonUtils", "Delay 3s 接口返回，展示底部弹窗")
                    showBottomDialog(migrateList)
                } else {
                    Logger.log("CommonUtils", "Delay 3s 接口未返回，取消展示弹窗")
                    onDismiss()
                }
            }, 3000)
            return
        }

        Logger.log("CommonUtils", "异常情况, curState: ${QbbAccountMigrateMgr.getMigrationState()}")
        onDismiss()
    }

    private fun showBottomDialog(migrateList: List<ChildData>) {
        // Must run before hasReachedLimit(), which reads the migrateCount this sets. Example: a
        // stored count of 3 gives migrateCount 4, so the limit is reached and the sheet only
        // informs. A stored count of 2 gives 3, and the user still picks.
        saveMigrateRecord()
        val isLimitReached = hasReachedLimit()
        
        val title = if (isLimitReached) {
            "为了提供更好的服务，即将下线多账号，以下是您所有孩子信息，我们会保留您设置的当前孩子信息，其他账号信息会被清除"
        } else {
            "为了提供更好的服务，即将下线多账号，以下是您的所有孩子信息，请选择要保留的一个账号，其他账号信息会被清除"
        }
        
        // 检查孩子数目，确定滚动布局还是单排布局
        val isScrollMode = migrateList.size >= 5
        // Example: 4 candidates give a single centered row in a sheet that is not full screen. 5
        // or more switch to a left-aligned scrolling row in a full-screen sheet.
        Logger.log("CommonUtils", "showBottomDialog: size=${migrateList.size}, isScrollMode=$isScrollMode")
        
        // 使用 DialogFactory2 创建底部弹窗
        bottomDialog = DialogFactory2.createMigrateDialog(
            activity.supportFragmentManager,
            activity,
            migrateList,
            title,
            isLimitReached,
            onConfirm = {
                if (isLimitReached) {
                    // 限制达到时，自动选择第一个并执行迁移
                    if (migrateList.isNotEmpty()) {
                        // At the limit, the first candidate is saved and the sheet is closed right
                        // away, not from the save callback.
                        selectedChild = migrateList[0]
                        migrateSelectedChild()
                    }
                    bottomDialog?.dismiss()
                    onDismiss()
                } else {
                    // 点击确认按钮，上报点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "choose_profile", "ok"))
                    // Dismissal waits for the saveChildInfo callback. If nothing is selected, only
                    // a toast appears and the sheet stays open.
                    migrateSelectedChild {
                        bottomDialog?.dismiss()
                        onDismiss()
                    }
                }
            },
            onCancel = {
                onDismiss()
            },
            isNotFullScreen = !isScrollMode
        )
        
        // 设置用户列表
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 100 ms after the sheet is created. If the sheet's custom content is still
            // unavailable then, setup returns and no cards are added.
            setupBottomDialogUserList(migrateList, isLimitReached)
        }, 100)

        // 展示弹窗块曝光
        PingbackHelper.sendBlock(statics, "choose_profile")
    }

    private fun setupBottomDialogUserList(migrateList: List<ChildData>, isLimitReached: Boolean) {
        // If either lookup fails, setup ends silently and childViews keeps whatever an earlier
        // setup left.
        val dialogView = bottomDialog?.getCustomContent() ?: return
        val linearLayout = dialogView.findViewById<View>(R.id.child_container) as? LinearLayout ?: return
        
        // Clears cards from any earlier call, so each child appears once and the childViews
        // indexes line up with the views.
        linearLayout.removeAllViews()
        childViews = mutableListOf()
        
        // 孩子数目不少于 5 个时使用滚动布局
        val isScrollMode = migrateList.size >= 5
        Logger.log("CommonUtils", "setupBottomDialogUserList: size=${migrateList.size}, isScrollMode=$isScrollMode")
        
        // 设置布局方式
        if (isScrollMode) {
            // 使用滚动布局：从开头开始显示，不是平均分布
            linearLayout.gravity = android.view.Gravity.CENTER_VERTICAL or android.view.Gravity.LEFT
            // Scroll mode pads both ends of the row and moves the divider margins inward to match.
            // Single-row mode resets the padding to zero.
            val padding = activity.resources.getDimensionPixelOffset(R.dimen.ui_40_px)
            linearLayout.setPadding(padding, 0, padding, 0)
            
            // 调整分割线的边距
            val paddingMargin = activity.resources.getDimensionPixelOffset(R.dimen.ui_53_px)
            
            // 防御式查找：避免布局中缺少节点导致 NPE
            dialogView.findViewById<View>(R.id.line_up)?.let { lineUp ->
                (lineUp.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    marginStart = paddingMargin
                    marginEnd = paddingMargin
                    lineUp.layoutParams = this
                }
            }
            
            dialogView.findViewById<View>(R.id.line_down)?.let { lineDown ->
                (lineDown.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    marginStart = paddingMargin
                    marginEnd = paddingMargin
                    lineDown.layoutParams = this
                }
            }
        } else {
            // 使用单排布局：居中对齐
            linearLayout.gravity = android.view.Gravity.CENTER
            linearLayout.setPadding(0, 0, 0, 0)
        }
        
        // 获取子项间距，用于滚动布局
        val itemSpacing = activity.resources.getDimensionPixelOffset(R.dimen.ui_40_px)
        
        migrateList.forEachIndexed { index, child ->
            val binding = StatsCardBinding.inflate(android.view.LayoutInflater.from(activity))
            
            // selectBottomDialogChild hides or shows this icon to mark the chosen child. Its
            // position in childViews equals the child's index here.
            binding.icon.let { childViews?.add(it) }

            // An empty icon URL falls back to a gender drawable. Gender 1 gets the boy image; any
            // other value, including 2 or unknown values, gets the girl image.
            if (child.icon.isNotEmpty()) {
                binding.badge.setImageUrl(child.icon)
            } else {
                binding.badge.setActualImageResource(
                    if (child.gender == 1) R.drawable.ic_birthday_boy
                    else R.drawable.ic_birthday_girl
                )
            }

            binding.valueText.text = child.nickname

            val ageText = PortraitUtil.trimAgeSuffix(DateUtils2.getAgeText(activity, child.birthday))
            binding.nameText.text = ageText

            // Unlike the badge, the avatar gets an image only for 1 or 2; any other value hides
            // it.
            when (child.gender) {
                1 -> binding.avatar.setActualImageResource(R.drawable.ic_birthday_boy)
                2 -> binding.avatar.setActualImageResource(R.drawable.ic_birthday_girl)
                else -> binding.avatar.visibility = View.GONE
            }

            binding.container.setOnClickListener {
                // At the limit, taps are ignored because the first child is fixed.
                if (!isLimitReached) {
                    selectBottomDialogChild(index, child)
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "choose_profile", "choose"))
                }
            }
            
            // 为滚动布局添加子项间距
            if (isScrollMode) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // 除了最后一个项目外，都添加右边距
                if (index < migrateList.size - 1) {
                    params.marginEnd = itemSpacing
                }
                binding.root.layoutParams = params
            }
            
            linearLayout.addView(binding.root)
        }
        
        // 如果达到限制，自动选择第一个
        if (isLimitReached && migrateList.isNotEmpty()) {
            // At the limit, the first child is selected and saved as soon as the cards are built,
            // with no completion callback.
            selectBottomDialogChild(0, migrateList[0])
            migrateSelectedChild()
        }
    }
    
    /**
     * Hides every card's icon, then shows the one at index. Because getOrNull is used, an
     * out-of-range index leaves all icons hidden but still records the child.
     */
    private fun selectBottomDialogChild(index: Int, child: ChildData) {
        // 隐藏所有选中状态
        childViews?.forEach { it.visibility = View.GONE }
        
        // 显示选中的子项
        childViews?.getOrNull(index)?.visibility = View.VISIBLE
        selectedChild = child
        Logger.log("CommonUtils", "selectBottomDialogChild: $child")
    }

    private fun saveMigrateRecord() {
        val userId = CartoonPassportUtils.getUserId()
        // Without a user id, nothing is stored and migrateCount keeps its previous value.
        if (userId != null) {
            val now = Date()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val nowDate = dateFormat.format(now)
            // Takes the stored popup count (the second value of getPopupLimit()) plus one, then
            // stores it with today's date in yyyy-MM-dd form.
            migrateCount = QbbAccountMigrateMgr.getPopupLimit().second + 1

            QbbAccountMigrateMgr.saveUserMigrateRecord(userId, nowDate, migrateCount)
        }
    }

    /**
     * The Boolean result is not inspected, so onDone runs whatever the save returns. With no
     * selection, onDone never runs.
     */
    private fun migrateSelectedChild(onDone: (() -> Unit)? = null) {
        val child = selectedChild
        if (child != null) {
            QbbAccountMigrateMgr.saveChildInfo(child, object : QbbAccountMigrateMgr.ResultCallback<Boolean> {
                override fun onResult(result: Boolean) {
                    onDone?.invoke()
                }
            })
        } else {
            ToastUtils.showShortText("请选择一个孩子")
        }
    }
    
    private fun hasReachedLimit(): Boolean {
        // The threshold 4 matches MigrateDialog.maxChildCount, so both presentations switch to
        // automatic mode at the same popup count.
        return migrateCount >= 4
    }
    
    /**
     * The centered variant. Callers use showWithChildren, which records the count, builds the
     * cards, reports exposure and shows the window in that order.
     */
    class MigrateDialog(
        context: Context,
        statics: BabelStatics,
        onDismiss: () -> Unit,  // 弹窗关闭时回调
    ) : PingbackDialog(context, statics) {

        private val tag = "MigrateDialog"

        /**
         * lateinit, and populateChildList reads it. createBinding must have run first, or an
         * UninitializedPropertyAccessException is thrown.
         */
        private lateinit var binding: ConfirmDialogBinding

        private var selectedChild: ChildData? = null

        private var migrateCount = 0
        /**
         * Compared with migrateCount, the popup count, not with the number of children.
         */
        private val maxChildCount = 4

        private val isLimitReached: Boolean
            get() = migrateCount >= maxChildCount

        init {
            // Every dismissal, whether from the confirm button or a back press, reaches the outer
            // onDismiss().
            this.setOnDismissListener { di ->
                onDismiss()
            }
        }

        override fun getLayoutId(): Int {
            // The view comes from createBinding through ConfirmDialogBinding, not from a layout
            // id.
            return -1
        }

        override fun createBinding(): ViewBinding {
            binding = ConfirmDialogBinding.inflate(LayoutInflater.from(context))
            return binding
        }

        /**
         * 根据候选孩子列表填充布局，并绑定点击事件。
         */
        fun populateChildList(migrateList: List<ChildData>) {
            // Only the limit case replaces the title; otherwise the layout's own title text stays.
            if (isLimitReached) {
                binding.titleText.text =
                    "为了提供更好的服务，即将下线多账号，以下是您所有孩子信息，我们会保留您设置的当前孩子信息，其他账号信息会被清除"
            }

            binding.container.setRoundedBackground(R.color.white, 10.dpToPx().toFloat())

            val childViews = mutableListOf<FrescoImageView>()

            // Cards are added to buttonLayout. The inner binding shadows the field, hence
            // this.binding when adding the view.
            migrateList.forEachIndexed { index, child ->
                val binding = StatsCardBinding.inflate(
                    LayoutInflater.from(context)
                )

                val imageView = binding.icon
                childViews.add(imageView)

                if (child.icon.isNotEmpty()) {
                    binding.badge.setImageUrl(child.icon)
                } else {
                    binding.badge.setActualImageResource(
                        if (child.gender == 1) R.drawable.ic_birthday_boy
                        else R.drawable.ic_birthday_girl
                    )
                }

                binding.valueText.text = child.nickname

                val ageText = PortraitUtil.trimAgeSuffix(DateUtils2.getAgeText(context, child.birthday))
                binding.nameText.text = ageText


                when (child.gender) {
                    1 -> {
                        binding.avatar.setActualImageResource(R.drawable.ic_birthday_boy)
                    }

                    2 -> {
                        binding.avatar.setActualImageResource(R.drawable.ic_birthday_girl)
                    }

                    else -> {
                        binding.avatar.visibility = View.GONE
                    }
                }

                binding.container.setOnClickListener {
                    if (!isLimitReached) {
                        selectChild(index, childViews, child)

                        reportChooseEvent("choose")
                    }
                }

                this.binding.buttonLayout.addView(binding.root)
            }

            // 已达到次数上限时自动选中第一个孩子并直接保存
            if (isLimitReached) {
                if (migrateList.isNotEmpty()) {
                    selectChild(0, childViews, migrateList[0])
                }
                // Also called when migrateList is empty. Then selectedChild stays null and only
                // the toast shows.
                confirmSelectedChild()

                binding.confirmButton.setOnClickListener {
                    dismiss()
                }

                binding.messageText.visibility = View.GONE
                binding.confirmButton.setText("知道了")
            } else {
                binding.confirmButton.setOnClickListener {
                    reportChooseEvent("ok")
                    confirmSelectedChild {
                        dismiss()
                    }
                }
            }
        }

        private fun selectChild(index: Int, childViews: List<FrescoImageView>, child: ChildData) {
            childViews.forEach { it.visibility = View.GONE }

            // index always comes from forEachIndexed over the same list that built childViews, so
            // it is in range.
            childViews[index].visibility = View.VISIBLE

            selectedChild = child
            Logger.log(tag, "selectChild: $child")
        }

        private fun confirmSelectedChild(onDone: (() -> Unit)? = null) {
            val child = selectedChild
            if (child != null) {
                QbbAccountMigrateMgr.saveChildInfo(child, object : QbbAccountMigrateMgr.ResultCallback<Boolean> {
                    override fun onResult(result: Boolean) {
                        onDone?.invoke()
                    }

                })
            } else {
                ToastUtils.showShortText("请选择一个孩子")
            }
        }

        fun reportChooseEvent(rseat: String) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "choose_profile", rseat))
        }

        override fun show() {
            // Both branches size the window to the full screen width and height. With no dimming
            // and the dialog cancelable, a back press dismisses it and fires the dismiss listener.
            window?.apply {
                setGravity(Gravity.CENTER)
                val layoutParams = attributes
                layoutParams.x = 0

                if (DeviceUtils2.isLargeScreen()) {
                    layoutParams.width = ScreenUtils.getInstance().screenWidth
                    layoutParams.height = ScreenUtils.getInstance().screenHeight
                } else {
                    layoutParams.width = ScreenUtils.getInstance().screenWidth
                    layoutParams.height = ScreenUtils.getInstance().screenHeight
                }
                this.attributes = layoutParams

                setDimAmount(0f)
                setCancelable(true)
            }

            super.show()
        }

        fun reportDialogShown() {
            PingbackHelper.sendBlock(statics, "choose_profile")
        }

        /**
         * 记录弹窗次数，填充孩子列表，上报曝光并展示弹窗。
         */
        fun showWithChildren(migrateList: List<ChildData>) {
            Logger.log(tag, "show(): $migrateList")
            // Order matters: recordMigrateState sets migrateCount, which isLimitReached reads
            // during population, and the cards exist before show() displays the window.
            recordMigrateState()
            populateChildList(migrateList)
            reportDialogShown()
            show()
        }

        fun recordMigrateState() {
            // 显示弹窗时更新弹窗日期与次数
            val userId = CartoonPassportUtils.getUserId()
            if (userId != null) {
                val now = Date()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val nowDate = dateFormat.format(now)
                // Same counting as saveMigrateRecord: the stored count plus one, saved with
                // today's date.
                migrateCount = QbbAccountMigrateMgr.getPopupLimit().second + 1

                QbbAccountMigrateMgr.saveUserMigrateRecord(userId, nowDate, migrateCount)
            }
        }
    }
}
