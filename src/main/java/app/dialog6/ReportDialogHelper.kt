/*
 * Shows a bottom-sheet report dialog with three mutually exclusive reasons and a submit button,
 * and sends the chosen reason to the server. showReportDialog inflates the option view through
 * createReportView. Each option's click handler goes through selectOption, which highlights one
 * icon and writes a report type code into a local variable that the submit listener captures.
 * onSubmitClick checks that a reason was picked and that the network is up before submitReport
 * sends the request, shows a toast, posts an event-bus message and logs. After any submit that
 * passes the reason check, the dialog is dismissed.
 */
package app.dialog6

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.globals.AppContext
import app.dialog5.BottomDialogBuilder
import app.dialog5.BottomDialogFragment
import app.dialog5.DismissListener
import logging.Logger2
import app.program.TipoffUrlBuilder
import com.velreren.video.child.R
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.ToastUtils
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.passport.CartoonPassportUtils

/**
 * 举报功能助手类
 *
 * 功能：
 * - 显示举报BottomSheet对话框
 * - 支持多种举报类型选择
 * - 提交举报信息到服务器
 *
 * 使用示例：
 * ```
 * ReportDialogHelper.showReportDialog(context, childFragmentManager, tvId, videoType, sourceFrom, null)
 * ```
 */
object ReportDialogHelper {

    /**
     * 创建举报内容的对话框视图
     * @param context 上下文
     * @param onOptionSelected 选项点击回调
     * @return 对话框视图
     */
    private fun createReportView(context: Context, onOptionSelected: (Int) -> Unit): View {
        // The layout is inflated with a null parent, so no container layout params are applied;
        // the dialog builder later receives it as a custom view.
        val view = LayoutInflater.from(context).inflate(R.layout.report_dialog_layout, null)

        // findViewById returns null for an id missing from the layout; the safe calls below then
        // leave that option without a listener instead of crashing.
        val primaryOption = view.findViewById<View>(R.id.primaryOption)
        val secondaryOption = view.findViewById<View>(R.id.secondaryOption)
        val tertiaryOption = view.findViewById<View>(R.id.tertiaryOption)

        val primaryIcon = view.findViewById<ImageView>(R.id.primaryIcon)
        val secondaryIcon = view.findViewById<ImageView>(R.id.secondaryIcon)
        val tertiaryIcon = view.findViewById<ImageView>(R.id.tertiaryIcon)

        // List order must match the selectedIndex each click handler passes (0, 1, 2), or the
        // wrong icon is highlighted.
        val icons = listOf(primaryIcon, secondaryIcon, tertiaryIcon)

        // 选项点击事件处理
        primaryOption?.setOnClickListener { onPrimaryOptionClick(icons, onOptionSelected, it) }
        secondaryOption?.setOnClickListener { onSecondaryOptionClick(icons, onOptionSelected, it) }
        tertiaryOption?.setOnClickListener { onTertiaryOptionClick(icons, onOptionSelected, it) }

        return view
    }

    /**
     * 处理第一个选项点击
     */
    private fun onPrimaryOptionClick(
        icons: List<ImageView?>,
        onOptionSelected: (Int) -> Unit,
        view: View
    ) {
        // Index 0 highlights the first icon, and 3 is the report type code handed to the caller
        // and later sent to the server.
        selectOption(icons, onOptionSelected, 0, 3)
    }

    /**
     * 处理第二个选项点击
     */
    private fun onSecondaryOptionClick(
        icons: List<ImageView?>,
        onOptionSelected: (Int) -> Unit,
        view: View
    ) {
        // Second option: icon index 1, report type code 4.
        selectOption(icons, onOptionSelected, 1, 4)
    }

    /**
     * 处理第三个选项点击
     */
    private fun onTertiaryOptionClick(
        icons: List<ImageView?>,
        onOptionSelected: (Int) -> Unit,
        view: View
    ) {
        // Third option: icon index 2, report type code 8. None of the three codes is 0, which
        // onSubmitClick treats as nothing chosen.
        selectOption(icons, onOptionSelected, 2, 8)
    }

    /**
     * 选择举报选项
     */
    private fun selectOption(
        icons: List<ImageView?>,
        onOptionSelected: (Int) -> Unit,
        selectedIndex: Int,
        reportType: Int
    ) {
        // Every icon is updated, so exactly one stays selected and the previous choice is cleared;
        // clicking the third option after the first gives false, false, true. Null icons are
        // skipped.
        icons.forEachIndexed { index, icon ->
            icon?.isSelected = (index == selectedIndex)
        }
        // Runs after the icons update; in showReportDialog this overwrites the captured
        // selectedOption.
        onOptionSelected(reportType)
    }

    /**
     * 显示举报对话框
     *
     * @param context 上下文
     * @param fragmentManager 子Fragment管理器
     * @param tvId 电视剧ID
     * @param videoType 视频类型
     * @param sourceFrom 来源标识
     * @param onDismissed 对话框关闭回调
     */
    @JvmStatic
    fun showReportDialog(
        context: Context,
        fragmentManager: FragmentManager,
        tvId: String,
        videoType:String,
        sourceFrom:String,
        onDismissed: (() -> Unit)?
    ): BottomDialogFragment? {
        return try {
            // 0 means no reason chosen yet. The option callback writes this captured var and the
            // submit listener reads it, so submit always sees the latest click.
            var selectedOption = 0
            // Declared before building because the submit and close lambdas capture it; those
            // lambdas only run on user clicks, after build() has assigned it.
            var dialog: BottomDialogFragment? = null

            val customView = createReportView(context) { selectedOption = it }

            val submitButton = customView.findViewById<View>(R.id.submitButton)
            submitButton?.setOnClickListener {
                // selectedOption and dialog are read when the button is clicked, not when the
                // listener is created.
                onSubmitClick(selectedOption, tvId,videoType,sourceFrom, dialog)
            }

            // Any exception from inflating or building is caught below, logged as a warning, and
            // turned into a null return.
            dialog = BottomDialogBuilder(context, fragmentManager)
                .setTitle("反馈内容")
                .setCustomView(customView)
                .setShowCloseButton(true) { dialog?.dismiss() }
                .setCancelListener(object : DismissListener {
                    override fun onDismiss() {
                        // Passes the cancel/dismiss notification on to the caller's optional
                        // callback.
                        onDismissed?.invoke()
                    }
                })
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTag("ReportDialog")
                .build()

            dialog
        } catch (e: Exception) {
            Logger2.warn("ReportDialogHelper", "Failed to show report dialog: ${e.message}")
            null
        }
    }

    /**
     * 处理提交按钮点击
     */
    private fun onSubmitClick(
        selectedOption: Int,
        tvId: String,
        videoType:String,
        sourceFrom:String,
        dialog: BottomDialogFragment?
    ) {
        // With no reason chosen, this returns before dismiss, so the dialog stays open for the
        // user to pick one.
        if (selectedOption == 0) {
            ToastUtils.showShortRes(R.string.select_reason_required)
            return
        }

        // When offline, only the error toast is shown and nothing is sent, but the dialog is still
        // dismissed below.
        if (NetworkUtils2.isOffline()) {
            ToastUtils.showShortRes(R.string.networkErrorTip)
        } else {
            submitReport(tvId,videoType, selectedOption,sourceFrom)
        }

        dialog?.dismiss()
    }

    /**
     * 提交举报
     *
     * @param tvId 电视剧ID
     * @param selectedOption 选择的举报类型
     */
    private fun submitReport(tvId: String,videoType:String, selectedOption: Int,sourceFrom:String) {
        // A new TipoffUrlBuilder serves as the request callback for each submission.
        val callback = TipoffUrlBuilder()
        val userEmail = CartoonPassportUtils.getUserEmail()

        // Uses the application context from AppContext rather than the dialog's context. Argument
        // order must match sendWithContext; selectedOption is the type code 3, 4 or 8.
        CartoonRequestManager.getInstance().sendWithContext(
            AppContext.getContext(),
            callback,
            null,
            tvId,
            videoType,
            selectedOption,
            userEmail,
            sourceFrom
        )

        // The toast and the event are issued right after the request is sent, without waiting for
        // the callback.
        ToastUtils.showShortRes(R.string.reportSubmittedTip)
        // Posts a ParamBuilder with limit 4180 on the event bus so subscribers can react to the
        // submission.
        EventBusUtils.post(ParamBuilder<Any?>().setLimit(4180))

        Logger2.info("ReportDialogHelper", "Report submitted: tvId=$tvId, type=$selectedOption")
    }
}
