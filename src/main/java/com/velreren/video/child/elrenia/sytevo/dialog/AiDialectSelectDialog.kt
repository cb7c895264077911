/*
 * Builds the dialect picker: one tag view per dialect goes into a flow layout, and tapping a tag
 * selects it and plays its sample. The current voice ID and playing URL live in local variables
 * shared by the click handlers, the player callbacks and the confirm, close and cancel listeners.
 * Large screens get a right-side sheet and other screens a bottom dialog; both carry the same
 * footer view and listeners. On confirm, playback is released, the dialog is dismissed, and
 * onConfirm receives the chosen ID only after the dialog reaches ON_DESTROY.
 */
package com.velreren.video.child.elrenia.sytevo.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.syrovel.AudioPlayer
import baseres.R as BaseR
import clubres.R
import com.velreren.video.child.elrenia.sytevo.model.ClubAiTimbreItem
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.npad.view.EditableFlowLayout
import app.dialog5.BottomDialogBuilder
import app.dialog5.DismissListener
import app.dialog5.FragmentCallback
import app.dialog5.RightSheetDialogBuilder
import app.dialog5.SimpleAction
import app.pingback3.PingbackHelper
import app.sytevo.TagStateUpdater
import app.util6.DeviceUtils2

/**
 * 选择方言弹窗
 * 大屏端与中小屏端使用不同样式的弹窗
 */
object AiDialectSelectDialog {

    /**
     * 创建选择方言弹窗
     *
     * @param context 上下文
     * @param fragmentManager FragmentManager
     * @param dialectList 方言列表
     * @param selectedId 已选中的方言 ID
     * @param mediaManager 音频播放器
     * @param statics 页面信息
     * @param contentHeight 弹窗内容区高度（px）
     * @param onConfirm 确认选择回调（传入选中的 voiceId，未选择时为 null）
     */
    @JvmStatic
    fun createDialog(
        context: Context,
        fragmentManager: FragmentManager,
        dialectList: List<ClubAiTimbreItem>,
        selectedId: String?,
        mediaManager: AudioPlayer,
        statics: BabelStatics? = null,
        contentHeight: Int = 0,
        onConfirm: (String?) -> Unit
    ): DialogFragment {
        // Shadows the parameter so the click handlers and confirm listener can change the
        // selection they all share.
        var selectedId: String? = selectedId
        // Holds the URL of the sample last started; a tag shows as playing only when both its ID
        // and this URL match.
        var selectPlayVoiceUrl: String? = null
        val footerView = LayoutInflater.from(context).inflate(R.layout.ai_timbre_list_layout, null)

        // The non-null assertion makes a layout without tag_view fail here, before any tags are
        // added.
        val flowLayout = footerView.findViewById<ViewGroup>(R.id.tag_view)!!
        val sidePadding = getSidePadding(context)
        (flowLayout as? EditableFlowLayout)?.apply {
            setMaxLines(Int.MAX_VALUE)
            setLeftPadding(sidePadding)
            setRightPadding(sidePadding)
        }
        val tagViewList: MutableList<View> = mutableListOf()

        // Relies on tagViewList and dialectList sharing indexes, which holds because the loop
        // below fills both in the same order.
        fun refreshSelection() {
            tagViewList.forEachIndexed { index, tag ->
                val matchedId = dialectList[index].voiceId == selectedId
                // For example, if item 2 is selected and its URL is playing, item 2 gets selected
                // and playing, and the rest get neither.
                val matchedUrl = matchedId && dialectList[index].voiceUrl == selectPlayVoiceUrl
                TagStateUpdater.updateTagState(
                    tagView = tag,
                    isSelected = matchedId,
                    isPlaying = matchedUrl,
                )
            }
        }

        // Defers the refresh by posting it onto the flow layout's message queue.
        fun refreshSelectionLater() {
            flowLayout.post { refreshSelection() }
        }

        // Keeps the selected ID and only clears the playing state.
        fun clearSelection() {
            selectPlayVoiceUrl = null
            refreshSelection()
        }

        fun clearSelectionLater() {
            flowLayout.post { clearSelection() }
        }

        for ((index, item) in dialectList.withIndex()) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.ai_timbre_item_tag_layout, flowLayout, false)
            val tvName = view.findViewById<TextView>(R.id.tv_timbre_name)!!
            // A dialect with no voiceId shows an empty label.
            tvName.text = item.voiceId ?: ""
            val tagMatchedId = item.voiceId == selectedId
            TagStateUpdater.updateTagState(
                view,
                tagMatchedId,
                tagMatchedId && item.voiceUrl == selectPlayVoiceUrl
            )
            view.setOnClickListener {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(statics, "dialect_edit", "$index")
                )
                // Tapping the selected tag deselects it and releases the player; tapping any other
                // tag moves the selection there and starts its sample.
                if (selectedId == item.voiceId) {
                    // 取消选中
                    selectedId = null
                    selectPlayVoiceUrl = null
                    // Stops any sample started by an earlier selection.
                    mediaManager.release()
                } else {
                    selectedId = item.voiceId
                    selectPlayVoiceUrl = item.voiceUrl
                    // The first callback schedules a refresh, and the second clears the playing
                    // URL; both defer through the flow layout's post.
                    mediaManager.playAudio(
                        item.voiceUrl,
                        { refreshSelectionLater() },
                        { clearSelectionLater() },
                    )
                }
                // Redraws every tag at once so that the previously selected tag loses its state.
                refreshSelection()
            }
            tagViewList.add(view)
            flowLayout.addView(view)
        }

        // Declared before assignment because closeListener captures it; it stays null until one of
        // the builders returns.
        var dialog: DialogFragment? = null
        // 关闭弹窗，待其销毁后再执行 action
        fun dismissWith(dialog: DialogFragment, action: () -> Unit) {
            // Runs the action only on ON_DESTROY, then removes the observer so it fires at most
            // once.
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

        val title = "选择方言"
        val confirmListener = object : FragmentCallback {
            override fun call(dialog: DialogFragment) {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(statics, "dialect_edit", "confirm")
                )
                selectPlayVoiceUrl = null
                mediaManager.release()
                // Copies the ID before dismissing so that onConfirm gets the value as it was at
                // confirm time.
                val confirmedId = selectedId
                dismissWith(dialog) { onConfirm(confirmedId) }
            }
        }
        val closeListener = SimpleAction {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, "dialect_edit", "close")
            )
            dialog?.dismiss()
        }
        // Passed as the cancel listener so that closing without confirming also stops the sample.
        val cancelListener = object : DismissListener {
            override fun onDismiss() {
                mediaManager.release()
            }
        }

        // On a large screen the panel is two fifths of the display width; for example, 2560 px
        // gives 1024 px.
        dialog = if (DeviceUtils2.isLargeScreen()) {
            RightSheetDialogBuilder(context, fragmentManager)
                .setTitle(title)
                .setShowCloseButton(true, closeListener)
                .setFooterView(footerView)
                .setPanelWidth(context.resources.displayMetrics.widthPixels * 2 / 5)
                .setPrimaryButton("确认", 0, confirmListener)
                .setCancelListener(cancelListener)
                .setTag(TAG)
                .build()
        } else {
            BottomDialogBuilder(context, fragmentManager)
                .setTitle(title)
                .setShowCloseButton(true, closeListener)
                .setCustomView(footerView)
                .setContentHeight(contentHeight)
                .setPrimaryButton("确认", 0, confirmListener)
                .setCancelListener(cancelListener)
                .setTag(TAG)
                .build()
        }

        // Reports the block once per dialog creation, before the dialog is shown.
        PingbackHelper.sendBlock(statics, "dialect_edit")

        return dialog
    }

    /**
     * 获取方言弹窗两侧 padding
     * 大屏端与中小屏端取不同尺寸
     */
    private fun getSidePadding(context: Context): Int {
        // Large screens use the wider 46 spacing, and other screens use 16.
        val spacingId = if (DeviceUtils2.isLargeScreen()) {
            BaseR.dimen.dimens_46
        } else {
            BaseR.dimen.dimens_16
        }
        return context.resources.getDimensionPixelSize(spacingId)
    }

    /**
     * Both builders get the same tag, so either style of dialog is registered under one name.
     */
    private const val TAG = "AiDialectSelectDlg"
}
