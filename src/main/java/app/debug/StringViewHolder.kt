/*
 * Holds one text row and sets its string when bound.
 */
package app.debug

import androidx.recyclerview.widget.RecyclerView
import ui.binding.ConstraintTextBinding

class StringViewHolder(private val binding: ConstraintTextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindText(logMessage: String) {
        binding.text.text = logMessage
    }
}
