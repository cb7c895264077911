/*
 * Binds one dubbing sentence row: the record panel, the "n/total" index, and the sentence text,
 * whose colour shows whether the row is selected, enabled and recorded. A full bind wires the
 * click handlers and stores the plain sentence text in contentText's tag. Payload binds then apply
 * only the change named by each DubbingEvent. Record progress paints that stored text green up to
 * the recorded fraction.
 */
package app.dubbing.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.view.DubbingRecordPanel
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.R
import kotlin.math.ceil

/**
 * 负责配音句子的显示和交互
 */
class DubbingSentenceHolder(
    itemView: View,
    private val scrollToItem: (Int) -> Unit,
    private val itemHeight: Int,
    private val onRecordClick: (Int) -> Unit,
    private val onPlayClick: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val recordPanel = itemView.findViewById<DubbingRecordPanel>(R.id.recordPanel)
    private val indexText = itemView.findViewById<FontTextView>(R.id.sentenceIndex)
    private val contentText = itemView.findViewById<FontTextView>(R.id.sentenceContent)
    private val selectContainer = itemView.findViewById<RelativeLayout>(R.id.sentenceContainer)

    /**
     * Every row gets the fixed height passed in by the adapter.
     */
    init {
        val lp = itemView.layoutParams
        lp.height = itemHeight
        itemView.layoutParams = lp
    }

    private fun bind(audioEntity: AudioEntity, position: Int, totalNum: Int) {
        // Tapping a row that is already selected only shows a toast; tapping any other row asks
        // the owner to scroll to its position.
        selectContainer.setOnClickListener {
            if (audioEntity.selected) {
                ToastUtils.showShortText("选中")
                return@setOnClickListener
            }
            scrollToItem(position)
        }
        recordPanel.updateState(audioEntity)
        // The second lambda of each panel listener also scrolls to this row. Both lambdas capture
        // the position from this bind.
        recordPanel.setOnRecordClickListener({
            onRecordClick.invoke(position)
        }, {
            scrollToItem(position)
        })
        recordPanel.setOnPlayClickListener({
            onPlayClick.invoke(position)
        }, {
            scrollToItem(position)
        })

        updateTextStyle(audioEntity)

        // The tag holds the plain text that highlightProgress later recolours. Payload-only
        // updates rely on it having been set here.
        contentText.tag = audioEntity.content

        // Zero-based position 0 of 12 sentences reads "1/12 句".
        indexText.text = "${position + 1}/$totalNum 句"
        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // 大屏时第一条留出一个条目高度的上边距
        lp.topMargin = if (!DeviceUtils2.isLargeScreen() || position != 0) {
            0
        } else {
            itemHeight
        }
        itemView.layoutParams = lp
    }

    private fun highlightProgress(progress: Float) {
        // 高亮显示
        if (contentText.tag is String) {
            val str = contentText.tag as String
            val span = SpannableString(str)
            // The span end rounds up. A 10-character sentence at progress 0.35 colours ceil(3.5) =
            // 4 characters, and any progress above zero colours at least one character.
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#00BC50")),
                0,
                ceil(str.length * progress).toInt(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentText.text = span
        }
    }

    /**
     * 根据条目状态更新文字显示样式
     */
    private fun updateTextStyle(audioEntity: AudioEntity) {
        // Only a selected and enabled row shows full-strength text: recorded rows are drawn fully
        // green and unrecorded rows dark grey.
        if (audioEntity.selected && audioEntity.enable) {
            // 选中状态
            contentText.setTextColor(Color.parseColor("#444444"))
            if (audioEntity.recordingStatus != 0) {
                val span = SpannableString(audioEntity.content)
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#00BC50")),
                    0,
                    audioEntity.content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                contentText.text = span
            } else {
                contentText.text = SpannableString(audioEntity.content)
            }
        } else {
            // 其他状态，置灰显示
            if (audioEntity.recordingStatus != 0) {
                contentText.setTextColor(Color.parseColor("#7F00BC50"))
            } else {
                contentText.setTextColor(Color.parseColor("#80444444"))
            }
            contentText.text = audioEntity.content
        }
    }

    fun bindWithPayloads(
        audioEntity: AudioEntity,
        position: Int,
        totalNum: Int,
        payloads: List<Any>?
    ) {
        // Null or empty payloads mean a full rebind, which includes listeners and margins.
        if (payloads.isNullOrEmpty()) {
            bind(audioEntity, position, totalNum)
            return
        }
        // RecyclerView may merge several payloads into one call, so each one is applied in order.
        for (payload in payloads) {
            when (payload) {
                // Refresh and update events do the same work: they reset panel state and text
                // colours without touching listeners.
                DubbingEvent.ItemRefreshEvent -> {
                    recordPanel.updateState(audioEntity)
                    updateTextStyle(audioEntity)
                }
                DubbingEvent.ItemUpdateEvent -> {
                    recordPanel.updateState(audioEntity)
                    updateTextStyle(audioEntity)
                }
                DubbingEvent.RecordStopEvent -> {
                    recordPanel.reset()
                }
                DubbingEvent.PlayStopEvent -> {
                    recordPanel.resetPlay()
                }
                DubbingEvent.RecordStartEvent -> {
                    recordPanel.showRecording()
                }
                DubbingEvent.PlayStartEvent -> {
                    recordPanel.startPlayProgress()
                }
                is DubbingEvent.PlayProgressEvent -> {
                    val progress = payload.progress
                    recordPanel.setPlayProgress(progress)
                }
                is DubbingEvent.RecordProgressEvent -> {
                    val progress = payload.progress
                    recordPanel.setRecordProgress(progress)
                    highlightProgress(progress)
                }
            }
        }
    }
}
