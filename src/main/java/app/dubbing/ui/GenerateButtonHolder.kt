/*
 * Sizes a RecyclerView item to a given height and wires its generate button. Taps are passed on
 * only while the button is in the selected state, which setSelectedState sets.
 */
package app.dubbing.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.R

/**
 * 负责控制提交配音按钮显示/隐藏
 */
class GenerateButtonHolder(
    itemView: View,
    height: Int,
    generateClick: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val generateButton: FontTextView = itemView.findViewById(R.id.generateButton)

    init {
        val lp = itemView.layoutParams
        lp.height = height
        itemView.layoutParams = lp
        generateButton.setOnClickListener {
            if (generateButton.isSelected) {
                generateClick.invoke()
            }
        }
    }
    fun setSelectedState(selected: Boolean) {
        generateButton.isSelected = selected
    }
}
