package com.velreren.video.child.elrenia.sytevo.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import baseres.R as BaseR
import clubres.R
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.npad.view.EditableFlowLayout
import app.dialog5.BottomDialogBuilder
import app.dialog5.FragmentCallback
import app.dialog5.RightSheetDialogBuilder
import app.dialog5.SimpleAction
import app.pingback3.PingbackHelper
import app.sytevo.TagStateUpdater
import app.util6.DeviceUtils2

/**
 * 选择台词风格 / 主题弹窗
 * 风格、主题各单选一个，也可输入自定义主题；大屏端与中小屏端使用不同样式的弹窗
 */
object AiLineStyleSelectDialog {

    /**
     * 创建选择台词风格与主题的弹窗
     *
     * @param context 上下文
     * @param fragmentManager FragmentManager
     * @param lineStyles 可选的风格标签
     * @param lineThemes 可选的主题标签
     * @param selectedStyle 已选中的风格
     * @param selectedTheme 已选中的主题（不在 lineThemes 中时视为自定义主题）
     * @param statics 页面信息
     * @param contentHeight 弹窗内容区高度（px），0 为自适应
     * @param resultCallback 确认回调（风格，主题；未选择时为 null）
     */
    @JvmStatic
    fun create(
        context: Context,
        fragmentManager: FragmentManager,
        lineStyles: List<String>,
        lineThemes: List<String>,
        selectedStyle: String?,
        selectedTheme: String?,
        statics: BabelStatics? = null,
        contentHeight: Int = 0,
        resultCallback: (String?, String?) -> Unit
    ): DialogFragment {
        var style: String? = selectedStyle?.takeIf { it in lineStyles }
        var theme: String? = selectedTheme?.takeIf { it in lineThemes }

        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val sidePadding = getSidePadding(context)

        val styleViews = mutableListOf<View>()
        val themeViews = mutableListOf<View>()

        val customInput = EditText(context)
        customInput.hint = "输入自定义主题"
        customInput.setSingleLine(true)
        customInput.setPadding(sidePadding, customInput.paddingTop, sidePadding, customInput.paddingBottom)
        // A saved theme that is none of the offered tags was typed by the user.
        if (!selectedTheme.isNullOrBlank() && selectedTheme !in lineThemes) {
            customInput.setText(selectedTheme)
        }

        fun refresh() {
            styleViews.forEachIndexed { index, view ->
                TagStateUpdater.updateTagState(view, lineStyles[index] == style, false)
            }
            themeViews.forEachIndexed { index, view ->
                TagStateUpdater.updateTagState(view, lineThemes[index] == theme, false)
            }
        }

        fun addGroup(
            tags: List<String>,
            views: MutableList<View>,
            block: String,
            onTap: (String) -> Unit
        ) {
            if (tags.isEmpty()) return
            val group = LayoutInflater.from(context).inflate(R.layout.ai_timbre_list_layout, content, false)
            val flowLayout = group.findViewById<ViewGroup>(R.id.tag_view)!!
            (flowLayout as? EditableFlowLayout)?.apply {
                setMaxLines(Int.MAX_VALUE)
                setLeftPadding(sidePadding)
                setRightPadding(sidePadding)
            }
            for ((index, tag) in tags.withIndex()) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.ai_timbre_item_tag_layout, flowLayout, false)
                view.findViewById<TextView>(R.id.tv_timbre_name)!!.text = tag
                view.setOnClickListener {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(statics, block, "$index")
                    )
                    onTap(tag)
                    refresh()
                }
                views.add(view)
                flowLayout.addView(view)
            }
            content.addView(group)
        }

        // Tapping the selected tag again clears it.
        addGroup(lineStyles, styleViews, "line_style_edit") { style = if (style == it) null else it }
        addGroup(lineThemes, themeViews, "line_theme_edit") {
            theme = if (theme == it) null else it
            // A picked theme tag replaces the typed one.
            if (theme != null) customInput.setText("")
        }
        content.addView(customInput)
        refresh()

        var dialog: DialogFragment? = null
        // 关闭弹窗，待其销毁后再执行 action
        fun dismissWith(dialog: DialogFragment, action: () -> Unit) {
            dialog.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        action()
                    }
                }
            })
            dialog.dismiss()
        }

        val title = "选择风格与主题"
        val confirmListener = object : FragmentCallback {
            override fun call(dialog: DialogFragment) {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(statics, "line_style_edit", "confirm")
                )
                val custom = customInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                val confirmedStyle = style
                val confirmedTheme = custom ?: theme
                dismissWith(dialog) { resultCallback(confirmedStyle, confirmedTheme) }
            }
        }
        val closeListener = SimpleAction {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, "line_style_edit", "close")
            )
            dialog?.dismiss()
        }

        dialog = if (DeviceUtils2.isLargeScreen()) {
            RightSheetDialogBuilder(context, fragmentManager)
                .setTitle(title)
                .setShowCloseButton(true, closeListener)
                .setFooterView(content)
                .setPanelWidth(context.resources.displayMetrics.widthPixels * 2 / 5)
                .setPrimaryButton("确认", 0, confirmListener)
                .setTag(TAG)
                .build()
        } else {
            BottomDialogBuilder(context, fragmentManager)
                .setTitle(title)
                .setShowCloseButton(true, closeListener)
                .setCustomView(content)
                .setContentHeight(contentHeight)
                .setPrimaryButton("确认", 0, confirmListener)
                .setTag(TAG)
                .build()
        }

        PingbackHelper.sendBlock(statics, "line_style_edit")

        return dialog
    }

    private fun getSidePadding(context: Context): Int {
        val spacingId = if (DeviceUtils2.isLargeScreen()) {
            BaseR.dimen.dimens_46
        } else {
            BaseR.dimen.dimens_16
        }
        return context.resources.getDimensionPixelSize(spacingId)
    }

    private const val TAG = "AiLineStyleSelectDlg"
}
