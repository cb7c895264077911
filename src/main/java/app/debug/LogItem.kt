/*
 * Binds one log entry into an info panel row that has two toggles. note1 shows the section block
 * and moves value1 under another anchor. value1 shows the subtitle with every match of the filter
 * word highlighted. The toggle states are stored on the log item, so a recycled row shows the
 * state of the item it is bound to.
 */
package app.debug

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R
import talviza.TalviZaItem
import talviza.TalviZaManager
import ui.binding.InfoPanelBinding

class LogItem(private val binding: InfoPanelBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Matches are found left to right without overlap: for text abcab and word ab, the spans cover
     * 0 to 2 and 3 to 5. preFixLength tracks where the remaining text starts in the full string.
     */
    private fun highlightKeyword(item: TalviZaItem) {
        val spannable = SpannableString(item.pingbackString)
        val word = TalviZaManager.instance.getFilterWord()
        // The empty check matters: indexOf of an empty word returns 0, so the loop would never
        // end.
        if (word != null && word.isNotEmpty()) {
            var str = item.pingbackString
            var index = 0
            var preFixLength = 0
            while (str.indexOf(word).also { index = it } >= 0) {
                str = str.substring(index + word.length)
                preFixLength += index
                spannable.setSpan(BackgroundColorSpan(Color.parseColor("#FF0000")),
                        preFixLength,
                        preFixLength + word.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                preFixLength += word.length
            }
        }
        binding.subtitle.text = spannable
        binding.value2.text = "position:" + item.position
    }

    /**
     * holder is always this row; the flag stored on the item keeps the choice when the row is
     * bound again.
     */
    private fun onSelectClick(item: TalviZaItem, holder: LogItem, view: View) {
        view.isSelected = !view.isSelected
        item.showSInfo = view.isSelected
        holder.updateSelectionState()
    }

    private fun updateSelectionState() {
        // addRule with BELOW replaces the earlier BELOW anchor, so toggling moves value1 between
        // the two anchors.
        if (binding.note1.isSelected) {
            (binding.value1.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,
                    R.id.expandedAnchor)
            binding.section.visibility = View.VISIBLE
        } else {
            (binding.value1.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,
                    R.id.collapsedAnchor)
            binding.section.visibility = View.GONE
        }
    }

    private fun onExpandClick(item: TalviZaItem, holder: LogItem, view: View) {
        view.isSelected = !view.isSelected
        item.showParamsInfo = view.isSelected
        holder.updateExpandedView(item)
    }

    private fun updateExpandedView(item: TalviZaItem) {
        if (binding.value1.isSelected) {
            binding.subtitle.visibility = View.VISIBLE
            highlightKeyword(item)
        } else {
            binding.subtitle.visibility = View.GONE
        }
    }

    fun bind(logMessage: TalviZaItem) {
        binding.note2.text = "t:" + logMessage.eventType
        binding.value3.text = "rpage:" + logMessage.page
        binding.title.text = "block:" + logMessage.block
        binding.value4.text = "rseat:" + logMessage.seat
        binding.note3.text = "tm:" + logMessage.time
        // Selection is taken from the item, not from the reused view, before the layout is
        // updated.
        binding.note1.isSelected = logMessage.showSInfo
        updateSelectionState()
        val holder = this
        binding.note1.setOnClickListener { view -> onSelectClick(logMessage, holder, view) }
        binding.value1.isSelected = logMessage.showParamsInfo
        updateExpandedView(logMessage)
        binding.value1.setOnClickListener { view -> onExpandClick(logMessage, holder, view) }
        binding.value5.text = "s2:" + logMessage.extra2
        binding.value6.text = "s3:" + logMessage.extra3
        binding.value7.text = "s4:" + logMessage.extra4
        // The subtitle text is set even while the subtitle is hidden.
        highlightKeyword(logMessage)
    }
}
