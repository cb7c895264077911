/*
 * Shows PingbackMessages as plain text rows, reading both the row count and each row's text from
 * the shared instance by position.
 */
package app.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import talviza.PingbackMessages
import ui.binding.ConstraintTextBinding

class StringAdapter : RecyclerAdapter<StringViewHolder>() {

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        // Messages are read on demand, so the adapter keeps no copy of them.
        holder.bindText(PingbackMessages.instance.getMessage(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val binding = ConstraintTextBinding.inflate(LayoutInflater.from(parent.context))
        return StringViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return PingbackMessages.instance.getMessageCount()
    }
}
